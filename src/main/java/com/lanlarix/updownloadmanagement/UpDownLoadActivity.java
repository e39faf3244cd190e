package com.lanlarix.updownloadmanagement;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.example.updownloadmanagement.R;
import com.lanlarix.updownloadmanagement.adapter.SellSipeListAdapter;
import com.lanlarix.updownloadmanagement.db.DbUtil;
import com.lanlarix.updownloadmanagement.listener.UploadFileNetConnectionListener;
import com.lanlarix.updownloadmanagement.uploadbean.ChunkInfo;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;
import com.lanlarix.updownloadmanagement.uploadfile.UploadManager;
import com.lanlarix.updownloadmanagement.view.CustomCircleProgressBar;
import com.lanlarix.updownloadmanagement.view.NetClickListener;
import com.lanlarix.updownloadmanagement.view.NetPopupWindow;
import com.lanlarix.updownloadmanagement.view.SwipeListLayout;

import lorravan.com.componentlibrary.unit.NetConnectionUtils;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文件上传管理 (menu FILEUPLOADMANAGER): the big-file uploads of T_UPLOADTASKTABLE in two tabs,
 * "上传中" (pending, with progress; a tap on the arrow sends the task now, asking on a mobile
 * network as the network setting says) and "已完成" (finished, swipe rows; the check mark opens the
 * multi-delete screen), and the network setting (always / once / Wi-Fi only).
 */
