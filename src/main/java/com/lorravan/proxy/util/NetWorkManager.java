package com.lorravan.proxy.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.entity.LogFunactionStartInfo;
import com.lorravan.emportal.entity.Logfunction;
import com.lorravan.emportal.entity.LogfunctionAddMes;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * Reports the use of functions to the portal server's log service. Each call posts one log entry
 * and then answers the caller's callback under the bizName it gave (success or fail with the
 * server's reply), so a screen can chain its own request after the log call.
 * <p>
 * A start entry goes to a url containing "LogFunctionStart": RequestThread then keeps the log id
 * of the reply in the function's LogManagerEnum.functionId, which later requests of that
 * function send back in the "functionLogId" header, and which the finish entry names.
 * Get instances through LogManagerProxy.getProxyInstance(NetWorkManager.class).
 */
public class NetWorkManager implements INetWorkManager {

    /** requestByPost type that RequestThread answers through ObserverCallBackType. */
    private static final int LOG_REQUEST = 4101;

    private static final String START_PATH = "logfunction/LogFunctionStart";
    private static final String ONCE_PATH = "logfunction/LogFunctionOnce";
    private static final String FINISH_PATH = "logfunction/LogFunctionFinish";
    private static final String BEHAVIOR_PATH = "logbehavior/LogBehaviorAdd";

    private String appId;

    private long startMillis;

    @Override
    public void logBehaviorAdd(Context context, ObserverCallBackType fromPaths, String bizName, String functionID,
                               String functionDes, State functionResult, String cspId, String deviceInfp, String netWorkInfo) {
        LogfunctionAddMes mes = new LogfunctionAddMes();
        mes.behaviorCode = functionID;
        mes.resultStatus = functionResult == null ? State.UNKONW.getStateValue() : functionResult.getStateValue();
        mes.resultText = functionDes;
        mes.reqUrl = deviceInfp;
        mes.reqParam = "cspId=" + cspId + "&loginName=" + netWorkInfo;
        mes.userId = userId(context);
        LogManagerEnum function = LogManagerEnum.getLogManagerEnum(functionID);
        if (function != null && isLogId(function.getFunctionId())) {
            mes.functionLogId = Long.parseLong(function.getFunctionId());
        }
        post(context, mes, BEHAVIOR_PATH, fromPaths, bizName, functionID);
    }

    @Override
    @Deprecated
    public void logFunactionStart(Context context, ObserverCallBackType fromPaths, String bizName, String functionID) {
        startMillis = System.currentTimeMillis();
        post(context, startInfo(context, functionID, null, State.UNKONW, 0), START_PATH, fromPaths, bizName, functionID);
    }

    @Override
    public void logFunactionStart(Context context, ObserverCallBackType fromPaths, LogManagerEnum mLogManagerEnum) {
        logFunactionStart(context, fromPaths, mLogManagerEnum.getFunctionCode(), mLogManagerEnum.getFunctionCode());
    }

    @Override
    public void logFunactionOnce(Context context, ObserverCallBackType fromPaths, String bizName, String functionID) {
        post(context, startInfo(context, functionID, null, State.SUCCESS, 0), ONCE_PATH, fromPaths, bizName, functionID);
    }

    @Override
    public void logFunactionFinsh(Context context, ObserverCallBackType fromPaths, String bizName, String functionID,
                                  String resultInfo, State functionResult) {
        long consume = startMillis == 0 ? 0 : System.currentTimeMillis() - startMillis;
        LogFunactionStartInfo info = startInfo(context, functionID, resultInfo, functionResult, consume);
        LogManagerEnum function = LogManagerEnum.getLogManagerEnum(functionID);
        if (function != null && isLogId(function.getFunctionId())) {
            info.logfunction.functionLogId = Long.parseLong(function.getFunctionId());
        }
        post(context, info, FINISH_PATH, fromPaths, bizName, functionID);
    }

    @Override
    public void setAppId(String id) {
        this.appId = id;
    }

    private LogFunactionStartInfo startInfo(Context context, String functionID, String resultInfo, State state, long consume) {
        Logfunction logfunction = new Logfunction();
        logfunction.functionCode = functionID;
        logfunction.appId = appId;
        logfunction.portalId = BookInit.getInstance().getPortalId();
        logfunction.userId = userId(context);
        logfunction.resultInfo = resultInfo;
        logfunction.resultStatus = state == null ? State.UNKONW.getStateValue() : state.getStateValue();
        logfunction.consumeMillis = consume;
        LogFunactionStartInfo info = new LogFunactionStartInfo();
        info.logfunction = logfunction;
        return info;
    }

    private void post(Context context, Object entity, String path, ObserverCallBackType fromPaths, String bizName, String functionID) {
        AnsynHttpRequest.requestByPost(context, entity, ServerUrlConstant.SERVER_EMPAPI_URL() + path, LOG_REQUEST,
                fromPaths, bizName, functionID);
    }

    private static long userId(Context context) {
        String id = PreferenceUtils.getEMPUserID(context);
        return isLogId(id) ? Long.parseLong(id) : 0;
    }

    private static boolean isLogId(String value) {
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) && value.length() < 19;
    }
}
