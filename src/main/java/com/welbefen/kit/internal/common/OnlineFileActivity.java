/*
 * Lists files page by page from FileService, tags each FilePO with its download status from
 * DownloadManager2, and supports uploading new files. The upload button opens FileUploadDialog.
 * onActivityResult turns the returned result into a local path (the dialog's camera target file,
 * or the DATA column of a content Uri), uploads it, and refreshes after success. A popup on the
 * title area switches between fixed queries and joined groups. onRefresh sets the title from
 * queryType or selectedGroup after each successful first page. Paging uses currentSize and
 * loadGeneration so that page results from before a newer refresh are dropped. The
 * MessageActionListener callbacks do nothing here.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FileService;
import com.welbefen.kit.FileUploadDialog;
import com.welbefen.kit.GroupListPopup;
import com.welbefen.kit.NetFileComplexAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.util.FileStatus;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.internal.common.view.pop.VioletPopupLayoutGravity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在线文件。<br/>
 * 基本逻辑跟{@code NetFileActivity}一样，但是还显示文件的下载状态，并支持上传文件。
 *
 */
public class OnlineFileActivity extends BaseActivity implements MessageActionListener, XListView.XListViewListener {

    private XListView xlist;

    private NetFileComplexAdapter adapter;

    private GroupListPopup popup;

    private FileQueryType queryType = FileQueryType.FILE_FOLLOW_BY_ME;

    private ArrayList<FilePO> files = new ArrayList<FilePO>();

    private FileService fileService = new FileService();

    private ProgressBar firstloading;

    private ImageView nodata;

    private TextView titleText;

    private ImageButton title_left_button;

    private Button rightButton;

    /**
     * Dialog from the most recent upload tap; camera results read its targetFile.
     */
    private FileUploadDialog uploadDialog;

    /**
     * Page number for listFiles: reset to 1 by onRefresh, raised before each onLoadMore request,
     * and restored on a failure that is still current.
     */
    private int currentSize = 1;

    /**
     * Raised by each onRefresh; a page load compares it with the value it started under and drops
     * stale results.
     */
    private int loadGeneration;

    /**
     * -1 until a group entry is chosen.
     */
    private int groupId = -1;

    /**
     * Tappable title container that opens the query popup.
     */
    private LinearLayout middle_title;

    /**
     * After a successful load: hides the spinners, stamps the refresh time, and enables pull-up
     * only when rows exist, otherwise showing the empty image.
     */
    private void onLoad() {
        firstloading.setVisibility(View.GONE);
        xlist.stopRefresh();
        xlist.stopLoadMore();
        String time = CommonUtils.formatCurrentTime(getString(R.string.mx_refresh_format_m_d));
        xlist.setRefreshTime(time);
        if (files.size() > 0) {
            xlist.setPullLoadEnable(true);
            nodata.setVisibility(View.GONE);
        } else {
            xlist.setPullLoadEnable(false);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last chosen group; onRefresh reads its name for group queries, so the group listener sets it
     * together with FILE_GROUP.
     */
    private GroupPO selectedGroup;

    /**
     * 加载选择文件的菜单
     * 用户选择后执行相应的操作
     */
    public void loadPopupEntries() {
        ArrayList<PopCenterEntity> entries = CommonUtils.buildFileQueryPopItems(this);

        ArrayList<PopCenterEntity> groups = new ArrayList<PopCenterEntity>();
        // 添加用户加入的组
        List<String> joined_groups = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getJoined_groups();
        HashMap<String, GroupPO> allGroups = AppDataCache.getInstance().getGroups();
        // One entry per joined group id, resolved through the cached group map.
        for (String gid : joined_groups) {
            PopCenterEntity entry = new PopCenterEntity();
            final GroupPO group = allGroups.get(gid);
            entry.setName(group.getName());
            entry.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The title is not changed here; onRefresh's success handler sets it once the
                    // group's files arrive.
                    groupId = group.getId();
                    queryType = FileQueryType.FILE_GROUP;
                    selectedGroup = group;
                    popup.dismiss();
                    firstloading.setVisibility(View.VISIBLE);
                    onRefresh();
                }
            });
            groups.add(entry);
        }

