/*
 * Drives the send screen's fetch button against the stub service: the stored task and numbers and
 * the log call after a good fetch, the message and restored state when nothing is queued, and the
 * permission request when SMS rights are missing. setUp starts the stub and saves a user; tearDown
 * shuts its server down.
 */
package com.dravinia.sms.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.Button;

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
import org.robolectric.shadows.ShadowActivity;

import soap.SoapServiceStub;

/** The first tap on the send screen: fetching the queued numbers from the service. */
@RunWith(AppTestRunner.class)
public class FetchTest {
    /**
     * The button's label before a fetch; the tests compare against it to see a fetch start and
     * end.
     */
    private static final String FETCH = "NBYS® Aile Hekimliği Programından Numaraları Al";
    private SoapServiceStub stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = AppHarness.startService();
        app = AppHarness.user("12345678901");
    }

    @After
    public void tearDown() throws Exception {
        stub.server.shutdown();
    }

    @Test
    public void theFirstTapStoresAWaitingTaskAndItsNumbers() throws Exception {
        AppHarness.grantSmsPermissions();
        SMSGonderActivity activity = Robolectric.buildActivity(SMSGonderActivity.class).setup().get();
        Button button = activity.findViewById(R.id.btnListeyiAl);
        assertEquals(FETCH, button.getText().toString());
        button.performClick();
        // Waiting for any change to the label is enough, since the next assert then fixes the
        // exact text with the count of three numbers.
        AppHarness.idleUntil(() -> !button.getText().toString().equals(FETCH));
        assertEquals("Alınan Numaraları Gönder (3)", button.getText().toString());

        // Id 1 holds because no earlier task exists in this test's database.
        SMS.TaskManager task = SmsDatabaseHelper.TaskManagerDao.INSTANCE.getTaskById(1);
        assertEquals(SMS.ProcessStatus.WAITING, task.getTaskStatus());
        List<String> numbers = new ArrayList<>();
        for (SMS.SendSMS sms : SmsDatabaseHelper.SendSmsDao.INSTANCE.getSmsByTaskId(1)) {
            assertEquals(SMS.ProcessStatus.WAITING, sms.getStatus());
            numbers.add(sms.getPhoneNumber());
        }
        assertEquals(Arrays.asList("05321234567", "05329876543", "05551112233"), numbers);
        // The log call may arrive after the label changes, so it has its own wait; each entry
        // holds identity number, level and message.
        AppHarness.idleUntil(() -> stub.logs.size() == 1);
        assertArrayEquals(new String[]{"12345678901", "INFO", "Sunucudan 3 numara alındı"}, stub.logs.get(0));
    }

    @Test
    public void nothingQueuedShowsTheErrorAndRestoresTheLabelAndTheFlag() throws Exception {
        // An identity number the stub holds no SMS for, saved over the one from setUp before the
        // screen opens.
        app.getSharedPreferences("PREF", 0).edit().putString("tcKimlikNo", "99999999999").commit();
        AppHarness.grantSmsPermissions();
        SMSGonderActivity activity = Robolectric.buildActivity(SMSGonderActivity.class).setup().get();
        activity.findViewById(R.id.btnListeyiAl).performClick();
        // The label ends where it began, so a label wait could not tell the fetch finished; the
        // busy flag opening again marks the end.
        AppHarness.idleUntil(() -> ServiceHelper.dialogs.isOperationDone(app));
        assertTrue(AppHarness.texts(activity).contains("T.C Kimlik numaranıza ait sms bulunamadı. Lütfen NBYS programı üzerinden gönderim yapınız!"));
        assertEquals(FETCH, ((Button) activity.findViewById(R.id.btnListeyiAl)).getText().toString());
        // 0 from getLastTaskId means no task was stored.
        assertEquals(0, SmsDatabaseHelper.TaskManagerDao.INSTANCE.getLastTaskId());
    }

    @Test
    public void withoutPermissionsTheTapAsksForThem() {
        SMSGonderActivity activity = Robolectric.buildActivity(SMSGonderActivity.class).setup().get();
        activity.findViewById(R.id.btnListeyiAl).performClick();
        // No grant was made, so the tap asks for SEND_SMS and READ_PHONE_STATE with request code
        // 150 instead of fetching.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(150, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }
}
