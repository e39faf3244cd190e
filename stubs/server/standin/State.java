package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the services start from: the data file (a JSON object with one member per service, e.g.
 * "portal", plus the "accounts" all services share), read again on every reset, and the address
 * the server answers at (written ${server} in the file's texts). The shared accounts are one mutable list: a password changed through one
 * service is the password of the others too.
 */
public final class State {

    private final File dataFile;
    private final String baseUrl;
    private JSONObject data;
    private JSONArray accounts;

    State(File dataFile, String baseUrl) throws IOException {
        this.dataFile = dataFile;
        this.baseUrl = baseUrl;
        reload();
    }

    void reload() throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        // addresses of this server (pictures, downloads, web pages) are written ${server} in the file
        text = text.replace("${server}", baseUrl);
        // dates of things that happen today (a day's schedule) are written ${today} (yyyy-MM-dd)
        text = text.replace("${today}", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        data = JSON.parseObject(text, Feature.OrderedField);
        accounts = data.getJSONArray("accounts");
        if (accounts == null) {
            accounts = new JSONArray();
        }
    }

    /** The data file. */
    public File dataFile() {
        return dataFile;
    }

    /** The server's address without a trailing slash, e.g. http://127.0.0.1:8765. */
    public String baseUrl() {
        return baseUrl;
    }

    /** A fresh copy of one service's part of the data file (an empty object if it has none). */
    public JSONObject section(String name) {
        JSONObject section = data.getJSONObject(name);
        if (section == null) {
            return new JSONObject(true);
        }
        return JSON.parseObject(section.toJSONString(), Feature.OrderedField);
    }

    /** The accounts every service shares (loginName, password, userName, mobile ...). */
    public synchronized JSONArray accounts() {
        return accounts;
    }

    /** The shared account with this login name (or mobile number), null if none. */
    public synchronized JSONObject account(String loginNameOrMobile) {
        if (loginNameOrMobile == null) {
            return null;
        }
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (loginNameOrMobile.equals(a.getString("loginName")) || loginNameOrMobile.equals(a.getString("mobile"))) {
                return a;
            }
        }
        return null;
    }

    /** The shared account with this portal user id, null if none. */
    public synchronized JSONObject accountById(String userId) {
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (userId != null && userId.equals(a.getString("userId"))) {
                return a;
            }
        }
        return null;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the clients read times in. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
