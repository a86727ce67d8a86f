/*
 * Drives sending through the app's screens and the real WorkManager. Results are read from
 * SmsDatabaseHelper's DAOs and from Robolectric's SmsManager and NotificationManager shadows.
 * setUp stores an identity number, sets smsLimit to 2 and grants SMS permissions. Each test
 * fetches the queued SMS with AppHarness.fetch and starts a run, either with sendTap or with a new
 * intent to a screen. It then waits with AppHarness.awaitSending before reading task 1. statuses
 * lists each row's status name in the DAO's order, and taskStatus gives the task's overall status.
 */
package com.dravinia.sms.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import app.loading.ServiceHelper;
import app.loading.SmsDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import soap.SoapServiceStub;

/**
 * Sending through the app's screens and the real WorkManager: send, failure and retry, cancel,
 * restart.
 */
@RunWith(AppTestRunner.class)
public class SendingTest {
    private SoapServiceStub stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = AppHarness.startService();
        app = AppHarness.user("12345678901");
        // The limit of 2 is below the three SMS queued for this number, yet the tests expect every
        // row to reach SUCCESS.
        app.getSharedPreferences("PREF", 0).edit().putInt("smsLimit", 2).commit();
        AppHarness.grantSmsPermissions();
    }

    @After
    public void tearDown() throws Exception {
        stub.server.shutdown();
    }

    private void sendTap(ActivityController<SMSGonderActivity> controller) {
        // After AppHarness.fetch has loaded the list, this same button sends it.
        controller.get().findViewById(R.id.btnListeyiAl).performClick();
    }

    private List<String> statuses(int taskId) {
        List<String> statuses = new ArrayList<>();
        for (SMS.SendSMS sms : SmsDatabaseHelper.SendSmsDao.INSTANCE.getSmsByTaskId(taskId)) {
            statuses.add(sms.getStatus().name());
        }
        return statuses;
    }

    private SMS.ProcessStatus taskStatus(int taskId) {
        return SmsDatabaseHelper.TaskManagerDao.INSTANCE.getTaskById(taskId).getTaskStatus();
    }

    @Test
    public void secondTapSendsEveryFetchedNumber() throws Exception {
        ActivityController<SMSGonderActivity> controller = AppHarness.fetch();
        sendTap(controller);
        AppHarness.awaitSending(1);

        assertEquals(Arrays.asList("SUCCESS", "SUCCESS", "SUCCESS"), statuses(1));
        assertEquals(SMS.ProcessStatus.SUCCESS, taskStatus(1));
        assertTrue(ServiceHelper.dialogs.isOperationDone(app));
        // The last sent message is the third queued SMS, so the rows went out with that one last.
        ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("05551112233", last.getDestinationAddress());
        assertEquals("Tahlil sonuçlarınız çıkmıştır.", last.getText());
        for (SMS.SendSMS sms : SmsDatabaseHelper.SendSmsDao.INSTANCE.getSmsByTaskId(1)) {
            assertTrue(sms.getProcessDate().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        }
        // the last notification opens the list, whose new intent restarts sending
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only one notification is left after the run, and its content intent targets
        // GonderimListesiActivity.
        assertEquals(1, notifications.size());
        assertEquals(GonderimListesiActivity.class.getName(),
                shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aFailedSmsFailsItsTaskAndRetryFromTheListSendsOnlyTheRest() throws Exception {
        // This replaces the second queued SMS with an empty message, and SmsManager's shadow
        // rejects it. Its "Invalid message body" is stored as that row's status message and fails
        // the whole task. If sms.txt has no entry for this number, get returns null and the line
        // throws.
        stub.queued.get("12345678901").set(1, new String[]{"5329876543", ""});
        ActivityController<SMSGonderActivity> controller = AppHarness.fetch();
        sendTap(controller);
        AppHarness.awaitSending(1);
        assertEquals(Arrays.asList("SUCCESS", "FAILED", "SUCCESS"), statuses(1));
        assertEquals(SMS.ProcessStatus.FAILED, taskStatus(1));
        assertEquals("Invalid message body", SmsDatabaseHelper.SendSmsDao.INSTANCE.getSmsByTaskId(1).get(1).getStatusMessage());

        // The last-sent record is cleared here, so anything the retry sends will show up
        // afterwards.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        GonderimListesiActivity list = Robolectric.buildActivity(GonderimListesiActivity.class).setup().get();
        // Row 0 is task 1, the only task. Its retry link is shown because the task failed.
        AppHarness.rows(list).getChildAt(0).findViewById(R.id.tvTekrarGonder).performClick();
        AppHarness.awaitSending(2);
        // the failed row was tried again and failed again; the sent ones were not sent twice
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(Arrays.asList("SUCCESS", "FAILED", "SUCCESS"), statuses(1));
    }

    @Test
    public void aNewIntentToTheSendScreenCancelsTheRowsLeftAndARestartSendsThem() throws Exception {
        // A 1500 ms delay between SMS leaves time to interrupt the run after the first row is
        // sent.
        app.getSharedPreferences("PREF", 0).edit().putInt("smsGonderimBeklemeSuresi", 1500).commit();
        ActivityController<SMSGonderActivity> controller = AppHarness.fetch();
        sendTap(controller);
        AppHarness.idleUntil(() -> statuses(1).get(0).equals("SUCCESS"));
        // what tapping the progress notification does
        controller.newIntent(new Intent(app, SMSGonderActivity.class));
        AppHarness.awaitSending(1);
        assertEquals(Arrays.asList("SUCCESS", "CANCEL", "CANCEL"), statuses(1));
        assertEquals(SMS.ProcessStatus.CANCEL, taskStatus(1));

        // the cancel ended with its run: a restart from the list sends the rows left
        app.getSharedPreferences("PREF", 0).edit().putInt("smsGonderimBeklemeSuresi", 0).commit();
        // The delay is set back to 0 so the two cancelled rows go out without waiting. The new
        // intent to the list restarts the newest task, which here is task 1.
        Robolectric.buildActivity(GonderimListesiActivity.class).setup().newIntent(new Intent(app, GonderimListesiActivity.class));
        AppHarness.awaitSending(2);
        assertEquals(Arrays.asList("SUCCESS", "SUCCESS", "SUCCESS"), statuses(1));
        assertEquals(SMS.ProcessStatus.SUCCESS, taskStatus(1));
    }

    @Test
    public void aNewIntentToTheListRestartsSendingTheNewestTask() throws Exception {
        // fetch alone stores task 1 without sending it. The list's new intent then sends all three
        // rows, with no tap on the send screen.
        AppHarness.fetch();
        ActivityController<GonderimListesiActivity> list = Robolectric.buildActivity(GonderimListesiActivity.class).setup();
        list.newIntent(new Intent(app, GonderimListesiActivity.class));
        AppHarness.awaitSending(1);
        assertEquals(Arrays.asList("SUCCESS", "SUCCESS", "SUCCESS"), statuses(1));
        assertEquals(SMS.ProcessStatus.SUCCESS, taskStatus(1));
    }
}
