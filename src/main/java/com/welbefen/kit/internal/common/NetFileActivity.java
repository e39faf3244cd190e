/*
 * Shows a paged, pull-to-refresh list of files fetched through FileService and lets the user tick
 * several of them to return to the caller. A popup on the title lists fixed query entries and the
 * groups the user has joined. A choice updates queryType (and groupId for groups) and calls
 * onRefresh, which restarts at page 1 and refills the files list the adapter shows. onLoadMore
 * appends the next page. loadGeneration marks each refresh so that a page result arriving after a
 * newer refresh is ignored. The confirm button returns selectedFiles in the result intent.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FileService;
import com.welbefen.kit.GroupListPopup;
import com.welbefen.kit.NetFileAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.PopCenterEntity;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网盘<br/>
 * 该类显示网盘文件，可按查询类型或群组切换。<br/>
 * 点击确定按钮，该Activity会把选取的文件作为intent值携带返回。
 *
 */
public class NetFileActivity extends BaseActivity implements XListView.XListViewListener {

    private XListView xlist;

    /**
     * Given files and selectedFiles in onCreate; notifyDataSetChanged is called whenever files
     * changes.
     */
    private NetFileAdapter adapter;

    private GroupListPopup popup;

    /**
     * Query sent with every listFiles call; starts as follow-by-me and changes only through popup
     * choices.
     */
    private FileQueryType queryType = FileQueryType.FILE_FOLLOW_BY_ME;

    /**
     * Loaded rows in display order; the field is never reassigned, only cleared and refilled,
     * because the adapter was given this object.
     */
    private ArrayList<FilePO> files = new ArrayList<FilePO>();

    /**
     * Rows the user has ticked, toggled by item clicks and sent back unchanged by the confirm
     * button; onRefresh does not clear it.
     */
    private ArrayList<FilePO> selectedFiles = new ArrayList<FilePO>();

    private FileService fileService = new FileService();

    private ProgressBar firstloading;

    private ImageView nodata;

    private TextView titleName;

    private ImageButton titleLeftButton;

    private Button rightButton;

    /**
     * Page number for listFiles: set to 1 by onRefresh, raised before each onLoadMore request and
     * lowered again if that request fails while still current; e.g. after a refresh it is 1, the
     * first pull-up asks for page 2, and a failure puts it back to 1.
     */
    private int currentSize = 1;

    /**
     * Raised by every onRefresh; a page load records the value when it starts and drops its result
     * if the value has changed since.
     */
    private int loadGeneration;

    /**
     * Group id passed to listFiles; -1 until a group entry is chosen, then it keeps the last
     * chosen group's id.
     */
    private int groupId = -1;

