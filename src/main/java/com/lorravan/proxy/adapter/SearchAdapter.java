package com.lorravan.proxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.activity.SearchActivity;

import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.unit.KeyWordUtil;

import java.util.ArrayList;

/**
 * Rows of the value search: each value's name with the search word marked in red. In the history
 * mode (MODE_HISTORY) every row has a delete button that hands the value to the ISearchDelete.
 */
public class SearchAdapter extends BaseAdapter {

    public static final int MODE_HISTORY = 1;

    private ArrayList<Dics> dics;
    private String keyWord;
    private Context context;
    private int mode;
    private SearchActivity.ISearchDelete searchDelete;

    public SearchAdapter(ArrayList<Dics> dics, String keyWord, Context context) {
        this(dics, keyWord, context, 0, null);
    }

    public SearchAdapter(ArrayList<Dics> dics, String keyWord, Context context, int mode, SearchActivity.ISearchDelete searchDelete) {
        this.dics = dics == null ? new ArrayList<Dics>() : dics;
        this.keyWord = keyWord == null ? "" : keyWord;
        this.context = context;
        this.mode = mode;
        this.searchDelete = searchDelete;
    }

    public void setData(ArrayList<Dics> dics) {
        this.dics = dics == null ? new ArrayList<Dics>() : dics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dics.size();
    }

    @Override
    public Dics getItem(int position) {
        return dics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_search_name);
        ImageView delete = (ImageView) convertView.findViewById(R.id.iv_search_delete);
        final Dics dic = dics.get(position);
        String text = dic.name == null ? "" : dic.name;
        name.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#DF3031"), text, keyWord));
        if (mode == MODE_HISTORY && searchDelete != null) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchDelete.searchDelete(dic);
                }
            });
        } else {
            delete.setVisibility(View.GONE);
            delete.setOnClickListener(null);
        }
        return convertView;
    }
}
