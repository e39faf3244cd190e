package com.welbefen.kit.mail.k9.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welbefen.kit.LocalSearch;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.controller.MessagingController;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of an account on the server; a tap opens the messages of the folder.
 */
public class FolderList extends K9Activity {

    public static final String EXTRA_ACCOUNT = "account";

    private Account account;
    private final List<String> folders = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public static void showFolders(Context context, Account account) {
        Intent intent = new Intent(context, FolderList.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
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
        setTitle(account.getEmail());
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, folders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalSearch search = new LocalSearch(folders.get(position));
                search.addAccountUuid(account.getUuid());
                search.addAllowedFolder(folders.get(position));
                MessageList.showSearch(FolderList.this, search, false, false);
            }
        });
        setContentView(listView);
        folders.add(account.getInitialFolderName());
        adapter.notifyDataSetChanged();
        MessagingController.getInstance(getApplication()).listFolders(account, new MessagingController.Callback<List<String>>() {
            @Override
            public void onResult(List<String> result) {
                folders.clear();
                folders.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(MessagingException e) {
                Toast.makeText(FolderList.this, getString(R.string.mx_mail_status_network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
