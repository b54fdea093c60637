package com.torravel.health.domain.measure;

/**
 * 首页日记: 编号, 内容, 是否有图, 大图和缩略图地址
 */
public class MeasureDiary {
    public int diaryId;
    public String content;
    public int imgFlag;
    public String enlargeUrl;
    public String thumbUrl;
}
