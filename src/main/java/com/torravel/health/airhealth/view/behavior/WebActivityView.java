/*
 * Only holds four string keys: a web URL, share text, an image URL and a title.
 */
package com.torravel.health.airhealth.view.behavior;

public interface WebActivityView {
    String KEY_WEB_URL = "key_web_url";
    String KEY_SHARE_STRING = "key_share_strings";
    String KEY_IMAGE_URL = "KEY_IMAGE_URL";
    String KEY_TITLE_TEXT = "key_title_text";

}
