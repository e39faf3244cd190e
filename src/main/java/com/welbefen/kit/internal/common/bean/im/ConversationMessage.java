/*
 * Holds one chat message as a serializable bean whose fields mirror the message's JSON keys, plus
 * display-only state such as playback, placeholder and send-state flags. Several fields carry raw
 * JSON strings that the convert methods turn into objects and back: articles_json into
 * articleList, graph_json to and from shareLink, and localAttach_json to and from uploadFiles.
 * convertPluginInfo reads body_text for plugin messages and sets isPluginParentEnable, which
 * getMessageMode reads, so it must run before the mode of a plugin message is taken.
 * getMessageMode picks a Mode mainly from message_type and from whether sender_id equals
 * current_user_id.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.ui.chat.MXChatPlugin;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality rests on message_id alone, so list lookups and removals by equals match any message
 * object carrying the same ID.
 */
public class ConversationMessage implements Serializable {

    private static final long serialVersionUID = 5517557822113153868L;

    /**
     * These values are compared against message_type; file, txt, xls, ppt, doc, app_message,
     * system_message and unknown have no branch of their own in getMessageMode and fall to the
     * SENDER_FILE or RECEIVE_FILE modes unless an earlier flag check wins.
     */
    public static final String MESSAGE_TYPE_TEXT_MESSAGE = "text_message";
    public static final String MESSAGE_TYPE_IMAGE = "image";
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MESSAGE_TYPE_FILE = "file";
    public static final String MESSAGE_TYPE_TXT = "txt";
    public static final String MESSAGE_TYPE_XLS = "xls";
    public static final String MESSAGE_TYPE_PPT = "ppt";
    public static final String MESSAGE_TYPE_DOC = "doc";
    public static final String MESSAGE_TYPE_VOICE = "voice_file";
    public static final String MESSAGE_TYPE_PLUGIN = "plugin_message";
    public static final String MESSAGE_TYPE_APP = "app_message";
    public static final String MESSAGE_TYPE_GRAPH = "share_link";
    public static final String MESSAGE_TYPE_NOTIFICATION = "notification";
    public static final String MESSAGE_TYPE_RICH_CONTENT_MESSAGE = "rich_content_message";
    public static final String MESSAGE_TYPE_NOTICE_MESSAGE = "notice_message";
    public static final String MESSAGE_TYPE_SYSTEM_MESSAGE = "system_message";
    public static final String MESSAGE_TYPE_UNKNOWN = "unknown";
    public static final String MESSAGE_TYPE_REVOKED_MESSAGE = "revoked_message";

    /**
     * Values for messageSendState, which starts at MESSAGE_STATE_NORMAL; nothing here changes it
     * except setMessageSendState.
     */
    public static final int MESSAGE_STATE_NORMAL = 0;
    public static final int MESSAGE_STATE_SENDING = 1;
    public static final int MESSAGE_STATE_FAIL = 2;


    /**
     * The only field equals compares, so two unsaved messages both left at the default 0 count as
     * equal.
     */
    private int message_id;
    private String content_type;
    private int conversation_id;
    private String created_at;
    private String name;
    private String icon;
    private int duration;
    private int sender_id;
    private int size;
    private String download_url;
    private String thumbnail_url;
    private String body_text;
    private String preview;
    private String preview_url;
    /**
     * Drives the branch chosen in getMessageMode and gates convertPluginInfo.
     */
    private String message_type;
    private int network_id;
    /**
     * Compared with sender_id to choose between the SENDER_ and RECEIVE_ variants of a mode.
     */
    private int current_user_id;
    private String invalid_time;
    /**
     * When positive, both upload conversions return at once and leave uploadFiles and
     * localAttach_json untouched.
     */
    private int file_id;
    private String type;
    private String graph_id;
    private String graph_json;
    /**
     * Kept as text and read through Boolean.parseBoolean, so only "true" in any letter case
     * counts; null or any other text means not a system message.
     */
    private String system;
    private int direct_to_user_id;
    private boolean original_image;
    private String pluginData;
    private String pluginKey;
    /**
     * Starts true and is changed only by convertPluginInfo; when false, plugin messages get
     * ALONE_PLUGIN whatever the sender.
     */
    private boolean isPluginParentEnable;
    /**
     * Read as a boolean by isNewVoiceMessage, with the same parseBoolean rule as system.
     */
    private String new_flag;
    private long file_upload_start_index;
    private String open_preview_url;
    private String owa_url;
    private boolean forward;
    private boolean isPopUpFlag;

