/*
 * Fetches one user's diary list from DiaryRepository, maps it into DiaryModel objects, and returns
 * the Observable through prepareThread.
 */
package com.torravel.health.mooddiary.bizcase

import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.mooddiary.repository.DiaryRepository
import com.torravel.health.mooddiary.mapper.DiaryModelMapper
import com.torravel.health.mooddiary.model.DiaryModel
import rx.Observable

object GetDiaryListCase : BizCase() {
    internal var diaryModelMapper: DiaryModelMapper = DiaryModelMapper()

    fun getDiaryList(userId: Long): Observable<List<DiaryModel>> {
        // transform is applied once to the whole fetched data, not item by item.
        return prepareThread(DiaryRepository.getDiaryList(userId).map({data -> diaryModelMapper.transform(data) }))
    }
}
