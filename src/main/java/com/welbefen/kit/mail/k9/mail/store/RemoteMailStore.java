package com.welbefen.kit.mail.k9.mail.store;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.MailAddress;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Store;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import jakarta.mail.Address;
import jakarta.mail.BodyPart;
import jakarta.mail.FetchProfile;
import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Header;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeUtility;

/**
 * The incoming server of an account over IMAP or POP3, through the jakarta.mail providers.
 */
public class RemoteMailStore extends Store {

    private static final int TIMEOUT_MS = 30000;

    private final ServerSettings settings;
    private final Account account;

    public RemoteMailStore(ServerSettings settings, Account account) {
        this.settings = settings;
        this.account = account;
    }

    String protocol() {
        String base = "IMAP".equals(settings.type) ? "imap" : "pop3";
        return settings.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? base + "s" : base;
    }

    Session session() {
        String protocol = protocol();
        Properties props = new Properties();
        props.put("mail." + protocol + ".connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put("mail." + protocol + ".timeout", String.valueOf(TIMEOUT_MS));
        if (settings.connectionSecurity == ConnectionSecurity.STARTTLS_REQUIRED) {
            props.put("mail." + protocol + ".starttls.enable", "true");
            props.put("mail." + protocol + ".starttls.required", "true");
        }
        if (account != null) {
            props.put("mail." + protocol + ".ssl.socketFactory", MailAccountManager.getInstance(MXMail.app).getSocketFactory(
                    account.getUuid(), CheckDirection.INCOMING, settings.host, settings.port));
        }
        if (protocol.startsWith("imap") && account != null) {
            props.put("mail." + protocol + ".compress.enable", String.valueOf(account.useCompression("WIFI")));
        }
        return Session.getInstance(props);
    }

    jakarta.mail.Store connect() throws MessagingException {
        try {
            jakarta.mail.Store store = session().getStore(protocol());
            store.connect(settings.host, settings.port, settings.username, settings.password);
            return store;
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    private static void close(jakarta.mail.Store store) {
        try {
            store.close();
        } catch (jakarta.mail.MessagingException ignored) {
            // closing only
        }
    }

    @Override
    public void checkSettings() throws MessagingException {
        jakarta.mail.Store store = connect();
        try {
            store.getDefaultFolder();
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            close(store);
        }
    }

    @Override
    public boolean isPushCapable() {
        return "IMAP".equals(settings.type);
    }

    @Override
    public List<String> getFolderNames() throws MessagingException {
        jakarta.mail.Store store = connect();
        try {
            List<String> names = new ArrayList<String>();
            if (protocol().startsWith("pop3")) {
                names.add(Account.INBOX);
                return names;
            }
            for (Folder folder : store.getDefaultFolder().list("*")) {
                if ((folder.getType() & Folder.HOLDS_MESSAGES) != 0) {
                    names.add(folder.getFullName());
                }
            }
            return names;
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            close(store);
        }
    }

    /**
     * The newest messages (at most limit) of a server folder, ready to store.
     */
    public List<LocalStore.MessageData> fetchMessages(String folderName, int limit) throws MessagingException {
        jakarta.mail.Store store = connect();
        try {
            Folder folder = store.getFolder(folderName);
            folder.open(Folder.READ_ONLY);
            try {
                int count = folder.getMessageCount();
                List<LocalStore.MessageData> result = new ArrayList<LocalStore.MessageData>();
                if (count == 0) {
                    return result;
                }
                int start = Math.max(1, count - limit + 1);
                Message[] messages = folder.getMessages(start, count);
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.FLAGS);
                profile.add(UIDFolder.FetchProfileItem.UID);
                folder.fetch(messages, profile);
                for (Message message : messages) {
                    result.add(toData(folder, message));
                }
                return result;
            } finally {
                folder.close(false);
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } catch (IOException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            close(store);
        }
    }

    /**
     * The uids of all messages of a server folder.
     */
    public Set<String> getUids(String folderName) throws MessagingException {
        jakarta.mail.Store store = connect();
        try {
            Folder folder = store.getFolder(folderName);
            folder.open(Folder.READ_ONLY);
            try {
                Message[] messages = folder.getMessages();
                FetchProfile profile = new FetchProfile();
                profile.add(UIDFolder.FetchProfileItem.UID);
                folder.fetch(messages, profile);
                Set<String> uids = new HashSet<String>();
                for (Message message : messages) {
                    uids.add(uidOf(folder, message));
                }
                return uids;
            } finally {
                folder.close(false);
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            close(store);
        }
    }

    static String uidOf(Folder folder, Message message) throws jakarta.mail.MessagingException {
        if (folder instanceof UIDFolder) {
            return String.valueOf(((UIDFolder) folder).getUID(message));
        }
        try {
            Object uid = folder.getClass().getMethod("getUID", Message.class).invoke(folder, message);
            if (uid != null) {
                return uid.toString();
            }
        } catch (ReflectiveOperationException ignored) {
            // the provider has no uids: fall back to the message number
        }
        return String.valueOf(message.getMessageNumber());
    }

    static String addresses(Address[] addresses) {
        if (addresses == null) {
            return "";
        }
        MailAddress[] list = new MailAddress[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            if (addresses[i] instanceof InternetAddress) {
                InternetAddress address = (InternetAddress) addresses[i];
                list[i] = new MailAddress(address.getAddress(), address.getPersonal());
            } else {
                list[i] = new MailAddress(addresses[i].toString());
            }
        }
        return MailAddress.pack(list);
    }

    static LocalStore.MessageData toData(Folder folder, Message message) throws jakarta.mail.MessagingException, IOException {
        LocalStore.MessageData data = new LocalStore.MessageData();
        data.uid = uidOf(folder, message);
        data.subject = message.getSubject();
        data.date = message.getSentDate() != null ? message.getSentDate().getTime()
                : (message.getReceivedDate() != null ? message.getReceivedDate().getTime() : System.currentTimeMillis());
        data.internalDate = message.getReceivedDate() != null ? message.getReceivedDate().getTime() : data.date;
        data.senderList = addresses(message.getFrom());
        data.toList = addresses(message.getRecipients(Message.RecipientType.TO));
        data.ccList = addresses(message.getRecipients(Message.RecipientType.CC));
        data.bccList = addresses(message.getRecipients(Message.RecipientType.BCC));
        data.replyToList = addresses(message.getReplyTo());
        Flags flags = message.getFlags();
        data.read = flags.contains(Flags.Flag.SEEN);
        data.flagged = flags.contains(Flags.Flag.FLAGGED);
        data.answered = flags.contains(Flags.Flag.ANSWERED);
        data.forwarded = flags.contains("$Forwarded");
        String[] ids = message.getHeader("Message-ID");
        data.messageId = ids != null && ids.length > 0 ? ids[0] : null;
        Enumeration<Header> headers = message.getAllHeaders();
        while (headers.hasMoreElements()) {
            Header header = headers.nextElement();
            data.headers.add(new String[]{header.getName(), header.getValue()});
        }
        StringBuilder text = new StringBuilder();
        StringBuilder html = new StringBuilder();
        collect(message, text, html, data.attachments);
        data.textContent = text.length() > 0 ? text.toString() : html.toString().replaceAll("<[^>]*>", " ");
        data.htmlContent = html.length() > 0 ? html.toString() : null;
        return data;
    }

    private static void collect(Part part, StringBuilder text, StringBuilder html, List<String[]> attachments)
            throws jakarta.mail.MessagingException, IOException {
        String disposition = part.getDisposition();
        if (part.getFileName() != null || Part.ATTACHMENT.equalsIgnoreCase(disposition)) {
            String name = part.getFileName() == null ? "" : MimeUtility.decodeText(part.getFileName());
            attachments.add(new String[]{name, part.getContentType(), String.valueOf(Math.max(0, part.getSize()))});
            return;
        }
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                BodyPart body = multipart.getBodyPart(i);
                collect(body, text, html, attachments);
            }
        } else if (part.isMimeType("text/plain")) {
            text.append(String.valueOf(part.getContent()));
        } else if (part.isMimeType("text/html")) {
            html.append(String.valueOf(part.getContent()));
        }
    }
}
