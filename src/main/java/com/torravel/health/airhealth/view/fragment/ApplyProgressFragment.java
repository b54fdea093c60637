/*
 * Shows the read-only status of a join application in a form fragment. initData registers the
 * fragment with its presenter and requests progress with "1" or "0", chosen by the isCircle flag.
 * The resulting ApplyJoinModel arrives through rend, which stores it and calls backData. backData
 * fills or hides fields according to the request value the model carries, then locks every field.
 * initThemeColor separately recolors field borders and icons with themeColor.
 */
package com.torravel.health.airhealth.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.presentation.ApplyProgressPresenter;
import com.torravel.health.airhealth.presentation.impl.ApplyProgressPresenterImpl;
import com.torravel.health.airhealth.view.behavior.IApplyProgressView;
import com.torravel.health.airhealth.widget.ApplyJoinProgressView;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.edittext.EditTextWithClear;
import com.torravel.health.other.widget.titlebar.TitleBar;

import org.jetbrains.annotations.NotNull;

public class ApplyProgressFragment extends BaseFragment implements IApplyProgressView {

    @Bind(R.id.applyProgress)
    ApplyJoinProgressView applyProgress;
    @Bind(R.id.joinType)
    EditText joinType;
    @Bind(R.id.joinName)
    EditTextWithClear joinName;
    @Bind(R.id.contactName)
    EditTextWithClear contactName;
    @Bind(R.id.joinPhone)
    EditTextWithClear joinPhone;
    @Bind(R.id.describe)
    EditText describe;
    /**
     * Set only by rend, so it stays null until the first result arrives.
     */
    ApplyJoinModel model;
    /**
     * Holds "1" when isCircle is true and "0" otherwise; display decisions use model.request, not
     * this field.
     */
    String request;
    ApplyProgressPresenter applyProgressPresenter = new ApplyProgressPresenterImpl();
    @Bind(R.id.inviteBtn)
    Button inviteBtn;
    /**
     * Defaults to true, so without a setFlag call the fragment requests with "1".
     */
    private boolean isCircle = true;

    /**
     * Only takes effect if called before initData runs, because initData reads the flag once.
     */
    public void setFlag(boolean isCircle) {
        this.isCircle = isCircle;
    }
    @Override
    protected void initData() {
        // The view is registered before the request so that the result has a view to come back to
        // through rend.
        applyProgressPresenter.setView(this);
        if (isCircle) {
            request = "1";
            applyProgressPresenter.ApplyProgress(request);
        } else {
            request = "0";
            applyProgressPresenter.ApplyProgress(request);
        }
    }

    /**
     * Stores the model before calling backData, because backData reads its fields from this.model
     * rather than from a parameter.
     */
    @Override
    public void rend(ApplyJoinModel model) {
        this.model = model;
        backData(this.model.request);
    }

    /**
     * Only "1" takes the first branch; any other value, null included, takes the second. For
     * example, "0" puts model.content into joinType and hides describe and joinName, whereas "1"
     * puts content into describe and hides joinType. Both paths finish with initView(false), so
     * the user sees the data but cannot edit it.
     */
    public void backData(String request) {
        if ("1".equals(request)) {
            applyProgress.initData(model.status);
            joinName.setText(model.clubName);
            contactName.setText(model.contactName);
            joinPhone.setText(model.tel);
            describe.setText(model.content);
            joinType.setVisibility(View.GONE);
            initView(false);
        } else {
            applyProgress.initData(model.status);
            contactName.setText(model.contactName);
            joinPhone.setText(model.tel);
            joinType.setText(model.content);
            joinType.setVisibility(View.VISIBLE);
            describe.setVisibility(View.GONE);
            joinName.setVisibility(View.GONE);
            initView(false);
        }
    }

    /**
     * Toggles focus, touch focus and enabled state together for all five text fields; inviteBtn is
     * not part of this set.
     */
    void initView(boolean b) {
        EditText[] editTexts = {joinType, joinName, contactName, joinPhone, describe};
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].setFocusable(b);
            editTexts[i].setFocusableInTouchMode(b);
            editTexts[i].setEnabled(b);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.apply_progress_fragment;
    }

    /**
     * mutate gives each background its own drawable state, so changing its stroke does not recolor
     * other views that share the same resource. The cast requires each background to be a
     * GradientDrawable.
     */
    @Override
    protected void initThemeColor() {
        EditText[] contentEditText = {joinType, joinName, contactName, joinPhone, describe};
        for (int i = 0; i < contentEditText.length; i++) {
            ((GradientDrawable) contentEditText[i].getBackground().mutate()).setStroke(UIUtils.dpToPx(1), themeColor);
            // With five fields, i runs 0 to 4, but only indices 0 to 3 get a recolored start icon;
            // describe, the last field, gets only the border stroke.
            if (i < contentEditText.length - 1) {
                // Slot 0 of the relative compound drawables is the start icon, which must be a
                // BitmapDrawable for this cast to hold.
                BitmapDrawable drawable = (BitmapDrawable) contentEditText[i].getCompoundDrawablesRelative()[0];
                Bitmap bitmap = ImageUtils.replaceColorPix(themeColor, drawable.getBitmap());
                BitmapDrawable themedDrawable = new BitmapDrawable(getResources(), bitmap);
                // setCompoundDrawablesRelative uses each drawable's existing bounds, so bounds are
                // set to the bitmap size here or the icon would not show.
                themedDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                contentEditText[i].setCompoundDrawablesRelative(themedDrawable, null, null, null);
            }
        }
    }

    /**
     * Delegates to the hosting activity, so the fragment must be attached when this is called.
     */
    @NotNull
    @Override
    public TitleBar getTitleBar() {
        return getBaseActivity().getTitleBar();
    }
}
