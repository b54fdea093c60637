// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject (no registry serves the SDK).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
