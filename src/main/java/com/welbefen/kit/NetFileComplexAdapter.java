/*
 * Binds cloud-drive files to list rows showing a thumbnail, name, size, an origin label, the
 * creation date and the download state from DownloadManager2. While binding, getView also writes
 * each file's original type and id from its conversation or group id. A row click goes to the
 * registered FileClickListener, to a web page for the file's owa URL, or to openOrDownloadFile.
 * That method opens a local copy or starts a download whose listener updates the file's status and
 * refreshes the list. In multi-select mode a long click posts the row position to the handler.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.util.FileStatus;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 云盘 专用adapter 
 * 文件，会话的查询必须从缓存中查询，不要从服务查询
 */
public class NetFileComplexAdapter extends BaseAdapter {
    /**
     * Used for inflation, strings, toasts, the database and download lookups, and starting the web
     * activity.
     */
    private Context                mContext;
    /**
     * Stored without copying; positions from getView index into this list.
     */
    private ArrayList<FilePO>      files;
    /**
     * Null until setOnFileClickListener; the row click checks for null before using it.
     */
    private FileClickListener      clickListener;
    /**
     * Null until setHandler; long clicks post nothing while it is null.
     */
    private Handler                handler       = null;
    /**
     * Read in getView when each row is bound, deciding whether a long-click listener is attached.
     */
    private boolean                multiSelect   = false;
    
    public NetFileComplexAdapter(Context context, ArrayList<FilePO> files) {
        this.mContext = context;
        this.files = files;
    }
    
