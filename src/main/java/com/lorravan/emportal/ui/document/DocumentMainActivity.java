/*
 * Shows the top-level folders of the document library as a grid of tiles, and opens a folder's
 * contents when a tile is tapped. onCreate sets up the title-bar buttons, the grid click handler
 * and the pop-up menu. It then calls logFunactionStart with this activity as the callback. When
 * success or fail arrives with the DOCUMENT_MAIN function code as the request name, the activity
 * posts the top-level node request tagged "getDocumentNodeTopLevel". That response refills the
 * documentNodeListEntity Vector, switches the empty-state layout, and calls setData to rebuild the
 * grid adapter.
 */
package com.lorravan.emportal.ui.document;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.pop.ToRightPopMenum;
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
 * 资料库首页
 */
public class DocumentMainActivity extends RootActivity implements ObserverCallBackType {
    /**
     * Created on the first response that carries a body. Each later response clears and refills
     * the same Vector, and each new adapter built in setData receives it.
     */
    private Vector<DocumentNodeEntity> documentNodeListEntity; //资料库一级目录界面所需数据（数组）对象
    private DocumentGridAdapter documentAdapter;
    private static final String TAG = DocumentMainActivity.class.getName();
    private GridView documentGridView;
    private ImageButton leftBackButton, rightAddButton, title_left_button_home;
    private Button rightTextButton;
    private LinearLayout linearDocumentEmpty;
    /**
     * Taken from the "app_id" extra and passed unchanged to every folder screen opened from the
     * grid.
     */
    private String appId;//点击app的id
    /**
     * Read from the "isHome" extra and defaults to false. When true, the home button replaces the
     * back button, and both buttons call the main-message callback instead of finishing this
     * screen.
     */
    private boolean isHome;//是否需要展示home键
    private ImageView ivMore;

