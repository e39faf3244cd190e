/*
 * Turns fastjson objects from the chat API into Conversation, ConversationCatalog and
 * ConversationMessage beans. Conversation and message parsing both look up the user's identity for
 * the item's network_id in the cached user's network identity map, so AppDataCache must already
 * hold a cached user. Private helpers flatten a conversation's participants and close friends into
 * comma-joined id strings and copy its last message into last_msg fields. Message parsing branches
 * on message_type to fill articles, share links or plugin sender data. It then writes any inline
 * Base64 image or voice payload to a local file.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationCatalog;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.MXChatPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class ConversationParser {

  /**
   * Returns null for a null object. Otherwise missing numeric keys become 0 through getIntValue
   * and missing strings stay null. The current user id starts as the cached current identity. It
   * is replaced by the network-specific identity when the map has an entry for network_id:
   * network_id 7 with map {"7":"42"} gives 42.
   */
  public Conversation parseConversation(Context context,
      JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }
    Conversation result = new Conversation();
    int network_id = jsonObject.getIntValue("network_id");

    Map<String, String> map = AppDataCache.getInstance().getCachedUser()
        .getNetworkIdentifyMap();
    int current_user_id = AppDataCache.getInstance().getCachedUser()
        .getCurrentIdentity().getId();

    if (map.containsKey(String.valueOf(network_id))) {
      current_user_id = Integer.parseInt(AppDataCache.getInstance()
          .getCachedUser().getNetworkIdentifyMap()
          .get(String.valueOf(network_id)));
    }

    result.setConversation_id(jsonObject.getIntValue("id"));
    result.setConversation_name(jsonObject.getString("name"));

    result.setCreator_id(jsonObject.getIntValue("creator_id"));
    result.setCurrent_user_id(current_user_id);
    result.setMulti_user(jsonObject.getString("is_multi_user"));
    result.setNotify(jsonObject.getString("remind"));

    // Runs after setMulti_user because buildInterlocutorIds asks the conversation whether it is
    // multi-user when choosing ids. It also runs before convertInterlocutor_user_name.
    buildInterlocutorIds(result, jsonObject.getJSONObject("user_ids"),
        current_user_id);

    result.convertInterlocutor_user_name(context);

    // Also depends on the multi-user flag set above, which decides whether close friends are kept.
    buildVipIds(result, jsonObject);

    fillLastMessage(result, jsonObject.getJSONObject("last_message"));
    JSONObject statsJsonObject = jsonObject.getJSONObject("stats");
    result.setUnread_messages_count(statsJsonObject
        .getIntValue("unread_messages_count"));

    result.setOcu_id(jsonObject.getIntValue("ocu_id"));

    result.setUpdate_at(DateTimeHelper.formatDateTime(jsonObject
        .getString("updated_at"), null));

    result.setType(jsonObject.getString("type"));
    result.setWeb_url(jsonObject.getString("web_url"));
    result.setApi_url(jsonObject.getString("api_url"));
    result.setAvatar_url(jsonObject.getString("avatar_url"));
    result.setFeed_id(jsonObject.getIntValue("feed_id"));
    result.setGraph_id(jsonObject.getString("graph_id"));
    result.setDisplay_order(jsonObject.getIntValue("display_order"));
    // top_at is reset to an empty string on every parse, whatever the JSON holds.
    result.setTop_at("");
    result.setInvite_confirm(jsonObject.getString("invite_confirm"));
    // category_id is set only when present and non-empty, so otherwise the bean keeps its own
    // default.
    if (jsonObject.getString("category_id") != null
        && !"".equals(jsonObject.getString("category_id"))) {
      result.setCategory_id(jsonObject.getString("category_id"));
    }
    String message_order = jsonObject.getString("message_order");
    // A missing or empty message_order falls back to "asc".
    if (message_order == null || "".equals(message_order)) {
      result.setMessage_order("asc");
    } else {
      result.setMessage_order(message_order);
    }

    return result;
  }

  /**
   * Joins the ids array into a comma-separated string. In one-to-one chats the current user's id
   * is dropped so only the other party remains. Example: ids [5, 42] with current user 42 gives
   * "5", or "5,42" when multi-user. If nothing is kept, as with ids [42] alone, the current user
   * id itself is stored.
   */
  private void buildInterlocutorIds(Conversation conversation,
      JSONObject jsonObject, int current_user_id) {
    JSONArray ids = jsonObject.getJSONArray("ids");
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < ids.size(); i++) {

      if (conversation.isMultiUser()) {
        buf.append(ids.getIntValue(i)).append(",");
      } else {
        /**
         * if one to one chat, the ids may contain current_user_id , we don't
         * need these user id
         */
        if (current_user_id != ids.getIntValue(i)) {
          buf.append(ids.getIntValue(i)).append(",");
        }
      }

    }
    String tmp = buf.toString();
    // Every appended id ends with a comma, so the presence of any comma means the last character
    // is a trailing one to cut.
    if (tmp.indexOf(",") != -1) {
      tmp = tmp.substring(0, tmp.length() - 1);
    }
    conversation.setInterlocutor_user_ids("".equals(tmp) ? String
        .valueOf(current_user_id) : tmp);
  }

  /**
   * Reads close_friends only when the key exists, and keeps ids only for multi-user conversations.
   * A one-to-one conversation with the array therefore gets an empty vip string. Without the
   * array, vip_ids is not touched at all.
   */
  private void buildVipIds(Conversation conversation, JSONObject jsonObject) {
    JSONArray vipUserIds = jsonObject.getJSONArray("close_friends");
    if (vipUserIds != null) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < vipUserIds.size(); i++) {
        if (conversation.isMultiUser()) {
          buf.append(vipUserIds.getIntValue(i)).append(",");
        }
      }
      String tmp = buf.toString();
      if (tmp.indexOf(",") != -1) {
        tmp = tmp.substring(0, tmp.length() - 1);
      }
      conversation.setVip_ids(tmp);

    }
  }

  /**
   * Copies four fields; null input gives null.
   */
  public ConversationCatalog parseConversationCatalog(JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }
    ConversationCatalog result = new ConversationCatalog();
    result.setId(jsonObject.getIntValue("id"));
    result.setName(jsonObject.getString("name"));
    result.setDisplay_type(jsonObject.getIntValue("display_type"));
    result.setAvatar_url(jsonObject.getString("avatar_url"));
    return result;
  }

  /**
   * Unlike parseConversation, this returns null when network_id has no entry in the identity map
   * instead of falling back to the current identity.
   */
  public ConversationMessage parseConversationMessage(JSONObject jsonObject) {

    if (jsonObject == null) {
      return null;
    }
    ConversationMessage result = new ConversationMessage();
    int current_user_id = 0;
    int creator_id = 0;
    int network_id = jsonObject.getIntValue("network_id");
    result.setNetwork_id(network_id);
    Map<String, String> map = AppDataCache.getInstance().getCachedUser()
        .getNetworkIdentifyMap();
    if (map.containsKey(String.valueOf(network_id))) {
      current_user_id = Integer.parseInt(map
          .get(String.valueOf(network_id)));
    } else {
      return null;
    }
    result.setMessage_id(jsonObject.getIntValue("id"));
    result.setConversation_id(jsonObject.getIntValue("conversation_id"));
    result.setCurrent_user_id(current_user_id);
    result.setType(jsonObject.getString("type"));
    result.setCreated_at(DateTimeHelper.formatDateTime(jsonObject
        .getString("created_at"), null));
    String message_type = jsonObject.getString("message_type");

    result.setOriginal_image(jsonObject.getBooleanValue("original_image"));

    // When body reads as an object, each article gets the body-level secret flag copied in, and
    // the array is stored as JSON before conversion. When body cannot be read as an object (the
    // call throws or yields null), the body is kept as plain text and the type becomes
    // text_message.
    if ("rich_content_message".equals(message_type)
        || "notification".equals(message_type)) {
      JSONObject bodyObject = null;
      try {
        bodyObject = jsonObject.getJSONObject("body");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (bodyObject != null) {
        result.setArticle_count(bodyObject.getIntValue("article_count"));
        result.setInvalid_time(bodyObject.getString("invalid_time"));
        JSONArray articlesArray = null;
        Boolean secret = bodyObject.getBooleanValue("secret");
        articlesArray = bodyObject.getJSONArray("articles");
        if (articlesArray != null) {
          // The raw Iterable cast lets the array's elements be walked as JSONObjects. Putting into
          // each one mutates the same array that is then serialized.
          for (JSONObject articleJsonObj : (Iterable<JSONObject>) (Iterable) articlesArray) {
            articleJsonObj.put("secret", secret);
          }
          result.setArticles_json(articlesArray.toJSONString());
        }

        // Runs even when the body has no articles array, in which case no articles JSON was set
        // here.
        result.convertArticleList();
      } else {
        result.setBody_text(jsonObject.getString("body"));
        message_type = "text_message";
      }
    } else if ("share_link".equals(message_type)) {
      ShareLink shareLink = new ShareLink();
      shareLink.setDesc(jsonObject.getString("description"));
      shareLink.setTitle(jsonObject.getString("title"));
      shareLink.setUrl(jsonObject.getString("url"));
      shareLink.setThumbnail(jsonObject.getString("thumbnail_url"));
      shareLink.setAppUrl(jsonObject.getString("app_url"));
      shareLink.setSource_id(jsonObject.getString("source_id"));
      shareLink.setSource_type(jsonObject.getString("source_type"));
      result.setShareLink(shareLink);
      result.convertShareGraphJson();
    } else if ("app_message".equals(message_type)) {

      JSONObject bodyObject = null;
      try {
        bodyObject = jsonObject.getJSONObject("body");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (bodyObject != null) {
        result.setBody_text(jsonObject.getString("body"));
        message_type = "app_message";
      }
    } else if ("plugin_message".equals(message_type)) {
      JSONObject bodyObject = null;
      try {
        bodyObject = jsonObject.getJSONObject("body");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (bodyObject != null) {
        if (bodyObject.containsKey("key")) {
          try {
            String key = bodyObject.getString("key");
            JSONObject dataJson = JSONObject.parseObject(bodyObject
                .getString("data"));
            if (!TextUtils.isEmpty(key) && key.equals("chat_video_status")) {
              creator_id = dataJson.getIntValue("chat_video_creator_id");
              /**
               * 获取message插件实例
               */
              MXChatPlugin pl = MXUIEngine.getInstance().getChatManager()
                  .getChatPlugin(key);
              if (dataJson.containsKey("chat_video_duration")) {
                pl.setCalculateUnReadFlag(true);
              } else {
                /**
                 * 收到拉起视频的消息，只计算一次未读
                 */
                pl.setCalculateUnReadFlag(false);
              }

            } else {
              creator_id = jsonObject.getIntValue("sender_id");
            }
          } catch (Exception e) {
            e.printStackTrace();
            creator_id = 0;
          }
        }
        result.setBody_text(jsonObject.getString("body"));
      }

    } else {
      result.setBody_text(jsonObject.getString("body"));
    }
    // 0 means no creator id was found, so the message's own sender_id is used. A real id of 0
    // cannot be told apart from none.
    if (creator_id != 0) {
      result.setSender_id(creator_id);
    } else {
      result.setSender_id(jsonObject.getIntValue("sender_id"));
    }

    result.setMessage_type(message_type);
    result.setContent_type(jsonObject.getString("content_type"));

    result.setFile_id(jsonObject.getIntValue("file_id"));
    result.setOwa_url(jsonObject.getString("owa_url"));
    result.setIcon(jsonObject.getString("icon"));
    result.setName(jsonObject.getString("name"));
    result.setSize(jsonObject.getIntValue("size"));
    // Rounds up to whole units: 2.1 becomes 3, and a missing value stays 0.
    result.setDuration((int) (Math.ceil(jsonObject.getDoubleValue("duration"))));
    result.setDownload_url(jsonObject.getString("download_url"));
    result.setPreview(jsonObject.getString("preview"));
    result.setPreview_url(jsonObject.getString("preview_url"));
    result.setThumbnail_url(jsonObject.getString("thumbnail_url"));
    // The open-preview URL is the thumbnail URL with a fixed size suffix, or null when there is no
    // thumbnail.
    result.setOpen_preview_url(jsonObject.getString("thumbnail_url") == null
        ? null : jsonObject.getString("thumbnail_url") + "/1280x1280");
    result.setSystem(jsonObject.getString("system"));
    result.setDirect_to_user_id(jsonObject.getIntValue("direct_to_user_id"));
    result.setGraph_id(jsonObject.getString("graph_id"));

    // thumbnail_url
    saveImageThumbnail(result, jsonObject.getString("image_base64"));
    // Both saves run after the fields above. The image save replaces the remote thumbnail_url with
    // a local file URL, and the voice save reads name and file_id.
    saveVoiceFile(result, jsonObject.getString("voice_base64"));
    return result;
  }

  /**
   * An absent last_message leaves every last_msg field unset. Rich content and notification bodies
   * are HTML, reduced to plain text by Html.fromHtml and stored as the article title. Other types
   * keep the raw body as text.
   */
  private void fillLastMessage(Conversation conversation,
      JSONObject messageObject) {
    if (messageObject != null) {
      conversation.setLast_msg_id(messageObject.getIntValue("id"));
      conversation.setLast_msg_system(messageObject.getString("system"));
      conversation.setLast_msg_type(messageObject.getString("type"));
      conversation.setLast_msg_sender_id(messageObject
          .getIntValue("sender_id"));
      conversation.setLast_msg_att_id(messageObject.getIntValue("file_id"));
      conversation.setLast_msg_att_title(messageObject.getString("name"));

      String message_type = messageObject.getString("message_type");
      if ("rich_content_message".equals(message_type)
          || "notification".equals(message_type)) {
        String body = messageObject.getString("body");
        body = Html.fromHtml(body).toString();
        conversation.setLast_msg_article_title(body);
      } else {
        conversation.setLast_msg_text(messageObject.getString("body"));
      }

      conversation.setLast_msg_att_catalog(message_type);
    }
  }

  /**
   * Names the file by the current millisecond time under the image engine path. The thumbnail URL
   * changes only when the write succeeds and the file is non-empty, so a failure keeps the remote
   * URL set earlier.
   */
  private void saveImageThumbnail(ConversationMessage message,
      String base64String) {
    if (base64String != null && !"".equals(base64String)) {
      byte[] imageData = Base64.decode(base64String, Base64.DEFAULT);
      File file = null;
      FileOutputStream out = null;
      try {
        file = new File(MXKit.getInstance().getKitConfiguration()
            .getImageEnginePath() + "/" + System.currentTimeMillis());
        out = new FileOutputStream(file);
        out.write(imageData);
        out.flush();
        out.close();
      } catch (Exception e) {
        e.printStackTrace();
        // Clearing file on failure makes the length check below skip the URL update.
        file = null;
      } finally {
        MXFileUtils.close(out);
      }
      if (file != null && file.length() > 0) {
        message.setThumbnail_url("file://" + file.getAbsolutePath());
      }
    }
  }

  /**
   * Writes the Base64 voice data into the voice directory, named by the file id
   * and the extension of the message name.
   */
  private void saveVoiceFile(ConversationMessage message, String voiceBase64) {
    if (voiceBase64 != null && !"".equals(voiceBase64)) {
      String name = message.getName();
      int break_idx = name.lastIndexOf(".");
      // The extension keeps its dot: name "a.amr" with file_id 9 gives file "9.amr". A write
      // failure is only printed and the message is left as is.
      String postfix = name.substring(break_idx, name.length());
      byte[] imageData = Base64.decode(voiceBase64, Base64.DEFAULT);
      File file = null;
      FileOutputStream out = null;
      try {
        file = new File(MediaFileHelper.getVoiceDir() + File.separator
            + message.getFile_id() + postfix);
        out = new FileOutputStream(file);
        out.write(imageData);
        out.flush();
        out.close();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        MXFileUtils.close(out);
      }
    }
  }
}
