/*
 * Wraps the diary API calls in Observables and turns some of the responses into MoodDiary objects.
 * The list call maps the "diaries" array through the shared parser. Add and edit write the ids the
 * server assigns back onto the diary the caller passed in, and emit that same object. Delete and
 * share hand the raw JSON response through unchanged. An exception inside a mapping function
 * reaches subscribers as an RxJava error, not as a value.
 */
package com.torravel.health.domain.mooddiary.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torravel.health.domain.config.HttpClientManager
import com.torravel.health.domain.config.RequestParams
import com.torravel.health.domain.mooddiary.MoodDiary
import com.torravel.health.domain.mooddiary.api.MoodDiaryApi
import com.torravel.health.domain.mooddiary.api.impl.MoodDiaryApiImpl
import com.torravel.health.domain.mooddiary.json.MoodDiaryParser
import rx.Observable
import rx.functions.Func1

object MoodDiaryRepository {

    /**
     * Built once, on first use of this object, and shared by every call.
     */
    private val diaryApi: MoodDiaryApi = MoodDiaryApiImpl(HttpClientManager.getInstance())
    /**
     * Public, and read by DiaryListFunc on each list response, so every list call goes through
     * this one parser instance.
     */
    val diaryCache = MoodDiaryParser()

    fun getDiaryList(userId: Long): Observable<List<MoodDiary>> {
        return diaryApi.getDiaryList(userId).map(DiaryListFunc())
    }

    fun addDiary(params: RequestParams, diary: MoodDiary): Observable<MoodDiary> {
        return diaryApi.addDiary(params).map(AddDiaryFunc(diary))
    }

    fun editDiary(params: RequestParams, diary: MoodDiary): Observable<MoodDiary> {
        return diaryApi.editDiary(params).map(EditDiaryFunc(diary))
    }

    fun deleteDiary(serverId: Long): Observable<JsonObject> {
        return  diaryApi.deleteDiary(serverId)
    }

    fun shareDiary(params: RequestParams): Observable<JsonObject> {
        return diaryApi.shareDiary(params)
    }

    private class DiaryListFunc : Func1<JsonObject, List<MoodDiary>> {
        override fun call(result: JsonObject): List<MoodDiary> {
            return result.getAsJsonArray("diaries").toDiaryList()
        }

        private fun JsonArray.toDiaryList(): List<MoodDiary> {
            return diaryCache.parse(this)
        }
    }

    private class AddDiaryFunc constructor(private val diary: MoodDiary) : Func1<JsonObject, MoodDiary> {
        override fun call(result: JsonObject): MoodDiary {
            return result.applyServerIds()
        }

        private fun JsonObject.applyServerIds(): MoodDiary {
            // Only the first entry of "diary_ids" is read. An empty array makes get(0) throw,
            // which turns into an error on the Observable.
            val diaryIdItem = getAsJsonArray("diary_ids")[0].asJsonObject
            diary.diaryId = diaryIdItem["diary_id"].asLong

            val diaryImageIds = diaryIdItem.getAsJsonArray("diary_image_ids")
            // Only images whose id is still 0 take a server id, in list order. Example: image ids
            // [0, 17, 0] with server ids [51, 52] become [51, 17, 52]. Fewer server ids than
            // zero-id images makes the indexing throw.
            var imageIdIdx = 0
            diary.images.forEach { image ->
                if (image.diaryImageId == 0L) {
                    image.diaryImageId = diaryImageIds[imageIdIdx].asLong
                    imageIdIdx++
                }
            }

            return diary
        }
    }

    private class EditDiaryFunc constructor(private val diary: MoodDiary) : Func1<JsonObject, MoodDiary> {
        override fun call(result: JsonObject): MoodDiary {
            return result.applyServerIds()
        }

        private fun JsonObject.applyServerIds(): MoodDiary {
            // Same steps as AddDiaryFunc: images that already have ids keep them, and only newly
            // attached ones are filled.
            val diaryIdItem = getAsJsonArray("diary_ids")[0].asJsonObject
            diary.diaryId = diaryIdItem["diary_id"].asLong

            val diaryImageIds = diaryIdItem.getAsJsonArray("diary_image_ids")
            var imageIdIdx = 0
            diary.images.forEach { image ->
                if (image.diaryImageId == 0L) {
                    image.diaryImageId = diaryImageIds[imageIdIdx].asLong
                    imageIdIdx++
                }
            }

            return diary
        }
    }
}
