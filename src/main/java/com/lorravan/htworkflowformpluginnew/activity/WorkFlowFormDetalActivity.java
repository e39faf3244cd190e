package com.lorravan.htworkflowformpluginnew.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.app.widget.DrawableCenterTextView;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.detail.DetailActivityLayout;
import com.lorravan.emportal.ui.widget.LoadingView;
import com.lorravan.emportal.ui.widget.MainViewPager;
import com.lorravan.emportal.ui.widget.NewTopTabIndicator;
import com.lorravan.emportal.ui.widget.flatingactionButton.AddFloatingActionButton;
import com.lorravan.htworkflowformpluginnew.adapter.WorkFlowForCollectionAdapter;
import com.lorravan.htworkflowformpluginnew.constant.ActivityResultConstant;
import com.lorravan.htworkflowformpluginnew.entity.DoActionParameter;
import com.lorravan.htworkflowformpluginnew.entity.DocInfoParameters;
import com.lorravan.htworkflowformpluginnew.entity.RouteInfo;
import com.lorravan.htworkflowformpluginnew.entity.SelectRouteInfo;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowInitUrlFragment;
import com.lorravan.htworkflowformpluginnew.weight.FunctionPopupWindow;
import com.lorravan.myEnum.BottomButtonSlyteEnum;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import Interface.CallBackLayout;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.ActionInfo;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

/**
 * 流程文件详情: loads a workflow document and shows its tabs (forms, text, H5 page, pictures,
 * attachments, flow) in a pager, with its actions as a bottom bar or a floating button. An action
 * sends the edited values; when the next step needs people, the route picker is shown first.
 */
