package com.lorravan.emportal.entity;

/**
 * 处理方法的参数实体
 * 
 * @name DocInfoParameters
 * 
 */
public class DocInfoParameters {

	/**
	 * 应用唯一标识
	 */
	public String app_id;

	/**
	 * 应用版本标识
	 */
	public String app_version_id;

	/**
	 * 数据ID
	 * 内容同 dataId经过好多移动端转化时 变成了 docId
	 */
	public String DocId;

	/**
	 * 标识来自待办/已办/本地
	 * 未用到(文档处理后，重新进入获取处理步骤时才会用)
	 */
	public String Kind;

	/**
	 * 环境变量 登陆后拍获取
	 */
	public OAConText context;

	/**
	 * 详情类型 生产环境调试是重要  一定要传正式环境才能查询到信息
	 * 未用到(文档处理后，重新进入获取处理步骤时才会用)
	 */
	public String DocType;
}
