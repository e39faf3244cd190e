/*
 * Shows files as list rows with a thumbnail, the name with its size in KB, the creator's name, the
 * creation date and a check mark for selected files. Rows are reused through a holder stored as
 * the view tag. The file list and the selection list are both used as given by the caller.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NetFileAdapter extends BaseAdapter {
    ArrayList<FilePO> files;
    /**
     * Only read in getView; the caller changes it and refreshes the adapter to move check marks.
     */
    ArrayList<FilePO> selectedFiles;
    Context           mContext;

    public NetFileAdapter(Context context, ArrayList<FilePO> files, ArrayList<FilePO> selectedFiles) {
        this.mContext = context;
        this.files = files;
        this.selectedFiles = selectedFiles;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FilePO file = files.get(position);
        NetFileViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mx_net_file_item, null);
            holder = new NetFileViewHolder();
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.file_thumbnail);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            holder.creatorView = (TextView) convertView.findViewById(R.id.file_creator);
            holder.createDateView = (TextView) convertView.findViewById(R.id.file_create_date);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.file_ischeck);
            convertView.setTag(holder);
        } else {
            holder = (NetFileViewHolder) convertView.getTag();
        }

        // Resets the image so a recycled row does not show the previous file's thumbnail while the
        // new one loads.
        holder.thumbnailView.setImageResource(R.drawable.mx_default_icon_attach);
        // The server host is always prepended, so the thumbnail URL is expected to be a relative
        // path.
        ImageLoader.getInstance().displayImage(MXKit.getInstance().getKitConfiguration().getServerHost() + file.getThumbnail_url(), holder.thumbnailView, null, AppConstants2.defaultImageLoadingListener);
        // Integer division by 1000, so 2500 bytes shows "2KB" and anything under 1000 shows "0KB".
        holder.nameView.setText(file.getName() + "(" + file.getSize() / 1000 + "KB)");
        // A creator missing from the person cache gets a blank label.
        CachePerson person = PersonCache.getInstance().getPerson(mContext, file.getCreator_id());
        if (person != null) {
            holder.creatorView.setText(person.getName());
        } else {
            holder.creatorView.setText("");
        }

        String timeAndSize = DateTimeHelper.formatDateTime(file.getCreated_at(), mContext.getString(R.string.mx_date_format_y_m_d));
        holder.createDateView.setText(timeAndSize);
        // Uses List.contains, so the match depends on FilePO's equals; visibility is set both ways
        // because rows are recycled.
        if (selectedFiles.contains(file)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class NetFileViewHolder {
        ImageView checkIcon;
        ImageView thumbnailView;
        TextView  nameView;
        TextView  creatorView;
        TextView  createDateView;
    }
}
