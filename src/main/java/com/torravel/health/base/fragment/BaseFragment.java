/*
 * Base fragment that inflates a subclass layout, binds views, and then runs a fixed setup chain:
 * initView, initData, initThemeColor, then onRefresh, all empty hooks for subclasses. Visibility
 * is reported through onShow and onHide. These fire from onResume and onPause only while the
 * fragment is not hidden, and from onHiddenChanged otherwise, so each page-start tracking call
 * keyed by tag gets a matching end call. On every show it re-reads the SoundRecord for the value
 * of getAppTabIndex and calls onRefresh again only if that value or the record differs from what
 * it holds.
 */
package com.torravel.health.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torravel.health.other.utils.ThirdSdkUtils;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.system.api.PersonalizationApi;
import com.torravel.health.system.model.SoundRecord;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserManager;

/**
 * 所有Fragment父类，同时统计Fragment显示隐藏状况,使用onShow和onHide，而非onResume和onStop
 */
public abstract class BaseFragment extends Fragment implements NavigableView {


    /**
     * Set in onAttach to the class's simple name and passed to the page start/end tracking calls;
     * it is null before attach.
     */
    protected String tag;
    protected UserManager userProfile;
    /**
     * Supplies the SoundRecord that onShow compares against currentItem.
     */
    PersonalizationApi dataLoader = new PersonalizationApi();
    /**
     * Record that was current at the last refresh; onShow compares the freshly loaded record
     * against it.
     */
    protected SoundRecord currentItem;
    protected int tabIndex;
    /** The app's theme colour when the view was built. */
    protected int themeColor;
    protected CurUser curUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses attachToRoot false because the fragment's container attaches the view; subclasses
        // supply the layout by overriding getResId or getLayoutId.
        View view = inflater.inflate(getLayoutId(), container, false);
        userProfile = UserManager.INSTANCE;
        curUser = CurUser.INSTANCE;
        // Requires the host's Application to be a BaseApplication, or the cast throws
        // ClassCastException.
        themeColor = ((BaseApplication) getActivity().getApplication()).getThemeColor();
        //初始化一下，bind view
        ButterKnife.bind(this, view);
        // Capturing the value and record here means the first onShow after onResume usually finds
        // nothing changed, so onRefresh from onViewCreated is not repeated.
        tabIndex = getAppTabIndex();
        currentItem = dataLoader.getChatMember(tabIndex);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
        initThemeColor();
        // onRefresh runs last so that subclasses see views, data and colours already set up.
        onRefresh();

    }

    protected void initView() {
    }

    /** Fills the view; called after initView. */
    protected void initData() {
    }

    /** Applies the theme colour; called after initData. */
    protected void initThemeColor() {
    }

    public Context getCtx() {
        return getActivity();
    }

    public int getThemeColor() {
        return themeColor;
    }

    /**
     * 获取当前Fragment所在的BaseActivity
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * 界面显示的时候回调、一般在这里统计开始
     */
    public void onShow() {
        ThirdSdkUtils.INSTANCE.mobclickAgentOnPageStart(tag);
        SoundRecord newRecord = dataLoader.getChatMember(getAppTabIndex());

        //当前index改变的情况下或者声音记录改变的情况下刷新
        boolean isRecordChanged;
        // Changed when exactly one filePath is null, when both are null and downloadState differs,
        // or when the paths differ by equals or the states differ; e.g. null to "a" counts as a
        // change.
        if (currentItem != null && newRecord != null) {
            //判断filepath
            if ((currentItem.filePath == null &&  newRecord.filePath != null)||
                    (currentItem.filePath != null && newRecord.filePath == null)){
                isRecordChanged = true;
            }else if(currentItem.filePath == null && newRecord.filePath == null) {
                //filePath都是nul的情况下判断状态
                isRecordChanged = currentItem.downloadState != newRecord.downloadState;
            }else {
                //判断filepath和状态是不是相同的
                isRecordChanged = !currentItem.filePath.equals(newRecord.filePath)
                        || currentItem.downloadState != newRecord.downloadState;
            }
        }else {
            // With a null side, only a newly appearing downloaded record counts; a record turning
            // null is not a change, so the old currentItem is kept.
            isRecordChanged = currentItem ==null && newRecord!=null && newRecord.isDownloaded();
        }

        // tabIndex and currentItem are updated before onRefresh so that the hook reads the new
        // values.
        if (tabIndex != getAppTabIndex() || isRecordChanged) {
            tabIndex = getAppTabIndex();

            currentItem = newRecord;

            onRefresh();
        }


    }


    protected int getAppTabIndex() {

        return  ((BaseApplication)getActivity().getApplication()).getThemeColor();
    }

    protected void onRefresh() {

    }

    /**
     * 界面隐藏的时候回调
     */
    public void onHide() {
        ThirdSdkUtils.INSTANCE.mobclickAgentOnPageEnd(tag);
    }

    /** The fragment's layout (getResId in the newer fragments). */
    protected int getLayoutId() {
        return getResId();
    }

    protected int getResId() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden fragments report through onHiddenChanged instead, which keeps a hidden fragment
        // from starting page tracking on resume.
        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!isHidden()) {
            onHide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void navigate(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public void navigateAndFinish(Intent intent) {
        // Starts through the fragment, then finishes the host activity, so the new screen replaces
        // this one.
        startActivity(intent);
        getActivity().finish();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

}
