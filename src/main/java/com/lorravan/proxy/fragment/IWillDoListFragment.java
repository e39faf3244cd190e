/*
 * Shows a fixed list of four service titles in a vertical XRecyclerView. Each row uses the
 * admin_license_item layout and shows its title in tv_title; pull-to-refresh is turned off.
 */
package com.lorravan.proxy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gov.edu.emportal.R;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IWillDoListFragment extends Fragment {

    private XRecyclerView xrcView;
    /**
     * The list outlives the view, so it is refilled each time a view is created.
     */
    private List<String> mDatas = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing first keeps a recreated view, for example after returning from the back stack,
        // at four entries instead of appending duplicates.
        mDatas.clear();
        mDatas.add("中小学教师资格考试成绩查询、合格证明查询下载");
        mDatas.add("中央部属高等学校章程核准");
        mDatas.add("中小学国家课程教材审定");
        mDatas.add("高等教育学籍查询");
        View view = inflater.inflate(R.layout.fragment_will_do_item, container, false);
        xrcView = (XRecyclerView) view.findViewById(R.id.xrc_view);
        CommonAdapter<String> mAdapter = new CommonAdapter<String>(getActivity(), R.layout.admin_license_item, mDatas) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_title, s.toString());
            }
        };
        // The layout manager gets the application context rather than the activity.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrcView.setLayoutManager(mLayoutManager);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Pull-to-refresh is disabled, so the refresh style set above is not shown by a pull
        // gesture.
        xrcView.setPullRefreshEnabled(false);
        xrcView.setAdapter(mAdapter);
        return view;
    }

    private void initData() {

    }

}
