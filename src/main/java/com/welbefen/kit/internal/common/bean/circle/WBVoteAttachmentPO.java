/*
 * Holds one vote: its id, links, title, date range, option limits, the current user's flags and
 * the list of options. Every setter except setOptions stores its argument as given. setOptions
 * accepts either a JSON array, which it converts element by element into WBVoteOptionPO through
 * the inherited collectionConvert, or an ArrayList that is already built. Dates and option limits
 * are kept as strings, so callers must do any date or number handling themselves.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.internal.common.bean.AbstractPO;

import java.util.ArrayList;

public class WBVoteAttachmentPO extends AbstractPO {
    private static final long serialVersionUID = -1411899722742804433L;
    private boolean is_owner;
    private boolean see_result;
    private String api_url;
    private String api_update_url;
    private int id;
    private String title;
    /**
     * Stored as text exactly as received, like end_date below; nothing here parses or checks that
     * the start comes before the end.
     */
    private String start_date;
    private String end_date;
    /**
     * Stored as text, as is max_option_quantity below, so nothing here checks that the minimum
     * stays at or under the maximum. A caller must parse both before comparing either one with a
     * count.
     */
    private String min_option_quantity;
    private String max_option_quantity;
    private String select_index;
    /**
     * Declared as ArrayList rather than List because setOptions casts to that type. It is filled
     * only through setOptions and stays null until that setter gets a usable value.
     */
    private ArrayList<WBVoteOptionPO> options;
    private boolean has_voted;
    private int users_voted;
    private String m_url;
    private int mini_app_id;
    private boolean not_start;
    private boolean is_due;
    private boolean can_modify;
    
    public String getApi_update_url() {
        return api_update_url;
    }
    
    public String getApi_url() {
        return api_url;
    }
    
    public String getEnd_date() {
        return end_date;
    }
    
    public int getId() {
        return id;
    }
    
    public String getM_url() {
        return m_url;
    }
    
    public String getMax_option_quantity() {
        return max_option_quantity;
    }
    
    public String getMin_option_quantity() {
        return min_option_quantity;
    }
    
    public int getMini_app_id() {
        return mini_app_id;
    }
    
    public ArrayList<WBVoteOptionPO> getOptions() {
        return options;
    }
    
    public String getSelect_index() {
        return select_index;
    }
    
    public String getStart_date() {
        return start_date;
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getUsers_voted() {
        return users_voted;
    }
    
    public boolean isCan_modify() {
        return can_modify;
    }
    
    public boolean isHas_voted() {
        return has_voted;
    }
    
    public boolean isIs_due() {
        return is_due;
    }
    
    public boolean isIs_owner() {
        return is_owner;
    }
    
    public boolean isNot_start() {
        return not_start;
    }
    
    public boolean isSee_result() {
        return see_result;
    }
    
    public void setApi_update_url(String api_update_url) {
        this.api_update_url = api_update_url;
    }
    
    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }
    
    public void setCan_modify(boolean can_modify) {
        this.can_modify = can_modify;
    }
    
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
    
    public void setHas_voted(boolean has_voted) {
        this.has_voted = has_voted;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setIs_due(boolean is_due) {
        this.is_due = is_due;
    }
    
    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }
    
    public void setM_url(String m_url) {
        this.m_url = m_url;
    }
    
    public void setMax_option_quantity(String max_option_quantity) {
        this.max_option_quantity = max_option_quantity;
    }
    
    public void setMin_option_quantity(String min_option_quantity) {
        this.min_option_quantity = min_option_quantity;
    }
    
    public void setMini_app_id(int mini_app_id) {
        this.mini_app_id = mini_app_id;
    }
    
    public void setNot_start(boolean not_start) {
        this.not_start = not_start;
    }
    
    @SuppressWarnings("unchecked")
    public void setOptions(Object optionsTemp) {
        if (optionsTemp != null && optionsTemp instanceof JSONArray) {
            // This instance is created only to reach the inherited collectionConvert, which is
            // told the element class explicitly.
            WBVoteOptionPO bean = new WBVoteOptionPO();
            this.options = (ArrayList<WBVoteOptionPO>) bean.collectionConvert(optionsTemp, WBVoteOptionPO.class);
        }
        else if (optionsTemp != null && optionsTemp instanceof ArrayList<?>) {
            // The cast does not check element types. A list holding other objects is accepted here
            // and fails only later, when an element is read as a WBVoteOptionPO.
            this.options = (ArrayList<WBVoteOptionPO>) optionsTemp;
        }
    }
    
    public void setSee_result(boolean see_result) {
        this.see_result = see_result;
    }
    
    public void setSelect_index(String select_index) {
        this.select_index = select_index;
    }
    
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setUsers_voted(int users_voted) {
        this.users_voted = users_voted;
    }
}