    private int id;

    private String articles_json;

    /**
     * Exactly 1 gives ARTICLE_SINGLE and isSingleArticle true; any other value, 0 included, gives
     * ARTICLE_MULTI.
     */
    private int article_count;

    /**
     * Null until convertArticleList runs on non-empty articles_json.
     */
    private List<ConversationMessageArticle> articleList;

    private List<UploadFile> uploadFiles;

    /**
     * JSON array of objects with a required "path" key and an optional "name" key, kept in step
     * with uploadFiles by the two upload conversions.
     */
    private String localAttach_json;

    private boolean isNeedTime;

    private boolean isPlaying;

    private boolean isNewMessageIconShown;

    private ShareLink shareLink;

    private boolean isPlaceHolder;

    private boolean isBigPlaceHolder;

    private int messageSendState = ConversationMessage.MESSAGE_STATE_NORMAL;

    /**
     * Sets the defaults the other methods rely on, notably -999 for direct_to_user_id and true for
     * isPluginParentEnable.
     */
    public ConversationMessage() {
        isNewMessageIconShown = false;
        direct_to_user_id = -999;
        original_image = false;
        isPluginParentEnable = true;
        forward = false;
        isPopUpFlag = false;
    }

    /**
     * Returns without touching articleList when articles_json is null or empty; otherwise replaces
     * the list with a new one built in array order. Each article is stamped with this message's
     * message_id and conversation_id, so both must be set before the call. An array element that
     * is not a JSON object fails the cast in the loop.
     */
    public void convertArticleList() {
        if (articles_json == null || "".equals(articles_json)) return;
        JSONArray articlesArray = JSONArray.parseArray(articles_json);
        articleList = new ArrayList<ConversationMessageArticle>();
        for (JSONObject articleJson : (List<JSONObject>) (List) articlesArray) {
            ConversationMessageArticle messageArticle = new ConversationMessageArticle();
            // convertFromJson fills the item passed to it and returns that same item.
            messageArticle = messageArticle.convertFromJson(messageArticle, articleJson);
            messageArticle.setMessageID(getMessage_id());
            messageArticle.setConversationID(getConversation_id());
            articleList.add(messageArticle);
        }
    }

