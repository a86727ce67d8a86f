package com.dravinia.sms.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import soap.SoapServiceStub;

/** SplashActivity against the web service stand-in. */
@RunWith(AppTestRunner.class)
public class StartupTest {
    private SoapServiceStub stub;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        stub = AppHarness.startService();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        stub.server.shutdown();
    }

    @Test
    public void currentVersionWithLoginAllowedOpensTheMainMenuWithTheAnnouncement() throws Exception {
        AppHarness.startSplash();
        Intent next = app.getNextStartedActivity();
        // The main menu is built from this intent, so it gets the extras the splash put in it.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(AppHarness.texts(main).contains("Yeni sürümde gönderim listesi yenilendi."));
    }

    @Test
    public void theStoredIdentityNumberFillsBothFieldsOfTheConfigRequest() throws Exception {
        AppHarness.user("12345678901");
        AppHarness.startSplash();
        // takeRequest blocks until a request has arrived and returns requests in arrival order.
        // The first one is the request checked here.
        String body = stub.server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("<svc:A>12345678901</svc:A><svc:C>12345678901</svc:C>"));
    }

    @Test
    public void newerVersionAsksToUpdateAndConfirmOpensTheDownloadAddress() throws Exception {
        // Raising the reported version makes the splash start no activity. It shows the update
        // dialog instead.
        stub.config.put("MobilSMS_GuncelVersion", "30004");
        AppHarness.startSplash();
        assertNull(app.getNextStartedActivity());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Güncelleme Uyarısı!", dialog.getTitleText());
        // Confirming starts an ACTION_VIEW intent that carries the download address as its data.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent view = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/indir/nbys-sms.apk", view.getDataString());
    }

    @Test
    public void closedLoginShowsTheErrorAlert() throws Exception {
        // A value of "0" closes login, so the splash stays open and shows the error alert.
        stub.config.put("MobilSMS_UygulamaGiris", "0");
        SplashActivity splash = AppHarness.startSplash();
        assertNull(app.getNextStartedActivity());
        assertTrue(AppHarness.texts(splash).contains("Uygulamaya giriş yapılamamaktadır. Lütfen daha sonra tekrar deneyiniz."));
    }

    @Test
    public void unreachableServiceShowsTheErrorDialogWithItsMessage() throws Exception {
        // With the server stopped before the splash starts, the connection fails. The error dialog
        // then shows that failure's message.
        stub.server.shutdown();
        AppHarness.startSplash();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        assertTrue(dialog.getContentText(), dialog.getContentText().contains("Failed to connect"));
    }

    @Test
    public void anErrorStatusShowsTheErrorDialogWithTheStatus() throws Exception {
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        AppHarness.startSplash();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        assertTrue(dialog.getContentText(), dialog.getContentText().contains("HTTP 500"));
    }
}
