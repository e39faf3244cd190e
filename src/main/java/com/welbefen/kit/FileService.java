/*
 * Calls the file endpoints of the server API: each method fills an ApiRequest with method,
 * interface and params, wraps the caller's ErrorToastCallBack in a ViewCallBackHolder and starts
 * an HttpRequestTask. Failures pass straight to the callback. Successes go on raw or after
 * conversion to FilePO, and listFiles first refreshes the person and group caches from the
 * response's references.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FileService {

    /**
     * 获取文件列表
     * @param type
     * @param group_id
     * @param user_id
     * @param topic_id
     * @param page
     * @param errorToastCallBack
     */
    public void listFiles(FileQueryType type,int group_id,int user_id,int topic_id,int page,ErrorToastCallBack errorToastCallBack){
        // The enum value picks the interface, and group_id, user_id or topic_id enters the path
        // only for its matching type; every request asks for 20 items of the given page with
        // is_followed_by set to the current identity's id.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        switch (type){
            case FILE_GROUP: request.setInterface(MXInterface.GET_GROUP_FILE_LIST.insertParam(group_id));break;
            case FILE_FOLLOW_BY_ME: request.setInterface(MXInterface.GET_FOLLOWED_FILE_LIST);break;
            case FILE_OWN_BY_USERS: request.setInterface(MXInterface.GET_USER_FILE_LIST.insertParam(user_id));break;
            case FILE_UPLOAD_BY_ME: request.setInterface(MXInterface.GET_UPLOADED_FILE_LIST);break;
            case FILE_ABOUT_TOPIC: request.setInterface(MXInterface.GET_TOPIC_FILE_LIST.insertParam(topic_id));break;
        }

        params.add(new BasicNameValuePair("limit", "20"));
        params.add(new BasicNameValuePair("is_followed_by", String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId())));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(params);
        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object feed) {
                FilePO po = new FilePO();
                // The response is read as a map, and its items become the FilePO list that the
                // callback's success finally receives.
                ArrayList<FilePO> fileList = (ArrayList<FilePO>)po.collectionConvert(((HashMap<Object,Object>)feed).get("items"),FilePO.class);
                JSONArray jsonArray = (JSONArray) ((HashMap<Object, Object>) feed).get("references");
                HashMap<String,GroupPO> groupPOHashMap = AppDataCache.getInstance().getGroups();
                HashMap<String,GroupPO> returnGroups = new HashMap<String,GroupPO>();
                //存储返回的user信息
                JSONObject object;
                // A user reference goes to the person cache; a group reference updates name and
                // avatar of the cached GroupPO with that id, or becomes a new GroupPO from the
                // JSON when none is cached; other types are skipped.
                for(Object item : jsonArray){
                    object = (JSONObject) item;
                    String type= object.getString("type");
                    if("user".equals(type)){
                        CachePerson person = new CachePerson().parseJson(object);
                        PersonCacheManager.getInstance(mContext).insertPerson(person);
                    }else if("group".equals(type)){
                        //存储返回的group信息
                        GroupPO groupPO = groupPOHashMap.get(String.valueOf(object.getIntValue("id")));
                        if(groupPO != null){
                            groupPO.setName(object.getString("name"));
                            groupPO.setAvatar_url(object.getString("avatar_url"));
                        }else {
                            groupPO = (GroupPO)new GroupPO().mapToBean(object);
                        }
                        returnGroups.put(String.valueOf(groupPO.getId()),groupPO);
                    }
                }
                // Updated and new groups are saved in one call, and only when at least one group
                // reference came back.
                if(!returnGroups.isEmpty()){
                    AppDataCache.getInstance().saveGroups(returnGroups);
                }

                mCallBack.success(fileList);
            }
        };
        holder.setViewCallBack(errorToastCallBack);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    public void followFile(int file_id,boolean isUnFollow,ErrorToastCallBack errorToastCallBack){
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        ApiRequest request = new ApiRequest();
        // isUnFollow false sends DELETE and true sends GET, both to FOLLOW_FILE with the file id
        // in the path; the callback gets the raw response.
        if(!isUnFollow){
            request.setMethod(MXMethod.DELETE);
        }else{
            request.setMethod(MXMethod.GET);
        }
        request.setInterface(MXInterface.FOLLOW_FILE.insertParam(file_id));
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(params);
        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object feed) {
                mCallBack.success(feed);
            }
        };
        holder.setViewCallBack(errorToastCallBack);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }



    public void deleteUploadFile(int file_id,ErrorToastCallBack errorToastCallBack){
        // DELETE to DELETE_UPLOAD_FILE with the file id in the path and an empty param list; the
        // raw response is passed through.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.DELETE);
        request.setInterface(MXInterface.DELETE_UPLOAD_FILE.insertParam(file_id));
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(params);
        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object feed) {
                mCallBack.success(feed);
            }
        };
        holder.setViewCallBack(errorToastCallBack);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    public void uploadFile(String filepath,ErrorToastCallBack errorToastCallBack){
        // POST to UPLOAD_FILE carrying the single file at filepath.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.UPLOAD_FILE);
        List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
        uploadFiles.add(new UploadFile(new File(filepath)));
        request.setUploadFiles(uploadFiles);
        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object feed) {
                // A non-null response becomes a list of "uploaded_file:<id>" strings, e.g. id 42
                // gives "uploaded_file:42"; a null response reaches the callback as null.
                if(feed != null){
                    FilePO po = new FilePO();
                    ArrayList<String> fileIdsDesc = new ArrayList<String>();
                    ArrayList<FilePO> files = (ArrayList<FilePO>)po.collectionConvert(feed,FilePO.class);
                    for(FilePO file : files){
                        fileIdsDesc.add(String.format("uploaded_file:%d",file.getId()));
                    }
                    mCallBack.success(fileIdsDesc);
                }else {
                    mCallBack.success(null);
                }
            }
        };
        holder.setViewCallBack(errorToastCallBack);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }
}
