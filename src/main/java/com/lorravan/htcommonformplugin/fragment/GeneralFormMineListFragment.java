package com.lorravan.htcommonformplugin.fragment;

import android.widget.BaseAdapter;

import com.lorravan.htcommonformplugin.adapter.CommonFromListAdapter;
import com.lorravan.htcommonformplugin.entity.CommonFormResult;

import java.util.Map;
import java.util.Vector;

/**
 * The followed (关注) page of the common-form host: the forms the user follows (see
 * CommonFormListFragment).
 */
public class GeneralFormMineListFragment extends CommonFormListFragment<CommonFormResult> {

    @Override
    BaseAdapter newAdapter() {
        return new CommonFromListAdapter(getActivity(), true);
    }

    @Override
    void setAdapterData(BaseAdapter adapter, boolean clear, Vector<CommonFormResult> page) {
        ((CommonFromListAdapter) adapter).setData(clear, page);
    }

    @Override
    Class<CommonFormResult> rowClass() {
        return CommonFormResult.class;
    }

    @Override
    void putFilter(Map<String, Object> param) {
        param.put("attentionFlag", "1");
    }
}
