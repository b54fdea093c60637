/*
 * Replaces and reads the stored circle list: a new list wipes the old rows before insertion, and
 * loading maps rows back to CircleModel through the lazily created dao and mapper.
 */
package com.torravel.health.airhealth.store

import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.airhealth.mapper.CircleModelMapper
import com.torravel.health.domain.airhealth.dao.CircleDao
import com.torravel.health.domain.session.DatabaseManager

/**
 * 话题栏目后台存储类
 */
object CircleStore {

    /**
     * 栏目数据表的数据库操作 dao
     */
    val circleDao: CircleDao by lazy { DatabaseManager.getInstance().circleDao }

    /**
     * 话题栏目数据实体与 model 转换类
     */
    val mapper: CircleModelMapper by lazy { CircleModelMapper() }

    /**
     * 删除并替换栏目数据
     */
    fun replaceCircles(circleList: List<CircleModel>) {
        // Mapping happens before the delete, so a failing conversion leaves the old rows
        // untouched.
        val circles = circleList.map { it.toDomainModel() }
        // An empty input list just clears the table.
        circleDao.deleteAll()
        circleDao.insertInTx(circles)
    }

    /**
     * 加载栏目数据
     */
    fun loadCircles(): List<CircleModel> {
        // A null from loadAll becomes an empty list, so callers never receive null.
        return circleDao.loadAll()?.map { mapper.toCircleModel(it) } ?: listOf()
    }
}
