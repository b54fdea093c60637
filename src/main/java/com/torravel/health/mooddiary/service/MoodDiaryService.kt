/*
 * Wraps DiaryRepository calls to add, edit, delete and share one diary, passing each returned
 * Observable through schedule() from ScheduledPresenter. Add and edit build both request params
 * and a domain object from the same MoodDiary with one mapper, then map the repository's reply
 * back to a MoodDiary. Delete and share return the raw JsonObject unmapped.
 */
package com.torravel.health.mooddiary.service

import com.google.gson.JsonObject
import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.domain.mooddiary.repository.DiaryRepository
import com.torravel.health.mooddiary.mapper.MoodDiaryMapper
import com.torravel.health.mooddiary.model.MoodDiary
import com.torravel.health.user.model.UserManager
import rx.Observable

/**
 * 日志相关的 api 操作，分层中的 service 层
 */
object MoodDiaryService: ScheduledPresenter() {

    val diaryStore = MoodDiaryMapper()

    /**
     * 添加日志
     */
    fun addDiary(diaryModel: MoodDiary): Observable<MoodDiary> {
        val params = diaryStore.toRequestParams(diaryModel)
        val moodDiary = diaryStore.toDomain(diaryModel)
        return DiaryRepository.addDiary(params, moodDiary).map {
            diaryStore.transform(it)
        }.schedule()
    }

    /**
     * 修改日志
     */
    fun editDiary(diaryModel: MoodDiary): Observable<MoodDiary> {
        val params = diaryStore.toRequestParams(diaryModel)
        val moodDiary = diaryStore.toDomain(diaryModel)
        return DiaryRepository.editDiary(params, moodDiary).map {
            diaryStore.transform(it)
        }.schedule()
    }

    /**
     * 删除日志
     */
    fun deleteDiary(diaryModel: MoodDiary): Observable<JsonObject> {
        // Only diaryId is sent, and the rest of the model is ignored.
        return DiaryRepository.deleteDiary(diaryModel.diaryId).schedule()
    }

    /**
     * 分享日志到圈子
     */
    fun queryClubDiaries(diaryModel: MoodDiary, clubId: Long): Observable<JsonObject> {
        val params = diaryModel.toAssociateParams()
        // The !! throws a NullPointerException when UserManager has no master user, so sharing
        // requires one to be set.
        params.put("user_id", UserManager.getMasterUser()!!.userId)
        params.put("club_id", clubId)
        return DiaryRepository.shareDiary(params).schedule()
    }

}
