package com.lorravan.emportal.ui.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.announcement.entity.AnnouncementListRequestRoot;
import com.lorravan.emportal.ui.announcement.entity.GetNoticeListByConditionResult;
import com.lorravan.emportal.ui.announcement.entity.GetNoticeListByConditionResultRoot;
import com.lorravan.emportal.ui.announcement.entity.OtherConditionsRequest;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.util.ArrayList;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * The notices of a notice app (通知公告, started from the app centre with the app's extras:
 * app_id, appShortName and its configuration, e.g. "showimg" = "1" to show the row icons,
 * "showways", "modelName", "dbIdentifier"). Pull down reloads the first page, pull up loads the
 * next; a notice with an address opens in the web view.
 */
public class AnnouncementListActivity extends BaseFragmentActivity implements ObserverCallBackType {

    static final int PAGE_SIZE = 20;
    private static final String REQUEST_LIST = "getNoticeListByCondition";

    private final ArrayList<GetNoticeListByConditionResult> notices = new ArrayList<GetNoticeListByConditionResult>();
    private AnnnounceMentListAdapter adapter;
    private PullToRefreshListView listView;
    private TextView emptyView;
    private String appId;
    /** page being loaded, from 1 */
    private int page = 1;
    private String listUrl;
    private String listBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        appId = getIntent().getStringExtra("app_id");
        ((TextView) findViewById(R.id.tv_announcement_title)).setText(getIntent().getStringExtra("appShortName"));
        findViewById(R.id.iv_announcement_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_announcement_empty);
        listView = (PullToRefreshListView) findViewById(R.id.lv_announcement);
        adapter = new AnnnounceMentListAdapter(this, configInt("showimg"), configInt("showways"));
        adapter.setData(notices);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                load(page + 1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's first row is the pull header
                int index = position - 1;
                if (index < 0 || index >= notices.size()) {
                    return;
                }
                GetNoticeListByConditionResult notice = notices.get(index);
                if (!TextUtils.isEmpty(notice.url)) {
                    Intent intent = new Intent(AnnouncementListActivity.this, InitWebView.class);
                    intent.putExtra("url", notice.url);
                    intent.putExtra("is_next_page", "1");
                    intent.putExtra("com_active_navigation_show", "1");
                    intent.putExtra("appShortName", notice.title);
                    startActivity(intent);
                }
            }
        });
        showDialog();
        load(1);
    }

    /** A number of the app's configuration (extras), 0 when absent or not a number. */
    private int configInt(String code) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(code);
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void load(int pageToLoad) {
        AnnouncementListRequestRoot request = new AnnouncementListRequestRoot();
        request.appId = appId;
        request.userId = OAConText.getInstance(this).UserID;
        request.flag = "";
        request.startTime = "";
        request.endTime = "";
        request.titleKeyWord = "";
        request.modelName = getIntent().getStringExtra("modelName");
        request.dbIdentifier = getIntent().getStringExtra("dbIdentifier");
        request.recordStartIndex = String.valueOf((pageToLoad - 1) * PAGE_SIZE + 1);
        request.recordEndIndex = String.valueOf(pageToLoad * PAGE_SIZE);
        request.otherConditions = new ArrayList<OtherConditionsRequest>();
        page = pageToLoad;
        listUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/tzgg/getNoticeListByCondition";
        listBody = JSONObject.toJSONString(request);
        AnsynHttpRequest.requestByPostWithToken(this, listBody, listUrl, 4100, this, REQUEST_LIST,
                LogManagerEnum.GGENERAL.getFunctionCode());
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, requestValue, type, listUrl,
                listBody, this, requestName, LogManagerEnum.GGENERAL.getFunctionCode());
        if (value == null || value.length() == 0) {
            return;
        }
        dismissDialog();
        listView.onRefreshComplete();
        GetNoticeListByConditionResultRoot reply = JSONObject.parseObject(value, GetNoticeListByConditionResultRoot.class);
        if (reply == null || reply.code != 200) {
            Toast.makeText(this, reply == null || TextUtils.isEmpty(reply.msg) ? "获取通知公告失败" : reply.msg,
                    Toast.LENGTH_SHORT).show();
            page = Math.max(1, page - 1);
            showEmpty();
            return;
        }
        if (page == 1) {
            notices.clear();
        }
        if (reply.result != null) {
            notices.addAll(reply.result);
        }
        if (page > 1 && (reply.result == null || reply.result.isEmpty())) {
            page--;
            Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
        }
        adapter.setData(notices);
        showEmpty();
    }

    private void showEmpty() {
        emptyView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        dismissDialog();
        listView.onRefreshComplete();
        page = Math.max(1, page - 1);
        showEmpty();
        Toast.makeText(this, "获取通知公告失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notNetwork() {
        dismissDialog();
        listView.onRefreshComplete();
        showEmpty();
        page = Math.max(1, page - 1);
        Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callbackMainUI(String text) {
    }
}
