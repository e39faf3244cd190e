package com.welbefen.kit.mail.k9.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.controller.MessagingController;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the accounts' mail in the background: "reset" plans the next check by the shortest
 * check frequency of the accounts (an alarm); "check" syncs each due inbox; "restartPushers"
 * checks at once.
 */
public class MailService extends Service {

    public static final int NOTIFICATION_ID = 0x4d41;

    public static final String ACTION_RESET = "com.welbefen.kit.mail.service.RESET";
    public static final String ACTION_CHECK_MAIL = "com.welbefen.kit.mail.service.CHECK_MAIL";
    public static final String ACTION_RESTART_PUSHERS = "com.welbefen.kit.mail.service.RESTART_PUSHERS";
    public static final String EXTRA_ACCOUNT_ID = "accountId";

    private static void start(Context context, String action, Integer accountId) {
        Intent intent = new Intent(context, MailService.class);
        intent.setAction(action);
        if (accountId != null) {
            intent.putExtra(EXTRA_ACCOUNT_ID, accountId.intValue());
        }
        context.startService(intent);
    }

    public static void reset(Context context, Integer accountId) {
        start(context, ACTION_RESET, accountId);
    }

    public static void actionRestartPushers(Context context, Integer accountId) {
        start(context, ACTION_RESTART_PUSHERS, accountId);
    }

    private static PendingIntent checkIntent(Context context) {
        Intent intent = new Intent(context, MailService.class);
        intent.setAction(ACTION_CHECK_MAIL);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Stops the planned checks.
     */
    public static void cancelChecks(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(checkIntent(context));
        }
    }

    /**
     * Shortest check frequency (minutes) of the accounts, or -1 when none checks automatically.
     */
    static int shortestFrequency(List<Account> accounts) {
        int shortest = -1;
        for (Account account : accounts) {
            int frequency = account.getCheckFrequency();
            if (frequency > 0 && (shortest == -1 || frequency < shortest)) {
                shortest = frequency;
            }
        }
        return shortest;
    }

    void scheduleNextCheck() {
        List<Account> accounts = MailAccountManager.getInstance(this).getAvailableAccounts();
        cancelChecks(this);
        int minutes = shortestFrequency(accounts);
        if (minutes > 0) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + minutes * 60000L,
                    checkIntent(this));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_CHECK_MAIL.equals(action) || ACTION_RESTART_PUSHERS.equals(action)) {
            List<Account> due = new ArrayList<Account>();
            for (Account account : MailAccountManager.getInstance(this).getAvailableAccounts()) {
                if (ACTION_RESTART_PUSHERS.equals(action) || account.getCheckFrequency() > 0) {
                    due.add(account);
                }
            }
            if (!due.isEmpty()) {
                MessagingController.getInstance(getApplication()).checkMail(this, due);
            }
        }
        scheduleNextCheck();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
