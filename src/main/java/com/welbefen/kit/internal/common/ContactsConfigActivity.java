package com.welbefen.kit.internal.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXDownLoaderCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.ui.contacts.ContactManager;

/**
 * The contacts data of the current identity on this device: the version, date and size of the
 * downloaded contacts database, whether the server has a newer one, and a button that downloads
 * it (with progress).
 */
public class ContactsConfigActivity extends BaseActivity {

    private int identityId = -1;
    private TextView versionView;
    private TextView dateView;
    private TextView sizeView;
    private TextView stateView;
    private ProgressBar progressBar;
    private Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_contacts_config);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        versionView = (TextView) findViewById(R.id.contacts_data_version);
        dateView = (TextView) findViewById(R.id.contacts_data_date);
        sizeView = (TextView) findViewById(R.id.contacts_data_size);
        stateView = (TextView) findViewById(R.id.contacts_data_state);
        progressBar = (ProgressBar) findViewById(R.id.contacts_data_progress);
        updateButton = (Button) findViewById(R.id.contacts_data_update);

        titleName.setText(R.string.mx_contacts_config_title);
        showBackButton();
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user == null || user.getCurrentIdentity() == null) {
            finish();
            return;
        }
        identityId = user.getCurrentIdentity().getId();
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        showLocalData();
        checkUpdate();
    }

    private void showLocalData() {
        PreferenceEngine preferences = PreferenceEngine.getInstance(this);
        String version = preferences.getContactsDataVersion(identityId);
        String date = preferences.getContactsDataDate(identityId);
        long size = preferences.getContactsDataSize(identityId);
        versionView.setText(getString(R.string.mx_contacts_config_version, TextUtils.isEmpty(version) ? "-" : version));
        dateView.setText(getString(R.string.mx_contacts_config_date, TextUtils.isEmpty(date) ? "-" : date));
        sizeView.setText(getString(R.string.mx_contacts_config_size, size / 1024));
    }

    private void checkUpdate() {
        stateView.setText(R.string.mx_contacts_config_checking);
        MXUIEngine.getInstance().getContactManager().checkContactUpdateOut(this, identityId, new ContactManager.MXUpdateCallBack() {
            @Override
            public void success(boolean hasUpdate) {
                stateView.setText(hasUpdate ? R.string.mx_contacts_config_has_update : R.string.mx_contacts_config_no_update);
                updateButton.setEnabled(hasUpdate);
            }

            @Override
            public void fail(MXError error) {
                stateView.setText(R.string.mx_contacts_config_check_fail);
            }
        });
    }

    private void download() {
        updateButton.setEnabled(false);
        MXUIEngine.getInstance().getContactManager().downLoadContact(this, identityId, false, new MXDownLoaderCallback() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onProgress(long progress, long total) {
                if (total > 0) {
                    progressBar.setProgress((int) (progress * 100 / total));
                }
            }

            @Override
            public void onCompelte() {
                progressBar.setVisibility(View.GONE);
                stateView.setText(R.string.mx_contacts_config_no_update);
                showLocalData();
            }

            @Override
            public void onError(String message) {
                progressBar.setVisibility(View.GONE);
                updateButton.setEnabled(true);
                CommonUtils.showToast(ContactsConfigActivity.this, message == null ? getString(R.string.mx_contacts_config_check_fail) : message, Toast.LENGTH_SHORT);
            }
        });
    }
}
