/*
 * Opens every listed screen through Robolectric's full lifecycle while the stub SOAP service runs,
 * checking its action-bar title, that exactly one layout fills the content frame, and that a key
 * view is present when one is given.
 */
package com.dravinia.sms.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import soap.SoapServiceStub;

@RunWith(AppTestRunner.class)
public class ActivitiesTest {
    private SoapServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppHarness.startService();
    }

    @After
    public void tearDown() throws Exception {
        stub.server.shutdown();
    }

    @Test
    public void everyManifestActivityOpensWithItsLayoutAndTitle() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppConfig);
        // Each row is activity class, expected title and a view id to find; 0 skips the view
        // check.
        Object[][] screens = {
                {SplashActivity.class, "NBYS SMS", 0},
                {MainActivity.class, "NBYS SMS", R.id.tvSMSGonder},
                {SMSGonderActivity.class, "SMS Gönder", R.id.btnListeyiAl},
                {SmsGonderimAyarActivity.class, "Uygulama Ayarları", R.id.btnAyarKaydet},
                {GonderimListesiActivity.class, "Gönderim Listesi", R.id.rvDuyuruList},
                {GonderimListesiDetayActivity.class, "Gönderim Detayı", R.id.rvDuyuruList},
                {NasilKullanilirActivity.class, "Nasıl Kullanılır", 0},
                {AyarActivity.class, "NBYS SMS", R.id.btnListeyiAl},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            // The class name is the failure message so a bad row shows which screen failed; the
            // cast requires each screen to be an AppCompatActivity.
            assertEquals(screen[0].toString(), screen[1], ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString());
            // One child means the layout was set exactly once.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
            if ((int) screen[2] != 0) {
                assertNotNull(screen[0].toString(), activity.findViewById((int) screen[2]));
            }
        }
    }
}
