/*
 * Shows a directory's files and subfolders as rows in an Android list, each with a type icon, the
 * name, an action image and how long ago the entry was modified. getView fills a recycled row
 * holder for each position, taking the icon from the extension map for files or using a folder
 * image for directories. setData swaps the array and tells the list to redraw. Onclick pairs it
 * with getFiles to switch the list to another directory's contents.
 */
package com.example.archivermodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.archivermodule.R;

import com.lorravan.emportal.common.CommonFileType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnrarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private File[] files;

    public UnrarAdapter(Context contexts, File[] files) {
        this.inflater = LayoutInflater.from(contexts);
        this.files = files;

    }

    @Override
    public int getCount() {
        // A null array, which listFiles returns for a path it cannot list, shows as an empty list
        // instead of failing.
        return files != null ? files.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        File file = files[position];
        ViewHoudler mViewHoudler;
        // Each row is inflated once and its child views are cached in the tag, so a recycled row
        // reuses the holder instead of repeating findViewById.
        if (convertView == null) {
            mViewHoudler = new ViewHoudler();
            convertView = inflater.inflate(R.layout.archiver_prefix_listitem_attachment, null);
            mViewHoudler.imgview_attachmentType = (ImageView) convertView.findViewById(R.id.imageview_attachment);
            mViewHoudler.tv_title = (TextView) convertView.findViewById(R.id.textview_attachment_title);
            mViewHoudler.tv_size = (TextView) convertView.findViewById(R.id.textview_attachment_size);
            mViewHoudler.btn = (ImageView) convertView.findViewById(R.id.btn_attachment);
            mViewHoudler.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_attachment_item);
            mViewHoudler.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar_attachment_download);
            convertView.setTag(mViewHoudler);
        } else {
            mViewHoudler = (ViewHoudler) convertView.getTag();
        }
        if (file.isFile()) {
            mViewHoudler.tv_title.setText(file.getName());
            // Takes the text after the last dot and lowercases it. A name without a dot gives
            // index -1 + 1 = 0, so the whole name becomes the lookup key, e.g. "README" gives
            // "readme".
            String end = file.getName().substring(file.getName().lastIndexOf(".") + 1,
                    file.getName().length()).toLowerCase();
            if (CommonFileType.MIME_icon_MapTable_Instance().containsKey(end)) {
                mViewHoudler.imgview_attachmentType.setImageResource(CommonFileType
                        .MIME_icon_MapTable_Instance().get(end));
            } else {
                mViewHoudler.imgview_attachmentType.setImageResource(R.drawable.icon_unkonw);
            }
            mViewHoudler.btn.setImageResource(R.drawable.btn_accessory_look);
        } else {
            mViewHoudler.btn.setImageResource(R.drawable.ic_arrow_right_normal);
            mViewHoudler.tv_title.setText(file.getName());
            mViewHoudler.imgview_attachmentType.setImageResource(R.drawable.folder);
        }
        // The size text view shows the entry's age relative to now, not its size.
        Date date = new Date(file.lastModified());
        Date currentDate = new Date(System.currentTimeMillis());
        mViewHoudler.tv_size.setText(twoDateDistance(date, currentDate));
        return convertView;
    }

    public void setData(File[] files) {
        this.files = files;
        this.notifyDataSetChanged();
    }

    /**
     * Picks the largest unit that fits, with integer division truncating: under one minute gives
     * 刚刚, 90 minutes gives 1小时前, and 10 days gives 1周前. Four weeks or more prints the start date
     * in full English format. A start later than the end gives a negative gap, which also lands in
     * the first branch. Returns null if either date is null.
     */
    public String twoDateDistance(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return null;
        }
        String time = null;
        long timeLong = endDate.getTime() - startDate.getTime();
        if (timeLong < 60 * 1000) {
            time = "刚刚";
        } else if (timeLong < 60 * 60 * 1000) {
            timeLong = timeLong / 1000 / 60;
            time = timeLong + "分钟前";
        } else if (timeLong < 60 * 60 * 24 * 1000) {
            timeLong = timeLong / 60 / 60 / 1000;
            time = timeLong + "小时前";
        } else if (timeLong < 60 * 60 * 24 * 7 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60 / 24;
            time = timeLong + "天前";
        } else if (timeLong < 60L * 60 * 24 * 7 * 4 * 1000) {
            timeLong = timeLong / 1000 / 60 / 60 / 24 / 7;
            time = timeLong + "周前";
        } else {
            SimpleDateFormat sf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy",
                    Locale.ENGLISH);
            time = sf.format(startDate);
        }
        return time;
    }

    /**
     * Holds the child views of one inflated row and is stored as that row's tag.
     */
    public class ViewHoudler {
        ImageView imgview_attachmentType;
        TextView tv_title;
        TextView tv_size;
        ImageView btn;
        RelativeLayout rl_item;
        ProgressBar progressBar;
    }

    /**
     * Bound to one directory path. Each click lists that path again and replaces the adapter's
     * data.
     */
    public class Onclick implements View.OnClickListener {
        private String path;

        public Onclick(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            setData(getFiles(path));
        }
    }

    /**
     * listFiles returns null when the path is not a directory, and getCount treats that as an
     * empty list.
     */
    public File[] getFiles(String path) {
        return new File(path).listFiles();
    }
    public File getFile(int position){
        return files[position];
    }
}
