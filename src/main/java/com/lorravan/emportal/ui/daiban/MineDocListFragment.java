package com.lorravan.emportal.ui.daiban;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorravan.MyView.EmptyLayout;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.ui.detail.DetailActivity;
import com.lorravan.emportal.ui.homepage.DocAdapter3;

import java.util.Vector;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * A "mine" list of the to-do app (我发起的 / 我关注的): 15 documents a page, pull down for the
 * first page, pull up for the next; a tap opens the document. Arguments: todoFlag and modelName
 * (the module). The subclass names the request and reads its reply.
 */
public abstract class MineDocListFragment extends MyBaseFragment implements IBaseCallback {

    static final int TYPE_FIRST_PAGE = 0;
    static final int TYPE_NEXT_PAGE = 3;
    static final int COUNT_PER_PAGE = 15;

    private PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private DocAdapter3 adapter;
    private final Vector<Doc> docs = new Vector<Doc>();
    private int pageNum;
    private boolean hasMore = true;
    protected int todoFlag;
    protected String modelName = "";

    /** The model that sends this list's request (types TYPE_FIRST_PAGE / TYPE_NEXT_PAGE). */
    protected abstract BaseModel createModel(IBaseCallback callback);

    /** The request of the records start to end (from 0, both included). */
    protected abstract Object buildParams(int start, int end);

    /** The documents of a reply, null when the reply has none. */
    protected abstract Vector<Doc> docsOf(Object result);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_doc_list;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            todoFlag = getArguments().getInt("todoFlag");
            String name = getArguments().getString("modelName");
            modelName = name == null ? "" : name;
        }
        listView = (PullToRefreshListView) findViewById(R.id.listview_mine);
        emptyLayout = (EmptyLayout) findViewById(R.id.layout_mine_empty);
        adapter = new DocAdapter3(getActivity(), true);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMore) {
                    load(pageNum + 1);
                } else {
                    listView.onRefreshComplete();
                    Toast.makeText(getActivity(), "已经是最后一页了！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        emptyLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(0);
            }
        });
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's first row is the pull header
                int index = position - 1;
                if (index >= 0 && index < docs.size()) {
                    openDetail(docs.get(index));
                }
            }
        });
        emptyLayout.hide();
        load(0);
    }

    private void load(int page) {
        pageNum = page;
        createModel(this).getDataFromServerByType(page == 0 ? TYPE_FIRST_PAGE : TYPE_NEXT_PAGE,
                buildParams(page * COUNT_PER_PAGE, (page + 1) * COUNT_PER_PAGE - 1));
    }

    /** The app of the host screen, "" outside the to-do app. */
    protected String appId() {
        return getActivity() instanceof DaiBanFragmentActivity ? ((DaiBanFragmentActivity) getActivity()).app_id : "";
    }

    private void openDetail(Doc doc) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("DocId", doc.getDocID());
        intent.putExtra("DocType", doc.getDocType());
        intent.putExtra("DocTitle", doc.getDocTitle());
        intent.putExtra("Kind", doc.getKind());
        intent.putExtra("TodoFlag", doc.getTodoFlag());
        intent.putExtra("sendFrom", doc.getSendFrom());
        intent.putExtra("sendDate", doc.getSendDate());
        intent.putExtra("app_id", appId());
        if (getActivity() instanceof DaiBanFragmentActivity) {
            DaiBanFragmentActivity host = (DaiBanFragmentActivity) getActivity();
            intent.putExtra("actionButtonStyle", host.actionButtonStyle);
            intent.putExtra("com_workflow_mobileconfig_IM_enabled", host.com_workflow_mobileconfig_IM_enabled);
            intent.putExtra("isShare", host.isShare);
            intent.putExtra("isTextUrl", host.isTextUrl);
            intent.putExtra("app_version_id", host.app_version_id);
            intent.putExtra("isWaterSecurity", host.isWaterSecurity);
        }
        String icon = doc.getIconId();
        intent.putExtra("IconId", icon != null && (icon.endsWith(".png") || icon.endsWith(".jpg")) ? icon : "");
        startActivity(intent);
    }

    @Override
    public void onSuccess(int taskType, Object entity) {
        listView.onRefreshComplete();
        Vector<Doc> page = docsOf(entity);
        if (taskType == TYPE_FIRST_PAGE) {
            docs.clear();
        }
        if (page != null) {
            docs.addAll(page);
        }
        hasMore = page != null && page.size() >= COUNT_PER_PAGE;
        if (taskType != TYPE_FIRST_PAGE && (page == null || page.isEmpty())) {
            pageNum = Math.max(0, pageNum - 1);
        }
        adapter.setData(true, docs);
        if (docs.isEmpty()) {
            emptyLayout.setShowEmptyButton(true);
            emptyLayout.showEmpty();
        } else {
            emptyLayout.hide();
        }
    }

    @Override
    public void onFail(int taskType, int errorCode, String error, Object dataEntity) {
        listView.onRefreshComplete();
        if (taskType != TYPE_FIRST_PAGE) {
            pageNum = Math.max(0, pageNum - 1);
        }
        if (docs.isEmpty()) {
            emptyLayout.setShowErrorButton(true);
            emptyLayout.showError();
        } else {
            Toast.makeText(getActivity(), error == null || error.length() == 0 ? "获取列表失败" : error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