    private ToRightPopMenum functionPopMenu;
    private INetWorkManager netWorkManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        DocumentNodeUtil.removeAll();
        // The same proxied manager starts the load in onCreate and records its outcome in success
        // and fail.
        netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);
        leftBackButton = null;
        rightAddButton = null;
        rightTextButton = null;
        documentAdapter = null;
        documentGridView = null;

        documentGridView = (GridView) this.findViewById(R.id.document_gridview);
        TextView tvTitle = this.findViewById(R.id.title_name);
        tvTitle.setText("资料库");
        ivMore = this.findViewById(R.id.iv_more);
        appId = getIntent().getStringExtra("app_id");
        isHome = getIntent().getBooleanExtra("isHome", false);
        leftBackButton = (ImageButton) this.findViewById(R.id.title_left_button);
        title_left_button_home = (ImageButton) this.findViewById(R.id.title_left_button_home);
        // Visibility changes only when isHome is true; otherwise both buttons keep whatever
        // visibility the layout gives them.
        if (isHome){
            title_left_button_home.setVisibility(View.VISIBLE);
            leftBackButton.setVisibility(View.GONE);
        }
        // Both title buttons share identical logic, so whichever one is visible behaves the same
        // way.
        title_left_button_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

              if (isHome){
                  BookInit.getInstance().getmCallbackMX().callUserMeesageMain();

              }else {
                  finishWithAnimation();
              }
            }
        });
        leftBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isHome){
                    BookInit.getInstance().getmCallbackMX().callUserMeesageMain();

                }else {
                    finishWithAnimation();
                }
            }
        });
        linearDocumentEmpty = (LinearLayout) this.findViewById(R.id.ll_doucment_gride_emptey);

        rightTextButton = (Button) this.findViewById(R.id.title_right_button);
        // The search button stays hidden, and its handler only shows a toast, so it opens no
        // search.
        rightTextButton.setVisibility(View.GONE);
        rightTextButton.setText("搜索");
        // 文件搜索
        rightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.toast(DocumentMainActivity.this,"搜索",Toast.LENGTH_SHORT);
            }
        });
        documentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentSub = new Intent(DocumentMainActivity.this, DocumentAndNodeListActivity.class);
                // The item is read from the grid's current adapter, so position indexes the list
                // as of the latest setData call.
                DocumentNodeEntity documentNode = (DocumentNodeEntity) ((DocumentGridAdapter) documentGridView.getAdapter()).getItem(position);
                // The tapped node's id and name become the parent of the next listing.
                // DOCUMENT_SUB is passed as functionCodeFinish for that screen.
                intentSub.putExtra("ParentDocNodeID", documentNode.id);
                intentSub.putExtra("ParentDocNodeName", documentNode.name);
                intentSub.putExtra("functionCodeFinish", LogManagerEnum.DOCUMENT_SUB.getFunctionCode());
                intentSub.putExtra("app_id", appId);
                DocumentMainActivity.this.startActivity(intentSub);
            }
        });
        functionPopMenu = new ToRightPopMenum(this);
        // The menu is bound to the ZLK tab item and anchored to ivMore.
        functionPopMenu.setView(ApplicationAllEnum.ZLK.tab_item_id,ivMore);


        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check stops a second tap from opening the drop-down again while it
                // is already open.
                if (!functionPopMenu.isShowing()) {
                    functionPopMenu.showAsDropDown(v);
                }
            }
        });

        // Starts the load. This activity is passed as the callback, and the DOCUMENT_MAIN branches
        // of success and fail react to it.
        netWorkManager.logFunactionStart(this,this,LogManagerEnum.DOCUMENT_MAIN);
    }

    /**
     * 加载资料库一级目录数据
     */
    public void setData() {
        // 初始化适配器内容
        documentAdapter = new DocumentGridAdapter(this, documentNodeListEntity);
        // 设置适配器
        documentGridView.setAdapter(documentAdapter);
        // A fresh adapter is created on every call, so the grid always reflects the Vector's
        // current contents.
        documentAdapter.notifyDataSetChanged();
    }



    /**
     * Back finishes the screen with an animation. The method returns false for every key,
     * including back, so the event is reported as not consumed.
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
        // First stage: the user's id is appended to the path, giving base URL +
        // "fsdocnode/getDocumentNodeTopLevel/" + UserID, and the request is posted with an empty
        // body. Its reply returns here under the name "getDocumentNodeTopLevel".
        if (requestName.equals(LogManagerEnum.DOCUMENT_MAIN.getFunctionCode())) {
            String getDocumentNodeTopLevelUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "fsdocnode/getDocumentNodeTopLevel/" + OAConText.getInstance(this).UserID;
            AnsynHttpRequest.requestByPostWithToken(this, "", getDocumentNodeTopLevelUrl,
                    4100, this, "getDocumentNodeTopLevel", LogManagerEnum.DOCUMENT_MAIN.getFunctionCode());
        }else if (requestName.equals("getDocumentNodeTopLevel")) {
            if (requestValue != null) {
                // Parses the response with fastjson into the wrapper whose result holds the node
                // list.
                DocumentNodeListEntity documentNodeListEntityTmp = JSONObject.parseObject(requestValue, DocumentNodeListEntity.class);
                if (documentNodeListEntity == null) {
                    documentNodeListEntity = new Vector();
                }
                // Clearing first makes a repeated response replace the grid contents rather than
                // add to them.
                documentNodeListEntity.removeAllElements();
                // A null wrapper or a null result leaves the list empty. For example, a body with
                // "result": null gives 0 tiles and shows the empty layout.
                if (documentNodeListEntityTmp != null && documentNodeListEntityTmp.getResult() != null) {
                    for (int i = 0; i < documentNodeListEntityTmp.getResult().size(); i++) {
                        documentNodeListEntity.add(documentNodeListEntityTmp.getResult().get(i));
                    }
                }
                // The server message falls back to "" so the completion log always receives a
                // string.
                String message = documentNodeListEntityTmp != null && documentNodeListEntityTmp.getMessage() != null
                        ? documentNodeListEntityTmp.getMessage().toString() : "";
                netWorkManager.logFunactionFinsh(DocumentMainActivity.this,this,"documentmainSuccess",LogManagerEnum.DOCUMENT_MAIN.getFunctionCode(),
                        message, INetWorkManager.State.SUCCESS);

            } else {
                // A null body swaps in a new empty Vector and skips the success log, so the grid
                // is cleared.
                documentNodeListEntity = new Vector();
            }
            // The empty-state layout is shown exactly when no nodes were loaded.
            if (documentNodeListEntity.size() == 0) {
                linearDocumentEmpty.setVisibility(View.VISIBLE);
            } else {
                linearDocumentEmpty.setVisibility(View.GONE);
            }
            // Runs for every top-level response, including empty ones, so stale tiles never
            // remain.
            setData();
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        // A failure reported for the start call still posts the folder request, so the load goes
        // ahead either way.
        if (requestName.equals(LogManagerEnum.DOCUMENT_MAIN.getFunctionCode())) {
            String getDocumentNodeTopLevelUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "fsdocnode/getDocumentNodeTopLevel/" + OAConText.getInstance(this).UserID;
            AnsynHttpRequest.requestByPostWithToken(this, "", getDocumentNodeTopLevelUrl,
                    4100, this, "getDocumentNodeTopLevel", LogManagerEnum.DOCUMENT_MAIN.getFunctionCode());
        }
        // The failure is toasted and logged as FAIL. The grid is left as it was, since setData is
        // not called here.
        if (requestName.equals("getDocumentNodeTopLevel")) {
            Utils.toast(this, "获取顶层目录失败：" + exceptionMessage, Toast.LENGTH_SHORT);
            netWorkManager.logFunactionFinsh(this,this,"documentmainSuccess",LogManagerEnum.DOCUMENT_MAIN.getFunctionCode(),
                    exceptionMessage, INetWorkManager.State.FAIL);
        }
        // A null list, meaning no response has been received yet, counts as empty and shows the
        // empty layout.
        if (documentNodeListEntity == null || documentNodeListEntity.size() == 0) {
            linearDocumentEmpty.setVisibility(View.VISIBLE);
        } else {
            linearDocumentEmpty.setVisibility(View.GONE);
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
