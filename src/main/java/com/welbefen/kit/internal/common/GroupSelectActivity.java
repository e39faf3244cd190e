package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.GroupSelectAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the circle group a post goes to: the current identity's joined groups it may post to
 * (groups without a post limit, or whose post list holds the identity). The group of extra
 * "groupId" is marked; the chosen group returns as "group".
 */
public class GroupSelectActivity extends BaseActivity {

    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String RESULT_GROUP = "group";

    private final List<GroupPO> groups = new ArrayList<GroupPO>();

    /**
     * The joined groups of the cached user that the user may post to, in joined order.
     */
    static List<GroupPO> postableGroups() {
        List<GroupPO> result = new ArrayList<GroupPO>();
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user == null || user.getCurrentIdentity() == null || user.getCurrentIdentity().getJoined_groups() == null) {
            return result;
        }
        String identityId = Integer.toString(user.getCurrentIdentity().getId());
        HashMap<String, GroupPO> allGroups = AppDataCache.getInstance().getGroups();
        for (String groupId : user.getCurrentIdentity().getJoined_groups()) {
            GroupPO group = allGroups == null ? null : allGroups.get(groupId);
            if (group == null) {
                continue;
            }
            if (!group.isLimit_post() || (group.getCan_post_user_ids() != null && group.getCan_post_user_ids().contains(identityId))) {
                result.add(group);
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_group_select);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        ListView listView = (ListView) findViewById(R.id.list);
        titleName.setText(R.string.mx_group_select_title);
        showBackButton();

        groups.addAll(postableGroups());
        int selectedGroupId = getIntent().getIntExtra(EXTRA_GROUP_ID, -1);
        listView.setAdapter(new GroupSelectAdapter(this, groups, selectedGroupId));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(RESULT_GROUP, groups.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
