package com.welbefen.kit.mail.k9.mail.store;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Transport;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;
import jakarta.mail.util.ByteArrayDataSource;

/**
 * The outgoing server of an account over SMTP, through the jakarta.mail provider.
 */
public class SmtpTransport extends Transport {

    private static final int TIMEOUT_MS = 30000;

    private final ServerSettings settings;
    private final Account account;

    public SmtpTransport(ServerSettings settings, Account account) {
        this.settings = settings;
        this.account = account;
    }

    String protocol() {
        return settings.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? "smtps" : "smtp";
    }

    Session session() {
        String protocol = protocol();
        Properties props = new Properties();
        props.put("mail." + protocol + ".connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put("mail." + protocol + ".timeout", String.valueOf(TIMEOUT_MS));
        props.put("mail." + protocol + ".auth", String.valueOf(settings.username != null));
        if (account != null) {
            props.put("mail." + protocol + ".ssl.socketFactory", MailAccountManager.getInstance(MXMail.app).getSocketFactory(
                    account.getUuid(), CheckDirection.OUTGOING, settings.host, settings.port));
        }
        if (settings.connectionSecurity == ConnectionSecurity.STARTTLS_REQUIRED) {
            props.put("mail." + protocol + ".starttls.enable", "true");
            props.put("mail." + protocol + ".starttls.required", "true");
        }
        return Session.getInstance(props);
    }

    private jakarta.mail.Transport connect(Session session) throws jakarta.mail.MessagingException {
        jakarta.mail.Transport transport = session.getTransport(protocol());
        transport.connect(settings.host, settings.port, settings.username, settings.password);
        return transport;
    }

    @Override
    public void checkSettings() throws MessagingException {
        try {
            connect(session()).close();
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    @Override
    public void sendMessage(String from, String fromName, List<String> to, List<String> cc, List<String> bcc,
            String subject, String text, List<Attachment> attachments) throws MessagingException {
        Session session = session();
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(fromName == null ? new InternetAddress(from) : new InternetAddress(from, fromName, "UTF-8"));
            addRecipients(message, Message.RecipientType.TO, to);
            addRecipients(message, Message.RecipientType.CC, cc);
            addRecipients(message, Message.RecipientType.BCC, bcc);
            message.setSubject(subject, "UTF-8");
            if (attachments == null || attachments.isEmpty()) {
                message.setText(text == null ? "" : text, "UTF-8");
            } else {
                MimeMultipart multipart = new MimeMultipart();
                MimeBodyPart body = new MimeBodyPart();
                body.setText(text == null ? "" : text, "UTF-8");
                multipart.addBodyPart(body);
                for (Attachment attachment : attachments) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment.content,
                            attachment.mimeType == null ? "application/octet-stream" : attachment.mimeType)));
                    part.setFileName(MimeUtility.encodeText(attachment.name, "UTF-8", null));
                    part.setDisposition(Part.ATTACHMENT);
                    multipart.addBodyPart(part);
                }
                message.setContent(multipart);
            }
            message.setSentDate(new Date());
            message.saveChanges();
            jakarta.mail.Transport transport = connect(session);
            try {
                transport.sendMessage(message, message.getAllRecipients());
            } finally {
                transport.close();
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    private static void addRecipients(MimeMessage message, Message.RecipientType type, List<String> addresses)
            throws jakarta.mail.MessagingException {
        if (addresses == null) {
            return;
        }
        for (String address : addresses) {
            if (address != null && address.trim().length() > 0) {
                message.addRecipients(type, InternetAddress.parse(address.trim()));
            }
        }
    }
}
