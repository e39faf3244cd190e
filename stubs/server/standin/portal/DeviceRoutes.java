package standin.portal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.Call;
import standin.State;

import static standin.portal.Router.Access.TOKEN;

/**
 * Device safety (DeviceSafeMainActivity, DeviceVerifyPasswordActivity, DeviceAuditPhotoActivity):
 * the corporation's safety configuration, the user's devices and their bind states, the password
 * check before a change (MD5 of password + "ht1234"), binding requests to audit with a photo, and
 * direct state changes. applyType: 1 bind, 2 unbind, 3 pull black, 4 report loss, 5 undo pull
 * black, 6 undo loss; bindStatus: 1 bound, 0 not bound, -1 black, -2 lost.
 */
final class DeviceRoutes {

    /** The salt DeviceVerifyPasswordActivity appends before hashing. */
    static final String SALT = "ht1234";

    private DeviceRoutes() {
    }

    static void register(Router r) {
        r.add("empapi:dcsafeconfig/getDcSafeConfig", TOKEN, DeviceRoutes::getConfig);
        r.add("empapi:dcsafeconfig/savedcsafeconfig", TOKEN, DeviceRoutes::saveConfig);
        r.add("empapi:dcuserdevicebind//findList", TOKEN, DeviceRoutes::list);
        r.add("empapi:dcuserdevicebind/findList", TOKEN, DeviceRoutes::list);
        r.add("empapi:dcsafeconfig/userAuthentication/{login}/{hash}", TOKEN, DeviceRoutes::authenticate);
        r.add("empapi:dcdevicebindapply/saveandit", TOKEN, DeviceRoutes::apply);
        r.add("empapi:dcdevicebindapply/uploadpicture/{applyId}", TOKEN, DeviceRoutes::uploadPicture);
        r.add("empapi:dcuserdevicebind/updatebindstatus", TOKEN, DeviceRoutes::updateState);
    }

    static JSONObject config(Req r) {
        JSONObject all = r.st.object("deviceSafeConfig");
        String corp = r.user().getString("groupCorpId");
        JSONObject c = all.getJSONObject(corp);
        if (c == null) {
            c = all.getJSONObject("default");
        }
        return c;
    }

    static void getConfig(Req r) throws Exception {
        JSONObject c = config(r);
        if (c == null) {
            r.empFail(404, "未配置设备安全策略");
            return;
        }
        JSONObject result = EduRoutes.visible(c);
        // the user's own choice of "only bound devices may sign in"
        JSONObject mine = r.st.object("deviceUserConfig").getJSONObject(r.session.userId);
        if (mine != null) {
            result.putAll(mine);
        }
        r.emp(result);
    }

    /** The user may change what his level allows: loginVerifyDevice and userBindingDeviceLimit. */
    static void saveConfig(Req r) throws Exception {
        JSONObject c = config(r);
        if (c == null) {
            r.empFail(404, "未配置设备安全策略");
            return;
        }
        int level = c.getIntValue("defineLevel");
        if (level == 1 || level == 2 || (level == 3 && c.getIntValue("vipFlag") != 1)) {
            r.empFail(403, "当前安全级别不允许修改");
            return;
        }
        int limit = r.intArg("userBindingDeviceLimit", c.getIntValue("userBindingDeviceLimit"));
        if (limit < 0 || (limit > 10 && limit != 999)) {
            r.empFail(400, "绑定数量无效");
            return;
        }
        r.st.object("deviceUserConfig").put(r.session.userId, JsonUtils.of("loginVerifyDevice", r.intArg("loginVerifyDevice", 0),
                "userBindingDeviceLimit", limit));
        r.call.json(JsonUtils.of("code", 200, "message", "保存成功"));
    }

    static JSONArray devices(Req r) {
        return r.st.userList("devices", r.session.userId);
    }

    static void list(Req r) throws Exception {
        r.emp(JsonUtils.of("dcUserDeviceBindList", devices(r)));
    }

    static void authenticate(Req r) throws Exception {
        JSONObject account = r.user();
        if (!account.getString("loginName").equals(r.param("login"))) {
            r.empFail(403, "用户不匹配");
            return;
        }
        if (!md5(account.getString("password") + SALT).equalsIgnoreCase(r.param("hash"))) {
            r.empFail(500, "密码错误");
            return;
        }
        r.call.json(JsonUtils.of("code", 200, "message", "验证通过"));
    }

