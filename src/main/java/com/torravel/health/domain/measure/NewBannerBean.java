/*
 * Ad list returned by the banner endpoint.
 */
package com.torravel.health.domain.measure;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告接口 (ad_healths/list) 的结果: 广告列表, 没有时为空列表
 */
public class NewBannerBean {
    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        // Creates and keeps an empty list on first read, so getBanners never returns null and
        // additions to that list stay in the bean.
        if (banners == null) {
            banners = new ArrayList<>();
        }
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    @Override
    public String toString() {
        return "NewBannerBean{banners=" + banners + "}";
    }
}
