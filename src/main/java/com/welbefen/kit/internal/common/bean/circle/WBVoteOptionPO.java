/*
 * Holds one vote option: its index, name, voter count and a deprecated list of voter entries.
 * setUsers accepts several input shapes. It replaces the list when given an array or list and
 * appends to it when given a single value, so repeated calls with single values build the list up.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.internal.common.bean.AbstractPO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WBVoteOptionPO extends AbstractPO {
    private static final long serialVersionUID = -4905874764793041312L;
    private int index;
    private String name;
    
    @Deprecated
    private List<String> users;
    private int users_count;
    
    public int getIndex() {
        return index;
    }
    
    public String getName() {
        return name;
    }
    
    @Deprecated
    public List<String> getUsers() {
        return users;
    }
    
    public int getUsers_count() {
        return users_count;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * 已废除，不再使用
     * 
     * @param users
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void setUsers(Object users) {
        if (users != null && users instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) users;
            Iterator<Object> jsonIte = jsonArray.iterator();
            // A JSON array replaces any earlier list. Each element goes through String.valueOf, so
            // a null element becomes the text "null".
            this.users = new ArrayList<String>();
            while (jsonIte.hasNext()) {
                this.users.add(String.valueOf(jsonIte.next()));
            }
        }
        else if (users != null && users instanceof ArrayList<?>) {
            this.users = (ArrayList<String>) users;
        }
        else if (users != null && users instanceof Integer) {
            // A single Integer or String is appended to the existing list, which is created on
            // first use; values of other types are ignored.
            if (this.users == null) {
                this.users = new ArrayList<String>();
            }
            this.users.add(String.valueOf(users));
        }
        else if (users != null && users instanceof String) {
            if (this.users == null) {
                this.users = new ArrayList<String>();
            }
            this.users.add((String) users);
        }
    }
    
    public void setUsers_count(int users_count) {
        this.users_count = users_count;
    }
}
