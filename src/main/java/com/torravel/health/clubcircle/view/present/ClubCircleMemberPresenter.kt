/*
 * Supplies a paged list of circle members to a list helper through IAsyncDataSource, and runs
 * member search, invite loading and member deletion. refresh asks ClubCircleStore for page 1 and
 * loadMore asks for page plus one. Each request's Rx subscription is wrapped in an
 * ObservableRequestHandler and handed back to the helper, with data or errors returned through the
 * ResponseSender. The other actions send their results straight to the view through
 * TitleBarSubscriber, and a successful deletion asks the view to refresh. clubCircle must be
 * assigned before refresh or loadMore runs, or the lateinit access throws.
 */
package com.torravel.health.clubcircle.view.present

import com.google.gson.JsonObject
import com.torravel.health.airhealth.bizcase.CircleCase
import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.clubcircle.apiresult.ClassInfoResult
import com.torravel.health.clubcircle.apiresult.ClassMember
import com.torravel.health.clubcircle.store.ClubCircleStore
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.torravel.health.user.model.CurUser
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import rx.Subscription

class ClubCircleMemberPresenter(view: ClubCircleMemberView) : Presenter<ClubCircleMemberView>(view), IAsyncDataSource<List<ClassMember>> {
    /**
     * Its serverId chooses which circle refresh and loadMore fetch members for.
     */
    lateinit var clubCircle: CircleModel

    /**
     * Set from whether the last fetched page had any members, so paging stops after the first
     * empty page.
     */
    internal var hasMore: Boolean = false
    /**
     * The last page fetched successfully; loadMore asks for the one after it.
     */
    internal var page: Int = 1

    internal var curUser = CurUser
    internal var circleCase = CircleCase

    override fun loadMore(responseSender: ResponseSender<List<ClassMember>>): RequestHandle? {
        return ObservableRequestHandler(doLoadMore(responseSender))
    }

    /**
     * page moves forward only in onNext, so a failed load leaves it unchanged and a retry asks for
     * the same page again. Example: after a refresh page is 1, loadMore requests page 2, and on
     * success page becomes 2.
     */
    fun doLoadMore(responseSender: ResponseSender<List<ClassMember>>): Subscription {
        return ClubCircleStore.getClubInfo(clubCircle.serverId, page + 1).subscribe(object :DefaultSubscriber<ClassInfoResult>(){
            override fun onNext(t: ClassInfoResult) {
                hasMore = !t.userArray.isEmpty()
                page++
                responseSender.sendData(t.userArray)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // After the default error handling, the failure is wrapped and sent to the list
                // helper so it can show its error state.
                responseSender.sendError(RuntimeException(e))
            }
        })
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun refresh(responseSender: ResponseSender<List<ClassMember>>): RequestHandle? {
        return ObservableRequestHandler(doRefresh(responseSender))
    }

    /**
     * page goes back to 1 only when the response arrives, so a failed refresh keeps the old
     * position for loadMore.
     */
    fun doRefresh(responseSender: ResponseSender<List<ClassMember>>): Subscription {
        return ClubCircleStore.getClubInfo(clubCircle.serverId, 1).subscribe(object : DefaultSubscriber<ClassInfoResult>() {
            override fun onNext(t: ClassInfoResult) {
                hasMore = !t.userArray.isEmpty()
                page = 1
                responseSender.sendData(t.userArray)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                responseSender.sendError(RuntimeException(e))
            }
        })
    }

    /**
     * Searches by key within the given class id and renders the result directly; it does not touch
     * page or hasMore.
     */
    fun getSearchMember(classId: Long, key: String) {
        ClubCircleStore.getClubInfo(classId, searchKey = key).subscribe(object : TitleBarSubscriber<ClassInfoResult>(view) {
            override fun onNext(t: ClassInfoResult) {
                view.rendMember(t)
            }
        })
    }

    /**
     * Uses the argument's serverId rather than the clubCircle field, and expects
     * curUser.masterUser to be set because of the !! assertion.
     */
    fun getCircleInvite(clubCircle: CircleModel) {
        CircleCase.getSelfCircleInviteList(clubCircle.serverId, curUser.masterUser!!.serverId).subscribe(object : TitleBarSubscriber<List<CircleMemberGroupModel>>(view) {
            override fun onNext(t: List<CircleMemberGroupModel>) {
                view.rendCircleInviteList(t)
            }
        })
    }

    /**
     * On success it shows a toast and calls view.doRefresh so the member list can be reloaded.
     */
    fun deleteMember(circleId: Long, viewId: Long) {
        circleCase.selfCircleDeleteMember(circleId, viewId)
                .subscribe(object : TitleBarSubscriber<JsonObject>(view) {
                    override fun onNext(jsonObject: JsonObject) {
                        ToastMaker.show(view.ctx, "删除成功")
                        view.doRefresh()
                    }
                })
    }
}
