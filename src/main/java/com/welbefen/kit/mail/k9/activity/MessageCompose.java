package com.welbefen.kit.mail.k9.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.Transport;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.controller.MessagingController;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes and sends a mail. Filled from a mailto: URI (to, cc, bcc, subject, body), the intent's
 * EXTRA_EMAIL/EXTRA_SUBJECT/EXTRA_TEXT, a chosen sender ("extra_new_message_from") and a file
 * shared to mail (ChatSessionState's pending Uri, sent as attachment).
 */
public class MessageCompose extends K9Activity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_FROM = "extra_new_message_from";

    private Account account;
    EditText toView;
    EditText ccView;
    EditText bccView;
    EditText subjectView;
    EditText bodyView;
    Uri attachmentUri;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = chooseAccount(getIntent());
        if (account == null) {
            Toast.makeText(this, R.string.mx_mail_no_account, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        buildViews();
        fillFromIntent(getIntent());
        Object pending = ChatSessionState.getInstance().getPendingData();
        if (pending instanceof Uri) {
            attachmentUri = (Uri) pending;
            ChatSessionState.getInstance().clearPendingData();
        }
        TextView attachment = (TextView) findViewById(android.R.id.summary);
        attachment.setText(attachmentUri == null ? "" : getString(R.string.mx_mail_attachment) + displayName(attachmentUri));
    }

    private Account chooseAccount(Intent intent) {
        MailAccountManager manager = MailAccountManager.getInstance(this);
        String uuid = intent.getStringExtra(EXTRA_ACCOUNT);
        if (uuid != null && manager.getAccount(uuid) != null) {
            return manager.getAccount(uuid);
        }
        String from = intent.getStringExtra(EXTRA_FROM);
        if (from != null) {
            for (Account candidate : manager.getAccounts()) {
                if (from.equalsIgnoreCase(candidate.getEmail())) {
                    return candidate;
                }
            }
        }
        return manager.getDefaultAccount();
    }

    private EditText field(LinearLayout root, int hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        root.addView(edit);
        return edit;
    }

    private void buildViews() {
        ScrollView scroll = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        TextView from = new TextView(this);
        from.setText(getString(R.string.mx_mail_message_from) + account.getEmail());
        root.addView(from);
        int address = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        toView = field(root, R.string.mx_mail_message_compose_to_hint, address);
        ccView = field(root, R.string.mx_mail_message_compose_cc_hint, address);
        bccView = field(root, R.string.mx_mail_message_compose_bcc_hint, address);
        subjectView = field(root, R.string.mx_mail_message_compose_subject_hint, InputType.TYPE_CLASS_TEXT);
        bodyView = field(root, R.string.mx_mail_message_compose_content_hint,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        bodyView.setMinLines(6);
        TextView attachment = new TextView(this);
        attachment.setId(android.R.id.summary);
        root.addView(attachment);
        sendButton = new Button(this);
        sendButton.setText(R.string.mx_mail_send_action);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(sendButton);
        scroll.addView(root);
        setContentView(scroll);
    }

    void fillFromIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null && "mailto".equalsIgnoreCase(data.getScheme())) {
            String mailto = data.toString().substring("mailto:".length());
            int query = mailto.indexOf('?');
            String to = decode(query >= 0 ? mailto.substring(0, query) : mailto);
            toView.setText(to);
            if (query >= 0) {
                for (String param : mailto.substring(query + 1).split("&")) {
                    int eq = param.indexOf('=');
                    if (eq < 0) {
                        continue;
                    }
                    String key = param.substring(0, eq).toLowerCase();
                    String value = decode(param.substring(eq + 1));
                    if ("to".equals(key)) {
                        toView.setText(join(toView.getText().toString(), value));
                    } else if ("cc".equals(key)) {
                        ccView.setText(value);
                    } else if ("bcc".equals(key)) {
                        bccView.setText(value);
                    } else if ("subject".equals(key)) {
                        subjectView.setText(value);
                    } else if ("body".equals(key)) {
                        bodyView.setText(value);
                    }
                }
            }
        }
        String[] emails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (emails != null) {
            toView.setText(join(toView.getText().toString(), TextUtils.join(", ", emails)));
        }
        if (intent.getStringExtra(Intent.EXTRA_SUBJECT) != null) {
            subjectView.setText(intent.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            bodyView.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : a + ", " + b;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    static List<String> addresses(String text) {
        List<String> result = new ArrayList<String>();
        for (String part : Arrays.asList(text.split("[,;]"))) {
            if (part.trim().length() > 0) {
                result.add(part.trim());
            }
        }
        return result;
    }

    private String displayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // not a content uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    private Transport.Attachment readAttachment(Uri uri) throws IOException {
        ContentResolver resolver = getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new Transport.Attachment(displayName(uri), resolver.getType(uri), out.toByteArray());
        } finally {
            in.close();
        }
    }

    void send() {
        List<String> to = addresses(toView.getText().toString());
        if (to.isEmpty()) {
            Toast.makeText(this, R.string.mx_mail_message_compose_error_no_recipients, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Transport.Attachment> attachments = new ArrayList<Transport.Attachment>();
        if (attachmentUri != null) {
            try {
                attachments.add(readAttachment(attachmentUri));
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        sendButton.setEnabled(false);
        MessagingController.getInstance(getApplication()).sendMessage(account, to,
                addresses(ccView.getText().toString()), addresses(bccView.getText().toString()),
                subjectView.getText().toString(), bodyView.getText().toString(), attachments,
                new MessagingController.Callback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        Toast.makeText(MessageCompose.this, R.string.mx_mail_message_sent, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(MessagingException e) {
                        sendButton.setEnabled(true);
                        Toast.makeText(MessageCompose.this,
                                getString(R.string.mx_mail_send_failed) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
