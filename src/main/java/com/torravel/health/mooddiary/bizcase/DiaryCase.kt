/*
 * Turns a DiaryModel into request parameters and an entity, passes both to DiaryRepository to add
 * or edit, and maps the returned data back into a DiaryModel. Delete sends only the server id, and
 * share sends the model's share parameters; both return the raw JsonObject. Every Observable goes
 * through prepareThread from BizCase before it is returned.
 */
package com.torravel.health.mooddiary.bizcase

import com.google.gson.JsonObject
import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.mooddiary.repository.DiaryRepository
import com.torravel.health.mooddiary.mapper.DiaryModelMapper
import com.torravel.health.mooddiary.model.DiaryModel
import com.torravel.health.user.model.CurUser
import rx.Observable

object DiaryCase : BizCase() {

    /**
     * One mapper is shared by every call on this singleton; because it is an internal var,
     * replacing it changes the mapping for all callers.
     */
    internal var diaryModelMapper: DiaryModelMapper = DiaryModelMapper()

    fun addDiary(diaryModel: DiaryModel): Observable<DiaryModel> {
        val uploadAjax = diaryModelMapper.transformToAjaxParams(diaryModel)
        val diary = diaryModelMapper.transformToEntity(diaryModel)
        val result = DiaryRepository.addDiary(uploadAjax, diary)
        return prepareThread(result.map({data -> diaryModelMapper.transform(data)}))
    }

    fun editDiary(diaryModel: DiaryModel): Observable<DiaryModel> {
        val uploadAjax = diaryModelMapper.transformToAjaxParams(diaryModel)
        val diary = diaryModelMapper.transformToEntity(diaryModel)
        val result = DiaryRepository.editDiary(uploadAjax, diary)
        return prepareThread(result.map({data -> diaryModelMapper.transform(data)}))
    }

    fun deleteDiary(diaryModel: DiaryModel): Observable<JsonObject> {
        return prepareThread(DiaryRepository.deleteDiary(diaryModel.serverId))
    }

    fun shareDiary(diaryModel: DiaryModel, circleId: Long): Observable<JsonObject> {
        val shareAjax = diaryModel.shareDiaryAjax
        // The !! throws when CurUser.masterUser is null, so sharing needs a master user set.
        shareAjax.put("user_id", CurUser.masterUser!!.serverId)
        shareAjax.put("club_id", circleId)
        return prepareThread(DiaryRepository.shareDiary(shareAjax))
    }
}
