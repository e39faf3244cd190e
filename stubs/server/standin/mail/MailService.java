package standin.mail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Flags;
import jakarta.mail.internet.MimeMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.Call;
import standin.State;
import standin.StandInService;

/**
 * The mail server of the kit's mail screens: GreenMail (IMAP and SMTP, no TLS) on this machine,
 * with a mailbox for every shared account that has an "email" (login: the part before the @, as
 * the kit's provider settings sign in; password: the account's), the folders and messages of the
 * data file's "mail" section. The ports are those of the section (the IM server's provider
 * settings name the same), or free ones when they are taken (another run on this machine); the
 * IM server then names the ports of {@link #running()}.
 */
public final class MailService implements StandInService {

    private static volatile MailService running;

    private GreenMail mail;
    private String host = "127.0.0.1";

    /** The mail server of this JVM's stand-in program, null before it started. */
    public static MailService running() {
        return running;
    }

    @Override
    public List<String> prefixes() {
        return Collections.emptyList();
    }

    @Override
    public void handle(Call call) throws Exception {
        call.notFound();
    }

    @Override
    public synchronized void load(State state) throws Exception {
        JSONObject section = state.section("mail");
        if (mail == null) {
            host = section.getString("host") == null ? "127.0.0.1" : section.getString("host");
            mail = start(section.getIntValue("smtpPort"), section.getIntValue("imapPort"));
            running = this;
        }
        // back to the data file: no messages, no mailboxes, then the file's
        mail.purgeEmailFromAllMailboxes();
        for (GreenMailUser u : new ArrayList<>(mail.getUserManager().listUser())) {
            mail.getUserManager().deleteUser(u);
        }
        for (Object o : state.accounts()) {
            JSONObject a = (JSONObject) o;
            String email = a.getString("email");
            if (email != null && email.contains("@")) {
                GreenMailUser user = mail.setUser(email, email.substring(0, email.indexOf('@')), a.getString("password"));
                JSONArray folders = section.getJSONArray("folders");
                for (int i = 0; folders != null && i < folders.size(); i++) {
                    mail.getManagers().getImapHostManager().createMailbox(user, folders.getString(i));
                }
            }
        }
        JSONArray messages = section.getJSONArray("messages");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; messages != null && i < messages.size(); i++) {
            JSONObject m = messages.getJSONObject(i);
            GreenMailUser user = mail.getUserManager().getUserByEmail(m.getString("to"));
            if (user == null) {
                continue;
            }
            MimeMessage message = GreenMailUtil.createTextEmail(m.getString("to"), m.getString("from"),
                    m.getString("subject"), m.getString("text"), mail.getSmtp().getServerSetup());
            Date date = m.getString("date") == null ? new Date() : format.parse(m.getString("date"));
            message.setSentDate(date);
            String folder = m.getString("folder") == null ? "INBOX" : m.getString("folder");
            MailFolder box = mail.getManagers().getImapHostManager().getFolder(user, folder);
            Flags flags = new Flags();
            if (m.getBooleanValue("seen")) {
                flags.add(Flags.Flag.SEEN);
            }
            box.appendMessage(message, flags, date);
        }
    }

    /** IMAP and SMTP on the section's ports, or on free ones when those are taken. */
    private GreenMail start(int smtpPort, int imapPort) {
        try {
            return started(smtpPort, imapPort);
        } catch (RuntimeException taken) {
            System.out.println("stand-in mail: ports " + smtpPort + "/" + imapPort + " taken (" + taken.getMessage() + "), using free ones");
            return started(0, 0);
        }
    }

    private GreenMail started(int smtpPort, int imapPort) {
        GreenMail g = new GreenMail(new ServerSetup[]{
                new ServerSetup(smtpPort, host, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(imapPort, host, ServerSetup.PROTOCOL_IMAP)});
        try {
            g.start();
        } catch (RuntimeException e) {
            g.stop();
            throw e;
        }
        System.out.println("stand-in mail: SMTP " + host + ":" + g.getSmtp().getPort() + ", IMAP " + host + ":" + g.getImap().getPort());
        return g;
    }

    public String host() {
        return host;
    }

    public synchronized int imapPort() {
        return mail.getImap().getPort();
    }

    public synchronized int smtpPort() {
        return mail.getSmtp().getPort();
    }

    /** The messages the server holds now for this address (sent to it, or stored in its folders). */
    public synchronized List<MimeMessage> messagesOf(String email) {
        List<MimeMessage> out = new ArrayList<>();
        GreenMailUser user = mail.getUserManager().getUserByEmail(email);
        if (user == null) {
            return out;
        }
        try {
            for (MailFolder f : mail.getManagers().getImapHostManager().listMailboxes(user, "*")) {
                f.getMessages().forEach(m -> out.add(m.getMimeMessage()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public synchronized void stop() {
        if (mail != null) {
            mail.stop();
            mail = null;
            if (running == this) {
                running = null;
            }
        }
    }
}
