/*
 * Plain mutable holder for a tag's id, name, type, count and status; all fields are boxed and may
 * be null.
 */
package com.torravel.health.domain.user;

public class UserTag {
    private Long id;
    private String name;
    private Integer type;
    private Integer count;
    private Integer status;

    public UserTag() {

    }

    /**
     * Assigns the five arguments in field order without validation, so any count or status value
     * passes through unchanged.
     */
    public UserTag(Long id, String name, Integer type, Integer count, Integer status) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.count = count;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
