/*
 * Serializable entity for a measurement not yet tied to a user: the server data id, weight and
 * time, plus a selection flag for the list screen.
 */
package com.torravel.health.domain.measure;

import java.io.Serializable;
import java.util.Date;

/**
 * 未分配给用户的一次测量 (秤上的陌生数据): 服务器数据编号, 体重, 测量时间
 */
public class UnknowData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long dataId;
    private Float weight;
    private Date date;
    /** Whether the row is ticked in the list (not stored; null until first tapped). */
    private transient Boolean isSelect;

    public UnknowData() {
    }

    public UnknowData(Long id) {
        this.id = id;
    }

    /**
     * Takes id, dataId, weight and date in that order and leaves isSelect null.
     */
    public UnknowData(Long id, Long dataId, Float weight, Date date) {
        this.id = id;
        this.dataId = dataId;
        this.weight = weight;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getIsSelect() {
        // Returns null when the row was never tapped or the object came back from serialization,
        // because the field is transient.
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }
}
