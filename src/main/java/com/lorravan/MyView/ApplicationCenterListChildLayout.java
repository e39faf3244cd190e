package com.lorravan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.app.widget.UserMessageScrollView;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.applicationcenter.DragAdapter;
import com.lorravan.emportal.ui.applicationcenter.ICallBackAppCenterLong;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.interfaces.CallBackRemove;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app centre in groups: each group app (type 7) is a titled grid of its apps, the other
 * apps come first under "常用应用". A long press switches all grids to edit mode (delete marks);
 * the group under the top edge of the scroll view has its title pinned in the header bar
 * (onScroll).
 */
public class ApplicationCenterListChildLayout extends LinearLayout {

    private static final String LOOSE_GROUP = "常用应用";
    private final Map<String, List<AppInfo>> centerListChildMap = new LinkedHashMap<String, List<AppInfo>>();
    private final List<DragAdapter> adapters = new ArrayList<DragAdapter>();
    private final List<View> groupViews = new ArrayList<View>();
    private CallBackRemove callBackRemove;
    private ICallBackAppCenterLong callBackAppCenterLong;
    private UserMessageScrollView scrollView;
    private TextView pinnedTitle;

    public ApplicationCenterListChildLayout(Context context) {
        this(context, null);
    }

    public ApplicationCenterListChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCallBackRemove(CallBackRemove callBackRemove) {
        this.callBackRemove = callBackRemove;
    }

    public void setICallBackAppCenterLong(ICallBackAppCenterLong callBackAppCenterLong) {
        this.callBackAppCenterLong = callBackAppCenterLong;
    }

    public void setUserMessageScrollView(UserMessageScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public Map<String, List<AppInfo>> getCenterListChildMap() {
        return centerListChildMap;
    }

    public void initData(List<AppInfo> appInfos) {
        centerListChildMap.clear();
        centerListChildMap.put(LOOSE_GROUP, new ArrayList<AppInfo>());
        for (AppInfo appInfo : appInfos) {
            if (appInfo.getApp_type() == 7) {
                List<AppInfo> children = appInfo.getClassifyAppInfo() == null
                        ? new ArrayList<AppInfo>() : appInfo.getClassifyAppInfo();
                centerListChildMap.put(appInfo.getApp_shortname(), children);
            } else {
                List<AppInfo> loose = centerListChildMap.get(LOOSE_GROUP);
                if (loose == null) {
                    loose = new ArrayList<AppInfo>();
                    centerListChildMap.put(LOOSE_GROUP, loose);
                }
                loose.add(appInfo);
            }
        }
        if (centerListChildMap.get(LOOSE_GROUP).isEmpty()) {
            centerListChildMap.remove(LOOSE_GROUP);
        }
        removeAllViews();
        adapters.clear();
        groupViews.clear();
        int groupIndex = 0;
        for (Map.Entry<String, List<AppInfo>> group : centerListChildMap.entrySet()) {
            View groupView = LayoutInflater.from(getContext()).inflate(R.layout.app_center_group, this, false);
            ((TextView) groupView.findViewById(R.id.tv_app_center_group)).setText(group.getKey());
            GridView grid = (GridView) groupView.findViewById(R.id.gv_app_center_group);
            final DragAdapter adapter = new DragAdapter(getContext(), group.getValue());
            final int index = groupIndex++;
            adapter.setCallBackRemove(new CallBackRemove() {
                @Override
                public void callBackRemoveApp(AppInfo appInfo, int position, int keyCode) {
                    if (callBackRemove != null) {
                        callBackRemove.callBackRemoveApp(appInfo, position, index);
                    }
                }
            });
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
                    appInfo.setView(view);
                    try {
                        new ProxyDealApplicationPlugin(getContext()).applicationCenterProxy(appInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "该应用无法打开", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    setEditing(true);
                    if (callBackAppCenterLong != null) {
                        callBackAppCenterLong.callCenterLong(true);
                    }
                    return true;
                }
            });
            adapters.add(adapter);
            groupViews.add(groupView);
            addView(groupView);
        }
    }

    /**
     * Switches the delete marks of all groups on or off.
     */
    public void setEditing(boolean delete) {
        for (DragAdapter adapter : adapters) {
            adapter.setEditing(delete);
        }
    }

    /**
     * Takes the app out of group groupIndex after the server removed it.
     */
    public void delete(AppInfo appInfo, int position, int groupIndex) {
        if (groupIndex >= 0 && groupIndex < adapters.size()) {
            adapters.get(groupIndex).deletInfo(appInfo, position);
        }
    }

    /**
     * Shows the title of the group at the top edge of the scroll view in the header bar.
     */
    public void onScroll(UserMessageScrollView scroll, LinearLayout header, int scrollY) {
        if (header == null || groupViews.isEmpty()) {
            return;
        }
        if (pinnedTitle == null || pinnedTitle.getParent() != header) {
            pinnedTitle = new TextView(getContext());
            pinnedTitle.setPadding(24, 8, 24, 8);
            header.addView(pinnedTitle);
        }
        String title = null;
        for (View groupView : groupViews) {
            if (groupView.getTop() + getTop() <= scrollY) {
                title = ((TextView) groupView.findViewById(R.id.tv_app_center_group)).getText().toString();
            }
        }
        pinnedTitle.setText(title);
        header.setVisibility(title == null ? GONE : VISIBLE);
    }
}
