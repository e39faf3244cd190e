package com.lanlarix.updownloadmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.updownloadmanagement.R;
import com.lanlarix.updownloadmanagement.listener.UploadFinishDeleteCheckBoxClickListener;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;
import com.lorravan.emportal.common.CommonFileType;

import java.util.List;

/**
 * Finished uploads with a check mark each (UploadFileInfoBean.delectChecked); a tap on a row
 * toggles it and tells the listener, selectAll/cancleAll set every row.
 */
public class UploadFinishDeleteAdapter extends BaseAdapter {

    private final Context context;
    private final List<UploadFileInfoBean> list;
    private final UploadFinishDeleteCheckBoxClickListener listener;

    public UploadFinishDeleteAdapter(Context context, List<UploadFileInfoBean> list, UploadFinishDeleteCheckBoxClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void selectAll() {
        setAll(true);
    }

    public void cancleAll() {
        setAll(false);
    }

    private void setAll(boolean checked) {
        for (UploadFileInfoBean b : list) {
            b.delectChecked = checked;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.upload_finish_delete_adapter_item, parent, false);
        }
        final UploadFileInfoBean bean = list.get(position);
        ImageView type = (ImageView) view.findViewById(R.id.iv_upload_finish_delete_type);
        TextView title = (TextView) view.findViewById(R.id.tv_upload_finish_delete_title);
        TextView info = (TextView) view.findViewById(R.id.tv_upload_finish_delete_information);
        ImageView check = (ImageView) view.findViewById(R.id.iv_upload_finish_delete_check);
        String name = bean.fileName == null ? "" : bean.fileName;
        Integer icon = CommonFileType.MIME_icon_MapTable_Instance().get(name.substring(name.lastIndexOf(".") + 1));
        type.setImageResource(icon != null ? icon : R.drawable.icon_unkonw);
        title.setText(name);
        info.setText(bean.taskName + " " + bean.createTime);
        check.setImageResource(bean.delectChecked ? R.drawable.upload_check_on : R.drawable.upload_check_off);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.delectChecked = !bean.delectChecked;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCheckBoxClickListener();
                }
            }
        });
        return view;
    }
}
