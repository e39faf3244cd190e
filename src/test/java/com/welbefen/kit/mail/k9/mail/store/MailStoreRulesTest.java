package com.welbefen.kit.mail.k9.mail.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbefen.kit.LocalSearch;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.SqlQueryBuilder;
import com.welbefen.kit.Store;
import com.welbefen.kit.Transport;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.mail.Flag;
import com.welbefen.kit.mail.k9.search.SearchSpecification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MailStoreRulesTest {

    @org.junit.Before
    public void start() {
        com.welbefen.kit.mail.MailFixture.reset();
    }

    @Test
    public void serverSettingsSurviveTheirUri() throws Exception {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put(Store.EXTRA_AUTO_DETECT_NAMESPACE, "true");
        extra.put(Store.EXTRA_PATH_PREFIX, "INBOX.");
        String uri = Store.createStoreUri(new ServerSettings("IMAP", "127.0.0.1", 993,
                ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN, "a@b.cn", "p:w@d/%", null, extra));
        ServerSettings in = Store.decodeStoreUri(uri);
        assertEquals("IMAP", in.type);
        assertEquals(993, in.port);
        assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, in.connectionSecurity);
        assertEquals("a@b.cn", in.username);
        assertEquals("p:w@d/%", in.password);
        assertEquals("INBOX.", in.getExtra().get(Store.EXTRA_PATH_PREFIX));

        // the provider templates from the IM server have no user and no trailing '+'
        ServerSettings template = Store.decodeStoreUri("pop3+tls://mail.b.cn:110");
        assertEquals("POP3", template.type);
        assertEquals(ConnectionSecurity.STARTTLS_REQUIRED, template.connectionSecurity);
        assertNull(template.username);

        ServerSettings out = Transport.decodeTransportUri(Transport.createTransportUri(new ServerSettings("SMTP",
                "127.0.0.1", 25, ConnectionSecurity.NONE, AuthType.PLAIN, "u", "", null)));
        assertEquals(ConnectionSecurity.NONE, out.connectionSecurity);
        assertNull(out.password);
    }

    @Test
    public void storedMessagesAreFoundByAnyOfTheSearchedFields() throws Exception {
        MailAccountManager manager = MailAccountManager.getInstance(RuntimeEnvironment.getApplication());
        Account account = manager.newAccount();
        account.setEmail("me@b.cn");
        account.save(manager);
        LocalStore.LocalFolder inbox = account.getLocalStore().getFolder("INBOX");
        LocalStore.MessageData data = new LocalStore.MessageData();
        data.uid = "7";
        data.subject = "周报";
        data.senderList = "\"张三\" <zs@b.cn>";
        data.toList = "me@b.cn";
        data.textContent = "本周完成了邮件模块";
        data.date = 1000;
        inbox.storeMessage(data);
        inbox.setFlag("7", Flag.SEEN, true);

        LocalStore.LocalMessage message = inbox.getMessage("7");
        assertEquals("张三", message.getFrom()[0].getPersonal());
        assertTrue(message.isSet(Flag.SEEN));

        // the mail search ORs its conditions: a word of the text alone finds the message
        LocalSearch search = new LocalSearch("s");
        search.and(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER, SearchSpecification.Attribute.CONTAINS, "邮件"));
        search.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.MESSAGE_CONTENTS, SearchSpecification.Attribute.CONTAINS, "邮件"));
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        SqlQueryBuilder.buildWhereClause(account, search.getConditions(), where, args);
        String selection = SqlQueryBuilder.addPrefixToSelection(new String[]{"id"}, "messages.", where.toString());
        android.database.Cursor cursor = android.database.sqlite.SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(account.getUuid() + ".db").getPath(), null, 0)
                .rawQuery("SELECT uid FROM messages WHERE " + selection, args.toArray(new String[0]));
        assertTrue(cursor.moveToFirst());
        assertEquals("7", cursor.getString(0));
        cursor.close();
    }
}
