/*
 * Stores the joined circles through CircleDao: saving replaces every row with the given list, and
 * reading maps each stored entity back to CircleModel.
 */
package com.torravel.health.airhealth.store

import com.torravel.health.airhealth.mapper.CircleModelMapper
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.domain.airhealth.dao.CircleDao
import com.torravel.health.domain.base.dao.DbHelper

object CircleDb {
    val circleDao: CircleDao by lazy {
        DbHelper.daoSession.circleDao
    }

    val mapper: CircleModelMapper by lazy {
        CircleModelMapper()
    }

    /**
     * 保存已加入的圈子列表，替换原有数据
     */
    fun saveJoinedCircleList(circleList: List<CircleModel>) {
        val entityList = circleList.map { it.getEntity() }
        // Clearing first makes a save replace rather than merge; an empty list leaves the table
        // empty.
        circleDao.deleteAll()
        circleDao.insertInTx(entityList)
    }

    fun getCircleList(): List<CircleModel> {
        // A null from loadAll counts as no rows.
        val list = circleDao.loadAll() ?: emptyList()
        return list.map { mapper.transform(it) }
    }
}