        for (PopCenterEntity entry : entries) {
            final String name = entry.getName();
            entry.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Matches the clicked label against each type's description; an unmatched
                    // label keeps queryType and still refreshes.
                    if (name.equals(FileQueryType.FILE_FOLLOW_BY_ME.getDesc(OnlineFileActivity.this))) {
                        queryType = FileQueryType.FILE_FOLLOW_BY_ME;
                    } else if (name.equals(FileQueryType.FILE_UPLOAD_BY_ME.getDesc(OnlineFileActivity.this))) {
                        queryType = FileQueryType.FILE_UPLOAD_BY_ME;
                    }

                    popup.dismiss();
                    firstloading.setVisibility(View.VISIBLE);
                    onRefresh();
                }
            });
        }

        popup.fillFixedItems(entries);
        popup.fillGroupItems(groups);
    }

    /**
     * The MessageActionListener callbacks from here to messageShare have empty bodies.
     */
    @Override
    public void onMessageAttachClick(WBNormalMessageAttachmentPO normalMessageAttachment) {

    }

    @Override
    public void onScrollTo(MessagePO message) {

    }

    @Override
    public void messageDataChange(Object object) {

    }

    @Override
    public void messageRemoved(MessagePO message) {

    }

    @Override
    public void messageMoreOption(MessagePO message) {

    }

    @Override
    public void messageReplyRemoved(MessagePO message, MessagePO reply) {

    }

    @Override
    public void messageShare(MessagePO message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless a path is found below; a null path means nothing is uploaded.
        String targetFilePath = null;

        // A camera result is only used when it succeeded and a dialog exists; the path comes from
        // the dialog's target file, not from the intent.
        if (requestCode == FileUploadDialog.REQUEST_CAMERA) {
            if (resultCode != RESULT_OK || uploadDialog == null) {
                return;
            }
            // 使用上传对话框生成的目标文件
            targetFilePath = uploadDialog.targetFile.getAbsolutePath();
        } else {
            // The other request codes need the returned intent to hold a Uri.
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case FileUploadDialog.REQUEST_IMAGE:
                case FileUploadDialog.REQUEST_VIDEO:
                case FileUploadDialog.REQUEST_AUDIO:
                case FileUploadDialog.REQUEST_FILE:
                // The literal code 7 shares this branch with the named request codes.
                case 7: {
                    // 获取地址
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Queries all columns of the Uri; only the MediaStore DATA column is read.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // This takes the file path column of the first row, when the content
                        // provider has such a column and a row.
                        String picturePath = null;
                        // getColumnIndex gives -1 when the provider has no such column, and
                        // moveToFirst is false with no rows; either way no path is recorded.
                        if (pathIndex >= 0 && cursor.moveToFirst()) {
                            picturePath = cursor.getString(pathIndex);
                        }
                        if (picturePath != null) {
                            String filePathColumns = picturePath;
                            // 记录文件路径
                            targetFilePath = filePathColumns;
                        }
                        cursor.close();
                    }
                }
            }
        }
        if (targetFilePath != null) {
            // The extra constructor arguments pass the warning title and the uploading message
            // strings to ErrorToastCallBack.
            fileService.uploadFile(targetFilePath, new ErrorToastCallBack(this, true,
                    getString(R.string.mx_warning_dialog_title), getString(R.string.mx_toast_uploading)) {

                @Override
                public void failure(MXError error) {
                    // super.failure is not called; an upload-failed toast is shown instead.
                    CommonUtils.showToast(OnlineFileActivity.this, getString(R.string.mx_toast_upload_fail),
                            Toast.LENGTH_SHORT);
                }

                @Override
                public void success(Object object) {
                    // Reloads from page 1 so the file list is fetched again after the upload.
                    firstloading.setVisibility(View.VISIBLE);
                    onRefresh();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_online_file);
        middle_title = (LinearLayout) findViewById(R.id.middle_title);
        titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(R.string.mx_onlinefile);
        title_left_button = (ImageButton) findViewById(R.id.title_left_button);

        title_left_button.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_upload);
        // 左上角按钮
        title_left_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 右上角按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is created on each tap, replacing the earlier reference that
                // onActivityResult would read.
                uploadDialog = new FileUploadDialog(OnlineFileActivity.this, R.style.mx_common_dialog);
                uploadDialog.show();
            }
        });

        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        nodata = (ImageView) findViewById(R.id.nodata);
        xlist = (XListView) findViewById(R.id.xlist);
        xlist.setPullLoadEnable(false);
        adapter = new NetFileComplexAdapter(this, files);
        xlist.setAdapter(adapter);
        xlist.setXListViewListener(this);
        xlist.setPullLoadEnable(false);
        titleText.setText(queryType.getDesc(this));
        // The first page is requested before the popup exists; onRefresh does not use the popup.
        onRefresh();

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.mx_pop_center, null);
        // Popup width and height come from dimension resources converted to pixels.
        popup = new GroupListPopup(view, CommonUtils.getDimensionPx(this, R.dimen.mx_center_pop_width), CommonUtils
                .getDimensionPx(this, R.dimen.mx_center_pop_height), true);
        popup.setContext(this);

        middle_title.setOnClickListener(new View.OnClickListener() {

            public void onClick(View parent) {
                if (popup.isShowing()) {
                } else {
                    // A tap while the popup is open does nothing; otherwise it is shown centred
                    // relative to the title area.
                    popup.showAt(parent, VioletPopupLayoutGravity.CENTER);
                }
            }

        });

        loadPopupEntries();

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded.
        currentSize++;
        final int generation = loadGeneration;
        fileService.listFiles(queryType, groupId, -1, -1, currentSize, new ErrorToastCallBack(this) {

            @Override
            public void failure(MXError error) {
                super.failure(error);
                if (generation == loadGeneration) {
                    currentSize--;
                }
                xlist.stopLoadMore();

            }

            @Override
            public void success(Object object) {
                // This local list hides the field, which is reached through
                // OnlineFileActivity.this.files.
                ArrayList<FilePO> files = (ArrayList<FilePO>) object;
                if (generation != loadGeneration) {
                    return;
                }
                // A null or empty page stops paging; the rows and currentSize stay as they are.
                if (files == null || files.isEmpty()) {
                    firstloading.setVisibility(View.GONE);
                    xlist.stopRefresh();
                    xlist.stopLoadMore();
                    xlist.setPullLoadEnable(false);
                    return;
                }

                // Each new FilePO gets its download status before being appended, so the adapter
                // has it when the rows are shown.
                for (FilePO po : files) {
                    // 获取文件下载状态
                    FileStatus status = DownloadManager2.getInstance(mContext).getStatus(po);
                    po.setStatus(status);
                }

                int curSize = OnlineFileActivity.this.files.size();
                // Inserting at the current size appends after the rows already shown.
                OnlineFileActivity.this.files.addAll(curSize, files);
                adapter.notifyDataSetChanged();
                onLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        currentSize = 1;
        // Bumping the counter makes in-flight page loads discard their results.
        loadGeneration++;
        fileService.listFiles(queryType, groupId, -1, -1, currentSize, new ErrorToastCallBack(this) {

            @Override
            public void failure(MXError error) {
                super.failure(error);
                firstloading.setVisibility(View.GONE);
                xlist.stopRefresh();
            }

            @Override
            public void success(Object object) {
                super.success(object);
                ArrayList<FilePO> files = (ArrayList<FilePO>) object;
                for (FilePO po : files) {
                    // 获取文件下载状态
                    FileStatus status = DownloadManager2.getInstance(mContext).getStatus(po);
                    po.setStatus(status);
                }
                // The title is set only on success: the query type's description, or the selected
                // group's name for group queries.
                if (queryType != FileQueryType.FILE_GROUP) {
                    titleText.setText(queryType.getDesc(OnlineFileActivity.this));
                } else {
                    titleText.setText(selectedGroup.getName());
                }

                // Replaces all rows with page 1 of the current query.
                OnlineFileActivity.this.files.clear();
                OnlineFileActivity.this.files.addAll(files);

                adapter.notifyDataSetChanged();
                onLoad();
            }
        });
    }

}
