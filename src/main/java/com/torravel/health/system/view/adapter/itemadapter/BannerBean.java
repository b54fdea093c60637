/*
 * Holds a banner item's type, time and content strings for the multi-type list.
 */
package com.torravel.health.system.view.adapter.itemadapter;

public class BannerBean implements Visitable{
    private String mType;
    private String mTime;
    private String mContent;

    public BannerBean(String type,String time,String content){
        this.mType=type;
        this.mTime=time;
        this.mContent=content;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public String getType() {
        return mType;
    }

    public String getTime() {
        return mTime;
    }

    public String getContent() {
        return mContent;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
