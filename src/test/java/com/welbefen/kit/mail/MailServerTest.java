package com.welbefen.kit.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbefen.kit.LocalSearch;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.MessageReference;
import com.welbefen.kit.R;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Store;
import com.welbefen.kit.Transport;
import com.welbefen.kit.mail.account.AccountSetupActivity;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.FolderList;
import com.welbefen.kit.mail.k9.activity.MailSearchActivity;
import com.welbefen.kit.mail.k9.activity.MessageCompose;
import com.welbefen.kit.mail.k9.activity.MessageList;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings;
import com.welbefen.kit.mail.k9.controller.MessagingController;
import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.search.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.mail.MailService;

/** The kit's mail screens against the stand-in mail server (IMAP/SMTP of the data file's accounts): settings check, folders, inbox, search, sending. */
@RunWith(RobolectricTestRunner.class)
public class MailServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MailService mail;

    @Before
    public void start() throws Exception {
        MailFixture.reset();
        mail = StandInServer.startForTests().service(MailService.class);
    }

    /** zhangsan's account with the mail server's settings, as the account setup saves it. */
    private Account account(String password) {
        MailAccountManager manager = MailAccountManager.getInstance(app);
        Account account = manager.newAccount();
        account.setEmail("zhangsan@edu.example.cn");
        account.setStoreUri(Store.createStoreUri(new ServerSettings("IMAP", mail.host(), mail.imapPort(),
                ConnectionSecurity.NONE, AuthType.PLAIN, "zhangsan", password, null, null)));
        account.setTransportUri(Transport.createTransportUri(new ServerSettings("SMTP", mail.host(), mail.smtpPort(),
                ConnectionSecurity.NONE, AuthType.PLAIN, "zhangsan", password, null)));
        account.save(manager);
        return account;
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // the app's delayed work (the search runs 500 ms after typing) runs as the clock moves
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /** The setup screen checks the incoming server: a wrong password is refused, the right one saved. */
    @Test
    public void theIncomingSettingsAreCheckedAtTheServer() throws Exception {
        Account account = account("Abc12345");
        org.robolectric.android.controller.ActivityController<AccountSetupActivity> controller =
                Robolectric.buildActivity(AccountSetupActivity.class, AccountSetupActivity.createIntent(app, account));
        controller.get().setTheme(android.R.style.Theme_Holo_Light);
        AccountSetupActivity setup = controller.setup().get();

        ((EditText) setup.findViewById(R.id.account_password)).setText("wrong-password");
        Activity refused = Robolectric.buildActivity(AccountSetupCheckSettings.class, next(setup)).setup().get();
        await("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(refused.isFinishing());

        ((EditText) setup.findViewById(R.id.account_password)).setText("Abc12345");
        Intent check = next(setup);
        Activity passed = Robolectric.buildActivity(AccountSetupCheckSettings.class, check).setup().get();
        await("the check to pass", passed::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(passed).getResultCode());
        shadowOf(setup).receiveResult(check, Activity.RESULT_OK, null);
        assertEquals("Abc12345", Store.decodeStoreUri(account.getStoreUri()).password);
    }

    /** The check the setup screen starts on "next". */
    private static Intent next(AccountSetupActivity setup) {
        setup.findViewById(R.id.next_btn).performClick();
        return shadowOf(setup).getNextStartedActivityForResult().intent;
    }

    /** A certificate the user accepted for the incoming server is trusted there; another one shown there later is asked about again. */
    @Test
    public void onlyTheAcceptedCertificateIsTrusted() throws Exception {
        Account account = account("Abc12345");
        java.net.ServerSocket first = imapOverTls(0);
        int port = first.getLocalPort();
        account.setStoreUri(Store.createStoreUri(new ServerSettings("IMAP", mail.host(), port,
                ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN, "zhangsan", "Abc12345", null, null)));
        account.save(MailAccountManager.getInstance(app));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountSetupCheckSettings.actionCheckSettings(host, account, AccountSetupCheckSettings.CheckDirection.INCOMING, true);
        Intent check = shadowOf(host).getNextStartedActivityForResult().intent;

        Activity accepted = Robolectric.buildActivity(AccountSetupCheckSettings.class, check).setup().get();
        await("the certificate question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await("the check to pass", accepted::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());

        first.close();
        imapOverTls(port);
        Activity renewed = Robolectric.buildActivity(AccountSetupCheckSettings.class, check).setup().get();
        await("the certificate question again", () -> ShadowAlertDialog.getLatestAlertDialog() != question);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).isShown());
        assertFalse(renewed.isFinishing());
    }

    /** The mail server's IMAP behind TLS, with the certificate of a new key pair, at that port (0: a free one). */
    private java.net.ServerSocket imapOverTls(int port) throws Exception {
        java.io.File keys = java.io.File.createTempFile("mail", ".p12");
        keys.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "mail", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=" + mail.host(), "-ext", "SAN=ip:" + mail.host(), "-validity", "30",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "changeit").inheritIO().start().waitFor();
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(keys)) {
            store.load(in, "changeit".toCharArray());
        }
        javax.net.ssl.KeyManagerFactory factory = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, "changeit".toCharArray());
        javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        java.net.ServerSocket server = context.getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(mail.host(), port));
        pump(() -> {
            while (true) {
                java.net.Socket client = server.accept();
                java.net.Socket imap = new java.net.Socket(mail.host(), mail.imapPort());
                pump(() -> client.getInputStream().transferTo(imap.getOutputStream()));
                pump(() -> imap.getInputStream().transferTo(client.getOutputStream()));
            }
        });
        return server;
    }

    private interface Pump {
        void run() throws Exception;
    }

    /** Runs until its sockets close. */
    private static void pump(Pump pump) {
        Thread thread = new Thread(() -> {
            try {
                pump.run();
            } catch (Exception closed) {
                // the other side went away
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** The folders of the mailbox, then the inbox's messages fetched from the server (unread ones marked). */
    @Test
    public void theFoldersAndTheInboxComeFromTheServer() throws Exception {
        Account account = account("Abc12345");
        FolderList.showFolders(app, account);
        FolderList folders = Robolectric.buildActivity(FolderList.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await("the folders", () -> items(listOf(folders).getAdapter()).size() == 3);
        assertEquals("[Drafts, INBOX, Sent]", sorted(items(listOf(folders).getAdapter())));

        int inbox = items(listOf(folders).getAdapter()).indexOf("INBOX");
        listOf(folders).performItemClick(null, inbox, inbox);
        MessageList messages = Robolectric.buildActivity(MessageList.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        await("the inbox", () -> listOf(messages).getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(((android.widget.TextView) listOf(messages).getAdapter().getView(i, null, listOf(messages))
                    .findViewById(android.R.id.text1)).getText().toString());
        }
        assertTrue(rows.toString(), rows.get(0).startsWith("● ") && rows.get(0).endsWith("办公室会议纪要"));
        assertTrue(rows.toString(), rows.get(1).endsWith("信息中心设备巡检报告") && !rows.get(1).startsWith("● "));
    }

    /** Mail that pushes the stored messages out of the newest fifty fetched leaves them on the device, as the server still has them. */
    @Test
    public void storedMessagesStayWhenNewMailPushesThemOutOfTheFetchedOnes() throws Exception {
        Account account = account("Abc12345");
        MessagingController controller = MessagingController.getInstance(app);
        controller.synchronizeMailboxNow(account, "INBOX", null);
        java.util.Set<String> stored = account.getLocalStore().getFolder("INBOX").getUids();
        assertEquals(3, stored.size());
        for (int i = 0; i < MessagingController.VISIBLE_LIMIT; i++) {
            Transport.getInstance(account).sendMessage("lisi@edu.example.cn", null, java.util.Arrays.asList("zhangsan@edu.example.cn"),
                    null, null, "通知 " + i, "text", null);
        }
        controller.synchronizeMailboxNow(account, "INBOX", null);
        java.util.Set<String> now = account.getLocalStore().getFolder("INBOX").getUids();
        assertTrue(now.toString(), now.containsAll(stored));
        assertEquals(3 + MessagingController.VISIBLE_LIMIT, now.size());
    }

    /** The copy of a sent mail kept in the Sent folder stays when that folder is fetched from the server. */
    @Test
    public void theCopyOfASentMailStaysWhenTheSentFolderIsFetched() throws Exception {
        Account account = account("Abc12345");
        MessagingController controller = MessagingController.getInstance(app);
        boolean[] sent = new boolean[1];
        controller.sendMessage(account, java.util.Arrays.asList("lisi@edu.example.cn"), null, null, "周五教研", "hello", null,
                new MessagingController.Callback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        sent[0] = true;
                    }

                    @Override
                    public void onError(com.welbefen.kit.mail.k9.mail.MessagingException e) {
                        throw new AssertionError(e);
                    }
                });
        await("the mail to be sent", () -> sent[0]);
        controller.synchronizeMailboxNow(account, MessagingController.SENT_FOLDER, null);
        List<String> subjects = new ArrayList<>();
        for (com.welbefen.kit.mail.k9.mail.store.LocalStore.LocalMessage m
                : account.getLocalStore().getFolder(MessagingController.SENT_FOLDER).getMessages()) {
            subjects.add(m.getSubject());
        }
        assertEquals("[周五教研]", subjects.toString());
    }

    /** The inbox fetched by the message list is searched on the device (subject, sender, text ...). */
    @Test
    public void theFetchedMessagesAreSearched() throws Exception {
        Account account = account("Abc12345");
        LocalSearch inbox = new LocalSearch("INBOX");
        inbox.addAccountUuid(account.getUuid());
        inbox.addAllowedFolder("INBOX");
        MessageList.showSearch(app, inbox, false, false);
        MessageList messages = Robolectric.buildActivity(MessageList.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await("the inbox", () -> listOf(messages).getCount() == 3);

        MailSearchActivity.start(messages, account.getUuid(), "INBOX", false);
        MailSearchActivity search = Robolectric.buildActivity(MailSearchActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("期末");
        ListView results = (ListView) search.findViewById(R.id.search_result_list);
        await("the search results", () -> subjects(results.getAdapter()).size() == 1);
        assertEquals("[关于期末考试安排的通知]", subjects(results.getAdapter()).toString());
    }

    /** After a look at the present folder's results, a new search opens the message tapped in its list. */
    @Test
    public void aNewSearchAfterThePresentFolderTabOpensTheTappedMessage() throws Exception {
        Account account = account("Abc12345");
        LocalSearch inbox = new LocalSearch("INBOX");
        inbox.addAccountUuid(account.getUuid());
        inbox.addAllowedFolder("INBOX");
        MessageList.showSearch(app, inbox, false, false);
        MessageList messages = Robolectric.buildActivity(MessageList.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await("the inbox", () -> listOf(messages).getCount() == 3);

        MailSearchActivity.start(messages, account.getUuid(), "INBOX", false);
        MailSearchActivity search = Robolectric.buildActivity(MailSearchActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        ListView results = (ListView) search.findViewById(R.id.search_result_list);
        ((EditText) search.findViewById(R.id.search_input)).setText("期末");
        await("the first results", () -> subjects(results.getAdapter()).size() == 1);
        search.findViewById(R.id.rl_mx_activity_mail_search_tab_folder_present).performClick();
        ((EditText) search.findViewById(R.id.search_input)).setText("会议");
        await("the new results", () -> subjects(results.getAdapter()).equals(java.util.Arrays.asList("办公室会议纪要")));

        results.performItemClick(null, 0, 0);
        MessageReference opened = (MessageReference) shadowOf(search).getNextStartedActivityForResult().intent
                .getSerializableExtra(MailSearchActivity.EXTRA_MESSAGE_REFERENCE);
        assertEquals(((SearchResult) results.getAdapter().getItem(0)).getUid(), opened.uid);
    }

    /** A mail written from a mailto: link is sent through the server's SMTP to the recipient's mailbox. */
    @Test
    public void aMailWrittenFromAMailtoLinkReachesTheRecipient() throws Exception {
        Account account = account("Abc12345");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:lisi@edu.example.cn?subject="
                + Uri.encode("周五教研") + "&body=hello"));
        intent.setClass(app, MessageCompose.class);
        intent.putExtra(MessageCompose.EXTRA_ACCOUNT, account.getUuid());
        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class, intent).setup().get();
        find(compose.getWindow().getDecorView(), v -> v instanceof Button
                && app.getString(R.string.mx_mail_send_action).contentEquals(((Button) v).getText())).performClick();
        await("the mail to be sent", compose::isFinishing);
        List<String> subjects = new ArrayList<>();
        for (MimeMessage m : mail.messagesOf("lisi@edu.example.cn")) {
            subjects.add(m.getSubject());
        }
        assertTrue(subjects.toString(), subjects.contains("周五教研"));
    }

    private static ListView listOf(Activity activity) {
        return (ListView) find(activity.getWindow().getDecorView(), v -> v instanceof ListView);
    }

    private static android.view.View find(android.view.View v, java.util.function.Predicate<android.view.View> wanted) {
        if (wanted.test(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy.toString();
    }

    private static List<String> subjects(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SearchResult) {
                out.add(((SearchResult) adapter.getItem(i)).getSubject());
            }
        }
        return out;
    }
}
