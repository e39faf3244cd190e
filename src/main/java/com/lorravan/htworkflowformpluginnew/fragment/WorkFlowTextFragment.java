package com.lorravan.htworkflowformpluginnew.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.htworkflowformpluginnew.entity.DocInfoParameters;
import com.lorravan.htworkflowformpluginnew.entity.DownFilesIsFinishResultInfo;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.utils.FastJsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.AppIntentUtil;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The text (正文) tab of a workflow document: on request the server prepares the document's text
 * file; it is then downloaded and opened with an app of the device.
 */
public class WorkFlowTextFragment extends MyBaseFragment implements ObserverCallBackType {

    public static final String DOWN_DOC_FILE = "GetMobileData/DownFileIsFinish_DocFile";
    private static final String REQUEST_DOC_FILE = "docFile";

    private String app_id;
    private TextView tvState;
    private Button btnOpen;
    private DocInfoParameters mDocInfoParameters;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WorkFlowTextFragment() {
    }

    public WorkFlowTextFragment(String app_id) {
        this.app_id = app_id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_text;
    }

    @Override
    protected void initViews() {
        tvState = (TextView) findViewById(R.id.tv_workflow_text_state);
        btnOpen = (Button) findViewById(R.id.btn_workflow_text_open);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDocFile();
            }
        });
    }

    private void requestDocFile() {
        mDocInfoParameters = new DocInfoParameters();
        mDocInfoParameters.appId = app_id;
        mDocInfoParameters.userId = OAConText.getInstance(getActivity()).UserID;
        mDocInfoParameters.downloadType = "docfile";
        if (getActivity() instanceof WorkFlowFormDetalActivity) {
            WorkFlowFormDetalActivity activity = (WorkFlowFormDetalActivity) getActivity();
            mDocInfoParameters.docId = activity.getDocId();
            mDocInfoParameters.systemCode = activity.getDocKind();
            mDocInfoParameters.appVersionId = activity.app_version_id;
        }
        btnOpen.setEnabled(false);
        tvState.setText("正在获取正文…");
        AnsynHttpRequest.requestByPostWithToken(getActivity(), mDocInfoParameters, ServerUrlConstant.SERVER_BASE_URL() + DOWN_DOC_FILE,
                4100, this, REQUEST_DOC_FILE, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(getActivity(), requestValue, type,
                ServerUrlConstant.SERVER_BASE_URL() + DOWN_DOC_FILE, mDocInfoParameters, this, requestName,
                LogManagerEnum.GGENERAL.getFunctionCode());
        if (TextUtils.isEmpty(value)) {
            return;
        }
        DownFilesIsFinishResultInfo info = FastJsonUtils.getPerson(value, DownFilesIsFinishResultInfo.class);
        if (info == null || !info.getResult().isFinished() || info.getResult().getAttachmentInfoResult() == null) {
            showState("服务器文件还未准备好，请稍后重试");
            return;
        }
        download(info.getResult().getAttachmentInfoResult().getDownloadURL(),
                info.getResult().getAttachmentInfoResult().getFileName());
    }

    /** Downloads url into the text folder and opens the file. */
    private void download(final String url, final String fileName) {
        tvState.setText("正在下载正文…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(CommonSettings.DEFAULT_DOCFILE_CACHE_FOLDER,
                        TextUtils.isEmpty(fileName) ? "docfile" : fileName);
                try {
                    file.getParentFile().mkdirs();
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        try (InputStream in = response.body().byteStream();
                             FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showState("正文已下载");
                            if (getActivity() != null) {
                                AppIntentUtil.openFile(getActivity(), file.getAbsolutePath());
                            }
                        }
                    });
                } catch (Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showState("正文下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    private void showState(String state) {
        if (tvState != null) {
            tvState.setText(state);
            btnOpen.setEnabled(true);
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        showState("正文获取失败");
    }

    @Override
    public void notNetwork() {
        showState("网络不可用，请检查网络");
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
