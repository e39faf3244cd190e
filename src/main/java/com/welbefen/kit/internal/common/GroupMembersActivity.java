package com.welbefen.kit.internal.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.GroupApi;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.WorkcircleSettingChangeNameActivity;
import com.welbefen.kit.internal.common.bean.GroupMember;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The members (people and departments) of a circle group (extras "group_id", "group_name"). A tap
 * on a person opens the person. The group's admin may rename the group, remove a person (long
 * press) or delete the group; a member of a group that allows it may leave it. Leaving or deleting
 * returns "need_reload" and the group's id so the circle drops the group.
 */
public class GroupMembersActivity extends BaseActivity {

    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_GROUP_NAME = "group_name";
    private static final int REQUEST_RENAME = 1;

    private final List<IContact> members = new ArrayList<IContact>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int groupId;
    private TextView titleName;
    private ProgressBar firstloading;
    private Button renameButton;
    private Button leaveButton;
    private Button deleteButton;
    private boolean admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_group_members);
        titleName = (TextView) findViewById(R.id.title_name);
        ListView listView = (ListView) findViewById(R.id.list);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        renameButton = (Button) findViewById(R.id.group_rename);
        leaveButton = (Button) findViewById(R.id.group_leave);
        deleteButton = (Button) findViewById(R.id.group_delete);

        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, -1);
        String groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        titleName.setText(groupName == null ? "" : groupName);
        showBackButton();

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IContact contact = members.get(position);
                if (contact instanceof ContactPeople) {
                    CommonUtils.openContactDetail(GroupMembersActivity.this, ((ContactPeople) contact).getPerson_id());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                IContact contact = members.get(position);
                if (admin && contact instanceof ContactPeople) {
                    confirmRemove((ContactPeople) contact);
                    return true;
                }
                return false;
            }
        });
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupMembersActivity.this, WorkcircleSettingChangeNameActivity.class);
                intent.putExtra(EXTRA_GROUP_ID, groupId);
                intent.putExtra(EXTRA_GROUP_NAME, titleName.getText().toString());
                startActivityForResult(intent, REQUEST_RENAME);
            }
        });
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.mx_group_members_leave_confirm, new Runnable() {
                    @Override
                    public void run() {
                        new GroupApi().operateGroup(String.valueOf(groupId), false, progressCallback());
                    }
                });
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.mx_group_members_delete_confirm, new Runnable() {
                    @Override
                    public void run() {
                        new GroupApi().deleteGroup(groupId, progressCallback());
                    }
                });
            }
        });
        loadMembers();
    }

    private void loadMembers() {
        firstloading.setVisibility(View.VISIBLE);
        new GroupApi().getGroupMembers(groupId, new ErrorToastCallBack(this) {
            @Override
            public void success(Object result) {
                firstloading.setVisibility(View.GONE);
                members.clear();
                names.clear();
                GroupMember member = (GroupMember) result;
                if (member != null) {
                    admin = member.isAdmin();
                    if (member.getMemberData() != null) {
                        for (IContact contact : member.getMemberData()) {
                            members.add(contact);
                            names.add(nameOf(contact));
                        }
                    }
                    renameButton.setVisibility(admin ? View.VISIBLE : View.GONE);
                    deleteButton.setVisibility(admin ? View.VISIBLE : View.GONE);
                    leaveButton.setVisibility(member.isFreeLeave() ? View.VISIBLE : View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
                firstloading.setVisibility(View.GONE);
            }
        });
    }

    private static String nameOf(IContact contact) {
        if (contact instanceof ContactPeople) {
            return ((ContactPeople) contact).getPerson_name();
        }
        if (contact instanceof ContactDepartment) {
            return ((ContactDepartment) contact).getFull_name();
        }
        return "";
    }

    private void confirmRemove(final ContactPeople person) {
        confirm(R.string.mx_group_members_remove_confirm, new Runnable() {
            @Override
            public void run() {
                new GroupApi().removeGroupMember(groupId, person.getPerson_id(), new ErrorToastCallBack(GroupMembersActivity.this) {
                    @Override
                    public void success(Object result) {
                        int index = members.indexOf(person);
                        if (index >= 0) {
                            members.remove(index);
                            names.remove(index);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void confirm(int message, final Runnable action) {
        CommonUtils.showConfirmDialog(this, getString(R.string.mx_warning_dialog_title), getString(message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                action.run();
            }
        }, null, true);
    }

    /**
     * After leaving or deleting the group, the circle is told to drop it.
     */
    private ErrorToastCallBack progressCallback() {
        return new ErrorToastCallBack(this, true, getString(R.string.mx_warning_dialog_title), getString(R.string.mx_warning_dialog_in_progress)) {
            @Override
            public void success(Object result) {
                Intent data = new Intent();
                data.putExtra("need_reload", true);
                data.putExtra(EXTRA_GROUP_ID, groupId);
                setResult(RESULT_OK, data);
                finish();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RENAME && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra(EXTRA_GROUP_NAME);
            titleName.setText(name);
            Intent result = new Intent();
            result.putExtra("need_reload", true);
            setResult(RESULT_OK, result);
        }
    }
}
