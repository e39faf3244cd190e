package com.welbefen.kit.mail.k9.controller;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MessageSyncListener;
import com.welbefen.kit.R;
import com.welbefen.kit.Transport;
import com.welbefen.kit.api.bean.MailMessage;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.MessageList;
import com.welbefen.kit.mail.k9.mail.MessagingException;
import com.welbefen.kit.mail.k9.mail.store.LocalStore;
import com.welbefen.kit.mail.k9.mail.store.RemoteMailStore;
import com.welbefen.kit.mail.k9.service.MailService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the mail work in the background, one job after the other: fetching a folder from the
 * server into the local store, listing the server's folders, sending mail, and the new-mail
 * notifications. Results come back on the main thread.
 */
public class MessagingController {

    /** How many of the newest messages of a folder are fetched. */
    public static final int VISIBLE_LIMIT = 50;

    public static final String SENT_FOLDER = "Sent";

    /**
     * Result of a background job.
     */
    public interface Callback<T> {
        void onResult(T result);

        void onError(MessagingException e);
    }

    private static MessagingController instance;

    private final Application application;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessagingController(Application application) {
        this.application = application;
    }

    public static synchronized MessagingController getInstance(Application application) {
        if (instance == null) {
            instance = new MessagingController(application);
        }
        return instance;
    }

    private <T> void run(final Callback<T> callback, final Job<T> job) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = job.run();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    });
                } catch (final MessagingException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private interface Job<T> {
        T run() throws MessagingException;
    }

    /**
     * Fetches the newest messages of a server folder into the local folder of that name and drops
     * the local ones the server no longer has (the copies of sent mail, kept on the device alone,
     * stay). The result is the number of messages new on the device.
     */
    public int synchronizeMailboxNow(Account account, String folderName, MessageSyncListener listener) throws MessagingException {
        RemoteMailStore remote = (RemoteMailStore) account.getRemoteStore();
        LocalStore.LocalFolder local = account.getLocalStore().getFolder(folderName);
        local.open(LocalStore.LocalFolder.OPEN_MODE_RW);
        Set<String> before = local.getUids();
        List<LocalStore.MessageData> messages = remote.fetchMessages(folderName, VISIBLE_LIMIT);
        int added = 0;
        Set<String> remoteUids = remote.getUids(folderName);
        for (int i = 0; i < messages.size(); i++) {
            LocalStore.MessageData data = messages.get(i);
            remoteUids.add(data.uid);
            if (!before.contains(data.uid)) {
                added++;
            }
            local.storeMessage(data);
            if (listener != null) {
                listener.onFolderProgress(folderName, i + 1, messages.size());
            }
        }
        List<String> gone = new ArrayList<String>();
        for (String uid : before) {
            if (!remoteUids.contains(uid) && !uid.startsWith("local-")) {
                gone.add(uid);
            }
        }
        local.destroyMessages(gone);
        return added;
    }

    public void synchronizeMailbox(final Account account, final String folderName, final MessageSyncListener listener,
            Callback<Integer> callback) {
        run(callback, new Job<Integer>() {
            @Override
            public Integer run() throws MessagingException {
                return synchronizeMailboxNow(account, folderName, listener);
            }
        });
    }

    /**
     * The server's folder names.
     */
    public void listFolders(final Account account, Callback<List<String>> callback) {
        run(callback, new Job<List<String>>() {
            @Override
            public List<String> run() throws MessagingException {
                return account.getRemoteStore().getFolderNames();
            }
        });
    }

    /**
     * Sends a plain-text mail through the account's outgoing server and keeps a copy in the local
     * Sent folder.
     */
    public void sendMessage(final Account account, final List<String> to, final List<String> cc, final List<String> bcc,
            final String subject, final String text, final List<Transport.Attachment> attachments, Callback<Void> callback) {
        run(callback, new Job<Void>() {
            @Override
            public Void run() throws MessagingException {
                Transport.getInstance(account).sendMessage(account.getEmail(), account.getName(), to, cc, bcc, subject, text,
                        attachments);
                LocalStore.MessageData copy = new LocalStore.MessageData();
                copy.uid = "local-" + System.currentTimeMillis();
                copy.subject = subject;
                copy.date = System.currentTimeMillis();
                copy.internalDate = copy.date;
                copy.senderList = account.getEmail();
                copy.toList = join(to);
                copy.ccList = join(cc);
                copy.bccList = join(bcc);
                copy.textContent = text;
                copy.read = true;
                if (attachments != null) {
                    for (Transport.Attachment attachment : attachments) {
                        copy.attachments.add(new String[]{attachment.name, attachment.mimeType,
                                String.valueOf(attachment.content.length)});
                    }
                }
                account.getLocalStore().getFolder(SENT_FOLDER).storeMessage(copy);
                return null;
            }
        });
    }

    private static String join(List<String> addresses) {
        StringBuilder builder = new StringBuilder();
        if (addresses != null) {
            for (String address : addresses) {
                if (address == null || address.trim().length() == 0) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(address.trim());
            }
        }
        return builder.toString();
    }

    /**
     * Checks the inbox of every account (for the mail service) and tells of new mail.
     */
    public void checkMail(final Context context, final List<Account> accounts) {
        run(null, new Job<Void>() {
            @Override
            public Void run() {
                for (Account account : accounts) {
                    try {
                        int added = synchronizeMailboxNow(account, account.getInitialFolderName(), null);
                        if (added > 0) {
                            notifyNewMail(context, account, added);
                        }
                    } catch (MessagingException e) {
                        if (MXMail.DEBUG) {
                            android.util.Log.w("MXMail", "check of " + account.getUuid() + " failed", e);
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * A notification of new mail in the account's inbox (when the account's notifications are on),
     * and the host app's mail listener is told.
     */
    public void notifyNewMail(Context context, Account account, int count) throws MessagingException {
        if (!account.isNotificationEnabled()) {
            return;
        }
        LocalStore.LocalFolder inbox = account.getLocalStore().getFolder(account.getInitialFolderName());
        List<LocalStore.LocalMessage> messages = inbox.getMessages();
        final MailMessage mailMessage = new MailMessage();
        mailMessage.setAccountUuid(account.getUuid());
        if (!messages.isEmpty()) {
            LocalStore.LocalMessage newest = messages.get(0);
            mailMessage.setSubject(newest.getSubject());
            mailMessage.setFrom(newest.getFrom().length > 0 ? newest.getFrom()[0].toString() : "");
        }
        Intent intent = new Intent(context, MessageList.class);
        intent.putExtra(MessageList.EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(MessageList.EXTRA_FOLDER, account.getInitialFolderName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, account.getUuid().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.mx_mail_notify_icon)
                .setContentTitle(context.getString(R.string.mx_mail_notification_new_messages, count))
                .setContentText(account.getEmail() + (mailMessage.getSubject() != null ? " " + mailMessage.getSubject() : ""))
                .setContentIntent(pending)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(account.getUuid(), MailService.NOTIFICATION_ID, builder.build());
        final Context appContext = context.getApplicationContext();
        post(new Runnable() {
            @Override
            public void run() {
                if (MXKit.getInstance().getMailNotifyListener() != null) {
                    MXKit.getInstance().getMailNotifyListener().onMailNotify(appContext, mailMessage);
                }
            }
        });
    }

    /**
     * Removes the account's new-mail notification.
     */
    public void notifyAccountCancel(Context context, Account account) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(account.getUuid(), MailService.NOTIFICATION_ID);
        }
    }
}
