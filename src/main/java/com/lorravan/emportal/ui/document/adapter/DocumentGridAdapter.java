package com.lorravan.emportal.ui.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.document.data.DocumentNodeEntity;

import java.util.Vector;

/**
 * The top folders of the document library as a grid: folder icon (the node's picture when it has
 * one) and name.
 */
public class DocumentGridAdapter extends BaseAdapter {

    private final Context context;
    private final Vector<DocumentNodeEntity> nodes;

    public DocumentGridAdapter(Context context, Vector<DocumentNodeEntity> nodes) {
        this.context = context;
        this.nodes = nodes == null ? new Vector<DocumentNodeEntity>() : nodes;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.document_grid_item, parent, false);
        }
        DocumentNodeEntity node = nodes.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_document_grid_icon);
        ((TextView) convertView.findViewById(R.id.tv_document_grid_name)).setText(node.name);
        if (node.picPath != null && node.picPath.length() > 0) {
            Glide.with(context).load(node.picPath).placeholder(R.drawable.icon_folder).error(R.drawable.icon_folder).into(icon);
        } else {
            icon.setImageResource(R.drawable.icon_folder);
        }
        return convertView;
    }
}
