package com.example.makeupproject.utils.widget;

/**
 * 滚轮更改侦听器的接口
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮值在框架内更改
	 * @param wheel滚轮，其值被更改的视图
	 * @param oldValue旧值
	 * @param newValue新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
