package com.welbefen.kit.internal.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.UserService;
import com.welbefen.kit.internal.BaseActivity;

/**
 * Changes the user's password: the current one, and the new one typed twice. Nothing is sent
 * unless all three are filled in and the two new ones match.
 */
public class SystemChangePasswordActivity extends BaseActivity {

    private EditText oldInput;
    private EditText newInput;
    private EditText confirmInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_system_change_password);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        Button saveButton = (Button) findViewById(R.id.title_right_button);
        oldInput = (EditText) findViewById(R.id.old_password);
        newInput = (EditText) findViewById(R.id.new_password);
        confirmInput = (EditText) findViewById(R.id.confirm_password);

        titleName.setText(R.string.mx_change_password_title);
        showBackButton();
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.mx_ok);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        String oldPassword = oldInput.getText().toString();
        String newPassword = newInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        if (oldPassword.length() == 0 || newPassword.length() == 0 || confirm.length() == 0) {
            CommonUtils.showToast(this, getString(R.string.mx_change_password_empty), Toast.LENGTH_SHORT);
            return;
        }
        if (!newPassword.equals(confirm)) {
            CommonUtils.showToast(this, getString(R.string.mx_change_password_mismatch), Toast.LENGTH_SHORT);
            return;
        }
        new UserService().resetPassword(oldPassword, newPassword, new ErrorToastCallBack(this, true,
                getString(R.string.mx_warning_dialog_title), getString(R.string.mx_warning_dialog_in_progress)) {
            @Override
            public void success(Object result) {
                CommonUtils.showToast(SystemChangePasswordActivity.this, getString(R.string.mx_change_password_success), Toast.LENGTH_SHORT);
                finish();
            }
        });
    }
}
