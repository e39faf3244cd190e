/*
 * A contact picker for creating a group, built on MXContactsActivity, that replaces the search bar
 * area with a group-name input and a search entry and will not finish until a name has been typed.
 * A final selection, made either here or in ContactSearchActivity, passes through finishForResult,
 * which returns the ContactsResult under "result_for_choice" and the name under GROUP_NAME_EXTRA
 * with RESULT_OK. Tapping the search entry launches the search screen for SEARCH_RESULT, with
 * params copied from this screen and the department at the top of the contact stack.
 */
package com.welbefen.kit.internal.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

public class NewCircleChoiceContactsActivity extends MXContactsActivity {
    /**
     * The extra key under which callers read the typed group name from the result intent.
     */
    public static final String GROUP_NAME_EXTRA = "group_name";
    private EditText groupNameInput;
    private LinearLayout searchParent;

    /**
     * 添加群组名称输入框
     */
    private void addGroupNameView() {
        // Clears the superclass's searchBtn container and puts the inflated name-and-search layout
        // in its place; groupNameInput and searchParent stay null until this runs, so onCreate
        // calls it before attaching the click listener.
        searchBtn.removeAllViews();
        View view = View.inflate(this, R.layout.mx_new_group_search, null);
        groupNameInput = (EditText) view.findViewById(R.id.new_group_name);
        searchParent = (LinearLayout) view.findViewById(R.id.mx_search_parent);
        searchBtn.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Passes params under "mxkit_contact_params", and the caller's onActivityResult later receives
     * requestCode together with the group result.
     */
    public static void startContactActivityForResult(Activity activity, ContactsParams params,
            int requestCode) {
        Intent intent = new Intent(activity, NewCircleChoiceContactsActivity.class);
        intent.putExtra("mxkit_contact_params", params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void finishForResult(ContactsResult result) {
        // TextUtils.isEmpty does not trim, so a name made only of spaces is accepted; an empty
        // name shows a toast and the screen stays open with its selection kept.
        if (!TextUtils.isEmpty(groupNameInput.getText().toString())) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result_for_choice", result);
            resultIntent.putExtra(GROUP_NAME_EXTRA, groupNameInput.getText().toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            CommonUtils.showToast(this, R.string.mx_message_group_name_null, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SEARCH_RESULT matches the search launch below. The search result goes through
        // finishForResult, so the group-name check also applies to it.
        if (resultCode == Activity.RESULT_OK && requestCode == SEARCH_RESULT) {
            ContactsResult result = ( ContactsResult ) data.getSerializableExtra("result_for_choice");
            finishForResult(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title, searchBtn, contactView and params are inherited fields, and this method uses them
        // only after super.onCreate.
        title.setText(R.string.mx_contact_new_group_title);
        addGroupNameView();
        searchParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current settings into new params, turning search on and setting
                // person info to CONTACT_PERSON_DEPART, so the search screen picks with the same
                // rules.
                ContactsParams params =
                        new ContactsParams.Builder().setNeedSearch(true).setMode(NewCircleChoiceContactsActivity.this.params
                                .getMode()).setPersonInfo(ContactsParams.CONTACT_PERSON_DEPART)
                                .setDeptSelectAble(NewCircleChoiceContactsActivity.this.params.isDeptSelectAble())
                                .setStartDeptID(NewCircleChoiceContactsActivity.this.params.getStartDeptID())
                                .setCustomPersonalContactEnable(NewCircleChoiceContactsActivity.this.params
                                        .isCustomPersonalContactEnable())
                                .setAllDept(NewCircleChoiceContactsActivity.this.params.isAllDept())
                                .setCallbackIndex(NewCircleChoiceContactsActivity.this.params.getCallbackIndex())
                                .setCustomDept(NewCircleChoiceContactsActivity.this.params.isCustomDept())
                                .setCustomDeptIDs(NewCircleChoiceContactsActivity.this.params.getCustomDeptIDs())
                                .setJudgeImPermission(NewCircleChoiceContactsActivity.this.params.isJudgeImPermission())
                                .setSelectedPersons(NewCircleChoiceContactsActivity.this.params.getSelectedPersons())
                                .build(NewCircleChoiceContactsActivity.this);
                // Takes the department at the top of the contact stack without popping it and
                // passes it so the search screen starts from there.
                int deptID = contactView.getContactStack().peek().getDepartID();

                ContactSearchActivity.launchForResult(NewCircleChoiceContactsActivity.this, params, deptID, SEARCH_RESULT);
            }
        });

    }
}
