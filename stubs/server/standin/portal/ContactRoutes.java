package standin.portal;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import static standin.portal.Router.Access.TOKEN;

/**
 * The address book's calls: follow and unfollow a person (org_user_contact rows of the user, which
 * the next sync delivers) and the user's profile changes (his org_user row: the fields td_user
 * lets him edit, and a new avatar). Replies are mobile-data replies.
 */
final class ContactRoutes {

    /** Profile fields a user may always change besides those td_user marks editable. */
    static final List<String> ALWAYS = Arrays.asList("efs1", "pic_path", "head_type");

    private ContactRoutes() {
    }

    static void register(Router r) {
        r.add("java:orgusercontactcontroller/save", TOKEN, ContactRoutes::follow);
        r.add("java:orgusercontactcontroller/delete", TOKEN, ContactRoutes::unfollow);
        r.add("java:restapi/orguser/update", TOKEN, ContactRoutes::updateProfile);
    }

    static JSONObject contactRow(Req r, String contact) {
        for (JSONObject row : JsonUtils.objects(r.st.table("org_user_contact"))) {
            if (r.session.userId.equals(row.getString("user_id")) && contact.equals(row.getString("contact_id"))) {
                return row;
            }
        }
        return null;
    }

    static void follow(Req r) throws Exception {
        String contact = r.arg("cUserId");
        if (contact == null || r.st.row("org_user", "user_id", contact) == null) {
            r.mobileFail("联系人不存在");
            return;
        }
        if (contact.equals(r.session.userId)) {
            r.mobileFail("不能关注自己");
            return;
        }
        JSONObject row = contactRow(r, contact);
        if (row != null && row.getIntValue("status_flag") > 0) {
            r.mobileFail("已关注该联系人");
            return;
        }
        if (row == null) {
            row = JsonUtils.of("user_id", r.session.userId, "contact_id", contact, "group_corp_id", r.user().getString("groupCorpId"), "status_flag", 1);
            r.st.table("org_user_contact").add(row);
        }
        row.put("status_flag", 1);
        r.st.touch("org_user_contact");
        r.mobile("");
    }

    static void unfollow(Req r) throws Exception {
        String contact = r.arg("cUserId");
        JSONObject row = contact == null ? null : contactRow(r, contact);
        if (row == null || row.getIntValue("status_flag") <= 0) {
            r.mobileFail("未关注该联系人");
            return;
        }
        row.put("status_flag", -1);
        r.st.touch("org_user_contact");
        r.mobile("");
    }

    /**
     * OrgUser of the signed-in user: the changed fields that he may edit are checked, then written
     * into his row; a changed field that td_user keeps from him is refused. A new avatar (efs1, the
     * picture as Base64) is kept and is the picture the address book shows from then on, whatever
     * old pic_path comes with it.
     */
    static void updateProfile(Req r) throws Exception {
        JSONObject body = r.json();
        String id = JsonUtils.str(body, "user_id");
        if (!r.session.userId.equals(id)) {
            r.mobileFail("只能修改本人的资料");
            return;
        }
        JSONObject row = r.st.row("org_user", "user_id", id);
        if (row == null) {
            r.mobileFail("用户不存在");
            return;
        }
        JSONObject changes = new JSONObject(true);
        for (String column : body.keySet()) {
            String value = body.getString(column);
            if (!row.containsKey(column) || column.equals("user_id") || column.equals("login_name")
                    || value == null || value.equals(row.getString(column))) {
                continue;
            }
            JSONObject td = r.st.row("td_user", "field_name", column);
            if (!ALWAYS.contains(column) && td != null && td.getIntValue("enabled_edit") != 1) {
                r.mobileFail(td.getString("dis_label") + "不允许修改");
                return;
            }
            if (column.equals("mobile_phone") && !value.matches("1\\d{10}")) {
                r.mobileFail("手机号格式不正确");
                return;
            }
            if (column.equals("email") && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                r.mobileFail("邮箱格式不正确");
                return;
            }
            if (ALWAYS.contains(column) || td != null) {
                changes.put(column, value);
            }
        }
        if (changes.containsKey("efs1")) {
            byte[] picture;
            try {
                picture = java.util.Base64.getMimeDecoder().decode(changes.getString("efs1"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                r.mobileFail("头像图片无效");
                return;
            }
            String name = "avatar_" + id + "_" + r.st.newId() + ".png";
            r.st.pictures.put(name, picture);
            changes.put("efs1", name);
            changes.put("pic_path", r.st.shared.baseUrl() + "/java/filecontroller/picture/" + name);
        }
        if (!changes.isEmpty()) {
            row.putAll(changes);
            row.put("update_time", standin.State.now());
            r.st.touch("org_user");
            JSONObject account = r.user();
            if (account != null && row.getString("mobile_phone") != null) {
                account.put("mobile", row.getString("mobile_phone"));
            }
        }
        r.mobile("");
    }
}
