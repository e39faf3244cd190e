/*
 * Opens a document-library view limited to the comma-separated folder ids passed in the intent.
 * onCreate reads those ids and picks one of three paths. No ids leaves only the empty layout. A
 * single id forwards straight to DocumentAndNodeListActivity in search mode and closes this
 * screen. Several ids set isDocumentTop, wire up grid clicks, and start the function log with this
 * activity as the callback. success and fail act only when isDocumentTop is true: the
 * DOCUMENT_MAIN callback posts a screening request for those ids, and its
 * "getDocumentNodeTopLevel" reply fills the grid the same way DocumentMainActivity does.
 */
package com.lorravan.emportal.ui.document;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.api.BookInit;
import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.document.adapter.DocumentGridAdapter;
import com.lorravan.emportal.ui.document.data.DocumentNodeEntity;
import com.lorravan.emportal.ui.document.data.DocumentNodeListEntity;
import com.lorravan.emportal.ui.document.data.DocumentSerachParmarsEntity;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;
import com.lorravan.thread.AnsynHttpRequest;
import com.welbefen.client.RootActivity;
import com.welbefen.client.util.DocumentNodeUtil;
import com.welbefen.client.util.Utils;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.Vector;

/**
 * 资料库首页---搜索界面首页
 */

public class DocumentSerchMainActivity extends RootActivity implements ObserverCallBackType {
    /**
     * Read from the "com_filescenter_plugin_selector_directories" extra. The number of parts after
     * splitting on commas chooses the path, and the whole string is sent unchanged in the forward
     * intent or the request body.
     */
    private String nodeIds;//目录id，逗号分隔

    /**
     * Filled only on the multi-folder path. It is cleared and refilled on each response and handed
     * to the adapter in setData.
     */
    private Vector<DocumentNodeEntity> documentNodeListEntity; //资料库一级目录界面所需数据（数组）对象
    private DocumentGridAdapter documentAdapter;
    private static final String TAG = DocumentMainActivity.class.getName();
    private GridView documentGridView;
    private ImageButton leftBackButton, rightAddButton, title_left_button_home;
    private Button rightTextButton;
    private LinearLayout linearDocumentEmpty;
    /**
     * Taken from the "app_id" extra and forwarded to whichever list screen is opened next.
     */
    private String appId;//点击app的id
    /**
     * Read from the "isHome" extra, defaulting to false. When true, both title buttons call the
     * main-message callback instead of finishing this screen.
     */
    private boolean isHome;//是否需要展示home键

    /**
     * 是否包含多个目录，true表示多个
     */
    private boolean isDocumentTop = false;

