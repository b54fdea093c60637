/*
 * Describes one skin colour option: its colour value, a local preview resource, a server
 * background URL, an optional user-chosen background file, a price and an exchanged flag.
 */
package com.torravel.health.system.model;

import com.torravel.health.domain.other.string.StringUtils;

import java.io.File;

public class IndividualColorModel {

    public long id; // 标识数据库自增长id

    public int serverId; //标识原始服务器id

    public String colorName; // 颜色名称

    public int colorInt; // 颜色具体int值(显示在皮肤背景上)

    public int colorBgRes; // 颜色背景资源(显示在换肤页面上，预览大图用；用于判断使用本地背景)

    public String colorBgUrl; // 颜色背景(服务器请求的)

    public String selfDefineBgUrl = ""; // 自定义颜色背景

    public int useDefineOrDefault; // 使用自定义(1)图片 or 默认(0)图片

    public int beanCount; // 所需花费的元宝数量

    public int isExchangeOrNot; // 是否已经兑换 (1:已兑换 0:未兑换)

    public IndividualColorModel() {

    }

    public IndividualColorModel(int colorInt) {
        this.colorInt = colorInt;
    }

    // 是否使用自定义图片
    public boolean useSelfDefineImage() {
        // A custom image is used only when the flag is 1, the path is non-empty and the file still
        // exists on disk, so a deleted file falls back to the default.
        return useDefineOrDefault == 1 && StringUtils.isNotEmpty(selfDefineBgUrl)
                && new File(selfDefineBgUrl).exists();
    }

    public boolean equal(IndividualColorModel object) {
        // The colour and flag must always match. The custom paths are compared only when both are
        // non-null, so a null path on either side matches any path.
        boolean judgeResult = (this.colorInt == object.colorInt && this.useDefineOrDefault == object.useDefineOrDefault);
        if (this.selfDefineBgUrl != null && object.selfDefineBgUrl != null) {
            return judgeResult && this.selfDefineBgUrl.equals(object.selfDefineBgUrl);
        }
        return judgeResult;
    }

    public boolean isServerTheme() {
        // A nonzero serverId marks a theme that came from the server; locally built themes keep 0.
        return serverId != 0;
    }

    public boolean isExchange() {
        return isExchangeOrNot == 1;
    }
}
