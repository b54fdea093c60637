/*
 * Reloads the contact groups and removes followed users for a ContactListView. updateContacts
 * routes the server contact request into an ObservableUserDb subscriber and renders what the
 * database observable emits, on the main thread. A separate test-contacts request is also sent,
 * and its result only reaches the default handlers. deleteUser calls the server first and changes
 * local state only after a successful status.
 */
package com.torravel.health.user.presenter

import com.google.gson.JsonObject
import com.torravel.health.base.ApiResult
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.store.ObservableUserDb
import com.torravel.health.user.store.UserDao
import com.torravel.health.user.store.UserStore
import rx.android.schedulers.AndroidSchedulers

class ContactListPresenter(view: ContactListView) : Presenter<ContactListView>(view) {

    fun updateContacts() {

        val observableUserDb = ObservableUserDb()

        val fromDbObservable = observableUserDb.createObservable(true)

        // Both requests read the same saved value under sp_key_user_list_time, with null as the
        // default when nothing is stored.
        UserStore.getTestContacts(SpHelper.getInstance().getString("sp_key_user_list_time", null))
                .subscribe(object : DefaultSubscriber<JsonObject>() {
                    override fun onNext(t: JsonObject?) {
                        super.onNext(t)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                    }
                })

        val from1Observable = UserStore.getContacts(SpHelper.getInstance().getString("sp_key_user_list_time", null))


        // Server results go to the database subscriber, not straight to the view. The view is fed
        // only through fromDbObservable below.
        from1Observable.subscribe(observableUserDb.subscriber)

        fromDbObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : TitleBarSubscriber<ArrayList<GroupModel>>(view) {
                    override fun onNext(t: ArrayList<GroupModel>) {
                        view.rendContact(t)
                    }
                })
    }

    fun deleteUser(followUserId: Long) {
        UserStore.deleteUser(followUserId)
                .subscribe(object : ProgressBarSubscriber<ApiResult.Status>(view.ctx, "正在删除...", true) {
                    override fun onNext(t: ApiResult.Status) {
                        // A status that is not successful (40302 reaches here) keeps the local row.
                        if (!t.isSuccess()) return

                        // If the removed user is the current user, the current user is switched
                        // back to the master user before the local row is deleted. masterUser must
                        // be set, or the !! throws.
                        if (followUserId == CurUser.curUser!!.serverId) {
                            CurUser.initCurUser(CurUser.masterUser!!)
                        }

                        // The local row is removed only after the server delete succeeds.
                        UserDao.deleteUser(followUserId)
                        view.refreshUI()
                    }
                })

    }


}
