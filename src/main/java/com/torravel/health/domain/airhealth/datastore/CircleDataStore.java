/*
 * Provides read, write and bulk-replace access to stored circles through the greenDAO CircleDao
 * taken from the shared DbHelper session. Rows with CircleType 2 form one set (community) and
 * every other type forms the "my circle" set, and each bulk put clears only its own set before
 * inserting. The prepared queries are built once per instance and bound to the calling thread on
 * each use.
 */
package com.torravel.health.domain.airhealth.datastore;

import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.airhealth.dao.CircleDao;
import com.torravel.health.domain.base.dao.DbHelper;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

import java.util.List;

public class CircleDataStore {
  /**
   * Read when the object is built, so DbHelper.daoSession must already exist; it must stay
   * declared before the query fields, which are built from it.
   */
  CircleDao circleDao = DbHelper.daoSession.getCircleDao();
  private DeleteQuery<Circle> deleteAllMyCircleQuery = circleDao.queryBuilder().where(CircleDao.Properties.CircleType.notEq(2)).buildDelete();
  private DeleteQuery<Circle> deleteAllCommunityQuery = circleDao.queryBuilder().where(CircleDao.Properties.CircleType.eq(2)).buildDelete();
  private Query<Circle> getAllMyCircleQuery = circleDao.queryBuilder().where(CircleDao.Properties.CircleType.notEq(2)).build();

  public CircleDataStore() {
  }

  public Circle get(long id) {
    return circleDao.load(id);
  }

  public Circle get(String circleId) {
    // Looks up by circle code rather than primary key, returning null when no row matches.
    return circleDao.queryBuilder().where(CircleDao.Properties.CircleCode.eq(circleId)).limit(1).unique();
  }


  public void put(Circle circle) {
    circleDao.insertOrReplace(circle);
  }

  public void putAllMyCircle(List<Circle> circles) {
    // Cached entities stay attached after the delete, then the whole list is inserted in one
    // transaction.
    deleteAllMyCircleQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
    circleDao.insertInTx(circles);
  }

  public void putAllCommunity(List<Circle> circles) {
    deleteAllCommunityQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
    circleDao.insertInTx(circles);
  }

  public List<Circle> getAllMyCircle() {
    return getAllMyCircleQuery.forCurrentThread().list();
  }

  /**
   * 获取独练圈
   */
  public List<Circle> getAloneCircles() {
    // Type 1 with category 0; unlike the cached queries, this builds a fresh query on every call.
    return circleDao.queryBuilder().where(CircleDao.Properties.CircleType.eq(1), CircleDao.Properties.CircleCategory.eq(0)).build().forCurrentThread().list();
  }

  public void deleteCircle(long circleId){
    circleDao.deleteByKey(circleId);
  }

}
