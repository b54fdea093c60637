/*
 * Turns group-management actions from the view into UserStore calls and reports the results back.
 * Adding a group builds a ManageGroupModel from the server's new id plus the caller's name and
 * order. Renaming only reports errors, and saving the whole list closes the page on success.
 * Deleting removes the group from the local UserDao only after the server call emits. setView must
 * run first, because every subscriber uses the view's Context.
 */
package com.torravel.health.user.presentation.impl;

import com.torravel.health.base.ApiResult;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.GroupModel;
import com.torravel.health.user.model.ManageGroupModel;
import com.torravel.health.user.presentation.ManageGroupPresenter;
import com.torravel.health.user.store.UserDao;
import com.torravel.health.user.store.UserStore;
import com.torravel.health.user.view.behavior.IManageGroupView;

import java.util.List;

public class ManageGroupPresenterImpl implements ManageGroupPresenter {



    /**
     * Target view set by setView; used for Context, rendering and closing the page.
     */
    IManageGroupView manageGroupView;

    UserStore userStore = UserStore.INSTANCE;

    @Override
    public void setView(IManageGroupView view) {
        manageGroupView = view;
    }


    /**
     * 그룹 관리 : 그룹 추가 =〉 서버 동기화 기입
     * @param name
     * @param order
     */
    @Override
    public void addGroup(final String name, final int order) {
        // name and order are final so the callback can copy the caller's values into the model;
        // only the id comes from the server response.
        userStore.addGroup(name, order)
                .subscribe(new ProgressBarSubscriber<GroupModel>(manageGroupView.getContext()) {
                    @Override
                    public void onNext(GroupModel groupModel) {
                        ManageGroupModel model = new ManageGroupModel();
                        model.serverId = groupModel.getGroupId();
                        model.groupName = name;
                        model.groupOrder = order;
                        // A newly added group starts as non-default with no members.
                        model.defaultFlag = 0;
                        model.memberNum = 0;

                        // For example, adding "Family" at order 3 renders a group with that name,
                        // order 3, the server-assigned id and 0 members.
                        manageGroupView.rendAddGroup(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastMaker.show(manageGroupView.getContext(), e.getMessage());
                    }
                });
    }

    /**
     * 업데이트 그룹 이름
     * @param model
     */
    @Override
    public void updateGroup(ManageGroupModel model) {
        // Only the name and server id are sent; the order and the other fields of the model are
        // not used here.
        userStore.updateGroup(model.groupName, model.serverId)
                .subscribe(new ProgressBarSubscriber<ApiResult.Status>(manageGroupView.getContext()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastMaker.show(manageGroupView.getContext(), e.getMessage());
                    }

                    // A successful rename needs no UI change, so onNext is empty.
                    @Override
                    public void onNext(ApiResult.Status status) {

                    }
                });
    }

    /**
     * 변경된 그룹과 삭제된 그룹을 저장하고 성공하면 페이지를 닫습니다.
     */
    @Override
    public void updateView(List<ManageGroupModel> groupModels, List<ManageGroupModel> deleteGroups) {
        // Sends the edited list and the deleted list in one call. The page closes only if the
        // returned status reports success; a failed status leaves it open with no message.
        userStore.updateView(groupModels, deleteGroups)
                .subscribe(new DefaultSubscriber<ApiResult.Status>() {
                    @Override
                    public void onNext(ApiResult.Status status) {
                        if (status.isSuccess()){
                            manageGroupView.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastMaker.show(manageGroupView.getContext(), e.getMessage());
                    }
                });
    }

    /**
     * 그룹 관리 : 삭제가 성공하면 DB를 업데이트합니다.
     * @param id
     */
    @Override
    public void deleteGroup(final Long id) {
        // The local row is removed only in onNext, so a failed server delete leaves the database
        // unchanged. The emitted status is not inspected, and this path shows no error toast.
        userStore.deleteGroup(id)
                .subscribe(new ProgressBarSubscriber<ApiResult.Status>(manageGroupView.getContext()) {
                    @Override
                    public void onNext(ApiResult.Status status) {
                      UserDao.INSTANCE.deleteGroup(id);
                    }

                });
    }

}
