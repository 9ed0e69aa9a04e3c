package com.example.makeupproject.utils.widget;

/**
 *滚动侦听器的接口
 */
public interface OnWheelScrollListener {
	/**
	 *在滚动开始之前调用
	 * @param wheel车轮视图
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 *在完成滚动后调用
	 * @param wheel车轮视图
	 */
	void onScrollingFinished(WheelView wheel);
}
