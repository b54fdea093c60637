/*
 * Serves the contact groups, each with its users loaded from UserDao, as an Rx stream.
 * createObservable can first emit the stored list and then relays the subject. The subscriber from
 * getSubscriber feeds sync results into update. update records the sync time, writes changed data
 * to the database and pushes the reloaded list through the subject.
 */
package com.torravel.health.user.store

import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.result.ContactResult
import rx.Observable
import rx.subjects.PublishSubject
import rx.schedulers.Schedulers

/**
 * 1、数据有更新时，主动通知；
 */
class ObservableUserDb{
    private val mPublishSubject:PublishSubject<ArrayList<GroupModel>>

    init{
        mPublishSubject=PublishSubject.create()
    }

    fun createObservable(useCache:Boolean):Observable<ArrayList<GroupModel>>{
        // The subject is subscribed only after this block completes, and a PublishSubject replays
        // nothing, so an update pushed while the cache is being read does not reach this stream.
        return Observable.create<ArrayList<GroupModel>> { subscriber ->
            if (useCache){
                subscriber.onNext(getDataFromDataBase())
            }
            subscriber.onCompleted()
        }
        .concatWith(mPublishSubject)
        .subscribeOn(Schedulers.io())
    }

    //数据库有更新时通知我
    fun getSubscriber():DefaultSubscriber<ContactResult>{
        return object :DefaultSubscriber<ContactResult>(){
            override fun onNext(t: ContactResult) {
                this@ObservableUserDb.update(t)
            }

            override fun onError(e: Throwable?) {
                mPublishSubject.onError(e)
            }
        }
    }

    //从数据库取出已排列好的联系人序列
    fun getDataFromDataBase():ArrayList<GroupModel>{
        // One UserDao query per group fills that group's users list.
        return (UserDao.getAllGroupModel1() as ArrayList<GroupModel>).apply {
            forEach {
                it.users=UserDao.getUsersByGroup(it.groupId).toMutableList()
            }
        }
    }

    //更新数据库,通知Observer
    fun update(t: ContactResult){
        // The time is stored before the no-change check, so it is recorded even when nothing else
        // is written.
        saveSpTime(t.lastTime)

        if(t.isNotChange()){
            return
        }

        //更新数据库
        UserDao.saveUserInfo(t)
        //拿出数据
        mPublishSubject.onNext(getDataFromDataBase())
        // Completing the subject ends every stream from createObservable after this one list, and
        // later onNext calls on it deliver nothing.
        mPublishSubject.onCompleted()
    }

    //记录同步时间
    fun saveSpTime(lastTime:String){
        SpHelper.getInstance().configEditor.apply {
            putString("sp_key_user_list_time",lastTime)
            // commit writes the value synchronously on the calling thread.
            commit()
        }
    }
}
