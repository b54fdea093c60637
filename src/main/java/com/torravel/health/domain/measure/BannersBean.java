/*
 * One ad's image url and link url; toString prints both.
 */
package com.torravel.health.domain.measure;

/**
 * 一条广告: 图片地址和点击后打开的网页地址
 */
public class BannersBean {
    public String file_url;
    public String link_url;

    @Override
    public String toString() {
        return "BannersBean{file_url='" + file_url + "', link_url='" + link_url + "'}";
    }
}
