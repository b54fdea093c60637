/*
 * Drives the user edit screen. initData renders either a blank model or a copy of the current
 * user, and doEdit uploads changes. deleteUser removes a user, and addGroup creates a group
 * remotely and mirrors it into UserDao. doEdit and deleteUser both overwrite the shared CurUser
 * singleton before the view moves on. The view from setView is read inside every callback, so it
 * must be attached first.
 */
package com.torravel.health.user.presentation.impl;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.view.activity.BabyMeasureActivity;
import com.torravel.health.measure.view.activity.FamilyMeasureActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.GroupModel;
import com.torravel.health.user.model.ManageGroupModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.presentation.UserEditorPresenter;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.store.UserStore;
import com.torravel.health.user.view.behavior.IUserEditView;

import rx.functions.Action1;

public class UserEditorPresenterImpl implements UserEditorPresenter {

    /**
     * Shared singleton holding the active user; doEdit and deleteUser both replace its contents.
     */
    CurUser curUser = CurUser.INSTANCE;

    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;

    IUserEditView userEditView;

    @Override
    public void initData(int flag) {
        // A flag of 1 renders an empty model with userType -1 for adding. Any other flag edits the
        // current user.
        if (flag == 1) {
            UserModel userModel = new UserModel();
            userModel.userType = -1;
            userEditView.render(userModel);
        } else {
            try {
                // Renders a clone, so edits on screen do not touch CurUser until doEdit succeeds.
                // If cloning throws, the exception is printed and nothing is rendered.
                UserModel newUserModel = (UserModel) curUser.getCurUser().clone();
                userEditView.render(newUserModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doEdit(final UserModel userModel) {
        // A new model gets userType 2 before upload; existing models keep their type.
        if(userModel.isNew()){
            //本地添加家人
            userModel.userType=2;
        }

        userInfoCase.editUser(userModel)
                .subscribe(new ProgressBarSubscriber<UserModel>(userEditView.getContext(), "正在上传...", true) {
                    @Override
                    public void onNext(UserModel userModel1) {
                        // The model returned by the upload becomes the current user.
                        curUser.initCurUser(userModel1);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Reads serverId from the model passed in. Example: a new baby with
                        // serverId 0 shows the baby message and replaces this screen with
                        // BabyMeasureActivity. An edited user with serverId 5 shows the edit
                        // message, broadcasts action_user_list_update locally and finishes. Unlike
                        // RegisterPresenterImpl.localRegister, the local-add branch here sends no
                        // broadcast.
                        if(userModel.serverId==0){
                            //本地添加
                            String msg="本地家人添加成功";
                            Intent callIntent = FamilyMeasureActivity.Companion.getCallIntent(userEditView.getContext());
                            if(userModel.isBaby()) {
                                 msg = "宝宝用户添加成功";
                                callIntent = BabyMeasureActivity.Companion.getCallIntent(userEditView.getContext());
                            }
                            ToastMaker.show(userEditView.getContext(), msg);

                            userEditView.navigateAndFinish(callIntent);
                        }else {
                            ToastMaker.show(userEditView.getContext(), "资料修改成功");
                            Intent intent = new Intent("action_user_list_update");
                            LocalBroadcastManager.getInstance(userEditView.getContext()).sendBroadcast(intent);
                            userEditView.finish();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only business errors surface their message; other errors get the base
                        // handling alone.
                        if (e instanceof BizErrorException) {
                            ToastMaker.show(userEditView.getContext(), e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void deleteUser(UserModel model) {
        // DefaultSubscriber is built without a view, so these overrides do all the UI work
        // themselves.
        userInfoCase.deleteUser(model).subscribe(new DefaultSubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Toasts the message of every error type, not only business errors.
                ToastMaker.show(userEditView.getContext(),e.getMessage());
            }

            @Override
            public void onCompleted() {
                ToastMaker.show(userEditView.getContext(), "删除成功");
                // The master user is made current before navigating, so MainActivity opens with it
                // already set. This screen then finishes.
                curUser.initCurUser(CurUser.getMasterUser());
                Intent callIntent = MainActivity.getCallIntent(userEditView.getContext(),0);
                userEditView.navigate(callIntent);

                userEditView.finish();
            }
        });
    }

    @Override
    public void setView(IUserEditView userEditView) {
        this.userEditView = userEditView;
    }

    /**
     * Two steps run in order: the store creates the group, and the returned id becomes the
     * serverId of a ManageGroupModel. That model is stored locally with defaultFlag 0 and no
     * members. On failure the error is only printed, no local row is written and the view is not
     * told.
     */
    public void addGroup(final String name, final int order) {
        UserStore.INSTANCE.addGroup(name,order).subscribe(new Action1<GroupModel>() {
            @Override
            public void call(GroupModel groupModel) {
                ManageGroupModel addGroupModel = new ManageGroupModel();
                addGroupModel.serverId = groupModel.getGroupId();
                addGroupModel.groupName = name;
                addGroupModel.groupOrder = order;
                addGroupModel.defaultFlag = 0;
                addGroupModel.memberNum = 0;

                UserDao.INSTANCE.insertGroup(addGroupModel);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
