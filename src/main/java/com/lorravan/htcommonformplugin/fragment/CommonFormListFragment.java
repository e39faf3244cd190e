package com.lorravan.htcommonformplugin.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htcommonformplugin.activity.GeneralFormChildActivity;
import com.lorravan.htcommonformplugin.entity.CommonFormResult;
import com.lorravan.htcommonformplugin.model.GetCommonFormListModel;
import com.lorravan.htworkflowformpluginnew.constant.ActivityResultConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * A list page of the common-form host: the forms (rows of type T) 15 at a time. Scrolling to the
 * end loads the next 15; a row opens the form.
 */
abstract class CommonFormListFragment<T extends CommonFormResult> extends MyBaseFragment implements IBaseCallback {

    public static final int PAGE_SIZE = 15;

    private ListView listView;
    private TextView tvEmpty;
    private BaseAdapter mAdapter;
    private final Vector<T> rows = new Vector<T>();
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_havedone;
    }

    /** The list's adapter. */
    abstract BaseAdapter newAdapter();

    /** Shows a page in the adapter (clear: the first page). */
    abstract void setAdapterData(BaseAdapter adapter, boolean clear, Vector<T> page);

    /** The class of the rows. */
    abstract Class<T> rowClass();

    /** Puts the page's filter into the request. */
    abstract void putFilter(Map<String, Object> param);

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_workflow_list);
        tvEmpty = (TextView) findViewById(R.id.tv_workflow_empty);
        listView.setEmptyView(tvEmpty);
        mAdapter = newAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openForm(rows.get(position).getForm_id());
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
                    load(GetCommonFormListModel.TYPE_GET_MORE_LISTDATA);
                }
            }
        });
        load(GetCommonFormListModel.TYPE_GET_ZERO_LIST);
    }

    /** Loads the list again from the start. */
    public void pullDownRefresh() {
        if (mAdapter != null) {
            load(GetCommonFormListModel.TYPE_GET_ZERO_LIST);
        }
    }

    private void load(int taskType) {
        if (getActivity() == null) {
            return;
        }
        loading = true;
        int start = taskType == GetCommonFormListModel.TYPE_GET_ZERO_LIST ? 0 : rows.size();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", OAConText.getInstance(getActivity()).UserID);
        param.put("appId", getActivity().getIntent().getStringExtra("app_id"));
        putFilter(param);
        param.put("recordStartIndex", start);
        param.put("recordEndIndex", start + PAGE_SIZE - 1);
        tvEmpty.setText(R.string.forms_list_loading);
        new GetCommonFormListModel(this).getDataFromServerByType(taskType, param);
    }

    private void openForm(String formId) {
        Intent intent = new Intent(getActivity(), GeneralFormChildActivity.class);
        if (getActivity().getIntent().getExtras() != null) {
            intent.putExtras(getActivity().getIntent().getExtras());
        }
        intent.putExtra("form_id", formId);
        startActivityForResult(intent, ActivityResultConstant.DOACTION_RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityResultConstant.DOACTION_RESULT_OK) {
            pullDownRefresh();
        }
    }

    @Override
    public void onSuccess(int requestTypeId, Object result) {
        loading = false;
        if (mAdapter == null || !(result instanceof JSONObject)) {
            return;
        }
        JSONArray array = ((JSONObject) result).getJSONArray("Result");
        List<T> page = array == null ? new Vector<T>() : array.toJavaList(rowClass());
        boolean clear = requestTypeId == GetCommonFormListModel.TYPE_GET_ZERO_LIST;
        if (clear) {
            rows.clear();
        }
        rows.addAll(page);
        setAdapterData(mAdapter, clear, new Vector<T>(page));
        hasMore = page.size() >= PAGE_SIZE;
        tvEmpty.setText(R.string.forms_list_empty);
    }

    @Override
    public void onFail(int requestTypeId, int statusCode, String errorMsg, Object result) {
        loading = false;
        hasMore = false;
        if (tvEmpty != null) {
            tvEmpty.setText(R.string.forms_list_failed);
        }
    }
}
