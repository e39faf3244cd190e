/*
 * Client-side wrapper that turns message, task, event, poll, vote, topic and upload operations
 * into ApiRequest objects and sends them through HttpRequestTask. Most methods follow one pattern.
 * They build a request with an HTTP method, an endpoint and form parameters as name/value pairs,
 * wrap the caller's ErrorToastCallBack in a ViewCallBackHolder, and start a new task. Each
 * holder's success converts the response before passing it on, usually through
 * MessageJsonConverter and sometimes through a JSON array walk or a bean mapping, while its
 * failure forwards the MXError unchanged. Structured content such as share links, events, tasks
 * and polls is serialized with fastjson into a single "story" parameter. The only state shared
 * between calls is the uploader field, which uploadAttachments sets and cancelUploads reads.
 */
package com.welbefen.kit;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.plugin.TASKCOMPLETYPE;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.circle.CircleSearchResult;
import com.welbefen.kit.internal.common.bean.circle.ErrorReasonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBVoteAttachmentPO;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Apart from uploader, every call creates its own ApiRequest, holder and HttpRequestTask, so one
 * request never shares parameters or callbacks with another.
 */
public class WBMessageService
{
    /**
     * Log tag used by the two Log.i calls, in createTextMessageWithParse and in the segment upload
     * completion handler.
     */
    private final String TAG = "WBMessageService";
    /**
     * Holds the manager of the most recent uploadAttachments call so cancelUploads can stop it;
     * each new call overwrites it, and it stays null until the first upload.
     */
    private FileUploadManager uploader;

