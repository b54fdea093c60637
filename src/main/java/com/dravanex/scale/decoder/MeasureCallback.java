package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * 秤返回的数据回调接口
 */
public interface MeasureCallback {

	/**
	 * 返回测量的状态
	 * @param code  请参考测量状态的错误码
	 */
	void onMeasureStateChange(int code);

	/**
	 * 返回测量的实时体重
	 * @param weight  体重
	 * @param ziKang  阻抗
	 */
	void onGetRealTimeWeight(double weight, double ziKang);

	/**
	 * 返回测量的结果
	 * @param scaleMeasuredBean  请参考测量结果实体类
	 * @see ScaleMeasuredBean
	 */
	void onGetData(ScaleMeasuredBean scaleMeasuredBean);

	/**
	 * 返回秤存储的数据
	 * @param list  请参考测量结果实体类
	 * @see ScaleMeasuredBean
	 */
	void onGetStoreData(List<ScaleMeasuredBean> list);
}