    /**
     * 根据id, 从缓存中查找圈子
     */
    private GroupPO findGroupById(String group_id){
        // An id outside the current identity's display groups gives null even when the group is
        // cached.
        HashMap<String, GroupPO> groups = AppDataCache.getInstance().getGroups();
        if(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getDisplayGroups().contains(group_id)){
            for(String key : groups.keySet()){
                if(TextUtils.equals(key, group_id)){
                    return  groups.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Toggles the followed state of a file.
     *
     * @param file       The file to toggle follow state for
     * @param isFollowed Whether the file is followed (currently)
     */
    public void toggleFollow(final FilePO file, final boolean isFollowed) {
        // Sends the opposite of the current state. The list only changes in success, so a failed
        // call leaves the flag as it was.
        FileService fileService = new FileService();
        fileService.followFile(file.getId(), !isFollowed, new ErrorToastCallBack(mContext, true, mContext.getString(R.string.mx_warning_dialog_title), mContext.getString(R.string.mx_warning_dialog_in_progress)) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
            }

            @Override
            public void success(Object data) {
                // The toast is chosen by the old state: a file that was followed reports
                // "unfollowed".
                CommonUtils.showToast(mContext, isFollowed ? mContext.getResources().getString(R.string.mx_circle_unfollowed) : mContext.getResources().getString(R.string.mx_circle_followed), Toast.LENGTH_SHORT);
                // Updates the local flag directly, then redraws the rows through
                // notifyDataSetChanged.
                file.setIs_followed_by(!isFollowed);
                NetFileComplexAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens a file, if already downloaded, or initiates the download for the file.
     *
     * @param progressBar displays progress of file download if download triggered
     * @param file        the file to open
     */
    public void openOrDownloadFile(final ProgressBar progressBar, final FilePO file) {
        // The path is built as root plus name with plain concatenation, both here and when
        // opening. A name that resolves outside the download root makes the method return without
        // opening or downloading anything.
        if (!isInsideDownloadRoot(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot(), file.getName())) {
            return;
        }
        DownloadManager2 downloadManager2 = DownloadManager2.getInstance(mContext);
        FileStatus fileStatus = downloadManager2.getStatus(file);
        // A downloaded file opens from its local path, using its catalog, content type and
        // download URL.
        if (fileStatus == FileStatus.DOWNLOADED) {
            final String owaUrl = file.getDownload_url();
            new FileViewTool(mContext).openMediaByType(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), file.getCatalog(), file.getContent_type(), owaUrl, mContext);
        } else {
            file.setListener(new FileDownloadListener() {

                @Override
                public void progress(long total, long size) {
                    Log.d("FileComplexAdapter", "total:" + total + ",size=" + size);
                    // Only runs when size is non-zero. The percentage is total*100/size in long
                    // arithmetic, so total 50 with size 200 gives 25.
                    if (size != 0) {
                        progressBar.incrementProgressBy(1);
                        progressBar.setMax(100);
                        double progress = 0;
                        if (size != 0)
                            progress = (total * 100) / size;
                        progressBar.setProgress((int) progress);
                    }
                }

                @Override
                public void completed() {
                    // On completion the status is set to DOWNLOADED so getView shows the
                    // downloaded flag. The file then opens the same way as an already-downloaded
                    // one.
                    file.setStatus(FileStatus.DOWNLOADED);
                    CommonUtils.showToast(mContext, file.getName() + mContext.getResources().getString(R.string.mx_notification_file_download_complete_message), Toast.LENGTH_SHORT);
                    final String owaUrl = file.getDownload_url();
                    new FileViewTool(mContext).openMediaByType(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + file.getName(), file.getCatalog(), file.getContent_type(), owaUrl, mContext);
                    NetFileComplexAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void error(String error) {
                    // Resetting to UNDOWNLOAD makes the next getView hide the progress bar.
                    file.setStatus(FileStatus.UNDOWNLOAD);
                    NetFileComplexAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void start() {
                    // Marking DOWNLOADING makes getView show the row's progress bar.
                    file.setStatus(FileStatus.DOWNLOADING);
                    NetFileComplexAdapter.this.notifyDataSetChanged();
                }
            });
            // The listener is set on the file before the download starts, so the start event
            // reaches it.
            downloadManager2.forceDownload(file, MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
        }
    }

    private static boolean isInsideDownloadRoot(String root, String name) {
        // A null root is treated as an empty string before resolving.
        String base = root == null ? "" : root;
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(base + name).getCanonicalPath();
            // The trailing separator keeps "/a/dl" from matching "/a/dl2/x". A name that resolves
            // to the root itself also fails, because the target lacks the separator.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            // When resolving fails, the file is treated as outside the root and is not opened.
            return false;
        }
    }

    public void setMultiSelect(boolean multiSelect){
        // Only applies to rows as they are bound by later getView calls.
        this.multiSelect=multiSelect;
    }


    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        final FilePO file = files.get(position);
        NetFileComplexViewHolder holder;
        
        // New rows are inflated and their views cached in a holder tag; recycled rows reuse the
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_net_file_complex_item, null);
            holder = new NetFileComplexViewHolder();
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.file_thumbnail);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
            holder.creatorView = (TextView) convertView.findViewById(R.id.file_creator);
            holder.createDateView = (TextView) convertView.findViewById(R.id.file_create_date);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.file_ischeck);
            holder.downloadedFlag = (ImageView) convertView.findViewById(R.id.file_downloaded_flag);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            convertView.setTag(holder);
        } else {
            holder = (NetFileComplexViewHolder) convertView.getTag();
        }

        holder.thumbnailView.setImageResource(R.drawable.mx_default_icon_attach);
        // The server host is always prepended to the thumbnail path, and the default icon shows
        // until loading succeeds.
        ImageLoader.getInstance().displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + file.getThumbnail_url(), holder.thumbnailView, null, AppConstants2.defaultImageLoadingListener);
        holder.nameView.setText(file.getName());
        holder.sizeView.setText(CommonUtils.formatFileSize(file.getSize()));
        AppDataCache appCache = AppDataCache.getInstance();
        holder.creatorView.setVisibility(View.VISIBLE);
        
        // A conversation id takes priority over a group id. Binding a row also stores the origin
        // on the file itself, so other code reading original type and id sees these values.
        if(!TextUtils.isEmpty(file.getConversation_id())){
            String conversation_id = file.getConversation_id();
            file.setOriginal_id(conversation_id);
            ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
            // The conversation id must be numeric for Integer.parseInt, and the lookup is scoped
            // to the current identity.
            Conversation conversation = dbHelper.getConversationByIdAndUser(Integer.parseInt(conversation_id), appCache.getCachedUser().getCurrentIdentity().getId());
            if(conversation != null){
                // Codes written here are 1 multi-user, 3 OCU and 2 single chat, the same codes
                // DownloadedFileAdapter switches on.
                if(conversation.isMultiUser()){
                    /** 多人会话 */
                    file.setOriginal_type(String.valueOf(1));
                    if(TextUtils.isEmpty(conversation.getName())){
                        holder.creatorView.setText(String.format(mContext.getString(R.string.mx_my_loadup_conversation_multi), conversation.getInterlocutor_user_name()));
                    }
                    else {
                        holder.creatorView.setText(String.format(mContext.getString(R.string.mx_my_loadup_conversation_multi), conversation.getName()));
                    }
                }else if(conversation.isOCUConversation()){
                    /** 机器人会话 */
                    file.setOriginal_type(String.valueOf(3));
                    // OCU rows show the interlocutor's user name, not the conversation name.
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_my_loadup_conversation_ocu), conversation.getInterlocutor_user_name()));
                }else{
                    /** 单聊会话 */
                    file.setOriginal_type(String.valueOf(2));
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_my_loadup_conversation_to), conversation.getInterlocutor_user_name()));
                }
            }else{
                // An unknown conversation keeps whatever original type the file already had; only
                // the id was replaced.
                holder.creatorView.setText(mContext.getString(R.string.mx_my_loadup_unknow_conversation));
            }
        }else if(!TextUtils.isEmpty(file.getGroup_id())){
            /** 圈子 */
            file.setOriginal_type(String.valueOf(4));
            // Circle files get type 4 with the group id as original id, then look up the group
            // name in the cache.
            file.setOriginal_id(String.valueOf(file.getGroup_id()));
            GroupPO group = findGroupById(file.getOriginal_id());
            if(group!=null){
                holder.creatorView.setText(String.format(mContext.getString(R.string.mx_my_loadup_circle), group.getName()));
            }else{
                holder.creatorView.setText(mContext.getString(R.string.mx_my_loadup_unknow_circle));
            }
        }else{
            // With neither id, the file's original type and id are left as they were.
            holder.creatorView.setText(mContext.getString(R.string.mx_my_loadup_unknow));
        }
        

        String timeAndSize = DateTimeHelper.formatDateTime(file.getCreated_at(), mContext.getString(R.string.mx_date_format_y_m_d));
        holder.createDateView.setText(timeAndSize);

        DownloadManager2 downloadManager2 = DownloadManager2.getInstance(mContext);
        FileStatus fileStatus = downloadManager2.getStatus(file);
        // Each state sets both views, since a recycled row keeps the visibility of the file shown
        // before.
        switch (fileStatus) {
            case UNDOWNLOAD:
                holder.downloadedFlag.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case DOWNLOADED:
                holder.downloadedFlag.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                holder.downloadedFlag.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                holder.downloadedFlag.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
        }
        
        // A final copy lets the click listener reach this row's progress bar.
        final NetFileComplexViewHolder holder1 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The external listener is used only when downloads are allowed, an owa URL exists
                // and a listener is set. Otherwise an owa URL opens as a web page on the server
                // host. For example, with downloads forbidden and owa URL "/v", the page opens.
                if (!MXKit.getInstance().getKitConfiguration().isFileDownloadForbidden()
                        && !TextUtils.isEmpty(file.getOwa_url()) && clickListener != null) {
                    clickListener.onFileClick(holder1.progressBar, file);
                } else {
                    if(!TextUtils.isEmpty(file.getOwa_url())){
                        String url = MXKit.getInstance().getKitConfiguration().getServerHost() + file.getOwa_url();
                        MXWebActivity.loadUrl(mContext, url);
                    }else{
                        // With no owa URL, the file is opened locally or downloaded, even when
                        // downloads are forbidden.
                        NetFileComplexAdapter.this.openOrDownloadFile(holder1.progressBar, file);
                    } 
                }
            }

        });

        if(multiSelect) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(handler!=null) {
                        // The message has what 0 and carries the row position as a string object.
                        Message message = handler.obtainMessage(0, String.valueOf(position));
                        handler.sendMessage(message);
                    }
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }

            });
        }
        else{
            // Clears any long-click listener a recycled row kept from multi-select mode.
            convertView.setOnLongClickListener(null);
        }
        
        return convertView;
    }

    /**
     * Holds one row's views, including the downloaded flag and progress bar that getView switches
     * by download state.
     */
    class NetFileComplexViewHolder {
        ImageView   thumbnailView;
        TextView    nameView;
        TextView    sizeView;
        TextView    creatorView;
        ImageView   checkIcon;
        TextView    createDateView;
        ImageView   downloadedFlag;
        ProgressBar progressBar;
    }

    /**
     * Receives long-click position messages; may be left null.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Takes over row clicks for files that have an owa URL, as long as downloads are allowed.
     */
    public void setOnFileClickListener(FileClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
