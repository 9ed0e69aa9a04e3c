package com.example.makeupproject.utils.widget;

/**
 * 滚轮条目的适配器
 */
public interface WheelAdapter {
	/**
	 * 获取项目数
	 * @return项目数
	 */
	int getItemsCount();
	
	/**
	 * 用index获取项目
	 * @param索引项目索引
	 * @返回项目或空项目
	 */
	String getItem(int index);
	
	/**
	 * 获取项目的最大长度
	 * @return最大项目长度或0
	 */
	int getMaximumLength();
}
