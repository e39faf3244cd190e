/*
 * Lets the user choose app-center shortcuts from a grid. onCreate asks MXAPI for every app-center
 * app and stores the list when onResult fires. It also sends request type 10 with the user ID to
 * load the saved selection. The type-10 response is Base64-encoded JSON that is matched against
 * that app list to mark which grid items start selected. Saving reconciles the adapter's selection
 * with the same app list, encodes it the same way and sends it as type 11. A successful save
 * returns result code 19 and closes the screen.
 */
package com.lorravan.emportal.ui.appcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.appcenter.adapter.AppCenterSelectAdapter;
import com.lorravan.emportal.ui.appcenter.data.OcuListEntity;
import com.lorravan.emportal.ui.appcenter.data.OcuSaveEntity;
import com.lorravan.emportal.ui.appcenter.model.task.AppCenterModel;
import com.lorravan.emportal.utils.Base64;
import com.welbefen.client.RootActivity;
import com.welbefen.client.util.Utils;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.AppInfoCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppCenterSelectActivity extends RootActivity implements IBaseCallback{

    private static final String TAG = AppCenterSelectActivity.class.getName();
    private ImageButton leftBackButton = null;

    private ImageButton rightAddButton = null;
    private Button rightTextButton = null;

    /**
     * Saved selection decoded from the type-10 response; it stays null when nothing was saved.
     */
    private List<MXAppInfo> selectOcuList = null;
    /**
     * Every app-center app, filled only by the MXAPI onResult callback and null until then.
     */
    private List<MXAppInfo> allOcuList = null;

    private AppCenterSelectAdapter appCenterSelectAdapter = null;

    private GridView appCenterSelectGridView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appcenterselect);

        appCenterSelectGridView = (GridView)findViewById(R.id.center_gridview);

        leftBackButton = (ImageButton) findViewById(R.id.title_left_button);
        leftBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });

        rightAddButton = (ImageButton) findViewById(R.id.title_right_image_button);
        // The image button stays hidden, and its click handler does nothing.
        rightAddButton.setVisibility(View.GONE);
        rightAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        rightTextButton = (Button) findViewById(R.id.title_right_button);
        rightTextButton.setText("保存");
        rightTextButton.setVisibility(View.VISIBLE);

        rightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppCenterModel getocuListModel = new AppCenterModel(AppCenterSelectActivity.this);

                OcuSaveEntity ocuSaveEntity = new OcuSaveEntity();

                ocuSaveEntity.Context = OAConText.getInstance(AppCenterSelectActivity.this);

                // The adapter exists only once the type-10 response has been handled, so tapping
                // save earlier does nothing.
                if(appCenterSelectAdapter == null){
                    return;
                }
                List<MXAppInfo> ocuInfos = appCenterSelectAdapter.getSelectList();

                // Selected entries are kept only when their app ID matches an app in allOcuList,
                // ignoring case. A kept entry takes the app's name, ID and avatar URL. An
                // unmatched entry is removed in place, and j steps back so the element shifted
                // into slot j is still checked. Example: for [A, X, B] with X unknown, X is
                // removed at j=1, j drops to 0 and then returns to 1, now pointing at B. If
                // allOcuList is null or empty, the whole selection is cleared.
                if(ocuInfos != null && ocuInfos.size() != 0){
                    if(allOcuList != null && allOcuList.size() > 0){
                        for (int j=0;j<ocuInfos.size();j++) {
                            boolean bIN = false;
                            for (int k=0;k<allOcuList.size();k++) {
                                String appId = ocuInfos.get(j).getAppID();
                                if(!TextUtils.isEmpty(appId) && ocuInfos.get(j).getAppID().equalsIgnoreCase(allOcuList.get(k).getAppID())) {
                                    bIN = true;
                                    ocuInfos.get(j).setName(allOcuList.get(k).getName());
                                    ocuInfos.get(j).setAppID(allOcuList.get(k).getAppID());
                                    ocuInfos.get(j).setAvatarUrl(allOcuList.get(k).getAvatarUrl());
                                }
                            }
                            if(!bIN){
                                ocuInfos.remove(j);
                                j--;
                            }
                        }
                    }else{
                        ocuInfos.clear();
                    }
                }
