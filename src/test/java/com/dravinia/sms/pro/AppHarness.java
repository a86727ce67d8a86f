/*
 * Static helpers the Robolectric tests share. startService and user set state before an activity
 * opens; startSplash, fetch and awaitSending drive the app and then block in idleUntil, which runs
 * queued main-looper work until a condition holds; rows and texts read back what screens show. All
 * act on the application context and library singletons that AppTestRunner resets after each test.
 */
package com.dravinia.sms.pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.RuntimeEnvironment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.loading.ServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import soap.SoapServiceStub;

import unnamed.SendMessageWorker;

/**
 * What the tests share: the web service stand-in on 127.0.0.1, the user's permission grant, and
 * waiting on the main looper as a device runs it.
 */
public final class AppHarness {
    private AppHarness() {
    }

    /** Starts the stand-in with its data files and points the app's address setting at it. */
    public static SoapServiceStub startService() throws Exception {
        SoapServiceStub stub = new SoapServiceStub(SoapServiceStub.DATA);
        // start() returns the base URL the app's Retrofit client is then pointed at, so this must
        // run before any screen sends a request.
        AppConfig.RetrofitClient.Companion.setBaseUrl(stub.start());
        return stub;
    }

    /**
     * A user who saved the identity number, with no waits between SMS, after start-up opened
     * the busy flag as SplashActivity does.
     */
    public static Context user(String tcKimlikNo) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the next activity reads
        // them; zero pause and delay make SendMessageWorker's sleeps return at once, while
        // smsLimit keeps its default.
        app.getSharedPreferences("PREF", 0).edit().putString("tcKimlikNo", tcKimlikNo)
                .putInt("smsPause", 0).putInt("smsGonderimBeklemeSuresi", 0).commit();
        ServiceHelper.dialogs.markOperationDone(app);
        return app;
    }

    public static void grantSmsPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Starts the launcher activity and waits until it hands over: its config request is answered,
     * the loading dialog closes and either MainActivity starts or a dialog tells why not.
     */
    public static SplashActivity startSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait ends once the newest dialog is a SweetAlertDialog, showing or not, or the
        // newest dialog has been dismissed.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                || !ShadowDialog.getLatestDialog().isShowing());
        return splash;
    }

    /** The first tap on a new send screen: fetches the numbers and stores them as a task. */
    public static ActivityController<SMSGonderActivity> fetch() throws InterruptedException {
        ActivityController<SMSGonderActivity> controller = Robolectric.buildActivity(SMSGonderActivity.class).setup();
        Button button = controller.get().findViewById(R.id.btnListeyiAl);
        button.performClick();
        // The label switches to the send label once the fetch has been answered; the controller is
        // returned so a test can drive the same screen on.
        idleUntil(() -> button.getText().toString().startsWith("Alınan Numaraları Gönder"));
        return controller;
    }

    /** Waits until this many SendMessageWorkers have been enqueued and all have finished. */
    public static void awaitSending(int count) throws InterruptedException {
        idleUntil(() -> {
            try {
                // WorkManager tags each request with its worker's class name, so this finds every
                // SendMessageWorker run enqueued since the runner last reset WorkManager; more
                // runs than count never match.
                List<WorkInfo> works = WorkManager.getInstance().getWorkInfosByTag(SendMessageWorker.class.getName()).get();
                return works.size() == count && works.stream().allMatch(work -> work.getState().isFinished());
            } catch (ExecutionException | InterruptedException e) {
                // BooleanSupplier cannot throw checked exceptions, so they leave as an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
    }

    /** Lays out a list screen's rows, as a device's first frame does. */
    public static RecyclerView rows(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.rvDuyuruList);
        // measure(0, 0) passes UNSPECIFIED specs; layout then gives a 1000 by 2000 frame, so the
        // RecyclerView creates and binds the rows that fit.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline: the loop idles, tests, then checks time, so the condition gets one
        // last test after ten seconds pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** Every text shown in the activity's window, alerts included, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Pre-order walk: a parent's own text comes before its children's, and Buttons count since
        // they are TextViews.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
