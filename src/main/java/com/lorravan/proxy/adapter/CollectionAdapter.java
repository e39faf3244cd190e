/*
 * Binds a list of the user's saved items (collections) into swipe-menu rows showing title and
 * creation date. The list is held by reference from the caller, so changes made outside appear
 * after a notify. A row tap and the delete button are forwarded by position to two optional
 * callbacks set through setItemClick and setDeleteBtn; either may be left unset, in which case
 * that click does nothing.
 */
package com.lorravan.proxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.EDGCollectionEntity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {
    private Context mContext;

    /**
     * 我的收藏按类型分类
     * 0 应用; 1 办事; 2通知公告; 3 留言
     */
    public static final String APPLICATION_TYPE = "0";
    /**
     * Type codes for saved items, as listed in the comment above; none of them is read in this
     * adapter.
     */
    public static final String MATTER_TYPE = "1";
    public static final String NOTICEANNOUNCEMENT_TYPE = "2";
    public static final String SERVICECONSULTATION_TYPE = "3";

    private List<EDGCollectionEntity.Result> mCollectionList;
    /**
     * Holds only the most recently inflated row view; each holder keeps its own reference through
     * itemView.
     */
    private View mView;
    
    private itemClick itemClick;
    
    private delBtnclick deleteBtn;
    
    public interface itemClick{
    	void onClick(int position);
    }
    public void setItemClick(itemClick itemClick){
    	this.itemClick=itemClick;
    }
    
    public interface delBtnclick{
    	void delClick(int position);
    }
    public void setDeleteBtn(delBtnclick deleteBtn){
    	this.deleteBtn=deleteBtn;
    }

    /**
     * The list is kept as given, not copied, and getItemCount reads its size on every call, so it
     * must not be null.
     */
    public CollectionAdapter(List<EDGCollectionEntity.Result> mList, Context context){
        mCollectionList = mList;
        mContext = context;
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.edg_my_collection_item, parent, false);
        return new CollectionViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final CollectionViewHolder holder, final int position) {
        if (holder != null){
            EDGCollectionEntity.Result  result = mCollectionList.get(position);
            result.getType();
            holder.edg_collection_time.setText(result.getCreateDate());
            holder.edg_collection_tv.setText(result.getTitle());
            // The listeners report the position captured when the row was bound, not the holder's
            // current adapter position.
            holder.linear_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemClick!=null){
						itemClick.onClick(position);
					}
				}
			});
            // The menu is closed before the callback so the row is not left swiped open if the
            // callback removes or changes it. The cast requires the inflated row root to be a
            // SwipeMenuLayout.
            holder.edg_btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 ((SwipeMenuLayout) holder.itemView).quickClose();
					 if(deleteBtn!=null){
						deleteBtn.delClick(position);
					 }
				}
			});
        }
    }

    @Override
    public int getItemCount() {
        return mCollectionList.size();
    }

    /**
     * The image view is looked up here but not set during binding, so it shows whatever the row
     * layout defines.
     */
    class CollectionViewHolder extends RecyclerView.ViewHolder{
        private ImageView edg_collection_img;
        private TextView edg_collection_tv;
        private TextView edg_collection_time;
        private Button edg_btn_delete;
        private LinearLayout linear_layout;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            edg_collection_img = (ImageView) itemView.findViewById(R.id.edg_collection_img);
            edg_collection_tv = (TextView) itemView.findViewById(R.id.edg_collection_tv);
            edg_collection_time = (TextView) itemView.findViewById(R.id.edg_collection_time);
            edg_btn_delete = (Button) itemView.findViewById(R.id.edg_btn_delete);
            linear_layout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

}
