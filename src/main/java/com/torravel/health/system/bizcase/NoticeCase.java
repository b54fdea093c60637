/*
 * Business operations for notices: the badge value shown for them, syncing that value from the
 * server, reading and deleting notices locally and on the server, and fetching details tied to one
 * notice. The badge value always comes from getNoticeFlag(List), which is used both for the local
 * list and in synNoticeStatus, where it is sent out in a notice_update broadcast. Server requests
 * are keyed by the master user's serverId from CurUser and wrapped by prepareThread from BizCase.
 */
package com.torravel.health.system.bizcase;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.system.Notice;
import com.torravel.health.domain.system.repository.NoticeRepository;
import com.torravel.health.domain.system.repository.impl.NoticeRepositoryImpl;
import com.torravel.health.system.NoticeModel;
import com.torravel.health.system.mapper.NoticeModelMapper;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class NoticeCase extends BizCase {

    NoticeRepository noticeRepository = new NoticeRepositoryImpl();
    CurUser curUser = CurUser.INSTANCE;
    NoticeModelMapper noticeModelMapper = new NoticeModelMapper();

    /**
     * 通知小红点
     */
    public int getNoticeFlag() {
        List<NoticeModel> localNotice = getLocalNotice();
        return getNoticeFlag(localNotice);
    }

    /**
     * Returns how many notices need action when there is at least one; otherwise 0 if some other
     * notice is unread, and -1 if none is. Example: [needs action, unread, read] gives 1; [unread,
     * read] gives 0; [read] gives -1; an empty list gives -1. An unread notice that also needs
     * action is counted only as needing action, because of the else-if.
     */
    int getNoticeFlag(List<NoticeModel> models) {
        int result = 0;
        int haveNoticeCount = 0;
        boolean haveUnReadNotice = false;
        for (NoticeModel model : models) {
            if (model.needOperate()) {
                haveNoticeCount++;
            } else if (model.unread()) {
                haveUnReadNotice = true;
            }
        }
        if (haveNoticeCount > 0) {
            result = haveNoticeCount;
        } else if (!haveUnReadNotice) {
            result = -1;
        }
        return result;
    }

    public void synNoticeStatus() {
        // Requests the master user's unread notices with a second argument of 0. The reply goes
        // through the same badge rule and is broadcast as the notice_flag extra; the list itself
        // is not stored here.
        prepareThread(noticeRepository.getUnreadNoticeList(curUser.getMasterUser().serverId, 0))
                .subscribe(new DefaultSubscriber<List<Notice>>() {
                    @Override
                    public void onNext(List<Notice> notices) {
                        List<NoticeModel> models = noticeModelMapper.transform(notices);
                        Intent intent = new Intent("notice_update");
                        intent.putExtra("notice_flag", getNoticeFlag(models));
                        BaseApplication.getAppContext().sendBroadcast(intent);
                    }
                });
    }

    public List<NoticeModel> getLocalNotice() {
        List<Notice> noticeList = noticeRepository.getLocalNoticeList();
        return noticeModelMapper.transform(noticeList);
    }

    /**
     * 获取发送请求的user信息
     */
    public Observable<UserModel> getUserInfoForUserRequest(NoticeModel noticeModel) {
        // Calls viewNotice with the master user's id and the notice's serverId, then maps the
        // reply to the requesting user's profile.
        return prepareThread(noticeRepository.viewNotice(curUser.getMasterUser().serverId, noticeModel.serverId)
                .map(new Func1<JsonObject, UserModel>() {
                    @Override
                    public UserModel call(JsonObject jsonObject) {
                        UserModel userModel = new UserModel();
                        userModel.avatar = jsonObject.get("avatar").getAsString();
                        userModel.accountName = jsonObject.get("account_name").getAsString();
                        // gender is read as a byte and birthday is parsed with DateUtils' default
                        // pattern. Every key here is required, and a missing one makes the map
                        // step throw.
                        userModel.gender = jsonObject.get("gender").getAsByte();
                        userModel.serverId = jsonObject.get("user_id").getAsLong();
                        userModel.level = jsonObject.get("grade_level").getAsInt();
                        userModel.height = jsonObject.get("height").getAsInt();
                        userModel.birthday = DateUtils.stringToDate(jsonObject.get("birthday").getAsString());
                        return userModel;
                    }
                }));
    }

    public Observable<JsonObject> getCircleModel(int requestId, long noticeId) {
        return prepareThread(noticeRepository.getCircleModel(requestId, noticeId));
    }

    /**
     * 删除服务器的消息
     */
    public Observable<JsonObject> deleteNotice(long noticeId) {
        // Deletes only on the server; the local copy is removed separately through
        // deleteLocalNotice.
        return prepareThread(noticeRepository.deleteNotice(curUser.getMasterUser().serverId, noticeId));
    }

    /**
     * 删除本地的消息
     */
    public void deleteLocalNotice(String noticeIds) {
        // The ids arrive as a single string in whatever format the repository expects.
        noticeRepository.deleteLocalNotice(noticeIds);
    }

    /**批量删除需要操作的消息 */
    public Observable<Object> deleteOperateNotice(List<NoticeModel> operateNoticeList) {
        ArrayList<String> deleteServerId = new ArrayList<>(operateNoticeList.size());
        for (NoticeModel operateNoticeModel : operateNoticeList) {
        }
        return prepareThread(noticeRepository.deleteOperateNotice(deleteServerId));
    }


    public void updateReadNoticeList() {
        noticeRepository.updateReadNoticeList();
    }

    public void updateNeedOperateNotice(long serverId) {
        noticeRepository.updateNeedOperateNotice(serverId);
    }
}
