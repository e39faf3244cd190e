/*
 * Two callbacks an implementer supplies for navigating back to other screens.
 */
package com.lorravan.zhiwen;

public interface IBackMainOnClick {

	/**
	 * 返回主界面触发的动作
	 */
	void onMainOnClick();
	/**
	 * 返回登录界面触发的动作
	 */
	void onLoginOnClick();
}
