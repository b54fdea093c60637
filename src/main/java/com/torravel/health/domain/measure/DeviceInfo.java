/*
 * Holds one scale model's catalogue record as forty nullable fields: naming and branding text,
 * company details, a set of Integer codes, a sixteen-field Integer block from bodyshape to fatty,
 * and four snake_case fields. Objects are built empty, with only the id, or through the
 * all-argument constructor, and are then read and changed through plain getters and setters. No
 * method validates, converts or relates one field to another, so any rule about what the values
 * mean lives in the code that fills and reads these objects. There is no equals or hashCode, so
 * two instances with the same id still compare by identity.
 */
package com.torravel.health.domain.measure;

/**
 * Mutable and unsynchronised, so an instance shared across threads needs outside locking if any of
 * them calls a setter.
 */
public class DeviceInfo {
    /**
     * Boxed Long so a record without a known id can carry null; the one-argument constructor sets
     * only this field.
     */
    private Long id;
    private String scaleName;
    private String internalModel;
    private String logo;
    private String icon;
    private String company;
    private String brand;
    private String companyIntroduce;
    private String companyAddress;
    private String companyContact;
    private String brandUrl;
    /**
     * decoderType, scaleType and method are opaque Integer codes here: nothing in the class limits
     * their range, and unboxing one into an int while it is null throws NullPointerException.
     */
    private Integer decoderType;
    private Integer scaleType;
    private Integer method;
    private String showName;
    private Integer reportType;
    private Integer saleFlag;
    /**
     * First of sixteen Integer fields ending with fatty; each is stored and returned as given with
     * no default, so a field never set reads as null rather than 0.
     */
    private Integer bodyshape;
    private Integer ffm;
    private Integer weight;
    private Integer bmi;
    private Integer bodyfat;
    private Integer subfat;
    private Integer visfat;
    private Integer water;
    private Integer muscle;
    private Integer bone;
    private Integer skeletalMuscle;
    private Integer protein;
    private Integer bmr;
    private Integer bodyage;
    private Integer whr;
    private Integer fatty;
    /**
     * deviceType and scaleFlag sit after the sixteen-field block and before customField in both
     * the field list and the constructor parameters, and that shared order is what keeps the
     * positional constructor aligned.
     */
    private Integer deviceType;
    private Integer scaleFlag;
    /**
     * Free-form String with no parsing here; whatever format callers store is returned unchanged.
     */
    private String customField;


    /**
     * Kept as a String, not a date type, so no parsing or time-zone handling happens in this
     * class; its accessors keep the underscore, getUpdate_at and setUpdate_at, so JavaBeans-style
     * introspection sees the property as update_at.
     */
    private String update_at;
    private Integer app_id;
    private Integer product_category;
    /**
     * logo and logo_link are separate fields with separate accessors; setting one never changes
     * the other.
     */
    private String logo_link;

    /**
     * Leaves every field null; together with the setters it supports filling the record field by
     * field.
     */
    public DeviceInfo() {
    }

    /**
     * Sets only id; the other thirty-nine fields stay null.
     */
    public DeviceInfo(Long id) {
        this.id = id;
    }

    /**
     * Assigns all forty fields positionally in declaration order. Many neighbouring parameters
     * share the type Integer or String, so swapping two of them still compiles and silently stores
     * each value in the wrong field. Call sites must therefore follow this exact order. For
     * example, passing bmi's value in the weight slot leaves getWeight() returning it.
     */
    public DeviceInfo(Long id, String scaleName, String internalModel, String logo, String icon, String company, String brand, String companyIntroduce, String companyAddress, String companyContact, String brandUrl, Integer decoderType, Integer scaleType, Integer method, String showName, Integer reportType, Integer saleFlag, Integer bodyshape, Integer ffm, Integer weight, Integer bmi, Integer bodyfat, Integer subfat, Integer visfat, Integer water, Integer muscle, Integer bone, Integer skeletalMuscle, Integer protein, Integer bmr, Integer bodyage, Integer whr, Integer fatty, Integer deviceType, Integer scaleFlag, String customField, String update_at, Integer app_id, Integer product_category, String logo_link) {
        this.id = id;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.logo = logo;
        this.icon = icon;
        this.company = company;
        this.brand = brand;
        this.companyIntroduce = companyIntroduce;
        this.companyAddress = companyAddress;
        this.companyContact = companyContact;
        this.brandUrl = brandUrl;
        this.decoderType = decoderType;
        this.scaleType = scaleType;
        this.method = method;
        this.showName = showName;
        this.reportType = reportType;
        this.saleFlag = saleFlag;
        this.bodyshape = bodyshape;
        this.ffm = ffm;
        this.weight = weight;
        this.bmi = bmi;
        this.bodyfat = bodyfat;
        this.subfat = subfat;
        this.visfat = visfat;
        this.water = water;
        this.muscle = muscle;
        this.bone = bone;
        this.skeletalMuscle = skeletalMuscle;
        this.protein = protein;
        this.bmr = bmr;
        this.bodyage = bodyage;
        this.whr = whr;
        this.fatty = fatty;
        this.deviceType = deviceType;
        this.scaleFlag = scaleFlag;
        this.customField = customField;
        this.update_at = update_at;
        this.app_id = app_id;
        this.product_category = product_category;
        this.logo_link = logo_link;
    }

