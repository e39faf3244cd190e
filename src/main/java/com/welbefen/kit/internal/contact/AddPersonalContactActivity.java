package com.welbefen.kit.internal.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;

/**
 * Adds a person to the user's own contacts: the person is looked up by name or by mobile number,
 * and added from the person's detail screen.
 */
public class AddPersonalContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_add_personal_contact);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(R.string.mx_add_personal_contact_title);
        showBackButton();
        findViewById(R.id.add_contact_by_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddPersonalContactActivity.this, ContactQueryByNameActivity.class));
            }
        });
        findViewById(R.id.add_contact_by_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddPersonalContactActivity.this, ContactQueryByMobileActivity.class));
            }
        });
    }
}
