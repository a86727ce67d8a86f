/*
 * Runs one SMS sending job on a WorkManager background thread. start enqueues the worker with the
 * newest task id; doWork picks that task's rows, sends each through SmsManager with waits read
 * from PREF, writes every row back as it goes, then sets the task's status, releases the operation
 * flag and replaces the progress notification with a final one. The static cancel flag is the only
 * state shared with the screens.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.SmsManager;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.loading.ServiceHelper;
import app.loading.SmsDatabaseHelper;
import app.res.util.AppUtils;

import com.dravinia.sms.pro.GonderimListesiActivity;
import com.dravinia.sms.pro.R;
import com.dravinia.sms.pro.SMS;
import com.dravinia.sms.pro.SMSGonderActivity;
import com.dravinia.sms.pro.SmsGonderimAyarActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends the SMS rows of one task (input "TaskId") one by one and stores each outcome. A resend
 * (input "IsTekrarGonder") also takes the rows that failed or were cancelled before.
 */
public final class SendMessageWorker extends Worker {
    public static final String CHANNEL_ID = "sms_gonderim";
    public static final int PROGRESS_NOTIFICATION_ID = 1;
    public static final int DONE_NOTIFICATION_ID = 2;
    /**
     * Raised by a new intent to SMSGonderActivity; checked before each SMS and lowered when the run ends.
     */
    private static volatile boolean cancelRequested;

    public SendMessageWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Static and volatile, so a value set on the main thread reaches a worker already running on
     * its own thread; every run in the process reads the same flag.
     */
    public static void setCancelRequested(boolean requested) {
        cancelRequested = requested;
    }

