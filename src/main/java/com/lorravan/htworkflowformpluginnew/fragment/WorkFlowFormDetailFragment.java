package com.lorravan.htworkflowformpluginnew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.OpinionInputActivity;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.htworkflowformpluginnew.entity.entity.EventApiParameters;
import com.lorravan.listener.CallCheckAllUserListener;
import com.lorravan.myEnum.ChooseSystemBook;
import com.lorravan.myEnum.ChooseTreeHierarchy;
import com.lorravan.myEnum.ChooseWay;
import com.lorravan.myEnum.ChooseWayEnum;
import com.lorravan.myEnum.LogManagerEnum;
import com.lanlarix.updownloadmanagement.UploadBigFileFactory;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lorravan.proxy.activity.DrawPaneActivity;
import com.lorravan.proxy.util.FileSizeUtil;
import com.lorravan.thread.AnsynHttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorravan.com.componentlibrary.MediaPlayerActivity;
import lorravan.com.componentlibrary.MediaRecorderWindow;
import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.bigfileentity.SaveBigFileEditFieldsList;
import lorravan.com.componentlibrary.entity.bigfileentity.SaveBigFileExtFields;
import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.entity.AuthorInfo;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.Fielditems;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.entity.PhotoModel;
import lorravan.com.componentlibrary.listener.CallBackImageSelectImpJava;
import lorravan.com.componentlibrary.listener.CallbackFormListener;
import lorravan.com.componentlibrary.listener.ICallCheckUserListener;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.formConfig.AudioSelect4002;
import lorravan.formConfig.SelectPhoto6001_6002_6101_6102;
import lorravan.listener.ICellOnclick6102;
import lorravan.listener.YiJianOnclickLisener;
import lorravan.view.FormContainerView;

/**
 * A native form tab of a workflow document: the form renderer in a scroll view, fed with the tab
 * and the document. It answers the renderer's requests: opinions (opinion input), people and
 * departments (address book), pictures (camera), audio (recorder / player), and the tab's field
 * events (asks the server and refreshes the fields it returns).
 */
