// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseRequest (no registry serves the SDK).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