    /**
     * Used only on the multi-folder path, to start the log and to record whether the load
     * succeeded or failed.
     */
    private INetWorkManager netWorkManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        DocumentNodeUtil.removeAll();
        netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);
        leftBackButton = null;
        rightAddButton = null;
        rightTextButton = null;
        documentAdapter = null;
        documentGridView = null;

        documentGridView = (GridView) this.findViewById(R.id.document_gridview);
        // Used as the screen title and also forwarded on the single-folder path.
        String appShortName = getIntent().getStringExtra("appShortName");
        TextView tvTitle = this.findViewById(R.id.title_name);
        tvTitle.setText(appShortName);
        appId = getIntent().getStringExtra("app_id");
        isHome = getIntent().getBooleanExtra("isHome", false);
        nodeIds = getIntent().getStringExtra("com_filescenter_plugin_selector_directories");
        leftBackButton = (ImageButton) this.findViewById(R.id.title_left_button);
        title_left_button_home = (ImageButton) this.findViewById(R.id.title_left_button_home);
        // Visibility changes only when isHome is true; otherwise the layout's own visibility
        // applies.
        if (isHome) {
            title_left_button_home.setVisibility(View.VISIBLE);
            leftBackButton.setVisibility(View.GONE);
        }
        // Both title buttons share identical logic, so whichever one is visible behaves the same
        // way.
        title_left_button_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isHome) {
                    BookInit.getInstance().getmCallbackMX().callUserMeesageMain();

                } else {
                    finishWithAnimation();
                }
            }
        });
        leftBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isHome) {
                    BookInit.getInstance().getmCallbackMX().callUserMeesageMain();

                } else {
                    finishWithAnimation();
                }
            }
        });
        linearDocumentEmpty = (LinearLayout) this.findViewById(R.id.ll_doucment_gride_emptey);

        rightTextButton = (Button) this.findViewById(R.id.title_right_button);
        // The search button stays hidden, and its handler only shows a toast.
        rightTextButton.setVisibility(View.GONE);
        rightTextButton.setText("搜索");
        // 文件搜索
        rightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.toast(DocumentSerchMainActivity.this, "搜索", Toast.LENGTH_SHORT);
            }
        });
        // TextUtils.isEmpty is true for both null and "". In that case nothing is requested or
        // logged, and no grid listener is set.
        if (TextUtils.isEmpty(nodeIds)) {
            linearDocumentEmpty.setVisibility(View.VISIBLE);

        } else {
            // Java's split drops trailing empty parts. For example, "12" gives 1 part and
            // forwards, "12,34" gives 2 parts and shows the grid, and "12," gives 1 part and
            // forwards with "12," unchanged.
            String[] nodeIdss = nodeIds.split(",");
            if (1 == nodeIdss.length) {
                isDocumentTop = false;
                linearDocumentEmpty.setVisibility(View.GONE);
                // Forwards the raw id string with isSerach set to true. No ParentDocNodeID is
                // passed on this path.
                Intent intent = new Intent(DocumentSerchMainActivity.this, DocumentAndNodeListActivity.class);
                intent.putExtra("nodeIds", nodeIds);
                intent.putExtra("app_id", appId);
                intent.putExtra("isSerach",true);
                intent.putExtra("appShortName",appShortName);
                startActivity(intent);
                // finish() removes this screen, so pressing back in the list screen does not land
                // on an empty page here.
                finish();
            } else {
                isDocumentTop = true;
                linearDocumentEmpty.setVisibility(View.GONE);
                // The click handler is registered only here, so taps do nothing on the empty path.
                documentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intentSub = new Intent(DocumentSerchMainActivity.this, DocumentAndNodeListActivity.class);
                        // The item is read from the grid's current adapter, so position indexes
                        // the list as of the latest setData call.
                        DocumentNodeEntity documentNode = (DocumentNodeEntity) ((DocumentGridAdapter) documentGridView.getAdapter()).getItem(position);
                        intentSub.putExtra("ParentDocNodeID", documentNode.id);
                        intentSub.putExtra("ParentDocNodeName", documentNode.name);
                        intentSub.putExtra("functionCodeFinish", LogManagerEnum.DOCUMENT_SUB.getFunctionCode());
                        intentSub.putExtra("app_id", appId);
                        DocumentSerchMainActivity.this.startActivity(intentSub);
                    }
                });
                // Starts the load. Its DOCUMENT_MAIN callback reaches success or fail, which
                // proceed only because isDocumentTop was just set to true.
                netWorkManager.logFunactionStart(this, this, LogManagerEnum.DOCUMENT_MAIN);
            }
        }
    }

    /**
     * 加载资料库一级目录数据
     */
    public void setData() {
        // 初始化适配器内容
        documentAdapter = new DocumentGridAdapter(this, documentNodeListEntity);
        // 设置适配器
        documentGridView.setAdapter(documentAdapter);
        // A fresh adapter is created on every call, so the grid always shows the Vector's current
        // contents.
        documentAdapter.notifyDataSetChanged();
    }


    /**
     * Back finishes the screen with an animation. The method returns false for every key, so the
     * event is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
        }
        return false;
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        // Every callback is ignored unless the multi-folder path set isDocumentTop.
        if (isDocumentTop) {
            if (requestName.equals(LogManagerEnum.DOCUMENT_MAIN.getFunctionCode())) {
                // Unlike the top-level endpoint, this URL carries no user id in its path; the id
                // travels in the request body instead.
                String getDocumentNodeTopLevelUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "fsdocnode/screeningDocumentNode";
                DocumentSerachParmarsEntity documentSerachParmarsEntity = new DocumentSerachParmarsEntity();
                documentSerachParmarsEntity.name = "";
                documentSerachParmarsEntity.nodeIds = nodeIds;
                documentSerachParmarsEntity.pageNum = "0";
                documentSerachParmarsEntity.pageSize = "0";
                // The body carries the same comma-separated ids that were read in onCreate, plus
                // the current user's id.
                documentSerachParmarsEntity.userId = OAConText.getInstance(this).UserID;

                // Posts the entity as the body under the same request name,
                // "getDocumentNodeTopLevel", so the next branch handles the reply.
                AnsynHttpRequest.requestByPostWithToken(this, documentSerachParmarsEntity, getDocumentNodeTopLevelUrl,
                        4100, this, "getDocumentNodeTopLevel", LogManagerEnum.DOCUMENT_MAIN.getFunctionCode());


            } else if (requestName.equals("getDocumentNodeTopLevel")) {
                if (requestValue != null) {
                    DocumentNodeListEntity documentNodeListEntityTmp = JSONObject.parseObject(requestValue, DocumentNodeListEntity.class);
                    if (documentNodeListEntity == null) {
                        documentNodeListEntity = new Vector();
                    }
                    // Clearing first makes a repeated response replace the grid contents rather
                    // than add to them.
                    documentNodeListEntity.removeAllElements();
                    // A null wrapper or a null result leaves the list empty, which shows the empty
                    // layout.
                    if (documentNodeListEntityTmp != null && documentNodeListEntityTmp.getResult() != null) {
                        for (int i = 0; i < documentNodeListEntityTmp.getResult().size(); i++) {
                            documentNodeListEntity.add(documentNodeListEntityTmp.getResult().get(i));
                        }
                    }
                    // The server message falls back to "" so the completion log always receives a
                    // string.
                    String message = documentNodeListEntityTmp != null && documentNodeListEntityTmp.getMessage() != null
                            ? documentNodeListEntityTmp.getMessage().toString() : "";
                    netWorkManager.logFunactionFinsh(DocumentSerchMainActivity.this, this, "documentmainSuccess", LogManagerEnum.DOCUMENT_MAIN.getFunctionCode(),
                            message, INetWorkManager.State.SUCCESS);

                } else {
                    // A null body swaps in a new empty Vector and skips the success log.
                    documentNodeListEntity = new Vector();
                }
                if (documentNodeListEntity.size() == 0) {
                    linearDocumentEmpty.setVisibility(View.VISIBLE);
                } else {
                    linearDocumentEmpty.setVisibility(View.GONE);
                }
                // Runs for every screening response, including empty ones, so stale tiles never
                // remain.
                setData();
            }
        } else {
            if (requestName.equals(LogManagerEnum.DOCUMENT_MAIN.getFunctionCode())) {

            }
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        if (isDocumentTop) {
            // A failure reported for the start call still posts the screening request, so the load
            // goes ahead either way.
            if (requestName.equals(LogManagerEnum.DOCUMENT_MAIN.getFunctionCode())) {
                String getDocumentNodeTopLevelUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "fsdocnode/screeningDocumentNode";
                DocumentSerachParmarsEntity documentSerachParmarsEntity = new DocumentSerachParmarsEntity();
                documentSerachParmarsEntity.name = "";
                documentSerachParmarsEntity.nodeIds = nodeIds;
                documentSerachParmarsEntity.pageNum = "0";
                documentSerachParmarsEntity.pageSize = "0";
                documentSerachParmarsEntity.userId = OAConText.getInstance(this).UserID;

                AnsynHttpRequest.requestByPostWithToken(this, documentSerachParmarsEntity, getDocumentNodeTopLevelUrl,
                        4100, this, "getDocumentNodeTopLevel", LogManagerEnum.DOCUMENT_MAIN.getFunctionCode());
            }
            // The failure is toasted and logged as FAIL. The grid is left as it was, because
            // setData is not called here.
            if (requestName.equals("getDocumentNodeTopLevel")) {
                Utils.toast(this, "获取顶层目录失败：" + exceptionMessage, Toast.LENGTH_SHORT);
                netWorkManager.logFunactionFinsh(this, this, "documentmainSuccess", LogManagerEnum.DOCUMENT_MAIN.getFunctionCode(),
                        exceptionMessage, INetWorkManager.State.FAIL);
            }
            // A null list, meaning no response has been received yet, counts as empty and shows
            // the empty layout.
            if (documentNodeListEntity == null || documentNodeListEntity.size() == 0) {
                linearDocumentEmpty.setVisibility(View.VISIBLE);
            } else {
                linearDocumentEmpty.setVisibility(View.GONE);
            }
        } else {
            if (requestName.equals(LogManagerEnum.DOCUMENT_MAIN.getFunctionCode())) {

            }
        }
    }

    /**
     * Intentionally empty; a no-network report changes nothing on this screen.
     */
    @Override
    public void notNetwork() {

    }

    /**
     * Intentionally empty; this screen takes no action on main-UI callbacks.
     */
    @Override
    public void callbackMainUI(String successMessage) {

    }
}
