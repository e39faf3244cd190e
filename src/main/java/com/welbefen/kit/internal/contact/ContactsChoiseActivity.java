package com.welbefen.kit.internal.contact;

import android.content.Intent;
import android.os.Bundle;

import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

public class ContactsChoiseActivity extends MXContactsActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SEARCH_RESULT is forwarded; other results are left to the superclass. data is
        // read without a null check when the result is OK.
        if (resultCode == RESULT_OK && requestCode == SEARCH_RESULT) {
            // 将选中结果继续传给需要选择联系人的activity
            ContactsResult result = (ContactsResult) data
                    .getSerializableExtra("result_for_choice");
            Intent intent = new Intent();
            intent.putExtra("result_for_choice", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is an inherited field, so it is set only after super.onCreate has run.
        title.setText(R.string.mx_contact_choice);
    }
}
