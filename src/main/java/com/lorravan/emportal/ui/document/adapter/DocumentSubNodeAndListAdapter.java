/*
 * Backs a ListView of a document browser that mixes folder rows and file rows, chosen per item by
 * the type field of FsDocResultList. Data arrives through AddDocumentNodeAndList or setList, and
 * getView builds each row from the item's current flags. Those flags (isCheck, isDownLoading,
 * isDownLoadFinish, current, total) live on the shared item objects, so row clicks and the bulk
 * select methods change the data directly. The caller must refresh the list to show those changes.
 * Download start and stop are passed to the DocumentStartOrStopListener given at construction.
 */
package com.lorravan.emportal.ui.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravan.emportal.R;
import com.lorravan.emportal.common.CommonFileType;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.emportal.ui.document.DocumentStartOrStopListener;
import com.lorravan.emportal.ui.document.data.FsDocResultList;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DocumentSubNodeAndListAdapter extends BaseAdapter {

    private Context context;// 上下文对象
    private LayoutInflater lInflater;
    /**
     * Holds the rows in display order, with positions matching getView positions. setList may
     * replace it with any list, including null.
     */
    private List<FsDocResultList> list = new Vector<FsDocResultList>();//文档数据集合
    private String app_id;   //应用ID，用作本地缓存目录的一部分
    /**
     * getView reads this flag only while building a row, so the caller must refresh the list after
     * changing it before checkboxes appear or hide.
     */
    public boolean needDelete = false;//点击了删除按钮，弹出checkBox选择状态
    private DocumentStartOrStopListener startOrStopListener;

    public DocumentSubNodeAndListAdapter(Context context, String app_id, DocumentStartOrStopListener startOrStopListener) {
        this.context = context;
        this.lInflater = LayoutInflater.from(context);
        this.isSelectedMap = new HashMap<Integer, Boolean>();
        this.isvisibleMap = new HashMap<Integer, Integer>();
        this.app_id = app_id;
        this.startOrStopListener = startOrStopListener;
        // Seeds isSelectedMap with false for each starting row. The list is empty here unless a
        // subclass changed it.
        initDate();
    }

    public List<FsDocResultList> getList() {
        return list;
    }

    public void setList(List<FsDocResultList> list) {
        // Swaps the backing list without reseeding isSelectedMap and without notifying the view.
        this.list = list;
    }

    /**
     * 追加文档数据，isFirst为true时先清空已有数据
     *
     * @param list
     */
    public void AddDocumentNodeAndList(List<FsDocResultList> list, boolean isFirst) {
        // A null argument is ignored, so existing rows and the selection map stay as they were.
        if (list != null) {
            if (this.list != null) {
                // isFirst starts a fresh page: old rows are dropped before the new ones are
                // appended in order.
                if (isFirst) {
                    this.list.clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    this.list.add(list.get(i));
                }
            }
            // Resets every index from 0 to size-1 to unselected, so selections made before the
            // append are lost.
            initDate();
        }
    }

    public void Clear() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                this.list.clear();
            }
        }
    }


    @Override
    public int getCount() {

        // A null or empty list both report zero rows.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public FsDocResultList getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so an id changes when rows before it are added or removed.
        return position;
    }

    /**
     * These maps are static but reassigned in each constructor, so all instances share the maps
     * created by the most recently built adapter.
     */
    private static HashMap<Integer, Boolean> isSelectedMap;
    private static HashMap<Integer, Integer> isvisibleMap;

    public static HashMap<Integer, Boolean> getIsSelectedMap() {
        return isSelectedMap;
    }

    public static HashMap<Integer, Integer> getIsvisibleMap() {
        return isvisibleMap;
    }

    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelectedMap().put(i, false);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final FsDocResultList doc = getItem(position);
        // Type 1 is a folder row, type 2 a document row. Any other value leaves view as null.
        switch (doc.type) {
            case 1:
                // A fresh row and holder are inflated on every call, so the listeners attached
                // below always bind to this position's item.
                DocumentNodeViewHolder nodeHolder = new DocumentNodeViewHolder();
                view = lInflater.inflate(R.layout.documentnode_listview_item, null);
                nodeHolder.textView = (TextView) view.findViewById(R.id.textview_listitem);
                nodeHolder.imageView = (ImageView) view.findViewById(R.id.imageview_listitem);
                FsDocResultList node = list.get(position);

                String bitmapUrl = node.picPath;

                // Glide shows the folder icon while the image loads and if loading fails. An empty
                // or null path sets that same icon directly.
                if (bitmapUrl != null && bitmapUrl.length() > 0) {

                    Glide.with(context).load(bitmapUrl)
                            .placeholder(R.drawable.icon_folder)
                            .error(R.drawable.icon_folder)

                            .into(nodeHolder.imageView);
                } else {
                    nodeHolder.imageView.setImageResource(R.drawable.icon_folder);
                }
                nodeHolder.textView.setText(node.name);
                break;
            case 2:
                final DocumentViewHolder docHolder = new DocumentViewHolder();
                view = lInflater.inflate(R.layout.document_listview_item, null);
                docHolder.rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
                docHolder.textView_DocName = (TextView) view.findViewById(R.id.textview_listitem);
                docHolder.textView_ModifiedUserName = (TextView) view.findViewById(R.id.docInfo_UserName_listitem);
                docHolder.textView_Time = (TextView) view.findViewById(R.id.docInfo_Time_listitem);
                docHolder.imageView = (ImageView) view.findViewById(R.id.imageview_listitem);
                docHolder.imageView.setTag(docHolder);
                docHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_document_download);
                docHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_select);
                docHolder.imageViewStart = (ImageView) view.findViewById(R.id.iv_document_listview_item_start);
                if (needDelete) {
                    docHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    docHolder.checkBox.setVisibility(View.GONE);
                }
                final FsDocResultList docs = list.get(position);
                // The listener captures this item, so toggling the box flips isCheck on the data
                // object itself.
                docHolder.checkBox.setOnClickListener(new DocumentCheckOnclick(doc));
                docHolder.checkBox.setChecked(docs.isCheck);


                Integer imageResource = CommonFileType.MIME_icon_MapTable_Instance().get(doc.extname);
                // Extensions missing from the icon table, or mapped to 0, keep the image the
                // layout defines.
                if (imageResource != null && imageResource != 0) {
                    docHolder.imageView.setImageResource(imageResource);
                }

                docHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A finished file goes back to startDownload with the bar hidden.
                        // Otherwise the click toggles between stopping and starting, flips
                        // isDownLoading, and swaps the button image right away without refreshing
                        // the list.
                        if (doc.isDownLoadFinish) {
                            startOrStopListener.startDownload(doc);
                            docHolder.progressBar.setVisibility(View.GONE);
                        } else if (doc.isDownLoading) {
                            startOrStopListener.stopDownload(doc);
                            docHolder.imageViewStart.setImageResource(R.drawable.btn_accessory_time_start);
                            doc.isDownLoading = false;
                        } else if (!doc.isDownLoading) {
                            startOrStopListener.startDownload(doc);
                            docHolder.imageViewStart.setImageResource(R.drawable.btn_accessory_time_out);
                            doc.isDownLoading = true;

                        }

                    }
                });
                //控制进度条是否显示
                if (doc.isDownLoading && !doc.isDownLoadFinish) {
                    docHolder.progressBar.setVisibility(View.VISIBLE);
                    docHolder.progressBar.setMax(doc.total);
                    docHolder.progressBar.setProgress(doc.current);
                } else if (!doc.isDownLoading || doc.isDownLoadFinish) {
                    docHolder.progressBar.setVisibility(View.GONE);
                }


                //控制下载按钮的图片资源
                if (doc.isDownLoadFinish && !doc.isDownLoading) {
                    docHolder.imageViewStart.setImageResource(R.drawable.btn_accessory_look);
                } else if (!doc.isDownLoadFinish && !doc.isDownLoading) {
                    docHolder.imageViewStart.setImageResource(R.drawable.btn_accessory_download);
                } else if (!doc.isDownLoadFinish && doc.isDownLoading) {
                    docHolder.imageViewStart.setImageResource(R.drawable.btn_accessory_time_out);
                }
                docHolder.textView_DocName.setText(doc.filename);
                docHolder.textView_ModifiedUserName.setText(doc.updateBy);
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date parse;
                try {
                    // Replacing the T turns an ISO-style timestamp into this pattern's
                    // space-separated form. createTime must be non-null because replace is called
                    // on it. A parse failure is only logged, and the time view keeps its layout
                    // text.
                    parse = df1.parse(doc.createTime.replace('T', ' '));
                    docHolder.textView_Time.setText(df1.format(parse));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //先判断文件是否已经下载过
                File file = new File(CommonSettings.DEFAULT_DOCUMENT_CACHE_FOLDER + File.separator + app_id + File.separator + doc.filename);
                if (file.exists()) {
                    docHolder.textView_ModifiedUserName.setText("");
                } else {
                    docHolder.textView_ModifiedUserName.setText("");
                }

                break;

            default:
                break;
        }
        return view;
    }


    public class DocumentNodeViewHolder {
        TextView textView;
        ImageView imageView;
    }

    public class DocumentViewHolder {
        public RelativeLayout rl_root;
        public TextView textView_DocName; //文档名称
        public ImageView imageView; //文档图标
        public CheckBox checkBox; //checkbox删除按钮
        public TextView textView_ModifiedUserName;
        public TextView textView_Time;
        public ImageView imageViewStart; //开始或停止下载控件
        public ProgressBar progressBar; //进度条
    }

    /**
     * 删除Checkbox点击事件
     */
    private class DocumentCheckOnclick implements View.OnClickListener {

        private FsDocResultList mDocumentEntity;

        public DocumentCheckOnclick(FsDocResultList mDocumentEntity) {
            this.mDocumentEntity = mDocumentEntity;
        }

        @Override
        public void onClick(View view) {
            // Flips the data flag rather than reading the box. This stays in step with the
            // checkbox, which toggles its own checked state on the same click.
            mDocumentEntity.isCheck = !mDocumentEntity.isCheck;
        }
    }

    public void canleDelete() {
        // Clears the checked state on every row. Visible checkboxes change only after the list is
        // refreshed.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof FsDocResultList) {
                FsDocResultList docEntity = list.get(i);
                docEntity.isCheck = false;
            }
        }
    }


    public void selectAllItem() {
        // Marks every row checked, folders included, since all items share the isCheck field.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof FsDocResultList) {
                FsDocResultList docEntity = list.get(i);
                docEntity.isCheck = true;
            }
        }
    }


    public void canleAllItem() {
        // Works the same way as canleDelete: each row's isCheck becomes false, and the view needs
        // a refresh to show it.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof FsDocResultList) {
                FsDocResultList docEntity = list.get(i);
                docEntity.isCheck = false;
            }
        }
    }
}
