/*
 * Holds the time and text of a reply for the multi-type list, with plain getters and setters.
 */
package com.torravel.health.system.view.adapter.itemadapter;

public class ContentBean implements Visitable {
    private String mReplyTime;
    private String mReplyContent;

    public String getReplyTime() {
        return mReplyTime;
    }

    public void setReplyTime(String replyTime) {
        mReplyTime = replyTime;
    }

    public String getReplyContent() {
        return mReplyContent;
    }

    public void setReplyContent(String replyContent) {
        mReplyContent = replyContent;
    }

    public ContentBean(String replyTime, String replyContent) {
        this.mReplyTime = replyTime;
        this.mReplyContent = replyContent;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
