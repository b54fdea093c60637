/*
 * Food is a greenDAO entity that also maps server JSON through Gson's @SerializedName keys,
 * holding one food record's descriptive, nutrition and upload-state fields. Its transient
 * daoSession and myDao are filled by __setDaoSession, and every database-backed method needs them:
 * getNutritions and getMaterials lazily query child rows keyed by recordId, while delete, update
 * and refresh forward to the FoodDao. Those methods throw DaoException while the entity is
 * detached. The plain list accessors read and write the same child-list fields without touching
 * the database, so a list set there is what the lazy getters then return.
 */
package com.torravel.health.domain.food;

import com.google.gson.annotations.SerializedName;
import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.food.dao.FoodDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Food {
    /**
     * Key passed to the child DAOs by the lazy relation getters; Gson fills it from the data_id
     * key.
     */
    @SerializedName("data_id")
    private Long recordId;
    /**
     * Filled from food_id and kept apart from recordId, so the server id and the id used for
     * relation queries can differ.
     */
    @SerializedName("food_id")
    private Long serverId;
    @SerializedName("name")
    private String name;
    @SerializedName("food_type")
    private Integer foodType;//饮食分类（早晚餐等）
    @SerializedName("collect_flag")
    private Integer collectFlag;
    @SerializedName("health_type")
    private Integer healthType;//1为平衡，2为减肥，3为健身
    @SerializedName("per_calorie")
    private Integer perCalorie;//每单位热量
    @SerializedName("remote_image")
    private String remoteImage;//远程图片路径
    @SerializedName("per_intake")
    private Integer perIntake;//当前单位量。如：100g等
    @SerializedName("description")
    private String description;
    @SerializedName("local_image")
    private String localImage;//本地图片路径
    @SerializedName("food_practice")
    private String foodPractice;//做法
    @SerializedName("unit_type")
    private Integer unitType;//数量单位。1为g,2为ml
    @SerializedName("user_show_flag")
    private Integer userShowFlag;//0匿名，1显示
    @SerializedName("user_account_name")
    private String userAccountName;//用户昵称
    @SerializedName("intake_value")
    private Integer recordValue;//食物数量
    @SerializedName("calorie")
    private Integer recordCal;//食物热量
    private Integer upLoadStatus;
    private Integer checkStatus;
    private String foodClassify;//食物所属分类
    private Integer foodClassifyId;//食物所属ID

    /**
     * Null means not yet loaded, which makes getNutritions and getMaterials query the database on
     * the next access; the plain set/get list accessors use the same fields.
     */
    private List<FoodNutrition> nutritions;

    private List<FoodMaterial> materials;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession; both are transient, so Gson skips them when
     * reading or writing JSON.
     */
    private transient FoodDao myDao;
    /**
     * Parameter order differs from field order: foodClassify and foodClassifyId come right after
     * name, so positional callers must follow this list, not the declarations. Nothing is checked
     * or defaulted; nulls are stored as given.
     */
    public Food(Long recordId, Long serverId, String name, String foodClassify,
                Integer foodClassifyId, Integer foodType, Integer collectFlag,
                Integer healthType, Integer perCalorie, String remoteImage, Integer perIntake,
                String description, String localImage, String foodPractice, Integer unitType,
                Integer userShowFlag, String userAccountName, Integer recordValue,
                Integer recordCal, Integer upLoadStatus, Integer checkStatus) {
        this.recordId = recordId;
        this.serverId = serverId;
        this.name = name;
        this.foodClassify = foodClassify;
        this.foodClassifyId = foodClassifyId;
        this.foodType = foodType;
        this.collectFlag = collectFlag;
        this.healthType = healthType;
        this.perCalorie = perCalorie;
        this.remoteImage = remoteImage;
        this.perIntake = perIntake;
        this.description = description;
        this.localImage = localImage;
        this.foodPractice = foodPractice;
        this.unitType = unitType;
        this.userShowFlag = userShowFlag;
        this.userAccountName = userAccountName;
        this.recordValue = recordValue;
        this.recordCal = recordCal;
        this.upLoadStatus = upLoadStatus;
        this.checkStatus = checkStatus;
    }
    /**
     * Leaves every field null, including both child lists, so the lazy getters will query once a
     * session is attached.
     */
    public Food() {
    }
    /**
     * Sets only the key; once a session is attached, getNutritions and getMaterials can load the
     * children for that id.
     */
    public Food(Long recordId) {
        this.recordId = recordId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session clears myDao as well, which makes delete, update and refresh throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFoodDao() : null;
    }

    /**
     * Because getNutritions only queries while the field is null, a non-null list set here is
     * returned by it without a database read until resetNutritions clears it.
     */
    public void setFoodNutritionList(List<FoodNutrition> nutritions){
        this.nutritions = nutritions;
    }

    public void setFoodMaterialList(List<FoodMaterial> materials){
        this.materials = materials;
    }

    /**
     * Returns the field as it stands, possibly null, with no lazy load; getNutritions is the path
     * that fills it from the database.
     */
    public List<FoodNutrition> getFoodNutrition(){
        return nutritions;
    }

    /**
     * Same as getFoodNutrition for materials: no query, and it may return null.
     */
    public List<FoodMaterial> getFoodMaterial(){
        return materials;
    }



    public Long getRecordId() {
        return this.recordId;
    }
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
    public Long getServerId() {
        return this.serverId;
    }
    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getFoodClassify() {
        return this.foodClassify;
    }
    public void setFoodClassify(String foodClassify) {
        this.foodClassify = foodClassify;
    }
    public Integer getFoodClassifyId() {
        return this.foodClassifyId;
    }
    public void setFoodClassifyId(Integer foodClassifyId) {
        this.foodClassifyId = foodClassifyId;
    }
    public Integer getFoodType() {
        return this.foodType;
    }
    public void setFoodType(Integer foodType) {
        this.foodType = foodType;
    }
    public Integer getCollectFlag() {
        return this.collectFlag;
    }
    public void setCollectFlag(Integer collectFlag) {
        this.collectFlag = collectFlag;
    }
    public Integer getHealthType() {
        return this.healthType;
    }
    public void setHealthType(Integer healthType) {
        this.healthType = healthType;
    }
    public Integer getPerCalorie() {
        return this.perCalorie;
    }
    public void setPerCalorie(Integer perCalorie) {
        this.perCalorie = perCalorie;
    }
    public String getRemoteImage() {
        return this.remoteImage;
    }
    public void setRemoteImage(String remoteImage) {
        this.remoteImage = remoteImage;
    }
    public Integer getPerIntake() {
        return this.perIntake;
    }
    public void setPerIntake(Integer perIntake) {
        this.perIntake = perIntake;
    }
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getLocalImage() {
        return this.localImage;
    }
    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }
    public String getFoodPractice() {
        return this.foodPractice;
    }
    public void setFoodPractice(String foodPractice) {
        this.foodPractice = foodPractice;
    }
    public Integer getUnitType() {
        return this.unitType;
    }
    public void setUnitType(Integer unitType) {
        this.unitType = unitType;
    }
    public Integer getUserShowFlag() {
        return this.userShowFlag;
    }
    public void setUserShowFlag(Integer userShowFlag) {
        this.userShowFlag = userShowFlag;
    }
    public String getUserAccountName() {
        return this.userAccountName;
    }
    public void setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
    }
    public Integer getRecordValue() {
        return this.recordValue;
    }
    public void setRecordValue(Integer recordValue) {
        this.recordValue = recordValue;
    }
    public Integer getRecordCal() {
        return this.recordCal;
    }
    public void setRecordCal(Integer recordCal) {
        this.recordCal = recordCal;
    }
    public Integer getUpLoadStatus() {
        return this.upLoadStatus;
    }
    public void setUpLoadStatus(Integer upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }
    public Integer getCheckStatus() {
        return this.checkStatus;
    }
    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FoodNutrition> getNutritions() {
        // The query runs outside the lock, so two threads may both query; the synchronized recheck
        // keeps only the first result, and every later caller gets that same list instance.
        if (nutritions == null) {
            final DaoSession daoSession = this.daoSession;
            // Checked only when a load is needed: a list already present is returned even for a
            // detached entity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Children are selected by the current recordId; changing recordId after a load leaves
            // the old list in place until resetNutritions.
            List<FoodNutrition> nutritionsNew = daoSession.getFoodNutritionDao()
                    ._queryFood_Nutritions(recordId);
            synchronized (this) {
                if (nutritions == null) {
                    nutritions = nutritionsNew;
                }
            }
        }
        return nutritions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNutritions() {
        // Synchronized so it cannot interleave with the recheck-and-assign block in getNutritions;
        // after a reset on a detached entity, the next getNutritions throws.
        nutritions = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FoodMaterial> getMaterials() {
        // Same lazy load and locking as getNutritions, against the FoodMaterial DAO and keyed by
        // recordId.
        if (materials == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<FoodMaterial> materialsNew = daoSession.getFoodMaterialDao()
                    ._queryFood_Materials(recordId);
            synchronized (this) {
                if (materials == null) {
                    materials = materialsNew;
                }
            }
        }
        return materials;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMaterials() {
        // Also discards any list set through setFoodMaterialList, so the next getMaterials reads
        // from the database.
        materials = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException rather than a NullPointerException when no non-null session has
        // been set through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same attachment rule as delete; the DAO receives this instance itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same attachment rule as delete and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
