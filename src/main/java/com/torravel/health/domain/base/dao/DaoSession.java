/*
 * Gives one unit of work its own set of twenty-three DAOs, each with a private entity cache, over
 * the database that DaoMaster opened. The constructor works in three passes that must stay in this
 * order. First it clones each template DaoConfig from the master's map and sets its identity
 * scope. Then it builds each DAO on its cloned config with a reference to this session, and
 * finally it registers each DAO under its entity class. The configs stay in fields so that clear
 * can empty every cache later, and sessions from the same master share the database but not their
 * caches.
 */
package com.torravel.health.domain.base.dao;

import android.database.sqlite.SQLiteDatabase;

import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.TopicImage;
import com.torravel.health.domain.airhealth.TopicPraiseUser;
import com.torravel.health.domain.airhealth.TopicReply;
import com.torravel.health.domain.airhealth.dao.CircleDao;
import com.torravel.health.domain.airhealth.dao.TopicDao;
import com.torravel.health.domain.airhealth.dao.TopicImageDao;
import com.torravel.health.domain.airhealth.dao.TopicPraiseUserDao;
import com.torravel.health.domain.airhealth.dao.TopicReplyDao;
import com.torravel.health.domain.chart.ChartData;
import com.torravel.health.domain.chart.dao.ChartDataDao;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodMaterial;
import com.torravel.health.domain.food.FoodNutrition;
import com.torravel.health.domain.food.dao.FoodDao;
import com.torravel.health.domain.food.dao.FoodMaterialDao;
import com.torravel.health.domain.food.dao.FoodNutritionDao;
import com.torravel.health.domain.measure.BuyIndicatorData;
import com.torravel.health.domain.measure.DeviceInfo;
import com.torravel.health.domain.measure.TorraVelDevice;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.UnknowData;
import com.torravel.health.domain.measure.dao.BuyIndicatorDataDao;
import com.torravel.health.domain.measure.dao.DeviceInfoDao;
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.health.domain.measure.dao.MeasuredDataDao;
import com.torravel.health.domain.measure.dao.UnknowDataDao;
import com.torravel.health.domain.mooddiary.DiaryImage;
import com.torravel.health.domain.mooddiary.MoodDiary;
import com.torravel.health.domain.mooddiary.dao.DiaryImageDao;
import com.torravel.health.domain.mooddiary.dao.MoodDiaryDao;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.domain.system.Notice;
import com.torravel.health.domain.system.dao.IndividualColorDataDao;
import com.torravel.health.domain.system.dao.NoticeDao;
import com.torravel.health.domain.user.TorraVelMission;
import com.torravel.health.domain.user.User;
import com.torravel.health.domain.user.UserGroup;
import com.torravel.health.domain.user.dao.TorraVelMissionDao;
import com.torravel.health.domain.user.dao.UserDao;
import com.torravel.health.domain.user.dao.UserGroupDao;
import com.torravel.health.domain.wrist.WristBandInfo;
import com.torravel.health.domain.wrist.WristData;
import com.torravel.health.domain.wrist.dao.WristBandInfoDao;
import com.torravel.health.domain.wrist.dao.WristDataDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding all DAOs of the schema.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's templates. Each copy owns the identity scope its DAO
     * caches entities in, and clear empties these scopes.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig torraVelDeviceDaoConfig;
    private final DaoConfig circleDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig chartDataDaoConfig;
    private final DaoConfig measuredDataDaoConfig;
    private final DaoConfig foodNutritionDaoConfig;
    private final DaoConfig foodMaterialDaoConfig;
    private final DaoConfig foodDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig noticeDaoConfig;
    private final DaoConfig moodDiaryDaoConfig;
    private final DaoConfig diaryImageDaoConfig;
    private final DaoConfig topicImageDaoConfig;
    private final DaoConfig topicPraiseUserDaoConfig;
    private final DaoConfig topicReplyDaoConfig;
    private final DaoConfig torraVelMissionDaoConfig;
    private final DaoConfig userGroupDaoConfig;
    private final DaoConfig individualColorDataDaoConfig;
    private final DaoConfig buyIndicatorDataDaoConfig;
    private final DaoConfig unknowDataDaoConfig;
    private final DaoConfig wristDataDaoConfig;
    private final DaoConfig wristBandInfoDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call on this session
     * returns the same DAO instance.
     */
    private final UserDao userDao;
    private final TorraVelDeviceDao torraVelDeviceDao;
    private final CircleDao circleDao;
    private final TopicDao topicDao;
    private final ChartDataDao chartDataDao;
    private final MeasuredDataDao measuredDataDao;
    private final FoodNutritionDao foodNutritionDao;
    private final FoodMaterialDao foodMaterialDao;
    private final FoodDao foodDao;
    private final DeviceInfoDao deviceInfoDao;
    private final NoticeDao noticeDao;
    private final MoodDiaryDao moodDiaryDao;
    private final DiaryImageDao diaryImageDao;
    private final TopicImageDao topicImageDao;
    private final TopicPraiseUserDao topicPraiseUserDao;
    private final TopicReplyDao topicReplyDao;
    private final TorraVelMissionDao torraVelMissionDao;
    private final UserGroupDao userGroupDao;
    private final IndividualColorDataDao individualColorDataDao;
    private final BuyIndicatorDataDao buyIndicatorDataDao;
    private final UnknowDataDao unknowDataDao;
    private final WristDataDao wristDataDao;
    private final WristBandInfoDao wristBandInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the twenty-three DAO classes, keyed by class as
     * DaoMaster registers them. A missing key gives null, and the clone that follows throws
     * NullPointerException before any DAO exists. The one type is applied alike to every entity.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in AbstractDaoSession, whose generic entity methods run their SQL on
        // it.
        super(db);

        // The clone is the config this session then changes through initIdentityScope, so the
        // master's template stays untouched for every later session built from the same map.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // With the Session type this sets up a key-to-object cache for User rows. For example,
        // loading key 5 twice returns one object until clear runs. It must run before the DAO
        // below is built, since the DAO reads the scope from its config when it is constructed.
        userDaoConfig.initIdentityScope(type);

        // Each pair of lines from here on repeats the same clone-then-scope step for one more DAO
        // class. When adding or removing an entity, keep this pass, the next two passes, the
        // fields and clear in matching sets.
        torraVelDeviceDaoConfig = daoConfigMap.get(TorraVelDeviceDao.class).clone();
        torraVelDeviceDaoConfig.initIdentityScope(type);

        circleDaoConfig = daoConfigMap.get(CircleDao.class).clone();
        circleDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        chartDataDaoConfig = daoConfigMap.get(ChartDataDao.class).clone();
        chartDataDaoConfig.initIdentityScope(type);

        measuredDataDaoConfig = daoConfigMap.get(MeasuredDataDao.class).clone();
        measuredDataDaoConfig.initIdentityScope(type);

        foodNutritionDaoConfig = daoConfigMap.get(FoodNutritionDao.class).clone();
        foodNutritionDaoConfig.initIdentityScope(type);

        foodMaterialDaoConfig = daoConfigMap.get(FoodMaterialDao.class).clone();
        foodMaterialDaoConfig.initIdentityScope(type);

        foodDaoConfig = daoConfigMap.get(FoodDao.class).clone();
        foodDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        moodDiaryDaoConfig = daoConfigMap.get(MoodDiaryDao.class).clone();
        moodDiaryDaoConfig.initIdentityScope(type);

        diaryImageDaoConfig = daoConfigMap.get(DiaryImageDao.class).clone();
        diaryImageDaoConfig.initIdentityScope(type);

        topicImageDaoConfig = daoConfigMap.get(TopicImageDao.class).clone();
        topicImageDaoConfig.initIdentityScope(type);

        topicPraiseUserDaoConfig = daoConfigMap.get(TopicPraiseUserDao.class).clone();
        topicPraiseUserDaoConfig.initIdentityScope(type);

        topicReplyDaoConfig = daoConfigMap.get(TopicReplyDao.class).clone();
        topicReplyDaoConfig.initIdentityScope(type);

        torraVelMissionDaoConfig = daoConfigMap.get(TorraVelMissionDao.class).clone();
        torraVelMissionDaoConfig.initIdentityScope(type);

        userGroupDaoConfig = daoConfigMap.get(UserGroupDao.class).clone();
        userGroupDaoConfig.initIdentityScope(type);

        individualColorDataDaoConfig = daoConfigMap.get(IndividualColorDataDao.class).clone();
        individualColorDataDaoConfig.initIdentityScope(type);

        buyIndicatorDataDaoConfig = daoConfigMap.get(BuyIndicatorDataDao.class).clone();
        buyIndicatorDataDaoConfig.initIdentityScope(type);

        unknowDataDaoConfig = daoConfigMap.get(UnknowDataDao.class).clone();
        unknowDataDaoConfig.initIdentityScope(type);

        wristDataDaoConfig = daoConfigMap.get(WristDataDao.class).clone();
        wristDataDaoConfig.initIdentityScope(type);

        wristBandInfoDaoConfig = daoConfigMap.get(WristBandInfoDao.class).clone();
        wristBandInfoDaoConfig.initIdentityScope(type);

        // Second pass: each DAO gets its own cloned config, which holds the table metadata and the
        // scope, plus this session as its owner. Building a DAO from another session's config
        // would make two sessions share one cache.
        userDao = new UserDao(userDaoConfig, this);
        torraVelDeviceDao = new TorraVelDeviceDao(torraVelDeviceDaoConfig, this);
        circleDao = new CircleDao(circleDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        chartDataDao = new ChartDataDao(chartDataDaoConfig, this);
        measuredDataDao = new MeasuredDataDao(measuredDataDaoConfig, this);
        foodNutritionDao = new FoodNutritionDao(foodNutritionDaoConfig, this);
        foodMaterialDao = new FoodMaterialDao(foodMaterialDaoConfig, this);
        foodDao = new FoodDao(foodDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        moodDiaryDao = new MoodDiaryDao(moodDiaryDaoConfig, this);
        diaryImageDao = new DiaryImageDao(diaryImageDaoConfig, this);
        topicImageDao = new TopicImageDao(topicImageDaoConfig, this);
        topicPraiseUserDao = new TopicPraiseUserDao(topicPraiseUserDaoConfig, this);
        topicReplyDao = new TopicReplyDao(topicReplyDaoConfig, this);
        torraVelMissionDao = new TorraVelMissionDao(torraVelMissionDaoConfig, this);
        userGroupDao = new UserGroupDao(userGroupDaoConfig, this);
        individualColorDataDao = new IndividualColorDataDao(individualColorDataDaoConfig, this);
        buyIndicatorDataDao = new BuyIndicatorDataDao(buyIndicatorDataDaoConfig, this);
        unknowDataDao = new UnknowDataDao(unknowDataDaoConfig, this);
        wristDataDao = new WristDataDao(wristDataDaoConfig, this);
        wristBandInfoDao = new WristBandInfoDao(wristBandInfoDaoConfig, this);

        // Third pass: maps each entity class to its DAO so that inherited generic calls taking
        // only an entity or an entity class, such as insert or load, can find the right DAO. An
        // entity class left out here makes those calls fail while its getter still works.
        registerDao(User.class, userDao);
        registerDao(TorraVelDevice.class, torraVelDeviceDao);
        registerDao(Circle.class, circleDao);
        registerDao(Topic.class, topicDao);
        registerDao(ChartData.class, chartDataDao);
        registerDao(MeasuredData.class, measuredDataDao);
        registerDao(FoodNutrition.class, foodNutritionDao);
        registerDao(FoodMaterial.class, foodMaterialDao);
        registerDao(Food.class, foodDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(Notice.class, noticeDao);
        registerDao(MoodDiary.class, moodDiaryDao);
        registerDao(DiaryImage.class, diaryImageDao);
        registerDao(TopicImage.class, topicImageDao);
        registerDao(TopicPraiseUser.class, topicPraiseUserDao);
        registerDao(TopicReply.class, topicReplyDao);
        registerDao(TorraVelMission.class, torraVelMissionDao);
        registerDao(UserGroup.class, userGroupDao);
        registerDao(IndividualColorData.class, individualColorDataDao);
        registerDao(BuyIndicatorData.class, buyIndicatorDataDao);
        registerDao(UnknowData.class, unknowDataDao);
        registerDao(WristData.class, wristDataDao);
        registerDao(WristBandInfo.class, wristBandInfoDao);
    }
    
    /**
     * Empties each of the twenty-three entity caches of this session without touching the
     * database. The next load of any key reads the row again and builds a new object. Objects
     * handed out earlier stay usable but are no longer the cached instances, which matters after
     * other sessions or raw SQL have changed rows this session had already loaded.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        torraVelDeviceDaoConfig.getIdentityScope().clear();
        circleDaoConfig.getIdentityScope().clear();
        topicDaoConfig.getIdentityScope().clear();
        chartDataDaoConfig.getIdentityScope().clear();
        measuredDataDaoConfig.getIdentityScope().clear();
        foodNutritionDaoConfig.getIdentityScope().clear();
        foodMaterialDaoConfig.getIdentityScope().clear();
        foodDaoConfig.getIdentityScope().clear();
        deviceInfoDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
        moodDiaryDaoConfig.getIdentityScope().clear();
        diaryImageDaoConfig.getIdentityScope().clear();
        topicImageDaoConfig.getIdentityScope().clear();
        topicPraiseUserDaoConfig.getIdentityScope().clear();
        topicReplyDaoConfig.getIdentityScope().clear();
        torraVelMissionDaoConfig.getIdentityScope().clear();
        userGroupDaoConfig.getIdentityScope().clear();
        individualColorDataDaoConfig.getIdentityScope().clear();
        buyIndicatorDataDaoConfig.getIdentityScope().clear();
        unknowDataDaoConfig.getIdentityScope().clear();
        wristDataDaoConfig.getIdentityScope().clear();
        // A DAO built in the constructor but left out of this list would keep returning its old
        // cached objects after clear.
        wristBandInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO built for this session. Two sessions give two different DAO
     * objects, with separate caches, over the same tables.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public TorraVelDeviceDao getTorraVelDeviceDao() {
        return torraVelDeviceDao;
    }

    public CircleDao getCircleDao() {
        return circleDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public ChartDataDao getChartDataDao() {
        return chartDataDao;
    }

    public MeasuredDataDao getMeasuredDataDao() {
        return measuredDataDao;
    }

    public FoodNutritionDao getFoodNutritionDao() {
        return foodNutritionDao;
    }

    public FoodMaterialDao getFoodMaterialDao() {
        return foodMaterialDao;
    }

    public FoodDao getFoodDao() {
        return foodDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public MoodDiaryDao getMoodDiaryDao() {
        return moodDiaryDao;
    }

    public DiaryImageDao getDiaryImageDao() {
        return diaryImageDao;
    }

    public TopicImageDao getTopicImageDao() {
        return topicImageDao;
    }

    public TopicPraiseUserDao getTopicPraiseUserDao() {
        return topicPraiseUserDao;
    }

    public TopicReplyDao getTopicReplyDao() {
        return topicReplyDao;
    }

    public TorraVelMissionDao getTorraVelMissionDao() {
        return torraVelMissionDao;
    }

    public UserGroupDao getUserGroupDao() {
        return userGroupDao;
    }

    public IndividualColorDataDao getIndividualColorDataDao() {
        return individualColorDataDao;
    }

    public BuyIndicatorDataDao getBuyIndicatorDataDao() {
        return buyIndicatorDataDao;
    }

    public UnknowDataDao getUnknowDataDao() {
        return unknowDataDao;
    }

    public WristDataDao getWristDataDao() {
        return wristDataDao;
    }

    public WristBandInfoDao getWristBandInfoDao() {
        return wristBandInfoDao;
    }

}
