package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One footer menu of a service account's conversation, filled from a JSON object by construct().
 * menu_type 0 is a menu that opens its sub menus; any other type opens its url.
 */
public class ConversationOcuMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int menu_type;
    private String url;
    private List<ConversationOcuMenu> subMenus = new ArrayList<ConversationOcuMenu>();

    public void construct(JSONObject json) {
        if (json != null) {
            id = json.getIntValue("id");
            name = json.getString("name");
            menu_type = json.getIntValue("menu_type");
            url = json.getString("url");
            JSONArray subArray = json.getJSONArray("sub_menus");
            subMenus = new ArrayList<ConversationOcuMenu>();
            if (subArray != null) {
                for (int i = 0; i < subArray.size(); i++) {
                    ConversationOcuMenu sub = new ConversationOcuMenu();
                    sub.construct(subArray.getJSONObject(i));
                    subMenus.add(sub);
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMenu_type() {
        return menu_type;
    }

    public String getUrl() {
        return url;
    }

    public List<ConversationOcuMenu> getSubMenus() {
        return subMenus;
    }
}