    /**
     * Getters return the stored reference directly and setters replace it with no checks, so every
     * field accepts null.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCompanyIntroduce() {
        return companyIntroduce;
    }

    public void setCompanyIntroduce(String companyIntroduce) {
        this.companyIntroduce = companyIntroduce;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyContact() {
        return companyContact;
    }

    public void setCompanyContact(String companyContact) {
        this.companyContact = companyContact;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public Integer getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(Integer decoderType) {
        this.decoderType = decoderType;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    public Integer getSaleFlag() {
        return saleFlag;
    }

    public void setSaleFlag(Integer saleFlag) {
        this.saleFlag = saleFlag;
    }

    public Integer getBodyshape() {
        return bodyshape;
    }

    public void setBodyshape(Integer bodyshape) {
        this.bodyshape = bodyshape;
    }

    public Integer getFfm() {
        return ffm;
    }

    public void setFfm(Integer ffm) {
        this.ffm = ffm;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getBmi() {
        return bmi;
    }

    public void setBmi(Integer bmi) {
        this.bmi = bmi;
    }

    public Integer getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Integer bodyfat) {
        this.bodyfat = bodyfat;
    }

    public Integer getSubfat() {
        return subfat;
    }

    public void setSubfat(Integer subfat) {
        this.subfat = subfat;
    }

    public Integer getVisfat() {
        return visfat;
    }

    public void setVisfat(Integer visfat) {
        this.visfat = visfat;
    }

    public Integer getWater() {
        return water;
    }

    public void setWater(Integer water) {
        this.water = water;
    }

    public Integer getMuscle() {
        return muscle;
    }

    public void setMuscle(Integer muscle) {
        this.muscle = muscle;
    }

    public Integer getBone() {
        return bone;
    }

    public void setBone(Integer bone) {
        this.bone = bone;
    }

    public Integer getSkeletalMuscle() {
        return skeletalMuscle;
    }

    public void setSkeletalMuscle(Integer skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public Integer getProtein() {
        return protein;
    }

    public void setProtein(Integer protein) {
        this.protein = protein;
    }

    public Integer getBmr() {
        return bmr;
    }

    public void setBmr(Integer bmr) {
        this.bmr = bmr;
    }

    public Integer getBodyage() {
        return bodyage;
    }

    public void setBodyage(Integer bodyage) {
        this.bodyage = bodyage;
    }

    public Integer getWhr() {
        return whr;
    }

    public void setWhr(Integer whr) {
        this.whr = whr;
    }

    public Integer getFatty() {
        return fatty;
    }

    public void setFatty(Integer fatty) {
        this.fatty = fatty;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getScaleFlag() {
        return scaleFlag;
    }

    public void setScaleFlag(Integer scaleFlag) {
        this.scaleFlag = scaleFlag;
    }

    public String getCustomField() {
        return customField;
    }

    public void setCustomField(String customField) {
        this.customField = customField;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * app_id and product_category are Integer like the codes above, so callers that unbox them
     * into int must handle null first.
     */
    public Integer getApp_id() {
        return app_id;
    }

    public void setApp_id(Integer app_id) {
        this.app_id = app_id;
    }

    public Integer getProduct_category() {
        return product_category;
    }

    public void setProduct_category(Integer product_category) {
        this.product_category = product_category;
    }

    public String getLogo_link() {
        return logo_link;
    }

    public void setLogo_link(String logo_link) {
        this.logo_link = logo_link;
    }
}
