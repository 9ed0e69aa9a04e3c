package com.example.makeupproject.utils.widget;

/**
 * 项点击的侦听器的接口
 */
public interface OnWheelClickedListener {
	
	/**
	 * 在WheelView中单击项目时调用
	 * 
	 * @param wheel车轮视图
	 * @param itemIndex单击项的索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
