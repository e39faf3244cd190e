package lorravan.com.componentlibrary.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @After
    public void tearDown() {
        System.clearProperty("emportal.server");
    }

    @Test
    public void serverAddressesComeFromTheServerSetting() {
        System.setProperty("emportal.server", "http://127.0.0.1:9911");
        // the app start hands its context to the settings store
        assertNotNull(PreferenceUtils.mContext);

        assertEquals("http://127.0.0.1:9911/empapi/", ServerUrlConstant.SERVER_EMPAPI_URL());
        assertEquals("http://127.0.0.1:9911/base/", ServerUrlConstant.SERVER_BASE_URL());
        assertEquals("http://127.0.0.1:9911/java/", ServerUrlConstant.SERVER_JAVA_URL());
        assertEquals("http://127.0.0.1:9911", PreferenceUtils.getDebugUrlFromSP());
        assertEquals("127.0.0.1:9911", PreferenceUtils.getServerIp());
        assertEquals("http://127.0.0.1:9911/im", PreferenceUtils.getImUrl());

        // an address saved in the settings wins; the scheme is cut off either way
        PreferenceUtils.saveDebugUrl("https://127.0.0.1:8443");
        assertEquals("127.0.0.1:8443", PreferenceUtils.getServerIp());
    }

    @Test
    public void userInfoIsStoredEncryptedAndResetKeepsTheLoginName() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveUserInfo(context, "张三", "emp-7", "oa-7", "张三OA", "d1", "办公室", 0, "g1", "zhangsan");

        assertEquals("emp-7", PreferenceUtils.getEMPUserID(context));
        assertEquals("张三", PreferenceUtils.getEMPUserName(context));
        assertEquals("zhangsan", PreferenceUtils.getLoginName(context));
        SharedPreferences raw = context.getSharedPreferences(PreferenceUtils.PREFERENCE_SYSTEM, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : raw.getAll().entrySet()) {
            assertFalse(e.getKey(), e.getKey().contains("UserID"));
            assertFalse(String.valueOf(e.getValue()).contains("emp-7"));
            assertFalse(String.valueOf(e.getValue()).contains("zhangsan"));
        }

        PreferenceUtils.resetUserInfo(context);
        assertEquals("0", PreferenceUtils.getEMPUserID(context));
        assertEquals("common", PreferenceUtils.getEMPUserName(context));
        assertEquals("zhangsan", PreferenceUtils.getLoginName(context));
    }
}