public class WorkFlowFormDetailFragment extends MyBaseFragment implements CallbackFormListener,
        CallBackImageSelectImpJava, ICallCheckUserListener, ObserverCallBackType {

    /** Request codes of the screens this page opens. */
    public static final int REQUEST_OPINION = 0;
    public static final int REQUEST_CAMERA = 10003;
    public static final int REQUEST_DRAW = 10004;
    private static final String REQUEST_EVENT = "formEvent";

    private InfoTab tabInfo;
    private String app_id;
    private int com_workflow_mobileconfig_include_options;
    private FormContainerView mFormContainerView;
    /** The opinion row waiting for the opinion input. */
    private TextView mOpinionView;
    private String imageFilePath;
    private FieldItem imageItem;
    private EventApiParameters mEventApiParameters;
    private String eventUrl;

    public WorkFlowFormDetailFragment() {
    }

    public WorkFlowFormDetailFragment(InfoTab tabInfo, String app_id, int com_workflow_mobileconfig_include_options) {
        this.tabInfo = tabInfo;
        this.app_id = app_id;
        this.com_workflow_mobileconfig_include_options = com_workflow_mobileconfig_include_options;
    }

    public FormContainerView getFormContainerView() {
        return mFormContainerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_form;
    }

    @Override
    protected void initViews() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.sc_workflow_form);
        mFormContainerView = (FormContainerView) findViewById(R.id.formcontainer_workflow);
        if (tabInfo == null) {
            return;
        }
        DocResultInfo docResultInfo = document();
        int imEnabled = 0;
        int isWaterSecurity = 0;
        if (getActivity() instanceof WorkFlowFormDetalActivity) {
            imEnabled = ((WorkFlowFormDetalActivity) getActivity()).com_workflow_mobileconfig_IM_enabled;
            isWaterSecurity = ((WorkFlowFormDetalActivity) getActivity()).isWaterSecurity;
        }
        mFormContainerView.setScrollView(scrollView);
        mFormContainerView.setFormMap(new HashMap<String, Object>());
        mFormContainerView.setmCellOnclickLisener(new YiJianOnclickLisener() {
            @Override
            public void onClick(View view) {
                openOpinionInput(view, "");
            }
        });
        mFormContainerView.setmYiJianOnclickLisener(new YiJianOnclickLisener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                openOpinionInput(tag instanceof TextView ? (TextView) tag : (TextView) view, "");
            }
        });
        mFormContainerView.setmCellOnclickLisener2004(new ICellOnclick6102() {
            @Override
            public <T> void onClick(View view, T message) {
                openOpinionInput(view, message == null ? "" : message.toString());
            }

            @Override
            public void onClick(View v) {
                openOpinionInput(v, "");
            }
        });
        mFormContainerView.setmCellOnclickLisener4002_4101(new ICellOnclick6102() {
            @Override
            public <T> void onClick(View view, T message) {
                recordAudio(view, (FieldItem) message);
            }

            @Override
            public void onClick(View v) {
            }
        });
        mFormContainerView.setmCellOnclickLisener6001_6002_6101_6102(new ICellOnclick6102() {
            @Override
            public <T> void onClick(View view, T message) {
                takePicture((FieldItem) message);
            }

            @Override
            public void onClick(View v) {
            }
        });
        mFormContainerView.setmIntentPhone(new ICellOnclick6102() {
            @Override
            public <T> void onClick(View view, T message) {
                openFile(String.valueOf(message));
            }

            @Override
            public void onClick(View v) {
            }
        });
        ComponentInit.getInstance().getmICallCheckUserListener().remove(this);
        ComponentInit.getInstance().getmICallCheckUserListener().add(this);
        mFormContainerView.initData(tabInfo, docResultInfo, null, docResultInfo.getResult().getEditFields(),
                new HashMap<String, Object>(), "0", imEnabled, isWaterSecurity, null);
    }

    private DocResultInfo document() {
        if (getActivity() instanceof WorkFlowFormDetalActivity) {
            return ((WorkFlowFormDetalActivity) getActivity()).mDocResultInfo;
        }
        return new DocResultInfo();
    }

    @Override
    public void onDestroyView() {
        ComponentInit.getInstance().getmICallCheckUserListener().remove(this);
        super.onDestroyView();
    }

    /** Opens the opinion input for an opinion row; its text comes back into the row. */
    private void openOpinionInput(View view, String text) {
        mOpinionView = view instanceof TextView ? (TextView) view : null;
        Intent intent = new Intent(getActivity(), OpinionInputActivity.class);
        intent.putExtra("app_id", app_id);
        intent.putExtra("textValue", text);
        startActivityForResult(intent, REQUEST_OPINION);
    }

    private void recordAudio(final View view, final FieldItem item) {
        Object control = mFormContainerView.getFormMap().get(item.getFieldId());
        if (!(control instanceof AudioSelect4002)) {
            return;
        }
        final AudioSelect4002 audioSelect = (AudioSelect4002) control;
        MediaRecorderWindow recorder = new MediaRecorderWindow(getActivity());
        recorder.setmIMediaRecorederListener(new MediaRecorderWindow.IMediaRecorederListener() {
            @Override
            public void getMdeiaRecorederFilePath(String path, long timer) {
                audioSelect.addFile(path);
                uploadRecording(item, path, timer);
            }
        });
        recorder.show(view);
    }

    /**
     * A recording is a big file: it goes up in chunks as a task of the upload manager, which then
     * stores the field of this form with it.
     */
    private void uploadRecording(FieldItem item, String path, long timer) {
        SaveBigFileEditFieldsList field = new SaveBigFileEditFieldsList();
        field.key = item.getKey();
        field.fieldId = item.getFieldId();
        field.extFieldType = item.getInput();
        field.fieldFileCount = "1";
        SaveBigFileExtFields fields = new SaveBigFileExtFields();
        fields.appId = app_id;
        fields.formId = item.getFormKey();
        fields.dataId = tabInfo.dataId;
        fields.userId = OAConText.getInstance(getActivity()).UserID;
        fields.editFields = new ArrayList<SaveBigFileEditFieldsList>();
        fields.editFields.add(field);
        DbUtil.setContext(getActivity());
        UploadBigFileFactory.get().setContext(getActivity().getApplicationContext()).setSaveBigFileExtField(fields)
                .createUploadTask(path, item.getName(), item.getFormKey(), item.getFieldId(), (int) (timer / 1000));
    }

    private void takePicture(FieldItem item) {
        imageItem = item;
        imageFilePath = FileSizeUtil.getTempPhotoFileName(OAConText.getInstance(getActivity()).UserID,
                BookInit.getInstance().getPortalId(), app_id);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // the camera app gets the file through the app's FileProvider (a file: address is refused)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".FileProvider", new File(imageFilePath)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openFile(String path) {
        if (path.endsWith(".amr") || path.endsWith(".mp3") || path.endsWith(".wav") || path.endsWith(".mp4")) {
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            intent.putExtra("url", path);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPINION && data != null && mOpinionView != null) {
            String option = data.getStringExtra("option");
            if (!TextUtils.isEmpty(option)) {
                mOpinionView.setText(option);
                Object tag = mOpinionView.getTag();
                if (tag instanceof FieldItem) {
                    recordOpinion((FieldItem) tag, option);
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && imageItem != null) {
            // the photo goes to the drawing pad (编辑图片), which answers 102 with the picture it saved
            Intent draw = new Intent(getActivity(), DrawPaneActivity.class);
            draw.putExtra("filePath", imageFilePath);
            draw.putExtra("userId", OAConText.getInstance(getActivity()).UserID);
            draw.putExtra("portal_id", BookInit.getInstance().getPortalId());
            draw.putExtra("app_id", app_id);
            startActivityForResult(draw, REQUEST_DRAW);
        } else if (requestCode == REQUEST_DRAW && resultCode == 102 && data != null && imageItem != null) {
            addPicture(imageItem, data.getStringExtra("result"));
        }
    }

    /** Records an opinion chosen in the opinion input as the value of its field. */
    private void recordOpinion(FieldItem item, String option) {
        List<EditField> editFields = document().getResult().getEditFields();
        EditField edit = null;
        for (EditField field : editFields) {
            if (field.getKey() != null && field.getKey().equalsIgnoreCase(item.getKey())) {
                edit = field;
            }
        }
        if (edit == null) {
            edit = new EditField();
            edit.setKey(item.getKey());
            edit.setInput(item.getInput());
            edit.setMode(item.getMode());
            edit.setFormKey(item.getFormKey());
            edit.setDataId(tabInfo.dataId);
            editFields.add(edit);
        }
        edit.setValue(option);
        for (EditField must : EditFieldList.getInstance().getList()) {
            if (must.getKey() != null && must.getKey().equalsIgnoreCase(item.getKey())) {
                must.setValue(option);
            }
        }
    }

    private void addPicture(FieldItem item, String path) {
        Object control = mFormContainerView.getFormMap().get(item.getFieldId());
        if (control instanceof SelectPhoto6001_6002_6101_6102) {
            ((SelectPhoto6001_6002_6101_6102) control).addFile(path);
        }
    }

    /** Pictures chosen in the album for a field of this form. */
    @Override
    public void checkImageSelect(ArrayList<PhotoModel> photos, Fielditems fielditem, FieldItem filed) {
        if (photos == null || filed == null) {
            return;
        }
        for (PhotoModel photo : photos) {
            addPicture(filed, photo.getOriginalPath());
        }
    }

    /** A person / department field asks for a choice: the address book picker answers. */
    @Override
    public void getCheckUserListener(final TextView textView, IChooseWay chooseWay, Choose choose) {
        if (getActivity() == null || mFormContainerView == null) {
            return;
        }
        ChooseWayEnum way = ChooseWayEnum.valueOf(chooseWay.name());
        ChooseWay howMany = ChooseWay.valueOf(choose.name());
        BookInit.getInstance().setCallCheckUserListener(getActivity(), way, howMany, ChooseTreeHierarchy.HIERARCHY,
                ChooseSystemBook.ADDRESSBOOK, way == ChooseWayEnum.DEPARTMENTCHOOSE ? "选择部门" : "选择人员", true, null,
                new CallCheckAllUserListener() {
                    @Override
                    public void checkAll(ArrayList<SYS_User> checkAllUser, ArrayList<SYS_Department> checkAllDepartment) {
                        ArrayList<AuthorInfo> chosen = new ArrayList<AuthorInfo>();
                        if (checkAllUser != null) {
                            for (SYS_User user : checkAllUser) {
                                AuthorInfo author = new AuthorInfo();
                                author.setUserId(user.getUserId());
                                author.setUserName(user.getFullName());
                                chosen.add(author);
                            }
                        }
                        if (checkAllDepartment != null) {
                            for (SYS_Department department : checkAllDepartment) {
                                AuthorInfo author = new AuthorInfo();
                                author.setUserId(department.getDepartmentCode());
                                author.setUserName(department.getFullName());
                                chosen.add(author);
                            }
                        }
                        mFormContainerView.callHandle_doAction_hasAuthor(chosen, textView);
                    }
                });
    }

    /**
     * A field of a tab with an event changed: the event's API is asked with the field and the
     * fields it returns are shown again.
     */
    @Override
    public void onFormClick(EditField editField, InfoTab infoTab) {
        if (editField == null || infoTab == null || infoTab.tabEvent == null || infoTab.tabEvent.eventType == -1
                || TextUtils.isEmpty(infoTab.tabEvent.eventApi) || getActivity() == null) {
            return;
        }
        mEventApiParameters = new EventApiParameters();
        mEventApiParameters.eventType = String.valueOf(infoTab.tabEvent.eventType);
        mEventApiParameters.userId = OAConText.getInstance(getActivity()).UserID;
        mEventApiParameters.appId = app_id;
        if (getActivity() instanceof WorkFlowFormDetalActivity) {
            mEventApiParameters.appVersionId = ((WorkFlowFormDetalActivity) getActivity()).app_version_id;
        }
        mEventApiParameters.flowId = infoTab.flowId;
        mEventApiParameters.formId = infoTab.tabId;
        mEventApiParameters.dataId = infoTab.dataId;
        mEventApiParameters.formKey = editField.getFormKey();
        mEventApiParameters.fieldKey = editField.getKey();
        mEventApiParameters.fieldValue = editField.getValue();
        eventUrl = infoTab.tabEvent.eventApi.startsWith("http") ? infoTab.tabEvent.eventApi
                : ServerUrlConstant.SERVER_BASE_URL() + infoTab.tabEvent.eventApi;
        AnsynHttpRequest.requestByPostWithToken(getActivity(), mEventApiParameters, eventUrl, 4100, this,
                REQUEST_EVENT, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (!REQUEST_EVENT.equals(requestName) || mFormContainerView == null) {
            return;
        }
        try {
            JSONObject reply = JSON.parseObject(requestValue);
            if (reply != null && reply.getIntValue("code") == 200 && reply.getJSONArray("result") != null) {
                List<FieldItem> items = reply.getJSONArray("result").toJavaList(FieldItem.class);
                mFormContainerView.refreshData(items.toArray(new FieldItem[items.size()]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
    }

    @Override
    public void notNetwork() {
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
