/*
 * Drives the add-remote screen through UserInfoCase. doAdd sends an add request with a remark and
 * a permission list, and getPermission renders the permission list into the view; the
 * IAsyncDataSource methods page through a user search. The paging state lives in content, lastTime
 * and hasMore: getUserList sets the search text and clears the cursor, refresh restarts from the
 * first page, and loadMore continues after the createdTime of the last user received. setView must
 * be called before doAdd or getPermission, because both read the view.
 */
package com.torravel.health.user.presentation.impl;

import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.presentation.AddRemotePresenter;
import com.torravel.health.user.view.behavior.IAddRemoteView;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import rx.Subscription;

public class AddRemotePresenterImpl implements AddRemotePresenter {
    IAddRemoteView view;
    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;

    /**
     * The progress bar uses the bound view's context, while the toasts and finish use
     * navigateView. Errors go to the base subscriber first, and only a BizErrorException message
     * is toasted, so any other failure shows no toast here.
     */
    public void doAdd(int uid, String remark,final INavigateView navigateView,List<ListPermissionModel> list) {
        userInfoCase.addRemoteUser(uid, remark,list).subscribe(new ProgressBarSubscriber(view.getContext()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                ToastMaker.show(navigateView.getContext(), "发送请求成功");
                navigateView.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof BizErrorException) {
                    ToastMaker.show(navigateView.getContext(), e.getMessage());
                }

            }
        });
    }

    @Override
    public void getPermission(int uid) {
        // Each emitted permission list goes to the view's rend, and any error's message is
        // toasted.
        userInfoCase.getPermission(uid).subscribe(new DefaultSubscriber<List<ListPermissionModel>>() {
            @Override
            public void onNext(List<ListPermissionModel> listPermissionModels) {
                view.rend(listPermissionModels);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastMaker.show(view.getContext(), e.getMessage());
            }
        });
    }

    @Override
    public void setView(IAddRemoteView view) {
        this.view = view;
    }

    /**
     * Search text set by getUserList and sent with every page request.
     */
    String content;

    /**
     * Paging cursor, holding the createdTime of the last user on the latest non-empty page; null
     * requests the first page.
     */
    String lastTime = null;

    /**
     * Cleared once a page comes back empty; only refresh sets it true again.
     */
    boolean hasMore = true;

    @Override
    public void getUserList(String nickname) {
        // Nothing is fetched here, and hasMore is left as it is. The next refresh or loadMore
        // searches for the new text from the first page.
        content = nickname;
        lastTime = null;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<UserModel>> responseSender) throws Exception {
        return new ObservableRequestHandler(doRefresh(responseSender));
    }

    /**
     * Starts again from the first page of the current search.
     */
    private Subscription doRefresh(final ResponseSender<List<UserModel>> responseSender){
        // Both fields are reset before the request, so earlier paging is dropped. For example,
        // after three pages have loaded, lastTime goes back to null and the search restarts.
        lastTime = null;
        hasMore = true;
        return userInfoCase.searchUser(content, lastTime).subscribe(new DefaultSubscriber<List<UserModel>>() {
            @Override
            public void onNext(List<UserModel> userModels) {
                // An empty page ends paging; otherwise the last item's createdTime becomes the
                // loadMore cursor. The list is sent in both cases, so an empty result still
                // reaches the list.
                if(userModels.size() == 0){
                    hasMore = false;
                }else {
                    lastTime = userModels.get(userModels.size() - 1).createdTime;
                }
                responseSender.sendData(userModels);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The sender receives the failure wrapped in a RuntimeException.
                responseSender.sendError(new RuntimeException(e));
            }
        });
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<UserModel>> responseSender) throws Exception {
        return new ObservableRequestHandler(doLoadMore(responseSender));
    }

    /**
     * lastTime is used as it stands, without a reset, so the request continues after the last user
     * seen. If lastTime is still null, it asks for the same first page that refresh does.
     */
    private Subscription doLoadMore(final ResponseSender<List<UserModel>> responseSender){
        return userInfoCase.searchUser(content, lastTime).subscribe(new DefaultSubscriber<List<UserModel>>() {
            @Override
            public void onNext(List<UserModel> models) {
                if(models.size() == 0){
                    hasMore = false;
                }else {
                    lastTime = models.get(models.size() - 1).createdTime;
                }
                responseSender.sendData(models);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                responseSender.sendError(new RuntimeException(e));
            }
        });
    }

    /**
     * The list helper reads this before calling loadMore. It turns false after the first empty
     * page.
     */
    @Override
    public boolean hasMore() {
        return hasMore;
    }

}