    /**
     * Shared finish step after a successful load: hides the first-load spinner, stops both list
     * animations and stamps the refresh time. Pull-up paging is enabled only when rows exist;
     * otherwise the empty image is shown.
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
     * 加载选择文件的菜单
     * 用户选择后执行相应的操作
     */
    public void loadPopupEntries() {
        // Listeners for these fixed entries are attached in the second loop below.
        ArrayList<PopCenterEntity> entries = CommonUtils.buildFileQueryPopItems(this);

        ArrayList<PopCenterEntity> groups = new ArrayList<PopCenterEntity>();
        // 添加用户加入的组
        List<String> joined_groups = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getJoined_groups();
        HashMap<String, GroupPO> allGroups = AppDataCache.getInstance().getGroups();
        // One popup entry per joined group id, looked up in the cached group map; each listener
        // closes over its own group.
        for (String gid : joined_groups) {
            PopCenterEntity entry = new PopCenterEntity();
            final GroupPO group = allGroups.get(gid);
            entry.setName(group.getName());
            entry.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Picking a group switches to the group query and titles the screen with the
                    // group's name. The spinner stays visible until onLoad or the failure handler
                    // hides it.
                    groupId = group.getId();
                    queryType = FileQueryType.FILE_GROUP;
                    titleName.setText(group.getName());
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
                    // Maps the clicked label back to a query type by comparing it with each type's
                    // description; a label that matches neither keeps the current queryType but
                    // still refreshes.
                    if (name.equals(FileQueryType.FILE_FOLLOW_BY_ME.getDesc(NetFileActivity.this))) {
                        queryType = FileQueryType.FILE_FOLLOW_BY_ME;
                    } else if (name.equals(FileQueryType.FILE_UPLOAD_BY_ME.getDesc(NetFileActivity.this))) {
                        queryType = FileQueryType.FILE_UPLOAD_BY_ME;
                    }
                    titleName.setText(queryType.getDesc(NetFileActivity.this));

                    popup.dismiss();
                    firstloading.setVisibility(View.VISIBLE);
                    onRefresh();
                }
            });
        }
        popup.fillFixedItems(entries);
        popup.fillGroupItems(groups);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_net_file);

        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        rightButton = (Button) findViewById(R.id.title_right_button);
        titleName = (TextView) findViewById(R.id.title_name);
        titleLeftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_ok);
        // 左上角按钮
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 右上角按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // An ArrayList is Serializable, so the list goes into the intent as a Serializable
                // extra under the key "selectedFiles".
                intent.putExtra("selectedFiles", selectedFiles);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        titleName.setText(queryType.getDesc(this));
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        nodata = (ImageView) findViewById(R.id.nodata);
        xlist = (XListView) findViewById(R.id.xlist);
        // Pull-up stays off until onLoad finds at least one row.
        xlist.setPullLoadEnable(false);
        adapter = new NetFileAdapter(this, files, selectedFiles);
        xlist.setAdapter(adapter);
        xlist.setXListViewListener(this);
        xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list前面有header，所以position要减去header数
                FilePO po = files.get(position - xlist.getHeaderViewsCount());
                // Toggles membership and updates the tick on the clicked row view directly instead
                // of through the adapter.
                if (selectedFiles.contains(po)) {
                    selectedFiles.remove(po);
                    view.findViewById(R.id.file_ischeck).setVisibility(android.view.View.GONE);
                } else {
                    selectedFiles.add(po);
                    view.findViewById(R.id.file_ischeck).setVisibility(android.view.View.VISIBLE);
                }
            }

        });

        LayoutInflater inflater = LayoutInflater.from(this);
        // Popup content is inflated with no parent and handed to GroupListPopup with fixed width
        // and height arguments.
        View view = inflater.inflate(R.layout.mx_pop_center, null);
        popup = new GroupListPopup(view, 300, 450, true);
        popup.setContext(this);
        titleName.setOnClickListener(new View.OnClickListener() {

            public void onClick(View parent) {
                // A tap while the popup is open does nothing; otherwise it drops down below the
                // title.
                if (popup.isShowing()) {
                } else {
                    popup.showAsDropDown(parent, 0, 0);
                }
            }

        });

        // Popup entries are filled before the first page request is started.
        loadPopupEntries();
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the request asks for the next page.
        currentSize++;
        final int generation = loadGeneration;
        fileService.listFiles(queryType, groupId, -1, -1, currentSize, new ErrorToastCallBack(this) {

            @Override
            public void failure(MXError error) {
                super.failure(error);
                // Undo the page step only if no refresh happened meanwhile; a refresh has already
                // reset currentSize to 1.
                if (generation == loadGeneration) {
                    currentSize--;
                }
                xlist.stopLoadMore();
            }

            @Override
            public void success(Object object) {
                // This local list hides the field, so the field is reached through
                // NetFileActivity.this.files.
                ArrayList<FilePO> files = (ArrayList<FilePO>) object;
                if (generation != loadGeneration) {
                    return;
                }
                // A null or empty page ends paging: pull-up is disabled and the spinners stop,
                // while the rows and currentSize stay as they are.
                if (files == null || files.isEmpty()) {
                    firstloading.setVisibility(View.GONE);
                    xlist.stopRefresh();
                    xlist.stopLoadMore();
                    xlist.setPullLoadEnable(false);
                    return;
                }
                int curSize = NetFileActivity.this.files.size();
                // Inserting at the current size appends the page after the rows already shown.
                NetFileActivity.this.files.addAll(curSize, files);

                adapter.notifyDataSetChanged();
                onLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        currentSize = 1;
        // Invalidates any page load still in flight, since those loads compare against this
        // counter.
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
                // Replaces all rows with page 1 of the current query.
                NetFileActivity.this.files.clear();
                NetFileActivity.this.files.addAll(files);
                adapter.notifyDataSetChanged();
                onLoad();
            }
        });
    }
}
