/*
 * Loads a club's diary list from DiaryRepository, converts the result with this object's
 * MoodDiaryMapper into MoodDiary models, and returns it through the schedule() chain inherited
 * from ScheduledPresenter.
 */
package com.torravel.health.mooddiary.service

import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.domain.mooddiary.repository.DiaryRepository
import com.torravel.health.mooddiary.mapper.MoodDiaryMapper
import com.torravel.health.mooddiary.model.MoodDiary
import rx.Observable

/**
 * 日志列表相关的 api 操作，分层中的 service 层
 */
object MoodDiaryListService: ScheduledPresenter() {

    val diaryStore = MoodDiaryMapper()

    /**
     * 加载日志列表
     */
    fun queryDiaries(clubId: Long): Observable<List<MoodDiary>> {
        return DiaryRepository.getDiaryList(clubId).map {
            diaryStore.transform(it)
        }.schedule()
    }
}