    static JSONObject device(Req r, String deviceId, String deviceSn) {
        for (JSONObject d : JsonUtils.objects(devices(r))) {
            if ((deviceId != null && deviceId.equals(d.getString("deviceId"))) || (deviceSn != null && deviceSn.equals(d.getString("deviceSn")))) {
                return d;
            }
        }
        return null;
    }

    /** A request to audit (needAudit 1): kept with a new applyId, the device waits for the audit. */
    static void apply(Req r) throws Exception {
        int type = r.intArg("applyType", 0);
        if (type < 1 || type > 6) {
            r.empFail(400, "申请类型无效");
            return;
        }
        JSONObject d = device(r, r.arg("deviceId"), r.arg("deviceSn"));
        if (d == null) {
            r.empFail(404, "设备不存在");
            return;
        }
        String applyId = String.valueOf(r.st.newId());
        d.put("applyId", applyId);
        d.put("applyType", String.valueOf(type));
        d.put("auditStatus", "0");
        d.put("auditStatusStr", "待审核");
        d.put("needAudit", "1");
        d.put("updateTime", State.now());
        r.call.json(JsonUtils.of("code", 200, "message", "申请已提交", "result", applyId));
    }

    /** The photo of an audit request (multipart part "uploadFile"); answers the picture's id. */
    static void uploadPicture(Req r) throws Exception {
        Map<String, Call.Part> parts = r.call.parts();
        Call.Part file = parts.get("uploadFile");
        if (file == null) {
            file = parts.get("file");
        }
        if (file == null || file.data.length == 0) {
            r.empFail(400, "请上传照片");
            return;
        }
        for (JSONObject d : JsonUtils.objects(devices(r))) {
            if (r.param("applyId").equals(d.getString("applyId"))) {
                String pictureId = "P" + r.st.newId();
                d.put("pictureId", pictureId);
                r.st.object("uploads").put(pictureId, JsonUtils.of("name", file.fileName, "size", file.data.length, "userId", r.session.userId));
                r.call.json(JsonUtils.of("code", 200, "message", "上传成功", "result", pictureId));
                return;
            }
        }
        r.empFail(404, "申请不存在");
    }

    /** A change without audit: the device takes the bind state of the apply type. */
    static void updateState(Req r) throws Exception {
        int type = r.intArg("applyType", 0);
        int status;
        switch (type) {
            case 1:
                status = 1;
                break;
            case 2:
            case 5:
            case 6:
                status = 0;
                break;
            case 3:
                status = -1;
                break;
            case 4:
                status = -2;
                break;
            default:
                r.empFail(400, "申请类型无效");
                return;
        }
        JSONObject d = device(r, r.arg("deviceId"), r.arg("deviceSn"));
        if (d == null) {
            if (type != 1) {
                r.empFail(404, "设备不存在");
                return;
            }
            d = JsonUtils.of("deviceId", "D" + r.st.newId(), "deviceSn", r.arg("deviceSn"), "deviceName", r.call.header("phone-model"),
                    "deviceModel", r.call.header("phone-model"), "deviceType", "1", "userId", r.session.userId,
                    "loginName", r.user().getString("loginName"), "groupCorpId", r.user().getString("groupCorpId"),
                    "createTime", State.now(), "statusFlag", 1);
            devices(r).add(d);
        }
        if (status == 1) {
            JSONObject c = config(r);
            int limit = c == null ? 999 : c.getIntValue("userBindingDeviceLimit");
            JSONObject mine = r.st.object("deviceUserConfig").getJSONObject(r.session.userId);
            if (mine != null) {
                limit = mine.getIntValue("userBindingDeviceLimit");
            }
            int bound = 0;
            for (JSONObject o : JsonUtils.objects(devices(r))) {
                if (o != d && o.getIntValue("bindStatus") == 1) {
                    bound++;
                }
            }
            if (limit != 999 && bound >= limit) {
                r.empFail(500, "绑定设备数已达上限");
                return;
            }
        }
        d.put("bindStatus", status);
        d.put("applyType", String.valueOf(type));
        d.put("needAudit", "0");
        d.put("updateTime", State.now());
        r.call.json(JsonUtils.of("code", 200, "message", "操作成功"));
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
