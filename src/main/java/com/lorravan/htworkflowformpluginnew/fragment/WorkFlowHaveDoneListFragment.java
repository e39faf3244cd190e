package com.lorravan.htworkflowformpluginnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.htworkflowformpluginnew.adapter.WorkFlowFormAdapter;
import com.lorravan.htworkflowformpluginnew.constant.ActivityResultConstant;
import com.lorravan.htworkflowformpluginnew.entity.Doc;
import com.lorravan.htworkflowformpluginnew.entity.DocSearchParameters;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * A list of workflow documents (to-do, done, sent by me, followed by me), 15 at a time: scrolling to
 * the end loads more, pullDownRefresh loads it anew. A row opens the document.
 */
public class WorkFlowHaveDoneListFragment extends MyBaseFragment implements ObserverCallBackType {

    /** 待办 / 已办 */
    public static final String GET_DBYB_LIST = "GetMobileData/GetDbYbList";
    /** 我发起的 */
    public static final String GET_MY_SEND_LIST = "GetMobileData/GetMySendFlowList";
    /** 我关注的 */
    public static final String GET_MY_ATTENTION_LIST = "GetMobileData/GetMyAttentionFlowList";
    /** Argument: which list ("todo", "hasDone", "mineSend", "mineAttention"). */
    public static final String ARG_PURPOSE = "purpose";
    public static final int PAGE_SIZE = 15;
    private static final String REQUEST_LIST = "docList";

    /** Told when a row is checked or unchecked in batch mode. */
    public interface WorkFlowAdapterCheck {
        void selectAdapterCheck(Doc doc);
    }

