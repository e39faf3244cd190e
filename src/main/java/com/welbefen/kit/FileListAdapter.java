/*
 * Feeds a list of files to an Android list view, drawing each row with a thumbnail, name, origin
 * label, date-and-size line and a checkbox image. getView recycles rows through ViewHolder. For
 * each file it looks up the current identity and the creator in PersonCache, and, depending on the
 * origin type, a conversation from ConversationDbHelper or a group from AppDataCache. Which rows
 * show as ticked comes from pickedFiles, which setPickedFiles replaces and indexOfFile matches
 * against the files by name.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    /**
     * Backing list held by reference from the caller; count, items and ids all come straight from
     * it.
     */
    ArrayList<FilePO> files;
    Context mContext;
    /**
     * Set only in the constructor and decides whether the checkbox image is shown on every row.
     */
    private boolean showCheckboxes;
    /**
     * Starts empty, so no row is ticked until setPickedFiles is called.
     */
    private List<FilePO> pickedFiles = new ArrayList<>();

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView thumbnailView;
        TextView creatorView;
        TextView nameView;
        TextView dateView;
        ImageView checkBox;
    }

    /**
     * Walks the cached group map's keys and returns the group whose key equals group_id, or null
     * when none does; TextUtils.equals treats two nulls as equal.
     */
    private GroupPO findGroupById(String group_id){
        GroupPO g = null;
        HashMap<String, GroupPO> gs = AppDataCache.getInstance().getGroups();
        Iterator<String> gss = gs.keySet().iterator();
        String gid = null;
        while(gss.hasNext()){
            gid = gss.next();
            if(TextUtils.equals(gid, group_id)){
                g = gs.get(gid);
                break;
            }
        }
        return g;
    }

    public FileListAdapter(Context context, ArrayList<FilePO> files, boolean showCheckboxes) {
        this.mContext = context;
        this.files = files;
        this.showCheckboxes = showCheckboxes;
    }

    /**
     * Keeps the caller's list itself and redraws, so later changes to that list show on the next
     * redraw.
     */
    public void setPickedFiles(List<FilePO> files){
        pickedFiles = files;
        notifyDataSetChanged();
    }

    /**
     * Matches on name only, so two files with the same name both count as picked; returns -1 when
     * nothing matches, including for an empty list.
     */
    public int indexOfFile(List<FilePO> files, FilePO targetFile){
        for(int i = 0; i < files.size(); i++){
            FilePO item = files.get(i);
            if(TextUtils.equals(item.getName(), targetFile.getName())){
                return i;
            }
        }
        return -1;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FilePO fileBean = files.get(position);
        // Inflate and bind a holder only for a fresh row; a recycled row brings its holder in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_download_file_plugin, null);
            holder = new ViewHolder();
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.file_thumbnail);
            holder.creatorView = (TextView) convertView.findViewById(R.id.file_creator);
            holder.dateView = (TextView) convertView.findViewById(R.id.file_create_date);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }

        // Reset first because a recycled row would otherwise keep the previous file's image when
        // this file has neither a thumbnail nor a content type.
        holder.thumbnailView.setImageResource(R.drawable.mx_default_icon_attach);

        if(showCheckboxes) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkBox.setVisibility(View.GONE);
        }

        String thumbnailPath = fileBean.getThumbnail_url();
        if (thumbnailPath == null || "".equals(thumbnailPath)) {

            String contentType = fileBean.getContent_type();
            if (!TextUtils.isEmpty(contentType)) {
                holder.thumbnailView.setImageResource(MXFileUtils.getFileIconResId(contentType));
            }

        }
        else {
            // A path not starting with http is treated as relative and prefixed with the
            // configured server host, so /t/1.png becomes the host followed by /t/1.png.
            if(!thumbnailPath.startsWith("http")){
                thumbnailPath = MXKit.getInstance().getKitConfiguration().getServerHost()+ fileBean.getThumbnail_url();
            }

            ImageLoader.getInstance()
                    .displayImage(thumbnailPath, holder.thumbnailView, null,
                            AppConstants2.defaultImageLoadingListener);
        }
        holder.nameView.setText(fileBean.getName());

        String creatorString = "";
        int identity_id = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        CachePerson person = PersonCache.getInstance().getPerson(mContext, fileBean.getCreator_id());

        // Both stay 0 if parsing fails, and type 0 falls to the default branch. If the type parses
        // but the id does not, the type is kept and the id stays 0.
        int origin_type = 0;
        int origin_id = 0;
        try{
            origin_type = Integer.parseInt(fileBean.getOriginal_type());
            origin_id = Integer.parseInt(fileBean.getOriginal_id());
        }catch(Exception e){
            e.printStackTrace();
        }


        // The origin label depends on where the file came from.
        switch(origin_type){
            // Chat origin: a conversation without its own name is labelled with the other user's
            // name.
            case 1:{
                Conversation conversation = ConversationDbHelper.getInstance(mContext).getConversationByIdAndUser(origin_id, identity_id);
                if(conversation != null){
                    if(TextUtils.isEmpty(conversation.getName())){
                        holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_multi), conversation.getInterlocutor_user_name()));
                    }else {
                        holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_multi), conversation.getName()));
                    }

                }else{
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_unkown_chat));
                }
                break;
            }
            // With no cached creator the label is set to the empty string.
            case 2:{
                if(person != null) {
                    creatorString = person.getName();
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin), creatorString));
                }else{
                    holder.creatorView.setText(creatorString);
                }
                break;
            }
            case 3:{
                Conversation conversation = ConversationDbHelper.getInstance(mContext).getConversationByIdAndUser(origin_id, identity_id);
                if(conversation != null){
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_ocu), conversation.getName()));
                }else{
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_unkown_ocu));
                }
                break;
            }
            case 4:{
                // Groups are looked up by the raw original id string, not by the parsed number.
                GroupPO group = findGroupById(fileBean.getOriginal_id());
                if(group != null){
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin_circle), group.getName()));
                }else{
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_unkown_circle));
                }
                break;
            }
            case 5:{
                holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_link));
                break;
            }
            case 6:{
                holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_mail));
                break;
            }
            // Unknown or unparsed types are labelled by creator name, falling back to the link
            // text when the creator is not cached.
            default:{
                if(person != null) {
                    creatorString = person.getName();
                    holder.creatorView.setText(String.format(mContext.getString(R.string.mx_conversation_file_pick_download_origin), creatorString));
                }else{
                    holder.creatorView.setText(mContext.getString(R.string.mx_conversation_file_pick_download_origin_link));
                }
                break;
            }
        }

        // Set again on every bind so that a recycled row never keeps another file's tick.
        int selectIndex = indexOfFile(pickedFiles, fileBean);

        if(selectIndex == -1){
            holder.checkBox.setBackgroundResource(R.drawable.mx_icon_checkbox_normal);
        }else{
            holder.checkBox.setBackgroundResource(R.drawable.mx_icon_checkbox_selected);
        }

        String dateString = null;

        // A download time of 0 or less leaves dateString null, so the view is cleared and the size
        // is not shown either.
        if (fileBean.getDownload_at() > 0) {
            // The value is taken as milliseconds since the epoch, as java.sql.Date expects.
            Date date = new Date(fileBean.getDownload_at());
            dateString = new SimpleDateFormat(mContext.getString(R.string.mx_date_format_y_m_d)).format(date);
        }

        if (dateString != null) {
            dateString = dateString + "  " + CommonUtils.formatFileSize(fileBean.getSize());
        }
        holder.dateView.setText(dateString);

        return convertView;
    }
}