    /**
     * Shared GET for the message-list queries; queryMessageList and loadReplies build params, and
     * this method picks the endpoint from the query type and turns the response into MessagePO
     * objects via MessageJsonConverter.
     */
    private void fetchMessageList( MessageQueryType type,int groupId,int userId,int messageId,HashMap<String,Object> params,final boolean parseResult,ErrorToastCallBack callback)
    {
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        // Types whose list belongs to one object insert an id into the path: the reply and private
        // lists take messageId, the user list and topic list take userId, and the group list takes
        // groupId. The fixed-endpoint types ignore all three ids, which is why loadReplies can
        // pass -1 for the unused ones.
        switch(type)
        {
            case MESSAGE_QUERY_TYPE_ALL:
                request.setInterface(MXInterface.DEFAULT_MESSAGE_LIST);
                break;
            case MESSAGE_QUERY_TYPE_MY_ATTENTION:
                request.setInterface(MXInterface.ATTENTION_MESSAGE_LIST);
                break;
            case MESSAGE_QUERY_TYPE_MYSELF:
                request.setInterface(MXInterface.MY_MESSAGE_LIST);
                break;
            case MESSAGE_QUERY_TYPE_MY_STORE:
                request.setInterface(MXInterface.STORAGED_MESSAGE_LIST);
                break;
            case MESSAGE_QUERY_TYPE_REPLYLIST:
                request.setInterface(MXInterface.REPLY_MESSAGE_LIST.insertParam(messageId));
                break;
            case MESSAGE_QUERY_TYPE_USER_MESSAGE_LIST:
                request.setInterface(MXInterface.USER_MESSAGE_LIST.insertParam(userId));
                break;
            case MESSAGE_QUERY_TYPE_PRIVATE_MESSAGE_LIST:
                request.setInterface(MXInterface.GET_PRIVATE_MESSAGE_LIST.insertParam(messageId));
                break;
            case MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST:
                request.setInterface(MXInterface.GROUP_MESSAGE_LIST.insertParam(groupId));
                break;
            case MESSAGE_QUERY_TYPE_ABOUT_TOPIC:
                request.setInterface(MXInterface.GET_TOPICS.insertParam(userId));
                break;
            default:
                break;
        }

        // Every value is sent in its toString() form, so an Integer limit of 20 goes out as "20";
        // params must not hold null values because toString() is called on each. Keys come from a
        // HashMap, so their order in the request is not fixed.
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        for(String key : params.keySet())
        {
            nvpList.add(new BasicNameValuePair(key,params.get(key).toString()));
        }
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                // parseResult comes straight from the caller: queryMessageList sets it true only
                // for requests that page forward with newer_than, and loadReplies always passes
                // false.
                ArrayList<MessagePO> messages = new MessageJsonConverter().parseMessages(mContext,(HashMap<String,Object>)result, parseResult);
                mCallBack.success(messages);
            }
        };

        // This shared list fetch is the only request in this class marked cancelable; no other
        // method calls setCancelable.
        request.setCancelable(true);
        // The caller's callback is attached to the holder before the task is created and started,
        // so it is in place for whichever of success or failure runs.
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    /**
     *
     * @param groupId The group receiving the message.
     * @param sharedMessageId the forward message id
     * @param bodyText  message content.
     * @param attachmentIds The identifiers of attachments.
     * @param topicList Selected topic list.
     */
    public void createTextMessage(int groupId,String sharedMessageId,ShareLink shareLink, String bodyText, ArrayList<String> attachmentIds, List<TopicAttachmentPO> topicList, ErrorToastCallBack callback)
    {
        // Delegates with needParse true, so the callback receives an ArrayList of MessagePO rather
        // than the raw response map.
        createTextMessageWithParse(groupId, sharedMessageId, shareLink, bodyText, attachmentIds, topicList, true, callback);
    }

    /**
     * needParse true gives the callback an ArrayList of MessagePO parsed with the flag false;
     * needParse false hands over the raw response object untouched, leaving conversion to the
     * caller.
     */
    public void createTextMessageWithParse(int groupId, String sharedMessageId, ShareLink shareLink, String bodyText, ArrayList<String> attachmentIds, List<TopicAttachmentPO> topicList, final boolean needParse, ErrorToastCallBack callback)
    {
        Log.i(TAG, "[createTextMessage]");
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        // shared_message_id is sent only when the id is non-null and non-empty; otherwise the key
        // is left out entirely rather than sent blank.
        if(sharedMessageId!=null&&!"".equals(sharedMessageId)){
            nvpList.add(new BasicNameValuePair("shared_message_id", sharedMessageId));
        }
        // Builds story as {"share_link":{...}}. Each ShareLink field is added only when non-null
        // and non-empty, under its own key: thumbnail goes out as image_url and desc as
        // description. A link whose fields are all blank still sends "share_link":{} because the
        // outer object is always written.
        if(shareLink!=null){
            JSONObject story=new JSONObject();
            JSONObject linkObject=new JSONObject();
            if(shareLink.getUrl()!=null&&!"".equals(shareLink.getUrl())){
                linkObject.put("url",shareLink.getUrl());
            }
            if(shareLink.getTitle()!=null&&!"".equals(shareLink.getTitle())){
                linkObject.put("title",shareLink.getTitle());
            }
            if(shareLink.getThumbnail()!=null&&!"".equals(shareLink.getThumbnail())){
                linkObject.put("image_url",shareLink.getThumbnail());
            }
            if(shareLink.getDesc()!=null&&!"".equals(shareLink.getDesc())){
                linkObject.put("description",shareLink.getDesc());
            }
            if(shareLink.getAppUrl()!=null&&!"".equals(shareLink.getAppUrl())){
                linkObject.put("app_url", shareLink.getAppUrl());
            }
            if(shareLink.getSource_id()!=null&&!"".equals(shareLink.getSource_id())){
                linkObject.put("source_id", shareLink.getSource_id());
            }
            if(shareLink.getSource_type()!=null&&!"".equals(shareLink.getSource_type())){
                linkObject.put("source_type", shareLink.getSource_type());
            }

            story.put("share_link",linkObject);
            nvpList.add(new BasicNameValuePair("story", story.toJSONString()));
        }
        // group_id and body are always sent; body is passed as given, with no null-to-empty
        // replacement as in createStoryMessage.
        nvpList.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        nvpList.add(new BasicNameValuePair("body", bodyText));

        // Each attachment id becomes its own repeated attached[] pair, in list order, so three ids
        // give three attached[] entries; a null or empty list adds none.
        if (attachmentIds != null && !attachmentIds.isEmpty()) {

            for (String attachmentId : attachmentIds) {
                nvpList.add(new BasicNameValuePair("attached[]", attachmentId));
            }
        }
        // Topics are sent by name, not by id, as one topic[] pair per entry.
        if (topicList != null && !topicList.isEmpty()) {
            for (TopicAttachmentPO attachment : topicList) {
                nvpList.add(new BasicNameValuePair("topic[]", attachment.getName()));
            }
        }
        request.setParams(nvpList);
        request.setInterface(MXInterface.NEW_MESSAGE);
        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                if (needParse) {
                    // parseMessages gets false here regardless of needParse, unlike
                    // fetchMessageList where the flag follows the caller.
                    ArrayList<MessagePO> messages = new MessageJsonConverter().parseMessages(mContext, (HashMap<String,Object>) result, false);
                    mCallBack.success(messages);
                } else {
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }
    public void createEventMessage(int groupId,String name,String address, String description , String startDate, String endDate, String finalDate, ArrayList<String> attachmentIds, List<TopicAttachmentPO> topicList, ErrorToastCallBack callback){

        // Posts an event as a new message. The details go into a story JSON tagged app_name
        // "event", body and cc go as empty strings, and the dates are passed through as strings
        // with no formatting or checks. The callback receives the parsed MessagePO list.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.NEW_MESSAGE);


        // Parameter names differ from JSON keys: name is written as title, address as location,
        // and finalDate as confirm_end_time.
        JSONObject properties=new JSONObject();
        properties.put("description", description);
        properties.put("title", name);
        properties.put("location", address);
        properties.put("start",startDate);
        properties.put("end", endDate);
        properties.put("confirm_end_time", finalDate);

        JSONObject contentJson=new JSONObject();
        contentJson.put("properties", properties);
        contentJson.put("app_name","event");

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        // The whole event travels in this one story parameter, for example
        // {"properties":{"title":...,"start":...},"app_name":"event"}; the separate body stays
        // empty.
        nvpList.add(new BasicNameValuePair("story",contentJson.toJSONString()));
        nvpList.add(new BasicNameValuePair("body",""));
        nvpList.add(new BasicNameValuePair("cc",""));
        nvpList.add(new BasicNameValuePair("group_id",String.valueOf(groupId)));

        if (attachmentIds != null && !attachmentIds.isEmpty()) {
            for (String attachmentId : attachmentIds) {
                nvpList.add(new BasicNameValuePair("attached[]", attachmentId));
            }
        }
        if (topicList != null && !topicList.isEmpty()) {
            for (TopicAttachmentPO attachment : topicList) {
                nvpList.add(new BasicNameValuePair("topic[]", attachment.getName()));
            }
        }

        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                mCallBack.success(jsonConverter.parseMessages(mContext,retMap, false));
            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    public void createStoryMessage(int groupId,String body,String story, ArrayList<String> attachmentIds, List<TopicAttachmentPO> topicList, ErrorToastCallBack callback){

        // Unlike the event, task and poll methods, this takes story already serialized by the
        // caller and sends it as is.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        // A null body or story becomes an empty string, so both keys are always present in the
        // request.
        nvpList.add(new BasicNameValuePair("body", body == null ? "" : body));
        nvpList.add(new BasicNameValuePair("story", story == null ? "" : story));

        if (attachmentIds != null && !attachmentIds.isEmpty()) {
            for (String attachmentId : attachmentIds) {
                nvpList.add(new BasicNameValuePair("attached[]", attachmentId));
            }
        }
        if (topicList != null && !topicList.isEmpty()) {
            for (TopicAttachmentPO attachment : topicList) {
                nvpList.add(new BasicNameValuePair("topic[]", attachment.getName()));

            }
        }
        request.setParams(nvpList);
        request.setInterface(MXInterface.NEW_MESSAGE);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {

                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                mCallBack.success(jsonConverter.parseMessages(mContext,retMap, false));
            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }
    /**
     * @param groupId post a task attachment to the certain group.
     * @param mTaskName title of task.
     * @param listItems Todo list items.
     * @param attachmentIds the identifiers of attachments.
     */
    public void createTaskMessage(int groupId,String mTaskName,ArrayList<WBNewTaskItemPO> listItems, ArrayList<String> attachmentIds, List<TopicAttachmentPO> topicList, ErrorToastCallBack callback)
    {
        // listItems must not be null because it is iterated directly; an empty list still sends
        // "check_items":[]. The task is tagged app_name "mini_task" and the callback receives
        // parsed MessagePO objects.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.NEW_MESSAGE);
        JSONArray arr=new JSONArray();
        for(WBNewTaskItemPO item :listItems){
            JSONObject obj=new JSONObject();
            obj.put("content", item.getTaskItemContent());
            // checked is written as the string "true" or "false", not a JSON boolean, here and in
            // updateTaskItems.
            obj.put("checked",item.isChecked()?"true":"false");
            // An item with no person, or with a person whose id is 0, gets an empty assignee_id; a
            // person with id 15 is sent as "15".
            if(item.getPerson()!=null&&item.getPerson().getId()!=0){
                obj.put("assignee_id", String.valueOf(item.getPerson().getId()));
            }else{
                obj.put("assignee_id","");
            }
            if(item.getCompleteDate()!=null){
                // The completion date is already an ISO 8601 date-time. Without a date the key is
                // still sent, empty.
                obj.put("due_date", item.getCompleteDate());
            }else{
                obj.put("due_date","");
            }

            arr.add(obj);
        }

        JSONObject properties=new JSONObject();
        // group_id is written twice: inside the story properties as a string and again as a
        // separate form parameter.
        properties.put("check_items", arr);
        properties.put("title", mTaskName);
        properties.put("group_id", String.valueOf(groupId));

        JSONObject contentJson=new JSONObject();
        contentJson.put("properties", properties);
        contentJson.put("app_name","mini_task");

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("story",contentJson.toJSONString()));
        // Tasks send an empty body; the title and items live only in the story.
        nvpList.add(new BasicNameValuePair("body",""));
        nvpList.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));

        if (attachmentIds != null && !attachmentIds.isEmpty()) {
            for (String attachmentId : attachmentIds) {
                nvpList.add(new BasicNameValuePair("attached[]", attachmentId));
            }
        }

        if (topicList != null && !topicList.isEmpty()) {
            for (TopicAttachmentPO attachment : topicList) {
                nvpList.add(new BasicNameValuePair("topic[]", attachment.getName()));
            }
        }
        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                mCallBack.success(jsonConverter.parseMessages(mContext,retMap, false));
            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    public void updateTaskItems(int taskItemId,ArrayList<WBNewTaskItemPO> listItems,String title,ErrorToastCallBack callback)
    {

        // Rewrites the check items of an existing task at TASK_OPERATION with taskItemId in the
        // path. Unlike createTaskMessage it sends no group, attachments or topics, and the
        // response is parsed into WBTaskAttachmentPO objects instead of messages.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.TASK_OPERATION.insertParam(taskItemId));

        JSONArray jsonArray = new JSONArray();
        for(WBNewTaskItemPO itemPO :listItems){

            JSONObject object=new JSONObject();
            object.put("content", itemPO.getTaskItemContent());
            object.put("checked",itemPO.isChecked()?"true":"false");

            if(itemPO.getPerson()!=null&&itemPO.getPerson().getId()!=0){
                object.put("assignee_id", String.valueOf(itemPO.getPerson().getId()));
            }else{
                object.put("assignee_id","");
            }
            if(itemPO.getCompleteDate()!=null){
                object.put("due_date", itemPO.getCompleteDate());
            }else{
                object.put("due_date","");
            }
            // Only items with a positive ID carry an id key; items whose ID is 0 or negative are
            // sent with content, checked, assignee_id and due_date but no id.
            if(itemPO.getID() > 0){
                object.put("id", String.valueOf(itemPO.getID()));
            }
            jsonArray.add(object);
        }

        JSONObject properties=new JSONObject();
        properties.put("check_items",jsonArray);
        properties.put("title", title);

        JSONObject contentJson=new JSONObject();
        contentJson.put("properties", properties);
        contentJson.put("app_name","mini_task");


        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("story",contentJson.toJSONString()));
        // The merge instruction travels as the "method" form parameter here, whereas setTaskStatus
        // sends "merge" under "proc_name".
        nvpList.add(new BasicNameValuePair("method", "merge"));
        request.setParams(nvpList);
        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {

                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                ArrayList<WBTaskAttachmentPO> taskList = jsonConverter.parseTaskAttachments(mContext,retMap);
                mCallBack.success(taskList);
            }

        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);


    }

    /**
     * Posts a poll as a new message. The story holds the title, options, option count limits, the
     * can_modify and see_result flags and the two dates, tagged app_name "poll". The limits are
     * passed as strings and the two flags as JSON booleans; the body is built from a localized
     * string resource.
     */
    public void createPollMessage(Context ctx,int groupId,String message,String pollTitles,ArrayList<String> titleList,String maxChoice,String minChoice,boolean isModify,boolean isResultView,String startDate,String endDate, ArrayList<String> attachmentIds, List<TopicAttachmentPO> topicList, ErrorToastCallBack callback)
    {

        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        ArrayList<NameValuePair> other = new ArrayList<NameValuePair>();
        request.setMethod(MXMethod.POST);
        JSONObject properties=new JSONObject();
        properties.put("title", pollTitles);

        JSONArray array=new JSONArray();


        // options copies titleList in order, so ["Yes","No"] becomes "options":["Yes","No"].
        array.addAll(titleList);

        properties.put("options", array);
        properties.put("max_option_quantity", maxChoice);
        properties.put("min_option_quantity", minChoice);
        properties.put("can_modify",isModify);
        properties.put("see_result",isResultView);
        properties.put("start_date", startDate);
        properties.put("endDate",endDate);

        JSONObject contentJson=new JSONObject();
        contentJson.put("app_name", "poll");
        contentJson.put("properties", properties);


        // String.format fills the resource's format specifiers with message; ctx is used only for
        // this resource lookup.
        String body = String.format(ctx.getString(R.string.mx_label_start_a_vote), message);
        other.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        other.add(new BasicNameValuePair("body", body));
        other.add(new BasicNameValuePair("story", contentJson.toJSONString()));


        // Attachments and topics follow the same repeated attached[] and topic[] scheme as the
        // other create methods, appended after group_id, body and story.
        if (attachmentIds != null && !attachmentIds.isEmpty()) {
            for (String attachmentId : attachmentIds) {
                other.add(new BasicNameValuePair("attached[]", attachmentId));
            }
        }
        if (topicList != null && !topicList.isEmpty()) {
            for (TopicAttachmentPO attachment : topicList) {
                other.add(new BasicNameValuePair("topic[]", attachment.getName()));
            }
        }

        request.setParams(other);
        request.setInterface(MXInterface.NEW_MESSAGE);
        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                mCallBack.success(jsonConverter.parseMessages(mContext,retMap, false));
            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);

    }


    public void uploadAttachments(Context context,final List<UploadSegment> deliverables, final FileUploadManager.UploadResultListener listener)
    {
        //采用分片方式上传文件
        ApiRequest request = new ApiRequest();
        request.setInterface(MXInterface.UPLOAD_FILE_BREAK_POINT_CIRCLE);

        // manager is a final local so the anonymous callback always reads progress from this
        // call's manager, even after a later uploadAttachments call has replaced uploader.
        final FileUploadManager manager = new FileUploadManager();
        uploader = manager;

        uploader.upload(context, deliverables, request, new FileUploadManager.UploadCallback() {
            @Override
            public void onProgress(UploadSegment upSeg) {
                // The overall progress value and text come from the manager, not from the single
                // segment that reported.
                listener.onProgress(upSeg, manager.getTotalProgress(), manager.getProgressText());

            }

            @Override
            public void onComplete(UploadSegment upSeg) {
                Log.i(TAG, "[onComplete]");
                // Collects the upload id of every deliverable in list order, not just of upSeg;
                // these ids are the ones onSingleComplete wrote into each segment.
                ArrayList<String> ids = new ArrayList<String>();
                for(int i=0;i<deliverables.size();i++)
                {
                    UploadSegment seg = deliverables.get(i);
                    ids.add(seg.getUploadId());
                }
                listener.onComplete(ids, deliverables);

            }

            @Override
            public void onReupload(UploadSegment upSeg) {

            }

            @Override
            public void onFail(UploadSegment upSeg, MXError error) {
                listener.onFail(upSeg, error);
            }


            @Override
            public void onSingleComplete(UploadSegment seg, String returnJson) {
                // Parses the server JSON for one finished file into FilePO records. Each record
                // overwrites the segment's upload id and file record, so with several records the
                // last one wins and with none the segment keeps its previous values. The prefix
                // depends on the original-image flag: record id 42 gives "original_image:42" when
                // set, otherwise "uploaded_file:42".
                Object parsed = JSON.parseObject(returnJson, Object.class);
                ArrayList<FilePO> fileRecords = (ArrayList<FilePO>) (ArrayList) new FilePO().collectionConvert(parsed,FilePO.class);
                for(FilePO fileRecord:fileRecords)
                {
                    if(seg.getUploadFile()!=null&&seg.getUploadFile().isOriginal_image())
                        seg.setUploadId(String.format("original_image:%d", fileRecord.getId()));
                    else
                        seg.setUploadId(String.format("uploaded_file:%d", fileRecord.getId()));
                    seg.setFileRecord(fileRecord);
                }
                // A progress event is sent after each single completion, carrying the segment with
                // its newly set upload id.
                listener.onProgress(seg, manager.getTotalProgress(), manager.getProgressText());
            }
        });
    }

    public void queryMessageList(MessageQueryType type,int groupId,int userId,int messageId,int last_id,int version,String lastModifiedAt,String lastReplyIds,int pageSize, ErrorToastCallBack callback){

        // Turns paging arguments into parameters for fetchMessageList. With last_id 120, version 0
        // and pageSize 20 the request sends older_than=120, limit=20 and threaded=extended with
        // parseResult false. With version 8 and lastModifiedAt set it adds newer_than=8 and
        // last_modified_at, and parseResult becomes true. A value of 0 or less omits its key, and
        // both directions can appear in one request.
        boolean needParse = false;
        HashMap<String,Object> params = new HashMap<String,Object>();
        if(last_id>0)
            params.put("older_than", last_id);

        if(version>0){
            params.put("newer_than", version);

            // last_modified_at and last_reply_ids are only sent together with newer_than; without
            // a positive version they are dropped even when given.
            if(lastModifiedAt!=null&&!"".equals(lastModifiedAt)){
                params.put("last_modified_at", lastModifiedAt);
            }

            if(lastReplyIds!=null&&!"".equals(lastReplyIds))
                params.put("last_reply_ids", lastReplyIds);

            needParse = true;
        }

        params.put("limit", pageSize);

        params.put("threaded", "extended");
        fetchMessageList(type, groupId,userId,messageId,params,needParse,callback);

    }

    public void queryTaskList(MessageQueryType type,int groupId,TASKCOMPLETYPE taskcomptype,int pageIndex,ErrorToastCallBack callback){

        // Loads one page of tasks with a GET whose whole path and query string are built by hand
        // and inserted into NO_OPERATION_MAP, which is why the params list stays empty.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        ArrayList<NameValuePair> other = new ArrayList<NameValuePair>();
        request.setMethod(MXMethod.GET);
        request.setParams(other);

        StringBuffer insStrBuffer = new StringBuffer();

        // Three task query types map to their own list endpoints; any other type, including the
        // message query types, falls back to the group task list with "/" and groupId appended.
        switch(type)
        {
            case MESSAGE_QUERY_ALL_TASK:
                insStrBuffer.append(MXInterface.GET_ALL_TASK_LIST.getInsType());

                break;
            case MESSAGE_QUERY_CREATE_BY_ME_TASK:
                insStrBuffer.append(MXInterface.GET_CREATE_BY_ME_TASK_LIST.getInsType());
                break;
            case MESSAGE_QUERY_OWNER_BY_ME_TASK:
                insStrBuffer.append(MXInterface.GET_ASSIGNED_BY_ME_TASK_LIST.getInsType());
                break;
            default:
                insStrBuffer.append(MXInterface.GET_GROUP_TASK_LIST.getInsType()).append("/").append(groupId);
                break;
        }

        // Example: a group type with groupId 7, pageIndex 2 and TASK_COMPLETION_YES gives the
        // group list path followed by "/7?page=2&finished=true"; a completion type other than the
        // two handled below adds no finished filter.
        insStrBuffer.append("?page=").append(pageIndex);

        switch(taskcomptype)
        {
            case TASK_COMPLETION_YES:
                insStrBuffer.append("&finished=true");
                break;
            case TASK_COMPLETION_NO:
                insStrBuffer.append("&finished=false");
                break;
            default:
                break;
        }

        request.setInterface(MXInterface.NO_OPERATION_MAP.insertParam(insStrBuffer));

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                // Task lists use parseTaskMessages rather than parseMessages.
                mCallBack.success(jsonConverter.parseTaskMessages(mContext, retMap));
            }

        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);

    }

    public void searchMessages(String searchKey,int page,int pagesize,ErrorToastCallBack callback)
    {
        // Full-text search sending q, page and page_size; page numbers are passed through
        // unchanged.
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setInterface(MXInterface.QUERY_MESSAGE_LIST);
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("q", searchKey));
        nvpList.add(new BasicNameValuePair("page", String.valueOf(page)));
        nvpList.add(new BasicNameValuePair("page_size",String.valueOf(pagesize)));
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                // Checks for an "items" key first: when present, the whole map is parsed into
                // CircleSearchResult objects; when absent, the raw result is passed on, so callers
                // can receive either a list or the original map.
                JSONArray  items=((HashMap<String,JSONArray>) result).get("items");
                if(items !=null) {
                    CircleResultParser parser = new CircleResultParser();
                    HashMap<String, Object> retMap = (HashMap<String, Object>) result;
                    ArrayList<CircleSearchResult> circleResultPos = parser.parseSearchResults(mContext, retMap);
                    mCallBack.success(circleResultPos);
                }else{
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);


    }

    public void markCheckItem(String messageId,int checkItemId,boolean checked,ErrorToastCallBack callback){
        // Toggles one check item on a task message by posting method=mark_check_item to the
        // message's NO_OPERATION path; checked goes as "true" or "false", and the raw response is
        // passed on unparsed.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.NO_OPERATION.insertParam(messageId));

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("check_item_id", String.valueOf(checkItemId)));
        nvpList.add(new BasicNameValuePair("checked",checked?"true":"false"));
        nvpList.add(new BasicNameValuePair("method", "mark_check_item"));


        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                mCallBack.success(result);
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);
    }

    /**
     * update an event
     * @param messageId event id
     * @param title event title
     * @param location event location
     * @param description event description
     * @param start event start date
     * @param end event end date
     * @param confirmEndTime event final confirm time
     */
    public void updateEvent(String messageId,String title,String location,String description,String start,String end,String confirmEndTime,ErrorToastCallBack callback)
    {

        // Updates an event through the message's NO_OPERATION path, with messageId inserted as the
        // given string. proc_name=update selects the action, and each event field goes as its own
        // form pair.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.NO_OPERATION.insertParam(messageId));

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("proc_name", "update"));
        nvpList.add(new BasicNameValuePair("title", title));
        nvpList.add(new BasicNameValuePair("location", location));
        nvpList.add(new BasicNameValuePair("description", description));
        nvpList.add(new BasicNameValuePair("start", start));
        nvpList.add(new BasicNameValuePair("end", end));
        nvpList.add(new BasicNameValuePair("confirm_end_time", confirmEndTime));


        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                // The response is converted with toActivityAttachment, as in setTaskStatus, rather
                // than into a message list.
                mCallBack.success(jsonConverter.toActivityAttachment(result));
            }
        };
        holder.setViewCallBack(callback);

        new HttpRequestTask(holder).startRequest(request);

    }

    /**
     * vote
     * @param messageId vote item id
     * @param index selected vote option index
     * @param hasVoted whether the user has already voted
     */
    public void submitVote(String messageId,String index,boolean hasVoted,ErrorToastCallBack callback){

        // Posts a vote to the message's NO_OPERATION path. index is passed through as a string and
        // has_voted as "true" or "false".
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.NO_OPERATION.insertParam(messageId));

        nvpList.add(new BasicNameValuePair("index", index));
        nvpList.add(new BasicNameValuePair("has_voted", String.valueOf(hasVoted)));
        request.setParams(nvpList);
        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                // A null response is passed on as null; otherwise it is mapped to a
                // WBVoteAttachmentPO, the same conversion getVote uses.
                if(result !=null){
                    mCallBack.success(new WBVoteAttachmentPO().mapToBean(result));
                }else{
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);

        new HttpRequestTask(holder).startRequest(request);
    }

    /**
     * @param body reply message.
     * @param msgAttachmentIds attachment id of uploaded files.
     * @param messageId the remote message id of the reply content.
     * @param todoId the remote id of check item
     * @param toUserId the user being replied to
     * @param callback Returned callback results
     */
    public void createReply(String body,ArrayList<String> msgAttachmentIds,String messageId,String todoId,String toUserId,ErrorToastCallBack callback){

        // Posts a reply as a new message at the same endpoint as the create methods. It is tied to
        // its parent by replied_to_id and sent with an empty group_id and cc.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("body", body));
        nvpList.add(new BasicNameValuePair("group_id", ""));
        nvpList.add(new BasicNameValuePair("cc", ""));
        nvpList.add(new BasicNameValuePair("replied_to_id", messageId));

        if(todoId!=null){
            nvpList.add(new BasicNameValuePair("replied_to_objects", "check_item:"+todoId));
        }
        if(toUserId!=null&&!"".equals(toUserId)){
            nvpList.add(new BasicNameValuePair("replied_to_objects", "user:"+toUserId));
        }

        // msgAttachmentIds must not be null because it is iterated without the null check the
        // create methods use; an empty list adds nothing.
        for (String msgAttachmentId : msgAttachmentIds) {
            nvpList.add(new BasicNameValuePair("attached[]", msgAttachmentId));
        }
        request.setParams(nvpList);
        request.setInterface(MXInterface.NEW_MESSAGE);
        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                mCallBack.success(jsonConverter.parseMessages(mContext,retMap, false));
            }
        };

        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);

    }

    public void uploadFiles(List<UploadFile> files,ErrorToastCallBack callback )
    {

        // Uploads the given files in one request by placing them on the request's upload list,
        // unlike the segmented uploadAttachments; no params are set.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.UPLOAD_FILE);
        request.setUploadFiles(files);
        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                // The callback receives id strings built from the returned records, so record id
                // 42 becomes "uploaded_file:42". Unlike onSingleComplete, this path never uses the
                // original_image prefix.
                ArrayList<String> ids = new ArrayList<String>();
                ArrayList<FilePO> fileRecords = (ArrayList<FilePO>) (ArrayList) new FilePO().collectionConvert(result,FilePO.class);
                for(FilePO fileRecord : fileRecords)
                {
                    ids.add(String.format("uploaded_file:%d", fileRecord.getId()));
                }
                mCallBack.success(ids);
            }
        };
        holder.setViewCallBack(callback);

        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);

    }

    /**
     * load group message thread
     * @param threadId messageId
     * @param includeDraft whether to request the group_activity staging
     */
    public void loadGroupThread(int threadId, boolean includeDraft,ErrorToastCallBack callback)
    {

        // Loads a thread with threaded=extended and delivers only its first parsed message;
        // includeDraft adds staging=group_activity. Otherwise this matches loadThreadMessage.
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setInterface(MXInterface.LOAD_MESSAGE_THREAD.insertParam(threadId));

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("threaded", "extended"));
        if(includeDraft) {
            nvpList.add(new BasicNameValuePair("staging", "group_activity"));
        }
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {

                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                ArrayList<MessagePO> thread = jsonConverter.parseMessages(mContext,retMap, false);
                // A null or empty parse result gives the callback null rather than an empty list,
                // so callers must handle a null success value.
                if(thread !=null && !thread.isEmpty()) {
                    MessagePO message = thread.get(0);
                    mCallBack.success(message);
                }
                else
                    mCallBack.success(null);
            }
        };
        holder.setViewCallBack(callback);

        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    /**
     *
     * @param messageId post id
     * @param methodType true to like, false to unlike
     */
    public void likeMessage(int messageId,boolean methodType,ErrorToastCallBack callback)
    {
        // true posts message_id to the like endpoint; false sends a DELETE with the id in the
        // unlike path and an empty params list. The raw response is passed on in both cases.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        if(methodType) {
            List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
            nvpList.add(new BasicNameValuePair("message_id", String.valueOf(messageId)));
            request.setMethod(MXMethod.POST);
            request.setInterface(MXInterface.LIKE_MESSAGE);
            request.setParams(nvpList);
        }else{
            request.setParams(new ArrayList<NameValuePair>());
            request.setMethod(MXMethod.DELETE);
            request.setInterface(MXInterface.UNLIKE_MESSAGE.insertParam(messageId));
        }
        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {

                mCallBack.success(result);
            }
        };
        holder.setViewCallBack(callback);

        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    /**
     * set task's completion status
     * @param id task id
     * @param status new status
     */
    public void setTaskStatus(String id,String status, ErrorToastCallBack callback)
    {
        // Posts proc_name=merge with the given status to the task's NO_OPERATION path; status is
        // passed through unchanged, and the response goes through toActivityAttachment.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.NO_OPERATION.insertParam(id));


        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("proc_name","merge"));
        nvpList.add(new BasicNameValuePair("status",status));
        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                MessageJsonConverter jsonConverter = new MessageJsonConverter();

                mCallBack.success(jsonConverter.toActivityAttachment(result));
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);
    }

    public void getCircleErrorReasons(ErrorToastCallBack callback)
    {
        // GET with only method and endpoint set; the callback receives a list of ErrorReasonPO.
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setInterface(MXInterface.CIRCLE_ERROR_REASONS);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                // The response is read as a JSON array of objects, each with an integer "type" and
                // a string "content". A null or empty array yields an empty list rather than null.
                JSONArray results = (JSONArray) result;
                List<ErrorReasonPO> reasons = new ArrayList<>();

                if(results!=null&&results.size()!=0){
                    for(int i = 0 ; i<results.size();i++){

                        ErrorReasonPO reason = new ErrorReasonPO();
                        JSONObject jsObj = results.getJSONObject(i);

                        reason.setType(jsObj.getInteger("type"));
                        reason.setContent(jsObj.getString("content"));

                        reasons.add(reason);
                    }
                }

                mCallBack.success(reasons);
            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }


    public void addThreadTopics(int messageId,String topicName,ErrorToastCallBack callback)
    {
        // Adds topics to a thread at ADD_THREAD_TOPICS with messageId in the path; the topicName
        // string is sent under the topic_ids key.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("topic_ids", topicName));
        request.setParams(nvpList);
        request.setInterface(MXInterface.ADD_THREAD_TOPICS.insertParam(messageId));

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                if(result !=null){

                    // Each element of the response array becomes a TopicAttachmentPO, in array
                    // order; a null response is passed on as null.
                    JSONArray arr = (JSONArray)result;

                    List<TopicAttachmentPO> success_list = new ArrayList<>();
                    TopicAttachmentPO topicAttachPO;
                    for(int i =0 ;i<arr.size();i++){
                        topicAttachPO = (TopicAttachmentPO) new TopicAttachmentPO().mapToBean(arr.getJSONObject(i));
                        success_list.add(topicAttachPO);
                    }
                    mCallBack.success(success_list);

                }else{
                    mCallBack.success(result);
                }

            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    /**
     * 回复中插入话题
     * @param messageId
     * @param topicName
     */
    public void addThreadTopic(int messageId,String topicName,ErrorToastCallBack callback)
    {
        // Adds one topic by name to the thread at ADD_THREAD_TOPIC; the single returned object is
        // mapped to a TopicAttachmentPO, and a null response is passed on as null.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();

        nvpList.add(new BasicNameValuePair("name", topicName));
        request.setParams(nvpList);
        request.setInterface(MXInterface.ADD_THREAD_TOPIC.insertParam(messageId));

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                if(result !=null){
                    mCallBack.success(new TopicAttachmentPO().mapToBean(result));
                }else{
                    mCallBack.success(result);
                }

            }
        };
        holder.setViewCallBack(callback);
        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);
    }

    public void cancelUploads()
    {
        // Stops only the manager from the most recent uploadAttachments call; if no upload has
        // been started, uploader is null and nothing happens.
        if(uploader!=null)
        {
            uploader.stopUpload();
        }
    }

    public void loadReplies(int threadId,int nextPage, ErrorToastCallBack callback)
    {
        // Fetches replies five at a time through fetchMessageList with threadId as messageId.
        // nextPage is used as older_than when positive, so it acts as a boundary value rather than
        // a page number: 0 sends only limit=5, while 300 sends older_than=300 and limit=5. No
        // threaded parameter is added, unlike queryMessageList.
        HashMap<String,Object> params = new HashMap<String,Object>();

        if(nextPage>0)
            params.put("older_than", nextPage);

        params.put("limit", 5);

        fetchMessageList(MessageQueryType.MESSAGE_QUERY_TYPE_REPLYLIST, -1,-1,threadId, params, false, callback);

    }

    /**
     * 获取单个的消息
     * @param msgId 消息ID
     * @param userId 用户id（未使用）
     */
    public void loadThreadMessage(int msgId ,int userId,ErrorToastCallBack callback)
    {
        // Same request as loadGroupThread without the staging option; userId is not used in the
        // request at all.
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        request.setInterface(MXInterface.LOAD_MESSAGE_THREAD.insertParam(msgId));

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("threaded", "extended"));
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {

            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {

                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                ArrayList<MessagePO> thread = jsonConverter.parseMessages(mContext,(HashMap<String,Object>)result, false);
                if(thread !=null && !thread.isEmpty()) {
                    MessagePO message = thread.get(0);
                    mCallBack.success(message);
                }
                else
                    mCallBack.success(null);
            }
        };
        holder.setViewCallBack(callback);

        HttpRequestTask task = new HttpRequestTask(holder);
        task.startRequest(request);


    }

    public void deleteMessage(int messageId,ErrorToastCallBack callback){

        // Deletes a message with DELETE, the id in the path and an empty params list; the raw
        // response is passed on.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(new ArrayList<NameValuePair>());
        request.setMethod(MXMethod.DELETE);
        request.setInterface(MXInterface.DELETE_MESSAGE.insertParam(messageId));

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                mCallBack.success(result);
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);

    }

    public void createTopic(String topicName, ErrorToastCallBack callback){

        // Creates a topic by name; the response is mapped to a TopicAttachmentPO, and a null
        // response is passed on as null.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.POST);

        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("name",topicName));
        request.setParams(nvpList);
        request.setInterface(MXInterface.CREATE_TOPIC);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {

                if(result!=null)
                {
                    mCallBack.success(new TopicAttachmentPO().mapToBean(result));
                }else{
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);


    }

    /**
     * load the replies of check items in a message
     * @param messageId
     * @param checkItemId
     */
    public void loadCheckItemReplies(int messageId,int checkItemId,ErrorToastCallBack callback){
        final ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setMethod(MXMethod.GET);
        // Builds the sub-path by hand: messageId 10 and checkItemId 3 give
        // "10/check_items/3/replies?threaded=extended", inserted into TASK_OPERATION, so the query
        // string rides in the path and params stays empty.
        request.setInterface(MXInterface.TASK_OPERATION.insertParam(String.format("%d/check_items/%d/replies?threaded=extended", messageId, checkItemId)));
        request.setParams(new ArrayList<NameValuePair>());


        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {

                MessageJsonConverter jsonConverter = new MessageJsonConverter();
                HashMap<String,Object> retMap = (HashMap<String,Object>)result;
                mCallBack.success(jsonConverter.parseMessages(mContext, retMap, false));
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);
    }

    /**
     * get certain vote detail info
     * @param votId  vote item id
     */
    public void getVote(int votId,ErrorToastCallBack callback){

        // GET of one vote at MODULES_OPERATOR with votId in the path; the result is mapped to
        // WBVoteAttachmentPO, as in submitVote.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        ArrayList<NameValuePair> other = new ArrayList<NameValuePair>();
        request.setMethod(MXMethod.GET);
        request.setInterface(MXInterface.MODULES_OPERATOR.insertParam(votId));
        request.setParams(other);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                if(result!=null){
                    mCallBack.success(new WBVoteAttachmentPO().mapToBean(result));
                }else {
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);

    }

    public void autocompleteTopics(String keyword , ErrorToastCallBack callback){

        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        // models=topic:99999 is always sent; q is added only for a non-empty keyword, so a blank
        // keyword requests topics with no filter text.
        nvpList.add(new BasicNameValuePair("models","topic:99999"));

        if(keyword!=null&&!"".equals(keyword)){
            nvpList.add(new BasicNameValuePair("q",keyword));
        }

        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(nvpList);
        request.setInterface(MXInterface.TOPIC_AUTOCOMPLETE);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                if(result!=null){

                    // The result is converted as a collection of TopicAttachmentPO, unlike the
                    // single-topic methods that map one bean.
                    mCallBack.success(new TopicAttachmentPO().collectionConvert(result,TopicAttachmentPO.class));

                }else {
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);

    }

    public void deleteThreadTopic(int messageId,int topicId,ErrorToastCallBack callback){

        // DELETE with both messageId and topicId inserted into the path; the response is mapped to
        // a single TopicAttachmentPO, or passed on as null.
        ApiRequest request = new ApiRequest();
        request.setHeaders(null);
        request.setUploadFiles(null);
        ArrayList<NameValuePair> other = new ArrayList<NameValuePair>();
        request.setMethod(MXMethod.DELETE);
        request.setInterface(MXInterface.DELETE_THREAD_TOPIC.insertParam(messageId,topicId));
        request.setParams(other);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                if(result!=null){
                    mCallBack.success(new TopicAttachmentPO().mapToBean(result));
                }else {
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);
    }

    public void loadTopics(int  last_id,ErrorToastCallBack callback){

        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.GET);
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        // Topics load in pages of 20. last_id is sent only when positive, so the first page omits
        // it and last_id 55 sends limit=20 and last_id=55.
        nvpList.add(new BasicNameValuePair("limit","20"));

        if(last_id>0){
            nvpList.add(new BasicNameValuePair("last_id",String.valueOf(last_id)));
        }

        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(nvpList);
        request.setInterface(MXInterface.TOPICS_LIST);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                if(result!=null){

                    mCallBack.success(new TopicAttachmentPO().collectionConvert(result,TopicAttachmentPO.class));

                }else {
                    mCallBack.success(result);
                }
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);

    }

    public void postCircleErrorReason(int messageId,int reason_type,ErrorToastCallBack callback)
    {
        // Posts message_id and reason_type as decimal strings to the error-reason endpoint; the
        // raw response is passed on unparsed.
        ApiRequest request = new ApiRequest();
        request.setMethod(MXMethod.POST);
        request.setInterface(MXInterface.POST_CIRCLE_ERROR_REASON);
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("message_id", String.valueOf(messageId)));
        nvpList.add(new BasicNameValuePair("reason_type", String.valueOf(reason_type)));
        request.setHeaders(null);
        request.setUploadFiles(null);
        request.setParams(nvpList);

        ViewCallBackHolder holder = new ViewCallBackHolder() {
            @Override
            public void failure(MXError error) {
                mCallBack.failure(error);
            }

            @Override
            public void success(Object result) {
                mCallBack.success(result);
            }
        };
        holder.setViewCallBack(callback);
        new HttpRequestTask(holder).startRequest(request);

    }
}
