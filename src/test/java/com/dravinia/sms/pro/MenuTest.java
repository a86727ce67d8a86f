/*
 * Tests MainActivity's menu entries and the SmsGonderimAyarActivity settings screen over the
 * "PREF" shared preferences. Each test writes the preferences it needs directly, then builds the
 * menu with menu() or builds the settings screen. It taps an entry or the save button, then checks
 * what happened. started() reads the activity that was opened, and AppHarness.texts reads the
 * alert shown on screen. The operation flag of ServiceHelper.dialogs is set and cleared to check
 * that settings refuse to open during an operation. The settings tests check the units: pause and
 * delay are shown as whole numbers and stored in milliseconds.
 */
package com.dravinia.sms.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import app.loading.ServiceHelper;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import soap.SoapServiceStub;

/** The main menu and the settings screen. */
@RunWith(AppTestRunner.class)
public class MenuTest {
    /**
     * This is the alert each of the two guarded menu entries shows when no identity number is
     * stored.
     */
    private static final String FILL_IN = "Lütfen Uygulama Ayarları ekranından kullanıcı bilgilerinizi doldurunuz!";
    private SoapServiceStub stub;
    /**
     * The shadow queues the activities that were started. Each getNextStartedActivity call takes
     * one intent off the queue, or gives null when none is left.
     */
    private ShadowApplication app;
    private SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        stub = AppHarness.startService();
        app = shadowOf(RuntimeEnvironment.getApplication());
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0);
    }

    @After
    public void tearDown() throws Exception {
        stub.server.shutdown();
    }

    private MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String started() {
        // This assumes an activity was started. With none, the null intent makes this line throw a
        // NullPointerException.
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutAnIdentityNumberSendingAndTheListAskToFillInTheSettings() {
        MainActivity main = menu();
        main.findViewById(R.id.tvSMSGonder).performClick();
        main.findViewById(R.id.tvGonderilmisSmsListesi).performClick();
        // A null here shows that neither tap started an activity; both taps only showed the alert
        // counted below.
        assertNull(app.getNextStartedActivity());
        assertEquals(2, Collections.frequency(AppHarness.texts(main), FILL_IN));
    }

    @Test
    public void withAnIdentityNumberAndNoTaskYetTheListIsRefusedAndSendingOpens() throws Exception {
        // commit writes synchronously, so the menu built on the next line already reads the
        // number.
        pref.edit().putString("tcKimlikNo", "12345678901").commit();
        MainActivity main = menu();
        main.findViewById(R.id.tvGonderilmisSmsListesi).performClick();
        assertNull(app.getNextStartedActivity());
        assertEquals(1, Collections.frequency(AppHarness.texts(main), "Henüz sms gönderilmediği için bu ekranı kullanamazsınız."));
        main.findViewById(R.id.tvSMSGonder).performClick();
        assertEquals(SMSGonderActivity.class.getName(), started());
        // entering the menu was logged at the service
        AppHarness.idleUntil(() -> !stub.logs.isEmpty());
        assertArrayEquals(new String[]{"12345678901", "INFO", "Uygulamaya Giriş Yapıldı"}, stub.logs.get(0));
    }

    @Test
    public void settingsRefuseToOpenWhileAnOperationRuns() {
        MainActivity main = menu();
        // resetOperationFlag sets the flag to "running", and markOperationDone clears it again.
        // That is why the first tap is refused and the second one opens settings.
        ServiceHelper.dialogs.resetOperationFlag(main);
        main.findViewById(R.id.tvUygulamaAyarlari).performClick();
        assertNull(app.getNextStartedActivity());
        assertEquals(1, Collections.frequency(AppHarness.texts(main), "Zaten aktif bir işleminiz var. Lütfen bitmesini bekleyiniz."));
        ServiceHelper.dialogs.markOperationDone(main);
        main.findViewById(R.id.tvUygulamaAyarlari).performClick();
        assertEquals(SmsGonderimAyarActivity.class.getName(), started());
    }

    @Test
    public void settingsShowSavedValuesAndStorePauseAndDelayInMilliseconds() {
        pref.edit().putString("tcKimlikNo", "12345678901").putInt("smsLimit", 5)
                .putInt("smsPause", 120000).putInt("smsGonderimBeklemeSuresi", 3000).commit();
        SmsGonderimAyarActivity settings = Robolectric.buildActivity(SmsGonderimAyarActivity.class).setup().get();
        TextInputEditText[] fields = {settings.getTcKimlikNoEdit(), settings.getSmsLimitEdit(),
                settings.getSmsPauseEdit(), settings.getSmsDelayEdit()};
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = fields[i].getText().toString();
        }
        // The fields show pause in minutes and delay in seconds. For example, 120000 ms / 60000
        // gives "2", and 3000 ms / 1000 gives "3".
        assertArrayEquals(new String[]{"12345678901", "5", "2", "3"}, shown);

        String[] entered = {"10987654321", "7", "3", "2"};
        for (int i = 0; i < 4; i++) {
            fields[i].setText(entered[i]);
        }
        settings.saveButton.performClick();
        assertEquals("10987654321", pref.getString("tcKimlikNo", ""));
        assertEquals(7, pref.getInt("smsLimit", 0));
        // The entered pause "3" is stored as 3 × 60000 = 180000, and the entered delay "2" as 2 ×
        // 1000 = 2000.
        assertEquals(180000, pref.getInt("smsPause", 0));
        assertEquals(2000, pref.getInt("smsGonderimBeklemeSuresi", 0));
        assertEquals(1, Collections.frequency(AppHarness.texts(settings), "Ayarlarınız başarılı bir şekilde kaydedildi."));
    }

    @Test
    public void settingsWithAnEmptyNumberShowAnErrorAndSaveNothing() {
        SmsGonderimAyarActivity settings = Robolectric.buildActivity(SmsGonderimAyarActivity.class).setup().get();
        settings.getTcKimlikNoEdit().setText("10987654321");
        settings.getSmsLimitEdit().setText("7");
        // An empty delay field is not a number, so nothing is saved. Not even the valid identity
        // number and limit entered with it are stored, which the defaults -1 and "" below show.
        settings.getSmsDelayEdit().setText("");
        settings.saveButton.performClick();
        assertEquals(-1, pref.getInt("smsLimit", -1));
        assertEquals("", pref.getString("tcKimlikNo", ""));
        assertEquals(1, Collections.frequency(AppHarness.texts(settings), "Lütfen sayı alanlarına geçerli bir sayı giriniz."));
    }
}
