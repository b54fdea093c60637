/*
 * Serves the contact group list as a stream: an optional local snapshot first, then what a contact
 * sync pushes through a shared subject. The contactCallback subscriber calls saveContactResult,
 * which stores the sync time and, on change, persists contacts, emits the reloaded list and
 * completes the subject.
 */
package com.torravel.health.user.store

import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.user.model.GroupModel
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class GroupListRepository {


    /**
     * Shared by every loadGroups stream; a PublishSubject delivers only items emitted after
     * subscription, and once completed or errored it ends all later streams immediately.
     */
    private val groupSubject: PublishSubject<ArrayList<GroupModel>> = PublishSubject.create()

    /**
     * The subject is subscribed only after the local snapshot completes, so a result pushed
     * earlier is missed.
     */
    fun loadGroups(loadLocal: Boolean): Observable<ArrayList<GroupModel>> =
            Observable.create(object : Observable.OnSubscribe<ArrayList<GroupModel>> {
                override fun call(subscriber: Subscriber<in ArrayList<GroupModel>>) {
                    if (loadLocal) {
                        subscriber.onNext(loadLocalGroups())
                    }
                    subscriber.onCompleted()
                }
            })
            .concatWith(groupSubject)
            .subscribeOn(Schedulers.io())



    fun contactCallback() =
            object : com.torravel.health.base.SimpleSubscriber<com.torravel.health.user.result.ContactResult>() {
                override fun onNext(result: com.torravel.health.user.result.ContactResult) {
                    saveContactResult(result)
                }

                override fun onError(e: Throwable) {
                    groupSubject.onError(e)
                }
            }


    fun saveContactResult(result: com.torravel.health.user.result.ContactResult) {
        saveLastTime(result.lastTime)
        // When nothing changed, the subject is neither fed nor completed, so open streams stay
        // open.
        if (!result.isNotChange) {
            //持久化通讯录
            com.torravel.health.user.store.UserStore.syncContacts(result)
            groupSubject.onNext(loadLocalGroups())
            groupSubject.onCompleted()
        }
    }

    fun saveLastTime(lastTime: String) {
        val editor = PrefsManager.getInstanceOrNull().editConfig()
        editor.putString("sp_key_user_list_time", lastTime)
        editor.commit()
    }


    fun loadLocalGroups() =
            (com.torravel.health.user.store.UserStore.getAllGroupModels() as ArrayList<GroupModel>)
                    .apply {
                        // Fills each group's members by its groupId, one store query per group.
                        forEach { it.groups = com.torravel.health.user.store.UserStore.getUsersByGroup(it.groupId) }
                    }

}
