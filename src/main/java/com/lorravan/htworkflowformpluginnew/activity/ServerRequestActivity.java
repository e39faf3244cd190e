package com.lorravan.htworkflowformpluginnew.activity;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.htworkflowformpluginnew.constant.ActivityResultConstant;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

/**
 * A screen of the form plug-ins that posts to the portal server (with the user's token, renewed
 * when it has run out) and reads the replies by request name.
 */
public abstract class ServerRequestActivity extends BaseFragmentActivity implements ObserverCallBackType {

    private final Map<String, Object> bodies = new HashMap<>();
    private final Map<String, String> urls = new HashMap<>();

    /** Posts body to path of the portal server, showing the waiting dialog when wait is set. */
    protected void post(String path, Object body, String requestName, boolean wait) {
        String url = ServerUrlConstant.SERVER_BASE_URL() + path;
        bodies.put(requestName, body);
        urls.put(requestName, url);
        if (wait) {
            showDialog();
        }
        AnsynHttpRequest.requestByPostWithToken(this, body, url, 4100, this, requestName,
                LogManagerEnum.GGENERAL.getFunctionCode());
    }

    /** False, telling the user which, while a required field of the form is still empty. */
    protected boolean requiredFilled() {
        for (EditField must : EditFieldList.getInstance().getList()) {
            if (must != null && TextUtils.isEmpty(must.getValue())) {
                ToastUtil.showShort(this, (TextUtils.isEmpty(must.getNameDesc()) ? must.getKey() : must.getNameDesc()) + "为必填项");
                return false;
            }
        }
        return true;
    }

    /** The reply (its JSON) to the request of that name. */
    protected abstract void onReply(String requestName, String value);

    /** What the user is told when the request of that name fails. */
    protected abstract String failText(String requestName);

    /**
     * Reads the reply of an action: code 200 shows okText and closes the screen with
     * DOACTION_RESULT_OK (and data, if any); otherwise the reply's message (or failText) is shown.
     */
    protected void closeOnSuccess(String value, String okText, String failText, Intent data) {
        JSONObject reply = JSON.parseObject(value);
        if (reply != null && reply.getIntValue("code") == 200) {
            ToastUtil.showShort(this, okText);
            if (data == null) {
                setResult(ActivityResultConstant.DOACTION_RESULT_OK);
            } else {
                setResult(ActivityResultConstant.DOACTION_RESULT_OK, data);
            }
            finish();
        } else {
            ToastUtil.showShort(this, reply == null || TextUtils.isEmpty(reply.getString("message")) ? failText : reply.getString("message"));
        }
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, requestValue, type, urls.get(requestName),
                bodies.get(requestName), this, requestName, LogManagerEnum.GGENERAL.getFunctionCode());
        if (TextUtils.isEmpty(value)) {
            return;
        }
        dismissDialog();
        onReply(requestName, value);
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        dismissDialog();
        ToastUtil.showShort(this, failText(requestName));
    }

    @Override
    public void notNetwork() {
        dismissDialog();
        ToastUtil.showShort(this, "网络不可用，请检查网络");
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
