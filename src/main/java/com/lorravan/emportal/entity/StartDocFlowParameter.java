package com.lorravan.emportal.entity;

/**
 * 启动数据
 */
public class StartDocFlowParameter {
    /**用户ID，可为Email或者OA系统用户名
     *  */
    public OAConText context;
    /**流程类型，默认为0
     * */
    public String DocType;
    /**流程ID
     * */
    public String flowid;
    /**扩展其他参数
     * */
    public String otherparameter;
    /**app_id      // 应用id*/
    public String app_id;

}
