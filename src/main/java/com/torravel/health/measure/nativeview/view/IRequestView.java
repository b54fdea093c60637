/*
 * Extends INavigateView with string constants only: five key_ names and three values for push
 * message types and codes. It adds no methods.
 */
package com.torravel.health.measure.nativeview.view;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IRequestView extends INavigateView {

     String KEY_ID = "key_id";
     String KEY_DATA = "key_data";
     String KEY_TYPE = "key_type";
     String KEY_HOST = "key_host";
     String KEY_PATH = "key_path";
     String PUSH_TYPE = "wifi";//消息推送中的wifi请求
     String PUSH_CODE_MEASURE = "measurement";//消息推送中的测量数据请求
     String PUSH_CODE_UNMEASURE = "unknown_measurement";//消息推送中的未知数据请求

}