    /**
     * Does nothing unless message_type is plugin_message. For body_text {"key":"k","data":"d"} it
     * sets pluginKey to "k" and pluginData to "d", then asks the chat manager for plugin "k". A
     * body_text that fails to parse is printed and ignored, leaving pluginKey, pluginData and
     * isPluginParentEnable as they were.
     */
    public void convertPluginInfo() {
        if (ConversationMessage.MESSAGE_TYPE_PLUGIN.equals(message_type)) {
            // get extra data
            JSONObject pluginObj = null;
            try {
                pluginObj = JSONObject.parseObject(body_text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pluginObj != null) {
                pluginKey = pluginObj.getString("key");
                pluginData = pluginObj.getString("data");
                // With no key, or no plugin registered under it, isPluginParentEnable keeps its
                // earlier value, which is true by default.
                if (pluginKey != null && !"".equals(pluginKey)) {
                    // get plugin parent view status
                    MXChatPlugin plugin = MXUIEngine.getInstance().getChatManager().getChatPlugin(pluginKey);
                    if (plugin != null) {
                        isPluginParentEnable = plugin.isParentViewEnable();
                    }
                }
            }
        }
    }

    /**
     * Builds a new ShareLink from the title, desc, thumbnail, url, appUrl, source_id and
     * source_type keys of graph_json, a missing key giving null. Null or empty graph_json returns
     * with shareLink unchanged. Unlike convertPluginInfo, a parse failure here is not caught and
     * reaches the caller.
     */
    public void convertShareGraph() {

        if (graph_json == null || "".equals(graph_json)) return;
        JSONObject graphJson = JSONObject.parseObject(graph_json);
        shareLink = new ShareLink();
        shareLink.setTitle(graphJson.getString("title"));
        shareLink.setDesc(graphJson.getString("desc"));
        shareLink.setThumbnail(graphJson.getString("thumbnail"));
        shareLink.setUrl(graphJson.getString("url"));
        shareLink.setAppUrl(graphJson.getString("appUrl"));
        shareLink.setSource_id(graphJson.getString("source_id"));
        shareLink.setSource_type(graphJson.getString("source_type"));

    }

    /**
     * Inverse of convertShareGraph: serializes shareLink with fastjson through its getters. A null
     * shareLink leaves graph_json as it was.
     */
    public void convertShareGraphJson() {
        if (shareLink == null) return;
        graph_json = JSONObject.toJSONString(shareLink);
    }

    /**
     * Rebuilds uploadFiles from localAttach_json unless file_id is positive or the JSON is empty.
     * Entries with no path are dropped, and a non-empty "name" overrides the file's name. Any
     * exception is printed and swallowed; since the new list is assigned before the loop, it may
     * then hold only the entries read before the failure.
     */
    public void convertUploadFiles() {
        try {
            if (file_id > 0 || localAttach_json == null || "".equals(localAttach_json)) return;
            JSONArray filesArray = JSONArray.parseArray(localAttach_json);
            uploadFiles = new ArrayList<UploadFile>();
            for (JSONObject articleJson : (List<JSONObject>) (List) filesArray) {
                String path = articleJson.getString("path");
                UploadFile ulFile = null;
                if (path != null && !"".equals(path)) {
                    ulFile = new UploadFile(new File(path));
                    String fileName = articleJson.getString("name");
                    if (fileName != null && !"".equals(fileName)) {
                        ulFile.setFileName(fileName);
                    }
                }
                if (ulFile != null) {
                    uploadFiles.add(ulFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of convertUploadFiles: a file /sd/a.jpg named "a" becomes
     * [{"path":"/sd/a.jpg","name":"a"}], the path always absolute. Null entries and entries
     * without a File are skipped, and if none remain localAttach_json keeps its old value instead
     * of becoming an empty array.
     */
    public void convertUploadFilesJson() {
        if (file_id > 0 || uploadFiles == null || uploadFiles.isEmpty()) return;
        JSONArray filesArray = new JSONArray();
        for (UploadFile upLoadFile : uploadFiles) {
            if (upLoadFile == null || upLoadFile.getFile() == null) continue;
            JSONObject object = new JSONObject();
            object.put("path", upLoadFile.getFile().getAbsolutePath());
            if (upLoadFile.getFileName() != null && !"".equals(upLoadFile.getFileName())) {
                object.put("name", upLoadFile.getFileName());
            }
            filesArray.add(object);
        }
        if (!filesArray.isEmpty()) {
            localAttach_json = filesArray.toJSONString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConversationMessage)) {
            return false;
        }
        if (getMessage_id() == ((ConversationMessage) o).getMessage_id()) {
            return true;
        } else {
            return false;
        }
    }

    public List<ConversationMessageArticle> getArticleList() {
        return articleList;
    }

    public int getArticle_count() {
        return article_count;
    }

    public String getArticles_json() {
        return articles_json;
    }

    public String getBody_text() {
        return body_text;
    }

    public String getContent_type() {
        return content_type;
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCurrent_user_id() {
        return current_user_id;
    }

    public int getDirect_to_user_id() {
        return direct_to_user_id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getDuration() {
        return duration;
    }

    public int getFile_id() {
        return file_id;
    }

    public long getFile_upload_start_index() {
        return file_upload_start_index;
    }

    public String getGraph_id() {
        return graph_id;
    }

    public String getGraph_json() {
        return graph_json;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInvalid_time() {
        return invalid_time;
    }

    public String getLocalAttach_json() {
        return localAttach_json;
    }

    /**
     * Checks run in a fixed order, so earlier ones win: the system flag, then the two placeholder
     * flags, then message_type. For example, an image message whose system is "true" gives SYSTEM,
     * and a notice_message is drawn like text.
     */
    public Mode getMessageMode() {
        if (Boolean.parseBoolean(system)) {
            return Mode.SYSTEM;
        } else if (isPlaceHolder) {
            return Mode.PLACE_HOLDER;
        } else if (isBigPlaceHolder) {
            return Mode.BIG_PLACE_HOLDER;
        } else if (MESSAGE_TYPE_TEXT_MESSAGE.equals(message_type) || MESSAGE_TYPE_NOTICE_MESSAGE.equals(message_type)) {
            if (getSender_id() == getCurrent_user_id()) {
                return Mode.SENDER_TEXT;
            } else {
                return Mode.RECEIVE_TEXT;
            }
        } else if (MESSAGE_TYPE_VOICE.equals(message_type)) {
            if (getSender_id() == getCurrent_user_id()) {
                return Mode.SENDER_VOICE;
            } else {
                return Mode.RECEIVE_VOICE;
            }
        } else if (MESSAGE_TYPE_RICH_CONTENT_MESSAGE.equals(message_type)) {
            if (article_count == 1) {
                return Mode.ARTICLE_SINGLE;
            } else {
                return Mode.ARTICLE_MULTI;
            }
        } else if (MESSAGE_TYPE_IMAGE.equals(message_type)) {
            if (getSender_id() == getCurrent_user_id()) {
                return Mode.SENDER_IMAGE;
            } else {
                return Mode.RECEIVE_IMAGE;
            }
        } else if (MESSAGE_TYPE_VIDEO.equals(message_type)) {
            if (getSender_id() == getCurrent_user_id()) {
                return Mode.SENDER_VIDEO;
            } else {
                return Mode.RECEIVE_VIDEO;
            }
        } else if (MESSAGE_TYPE_GRAPH.equals(message_type)) {
            if (getSender_id() == getCurrent_user_id()) {
                return Mode.SENDER_GRAPH;
            } else {
                return Mode.RECEIVE_GRAPH;
            }
        } else if (MESSAGE_TYPE_PLUGIN.equals(message_type)) {
            // The parent-view setting comes from convertPluginInfo; when it is off, the sender
            // check is skipped and one ALONE_PLUGIN mode serves both sides.
            if (isPluginParentEnable) {
                if (getSender_id() == getCurrent_user_id()) {
                    return Mode.SENDER_PLUGIN;
                } else {
                    return Mode.RECEIVE_PLUGIN;
                }
            } else {
                return Mode.ALONE_PLUGIN;
            }
        } else if (MESSAGE_TYPE_NOTIFICATION.equals(message_type)) {
            return Mode.NOTIFICATION;
        } else if (MESSAGE_TYPE_REVOKED_MESSAGE.equals(message_type)) {
            return Mode.REVOKED;
        } else {
            if (getSender_id() == getCurrent_user_id()) {
                return Mode.SENDER_FILE;
            } else {
                return Mode.RECEIVE_FILE;
            }
        }
    }

    public int getMessageSendState() {
        return messageSendState;
    }

    public int getMessage_id() {
        return message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getName() {
        return name;
    }

    public int getNetwork_id() {
        return network_id;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public String getOpen_preview_url() {
        return open_preview_url;
    }

    public String getOwa_url() {
        return owa_url;
    }

    public String getPluginData() {
        return pluginData;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public String getPreview() {
        return preview;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public int getSender_id() {
        return sender_id;
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public int getSize() {
        return size;
    }

    public String getSystem() {
        return system;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getType() {
        return type;
    }

    public List<UploadFile> getUploadFiles() {
        return uploadFiles;
    }

    public boolean isForward() {
        return forward;
    }

    public boolean isNeedTime() {
        return isNeedTime;
    }

    public boolean isNewMessageIconShown() {
        return isNewMessageIconShown;
    }

    /**
     * True only when new_flag is "true" in any letter case; null gives false.
     */
    public boolean isNewVoiceMessage() {
        return Boolean.parseBoolean(new_flag);
    }

    public boolean isOriginal_image() {
        return original_image;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPopUpFlag() {
        return isPopUpFlag;
    }

    /**
     * Same test getMessageMode uses to pick ARTICLE_SINGLE.
     */
    public boolean isSingleArticle() {
        return article_count == 1;
    }

    /**
     * Same parse getMessageMode uses for its first check.
     */
    public boolean isSystem() {
        return Boolean.parseBoolean(system);
    }

    public void setArticle_count(int article_count) {
        this.article_count = article_count;
    }

    public void setArticles_json(String articles_json) {
        this.articles_json = articles_json;
    }

    public void setBigPlaceHolder(boolean isBigPlaceHolder) {
        this.isBigPlaceHolder = isBigPlaceHolder;
    }

    public void setBody_text(String body_text) {
        this.body_text = body_text;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }

    public void setDirect_to_user_id(int direct_to_user_id) {
        this.direct_to_user_id = direct_to_user_id;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public void setFile_upload_start_index(long file_upload_start_index) {
        this.file_upload_start_index = file_upload_start_index;
    }

    /**
     * If forward message
     *
     * @param forward boolean value.
     */
    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public void setGraph_id(String graph_id) {
        this.graph_id = graph_id;
    }

    public void setGraph_json(String graph_json) {
        this.graph_json = graph_json;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvalid_time(String invalid_time) {
        this.invalid_time = invalid_time;
    }

    public void setIsPopUpFlag(boolean isPopUpFlag) {
        this.isPopUpFlag = isPopUpFlag;
    }

    public void setLocalAttach_json(String localAttach_json) {
        this.localAttach_json = localAttach_json;
    }

    public void setMessageSendState(int messageSendState) {
        this.messageSendState = messageSendState;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedTime(boolean isNeedTime) {
        this.isNeedTime = isNeedTime;
    }

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public void setNewMessageIconShown(boolean isNewMessageIconShown) {
        this.isNewMessageIconShown = isNewMessageIconShown;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public void setOpen_preview_url(String open_preview_url) {
        this.open_preview_url = open_preview_url;
    }

    public void setOriginal_image(boolean original_image) {
        this.original_image = original_image;
    }

    public void setOwa_url(String owa_url) {
        this.owa_url = owa_url;
    }

    public void setPlaceHolder(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setShareLink(ShareLink shareLink) {
        this.shareLink = shareLink;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadFiles(List<UploadFile> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    /**
     * Values getMessageMode returns; the SENDER_ and RECEIVE_ pairs differ only in whether
     * sender_id equals current_user_id.
     */
    public static enum Mode {
        SYSTEM, REVOKED, ARTICLE_SINGLE, ARTICLE_MULTI, RECEIVE_TEXT, SENDER_TEXT, RECEIVE_VOICE, SENDER_VOICE, RECEIVE_IMAGE, SENDER_IMAGE, RECEIVE_VIDEO, SENDER_VIDEO, RECEIVE_GRAPH, SENDER_GRAPH, RECEIVE_FILE, SENDER_FILE, RECEIVE_PLUGIN, SENDER_PLUGIN, ALONE_PLUGIN, NOTIFICATION, PLACE_HOLDER, BIG_PLACE_HOLDER
    }

}
