/*
 * Shows a pull-to-refresh list of files for a scope or owner, backed by the files list that the
 * adapter also displays. loadFiles or init sets the query and calls onRefresh, which fetches page
 * 1 and replaces the list; onLoadMore fetches the next page number and appends it. Each fetched
 * file gets its download status from DownloadManager2 before it is shown. onLoad stops the
 * spinners and, while this view is shown, toggles load-more and the external empty-state view by
 * whether any files exist.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FileClickListener;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.NetFileComplexAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.util.FileQueryType;

import java.util.ArrayList;

public class DetailFileListScreen extends RelativeLayout implements MessageActionListener, XListView.XListViewListener {
    /**
     * This is the same list object the adapter was built with, so clearing or adding here and then
     * calling notifyDataSetChanged changes what is displayed; getFiles hands out this live list.
     */
    ArrayList<FilePO> files = new ArrayList<FilePO>();
    FileService fileService;
    NetFileComplexAdapter fileAdapter;
    /**
     * Page number of the last requested page: onRefresh resets it to 1, onLoadMore increments it,
     * and a failed load-more rolls it back.
     */
    int currentSize = 0;
    int older_than = -1;
    int groupId = -1;
    int scopeId;
    Context context;
    ProgressBar firstloading;
    LinearLayout nodata;
    private XListView listView;
    FileQueryType queryType;
    private int ownerId;


    public DetailFileListScreen(Context context, ProgressBar firstloading, LinearLayout nodata) {
        super(context);
        this.context = context;
        fileService = new FileService();
        fileAdapter = new NetFileComplexAdapter(context, files);
        View content = LayoutInflater.from(this.context).inflate(R.layout.mx_contact_filelist_screen, null);
        listView = (XListView) content.findViewById(R.id.xlist);
        // Load-more starts disabled and is only enabled by onLoad once at least one file is
        // present.
        listView.setPullLoadEnable(false);
        listView.setAdapter(fileAdapter);
        listView.setXListViewListener(this);
        this.firstloading = firstloading;
        this.nodata = nodata;
        float density = DensityUtils.getDisplayMetrics(context).density;
        CommonUtils.applyWatermark(listView, density);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onLoad() {
        firstloading.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
        String dateTime = CommonUtils.formatCurrentTime(context.getString(R.string.mx_refresh_format_m_d));
        listView.setRefreshTime(dateTime);
        // The empty-state and load-more toggles only apply while the view is on screen; when it is
        // hidden they keep their previous state.
        if (this.isShown()) {
            if (files.size() > 0) {
                listView.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            } else {
                listView.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the scope and query type that both onRefresh and onLoadMore send, then shows the
     * first-load spinner and fetches page 1.
     */
    public void loadFiles(int scopeId, FileQueryType fileQueryType) {
        this.scopeId = scopeId;
        queryType = fileQueryType;
        firstloading.setVisibility(View.VISIBLE);
        onRefresh();
    }

    public void updateProgress(final ProgressBar progress, final FilePO file) {
        fileAdapter.openOrDownloadFile(progress, file);
    }

    public NetFileComplexAdapter getAdapter() {
        return fileAdapter;
    }

    public ArrayList<FilePO> getFiles() {
        return files;
    }

    /**
     * Switches the query to FILE_ABOUT_TOPIC for the given owner; scopeId keeps whatever value it
     * last had, which is 0 by default.
     */
    public void init(int ownerId) {
        this.ownerId = ownerId;
        this.queryType = FileQueryType.FILE_ABOUT_TOPIC;

        firstloading.setVisibility(View.VISIBLE);
        onRefresh();
    }

    @Override
    public void onMessageAttachClick(WBNormalMessageAttachmentPO wbNormalMessageAttachmentPO) {

    }

    @Override
    public void messageDataChange(Object messageVO) {
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void messageRemoved(MessagePO message) {

    }

    @Override
    public void messageMoreOption(MessagePO msg) {

    }

    @Override
    public void messageReplyRemoved(MessagePO message, MessagePO messageReply) {

    }

    @Override
    public void messageShare(MessagePO message) {

    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so a later onLoadMore asks for page 2.
        currentSize = 1;
        fileService.listFiles(queryType, groupId, scopeId, ownerId, currentSize, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                // On failure the current list is kept and only the spinners stop; onLoad is not
                // called, so the empty view is unchanged.
                firstloading.setVisibility(View.GONE);
                listView.stopRefresh();
            }

            @Override
            public void success(Object result) {
                super.success(result);
                ArrayList<FilePO> result_files = (ArrayList<FilePO>) result;
                // Status is set on each file before it enters the shared list, so rows render with
                // the current download state.
                for (FilePO result_file : result_files) {
                    result_file.setStatus(DownloadManager2.getInstance(context).getStatus(result_file));
                }
                files.clear();
                files.addAll(result_files);
                fileAdapter.notifyDataSetChanged();
                onLoad();
            }
        });
    }

    @Override
    public void onLoadMore() {
        currentSize++;
        fileService.listFiles(queryType, -1, scopeId, ownerId, currentSize, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                // Undoes the increment so the next attempt asks for the same page again; for
                // example, failing on page 3 leaves currentSize at 2.
                currentSize--;
                listView.stopLoadMore();
            }

            @Override
            public void success(Object result) {
                ArrayList<FilePO> result_files = (ArrayList<FilePO>) result;
                // An empty or null page turns load-more off; the existing list and the empty-state
                // view are left as they were.
                if (result_files == null || result_files.isEmpty()) {
                    firstloading.setVisibility(View.GONE);
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                } else {
                    for (FilePO file : result_files) {
                        file.setStatus(DownloadManager2.getInstance(context).getStatus(file));
                    }
                    // Inserting at files.size() appends, so each new page follows the rows already
                    // shown.
                    int index = files.size();
                    files.addAll(index, result_files);
                    fileAdapter.notifyDataSetChanged();
                    onLoad();
                }
            }
        });
    }

    @Override
    public void onScrollTo(MessagePO messagePO) {

    }

    public void setOnFileClickListener(FileClickListener listener) {
        fileAdapter.setOnFileClickListener(listener);
    }
}
