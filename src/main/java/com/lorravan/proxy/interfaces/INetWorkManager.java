package com.lorravan.proxy.interfaces;

import android.content.Context;

import com.lorravan.myEnum.LogManagerEnum;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;

public interface INetWorkManager {
    /**
     * The numeric values do not follow the declared order: SUCCESS is 1 and FAIL is 2, while
     * FAIL.ordinal() is 1. Send getStateValue(), not ordinal().
     */
    enum State {
        UNKONW(0),
        FAIL(2),
        SUCCESS(1),
        /**转办，回退**/
        CANCEL(3);

        /**
         * The wire value: UNKONW 0, SUCCESS 1, FAIL 2, CANCEL 3.
         */
        int stateValue;

        State(int stateValue) {
            this.stateValue = stateValue;
        }

        public int getStateValue() {
            return stateValue;
        }
    }
    /**
     * 注册上报日志 ，主要是放在“我的”的信息
     * @param context  调用上下文
     * @param fromPaths  调用渠道，来源public static final String ,
     * @param bizName  作用到业务名称(为后面调用时可做展示) ,比如 协同办公
     * @param functionID 自埋点id 协同办公为XTBG
     * @param functionDes 效果描述
     * @param functionResult state
     */
    void logBehaviorAdd(Context context,ObserverCallBackType fromPaths,
                        String bizName, String functionID, String functionDes,State functionResult,String cspId,String deviceInfp,String netWorkInfo);

    /**
     * 注册时间,开始点  生命周期在oncreate
     * @param context 调用上下文
     * @param fromPaths  调用渠道，来源public static final String ,
     * @param functionID 功能ID
     */
    @Deprecated
    void logFunactionStart(Context context,  ObserverCallBackType fromPaths,String bizName,String functionID);
    /**
     * 看新上报日志  开始点 LogManagerEnum 里面 fromPath为空哦
     * @param context 调用上下文
     */
    void logFunactionStart(Context context, ObserverCallBackType fromPaths, LogManagerEnum mLogManagerEnum);

    /**
     * 注册时间,一瞬间 列如审批完成
     * @param context 调用上下文
     * @param fromPaths  调用渠道，来源public static final String ,
     * @param functionID 功能ID
     */
    void logFunactionOnce(Context context, ObserverCallBackType fromPaths, String bizName, String functionID);


    /**
     * 注册时间,结束点 生命周期在  destory
     * @param context  调用上下文
     * @param fromPaths  调用渠道，来源public static final String ,
     * @param functionID 功能ID
     * @param resultInfo 结果描述
     * @param functionResult 执行结果  推荐值INetWorkManager.State里面的值
     */
    void logFunactionFinsh(Context context,  ObserverCallBackType fromPaths, String  bizName,
                           String functionID, String resultInfo, State functionResult);

    /**
     * 设置App id的方法
     * @param id
     */
    void setAppId(String id);
}
