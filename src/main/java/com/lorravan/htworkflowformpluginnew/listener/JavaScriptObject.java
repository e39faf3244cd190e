/*
 * Connects a form page in the fragment's WebView to native Android screens: the page calls the
 * @JavascriptInterface methods to open a people or department picker, an opinion screen or a date
 * popup, or to submit edited fields. Results go back to the page as javascript: URLs that call
 * page functions with a JSON object literal as the argument. The date and signature replies pass
 * through mHandler, whose message codes select the page function or activity step, while picker
 * results load the URL directly from the picker callback.
 */
package com.lorravan.htworkflowformpluginnew.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.api.BookInit;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.OpinionInputActivity;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowInitUrlFragment;
import com.lorravan.listener.CallCheckAllUserListener;
import com.lorravan.myEnum.ChooseSystemBook;
import com.lorravan.myEnum.ChooseTreeHierarchy;
import com.lorravan.myEnum.ChooseWay;
import com.lorravan.myEnum.ChooseWayEnum;

import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import lorravan.com.componentlibrary.entity.EditField;
import com.lorravan.myEnum.TimeEnum;
import lorravan.formConfig.CheckDate300_301;

import java.util.ArrayList;
import java.util.List;

/**
 *  Js 交互类
 */
public  class JavaScriptObject {
    /**
     * Used as a plain Context, but also cast to Activity in getDateInfoMobile and to
     * WorkFlowFormDetalActivity in the handler, so those paths need the hosting activity here.
     */
    public Context context;
    /**
     * Supplies the webView that receives results and the app_id and key fields used by the opinion
     * flow. The reply paths check it for null, but getSignInfoMobile reads it directly, so it must
     * be non-null there.
     */
    public WorkFlowInitUrlFragment mWorkFlowInitUrlFragment;
    public JavaScriptObject(Context context, WorkFlowInitUrlFragment mWorkFlowInitUrlFragment) {
        this.context = context;
        this.mWorkFlowInitUrlFragment = mWorkFlowInitUrlFragment;
    }


    /**
     * Maps the page's input code to a picker mode and opens the picker. For example, "612" gives
     * PEOPLECHOOSE with MORE_CHOOSE, and the picked users return as
     * backSelectUserInfo({"key":key,"dataList":[{"userID":..,"userName":..,"login_name":..}],"input":"612"}).
     */
    @JavascriptInterface
    public void backSelectUserInfoMobile(String input,final String key){
        ChooseWayEnum host = null;
        ChooseWay chooseWay = null;
        if(!TextUtils.isEmpty(input)){
             if (input.equals("601") || input.equals("602") || input.equals("603")){
                host = ChooseWayEnum.PEOPLECHOOSE;
                chooseWay = ChooseWay.SINGLE_CHOOSE;
            }else if (input.equals("611") || input.equals("612") || input.equals("613")){
                host = ChooseWayEnum.PEOPLECHOOSE;
                chooseWay = ChooseWay.MORE_CHOOSE;
            }else if (input.equals("901") || input.equals("902")){
                host = ChooseWayEnum.DEPARTMENTCHOOSE;
                chooseWay = ChooseWay.SINGLE_CHOOSE;
            }else if (input.equals("911") || input.equals("912")){
                host = ChooseWayEnum.DEPARTMENTCHOOSE;
                chooseWay = ChooseWay.MORE_CHOOSE;
            }else if (input.equals("1001")){
                host = ChooseWayEnum.FREECHOOSE;
                chooseWay = ChooseWay.SINGLE_CHOOSE;
            }
        }


        // An empty or unrecognized code leaves both values null, so no picker opens and the page
        // gets no reply.
        if(host != null && chooseWay != null){
            final String Keys = key;
            final String inputType = input;
            BookInit.getInstance().setCallCheckUserListener(context, host, chooseWay, ChooseTreeHierarchy.HIERARCHY, ChooseSystemBook.ADDRESSBOOK, "选择人员", true, null, new CallCheckAllUserListener() {
                @Override
                public void checkAll(ArrayList<SYS_User> checkAllUser, ArrayList<SYS_Department> checkAllDepartment) {
                    // Users take priority: departments are reported only when no user was picked,
                    // and an empty selection sends nothing back.
                    if (checkAllUser != null && checkAllUser.size() != 0){
                        JSONArray jsonArray = new JSONArray();
                        JSONObject root = new JSONObject();
                        for (int i = 0 ; i < checkAllUser.size(); i++){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("userID", checkAllUser.get(i).UserId);
                            jsonObject.put("userName", checkAllUser.get(i).getFullName());
                            jsonObject.put("login_name", checkAllUser.get(i).login_name);
                            // Inserting at index i into an array that already holds i entries
                            // appends the entry, so the picker's order is kept.
                            jsonArray.add(i, jsonObject);
                        }
                        root.put("key", Keys);
                        root.put("dataList", jsonArray);
                        root.put("input", inputType);
                        if(mWorkFlowInitUrlFragment != null){
                            if(mWorkFlowInitUrlFragment.webView != null){
                                mWorkFlowInitUrlFragment.webView.loadUrl("javascript:backSelectUserInfo("+root.toJSONString()+")");
                            }
                        }
                    }else if(checkAllDepartment != null && checkAllDepartment.size() != 0){
                        // Departments reuse the userID and userName field names, with the
                        // department code as userID and no login_name, so the page can read both
                        // kinds the same way.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject root = new JSONObject();
                        for (int i = 0 ; i < checkAllDepartment.size(); i++){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("userID", checkAllDepartment.get(i).getDepartmentCode());
                            jsonObject.put("userName", checkAllDepartment.get(i).getFullName());
                            jsonArray.add(i, jsonObject);
                        }
                        root.put("key", Keys);
                        root.put("dataList", jsonArray);
                        root.put("input", inputType);
                        if(mWorkFlowInitUrlFragment != null){
                            if(mWorkFlowInitUrlFragment.webView != null) {
                                mWorkFlowInitUrlFragment.webView.loadUrl("javascript:backSelectUserInfo(" + root.toJSONString() + ")");
                            }
                        }
                    }
                }
            });
        }
    }



