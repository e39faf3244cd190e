package com.welbefen.client.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingMessageNotificationActivityTest {

    @Test
    public void switchesAreKeptPerUserAndSoundFollowsNotifications() {
        SystemSettingMessageNotificationActivity activity =
                Robolectric.buildActivity(SystemSettingMessageNotificationActivity.class).setup().get();
        String user = OAConText.getInstance(activity).login_name;
        CheckBox notification = (CheckBox) activity.findViewById(R.id.cb_setting_message_notification);
        CheckBox sound = (CheckBox) activity.findViewById(R.id.cb_setting_notification_sound);
        CheckBox mail = (CheckBox) activity.findViewById(R.id.cb_setting_mail_notification);
        assertTrue(notification.isChecked());
        assertTrue(sound.isEnabled());

        mail.performClick();
        assertFalse(PreferenceUtils.isMailNotification(activity, user));

        notification.performClick();
        assertFalse(PreferenceUtils.isMessageNotification(activity, user));
        assertFalse(sound.isEnabled());

        SystemSettingMessageNotificationActivity reopened =
                Robolectric.buildActivity(SystemSettingMessageNotificationActivity.class).setup().get();
        assertFalse(((CheckBox) reopened.findViewById(R.id.cb_setting_message_notification)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.cb_setting_mail_notification)).isChecked());
    }
}
