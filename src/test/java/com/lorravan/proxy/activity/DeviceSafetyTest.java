package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.doman.DeviceSafeConfigResult;
import com.lorravan.proxy.doman.DeviceUserListResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.portal.PortalService;

/** Device safety: the user's devices, an operation on one after the password check. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSafetyTest {

    @Before
    public void setUp() throws Exception {
        ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
    }

    private static DeviceSafeConfigResult config(int auditRemoveBinding) {
        DeviceSafeConfigResult config = new DeviceSafeConfigResult();
        config.auditRemoveBinding = auditRemoveBinding;
        config.corpId = "1";
        config.defineLevel = 3;
        config.vipFlag = 1;
        config.userBindingDeviceLimit = 3;
        config.appVerifyRemoveBinding = 1;
        config.skipAuditList = "skip_first_binding";
        return config;
    }

    /** The unbinding of the signed-in user's phone, up to the password check, which is passed. */
    private DeviceVerifyPasswordActivity unbind(int audited) {
        Intent intent = new Intent(ProxyFixture.app(), DeviceSafeMainActivity.class)
                .putExtra("result", config(audited)).putExtra("app_id", "50");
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
        assertEquals(String.valueOf(audited), device.needAudit);

        DeviceVerifyPasswordActivity check = Robolectric.buildActivity(DeviceVerifyPasswordActivity.class, verify).setup().get();
        ((EditText) check.findViewById(R.id.et_device_password)).setText("Abc12345");
        check.findViewById(R.id.btn_device_ensure).performClick();
        ProxyFixture.await(check::isFinishing);
        return check;
    }

    /** 仅允许已绑定设备登录 turned on and then off again: the server keeps each change. */
    @Test
    public void theSwitchSavesEachChange() {
        Intent intent = new Intent(ProxyFixture.app(), DeviceSafeMainActivity.class)
                .putExtra("result", config(0)).putExtra("app_id", "50");
        DeviceSafeMainActivity main = Robolectric.buildActivity(DeviceSafeMainActivity.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(main, "Pixel 5") != null);
        View only = main.findViewById(R.id.tv_only_bind_value);
        only.performClick();
        ProxyFixture.await(() -> main.deviceSafeConfig.loginVerifyDevice == 2);
        only.performClick();
        ProxyFixture.await(() -> StandInServer.current().service(PortalService.class).objectJson("deviceUserConfig")
                .contains("\"loginVerifyDevice\":0"));
    }

    @Test
    public void unbindingADeviceChecksThePasswordAndUpdatesIt() {
        assertTrue(unbind(0).isFinishing());
    }

    @Test
    public void anAuditedUnbindingIsFiledWithAPhotoAndShowsItsProgress() {
        DeviceVerifyPasswordActivity check = unbind(1);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(DeviceAuditPhotoActivity.class.getName(), next.getComponent().getClassName());
        DeviceUserListResultItem filed = (DeviceUserListResultItem) next.getSerializableExtra("deviceUserListResultItem");
        assertFalse(filed.applyId.isEmpty());

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.camera";
        app.activityInfo.name = "com.example.camera.Capture";
        shadowOf(ProxyFixture.app().getPackageManager()).addResolveInfoForIntent(camera, app);
        DeviceAuditPhotoActivity photo = Robolectric.buildActivity(DeviceAuditPhotoActivity.class, next).setup().get();
        photo.findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult taking = shadowOf(photo).getNextStartedActivityForResult();
        shadowOf(photo).receiveResult(taking.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        photo.findViewById(R.id.btn_submit_photo).performClick();
        ProxyFixture.await(photo::isFinishing);

        Intent progress = shadowOf(photo).getNextStartedActivity();
        assertEquals(DeviceAuditProgressActivity.class.getName(), progress.getComponent().getClassName());
        DeviceUserListResultItem waiting = (DeviceUserListResultItem) progress.getSerializableExtra("deviceUserListResultItem");
        assertTrue(waiting.pictureId.startsWith("P"));
        assertEquals("0", waiting.auditStatus);
        DeviceAuditProgressActivity steps = Robolectric.buildActivity(DeviceAuditProgressActivity.class, progress).setup().get();
        assertEquals("管理员审核", ((TextView) steps.findViewById(R.id.tv_audit)).getText().toString());
    }
}
