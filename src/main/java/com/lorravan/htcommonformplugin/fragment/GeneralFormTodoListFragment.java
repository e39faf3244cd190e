package com.lorravan.htcommonformplugin.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.lorravan.htcommonformplugin.adapter.GeneralFormAdapter;
import com.lorravan.htcommonformplugin.entity.Listiteminfo;

import java.util.Map;
import java.util.Vector;

/**
 * The to-do ("todoflag" 0) or done (1) page of the common-form host (see CommonFormListFragment).
 */
public class GeneralFormTodoListFragment extends CommonFormListFragment<Listiteminfo> {

    private String todoFlag() {
        Bundle args = getArguments();
        return args == null ? "0" : args.getString("com_commonform_plugin_selector_paramter_todoflag", "0");
    }

    /** The page's list (the to-do and done pages hold their list themselves). */
    public GeneralFormTodoListFragment getmHaveDoneListFragment() {
        return this;
    }

    @Override
    BaseAdapter newAdapter() {
        return new GeneralFormAdapter(getActivity(), "1".equals(todoFlag()));
    }

    @Override
    void setAdapterData(BaseAdapter adapter, boolean clear, Vector<Listiteminfo> page) {
        ((GeneralFormAdapter) adapter).setData(clear, page);
    }

    @Override
    Class<Listiteminfo> rowClass() {
        return Listiteminfo.class;
    }

    @Override
    void putFilter(Map<String, Object> param) {
        param.put("todoFlag", todoFlag());
    }
}
