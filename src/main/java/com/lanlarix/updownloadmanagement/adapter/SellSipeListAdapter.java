/*
 * Binds a list of upload records to swipeable rows. Each row shows a type icon chosen from the
 * file-name extension, the file name, and the task name with its creation time. Rows are recycled
 * through a holder kept in the view's tag. Every row's swipe layout gets a listener that shares
 * the caller's set of layouts. Its two action buttons close only that row and refresh the list,
 * and tapping the row's right-hand image opens the deletion screen.
 */
package com.lanlarix.updownloadmanagement.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.updownloadmanagement.R;
import com.lanlarix.updownloadmanagement.UploadFinishDeleteActivity;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;
import com.lanlarix.updownloadmanagement.view.MyOnSlipeStatusListener;
import com.lanlarix.updownloadmanagement.view.SwipeListLayout;

import com.lorravan.emportal.common.CommonFileType;

import java.util.List;
import java.util.Set;

public class SellSipeListAdapter extends BaseAdapter {
    /**
     * This is the set object the caller passed in, handed to every row's swipe listener, so the
     * caller and all the listeners work on the same entries.
     */
    private Set<SwipeListLayout> sets;
    private List<UploadFileInfoBean> list;
    private Context context;
    /**
     * Holder of the row being bound; it is reassigned on every getView call, so it refers to the
     * current row only while getView runs.
     */
    ViewHolder viewHolder = null;


    public SellSipeListAdapter(Context context, List<UploadFileInfoBean> list, Set<SwipeListLayout> sets) {
        this.context = context;
        this.list = list;
        this.sets = sets;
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A null view means no recycled row is available, so a new one is inflated and its
        // children are looked up once into a fresh holder; a recycled row brings its holder back
        // through the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.upload_file_finish_adapter_item, null);
            /** 获取组件 */
            viewHolder.sll_main = (SwipeListLayout) view.findViewById(R.id.sll_main);
            viewHolder.tv_top = (TextView) view.findViewById(R.id.tv_top);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            viewHolder.textViewTitle = (TextView) view.findViewById(R.id.tv_upload_file_finish_up_adapter_title);
            viewHolder.textViewInfomation = (TextView) view.findViewById(R.id.tv_upload_file_finish_up_adapter_information);
            viewHolder.imageViewCheckBox = (ImageView) view.findViewById(R.id.iv_upload_file_finish_up_right_cricle);
            viewHolder.imageViewType = (ImageView) view.findViewById(R.id.iv_upload_file_finish_up_adapter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SellSipeListAdapter.ViewHolder) view.getTag();
        }
        /** 文字赋值 */
        String filePath = list.get(position).fileName;
        // The key is the text after the last dot, so "report.pdf" gives "pdf". A name with no dot
        // makes lastIndexOf return -1, which turns into index 0, so the whole name becomes the
        // key. Keys missing from the table fall back to the unknown-type icon.
        if (CommonFileType.MIME_icon_MapTable_Instance().containsKey(filePath.substring(filePath.lastIndexOf(".") + 1))) {
            viewHolder.imageViewType.setImageResource(CommonFileType.MIME_icon_MapTable_Instance().get(filePath.substring(filePath.lastIndexOf(".") + 1)));
        } else {
            viewHolder.imageViewType.setImageResource(R.drawable.icon_unkonw);
        }
        viewHolder.textViewTitle.setText(list.get(position).fileName);
        viewHolder.textViewInfomation.setText(list.get(position).taskName + " " + list.get(position).createTime);

        /** 初始化 */
        viewHolder.sll_main.setOnSwipeStatusListener(new MyOnSlipeStatusListener(viewHolder.sll_main, sets));

        /** 布局点击监听 */
        viewHolder.imageViewCheckBox.setOnClickListener(new OnCheckBoxClickListener());
        // 每行的按钮只收起自己这一行的滑动布局
        final SwipeListLayout swipeLayout = viewHolder.sll_main;
        // The row's layout is captured in a final local because the holder field is reassigned
        // when the next row is bound; reading viewHolder inside the click would reach whichever
        // row was bound last.
        viewHolder.tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.setStatus(SwipeListLayout.Status.Close, true);
                // Refreshing after the close makes the list rebind its visible rows through
                // getView.
                SellSipeListAdapter.this.notifyDataSetChanged();
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.setStatus(SwipeListLayout.Status.Close, true);
                SellSipeListAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Opens the deletion screen with no extras, so that screen is not told which row was tapped.
     */
    class OnCheckBoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, UploadFinishDeleteActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Filled once for each inflated row and handed back through the view tag whenever the row is
     * recycled.
     */
    public static class ViewHolder {
        /***
         * 滑动组件
         */
        public SwipeListLayout sll_main;
        public TextView tv_top;
        public TextView tv_delete;
        /***
         * 标题
         */
        public TextView textViewTitle;
        /***
         * 描述
         */
        public TextView textViewInfomation;
        /***
         * 图标
         */
        public ImageView imageViewCheckBox;
        /***
         * 文件类型的图标
         */
        public ImageView imageViewType;
    }
}
