package com.welbefen.kit.mail.k9.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.mail.AppLoadingActivity;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.K9Activity;

/**
 * Last step of adding a mail account: the name shown as sender and the account's description;
 * then the mail opens.
 */
public class AccountSetupNames extends K9Activity {

    static final String EXTRA_ACCOUNT = "account";

    private Account account;
    EditText nameView;
    EditText descriptionView;

    public static void start(Context context, Account account) {
        Intent intent = new Intent(context, AccountSetupNames.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = MailAccountManager.getInstance(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            finish();
            return;
        }
        setTitle(R.string.mx_mail_account_setup_names_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        descriptionView = new EditText(this);
        descriptionView.setHint(R.string.mx_mail_account_setup_names_account_name_label);
        descriptionView.setText(account.getDescription());
        root.addView(descriptionView);
        nameView = new EditText(this);
        nameView.setHint(R.string.mx_mail_account_setup_names_user_name_label);
        nameView.setText(account.getName());
        root.addView(nameView);
        Button done = new Button(this);
        done.setText(R.string.mx_mail_done_action);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    void onDone() {
        String description = descriptionView.getText().toString().trim();
        if (description.length() > 0) {
            account.setDescription(description);
        }
        account.setName(nameView.getText().toString().trim());
        account.save(MailAccountManager.getInstance(this));
        AppLoadingActivity.loadApp(this, null);
        finish();
    }
}
