/*
 * Hosts a contact search view built by ContactViewFactory from the ContactsParams in the launch
 * intent, or from default normal-mode params when none are given. The view's confirm callback
 * returns its ContactsResult under "result_for_choice" with RESULT_OK. Cancel and the back arrow
 * finish without setting a result, so the caller sees RESULT_CANCELED. launchForResult packs the
 * params and the starting department id that onCreate reads back.
 */
package com.welbefen.kit.internal.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.ContactViewFactory;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactsPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.contact.view.BaseContactView;
import com.welbefen.kit.internal.contact.view.MultiChoiceContactView;

public class ContactSearchActivity extends BaseActivity {

    /**
     * Intent key for the parent department id; a missing value reads as 0.
     */
    public static final String PARENT_DEPT_ID_KEY = "parent_dept_id";

    private LinearLayout contentLayout;

    private ImageButton backButton;

    private TextView titleView;

    private BaseContactView contactView;

    private int parentDeptId;

    private ContactsParams params;

    /**
     * Both extras are read back in onCreate under the same keys, so changing a key here needs the
     * matching change there.
     */
    public static void launchForResult(Activity activity, ContactsParams params, int parent_id, int requestCode) {
        Intent intent = new Intent(activity, ContactSearchActivity.class);
        intent.putExtra("mxkit_contact_params", params);
        intent.putExtra(PARENT_DEPT_ID_KEY, parent_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_contact_search);
        params = (ContactsParams) getIntent().getSerializableExtra("mxkit_contact_params");
        if (params == null) {
            ContactsParams.Builder builder = new ContactsParams.Builder();
            params = builder.setMode(ContactsParams.CONTACT_NORMAL_MODE)
                    .setStartDeptID(ContactsParams.DEFLAUT_START_DEPT_ID)
                    .setPersonInfo(ContactsParams.CONTACT_PERSON_PHONE).build(this);
        }
        parentDeptId = getIntent().getIntExtra(PARENT_DEPT_ID_KEY, 0);
        backButton = (ImageButton) findViewById(R.id.title_left_button);
        titleView = (TextView) findViewById(R.id.title_name);
        contentLayout = (LinearLayout) findViewById(R.id.mx_contact_search_content);
        titleView.setText(R.string.mx_common_search);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view receives params and the parent id before initView runs. It is then added to
        // fill the content layout once any earlier child has been removed.
        contactView = ContactViewFactory.getInstance().createContactView(this, params);
        contactView.setParams(params);
        contactView.setParent_id(parentDeptId);
        contactView.initView();
        contentLayout.removeAllViews();
        contentLayout.addView(contactView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The three navigation callbacks are empty, so department navigation events cause no
        // action in this activity.
        contactView.setOnContactViewStateChangeListener(new BaseContactView.ContactViewStateListener() {
            @Override
            public void goChildDept(ContactsPO contactsPO) {

            }

            @Override
            public void backToParent(ContactsPO contactsPO) {

            }

            @Override
            public void backToRoot(ContactsPO contactsPO) {

            }

            @Override
            public void selectConfirm(ContactsResult contactsResult) {
                Intent data = new Intent();
                data.putExtra("result_for_choice", contactsResult);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void searchCancel() {
                finish();
            }
        });

    }

    /**
     * Runs on first show and on each return to the foreground. In multi-choice mode the cast
     * requires the factory to have produced a MultiChoiceContactView for those params.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 多选模式下刷新已选视图
        if (params.getMode() == ContactsParams.CONTACT_MULTI_COHICE_MODE) {
            ((MultiChoiceContactView) contactView).refreshSelectedViews();
        }
    }
}
