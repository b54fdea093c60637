/*
 * Builds one greenDAO session over an SQLiteDatabase. For each of its 22 DAO types it clones the
 * shared DaoConfig from the supplied map, gives the clone an identity scope of the requested type,
 * creates the DAO on that config with this session, and registers it for an entity class. Because
 * the configs are cloned, the identity caches belong to this session alone, and
 * clearIdentityScopes empties only them. Getters expose 20 of the DAOs; topicPraiseUserDao and
 * unknowDataDao are reached only through the entity-class registration.
 */
package com.torravel.health.domain.session;

import android.database.sqlite.SQLiteDatabase;

import com.torravel.health.domain.airhealth.Club;
import com.torravel.health.domain.airhealth.Message;
import com.torravel.health.domain.airhealth.Reply;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.TopicImage;
import com.torravel.health.domain.airhealth.dao.CircleDao;
import com.torravel.health.domain.airhealth.dao.TopicDao;
import com.torravel.health.domain.airhealth.dao.TopicImageDao;
import com.torravel.health.domain.airhealth.dao.TopicPraiseUserDao;
import com.torravel.health.domain.airhealth.dao.TopicReplyDao;
import com.torravel.health.domain.chart.ChartData;
import com.torravel.health.domain.chart.dao.ChartDataDao;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodDetail;
import com.torravel.health.domain.food.FoodMaterial;
import com.torravel.health.domain.food.dao.FoodDao;
import com.torravel.health.domain.food.dao.FoodMaterialDao;
import com.torravel.health.domain.food.dao.FoodNutritionDao;
import com.torravel.health.domain.measure.DeviceInfo;
import com.torravel.health.domain.measure.MeasureItem;
import com.torravel.health.domain.measure.MeasureRecord;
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
import com.torravel.health.domain.user.UserNotice;
import com.torravel.health.domain.user.UserProfile;
import com.torravel.health.domain.user.UserTag;
import com.torravel.health.domain.user.dao.TorraVelMissionDao;
import com.torravel.health.domain.user.dao.UserDao;
import com.torravel.health.domain.user.dao.UserGroupDao;
import com.torravel.health.domain.wrist.WristData;
import com.torravel.health.domain.wrist.dao.WristDataDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each holds this session's identity scope for one
     * table.
     */
    private final DaoConfig userConfig;
    private final DaoConfig torraVelDeviceConfig;
    private final DaoConfig circleConfig;
    private final DaoConfig topicConfig;
    private final DaoConfig chartDataConfig;
    private final DaoConfig measuredDataConfig;
    private final DaoConfig foodNutritionConfig;
    private final DaoConfig foodMaterialConfig;
    private final DaoConfig foodConfig;
    private final DaoConfig deviceInfoConfig;
    private final DaoConfig noticeConfig;
    private final DaoConfig moodDiaryConfig;
    private final DaoConfig diaryImageConfig;
    private final DaoConfig topicImageConfig;
    private final DaoConfig topicPraiseUserConfig;
    private final DaoConfig topicReplyConfig;
    private final DaoConfig torraVelMissionConfig;
    private final DaoConfig userGroupConfig;
    private final DaoConfig individualColorDataConfig;
    private final DaoConfig buyIndicatorDataConfig;
    private final DaoConfig unknowDataConfig;
    private final DaoConfig wristDataConfig;

    /**
     * One DAO per config above, each built on the matching config and bound to this session.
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

    /**
     * daoConfigMap must hold an entry for every DAO class used below; a missing one makes get
     * return null and the clone call throw NullPointerException. The same type is applied to all
     * 22 scopes.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in AbstractDaoSession before any DAO is made.
        super(db);

        // Cloning leaves the shared map's config untouched, so other sessions built from the same
        // map get their own identity caches.
        userConfig = daoConfigMap.get(UserDao.class).clone();
        // The scope must exist before the DAO is constructed, because a greenDAO DAO takes its
        // identity scope from the config when it is created; moving this after the DAO line would
        // leave that DAO without caching.
        userConfig.initIdentityScope(type);

        torraVelDeviceConfig = daoConfigMap.get(TorraVelDeviceDao.class).clone();
        torraVelDeviceConfig.initIdentityScope(type);

        circleConfig = daoConfigMap.get(CircleDao.class).clone();
        circleConfig.initIdentityScope(type);

        topicConfig = daoConfigMap.get(TopicDao.class).clone();
        topicConfig.initIdentityScope(type);

        chartDataConfig = daoConfigMap.get(ChartDataDao.class).clone();
        chartDataConfig.initIdentityScope(type);

        measuredDataConfig = daoConfigMap.get(MeasuredDataDao.class).clone();
        measuredDataConfig.initIdentityScope(type);

        foodNutritionConfig = daoConfigMap.get(FoodNutritionDao.class).clone();
        foodNutritionConfig.initIdentityScope(type);

        foodMaterialConfig = daoConfigMap.get(FoodMaterialDao.class).clone();
        foodMaterialConfig.initIdentityScope(type);

        foodConfig = daoConfigMap.get(FoodDao.class).clone();
        foodConfig.initIdentityScope(type);

        deviceInfoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoConfig.initIdentityScope(type);

        noticeConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeConfig.initIdentityScope(type);

        moodDiaryConfig = daoConfigMap.get(MoodDiaryDao.class).clone();
        moodDiaryConfig.initIdentityScope(type);

        diaryImageConfig = daoConfigMap.get(DiaryImageDao.class).clone();
        diaryImageConfig.initIdentityScope(type);

        topicImageConfig = daoConfigMap.get(TopicImageDao.class).clone();
        topicImageConfig.initIdentityScope(type);

        topicPraiseUserConfig = daoConfigMap.get(TopicPraiseUserDao.class).clone();
        topicPraiseUserConfig.initIdentityScope(type);

        topicReplyConfig = daoConfigMap.get(TopicReplyDao.class).clone();
        topicReplyConfig.initIdentityScope(type);

        torraVelMissionConfig = daoConfigMap.get(TorraVelMissionDao.class).clone();
        torraVelMissionConfig.initIdentityScope(type);

        userGroupConfig = daoConfigMap.get(UserGroupDao.class).clone();
        userGroupConfig.initIdentityScope(type);

        individualColorDataConfig = daoConfigMap.get(IndividualColorDataDao.class).clone();
        individualColorDataConfig.initIdentityScope(type);

        buyIndicatorDataConfig = daoConfigMap.get(BuyIndicatorDataDao.class).clone();
        buyIndicatorDataConfig.initIdentityScope(type);

        unknowDataConfig = daoConfigMap.get((UnknowDataDao.class)).clone();
        unknowDataConfig.initIdentityScope(type);

        // The same two steps, clone then scope, repeat for each of the 22 configs, and every new
        // DAO needs such a pair plus a matching construction and registration below.
        wristDataConfig = daoConfigMap.get(WristDataDao.class).clone();
        wristDataConfig.initIdentityScope(type);

        // Built only after every config is scoped; each DAO receives its scoped config and a
        // reference to this session.
        userDao = new UserDao(userConfig, this);
        torraVelDeviceDao = new TorraVelDeviceDao(torraVelDeviceConfig, this);
        circleDao = new CircleDao(circleConfig, this);
        topicDao = new TopicDao(topicConfig, this);
        chartDataDao = new ChartDataDao(chartDataConfig, this);
        measuredDataDao = new MeasuredDataDao(measuredDataConfig, this);
        foodNutritionDao = new FoodNutritionDao(foodNutritionConfig, this);
        foodMaterialDao = new FoodMaterialDao(foodMaterialConfig, this);
        foodDao = new FoodDao(foodConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoConfig, this);
        noticeDao = new NoticeDao(noticeConfig, this);
        moodDiaryDao = new MoodDiaryDao(moodDiaryConfig, this);
        diaryImageDao = new DiaryImageDao(diaryImageConfig, this);
        topicImageDao = new TopicImageDao(topicImageConfig, this);
        topicPraiseUserDao = new TopicPraiseUserDao(topicPraiseUserConfig, this);
        topicReplyDao = new TopicReplyDao(topicReplyConfig, this);
        torraVelMissionDao = new TorraVelMissionDao(torraVelMissionConfig, this);
        userGroupDao = new UserGroupDao(userGroupConfig, this);
        individualColorDataDao = new IndividualColorDataDao(individualColorDataConfig, this);
        buyIndicatorDataDao = new BuyIndicatorDataDao(buyIndicatorDataConfig, this);
        unknowDataDao = new UnknowDataDao(unknowDataConfig, this);
        wristDataDao = new WristDataDao(wristDataConfig, this);

        // registerDao maps an entity class to the DAO that greenDAO's session-level insert,
        // update, delete and load calls use for objects of that class; each of the 22 classes here
        // is registered once.
        registerDao(UserProfile.class, userDao);
        // The pairing follows the code, not the names: a DeviceInfo goes to torraVelDeviceDao, and
        // further down a MeasureRecord goes to deviceInfoDao, so check this table before renaming
        // or swapping either DAO.
        registerDao(DeviceInfo.class, torraVelDeviceDao);
        registerDao(Club.class, circleDao);
        registerDao(Topic.class, topicDao);
        registerDao(ChartData.class, chartDataDao);
        registerDao(MeasuredData.class, measuredDataDao);
        registerDao(FoodDetail.class, foodNutritionDao);
        registerDao(FoodMaterial.class, foodMaterialDao);
        registerDao(Food.class, foodDao);
        registerDao(MeasureRecord.class, deviceInfoDao);
        registerDao(Notice.class, noticeDao);
        registerDao(MoodDiary.class, moodDiaryDao);
        registerDao(DiaryImage.class, diaryImageDao);
        registerDao(TopicImage.class, topicImageDao);
        // Reply and Message are routed to topicPraiseUserDao and topicReplyDao respectively.
        registerDao(Reply.class, topicPraiseUserDao);
        registerDao(Message.class, topicReplyDao);
        // UserNotice and UserTag go to torraVelMissionDao and userGroupDao.
        registerDao(UserNotice.class, torraVelMissionDao);
        registerDao(UserTag.class, userGroupDao);
        registerDao(IndividualColorData.class, individualColorDataDao);
        // MeasureItem objects are handled by buyIndicatorDataDao.
        registerDao(MeasureItem.class, buyIndicatorDataDao);
        registerDao(UnknowData.class, unknowDataDao);
        registerDao(WristData.class, wristDataDao);
    }

    /**
     * Empties each of the 22 identity caches, so later loads build fresh objects from the database
     * instead of returning cached instances; objects already handed out are not changed. It
     * expects the scopes to exist, and with IdentityScopeType.None greenDAO leaves them null.
     */
    public void clearIdentityScopes() {
        userConfig.getIdentityScope().clear();
        torraVelDeviceConfig.getIdentityScope().clear();
        circleConfig.getIdentityScope().clear();
        topicConfig.getIdentityScope().clear();
        chartDataConfig.getIdentityScope().clear();
        measuredDataConfig.getIdentityScope().clear();
        foodNutritionConfig.getIdentityScope().clear();
        foodMaterialConfig.getIdentityScope().clear();
        foodConfig.getIdentityScope().clear();
        deviceInfoConfig.getIdentityScope().clear();
        noticeConfig.getIdentityScope().clear();
        moodDiaryConfig.getIdentityScope().clear();
        diaryImageConfig.getIdentityScope().clear();
        topicImageConfig.getIdentityScope().clear();
        topicPraiseUserConfig.getIdentityScope().clear();
        topicReplyConfig.getIdentityScope().clear();
        torraVelMissionConfig.getIdentityScope().clear();
        userGroupConfig.getIdentityScope().clear();
        individualColorDataConfig.getIdentityScope().clear();
        buyIndicatorDataConfig.getIdentityScope().clear();
        unknowDataConfig.getIdentityScope().clear();
        wristDataConfig.getIdentityScope().clear();
    }

    /**
     * Plain accessors for the DAOs built in the constructor, each fixed for the session's
     * lifetime; getUserDao serves UserProfile entities.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    /**
     * Registered for DeviceInfo entities, so session-level inserts of a DeviceInfo land here.
     */
    public TorraVelDeviceDao getTorraVelDeviceDao() {
        return torraVelDeviceDao;
    }

    /**
     * Registered for Club entities.
     */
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

    /**
     * Registered for FoodDetail entities.
     */
    public FoodNutritionDao getFoodNutritionDao() {
        return foodNutritionDao;
    }

    public FoodMaterialDao getFoodMaterialDao() {
        return foodMaterialDao;
    }

    /**
     * Registered for Food entities; FoodDetail and FoodMaterial have their own DAOs.
     */
    public FoodDao getFoodDao() {
        return foodDao;
    }

    /**
     * This DAO is the one registered for MeasureRecord entities, while DeviceInfo entities go to
     * getTorraVelDeviceDao.
     */
    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    /**
     * Registered for MoodDiary, with DiaryImage rows served by getDiaryImageDao.
     */
    public MoodDiaryDao getMoodDiaryDao() {
        return moodDiaryDao;
    }

    public DiaryImageDao getDiaryImageDao() {
        return diaryImageDao;
    }

    public TopicImageDao getTopicImageDao() {
        return topicImageDao;
    }

    /**
     * Registered for Message entities in the constructor.
     */
    public TopicReplyDao getTopicReplyDao() {
        return topicReplyDao;
    }

    /**
     * Registered for UserNotice entities.
     */
    public TorraVelMissionDao getTorraVelMissionDao() {
        return torraVelMissionDao;
    }

    /**
     * Registered for UserTag entities.
     */
    public UserGroupDao getUserGroupDao() {
        return userGroupDao;
    }

    public IndividualColorDataDao getIndividualColorDataDao() {
        return individualColorDataDao;
    }

    /**
     * Registered for MeasureItem entities.
     */
    public BuyIndicatorDataDao getBuyIndicatorDataDao() {
        return buyIndicatorDataDao;
    }

    /**
     * Registered for WristData entities.
     */
    public WristDataDao getWristDataDao() {
        return wristDataDao;
    }
}
