/*
 * List adapter for a dialog of selectable rows. Each item is read as a Basic: its name goes in the
 * title, and its isCheck flag drives the checkbox, the title colour and, when the checkbox is
 * hidden, the row background. Rows are inflated once and then reused through a ViewHolder kept in
 * the view's tag. The list given to the constructor is shared with the base adapter, so setData
 * changes that same list in place and then asks the list view to redraw.
 */
package lorravan.com.componentlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.R;
import lorravan.com.componentlibrary.base.MyBaseAdapter;
import lorravan.com.componentlibrary.entity.Basic;

import java.util.ArrayList;

public class GeneralDialogAdapter<T> extends MyBaseAdapter<T>
{
    private ArrayList<T> generalArrayList;
    private LayoutInflater inflater;

    /**
     * Fixed for the life of the adapter. It is true unless the three-argument constructor passes
     * false, so recycled rows always use the same mode.
     */
    private boolean isCheckImage = true;

    public GeneralDialogAdapter(Context context,ArrayList<T> generalArrayList,boolean isCheckImage)
    {
        super(generalArrayList, context);
        this.isCheckImage = isCheckImage;
        this.generalArrayList = generalArrayList;
        this.inflater=LayoutInflater.from(context);
    }

    public GeneralDialogAdapter(Context context,ArrayList<T> generalArrayList)
    {
        super(generalArrayList, context);
        this.generalArrayList = generalArrayList;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Every element must be a Basic whatever T is, or this cast throws ClassCastException.
        Basic genneral= (Basic) getItem(position);
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_dialog_general_pull_down, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.cb_general = (CheckBox) convertView.findViewById(R.id.cb_general);
            holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.cb_general.setVisibility(isCheckImage ? View.VISIBLE : View.GONE);

        holder.cb_general.setChecked(genneral.isCheck);

        holder.tv_title.setText(genneral.checkForm.name);
        holder.tv_title.setTextColor(genneral.isCheck? getContext().getResources().getColor(R.color.lanse): getContext().getResources().getColor(R.color.black));

        // The background is set only in the mode without a checkbox, where the row highlight marks
        // the selection instead.
        if (!isCheckImage)
        {
            holder.ll_top.setBackgroundResource(genneral.isCheck? R.color.huise: R.color.white);
        }
        return convertView;
    }


    class ViewHolder
    {
        TextView tv_title;
        CheckBox cb_general;
        LinearLayout ll_top;
    }

    public void setData(ArrayList<T> datas)
    {
        // The base adapter reads the list passed to the constructor, so its contents are replaced.
        if (datas != generalArrayList)
        {
            generalArrayList.clear();
            if (datas != null)
            {
                generalArrayList.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }



}
