package com.dravanex.wrist.constant;

/**
 * describe:手环绑定过程状态值
 */
public interface WristBindStatesConst {
    //绑定成功
    int BIND_STATES_BIND_SUCCESS = 0x64;
    //同一个人重绑定
    int BIND_STATES_BIND_BY_SAME = 0x65;
    //绑定状态--->绑定确认
    int BIND_STATES_BIND_CONFIRM = 0x66;
    //绑定状态--->被其他用户绑定
    int BIND_STATES_BIND_BY_OTHER = 0x67;
    //绑定状态--->开始按压确认
    int BAND_STATES_START_PRESS_CONFIRM = 0x68;
    //绑定状态--->结束按压确认
    int BAND_STATES_END_PRESS_CONFIRM = 0x69;
}
