/*
 * Supplies paged circle lists to a refresh and load-more helper for two lists, chosen by the
 * request string: "week" and every other value. Each list has its own page counter, has-more flag
 * and last received page. The presenter also opens circle detail and runs join or exit requests.
 * initRequest must be called before refresh, loadMore or hasMore, since each of them calls
 * request.equals. A page with fewer than 10 rows ends paging for its list.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.Intent;
import android.widget.Button;

import com.torravel.health.R;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.CircleListPresenter;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.airhealth.view.behavior.ICircleListView;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;

import rx.Subscription;

public class CircleListPresenterImpl implements CircleListPresenter {
    ICircleListView circleListView;
    CircleCase circleCase = CircleCase.INSTANCE;

    /**
     * The last page received for "week". A non-empty value makes refresh skip the network.
     */
    List<CircleModel> circleModelList;

    /**
     * The last page received for any request other than "week".
     */
    List<CircleModel> peopleTotalModelList;

    /**
     * Stays true until a "week" page returns fewer than 10 rows.
     */
    boolean hasMore = true;

    boolean peopleTotalHasMore = true;

    /**
     * The next page number to load for "week". Refresh sets it to 2.
     */
    int page = 1;

    int peopleTotalPage = 1;

    String request;

    @Override
    public void setView(ICircleListView circleListView) {
        this.circleListView = circleListView;
    }

    @Override
    public void initRequest(String request) {
        this.request = request;
    }

    @Override
    public void getCircleDetail(long serverId, INavigateView navigateView) {
        CircleDetailActivity.Companion.navigate(navigateView.getContext(), serverId);
    }

    @Override
    public void getCircleJoinOrExit(final int requestId, final CircleModel circleModel, final INavigateView navigateView) {
        circleCase.getCircleJoinOrExit(requestId, circleModel.getServerId()).
                subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // A permission of 1 opens the circle home with the model and closes the
                        // screen. Any other value only shows a different toast and closes the
                        // screen.
                        if (circleModel.getCirclePermission() == 1) {
                            ToastMaker.show(navigateView.getContext(), "加入成功");
                            navigateView.navigate(new Intent(navigateView.getContext(), CircleHomeActivity.class).putExtra("key_circle", circleModel));
                            navigateView.finish();
                        } else {
                            ToastMaker.show(navigateView.getContext(), "请求发送成功");
                            navigateView.finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is shown as a toast of the exception's message.
                        ToastMaker.show(navigateView.getContext(), e.getMessage());
                    }
                });
    }


    /**
     * Exits the circle and resets the button to its join state.
     */
    @Override
    public void getCircleJoinOrExit(final int requestId, final CircleModel circleModel, final Button btn) {
        circleCase.getCircleJoinOrExit(requestId, circleModel.getServerId()).
                subscribe(new DefaultSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        ToastMaker.show(circleListView.getContext(), "退出成功");
                        // Status 1 is written to the same CircleModel object that was passed in,
                        // matching the button reset below. No onError is overridden here, so
                        // failures are left to DefaultSubscriber.
                        circleModel.setStatus(1);
                        btn.setBackgroundResource(R.drawable.airhealth_add_circle_add);
                        btn.setText(R.string.air_health_add_circle_add_button_add);
                    }

                });
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<CircleModel>> responseSender) throws Exception {
        // A null return hands the helper no request handle, so no fetch starts. For example,
        // returning to "week" after it loaded reuses the rows already shown.
        if (request.equals("week")) {
            if (circleModelList != null && circleModelList.size() != 0) {
                return null;
            }
        } else {
            if (peopleTotalModelList != null && peopleTotalModelList.size() != 0) {
                return null;
            }
        }
        return new ObservableRequestHandler(doRefresh(responseSender));
    }

    /**
     * Fetches the first page of the active list and resets its page counter and flag. Each list
     * field holds only the latest page received, not the accumulated rows.
     */
    private Subscription doRefresh(final ResponseSender<List<CircleModel>> responseSender) {
        // A refresh always fetches page 1, whatever the stored counters hold.
        int currentPage = 1;
        return circleCase.getCircleList(request, currentPage, null)
                .subscribe(new TitleBarSubscriber<List<CircleModel>>(circleListView) {
                    @Override
                    public void onNext(List<CircleModel> circleModels) {
                        if (request.equals("week")) {
                            // Exactly 10 rows keep paging on, while 7 rows stop it. In either case
                            // the next load asks for page 2.
                            hasMore = circleModels.size() >= 10;
                            page = 2;
                            circleModelList = circleModels;
                        } else {
                            peopleTotalHasMore = circleModels.size() >= 10;
                            peopleTotalPage = 2;
                            peopleTotalModelList = circleModels;
                        }
                        responseSender.sendData(circleModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first. The error is then passed to the list
                        // helper, wrapped in a RuntimeException.
                        super.onError(e);
                        responseSender.sendError(new RuntimeException(e));
                    }
                });
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<CircleModel>> responseSender) throws Exception {
        return new ObservableRequestHandler(doLoadMore(responseSender));
    }

    private Subscription doLoadMore(final ResponseSender<List<CircleModel>> responseSender) {
        // Picks the stored counter for the active list. After a refresh this is page 2.
        int currentPage = request.equals("week") ? page : peopleTotalPage;
        return circleCase.getCircleList(request, currentPage, null)
                .subscribe(new DefaultSubscriber<List<CircleModel>>() {
                    @Override
                    public void onNext(List<CircleModel> circleModels) {
                        if (request.equals("week")) {
                            // The counter moves only on a full page. If page 2 returns 10 rows, it
                            // becomes 3. If it returns 4 rows, hasMore turns false and the counter
                            // stays at 2.
                            if (circleModels.size() < 10) {
                                hasMore = false;
                            } else {
                                page++;
                            }
                            // The list is replaced by this page alone. Refresh's non-empty check
                            // still sees rows, so it keeps skipping the fetch.
                            circleModelList = circleModels;
                        } else {
                            if (circleModels.size() < 10) {
                                peopleTotalHasMore = false;
                            } else {
                                peopleTotalPage++;
                            }
                            peopleTotalModelList = circleModels;
                        }
                        responseSender.sendData(circleModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        responseSender.sendError(new RuntimeException(e));
                    }
                });
    }

    @Override
    public boolean hasMore() {
        // Answers for the active request only, so switching request changes which flag is read.
        if (request.equals("week")) {
            return hasMore;
        } else {
            return peopleTotalHasMore;
        }
    }

}