    /**
     * Handles opinion requests by code. 2001 and 2004 open OpinionInputActivity for a result, with
     * request codes 1 and 2004. 2002 sends the current user name back at once. Codes outside
     * 2001–2004 show a toast, and an empty code does nothing.
     */
    @JavascriptInterface
    public void getSignInfoMobile(String inputType, String key){
        if (!TextUtils.isEmpty(inputType)) {
            if (inputType.equals("2001")) {
                Intent intent = new Intent(context, OpinionInputActivity.class);
                intent.putExtra("app_id",mWorkFlowInitUrlFragment.app_id);
                mWorkFlowInitUrlFragment.startActivityForResult(intent,1);
                mWorkFlowInitUrlFragment.key = key;
            } else if (inputType.equals("2002")){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userName", OAConText.getInstance(context).OA_UserName);
                jsonObject.put("key", key);
                Message message = new Message();
                message.what = 2002;
                message.obj = jsonObject.toJSONString();
                // Bridge methods run on a background thread, so the reply is posted to mHandler
                // and the WebView is reached from the handler's looper instead.
                mHandler.sendMessage(message);
            } else if (inputType.equals("2003")){

            } else if (inputType.equals("2004")){
                 Intent intent = new Intent(context, OpinionInputActivity.class);
                intent.putExtra("app_id",mWorkFlowInitUrlFragment.app_id);
                mWorkFlowInitUrlFragment.startActivityForResult(intent,2004);
                mWorkFlowInitUrlFragment.key = key;
            } else {
                Toast.makeText(context,"该类型不是意见类型",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the JSON array into EditField objects and stores them on the activity's result, then
     * posts code 200 so that functionDetail runs on the handler's thread.
     */
    @JavascriptInterface
    public void submitDataMobile(String data){
        // String 转化成集合
        try {
            // Only a WorkFlowFormDetalActivity context is handled; with any other context the call
            // has no effect.
            if(this.context == null){
                return;
            }
            if (this.context instanceof WorkFlowFormDetalActivity){
                if(!TextUtils.isEmpty(data)){
                    List<EditField> list = JSONArray.parseArray(data,EditField.class);
                    if(((WorkFlowFormDetalActivity)this.context).mDocResultInfo != null) {
                        if (((WorkFlowFormDetalActivity) this.context).mDocResultInfo.getResult() != null) {
                            ((WorkFlowFormDetalActivity) this.context).mDocResultInfo.getResult().setEditFields2(list);
                        }
                    }
                }
                // Code 200 is sent even when data is empty, so functionDetail still runs without
                // updated fields.
                Message message = new Message();
                message.what = 200;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // When fastjson cannot parse the data it throws, the message is skipped, and
            // functionDetail does not run.
            e.printStackTrace();
        }
    }

    /**
     * Holds the name that CheckDate300_301 returns for the incoming code and date; it is
     * overwritten on every call.
     */
    String selectDateValue ;
    /**
     * Opens a date popup whose wheels depend on the code. On confirmation it sends
     * {"dateInfo":..,"key":..,"input":..} to the page's getDateInfo through code 201.
     */
    @JavascriptInterface
    public void getDateInfoMobile(final String inputType, final String key, final String date){
        ((Activity)this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-numeric inputType makes parseInt throw NumberFormatException on the UI
                // thread, and no popup opens.
                selectDateValue = new CheckDate300_301(context).getName(Integer.parseInt(inputType),date);

                PopChooseTimeHelper mPopBirthHelper = null;
                if (mPopBirthHelper != null) {
                    mPopBirthHelper.dismiss();
                }
                mPopBirthHelper = new PopChooseTimeHelper((Activity)context);
                // For example, 303 shows year and month wheels and 300 shows year, month, day and
                // AM/PM. Any code not listed here, such as 301, gets the five-part layout in the
                // else branch.
                if(Integer.parseInt(inputType) == 300){
                    mPopBirthHelper.setTimeEnums(TimeEnum.YEAR,TimeEnum.MONTH,TimeEnum.DAY,TimeEnum.AMPM);
                }else if(Integer.parseInt(inputType) == 302){
                    mPopBirthHelper.setTimeEnums(TimeEnum.YEAR);
                }else if(Integer.parseInt(inputType) == 303){
                    mPopBirthHelper.setTimeEnums(TimeEnum.YEAR,TimeEnum.MONTH);
                }else if(Integer.parseInt(inputType) == 304){
                    mPopBirthHelper.setTimeEnums(TimeEnum.YEAR,TimeEnum.Y_WEEK);
                }else{
                    mPopBirthHelper.setTimeEnums(TimeEnum.YEAR,TimeEnum.MONTH,TimeEnum.DAY,TimeEnum.HOUR,TimeEnum.SEX);
                }
                mPopBirthHelper.setOnClickOkListener(new PopChooseTimeHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String birthday) {
                        // A null or empty value from the popup is dropped, so the page is not
                        // called.
                        if(birthday != null && !birthday.equals("")){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("dateInfo", birthday);
                            jsonObject.put("key", key);
                            jsonObject.put("input", inputType);
                            Message message = new Message();
                            message.what = 201;
                            message.obj = jsonObject.toJSONString();
                            mHandler.sendMessage(message);
                        }
                    }
                });
                mPopBirthHelper.show(mWorkFlowInitUrlFragment.webView);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this object. Codes not listed here are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch (msg.what) {
                    // Casts context, which submitDataMobile checks before it posts this code.
                    case 200: ((WorkFlowFormDetalActivity)context).functionDetail();
                        break;
                    case 201:
                        if(mWorkFlowInitUrlFragment != null){
                            if(mWorkFlowInitUrlFragment.webView != null){
                                // msg.obj is a JSON string inserted unquoted into the script, so
                                // the page function receives an object literal rather than a
                                // string.
                                mWorkFlowInitUrlFragment.webView.loadUrl("javascript:getDateInfo("+msg.obj+")");
                            }
                        }
                        break;
                    case 2002:
                        if(mWorkFlowInitUrlFragment != null){
                            if(mWorkFlowInitUrlFragment.webView != null){
                                mWorkFlowInitUrlFragment.webView.loadUrl("javascript:getSignInfoZTwo("+msg.obj+")");
                            }
                        }
                        break;
                    case 2004:
                        if(mWorkFlowInitUrlFragment != null){
                            if(mWorkFlowInitUrlFragment.webView != null){
                                mWorkFlowInitUrlFragment.webView.loadUrl("javascript:getSignInfoZFour("+msg.obj+")");
                            }
                        }
                        ((WorkFlowFormDetalActivity)context).functionDetail();
                        break;
                }
            }
        }
    };
}
