package com.lorravan.emportal.ui.document;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.commonx.base.exception.HttpException;
import com.lorravan.commonx.base.http.ResponseInfo;
import com.lorravan.commonx.base.http.callback.RequestCallBack;
import com.lorravan.commonx.base.net.DownloadInfo;
import com.lorravan.commonx.base.net.DownloadManager;
import com.lorravan.emportal.R;
import com.lorravan.emportal.common.CommonFileType;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.document.adapter.DocumentSubNodeAndListAdapter;
import com.lorravan.emportal.ui.document.data.DocumentSubNodeAndList;
import com.lorravan.emportal.ui.document.data.FsDocResultList;
import com.lorravan.emportal.ui.document.data.RequestSubAndListEntity;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * A folder of the document library (extras ParentDocNodeID, ParentDocNodeName, app_id,
 * functionCodeFinish; or, for a library limited to one folder, isSerach with nodeIds and
 * appShortName): its sub-folders and documents (fsdocnode/findList). A sub-folder opens
 * the same screen for it; a document is downloaded (tap again to stop or go on) into the
 * document cache of the app and then opened with a viewer.
 */
public class DocumentAndNodeListActivity extends com.lorravan.base.BaseFragmentActivity
        implements ObserverCallBackType, DocumentStartOrStopListener {

    private static final String REQUEST_LIST = "findList";
    private String parentId;
    private String appId;
    private String functionCode;
    private DocumentSubNodeAndListAdapter adapter;
    private TextView emptyView;
    private String listUrl;
    private String listBody;
    private DownloadManager downloadManager;
    private final Map<FsDocResultList, DownloadInfo> downloads = new HashMap<FsDocResultList, DownloadInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_sub);
        appId = getIntent().getStringExtra("app_id");
        functionCode = getIntent().getStringExtra("functionCodeFinish");
        String title;
        if (getIntent().getBooleanExtra("isSerach", false)) {
            // the library limited to one configured folder opens that folder at once
            parentId = getIntent().getStringExtra("nodeIds");
            title = getIntent().getStringExtra("appShortName");
        } else {
            parentId = getIntent().getStringExtra("ParentDocNodeID");
            title = getIntent().getStringExtra("ParentDocNodeName");
        }
        ((TextView) findViewById(R.id.tv_document_sub_title)).setText(title);
        findViewById(R.id.iv_document_sub_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_document_sub_empty);
        ListView listView = (ListView) findViewById(R.id.lv_document_sub);
        adapter = new DocumentSubNodeAndListAdapter(this, appId, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FsDocResultList item = adapter.getItem(position);
                if (item.type == 1) {
                    Intent intent = new Intent(DocumentAndNodeListActivity.this, DocumentAndNodeListActivity.class);
                    intent.putExtra("ParentDocNodeID", item.id);
                    intent.putExtra("ParentDocNodeName", item.name);
                    intent.putExtra("functionCodeFinish", functionCode);
                    intent.putExtra("app_id", appId);
                    startActivity(intent);
                }
            }
        });
        downloadManager = new DownloadManager(this);
        loadList();
    }

    private void loadList() {
        RequestSubAndListEntity request = new RequestSubAndListEntity();
        request.parentId = parentId;
        request.groupCorpId = OAConText.getInstance(this).group_corp_id;
        request.pageNum = "1";
        request.pageSize = "1000";
        listUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "fsdocnode/findList";
        listBody = JSONObject.toJSONString(request);
        showDialog();
        AnsynHttpRequest.requestByPostWithToken(this, listBody, listUrl, 4100, this, REQUEST_LIST, functionCode);
    }

    private File fileOf(FsDocResultList item) {
        return new File(CommonSettings.DEFAULT_DOCUMENT_CACHE_FOLDER + File.separator + appId + File.separator + item.filename);
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (!REQUEST_LIST.equals(requestName)) {
            return;
        }
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, requestValue, type, listUrl,
                listBody, this, requestName, functionCode);
        if (value == null || value.length() == 0) {
            return;
        }
        dismissDialog();
        DocumentSubNodeAndList reply = JSONObject.parseObject(value, DocumentSubNodeAndList.class);
        if (reply != null && reply.result != null && reply.result.fsDocList != null) {
            for (FsDocResultList item : reply.result.fsDocList) {
                item.isDownLoadFinish = item.type == 2 && fileOf(item).exists();
            }
            adapter.AddDocumentNodeAndList(reply.result.fsDocList, true);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        dismissDialog();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        Toast.makeText(this, "获取目录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notNetwork() {
        dismissDialog();
        Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }

    @Override
    public void startDownload(final FsDocResultList item) {
        final File file = fileOf(item);
        if (item.isDownLoadFinish && file.exists()) {
            open(file, item.extname);
            return;
        }
        DownloadInfo info = downloads.get(item);
        RequestCallBack<File> callBack = new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                item.total = (int) total;
                item.current = (int) current;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                item.isDownLoading = false;
                item.isDownLoadFinish = true;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                item.isDownLoading = false;
                adapter.notifyDataSetChanged();
                Toast.makeText(DocumentAndNodeListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        };
        try {
            if (info == null) {
                downloads.put(item, downloadManager.addNewDownload_return(item.filePath, item.filename,
                        file.getAbsolutePath(), true, false, callBack));
            } else {
                downloadManager.resumeDownload(info, callBack);
            }
        } catch (Exception e) {
            item.isDownLoading = false;
            Toast.makeText(this, "下载信息出错，下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopDownload(FsDocResultList item) {
        try {
            downloadManager.stopDownload(downloads.get(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void open(File file, String extname) {
        String type = "*/*";
        for (String[] entry : CommonFileType.MIME_MapTable) {
            if (entry[0].equalsIgnoreCase(extname)) {
                type = entry[1];
                break;
            }
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
