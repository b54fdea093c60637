/*
 * Screen listing account notes. It sets up the title and a spaced vertical list, links the adapter
 * and itself to a presenter, and asks the presenter to load data, which comes back through
 * rendAccountNoteView. When the screen is brought back with a new intent, it shows a notice and
 * reloads. If a current device is found, it also asks the presenter to reload for that device's
 * scale name and internal model.
 */
package com.torravel.health.measure.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.AccountNoteDataModel;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.presentation.impl.AccountNotePresenterImpl;
import com.torravel.health.measure.view.adapter.AccountNoteAdapter;
import com.torravel.health.measure.view.behavior.IAccountNoteView;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider;
import com.torravel.health.other.widget.titlebar.TitleBar;

import java.util.List;

public class AccountNoteActivity extends BaseActivity implements IAccountNoteView {

    @Bind(R.id.titleBar)
    TitleBar titleBar;

    AccountNoteAdapter accountNoteAdapter;

    @Bind(R.id.noAccountTv)
    TextView noAccountTv;

    @Bind(com.dravanex.health.R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created along with the activity so initData can hand the same presenter to the adapter and
     * then register this activity as its view.
     */
    AccountNotePresenterImpl presenter =new AccountNotePresenterImpl();
    @Override
    protected int getResId() {
        return R.layout.acctount_note_activity;
    }

    @Override
    protected void initData() {
        titleBar.setCaptionText(getResources().getString(R.string.account_note));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceDivider(UIUtils.dpToPx(10)));
        accountNoteAdapter=new AccountNoteAdapter(this,presenter);
        recyclerView.setAdapter(accountNoteAdapter);
        presenter.setView(this);
        presenter.initData();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MessageDialog messageDialog=new MessageDialog.Builder()
                .setMessage("再次测量就可以看到该指标了")
                .setContext(this)
                .setButtonTexts(new String[]{"确定"})
                .build();
        messageDialog.show();
        // The general reload always runs after the notice. The device-specific reload follows only
        // when slot 0 has a current device.
        presenter.initData();
        BleCase bleCase=new BleCase();
        TorraVelDeviceModel wheelModel=bleCase.getCurrentDevice(0);
        if (null!=wheelModel){
            presenter.reInitData(wheelModel.deviceInfo.scaleName,wheelModel.deviceInfo.internalModel);
        }

    }

    public static Intent getCallIntent(Context context){
        return new Intent(context,AccountNoteActivity.class);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes screens above an existing instance and reuses it, so the
     * intent arrives in onNewIntent instead of creating a second copy.
     */
    public static Intent getCallPayBackIntent(Context context){
        Intent intent=new Intent(context,AccountNoteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void initThemeColor() {
        titleBar.initThemeColor(getThemeColor());
    }

    @Override
    public void rendAccountNoteView(List<AccountNoteDataModel> allDataModel) {
        // For a null or empty result, the adapter is not updated and the list is only hidden, so
        // earlier rows stay in the adapter.
        if (null==allDataModel||allDataModel.size()==0){
            noAccountTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        accountNoteAdapter.setAllDataModel(allDataModel);
        noAccountTv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
