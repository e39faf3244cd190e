package com.welbefen.kit.mail.setting;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.service.MailService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MailSettingInfoActivityTest {

    @org.junit.Before
    public void start() {
        com.welbefen.kit.mail.MailFixture.reset();
    }

    @Test
    public void chosenCheckFrequencyIsSavedAndPlansTheChecks() {
        Application app = RuntimeEnvironment.getApplication();
        MailAccountManager manager = MailAccountManager.getInstance(app);
        Account account = manager.newAccount();
        account.setEmail("me@b.cn");
        account.setDescription("me@b.cn");
        account.save(manager);

        Intent intent = new Intent(app, MailSettingInfoActivity.class);
        intent.putExtra(MailSettingInfoActivity.ACCOUNT_EXTRA, account.getUuid());
        ActivityController<MailSettingInfoActivity> controller = Robolectric.buildActivity(MailSettingInfoActivity.class, intent);
        controller.get().setTheme(android.R.style.Theme_Holo_Light);
        MailSettingInfoActivity activity = controller.setup().get();

        activity.findViewById(R.id.mx_mail_account_setting_mail_check_frequency).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(2), 2, 2);

        manager.loadAccounts();
        assertEquals(5, manager.getAccount(account.getUuid()).getCheckFrequency());
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(MailService.ACTION_RESET, service.getAction());
    }
}
