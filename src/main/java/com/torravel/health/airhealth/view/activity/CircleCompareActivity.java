/*
 * Lists members of one circle ranked by a category. Header tabs choose the category and, on the
 * score tab only, a switch chooses gender. initData sets up the list and listeners, reads the
 * circle id, attaches itself to the presenter and makes the first request. Every tab or switch
 * change calls presenter.initData again with the current circleId, flag and gender. The view
 * callbacks fill the tip text and the list, and a tap on a member row opens either the user's own
 * edit screen or another user's profile.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleCompareUserDataModel;
import com.torravel.health.airhealth.presentation.impl.CircleComparePresenterImpl;
import com.torravel.health.airhealth.view.adapter.CircleCompareAdapter;
import com.torravel.health.airhealth.view.behavior.CircleCompareView;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.switchbutton.SwitchGenderButton;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.view.activity.EditUserActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;

import java.util.List;

/**
 * Describe: 圈子成员的比较排名
 */
public class CircleCompareActivity extends BaseActivity implements CircleCompareView {
    /**
     * Created with the activity, but it gets its view only in initData, just before the first
     * request.
     */
    CircleComparePresenterImpl presenter = new CircleComparePresenterImpl();

    @Bind(R.id.headTabs)
    HeadTabs headTabs;//排名类型切换标签

    @Bind(R.id.rankingTipTv)
    TextView rankingTipTv;//说明提示

    @Bind(R.id.genderSwitch)
    SwitchGenderButton genderSwitch;//性别切换

    @Bind(R.id.rankingLv)
    RecyclerView rankingLv;//排名列表

    CircleCompareAdapter circleCompareAdapter;

    /**
     * Read from the intent near the end of initData, so it is 0 until then; it defaults to 0 if
     * the extra is missing.
     */
    long circleId;

    /**
     * 0 when the switch is in its man position and 1 otherwise; it starts from the master user's
     * gender.
     */
    int gender;
    /**
     * One of "score", "measurement" or "kicked", matching tab indexes 0, 1 and 2; it is also
     * passed to the adapter to render the rows.
     */
    String flag;


    public static Intent getCallIntent(Context context, long circleId) {
        Intent intent = new Intent(context, CircleCompareActivity.class);
        intent.putExtra("key_circle_id", circleId);
        return intent;
    }

    @Override
    protected void initData() {
        UmengUtils.onEvent(this, "view_play_rank");
        flag = "score";
        gender = CurUser.getMasterUser().gender;
        rankingLv.setLayoutManager(new LinearLayoutManager(this));
        rankingLv.addItemDecoration(new LinearDivider.Builder()
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setColor(this.getResources().getColor(R.color.color_gray_e6e6e6))
                .build());
        circleCompareAdapter = new CircleCompareAdapter();
        rankingLv.setAdapter(circleCompareAdapter);
        // showProgress is called here, together with the caption and the theme colour, before the
        // first request is made.
        getTitleBar().setCaptionText("比一比").showProgress().initThemeColor(getThemeColor());
        headTabs.initView(getResources().getStringArray(R.array.self_circle_compare));
        headTabs.setListener(new HeadTabs.TabChangeListener() {
            @Override
            public void onTabChanged(int i) {

                // An index other than 0 to 2 leaves flag unchanged, so the request repeats the
                // previous category.
                switch (i) {
                    case 0:
                        flag = "score";
                        break;
                    case 1:
                        flag = "measurement";
                        break;
                    case 2:
                        flag = "kicked";
                        break;
                }
                // Gender only applies to the score ranking, so the switch is hidden on the other
                // two tabs. The stored gender is still sent with their requests.
                if (!flag.equals("score")) {
                    genderSwitch.setVisibility(View.GONE);
                } else {
                    genderSwitch.setVisibility(View.VISIBLE);
                }
                presenter.initData(circleId, flag, gender);
            }
        });
        // Sets the switch's starting visibility and state from the initial flag; checked means
        // gender 0, the same mapping the change listener uses.
        if (flag.equals("score")) {
            genderSwitch.setVisibility(View.VISIBLE);
            genderSwitch.setChecked(gender == 0);
        } else {
            genderSwitch.setVisibility(View.GONE);
        }
        genderSwitch.setChangeListener(new SwitchGenderButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean isMan) {
                // The new gender is stored before the request, so later tab changes also reuse it.
                gender = isMan ? 0 : 1;
                if (isMan) {
                    presenter.initData(circleId, flag, gender);
                } else {
                    presenter.initData(circleId, flag, gender);
                }
            }
        });
        // Read after the listeners are registered but before the first request, so that initial
        // call has the real id.
        circleId = getIntent().getLongExtra("key_circle_id", 0);
        presenter.setView(this);
        // The first request always uses the score category and the master user's gender, as set
        // above.
        presenter.initData(circleId, flag, gender);
    }

    @Override
    protected int getResId() {
        return R.layout.self_circle_compare;
    }

    @Override
    protected void initThemeColor() {
        headTabs.initThemeColor(getThemeColor());
        // Relies on circleCompareAdapter already existing, which is only created in initData.
        circleCompareAdapter.setThemeColor(getThemeColor());
    }

    @Override
    public void showTopTextString(String str) {
        rankingTipTv.setText(str);

    }

    @Override
    public void showRecycleView(List<CircleCompareUserDataModel> lists) {
        // The flag is set before the models, so the adapter has the current category when it
        // renders the new rows.
        circleCompareAdapter.setFlag(flag);
        circleCompareAdapter.setModels(lists);
        // The item listener is replaced on every refresh; it reads each tapped row's own data, so
        // the current list is what it acts on.
        circleCompareAdapter.setOnItemClickListener(new OnItemClickListener<CircleCompareUserDataModel>() {
            @Override
            public void onItemClick(int position, CircleCompareUserDataModel data) {
                // Only roleType 0 rows open a screen. Tapping your own row opens EditUserActivity,
                // tapping another user's row opens UserInfoActivity for that userId, and any other
                // role only logs.
                if (data.roleType == 0) {
                    LogUtils.log("hr", "进入个人资料界面");
                    if (data.userId == CurUser.getMasterUser().serverId) {
                        startActivity(EditUserActivity.getCallIntent(getCtx()));
                    } else
                        getCtx().startActivity(UserInfoActivity.Companion.getCallIntent(getCtx(), data.userId));
                } else {
                    LogUtils.log("hr", "进入专家详情界面");
                }
            }
        });

    }
}
