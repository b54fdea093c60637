/*
 * Contract for screens that show or hide a loading indicator and can refresh themselves.
 */
package com.torravel.health.base.contract;

import android.content.Context;

/**
 * 当前接入这个接口一般需要处理网络请求文本框加载
 */
public interface LoadingView {
    void showLoading();

    void hideLoading();

    void refresh();

    Context getContext();
}
