/*
 * Builds user identity, account, group, menu and person beans from fastjson objects. Identity
 * parsing walks joined_groups and sorts entries into plain display groups and categories with
 * nested groups. As a side effect it saves each batch of GroupPO objects to AppDataCache and
 * stores group ids as strings on the identity. Menu parsers read an optional ocu_info object
 * through ConversationOcuInfo.construct and keep only its id.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.ConversationMenuInfo;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.MenuInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserGroupCategory;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;

import java.util.ArrayList;
import java.util.List;

public class IdentityParser {

  /**
   * Missing keys give 0, false or null. The mobile number is read from the cellvoice1 key.
   */
  public UserIdentity parseUserIdentity(Context context, JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }
    UserIdentity result = new UserIdentity();
    result.setId(jsonObject.getIntValue("id"));
    result.setName(jsonObject.getString("name"));
    result.setNetwork_id(jsonObject.getIntValue("network_id"));
    result.setNetwork_name(jsonObject.getString("network_name"));
    result
        .setNetwork_unique_name(jsonObject.getString("network_unique_name"));
    result.setExternal_network(jsonObject.getBooleanValue("external_network"));
    result.setAvatar_url(jsonObject.getString("avatar_url"));
    result.setAdmin(jsonObject.getBooleanValue("admin"));
    result.setType(jsonObject.getString("type"));

    JSONArray jPGroups = jsonObject.getJSONArray("joined_groups");

    parseJoinedGroups(result, jPGroups);

    result.setHome_user(jsonObject.getBooleanValue("home_user"));

    result.setFollowing_feed_unseen_count(jsonObject
        .getIntValue("following_feed_unseen_count"));

    result.setDept_id(jsonObject.getIntValue("dept_id"));
    result.setDept_code(jsonObject.getString("dept_code"));
    result.setDept_name(jsonObject.getString("dept_name"));
    result.setArea_code(jsonObject.getString("area_code"));
    result.setMobile(jsonObject.getString("cellvoice1"));

    return result;
  }

  public UserAccount parseUserAccount(JSONObject jsonObject) {

    if (jsonObject == null) {
      return null;
    }
    UserAccount result = new UserAccount();
    result.setAccount_id(jsonObject.getIntValue("account_id"));
    result.setEmail(jsonObject.getString("email"));
    result.setLogin_name(jsonObject.getString("login_name"));
    result.setFeedback_channel(jsonObject.getString("feedback_channel"));
    result.setPush_client_id(jsonObject.getIntValue("push_client_id"));
    result.setPush_channel_id(jsonObject.getString("push_channel_id"));

    return result;
  }

  /**
   * Returns null when the input or its ocu_info object is absent.
   */
  public ConversationOcuInfo parseOcuInfo(JSONObject jsonObject) {
    ConversationOcuInfo ocuInfo = null;
    if (jsonObject != null) {
      JSONObject ocuInfoObject = jsonObject.getJSONObject("ocu_info");
      if (ocuInfoObject != null) {
        ocuInfo = new ConversationOcuInfo();
        ocuInfo.construct(ocuInfoObject);
      }
    }
    return ocuInfo;
  }

  /**
   * Entries with no type, or any type other than category, are display groups. Category entries
   * get their nested groups parsed. The joined list has category group ids first, then display
   * ids: [{type:"category", groups:[{id:3}]}, {id:8}] gives display ["8"] and joined ["3","8"]. A
   * null array leaves the identity untouched.
   */
  private void parseJoinedGroups(UserIdentity userIdentity,
      JSONArray jPGroups) {

    if (jPGroups != null) {
      List<String> groups = new ArrayList<String>();

      List<UserGroupCategory> categories = new ArrayList<UserGroupCategory>();
      List<String> displayGroups = new ArrayList<String>();
      List<GroupPO> displayGroupPos = new ArrayList<GroupPO>();

      for (JSONObject group : jPGroups.toJavaList(JSONObject.class)) {

        String type = group.getString("type");

        if (type == null || "".equals(type)) {
          GroupPO gp = new GroupPO();
          fillGroup(gp, group);
          displayGroupPos.add(gp);

          displayGroups.add(String.valueOf(gp.getId()));
        } else {
          if ("category".equals(type)) {
            UserGroupCategory ugc = new UserGroupCategory();
            ugc.setId(group.getIntValue("id"));
            ugc.setName(group.getString("name"));
            ugc.setCategory_type(group.getIntValue("category_type"));
            ugc.setOrder_number(group.getIntValue("order_number"));
            ugc.setLimit_size(group.getIntValue("limit_size"));
            ugc.setType(type);
            parseCategoryGroups(ugc, group.getJSONArray("groups"));
            categories.add(ugc);
            if (ugc.getGroups() != null && !ugc.getGroups().isEmpty()) {
              groups.addAll(ugc.getGroups());
            }
          } else {
            GroupPO gp = new GroupPO();
            fillGroup(gp, group);
            displayGroupPos.add(gp);

            displayGroups.add(String.valueOf(gp.getId()));
          }

        }
      }
      // Only display groups are saved here; category groups were already saved, one batch per
      // category, in parseCategoryGroups.
      AppDataCache.getInstance().saveGroupList(displayGroupPos);
      userIdentity.setDisplayGroupCategories(categories);
      userIdentity.setDisplayGroups(displayGroups);
      if (displayGroups != null && !displayGroups.isEmpty()) {
        groups.addAll(displayGroups);
      }
      userIdentity.setJoined_groups(groups);
    }

  }

  /**
   * Each nested group gets the category's id as category_id, and its id string goes into the
   * category's group list.
   */
  private void parseCategoryGroups(UserGroupCategory category,
      JSONArray jsonGroups) {
    if (jsonGroups != null) {
      List<String> groups = new ArrayList<String>();
      List<GroupPO> groupPOs = new ArrayList<GroupPO>();

      for (JSONObject groupJson : jsonGroups.toJavaList(JSONObject.class)) {
        GroupPO group = new GroupPO();
        fillGroup(group, groupJson);
        group.setCategory_id(category.getId());
        groupPOs.add(group);
        groups.add(String.valueOf(group.getId()));

      }
      AppDataCache.getInstance().saveGroupList(groupPOs);
      category.setGroups(groups);
    }

  }

  /**
   * A null groupJson leaves the group untouched.
   */
  private void fillGroup(GroupPO group, JSONObject groupJson) {
    if (groupJson != null) {
      group.setId(groupJson.getIntValue("id"));
      group.setName(groupJson.getString("name"));
      group.setPublic(groupJson.getBooleanValue("public"));
      group.setUpdates_count(groupJson.getIntValue("updates_count"));
      group.setMembers_count(groupJson.getIntValue("members_count"));
      group.setApi_url(groupJson.getString("api_url"));
      group.setAvatar_url(groupJson.getString("avatar_url"));
      group.setWeb_url(groupJson.getString("web_url"));
      group.setAdmin(groupJson.getBooleanValue("admin"));
      group.setType(groupJson.getString("type"));
      group.setMain(groupJson.getBooleanValue("main"));
      // True代表用户加入了这个圈组
      group.setHas_joined("true");
      group.setFree_leave(groupJson.getBooleanValue("free_leave"));

      group.setGroup_type(groupJson.getString("group_type"));

      group.setLimit_post(groupJson.getBooleanValue("limit_post"));

      // getBoolean and getInteger return null for a missing key, unlike the getBooleanValue and
      // getIntValue calls above.
      group
          .setLimit_post_reply(groupJson.getBoolean("limit_post_reply"));

      JSONArray jsonArray = groupJson.getJSONArray("can_post_user_ids");

      List<String> can_post_user_ids = new ArrayList<String>();
      // Each element is stored by its toString form. A missing array gives an empty list, not
      // null.
      for (int j = 0; jsonArray != null && j < jsonArray.size(); j++) {
        can_post_user_ids.add(jsonArray.get(j).toString());
      }
      group.setCan_post_user_ids(can_post_user_ids);
      group.setDisplay_order(groupJson.getInteger("display_order"));
    }
  }

  /**
   * ocuId is set, as a string, only when ocu_info is present.
   */
  public ConversationMenuInfo parseConversationMenuInfo(JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    ConversationMenuInfo result = new ConversationMenuInfo();
    result.setId(jsonObject.getIntValue("id"));
    result.setName(jsonObject.getString("name"));
    result.setAvatar_url(jsonObject.getString("avatar_url"));
    result.setFollowed_by_current(jsonObject
        .getBooleanValue("followed_by_current"));
    result.setType(jsonObject.getString("type"));
    JSONObject ocuInfoObject = jsonObject.getJSONObject("ocu_info");
    if (ocuInfoObject != null) {
      ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
      ocuInfo.construct(ocuInfoObject);
      result.setOcuId(String.valueOf(ocuInfo.getId()));
    }

    return result;
  }

  public MenuInfo parseMenuInfo(JSONObject jsonObject) {

    if (jsonObject == null) {
      return null;
    }
    MenuInfo result = new MenuInfo();
    result.setId(jsonObject.getIntValue("id"));
    result.setName(jsonObject.getString("name"));
    // The menu order comes from display_order.
    result.setOrder(jsonObject.getIntValue("display_order"));
    result.setIdentifier(jsonObject.getString("identifier"));
    JSONObject ocuInfoObject = jsonObject.getJSONObject("ocu_info");
    if (ocuInfoObject != null) {
      ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
      ocuInfo.construct(ocuInfoObject);
      result.setOcuId(String.valueOf(ocuInfo.getId()));
    }
    return result;
  }

  public WBPersonPO parseWBPerson(JSONObject jsonObject) {

    if (jsonObject == null) {
      return null;
    }
    WBPersonPO result = new WBPersonPO();
    // role_code is set to a fixed 3 whatever the JSON holds.
    result.setRole_code(3);
    result.setId(jsonObject.getIntValue("id"));
    result.setAvatar_url(jsonObject.getString("avatar_url"));
    result.setName(jsonObject.getString("name"));
    result.setCellvoice1(jsonObject.getString("cellvoice1"));
    return result;
  }

}
