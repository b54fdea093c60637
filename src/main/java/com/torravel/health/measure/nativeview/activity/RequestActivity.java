/*
 * Shows a dialog-style screen with a message and two buttons, whose behaviour depends on a type
 * passed in the intent. initData reads the message, type and code extras and fills the text. The
 * confirm handler then syncs measurements, broadcasts a local event or simply closes, according to
 * the type. Both buttons disable themselves on tap, and onResume enables them again.
 */
package com.torravel.health.measure.nativeview.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.nativeview.view.IRequestView;
import com.torravel.health.measure.service.SynMeasuredDataService;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.user.model.CurUser;

public class RequestActivity extends BaseActivity implements IRequestView {


    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.cancelBtn)
    Button cancelBtn;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;
    @Bind(R.id.buttonBar)
    LinearLayout buttonBar;


    String message;
    String type;
    String code;


    /**
     * Only the data and type arguments are put into the intent; the key_code extra that initData
     * reads is not set here.
     */
    public static Intent getCallIntent(Context context, String data, String title, String initiator, Long createUserServerId, String type) {
        return new Intent(context, RequestActivity.class).putExtra("key_data", data)
                .putExtra("key_type", type);
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            message = getIntent().getStringExtra("key_data");
            type = getIntent().getStringExtra("key_type");
            code = getIntent().getStringExtra("key_code");
            LogUtils.log("zhaobo",type);
            LogUtils.log("zhaobo",code);

        }

        cancelBtn.setText(getContext().getResources().getString(R.string.cancel));
        confirmBtn.setText(getContext().getResources().getString(R.string.messageCenter_look));

        // message is expected to be non-null here, so the key_data extra is required; an empty
        // message leaves the layout's text unchanged.
        if(message.length()>0){
            contentTv.setText(message);
        }
    }

    @Override
    protected void onResume() {
        // Re-enables the buttons that the click handlers disable, so they respond again when the
        // screen returns to the foreground.
        cancelBtn.setEnabled(true);
        confirmBtn.setEnabled(true);
        super.onResume();
    }


    @Override
    protected int getResId() {
        return R.layout.request_dialog_activity;
    }


    @Override
    protected void initThemeColor() {
        // Cancel gets a white fill with a 1 dp theme-colour outline and confirm gets a solid
        // theme-colour fill, both with 5 dp corners converted to pixels.
        GradientDrawable cancelDrawable = new GradientDrawable();
        cancelDrawable.setColor(Color.WHITE);
        cancelDrawable.setStroke(UIUtils.dpToPx(1), getThemeColor());
        cancelDrawable.setCornerRadius(UIUtils.dpToPx(5));
        cancelBtn.setBackground(cancelDrawable);

        GradientDrawable confirmDrawable = new GradientDrawable();
        confirmDrawable.setColor(getThemeColor());
        confirmDrawable.setCornerRadius(UIUtils.dpToPx(5));
        confirmBtn.setBackground(confirmDrawable);


    }

    @OnClick(R.id.cancelBtn)
    public void onCancelClick() {
        finish();
        cancelBtn.setEnabled(false);
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        confirmBtn.setEnabled(false);

        // With no key_type extra, type is null, none of the branches run and the screen just
        // closes.
        if (type!=null && type.equals("measurement")) {
            SynMeasuredDataService.startSyn(getContext(), CurUser.INSTANCE.getCurUser().serverId);
            Intent intent = MainActivity.getCallIntent(RequestActivity.this, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            navigateAndFinish(intent);
        }  else if(type!=null && type.equals("wifi")) {
            // The user's serverId is turned into text, so a serverId of 42 matches only a code of
            // "42"; a null code never matches.
            String id = String.valueOf(CurUser.INSTANCE.getCurUser().serverId);
            // the code extra may be absent
            if(id.equals(code)){
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
                Intent intent = new Intent("action_send_known_measure");
                localBroadcastManager.sendBroadcast(intent);
            }
        }else if(type!=null && type.equals("message")){

        }

        finish();
    }


}