    /**
     * Enqueues the worker for the newest task.
     */
    public static void start(boolean isTekrarGonder) {
        HashMap<String, Object> data = new HashMap<>();
        // The id is read at enqueue time, so a task stored after this call is not sent by this
        // run.
        data.put("TaskId", SmsDatabaseHelper.TaskManagerDao.INSTANCE.getLastTaskId());
        data.put("IsTekrarGonder", isTekrarGonder);
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(SendMessageWorker.class)
                .setInputData(new Data(data))
                .build());
    }

    @Override
    public Result doWork() {
        Context ctx = getApplicationContext();
        int taskId = getInputData().getInt("TaskId", 0);
        boolean isTekrarGonder = getInputData().getBoolean("IsTekrarGonder", false);
        SharedPreferences pref = ctx.getSharedPreferences("PREF", 0);
        // Each setting is read as an int under PREF, falling back to the settings screen's
        // default; delay and pause are later slept as milliseconds, and a limit of 0 or less turns
        // the batch pause off.
        int limit = pref.getInt("smsLimit", SmsGonderimAyarActivity.companion.getDefaultSmsLimit());
        long pause = pref.getInt("smsPause", SmsGonderimAyarActivity.companion.getDefaultSmsPause());
        long delay = pref.getInt("smsGonderimBeklemeSuresi", SmsGonderimAyarActivity.companion.getDefaultSendDelay());

        // rows holds the task's rows to send; sending updates them in place, so all stays current
        ArrayList<SMS.SendSMS> all = SmsDatabaseHelper.SendSmsDao.INSTANCE.getSmsByTaskId(taskId);
        ArrayList<SMS.SendSMS> rows = new ArrayList<>();
        for (SMS.SendSMS sms : all) {
            SMS.ProcessStatus status = sms.getStatus();
            // && binds tighter than ||: a plain run takes only WAITING rows, a resend also FAILED
            // and CANCEL ones; SUCCESS rows are never taken.
            if (status == SMS.ProcessStatus.WAITING || isTekrarGonder
                    && (status == SMS.ProcessStatus.FAILED || status == SMS.ProcessStatus.CANCEL)) {
                rows.add(sms);
            }
        }

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "SMS Gönderimi", NotificationManager.IMPORTANCE_LOW));
        }
        boolean cancelled = false;
        // sent counts attempts, failed ones included; it drives the progress text, the batch pause
        // and the final count, so before the first of three rows the progress reads 1 / 3.
        int sent = 0;
        for (SMS.SendSMS sms : rows) {
            // The check latches: once the flag is seen, this and every later row is marked CANCEL
            // with no send, no progress update and no wait, even if the flag is lowered meanwhile.
            cancelled = cancelled || cancelRequested;
            if (cancelled) {
                sms.setStatus(SMS.ProcessStatus.CANCEL);
                sms.setStatusMessage("İptal edildi");
            } else {
                // tapping the notification opens the send screen, whose new intent cancels
                manager.notify(PROGRESS_NOTIFICATION_ID, notification(ctx, SMSGonderActivity.class,
                        "SMS gönderiliyor", (sent + 1) + " / " + rows.size(), true));
                try {
                    // No sent or delivery intents are passed, so SUCCESS means only that the call
                    // returned without throwing.
                    SmsManager.getDefault().sendTextMessage(sms.getPhoneNumber(), null, sms.getMessage(), null, null);
                    sms.setStatus(SMS.ProcessStatus.SUCCESS);
                    sms.setStatusMessage("Gönderildi");
                } catch (RuntimeException e) {
                    sms.setStatus(SMS.ProcessStatus.FAILED);
                    sms.setStatusMessage(String.valueOf(e.getMessage()));
                }
                sent++;
            }
            // Every row taken, sent or cancelled, gets its time and is written back at once, so
            // the database shows progress row by row.
            sms.setProcessDate(AppUtils.formatDateTime(ServiceHelper.dialogs.getDateTimeFormat()));
            SmsDatabaseHelper.SendSmsDao.INSTANCE.updateSms(sms);
            if (!cancelled) {
                // Waits follow sends only. With limit 3, the extra pause comes after the 3rd and
                // 6th attempt, each after its own delay.
                sleep(delay);
                if (limit > 0 && sent % limit == 0) {
                    sleep(pause);
                }
            }
        }
        // a cancel applies to this run only: the next retry or restart sends the rows left
        cancelRequested = false;

        // When no task has this id the task update is skipped, but the flag is still released and
        // the final notification still shown.
        SMS.TaskManager task = SmsDatabaseHelper.TaskManagerDao.INSTANCE.getTaskById(taskId);
        if (task != null) {
            boolean failed = false;
            // all also holds rows this run skipped, so a FAILED row left from an earlier plain run
            // still makes the task FAILED; a cancel outranks failures below.
            for (SMS.SendSMS sms : all) {
                failed = failed || sms.getStatus() == SMS.ProcessStatus.FAILED;
            }
            if (cancelled) {
                task.setTaskStatus(SMS.ProcessStatus.CANCEL);
                task.setTaskStatusMessage("Gönderim iptal edildi.");
            } else if (failed) {
                task.setTaskStatus(SMS.ProcessStatus.FAILED);
                task.setTaskStatusMessage("Bazı SMS'ler gönderilemedi.");
            } else {
                task.setTaskStatus(SMS.ProcessStatus.SUCCESS);
                task.setTaskStatusMessage("Gönderim tamamlandı.");
            }
            String now = AppUtils.formatDateTime(ServiceHelper.dialogs.getDateTimeFormat());
            task.setEndDate(now);
            task.setProcessDate(now);
            SmsDatabaseHelper.TaskManagerDao.INSTANCE.updateTask(task);
        }
        // the fetch and the retry closed the flag; the next operation may start
        ServiceHelper.dialogs.markOperationDone(ctx);

        // tapping this one opens the list, whose new intent restarts sending
        manager.cancel(PROGRESS_NOTIFICATION_ID);
        // The progress notification is ongoing and cannot be swiped, so it is cancelled first; the
        // final text reads 2 / 3 when a cancel is seen before the third of three rows.
        manager.notify(DONE_NOTIFICATION_ID, notification(ctx, GonderimListesiActivity.class,
                cancelled ? "SMS gönderimi iptal edildi" : "SMS gönderimi bitti", sent + " / " + rows.size(), false));
        // Success is returned whatever the SMS outcomes, so WorkManager never retries; results
        // live in the rows and the task.
        return Result.success();
    }

    private static android.app.Notification notification(Context ctx, Class<?> screen, String title, String text, boolean ongoing) {
        Intent intent = new Intent(ctx, screen);
        // NEW_TASK lets the notification start an activity from outside one; SINGLE_TOP hands the
        // intent to an instance already on top through onNewIntent instead of stacking another,
        // which the cancel and restart paths rely on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications_active)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .build();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restoring the interrupt status makes every later Thread.sleep throw at once, so
            // after an interrupt the remaining waits are skipped while sending goes on.
            Thread.currentThread().interrupt();
        }
    }
}
