/*
 * Group management screen that loads the stored groups from UserDao into a drag-sortable list. The
 * user can add, rename and delete groups through ManageGroupPresenter, which answers through the
 * rend methods. A drag stores the reordered list and sets a flag. The title bar's right action
 * then either sends the old and new order to the presenter or, if nothing was dragged, just closes
 * the screen.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.widget.dialog.TextInputDialog;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.model.ManageGroupModel;
import com.torravel.health.user.presentation.ManageGroupPresenter;
import com.torravel.health.user.presentation.impl.ManageGroupPresenterImpl;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.view.adapter.DragListAdapter;
import com.torravel.health.user.view.behavior.IManageGroupView;
import com.torravel.health.user.view.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

public class ManageGroupActivity extends BaseActivity implements IManageGroupView {

    public static final String KEY_LIST_MODEL = "key_list_model";
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.manageGroupRl)
    RelativeLayout manageGroupRl;
    @Bind(R.id.dragList)
    DragListView dragList;

    DragListAdapter mAdapter = null;
    ArrayList<ManageGroupModel> models;
    ManageGroupPresenter manageGroupPresenter = new ManageGroupPresenterImpl();
    /**
     * Set on the first reorder and never cleared, so after any drag doSave always sends the order
     * to the presenter.
     */
    Boolean isDragFalg = false;
    ArrayList<ManageGroupModel> newModels;

    /**
     * modelList must be an ArrayList, because the cast throws ClassCastException for any other
     * List type.
     */
    public static Intent getCallIntent(Context context, List<ManageGroupModel> modelList) {
        Intent intent = new Intent(context, ManageGroupActivity.class)
                .putParcelableArrayListExtra(KEY_LIST_MODEL, (ArrayList<? extends Parcelable>) modelList);
        return intent;
    }

    @Override
    protected void initData() {

        titleBar.setCaptionText("分组管理").setRightText("完成").setRightClickAction(new Runnable() {
            @Override
            public void run() {
                doSave();
            }
        });
        manageGroupPresenter.setView(this);
        // The cast requires getAllGroupModel to return an ArrayList; this list is given to the
        // adapter and is later extended by rendAddGroup.
        models = (ArrayList<ManageGroupModel>) UserDao.INSTANCE.getAllGroupModel();

        mAdapter = new DragListAdapter(this, models);
        mAdapter.listener(new DragListAdapter.ManageGroupLister() {
            @Override
            public void onItemClick(final ManageGroupModel groupModel) {
                new TextInputDialog.Builder().setText(groupModel.groupName)
                        .textInputConfirmListener(new TextInputDialog.TextInputConfirmListener() {
                            @Override
                            public boolean onConfirm(String text) {
                                // The name is changed on the model object itself before
                                // updateGroup runs, and rendUpdateGroup only redraws, so the new
                                // name shown comes from this in-place change.
                                groupModel.groupName = text;
                                manageGroupPresenter.updateGroup(groupModel);
                                return true;
                            }
                        }).setContext(getContext()).build().show();
            }

            @Override
            public void onItemDelete(ManageGroupModel groupModel) {
                manageGroupPresenter.deleteGroup(groupModel.serverId);
            }

            @Override
            public void updateView(List<ManageGroupModel> newModels) {
                isDragFalg = true;
                // Keeps the adapter's reordered list for doSave; the cast requires the adapter to
                // supply an ArrayList.
                ManageGroupActivity.this.newModels = (ArrayList<ManageGroupModel>) newModels;
            }
        });
        dragList.setAdapter(mAdapter);
    }

    private void doSave() {
        // With no drag there is no order to save, so the screen closes directly; after a drag, the
        // presenter receives both the original list and the reordered one.
        if (isDragFalg) {
            manageGroupPresenter.updateView(models, newModels);
        } else {
            finish();
        }
    }

    @Override
    protected int getResId() {
        return R.layout.manage_group_activity;
    }

    @Override
    protected void initThemeColor() {
        titleBar.initThemeColor(getThemeColor());
    }

    @OnClick(R.id.manageGroupRl)
    void onManageClick() {
        new TextInputDialog.Builder().setTitle("添加分组").textInputConfirmListener(new TextInputDialog.TextInputConfirmListener() {
            @Override
            public boolean onConfirm(String text) {
                // Passes the current group count, which is the index the new group takes when
                // rendAddGroup appends it; with three groups the value is 3.
                manageGroupPresenter.addGroup(text, models.size());
                return true;
            }
        }).setContext(this).build().show();
    }

    @Override
    public void rendAddGroup(ManageGroupModel groupModel) {
        // Appends the presenter's model and redraws, so the next add sees a count one higher.
        models.add(groupModel);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void rendUpdateGroup(ManageGroupModel groupModel) {
        mAdapter.notifyDataSetChanged();
    }

}
