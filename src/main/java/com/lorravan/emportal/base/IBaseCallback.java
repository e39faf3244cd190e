package com.lorravan.emportal.base;

/**
 * 通知下载任务
 */
public interface IBaseCallback {

	/**
	 * 下载成功才会被回调，下载失败的不会回调
	 * 
	 * @param taskType
	 *            任务类型
	 * @param entity
	 *            根据不同类型返回的接口不同  如果接口有问题直接写入Object类型即可
	 */
	void onSuccess(int taskType,Object entity);

	/**
	 * 下载失败回调
	 * 
	 * @param taskType
	 *            任务类型
	 * @param errorCode
	 *            错误码
	 * @param error
	 *            错误提示
	 * @param dataEntity
	 *            返回的数据
	 */

	void onFail(int taskType,int errorCode, String error,Object dataEntity);
}
