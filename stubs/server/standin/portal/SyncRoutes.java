package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import standin.State;

import static standin.portal.Router.Access.OPEN;
import static standin.portal.Router.Access.TOKEN;

/**
 * The address-book sync (BookService): syncdatacontroller/getSyncData answers the address of a
 * zip made for the user, which the app downloads (DownLoaderTask), unpacks with the password
 * MD5(login name) (FileThread, CompressUtil) and loads into its database (ReadFile). The zip holds
 * one UTF-8 text file in ReadFile's format: "SYNCTIME\t<time>", then per table a block
 * "TABLE\t<name>\t1", a line of column names and one line per row (tab-separated; \t \n \r \\
 * escaped, \N for NULL), blocks separated by an empty line.
 * <p>
 * A table goes into the file when it changed since the request's lastSyncTime (every table on
 * the first sync): the portals, apps, menus, versions and settings of the user's corporation and
 * portals, the organisation and its people, and the user's own rows (app-centre layout, portal
 * style, followed people). Columns whose name starts with "_" are the server's own and stay out.
 */
final class SyncRoutes {

    /** Tables the sync delivers as the data file holds them. */
    static final List<String> COMMON = Arrays.asList("emp_portal", "emp_corp_portal", "app_info", "portal_app",
            "apc_app_appgroup", "app_version", "app_version_config", "appclient_version", "portal_left_menu",
            "portal_tab", "portal_righttop_menu", "portal_tab_menu", "fs_picture", "cm_param_groupcorp",
            "org_org_tree", "org_user", "org_user_org", "td_user", "org_userfield", "txl_org", "txl_user",
            "vd_tab_define");
    /** Tables of which each user gets the rows with his user_id (or server-only _user_id). */
    static final List<String> PER_USER = Arrays.asList("user_apc_portal_app", "apc_userdefine_portal", "org_user_contact");

    /** Zips made for downloads, by file name. */
    private static final Map<String, byte[]> FILES = new HashMap<>();

    private SyncRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:syncdatacontroller/getSyncData", TOKEN, SyncRoutes::getSyncData);
        r.add("base:GetMobileData/GetSyncData", TOKEN, SyncRoutes::mobileSyncData);
        r.add("empapi:syncdatacontroller/file/{name}", OPEN, SyncRoutes::download);
    }

    static void getSyncData(Req r) throws Exception {
        String url = makeZip(r, r.arg("lastSyncTime"));
        r.emp(url);
    }

    /** The mobile-data form of the sync request (LoginModel): Result is the zip's address. */
    static void mobileSyncData(Req r) throws Exception {
        r.mobile(makeZip(r, r.arg("lastSyncTime", "LastSyncTime")));
    }

    static void download(Req r) throws Exception {
        byte[] zip;
        synchronized (FILES) {
            zip = FILES.get(r.param("name"));
        }
        if (zip == null) {
            r.call.status(404, "no such file");
            return;
        }
        r.call.bytes("application/zip", zip);
    }

    private static String makeZip(Req r, String lastSyncTime) throws Exception {
        JSONObject account = r.user();
        String text = syncText(r.st, account, lastSyncTime);
        synchronized (FILES) {
            // numbered over resets too: the app keeps a downloaded file of the same name and size
            String name = "sync_" + account.getString("userId") + "_" + (FILES.size() + 1) + ".zip";
            FILES.put(name, zip(name.replace(".zip", ".txt"), text.getBytes(StandardCharsets.UTF_8), md5(account.getString("loginName"))));
            return r.st.shared.baseUrl() + "/empapi/syncdatacontroller/file/" + name;
        }
    }

    /** The portals of the user's corporation (emp_portal joined with emp_corp_portal), default first. */
    static List<JSONObject> portalsOf(PortalState st, JSONObject account) {
        Set<String> ids = new HashSet<>();
        String corp = account.getString("corpId");
        for (JSONObject cp : JsonUtils.objects(st.table("emp_corp_portal"))) {
            if (cp.getIntValue("status_flag") > 0 && (corp == null || corp.equals(cp.getString("corp_id")))) {
                ids.add(cp.getString("portal_id"));
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : JsonUtils.objects(st.table("emp_portal"))) {
            if (p.getIntValue("status_flag") > 0 && ids.contains(p.getString("portal_id"))) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("is_default"))
                .thenComparingInt(p -> p.getIntValue("display_order")));
        return out;
    }

    /** The text file of a sync for this user since lastSyncTime ("yyyy-MM-dd HH:mm:ss"). */
    static String syncText(PortalState st, JSONObject account, String lastSyncTime) {
        long since = 0;
        try {
            since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastSyncTime).getTime();
        } catch (Exception e) {
            since = 0;
        }
        // times are sent at second precision: a change in the second of the last sync counts
        since -= 1000;
        StringBuilder sb = new StringBuilder();
        sb.append("SYNCTIME\t").append(State.now()).append('\n');
        for (String table : COMMON) {
            if (st.changedAt(table) >= since && st.tableNames().contains(table)) {
                block(sb, table, st.table(table), null, null);
            }
        }
        for (String table : PER_USER) {
            if (st.changedAt(table) >= since) {
                block(sb, table, st.table(table), "user_id", account.getString("userId"));
            }
        }
        return sb.toString();
    }

    private static void block(StringBuilder sb, String table, JSONArray rows, String column, String value) {
        List<JSONObject> chosen = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        for (JSONObject row : JsonUtils.objects(rows)) {
            String owner = row.containsKey("_" + column) ? row.getString("_" + column) : row.getString(column);
            if (column != null && !String.valueOf(value).equals(owner)) {
                continue;
            }
            chosen.add(row);
            for (String c : row.keySet()) {
                if (!c.startsWith("_") && !columns.contains(c)) {
                    columns.add(c);
                }
            }
        }
        if (chosen.isEmpty()) {
            return;
        }
        sb.append('\n').append("TABLE\t").append(table).append("\t1\n");
        sb.append(String.join("\t", columns)).append('\n');
        for (JSONObject row : chosen) {
            for (int i = 0; i < columns.size(); i++) {
                if (i > 0) {
                    sb.append('\t');
                }
                Object v = row.get(columns.get(i));
                sb.append(v == null ? "\\N" : escape(String.valueOf(v)));
            }
            sb.append('\n');
        }
    }

    private static String escape(String v) {
        StringBuilder sb = new StringBuilder(v.length());
        for (char c : v.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A zip (standard zip encryption) of one file. */
    static byte[] zip(String entryName, byte[] content, String password) throws Exception {
        File dir = Files.createTempDirectory("standin-sync").toFile();
        File file = new File(dir, "sync.zip");
        try {
            ZipFile zip = new ZipFile(file);
            zip.setFileNameCharset("UTF-8");
            ZipParameters p = new ZipParameters();
            p.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            p.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            p.setEncryptFiles(true);
            p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            p.setPassword(password);
            p.setFileNameInZip(entryName);
            p.setSourceExternalStream(true);
            zip.addStream(new ByteArrayInputStream(content), p);
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
            dir.delete();
        }
    }

    /** MD5 of the UTF-8 text as 32 lower-case hex digits (the app's MD5FileNameGenerator). */
    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