//                Shortoucs : 快捷键集合，JSON 格式
                byte[] data = null;
                // Shortoucs carries the reconciled list as JSON, turned into UTF-8 bytes and then
                // Base64-encoded. An empty selection is saved as an empty string.
                if(ocuInfos != null && ocuInfos.size() != 0){
                    try {
                        data = JSON.toJSONString(ocuInfos).getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ocuSaveEntity.Shortoucs = Base64.encodeBytes(data).toString();
                }else{
                    ocuSaveEntity.Shortoucs = "";
                }

                // Type 11 is the save request, and its outcome comes back through onSuccess or
                // onFail with id 11.
                getocuListModel.getDataFromServerByType(11,ocuSaveEntity);
            }
        });

        // Only onResult does anything: it stores the list that the type-10 handling and the save
        // step both match against.
        MXAPI.getInstance(this).getAppCenterInfos(new AppInfoCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onFail(MXError error) {
            }

            @Override
            public void onResult(List<MXAppInfo> appInfos) {
                allOcuList = appInfos;
            }
        });

        AppCenterModel getocuListModel = new AppCenterModel(this);
        // Type 10 loads the current user's saved shortcut selection, which arrives in onSuccess.
        getocuListModel.getDataFromServerByType(10,OAConText.getInstance(this).UserID);
    }

    @Override
    public void onSuccess(int requestTypeId, Object result) {

        Log.d(TAG,"onSuccess");
        if(requestTypeId == 10){
            // A null result leaves the grid without an adapter.
            if(result == null){

            }else{
                OcuListEntity entity = (OcuListEntity)result;
                ArrayList<HashMap<MXAppInfo,Boolean>> resultList;
                int size = 0;
                // If the MXAPI list has not arrived yet, size stays 0 and the grid gets no items.
                if(allOcuList != null){
                    size = allOcuList.size();
                }
                // A null or blank result means nothing has been saved yet, so every app is listed
                // as unselected.
                if(entity.getResult() == null || entity.getResult().trim().isEmpty() || entity.getResult().length() <= 0){
                    resultList = new ArrayList<HashMap<MXAppInfo,Boolean>>();
                    for(int i=0;i<size;i++){
                        HashMap<MXAppInfo,Boolean> hashMap = new HashMap<MXAppInfo,Boolean>();
                        hashMap.put(allOcuList.get(i),false);
                        resultList.add(hashMap);
                    }
                }else{
                    String Shortoucs = "";
                    try {
                        // This reverses the save encoding: Base64-decode the result, then parse it
                        // as a JSON array of MXAppInfo.
                        Shortoucs = new String(Base64.decode(entity.getResult().getBytes("UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    selectOcuList = JSON.parseArray(Shortoucs,MXAppInfo.class);
                    resultList = new ArrayList<HashMap<MXAppInfo,Boolean>>();
                    int selectSize = selectOcuList.size();
                    // Each app gets its own one-entry map that pairs the app with true if any
                    // saved entry has the same ID (ignoring case), and false otherwise. Example:
                    // apps [A, B, C] and saved [b] give A false, B true, C false.
                    for(int i=0;i<size;i++){
                        HashMap<MXAppInfo,Boolean> hashMap = new HashMap<MXAppInfo,Boolean>();
                        boolean flag = false;
                        for(int j=0;j<selectSize;j++){
                            String appId = selectOcuList.get(j).getAppID();
                            if(!TextUtils.isEmpty(appId) && selectOcuList.get(j).getAppID().equalsIgnoreCase(allOcuList.get(i).getAppID())){
                                hashMap.put(allOcuList.get(i),true);
                                flag = true;
                                break;
                            }
                        }
                        if(!flag){
                            hashMap.put(allOcuList.get(i),false);
                        }
                        resultList.add(hashMap);
                    }
                }
                appCenterSelectAdapter = new AppCenterSelectAdapter(this,resultList);
                // When the decoded list is non-empty, it is handed to the adapter as its starting
                // selection.
                if(selectOcuList != null && selectOcuList.size() != 0){
                    appCenterSelectAdapter.setSelectList(selectOcuList);
                }

                appCenterSelectGridView.setAdapter(appCenterSelectAdapter);
            }
        }else if(requestTypeId == 11){
            Utils.toast(this,"保存成功",Toast.LENGTH_SHORT);
            // Returns result code 19 with the launching intent to the caller before closing.
            this.setResult(19,this.getIntent());
            this.finish();
        }
    }

    @Override
    public void onFail(int requestTypeId, int statusCode, String errorMsg, Object result) {
        // Failures only show a toast with the server's message, and the screen stays open.
        if(requestTypeId == 10){
            Utils.toast(this,"获取所有快捷键失败："+errorMsg,Toast.LENGTH_SHORT);
        }else if(requestTypeId == 11){
            Utils.toast(this,"保存所有快捷键失败："+errorMsg,Toast.LENGTH_SHORT);
        }

    }
}