    private ListView listView;
    private TextView tvEmpty;
    private WorkFlowFormAdapter mAdapter;
    private WorkFlowAdapterCheck mWorkFlowAdapterCheck;
    private DocSearchParameters mDocSearchParameters;
    private String listPath = GET_DBYB_LIST;
    private String searchTitle = "";
    private boolean loading;
    private boolean reloadPending;
    private boolean hasMore = true;
    private int loadedCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_havedone;
    }

    public void setmWorkFlowAdapterCheck(WorkFlowAdapterCheck check) {
        this.mWorkFlowAdapterCheck = check;
        if (mAdapter != null) {
            mAdapter.setmWorkFlowAdapterCheck(check);
        }
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_workflow_list);
        tvEmpty = (TextView) findViewById(R.id.tv_workflow_empty);
        listView.setEmptyView(tvEmpty);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String purpose = args.getString(ARG_PURPOSE, "todo");
        if ("mineSend".equals(purpose)) {
            listPath = GET_MY_SEND_LIST;
        } else if ("mineAttention".equals(purpose)) {
            listPath = GET_MY_ATTENTION_LIST;
        }
        mAdapter = new WorkFlowFormAdapter(getActivity(), "hasDone".equals(purpose));
        mAdapter.IS_GYL = args.getBoolean("IS_GYL", false);
        if (mWorkFlowAdapterCheck != null) {
            mAdapter.setmWorkFlowAdapterCheck(mWorkFlowAdapterCheck);
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDoc((Doc) mAdapter.getItem(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
                    load(false);
                }
            }
        });
        mDocSearchParameters = new DocSearchParameters();
        mDocSearchParameters.todoFlag = todoFlag(args);
        load(true);
    }

    /** 0 to-do, 1 done: the list's own flag, else the "important as to-read" flag. */
    static String todoFlag(Bundle args) {
        String flag = args.getString("com_workflow_plugin_selector_paramter_TodoFlag");
        if (TextUtils.isEmpty(flag)) {
            flag = args.getString("com_workflow_mobileconfig_importance_workas_toreadflag");
        }
        if (TextUtils.isEmpty(flag)) {
            flag = "hasDone".equals(args.getString(ARG_PURPOSE)) ? "1" : "0";
        }
        return flag;
    }

    private String appId() {
        return getActivity() == null ? null : getActivity().getIntent().getStringExtra("app_id");
    }

    /** Loads the list again from the start. */
    public void pullDownRefresh() {
        if (mAdapter != null) {
            load(true);
        }
    }

    /** Shows only documents whose title holds text ("" for all). */
    public void search(String text) {
        searchTitle = text == null ? "" : text;
        pullDownRefresh();
    }

    private void load(boolean fromStart) {
        if (getActivity() == null) {
            return;
        }
        if (loading) {
            if (fromStart) {
                reloadPending = true;
            }
            return;
        }
        if (fromStart) {
            loadedCount = 0;
            hasMore = true;
        }
        loading = true;
        mDocSearchParameters.userId = OAConText.getInstance(getActivity()).UserID;
        mDocSearchParameters.appId = appId();
        mDocSearchParameters.title = searchTitle;
        mDocSearchParameters.recordStartIndex = loadedCount;
        mDocSearchParameters.recordEndIndex = loadedCount + PAGE_SIZE - 1;
        tvEmpty.setText(R.string.forms_list_loading);
        AnsynHttpRequest.requestByPostWithToken(getActivity(), mDocSearchParameters,
                ServerUrlConstant.SERVER_BASE_URL() + listPath, 4100, this, REQUEST_LIST,
                LogManagerEnum.GGENERAL.getFunctionCode());
    }

    /** Ends the request under way; true when a reload asked for meanwhile starts instead. */
    private boolean loadEnded() {
        loading = false;
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        load(true);
        return true;
    }

    /** The documents of a list reply (its "Result", else "result"). */
    static List<Doc> docs(String json) {
        JSONObject reply = JSON.parseObject(json);
        JSONArray result = reply.getJSONArray("Result");
        if (result == null) {
            result = reply.getJSONArray("result");
        }
        return result == null ? new ArrayList<Doc>() : result.toJavaList(Doc.class);
    }

    void showDocs(List<Doc> docs) {
        boolean fromStart = mDocSearchParameters.recordStartIndex == 0;
        Vector<Doc> vector = new Vector<Doc>(docs);
        List<Boolean> clicks = new ArrayList<Boolean>();
        for (int i = 0; i < loadedCount + docs.size(); i++) {
            clicks.add(false);
        }
        mAdapter.setData(fromStart, vector, clicks);
        loadedCount += docs.size();
        hasMore = docs.size() >= PAGE_SIZE;
        tvEmpty.setText(R.string.forms_list_empty);
    }

    private void openDoc(Doc doc) {
        if (doc == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), WorkFlowFormDetalActivity.class);
        if (getActivity().getIntent().getExtras() != null) {
            intent.putExtras(getActivity().getIntent().getExtras());
        }
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        intent.putExtra("app_id", appId());
        intent.putExtra("UserID", OAConText.getInstance(getActivity()).UserID);
        intent.putExtra("DocId", doc.getDocId());
        intent.putExtra("DocType", doc.getFlowName());
        intent.putExtra("DocTitle", doc.getDocTitle());
        intent.putExtra("Kind", doc.getSystemCode());
        intent.putExtra("TodoFlag", doc.getTodoFlag());
        intent.putExtra("sendFrom", doc.getSendFrom());
        intent.putExtra("flowId", doc.getFlowId());
        intent.putExtra("sendDate", doc.getSendDate());
        intent.putExtra("ext2", doc.getExt2());
        intent.putExtra("IconId", doc.getIconUrl() == null ? "" : doc.getIconUrl());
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
    public void success(String requestValue, int type, String requestName) {
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(getActivity(), requestValue, type,
                ServerUrlConstant.SERVER_BASE_URL() + listPath, mDocSearchParameters, this, requestName,
                LogManagerEnum.GGENERAL.getFunctionCode());
        if (TextUtils.isEmpty(value) || mAdapter == null) {
            return;
        }
        if (loadEnded()) {
            return;
        }
        try {
            showDocs(docs(value));
        } catch (Exception e) {
            tvEmpty.setText(R.string.forms_list_failed);
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        hasMore = false;
        if (loadEnded()) {
            return;
        }
        if (tvEmpty != null) {
            tvEmpty.setText(R.string.forms_list_failed);
        }
    }

    @Override
    public void notNetwork() {
        hasMore = false;
        if (loadEnded()) {
            return;
        }
        if (tvEmpty != null) {
            tvEmpty.setText(R.string.forms_no_network);
        }
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