public class UpDownLoadActivity extends BaseFragmentActivity implements View.OnClickListener,
        UploadManager.UploadListener, UploadFileNetConnectionListener {

    private TextView tabUploading;
    private TextView tabFinished;
    private ListView listView;
    private TextView emptyView;
    boolean showFinished;
    final List<UploadFileInfoBean> pending = new ArrayList<>();
    final List<UploadFileInfoBean> finished = new ArrayList<>();
    private final Set<SwipeListLayout> openRows = new HashSet<>();
    private PendingAdapter pendingAdapter;
    private SellSipeListAdapter finishedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updownload);
        DbUtil.setContext(this);

        ((TextView) findViewById(R.id.title_name)).setText("文件上传管理");
        ImageButton back = (ImageButton) findViewById(R.id.title_left_button);
        back.setOnClickListener(this);
        TextView netSetting = (TextView) findViewById(R.id.title_right_text_button);
        netSetting.setVisibility(View.VISIBLE);
        netSetting.setText("网络设置");
        netSetting.setOnClickListener(this);
        tabUploading = (TextView) findViewById(R.id.tv_tab_uploading);
        tabFinished = (TextView) findViewById(R.id.tv_tab_finished);
        tabUploading.setOnClickListener(this);
        tabFinished.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_upload_list);
        emptyView = (TextView) findViewById(R.id.tv_upload_empty);
        listView.setEmptyView(emptyView);

        pendingAdapter = new PendingAdapter();
        finishedAdapter = new SellSipeListAdapter(this, finished, openRows);
        UploadManager.getInstance().addUploadListener(this);
        showTab(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    protected void onDestroy() {
        UploadManager.getInstance().removeUploadListener(this);
        super.onDestroy();
    }

    void reload() {
        pending.clear();
        pending.addAll(DbUtil.getUploadFileInfoSCLBList());
        finished.clear();
        finished.addAll(DbUtil.getUploadFileInfoFinishList());
        pendingAdapter.notifyDataSetChanged();
        finishedAdapter.notifyDataSetChanged();
    }

    private void showTab(boolean finishedTab) {
        showFinished = finishedTab;
        tabUploading.setSelected(!finishedTab);
        tabFinished.setSelected(finishedTab);
        emptyView.setText(finishedTab ? "没有已完成的文件" : "没有上传中的文件");
        listView.setAdapter(finishedTab ? finishedAdapter : pendingAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_button) {
            finish();
        } else if (id == R.id.tv_tab_uploading) {
            showTab(false);
        } else if (id == R.id.tv_tab_finished) {
            showTab(true);
        } else if (id == R.id.title_right_text_button) {
            new NetPopupWindow(this, new NetClickListener() {
                @Override
                public void onNetClick(String typeStr) {
                    Toast.makeText(UpDownLoadActivity.this, "always".equals(typeStr) ? "始终使用移动网络上传"
                            : "once".equals(typeStr) ? "本次使用移动网络上传" : "仅在Wi-Fi下上传", Toast.LENGTH_SHORT).show();
                }
            }).showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        }
    }

    /** Sends a pending task now, if the network and the setting allow it. */
    void start(UploadFileInfoBean bean, ImageView state, CustomCircleProgressBar progress) {
        if (!NetConnectionUtils.hasNetWorkConnection(this)) {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetConnectionUtils.hasWifiConnection(this) && PreferenceUtils.getUploadBigFileNet(this) == 3) {
            noWifi(bean.uniqueId, state, progress);
            return;
        }
        if (bean.batchNumber == null || bean.batchNumber.length() == 0) {
            Toast.makeText(this, "任务尚未创建完成", Toast.LENGTH_SHORT).show();
            return;
        }
        UploadManager.getInstance().addUploadTask(toChunkInfo(bean));
        state.setVisibility(View.INVISIBLE);
    }

    static ChunkInfo toChunkInfo(UploadFileInfoBean bean) {
        ChunkInfo info = new ChunkInfo();
        info.setMd5(bean.TASK_ID);
        info.setFilePath(bean.filePath);
        info.setFileName(bean.fileName);
        info.setFileLength(bean.len == null ? 0 : Long.parseLong(bean.len));
        info.setIsChunk("1".equals(bean.isChunk));
        info.setChunks(bean.chunks);
        info.setChunk(bean.chunk);
        info.setFormId(bean.formId);
        info.setUniqueId(bean.uniqueId);
        info.setSubmitBean(bean.submitBean);
        info.setBatchNumber(bean.batchNumber);
        info.setCreateTime(bean.createTime);
        info.setTaskName(bean.taskName);
        info.setMediaDuration(bean.mediaDuration);
        return info;
    }

    @Override
    public void noWifi(String uniqueId, ImageView state_ib, CustomCircleProgressBar finish_addpercent_ccpb) {
        Toast.makeText(this, "当前不是Wi-Fi网络，请在网络设置中允许使用移动网络上传", Toast.LENGTH_SHORT).show();
        state_ib.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(ChunkInfo info, int percent) {
        for (UploadFileInfoBean b : pending) {
            if (info.getMd5().equals(b.TASK_ID)) {
                b.chunk = info.getChunk();
            }
        }
        pendingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished(ChunkInfo info) {
        reload();
    }

    @Override
    public void onFailed(ChunkInfo info, String message) {
        Toast.makeText(this, info.getFileName() + " 上传失败" + (message == null ? "" : "：" + message), Toast.LENGTH_SHORT).show();
        pendingAdapter.notifyDataSetChanged();
    }

    class PendingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pending.size();
        }

        @Override
        public Object getItem(int position) {
            return pending.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(UpDownLoadActivity.this).inflate(R.layout.upload_file_pending_adapter_item, parent, false);
            }
            final UploadFileInfoBean bean = pending.get(position);
            ((TextView) view.findViewById(R.id.tv_upload_pending_title)).setText(bean.fileName);
            ((TextView) view.findViewById(R.id.tv_upload_pending_information)).setText(bean.taskName + " " + bean.createTime);
            final CustomCircleProgressBar progress = (CustomCircleProgressBar) view.findViewById(R.id.ccpb_upload_pending);
            progress.setProgress(bean.chunks == 0 ? 0 : bean.chunk * 100 / bean.chunks);
            final ImageView state = (ImageView) view.findViewById(R.id.iv_upload_pending_state);
            state.setVisibility(UploadManager.getInstance().isQueued(bean.TASK_ID) ? View.INVISIBLE : View.VISIBLE);
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(bean, state, progress);
                }
            });
            return view;
        }
    }
}
