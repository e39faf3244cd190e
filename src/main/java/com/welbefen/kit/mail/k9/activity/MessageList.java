package com.welbefen.kit.mail.k9.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.LocalSearch;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.MailAddress;
import com.welbefen.kit.MessageReference;
import com.welbefen.kit.R;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.controller.MessagingController;
import com.welbefen.kit.mail.k9.mail.Flag;
import com.welbefen.kit.mail.k9.mail.Message;
import com.welbefen.kit.mail.k9.mail.MessagingException;
import com.welbefen.kit.mail.k9.mail.store.LocalStore;
import com.welbefen.kit.mail.setting.MailSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one folder of an account, newest first: shown from the device at once, then
 * fetched anew from the server. A tap shows the message and marks it read. Opened with a message
 * reference (from the search), it shows that message and reports its uid back.
 */
public class MessageList extends K9Activity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_SEARCH_NAME = "search_name";
    public static final String EXTRA_NO_THREADING = "no_threading";
    public static final String EXTRA_NEW_TASK = "new_task";

    private Account account;
    private String folderName;
    private TextView titleView;
    private TextView statusView;
    private ListView listView;
    private final List<LocalStore.LocalMessage> messages = new ArrayList<LocalStore.LocalMessage>();
    private ArrayAdapter<LocalStore.LocalMessage> adapter;

    /**
     * Opens the messages the search covers: its first account (or the default one) and its first
     * folder (or the inbox).
     */
    public static void showSearch(Context context, LocalSearch search, boolean noThreading, boolean newTask) {
        Intent intent = new Intent(context, MessageList.class);
        if (!search.searchAllAccounts()) {
            intent.putExtra(EXTRA_ACCOUNT, search.getAccountUuids().get(0));
        }
        if (!search.getFolderNames().isEmpty()) {
            intent.putExtra(EXTRA_FOLDER, search.getFolderNames().get(0));
        }
        intent.putExtra(EXTRA_SEARCH_NAME, search.getName());
        intent.putExtra(EXTRA_NO_THREADING, noThreading);
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the inbox of the default account.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageList.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MailAccountManager manager = MailAccountManager.getInstance(this);
        Intent intent = getIntent();
        MessageReference reference = (MessageReference) intent.getSerializableExtra("message_reference");
        String accountUuid = reference != null ? reference.accountUuid : intent.getStringExtra(EXTRA_ACCOUNT);
        account = accountUuid != null ? manager.getAccount(accountUuid) : manager.getDefaultAccount();
        if (account == null) {
            Toast.makeText(this, R.string.mx_mail_no_account, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        folderName = reference != null && reference.folderName != null ? reference.folderName
                : intent.getStringExtra(EXTRA_FOLDER) != null ? intent.getStringExtra(EXTRA_FOLDER)
                : account.getInitialFolderName();
        buildViews();
        loadLocal();
        if (reference != null) {
            showReferencedMessage(reference);
        } else {
            refresh();
        }
    }

    private void buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 12);
        titleView.setText(account.getEmail() + " - " + folderName);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button(R.string.mx_mail_compose_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent compose = new Intent(MessageList.this, MessageCompose.class);
                compose.putExtra(MessageCompose.EXTRA_ACCOUNT, account.getUuid());
                startActivity(compose);
            }
        }));
        buttons.addView(button(R.string.mx_mail_refresh_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        }));
        buttons.addView(button(R.string.mx_mail_folders_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderList.showFolders(MessageList.this, account);
            }
        }));
        buttons.addView(button(R.string.mx_common_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailSearchActivity.start(MessageList.this, account.getUuid(), folderName, false);
            }
        }));
        buttons.addView(button(R.string.mx_mail_preferences_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailSettingActivity.start(MessageList.this);
            }
        }));
        root.addView(buttons);
        statusView = new TextView(this);
        statusView.setPadding(24, 8, 24, 8);
        root.addView(statusView);
        listView = new ListView(this);
        adapter = new ArrayAdapter<LocalStore.LocalMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                LocalStore.LocalMessage message = getItem(position);
                TextView first = (TextView) view.findViewById(android.R.id.text1);
                TextView second = (TextView) view.findViewById(android.R.id.text2);
                first.setText((message.isSet(Flag.SEEN) ? "" : "● ") + MailAddress.toFriendly(message.getFrom(), null)
                        + "  " + (message.getSubject() == null ? "" : message.getSubject()));
                second.setText(DateUtils.formatDateTime(getContext(), message.getSentDate().getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + "  " + message.getPreview());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMessage(messages.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    void loadLocal() {
        messages.clear();
        try {
            messages.addAll(account.getLocalStore().getFolder(folderName).getMessages());
        } catch (MessagingException e) {
            statusView.setText(e.getMessage());
        }
        adapter.notifyDataSetChanged();
    }

    void refresh() {
        statusView.setText(R.string.mx_mail_status_loading);
        MessagingController.getInstance(getApplication()).synchronizeMailbox(account, folderName, null,
                new MessagingController.Callback<Integer>() {
                    @Override
                    public void onResult(Integer added) {
                        statusView.setText("");
                        loadLocal();
                    }

                    @Override
                    public void onError(MessagingException e) {
                        statusView.setText(getString(R.string.mx_mail_status_network_error) + " " + e.getMessage());
                    }
                });
    }

    private void showReferencedMessage(MessageReference reference) {
        try {
            Message message = account.getLocalStore().getFolder(folderName).getMessage(reference.uid);
            if (message != null) {
                showMessage((LocalStore.LocalMessage) message);
                Intent result = new Intent();
                result.putExtra("message_uid", reference.uid);
                setResult(RESULT_OK, result);
            }
        } catch (MessagingException e) {
            statusView.setText(e.getMessage());
        }
    }

    /**
     * Shows sender, recipients, date, subject and text, and marks the message read.
     */
    void showMessage(LocalStore.LocalMessage message) {
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.mx_mail_message_from)).append(MailAddress.toFriendly(message.getFrom(), null)).append('\n');
        text.append(getString(R.string.mx_mail_message_to)).append(MailAddress.toFriendly(message.getRecipients(Message.RecipientType.TO), null)).append('\n');
        MailAddress[] cc = message.getRecipients(Message.RecipientType.CC);
        if (cc.length > 0) {
            text.append(getString(R.string.mx_mail_message_cc)).append(MailAddress.toFriendly(cc, null)).append('\n');
        }
        text.append(DateUtils.formatDateTime(this, message.getSentDate().getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR)).append("\n\n");
        text.append(message.getTextContent() == null ? "" : message.getTextContent());
        new AlertDialog.Builder(this)
                .setTitle(message.getSubject())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        try {
            message.getFolder().setFlag(message.getUid(), Flag.SEEN, true);
        } catch (MessagingException e) {
            statusView.setText(e.getMessage());
        }
        loadLocal();
    }
}
