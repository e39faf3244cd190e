package com.welbefen.kit.internal.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.GroupApi;
import com.welbefen.kit.GroupListAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.view.TabSwitcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The circle groups: on the first tab all groups of the network (from the server), on the second
 * the groups the current identity has joined. A group that allows it can be joined or left from
 * its row; the lists and the cached identity follow the change.
 */
public class GroupActivity extends BaseActivity {

    /**
     * Which list the adapter shows, and so what a join or leave changes.
     */
    public enum GroupListType {
        ALL_GROUP, JOINED_GROUP
    }

    private final List<GroupPO> groups = new ArrayList<GroupPO>();
    private GroupListAdapter adapter;
    private ProgressBar firstloading;
    private TextView nodata;
    private GroupListType currentType = GroupListType.ALL_GROUP;

    /**
     * what 0: a row changed; 1: a group was joined; 2: a group was left from the full list; 3: a
     * group was left from the joined list.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GroupPO group = (GroupPO) msg.obj;
            switch (msg.what) {
                case 1:
                    setJoined(group, true);
                    break;
                case 2:
                    setJoined(group, false);
                    break;
                case 3:
                    setJoined(group, false);
                    groups.remove(group);
                    break;
                default:
                    break;
            }
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_group_list);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        TabSwitcher switcher = (TabSwitcher) findViewById(R.id.group_list_switcher);
        ListView listView = (ListView) findViewById(R.id.list);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        nodata = (TextView) findViewById(R.id.nodata);

        titleName.setText(R.string.mx_group_list_title);
        showBackButton();
        adapter = new GroupListAdapter(this, groups);
        adapter.setHandler(handler);
        listView.setAdapter(adapter);
        switcher.setOnItemClickLisener(new TabSwitcher.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                currentType = GroupListType.values()[position];
                load();
            }
        });
        load();
    }

    private void load() {
        adapter.setListType(currentType);
        groups.clear();
        if (currentType == GroupListType.JOINED_GROUP) {
            UserAccount user = AppDataCache.getInstance().getCachedUser();
            HashMap<String, GroupPO> cached = AppDataCache.getInstance().getGroups();
            if (user != null && user.getCurrentIdentity() != null && user.getCurrentIdentity().getJoined_groups() != null && cached != null) {
                for (String id : user.getCurrentIdentity().getJoined_groups()) {
                    GroupPO group = cached.get(id);
                    if (group != null) {
                        group.setHas_joined_by("true");
                        groups.add(group);
                    }
                }
            }
            refresh();
            return;
        }
        firstloading.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        new GroupApi().getAllGroups(new ErrorToastCallBack(this) {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object result) {
                firstloading.setVisibility(View.GONE);
                if (currentType == GroupListType.ALL_GROUP && result instanceof List) {
                    groups.clear();
                    groups.addAll((List<GroupPO>) result);
                }
                refresh();
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
                firstloading.setVisibility(View.GONE);
                refresh();
            }
        });
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        nodata.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the cached identity's joined groups (and the cached group) in step with a join or
     * leave.
     */
    private void setJoined(GroupPO group, boolean joined) {
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (group == null || user == null || user.getCurrentIdentity() == null || user.getCurrentIdentity().getJoined_groups() == null) {
            return;
        }
        String id = String.valueOf(group.getId());
        List<String> joinedGroups = user.getCurrentIdentity().getJoined_groups();
        if (joined) {
            if (!joinedGroups.contains(id)) {
                joinedGroups.add(id);
            }
            AppDataCache.getInstance().saveGroup(group);
        } else {
            joinedGroups.remove(id);
        }
        AppDataCache.getInstance().setUser(user);
    }
}
