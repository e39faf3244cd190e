package com.lorravan.listener;

import com.lorravan.base.BaseFragment;

/**
 * Dialog Fragment 与宿主之间传递消息的接口类
 * 
 */
public interface BackHandledInterface {

	/**
	 * 设置选中的Fragment
	 * 
	 * @param mFragment
	 */
	public abstract void setSelectedFragment(BaseFragment mFragment);	
}
