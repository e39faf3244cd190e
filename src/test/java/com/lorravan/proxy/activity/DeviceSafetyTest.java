package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.doman.DeviceSafeConfigResult;
import com.lorravan.proxy.doman.DeviceUserListResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Device safety: the user's devices, an operation on one after the password check. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSafetyTest {

    @Before
    public void setUp() throws Exception {
        ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
    }

    private static DeviceSafeConfigResult config() {
        DeviceSafeConfigResult config = new DeviceSafeConfigResult();
        config.corpId = "1";
        config.defineLevel = 3;
        config.vipFlag = 1;
        config.userBindingDeviceLimit = 3;
        config.appVerifyRemoveBinding = 1;
        config.skipAuditList = "skip_first_binding";
        return config;
    }

    @Test
    public void unbindingADeviceChecksThePasswordAndUpdatesIt() {
        Intent intent = new Intent(ProxyFixture.app(), DeviceSafeMainActivity.class)
                .putExtra("result", config()).putExtra("app_id", "50");
        DeviceSafeMainActivity main = Robolectric.buildActivity(DeviceSafeMainActivity.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(main, "Pixel 5") != null);

        ListView list = (ListView) main.findViewById(R.id.lv_device_list);
        View row = ProxyFixture.rowOf(ProxyFixture.viewWithText(main, "Pixel 5"));
        list.performItemClick(row, 0, 0);
        ProxyFixture.viewWithText(main, "解绑").performClick();

        Intent verify = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceVerifyPasswordActivity.class.getName(), verify.getComponent().getClassName());
        DeviceUserListResultItem device = (DeviceUserListResultItem) verify.getSerializableExtra("deviceUserListResultItem");
        assertEquals("2", device.applyType);
        assertEquals("0", device.needAudit);

        DeviceVerifyPasswordActivity check = Robolectric.buildActivity(DeviceVerifyPasswordActivity.class, verify).setup().get();
        ((EditText) check.findViewById(R.id.et_device_password)).setText("Abc12345");
        check.findViewById(R.id.btn_device_ensure).performClick();
        ProxyFixture.await(check::isFinishing);
        assertTrue(check.isFinishing());
    }
}
