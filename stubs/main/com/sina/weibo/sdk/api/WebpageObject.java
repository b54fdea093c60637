// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WebpageObject (no registry serves the SDK).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