public class WorkFlowFormDetalActivity extends BaseFragmentActivity implements CallBackLayout, OnClickListener,
        ObserverCallBackType {

    /** 文件详情 */
    public static final String GET_DOC_INFO = "GetMobileData/GetDocInfo";
    /** 执行操作 */
    public static final String DO_ACTION = "GetMobileData/DoAction";
    private static final String REQUEST_DOC_INFO = "getDocInfo";
    private static final String REQUEST_DO_ACTION = "doAction";
    /** Request code of the route picker. */
    public static final int REQUEST_SELECT_ROUTE = 1001;

    public String app_id;
    public String app_version_id;
    /** The document as loaded, with the values edited on its forms. */
    public DocResultInfo mDocResultInfo = new DocResultInfo();

    private String currentDocID;
    private String currentDocKind;
    private String docTitle;
    private String todoFlag;
    private String flowId;
    private String ext2;

    public int isWaterSecurity;
    public int com_workflow_mobileconfig_IM_enabled;
    private int com_workflow_mobileconfig_include_options;
    private int com_workflow_mobileconfig_docview_style;
    private BottomButtonSlyteEnum mBottomButtonSlyteEnum;

    private DetailActivityLayout mDetailActivityLayout;
    private TextView titDoc;
    private LoadingView mLoadingView;
    private EmptyLayout mEmptyLayout;
    private MainViewPager mViewPager;
    private NewTopTabIndicator mTopTabIndicator;
    private AddFloatingActionButton menuMultipleActions;
    private LinearLayout layout_buttom;
    private HorizontalScrollView hs_scrollview;
    private FunctionPopupWindow mFunctionPopupWindow;
    private WorkFlowForCollectionAdapter mAdapter;

    /** The action the user chose last; the H5 form's submit performs it. */
    private ActionInfo currentAction;
    private DocInfoParameters mDocInfoParameters;
    private DoActionParameter mDoActionParameter;

    public String getDocId() {
        return currentDocID;
    }

    /** The document's system code ("Kind"). */
    public String getDocKind() {
        return currentDocKind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the pages are built from the document's reply, as on opening: those the system would build again
        // after a turn lack their tab and the document (and the attachment page cannot be built again)
        super.onCreate(null);
        mDetailActivityLayout = (DetailActivityLayout) LayoutInflater.from(this).inflate(R.layout.activity_detail, null);
        setContentView(mDetailActivityLayout);
        mDetailActivityLayout.setValue(this);

        Intent intent = getIntent();
        app_id = intent.getStringExtra("app_id");
        app_version_id = intent.getStringExtra("app_version_id");
        currentDocID = intent.getStringExtra("DocId");
        currentDocKind = intent.getStringExtra("Kind");
        docTitle = intent.getStringExtra("DocTitle");
        todoFlag = intent.getStringExtra("TodoFlag");
        flowId = intent.getStringExtra("flowId");
        ext2 = intent.getStringExtra("ext2");
        isWaterSecurity = intConfig("com_workflow_mobileconfig_include_security");
        com_workflow_mobileconfig_IM_enabled = intConfig("com_workflow_mobileconfig_IM_enabled");
        com_workflow_mobileconfig_include_options = intConfig("com_workflow_mobileconfig_include_options");
        com_workflow_mobileconfig_docview_style = intConfig("com_workflow_mobileconfig_docview_style");
        mBottomButtonSlyteEnum = BottomButtonSlyteEnum.getBottomButtonSlyteEnum(
                intConfig("com_workflow_mobileconfig_actionbutton_style"));
        // The form controls look the app up (search history, dictionaries) while this document is open.
        ComponentInit.getInstance().setAppId(app_id);
        initView();
        loadDocInfo();
    }

    /** A configuration value given as text or number; missing or not a number reads as 0. */
    private int intConfig(String name) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(name);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initView() {
        EditFieldList.getInstance().Clear();
        View titleBar = findViewById(R.id.layout_detail_titlebar);
        titleBar.findViewById(R.id.imgview_titlebar_back).setOnClickListener(this);
        titDoc = (TextView) titleBar.findViewById(R.id.textview_titlebar_title);
        titDoc.setText(docTitle == null ? "" : docTitle);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview_detail);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.hide();
        mViewPager = (MainViewPager) findViewById(R.id.viewPager_qarank);
        mViewPager.setOffscreenPageLimit(4);
        mTopTabIndicator = (NewTopTabIndicator) findViewById(R.id.topTabIndicator_detail);
        layout_buttom = (LinearLayout) findViewById(R.id.layout_buttom);
        hs_scrollview = (HorizontalScrollView) findViewById(R.id.hs_scrollview);
        menuMultipleActions = (AddFloatingActionButton) findViewById(R.id.function);
        menuMultipleActions.setSize(0);
        menuMultipleActions.setOnClickListener(this);
        menuMultipleActions.setVisibility(View.GONE);
        layout_buttom.setVisibility(View.GONE);
        hs_scrollview.setVisibility(View.GONE);
    }

    private void loadDocInfo() {
        mDocInfoParameters = new DocInfoParameters();
        mDocInfoParameters.userId = OAConText.getInstance(this).UserID;
        mDocInfoParameters.appId = app_id;
        mDocInfoParameters.appVersionId = app_version_id;
        mDocInfoParameters.docId = currentDocID;
        mDocInfoParameters.docTitle = docTitle;
        mDocInfoParameters.systemCode = currentDocKind;
        mDocInfoParameters.flowId = flowId;
        mDocInfoParameters.ext2 = ext2;
        showLoadingView();
        AnsynHttpRequest.requestByPostWithToken(this, mDocInfoParameters, ServerUrlConstant.SERVER_BASE_URL() + GET_DOC_INFO,
                4100, this, REQUEST_DOC_INFO, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    /** Reads the detail reply; false when it is no document. */
    boolean showDocInfo(String json) {
        DocResultInfo info;
        try {
            info = JSON.parseObject(json, DocResultInfo.class);
        } catch (Exception e) {
            info = null;
        }
        if (info == null || info.getCode() != 200) {
            mEmptyLayout.setEmptyMessage(info == null || TextUtils.isEmpty(info.getMessage()) ? "文件信息获取失败" : info.getMessage());
            mEmptyLayout.showEmpty();
            return false;
        }
        mDocResultInfo = info;
        DocResultInfo.Result result = info.getResult();
        if (!TextUtils.isEmpty(result.getDocTitle())) {
            titDoc.setText(result.getDocTitle());
        }
        if (TextUtils.isEmpty(result.getDocId())) {
            result.setDocId(currentDocID);
        }
        if (TextUtils.isEmpty(result.getSystemCode())) {
            result.setSystemCode(currentDocKind);
        }
        if (TextUtils.isEmpty(flowId)) {
            flowId = result.getFlowId();
        }
        showTabs(result);
        showActions(result.getListActionInfo());
        return true;
    }

    private void showTabs(DocResultInfo.Result result) {
        List<InfoTab> pageTabs = new ArrayList<InfoTab>();
        List<WorkFlowForCollectionAdapter.ChildType> types = new ArrayList<WorkFlowForCollectionAdapter.ChildType>();
        List<String> titles = new ArrayList<String>();
        InfoTab urlForm = null;
        if (result.getTabs() != null) {
            for (InfoTab tab : result.getTabs()) {
                if (tab == null || tab.tabHide == 1) {
                    continue;
                }
                if (com_workflow_mobileconfig_docview_style == 1 && urlForm == null && tab.tabType == 3) {
                    urlForm = tab;
                    continue;
                }
                pageTabs.add(tab);
                types.add(childType(tab));
                titles.add(TextUtils.isEmpty(tab.tabName) ? "表单" : tab.tabName);
            }
        }
        if (result.getListAttInfo() != null && result.getListAttInfo().size() > 0) {
            pageTabs.add(null);
            types.add(WorkFlowForCollectionAdapter.ChildType.TAB_ATTACHMENT);
            titles.add("附件");
        }
        if (!TextUtils.isEmpty(flowId)) {
            InfoTab flow = new InfoTab();
            flow.flowId = flowId;
            flow.tabName = "流程";
            pageTabs.add(flow);
            types.add(WorkFlowForCollectionAdapter.ChildType.TAB_FLOW);
            titles.add("流程");
        }
        if (urlForm != null) {
            showUrlForm(urlForm);
        }
        mAdapter = new WorkFlowForCollectionAdapter(this, getSupportFragmentManager(), types, currentDocID, pageTabs, app_id,
                com_workflow_mobileconfig_include_options);
        mViewPager.setAdapter(mAdapter);
        if (titles.size() > 1) {
            mTopTabIndicator.setVisibility(View.VISIBLE);
            mTopTabIndicator.setCommonDataByColorRes(mViewPager, titles.toArray(new String[titles.size()]),
                    R.color.ht_hred_title, R.color.color_title);
        } else {
            mTopTabIndicator.setVisibility(View.GONE);
        }
    }

    /** The page kind of a tab: 1 text, 2 web address, 3 H5 form, 4 picture, else a native form. */
    private static WorkFlowForCollectionAdapter.ChildType childType(InfoTab tab) {
        switch (tab.tabType) {
            case 1:
                return WorkFlowForCollectionAdapter.ChildType.TAB_TEXT;
            case 2:
            case 3:
                return WorkFlowForCollectionAdapter.ChildType.TAB_URL;
            case 4:
                return WorkFlowForCollectionAdapter.ChildType.TAB_PIC;
            default:
                return WorkFlowForCollectionAdapter.ChildType.TAB_FORM;
        }
    }

    /** Shows the H5 form of the document above the pager (with the JS bridge). */
    private void showUrlForm(InfoTab tab) {
        View container = findViewById(R.id.layout_detail_h5);
        container.setVisibility(View.VISIBLE);
        Fragment fragment = new WorkFlowInitUrlFragment(tab.tabContent, app_id);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_detail_h5, fragment).commitAllowingStateLoss();
    }

    private void showActions(List<ActionInfo> actions) {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        if (mBottomButtonSlyteEnum == BottomButtonSlyteEnum.DRAG) {
            menuMultipleActions.setVisibility(View.VISIBLE);
        } else {
            layout_buttom.setVisibility(View.VISIBLE);
            hs_scrollview.setVisibility(View.VISIBLE);
            initArcMenu(actions);
        }
    }

    /** One bottom button per action. */
    private void initArcMenu(List<ActionInfo> actionList) {
        layout_buttom.removeAllViews();
        for (ActionInfo action : actionList) {
            DrawableCenterTextView item = new DrawableCenterTextView(this);
            item.setTextSize(14);
            item.setTextColor(getResources().getColor(R.color.buttom_color));
            item.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = getResources().getDrawable(actionIcon(action.getActionID()));
            drawable.setBounds(0, 0, drawable.getMinimumWidth() / 2, drawable.getMinimumHeight() / 2);
            item.setCompoundDrawables(drawable, null, null, null);
            item.setText(action.getActionName());
            item.setTag(action.getActionID());
            item.setBackgroundResource(R.drawable.buttom_message);
            item.setOnClickListener(new MenuOnClickListener());
            layout_buttom.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private static int actionIcon(String actionId) {
        if ("readed".equalsIgnoreCase(actionId)) {
            return R.drawable.btn_action_read;
        } else if ("addreader".equalsIgnoreCase(actionId)) {
            return R.drawable.btn_action_yuezhi;
        } else if ("getback".equalsIgnoreCase(actionId)) {
            return R.drawable.btn_action_takeback;
        } else if ("Share".equalsIgnoreCase(actionId)) {
            return R.drawable.btn_action_share;
        } else if ("save".equalsIgnoreCase(actionId)) {
            return R.drawable.btn_action_save;
        } else if ("Attention".equalsIgnoreCase(actionId)) {
            return R.drawable.btn_action_attention;
        } else if ("delete".equalsIgnoreCase(actionId)) {
            return R.drawable.btn_action_delete;
        }
        return R.drawable.btn_action_submit;
    }

    /** An action button (bottom bar or pop-up): its tag is the action id, or the name for the pop-up's Attention. */
    public class MenuOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mFunctionPopupWindow != null && mFunctionPopupWindow.isShowing()) {
                mFunctionPopupWindow.dismiss();
            }
            if (v.getTag() == null || mDocResultInfo.getResult().getListActionInfo() == null) {
                return;
            }
            for (ActionInfo action : mDocResultInfo.getResult().getListActionInfo()) {
                if (v.getTag().toString().equals(action.getActionID()) || v.getTag().toString().equals(action.getActionName())) {
                    currentAction = action;
                    functionDetail();
                    return;
                }
            }
        }
    }

    /**
     * Performs the chosen action (the first one when none is chosen yet) with the values edited on
     * the forms; a required field that is still empty stops it, except for following (Attention).
     */
    public void functionDetail() {
        if (currentAction == null) {
            List<ActionInfo> actions = mDocResultInfo.getResult().getListActionInfo();
            if (actions == null || actions.isEmpty()) {
                return;
            }
            currentAction = actions.get(0);
        }
        EditField missing = "Attention".equalsIgnoreCase(currentAction.getActionID()) ? null : firstMissingRequired();
        if (missing != null) {
            ToastUtil.showShort(this, (TextUtils.isEmpty(missing.getNameDesc()) ? missing.getKey() : missing.getNameDesc()) + "为必填项");
            return;
        }
        doAction(currentAction, null);
    }

    /** The first required field without a value, null when all are filled. */
    EditField firstMissingRequired() {
        for (EditField must : EditFieldList.getInstance().getList()) {
            if (must != null && (must.getValue() == null || must.getValue().trim().length() == 0)) {
                return must;
            }
        }
        return null;
    }

    private void doAction(ActionInfo action, List<SelectRouteInfo> selectRoutes) {
        DocResultInfo.Result result = mDocResultInfo.getResult();
        mDoActionParameter = new DoActionParameter();
        mDoActionParameter.userId = OAConText.getInstance(this).UserID;
        mDoActionParameter.appId = app_id;
        mDoActionParameter.docId = currentDocID;
        mDoActionParameter.docIds = new String[]{currentDocID};
        mDoActionParameter.flowId = flowId;
        mDoActionParameter.systemCode = currentDocKind;
        mDoActionParameter.actionId = action.getActionID();
        mDoActionParameter.actionName = action.getActionName();
        mDoActionParameter.currentTrackId = result.getCurrentTrackId();
        mDoActionParameter.currentNodeId = result.getCurrentNodeId();
        mDoActionParameter.currentNodeName = result.getCurrentNodeName() == null ? "" : result.getCurrentNodeName();
        mDoActionParameter.flowName = result.getFlowName();
        List<EditField> edited = result.getEditFields();
        mDoActionParameter.editFields = edited.toArray(new EditField[edited.size()]);
        mDoActionParameter.selectRoutes = selectRoutes;
        showDialog();
        AnsynHttpRequest.requestByPostWithToken(this, mDoActionParameter, ServerUrlConstant.SERVER_BASE_URL() + DO_ACTION,
                4100, this, REQUEST_DO_ACTION, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    /**
     * Reads the action reply: on success the list is told to refresh (result 30) and the screen
     * closes; when routes with people to choose come back, the route picker opens.
     */
    void showActionResult(String json) {
        JSONObject reply;
        try {
            reply = JSON.parseObject(json);
        } catch (Exception e) {
            reply = null;
        }
        if (reply == null) {
            ToastUtil.showShort(this, "操作失败");
            return;
        }
        if (reply.getIntValue("code") != 200) {
            ToastUtil.showShort(this, TextUtils.isEmpty(reply.getString("message")) ? "操作失败" : reply.getString("message"));
            return;
        }
        JSONObject result = reply.getJSONObject("result");
        JSONArray routes = result == null ? null : result.getJSONArray("listRouteInfo");
        if (routes != null && !routes.isEmpty()) {
            ArrayList<RouteInfo> routeInfos = new ArrayList<RouteInfo>(routes.toJavaList(RouteInfo.class));
            Intent intent = new Intent(this, MuliteRouteSelectPeopleActivity.class);
            intent.putExtra("ListRouteInfo", routeInfos);
            startActivityForResult(intent, REQUEST_SELECT_ROUTE);
            return;
        }
        ToastUtil.showShort(this, TextUtils.isEmpty(reply.getString("message")) ? "操作成功" : reply.getString("message"));
        Intent data = new Intent();
        data.putExtra("kind", currentDocKind);
        setResult(ActivityResultConstant.DOACTION_RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_ROUTE && resultCode == 1001 && data != null && currentAction != null) {
            @SuppressWarnings("unchecked")
            ArrayList<SelectRouteInfo> selectRoutes = (ArrayList<SelectRouteInfo>) data.getSerializableExtra("SelectRoutes");
            doAction(currentAction, selectRoutes);
        }
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startLoading();
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgview_titlebar_back) {
            finish();
        } else if (id == R.id.function) {
            List<ActionInfo> actions = mDocResultInfo.getResult().getListActionInfo();
            if (actions == null) {
                return;
            }
            if (mFunctionPopupWindow != null && mFunctionPopupWindow.isShowing()) {
                mFunctionPopupWindow.dismiss();
                return;
            }
            mFunctionPopupWindow = new FunctionPopupWindow(this, new MenuOnClickListener(), actions.size());
            mFunctionPopupWindow.initArcMenu(actions, todoFlag);
            int popupWidth = mFunctionPopupWindow.mMenuView.getMeasuredWidth() + DeviceUtils.dip2px(this, 55);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            mFunctionPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWidth,
                    location[1] - mFunctionPopupWindow.getHeight());
        }
    }

    @Override
    public void callBackLayout() {
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (REQUEST_DOC_INFO.equals(requestName)) {
            String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, requestValue, type,
                    ServerUrlConstant.SERVER_BASE_URL() + GET_DOC_INFO, mDocInfoParameters, this, requestName,
                    LogManagerEnum.GGENERAL.getFunctionCode());
            if (!TextUtils.isEmpty(value)) {
                hideLoadingView();
                showDocInfo(value);
            }
        } else if (REQUEST_DO_ACTION.equals(requestName)) {
            String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, requestValue, type,
                    ServerUrlConstant.SERVER_BASE_URL() + DO_ACTION, mDoActionParameter, this, requestName,
                    LogManagerEnum.GGENERAL.getFunctionCode());
            if (!TextUtils.isEmpty(value)) {
                dismissDialog();
                showActionResult(value);
            }
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        hideLoadingView();
        dismissDialog();
        if (REQUEST_DOC_INFO.equals(requestName)) {
            mEmptyLayout.setEmptyMessage("文件信息获取失败");
            mEmptyLayout.showEmpty();
        } else {
            ToastUtil.showShort(this, "操作失败");
        }
    }

    @Override
    public void notNetwork() {
        hideLoadingView();
        dismissDialog();
        ToastUtil.showShort(this, "网络不可用，请检查网络");
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
