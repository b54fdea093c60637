/*
 * Lets the user swipe through theme cards, each an IndividualColorModel, to choose the app's theme
 * color and to set or remove a custom background image. initData builds the pager, registers this
 * screen with the presenter and asks it for data. The presenter answers through renderThemeColors,
 * onThemeColorChange and exchangeColorSuccess. Settling on a page hands that card to the
 * presenter, and an unlocked card's color is stored, reapplied app-wide and announced by a local
 * THEME_COLOR_CHANGE broadcast. themePos marks the card that the custom-background dialog acts on.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.image.ImagePathListener;
import com.torravel.health.other.image.NewPhotoHandler;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.dialog.ListDialog;
import com.torravel.health.other.widget.recyclerview.RecyclerViewPager;
import com.torravel.health.other.widget.recyclerview.utls.ViewUtils;
import com.torravel.health.permission.PermissionRepeater;
import com.torravel.health.system.model.IndividualColorModel;
import com.torravel.health.system.presentation.ThemeColorPresenter;
import com.torravel.health.system.presentation.impl.ThemeColorPresenterImpl;
import com.torravel.health.system.view.adapter.IndividualImageAdapter;
import com.torravel.health.system.view.behavior.IThemeColorSetView;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class IndividualThemeActivity extends BaseActivity implements IThemeColorSetView {

    /**
     * The card adapter built in initViewPager is given this same presenter, so the cards and the
     * screen share one presenter.
     */
    ThemeColorPresenter presenter = new ThemeColorPresenterImpl();
    SpHelper spHelper = SpHelper.getInstance();
    @Bind(R.id.contentRyVp)
    RecyclerViewPager contentRecycleView;
    @Bind(R.id.selfDefineTv)
    TextView selfDefineTv;

    private IndividualImageAdapter contentImageAdapter;
    private LinearLayoutManager contentLly;
    /**
     * Null until renderThemeColors fills it, which is why onClickSelfDefine returns early while it
     * is null.
     */
    List<IndividualColorModel> themeColorModels;
    /**
     * Action of the local broadcast that setNewThemeColor sends after storing a new color, for any
     * receiver registered on this action.
     */
    public static final String THEME_COLOR_CHANGE = "theme_color_change";
    /**
     * Index into themeColorModels of the card the custom-background dialog edits; set by
     * onThemeColorChange and exchangeColorSuccess.
     */
    private int themePos = 0; //当前位置

    public static Intent getCallIntent(Context context) {
        return new Intent(context, IndividualThemeActivity.class);
    }

    @Override
    protected int getResId() {
        return R.layout.individual_theme_color_activity;
    }

    @Override
    protected void initData() {
        // The pager and its adapter are set up before the presenter is asked for data, so a
        // renderThemeColors callback finds contentImageAdapter ready even if the presenter answers
        // at once.
        initViewPager();
        presenter.setView(this);
        presenter.initData("13");
        getTitleBar().setCaptionText("个性化");
        // onClickSelfDefine and onActivityResult both use mPhotoHandler without a null check, so
        // it has to be created here.
        mPhotoHandler = new NewPhotoHandler(this);
    }



    private void initViewPager() {
        //初始化recyclerView, 使用RecycleView + ViewPager
        contentLly = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        contentRecycleView.setLayoutManager(contentLly);
        contentImageAdapter = new IndividualImageAdapter(presenter);
        contentRecycleView.setSinglePageFling(false);
        contentRecycleView.setAdapter(contentImageAdapter);
        contentRecycleView.setHasFixedSize(true);
        contentRecycleView.setLongClickable(true);

        contentRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //开始滑动改变视图缩放比例,以显示出中间项的样式
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = contentRecycleView.getChildCount();
                // The first visible child's width is taken as the width of every card. The padding
                // is where a centered card's left edge sits, e.g. a 1080 px pager with 800 px
                // cards gives (1080 - 800) / 2 = 140.
                int width = contentRecycleView.getChildAt(0).getWidth();
                // padding
                int padding = (contentRecycleView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    //当前控件距离中心点小于控件的宽度
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        //当前控件距离中心点大于控件的宽度
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });


        //页面滑动改变状态,保存当前的图片选择
        contentRecycleView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                //设置初始化缩放
                if (contentRecycleView.getChildCount() < 3) {
                    if (contentRecycleView.getChildAt(1) != null) {
                        if (contentRecycleView.getCurrentPosition() == 0) {
                            View v1 = contentRecycleView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = contentRecycleView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (contentRecycleView.getChildAt(0) != null) {
                        View v0 = contentRecycleView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (contentRecycleView.getChildAt(2) != null) {
                        View v2 = contentRecycleView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }


                // The settled card and its index go to the presenter to be saved.
                if (themeColorModels.get(newPosition) != null) {
                    IndividualColorModel colorModel = themeColorModels.get(newPosition);
                    presenter.saveThemeColorConfig(colorModel, newPosition);
                }
            }
        });

    }

    @Override
    protected void initThemeColor() {
        // Also run from setNewThemeColor so the title bar picks up a color change at once.
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showLoading() {
        getTitleBar().showProgress();
    }

    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }

    @Override
    public void showError(String message) {
        // Only stops the title-bar spinner; the message is not shown.
        getTitleBar().hideProgress();
    }

    @Override
    public void renderThemeColors() {
        // The list comes from the presenter and is then reordered before the adapter sees it.
        themeColorModels = presenter.getDataBaseColorList();
        initImageRecycleView();
    }

    private void initImageRecycleView() {
        // Swaps the first card whose color equals the current theme color into index 0, so the
        // active theme becomes the first card. For example, with cards [A, B, C] and theme C the
        // list becomes [C, B, A]. A match already at 0, or no match, leaves the order unchanged.
        for (int i = 0; i < themeColorModels.size(); i++) {
            IndividualColorModel individualColorModel = themeColorModels.get(i);
            if (individualColorModel.colorInt == getThemeColor() && i != 0) {
                IndividualColorModel cc = individualColorModel;
                themeColorModels.set(i, themeColorModels.get(0));
                themeColorModels.set(0, cc);
                break;
            }
        }
        contentImageAdapter.themeColorModelList(themeColorModels);
    }

    @Override
    public void onThemeColorChange(IndividualColorModel colorModel, int colorPosition) {
        // The pager is scrolled to the presenter's position whether or not the card is unlocked.
        // Only an unlocked card (isExchange) changes the app color.
        UmengUtils.onEvent(this, "set_theme_color");
            //变换主题色
            this.themePos = colorPosition;
            contentRecycleView.smoothScrollToPosition(transformInnerPositionIfNeed(themePos, contentRecycleView, contentLly, contentImageAdapter));

            if (colorModel.isExchange()) {
                //切换变色的
                setNewThemeColor(colorModel);
            }
    }


    @Override
    public void exchangeColorSuccess(IndividualColorModel colorModel) {
        UmengUtils.onEvent(this, "set_theme_color");
        if (colorModel.isExchange()) {
            setNewThemeColor(colorModel);
        }
        contentImageAdapter.exchangeSuccess(colorModel);
        // The unlocked card moved behind the other unlocked ones; the pager and themePos follow it.
        themePos = themeColorModels.indexOf(colorModel);
        contentRecycleView.smoothScrollToPosition(themePos);
    }

    /*设置变色*/
    private void setNewThemeColor(IndividualColorModel colorModel) {
        // commit writes synchronously, so the new "theme_color" value is stored before the
        // application and this screen refresh their colors.
        SharedPreferences.Editor editor = spHelper.getConfigEditor();
        editor.putInt("theme_color", colorModel.colorInt);
        editor.commit();
        ((BaseApplication) getApplication()).initThemeColor();
        initThemeColor();
        // The broadcast is sent last, after the stored value and this screen's own title bar are
        // already updated.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(THEME_COLOR_CHANGE));
    }

    private int transformInnerPositionIfNeed(final int actualPosition, final RecyclerView recyclerView, final LinearLayoutManager layoutManager, final RecyclerView.Adapter adapter) {
        //当循环item数量小于实际itemcount时 修正目标postion为当前copy中的postion
        int itemCount = adapter.getItemCount();


        // currentPosIndex is the centered position's offset inside its run of itemCount items, so
        // subtracting it gives the run's start. itemCount must be non-zero or the modulo throws
        // ArithmeticException.
        int currentPosIndex = getCurrentPosition(layoutManager, recyclerView) % itemCount;

        int defaultMinDistance = getCurrentPosition(layoutManager, recyclerView) - currentPosIndex + (actualPosition % itemCount);

        int forwardMinDistance = getCurrentPosition(layoutManager, recyclerView) - currentPosIndex - itemCount + (actualPosition % itemCount);
        int backwardMinDistance = getCurrentPosition(layoutManager, recyclerView) - currentPosIndex + itemCount + (actualPosition % itemCount);

        // Of the target's slots in the current run, the run before and the run after, the one
        // nearest the centered position wins. Ties go to the current run, then to the run before.
        // Example with itemCount 5, current 12 and target 1: the candidates are 11, 6 and 16, at
        // distances 1, 6 and 4, so 11 is returned.
        if (Math.abs((defaultMinDistance - getCurrentPosition(layoutManager, recyclerView))) > Math.abs((forwardMinDistance - getCurrentPosition(layoutManager, recyclerView)))) {
            if (Math.abs((forwardMinDistance - getCurrentPosition(layoutManager, recyclerView))) > Math.abs((backwardMinDistance - getCurrentPosition(layoutManager, recyclerView)))) {
                return backwardMinDistance;
            } else {
                return forwardMinDistance;
            }
        } else {
            if (Math.abs((defaultMinDistance - getCurrentPosition(layoutManager, recyclerView))) > Math.abs((backwardMinDistance - getCurrentPosition(layoutManager, recyclerView)))) {
                return backwardMinDistance;
            } else {
                return defaultMinDistance;
            }
        }
    }

    /**
     * Uses the X or Y lookup from ViewUtils depending on whether the layout scrolls horizontally.
     * Any negative result is returned as -1.
     */
    public int getCurrentPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        int currentPostion;
        if (layoutManager.canScrollHorizontally()) {
            currentPostion = ViewUtils.getCenterXChildPosition(recyclerView);
        } else {
            currentPostion = ViewUtils.getCenterYChildPosition(recyclerView);
        }
        return currentPostion < 0 ? -1 : currentPostion;
    }

    @OnClick(R.id.selfDefineTv)
    public void onClickSelfDefine() {
        // Before renderThemeColors runs there is no card to edit.
        if (themeColorModels == null)
            return;
        // A card that is not yet unlocked cannot take a custom background, and the toast tells the
        // user it has not been redeemed.
        if (!themeColorModels.get(themePos).isExchange()) {
            ToastMaker.show(this, "您还没有兑换该背景图");
            return;
        }
        //选择本地照片
        mPhotoHandler.setNeedCrop(true);
        // The listener is set before the dialog opens, so whichever source the user picks reports
        // its path here.
        mPhotoHandler.setPathListener(new ImagePathListener() {
            @Override
            public void onNext(@NonNull String path) {
                Log.d("UserEditActivity", "图片路径:  " + path);
                File file = new File(path);
                selfDefineUrl = file.getAbsolutePath();
                // themePos is read when the path arrives, not when the dialog was opened, so the
                // image goes to whichever card is current at that moment.
                IndividualColorModel clickModel = themeColorModels.get(themePos);
                clickModel.selfDefineBgUrl = selfDefineUrl;
                // 1 here and 0 in the delete branch are the two values this screen writes to
                // switch a card between its custom image and its default.
                clickModel.useDefineOrDefault = 1;
                presenter.updateBaseLocalColor(clickModel);
                // The card is saved through the presenter, and then only that card is redrawn.
                contentImageAdapter.notifyItemChanged(themePos);
            }

            @Override
            public void onNeedCallNullFilePathCallback() {
            }

            @Override
            public void onError(@NonNull String data) {
            }
        });
        PermissionRepeater.requestStoragePermission(this, "您未授权悦康存储权限,将无法上传图片,请在权限管理中开启存储权限", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean granted) {
                // If permission is denied, no dialog appears. Unit is returned either way, as the
                // Kotlin callback type requires.
                if (granted) {
                    new ListDialog.Builder()
                            .texts(new String[]{"选择本地图片", "手机拍照", "删除自定义背景图"})
                            .onItemClickListener(new OnItemClickListener<String>() {
                                @Override
                                public void onItemClick(int pos, String item) {
                                    String dialogItem = item;
                                    // Options are matched by their displayed text. The third
                                    // option, deleting the custom background, falls through to
                                    // default.
                                    switch (dialogItem) {
                                        case "选择本地图片":
                                            mPhotoHandler.doPickLocalPicture();
                                            break;
                                        case "手机拍照":
                                            mPhotoHandler.doTakePhoto();
                                            break;
                                        default:
                                            // Deleting only resets a card that currently uses its
                                            // own image; otherwise a toast says there is nothing
                                            // to delete.
                                            if (themeColorModels.get(themePos).useSelfDefineImage()) {
                                                themeColorModels.get(themePos).useDefineOrDefault = 0;
                                                presenter.updateBaseLocalColor(themeColorModels.get(themePos));
                                                contentImageAdapter.notifyItemChanged(themePos);
                                            } else {
                                                ToastMaker.show(IndividualThemeActivity.this, "删除失败,您还没有自定义该背景图");
                                            }
                                            break;
                                    }
                                }
                            }).setContext(IndividualThemeActivity.this)
                            .build().show();
                }
                return Unit.INSTANCE;
            }
        });

    }

    private NewPhotoHandler mPhotoHandler;
    private String selfDefineUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the photo handler, so the picture chosen or taken from the
        // dialog can reach the listener set in onClickSelfDefine.
        mPhotoHandler.onActivityResult(requestCode, resultCode, data);
    }
}
