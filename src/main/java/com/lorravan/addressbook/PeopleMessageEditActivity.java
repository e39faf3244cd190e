package com.lorravan.addressbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.api.BookInit;
import com.lorravan.domain.OrgUser;
import com.lorravan.listener.CallBackRequestListener;

import java.lang.reflect.Field;

/**
 * Edits one field of the signed-in user's profile (extras title, fieldName, value, orgUser):
 * "保存" writes the value into that field of the profile and sends the profile through the
 * host (CallbackMX.callSavePeopleMessage, type 1); the result comes back through
 * CallBackRequestListener.
 */
public class PeopleMessageEditActivity extends Activity implements CallBackRequestListener, View.OnClickListener {

    private EditText et_value;
    private OrgUser orgUser;
    private String fieldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_activity_people_edit);
        TextView title = (TextView) findViewById(R.id.tv_people_edit_title);
        et_value = (EditText) findViewById(R.id.et_people_edit_value);
        findViewById(R.id.iv_people_edit_back).setOnClickListener(this);
        findViewById(R.id.tv_people_edit_save).setOnClickListener(this);
        title.setText(getIntent().getStringExtra("title"));
        String value = getIntent().getStringExtra("value");
        et_value.setText(value == null || "null".equals(value) ? "" : value);
        fieldName = getIntent().getStringExtra("fieldName");
        orgUser = (OrgUser) getIntent().getSerializableExtra("orgUser");
        BookInit.getInstance().setCallBackRequestListener(this);
    }

    @Override
    protected void onDestroy() {
        BookInit.getInstance().setCallBackRequestListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_people_edit_back) {
            finish();
        } else if (v.getId() == R.id.tv_people_edit_save) {
            String value = et_value.getText().toString().trim();
            try {
                Field field = OrgUser.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(orgUser, value);
            } catch (Exception e) {
                Toast.makeText(this, "该项不能修改", Toast.LENGTH_SHORT).show();
                return;
            }
            BookInit.getInstance().getmCallbackMX().callSavePeopleMessage(orgUser, 1, value);
        }
    }

    @Override
    public void classBackRequstPeopleOnSuccess() {
        BookInit.getInstance().setOrgUser(orgUser);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void classBackRequstPeopleOnFail() {
        Toast.makeText(this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
