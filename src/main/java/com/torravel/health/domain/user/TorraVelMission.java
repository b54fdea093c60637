package com.torravel.health.domain.user;

/**
 * Bean-task row of the TORRA_VEL_MISSION table (TorraVelMissionDao). Same record as UserNotice,
 * under the column names the DAO and MissionMapper use: serverId = dataId, taskType = tag,
 * flag = uniqueFlag, logoImage = androidIcon, logoBigImage = androidCIcon.
 */
public class TorraVelMission extends UserNotice {

    public TorraVelMission() {
    }

    public TorraVelMission(Long serverId, String taskType, String name, Integer beanCount, Integer flag, String content, String logoImage, String logoBigImage) {
        super(serverId, taskType, name, beanCount, flag, content, logoImage, logoBigImage);
    }

    public Long getServerId() {
        return getDataId();
    }

    public void setServerId(Long serverId) {
        setDataId(serverId);
    }

    public String getTaskType() {
        return getTag();
    }

    public void setTaskType(String taskType) {
        setTag(taskType);
    }

    public Integer getFlag() {
        return getUniqueFlag();
    }

    public void setFlag(Integer flag) {
        setUniqueFlag(flag);
    }

    public String getLogoImage() {
        return getAndroidIcon();
    }

    public void setLogoImage(String logoImage) {
        setAndroidIcon(logoImage);
    }

    public String getLogoBigImage() {
        return getAndroidCIcon();
    }

    public void setLogoBigImage(String logoBigImage) {
        setAndroidCIcon(logoBigImage);
    }
}
