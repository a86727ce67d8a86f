/*
 * Fetches a list of phone numbers and messages for the stored T.C. identity number from a SOAP
 * service. It stores them in SQLite as one task row plus one row per message, then hands the task
 * to a background WorkManager worker for sending. A single button drives both steps, chosen by its
 * text: with the fetch label a click requests the list, and a non-empty response switches it to a
 * send label with the count, so the next click starts the worker. The smsInProgress flag and
 * ServiceHelper's operation flag gate each step, and the companion fields are shared across
 * callbacks and methods, so onCreate must run before startSendWorker.
 */
package com.dravinia.sms.pro

import android.Manifest
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.loading.LoadingCallback
import app.loading.LoadingDialog
import app.loading.ServiceHelper
import app.loading.ServiceHelper.DialogHelper.LogSender
import app.loading.SmsContract.COMPANION as SmsContract
import app.loading.SmsDatabaseHelper
import app.loading.SmsDatabaseHelper.TaskManagerDao
import app.loading.SmsListCallback
import app.loading.ValuePair
import app.res.util.AppUtils
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.SendMessageWorker

class SMSGonderActivity : AppCompatActivity() {
    /**
     * Set true on a fetch click and cleared when a send click starts the worker; a send click
     * while it is false only shows the already-active message.
     */
    private var smsInProgress = false
    companion object {
        /**
         * Assigned in onCreate and used by the click handler and asynchronous callbacks as the
         * Context for preferences, logs and dialogs.
         */
        lateinit var instance: SMSGonderActivity
        /**
         * Id of the task whose messages the worker sends; it stays 0 until a task row has been
         * saved in this process.
         */
        var taskId = 0
        /**
         * Both lateinit fields are set only in onCreate and startSendWorker, so reading them
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var workManager : WorkManager
        lateinit var workRequest : OneTimeWorkRequest
    }
    fun setSmsInProgress(smsStatus: Boolean) {
        smsInProgress = smsStatus
    }
    fun getSmsInProgress(): Boolean {
        return smsInProgress
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_gonder)
        instance = this
        workManager = WorkManager.getInstance() // WorkManager objesini başlat

        supportActionBar?.title = "SMS Gönder"

        findViewById<View>(R.id.btnListeyiAl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val tcKimlikNo = AppUtils.getPref(instance, "tcKimlikNo", "")
                val btnListeyiAlButton = findViewById<View>(R.id.btnListeyiAl) as AppCompatButton
                val hasSMSPermission = ContextCompat.checkSelfPermission(
                    this@SMSGonderActivity,
                    Manifest.permission.SEND_SMS
                ) == PackageManager.PERMISSION_GRANTED

                val hasPhoneStatePermission = ContextCompat.checkSelfPermission(
                    this@SMSGonderActivity,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED

                // Both permissions are required; if either is missing, this click only requests
                // them and does nothing else.
                if (hasSMSPermission && hasPhoneStatePermission) {
                    // The exact fetch label selects the fetch step; any other text, such as
                    // "Alınan Numaraları Gönder (12)", falls through to the send step.
                    if (btnListeyiAlButton.text == "NBYS® Aile Hekimliği Programından Numaraları Al") {
                        // Set before the operation check below; the send branch reads it to decide
                        // whether this activity may enqueue the worker.
                        setSmsInProgress(true)
                        // A done flag means no other fetch or send holds the operation, and
                        // resetting it claims the operation for this run; SplashActivity marks it
                        // done at startup, so the first fetch after launch passes.
                        if (ServiceHelper.dialogs.isOperationDone(this@SMSGonderActivity)) {
                            ServiceHelper.dialogs.resetOperationFlag(this@SMSGonderActivity)
                            val callback = object : ValueCallback<Any?> {
                                override fun onReceiveValue(value: Any?) {
                                    // The callback must deliver an ArrayList<ValuePair>, or this
                                    // cast throws.
                                    val responseSmsList = value as ArrayList<ValuePair>
                                    if (responseSmsList.size > 0) {
                                        LogSender.instance.sendLog(instance, tcKimlikNo!!, "INFO", "NBYS_SMS", "Sunucudan " + responseSmsList.size + " numara alındı")
                                        (findViewById<View>(R.id.btnListeyiAl) as AppCompatButton).setText("Alınan Numaraları Gönder (" + responseSmsList.size + ")")
                                        // Messages are stored only when the task row insert
                                        // reports success.
                                        if (saveTaskManager()) {
                                            val taskId = TaskManagerDao.INSTANCE.getLastTaskId()
                                            // the companion's taskId is what startSendWorker hands to the worker
                                            SMSGonderActivity.taskId = taskId
                                            // The completion callback is empty here; saveSmsList
                                            // runs synchronously on the thread that delivered the
                                            // response.
                                            saveSmsList(taskId, responseSmsList, object : ValueCallback<Boolean> {
                                                override fun onReceiveValue(value: Boolean) {
                                                }
                                            })

                                        }
                                    } else {
                                        // An empty list releases the operation flag and restores
                                        // the fetch label, so the user can retry.
                                        ServiceHelper.dialogs.markOperationDone(this@SMSGonderActivity)
                                        (findViewById<View>(R.id.btnListeyiAl) as AppCompatButton).setText("NBYS® Aile Hekimliği Programından Numaraları Al")
                                        ServiceHelper.dialogs.showError(instance, "T.C Kimlik numaranıza ait sms bulunamadı. Lütfen NBYS programı üzerinden gönderim yapınız!")
                                    }
                                }
                            }
                            // Numaraları sunucudan çek
                            val act = this@SMSGonderActivity
                            // Holder handed to SmsListCallback together with callback.
                            val smsList = Ref.ObjectRef<ArrayList<ValuePair>>()
                            smsList.element = ArrayList()
                            val loadingDialog = LoadingDialog(act)
                            loadingDialog.showLoading()
                            val hekimTC = act.getSharedPreferences("PREF", 0).getString("tcKimlikNo", "")
                            // Fills @TC@ with the stored number and, below, @HAS@ with its
                            // formatTcKimlik value; the stored value must be digits because toLong
                            // throws on an empty or non-numeric string.
                            var xml = ServiceHelper.dialogs.replaceAll("<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:svc=\"http://www.service.example/\"><soap:Header/><soap:Body><svc:MobilSMSGet><svc:A>@TC@</svc:A><svc:C>@HAS@</svc:C></svc:MobilSMSGet></soap:Body></soap:Envelope>",
                                "@TC@", hekimTC!!)
                            xml = ServiceHelper.dialogs.replaceAll(xml, "@HAS@", AppUtils.formatTcKimlik(hekimTC.toLong()))
                            val body = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml)
                            // The call is enqueued asynchronously, with the loading dialog passed
                            // to both the client and LoadingCallback; the result reaches callback
                            // through SmsListCallback.
                            AppConfig.RetrofitClient.create(AppConfig.RetrofitClient.baseUrl, loadingDialog, true).api
                                .GET_SMS_LIST(body, "http://www.service.example/MobilSMSGet")
                                .enqueue(LoadingCallback(act, loadingDialog, SmsListCallback(callback, smsList)))
                        }
                        else {
                            ServiceHelper.dialogs.showSuccess(instance ,"Zaten aktif bir işleminiz var. Lütfen bitmesini bekleyiniz.")
                        }
                    }
                    else {
                        // True only after a fetch click in this activity; clearing it here means
                        // two send clicks enqueue one worker and the second click shows the
                        // message.
                        if (getSmsInProgress()) {
                            setSmsInProgress(false)
                            startSendWorker();

                        }
                        else
                            ServiceHelper.dialogs.showSuccess(instance,"Zaten aktif bir işleminiz var. Lütfen bitmesini bekleyiniz.xxx")
                    }
                }
                else {
                    requestSmsPermissions();
                }
            }
        })
    }
    /**
     * Request code 150 must match the check in onRequestPermissionsResult; nothing is requested
     * when both permissions are already held.
     */
    fun requestSmsPermissions() {
        val permissions = arrayOf(Manifest.permission.SEND_SMS,Manifest.permission.READ_PHONE_STATE)
        val hasPermissions = ContextCompat.checkSelfPermission(this,permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,permissions[1]) == PackageManager.PERMISSION_GRANTED
        if (!hasPermissions) {
            ActivityCompat.requestPermissions(this,permissions,150)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,permissions: Array<out String>,grantResults: IntArray) {
        // Uyarı yalnızca iki izin de reddedildiğinde gösterilir
        if (requestCode == 150 && grantResults.size > 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            ServiceHelper.dialogs.showError(instance,"SMS göndermek için gerekli izinleri vermelisiniz!");
        }
    }

    /**
     * Clears the cancel flag that handleIntent sets, cancels all of this app's notifications, and
     * enqueues a one-time worker that receives the companion's taskId under the key "TaskId".
     */
    fun startSendWorker()
    {
        SendMessageWorker.setCancelRequested(false)
        val manager =(getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
        manager.cancelAll()
        val data = HashMap<String, Any>();
        data["TaskId"] = SMSGonderActivity.taskId
        workRequest = OneTimeWorkRequest.Builder(SendMessageWorker::class.java)
            .setInputData(Data(data))
            .build();
        workManager.enqueue(workRequest);
    }
    /**
     * Builds a WAITING task whose id is the last id plus one (7 becomes 8, and 0 becomes 1), with
     * an empty end date and the current time as start and process date. SQLiteDatabase.insert
     * returns -1 on failure, so only a positive row id yields true.
     */
    fun saveTaskManager() : Boolean {
        var result = false;
        val taskId = TaskManagerDao.INSTANCE.getLastTaskId()
            val taskManager = SMS.TaskManager(
                (if (taskId != 0) (taskId + 1) else 1),
                AppUtils.formatDateTime(ServiceHelper.dialogs.dateTimeFormat),
                "",
                SMS.ProcessStatus.WAITING,
                "Bekleniyor..",
                AppUtils.formatDateTime(ServiceHelper.dialogs.dateTimeFormat)
            )
        // The shared database is opened lazily; the databaseOpen flag avoids reopening it on every
        // call.
        if (!SmsDatabaseHelper.databaseOpen) {
            SmsDatabaseHelper.database = SmsDatabaseHelper.instance.writableDatabase
            SmsDatabaseHelper.databaseOpen = true
            Log.i("Database","Database Open")

        }
        val values = ContentValues()
        values.put(SmsContract.getTaskIdColumn(), taskManager.taskId)
        values.put(SmsContract.getTaskStartDateColumn(), taskManager.startDate)
        values.put(SmsContract.getTaskEndDateColumn(), taskManager.endDate)
        values.put(SmsContract.getTaskStatusColumn(), taskManager.taskStatus.name)
        values.put(SmsContract.getTaskStatusMessageColumn(), taskManager.taskStatusMessage)
        values.put(SmsContract.getTaskProcessDateColumn(), taskManager.processDate)
        val insertedRowId = SmsDatabaseHelper.database!!.insert(SmsContract.getTaskTableName(), null, values);
        if (insertedRowId.toInt() > 0) {
            result = true
        }
        return result
    }
    /**
     * Inserts one WAITING row per pair under taskId, normalising each number first, then reports
     * true to the callback; an empty list reports true at once.
     */
    fun saveSmsList(taskId : Int ,list : ArrayList<ValuePair>,onSMSCompletedCallback: ValueCallback<Boolean>) {
        for(pair in list) {
            // Numbers get a leading zero, so "5321234567" becomes "05321234567"; the pair in the
            // caller's list is changed in place.
            if (!pair.key.startsWith("0"))
            {
                pair.key = "0" + pair.key;
            }
            if (!SmsDatabaseHelper.databaseOpen) {
                SmsDatabaseHelper.database = SmsDatabaseHelper.instance.writableDatabase
                SmsDatabaseHelper.databaseOpen = true
            }
            val database = SmsDatabaseHelper.database!!
            // The highest stored SMS id is read again for every pair, so ids keep increasing
            // across rows inserted in this loop.
            val cursor = database.rawQuery("SELECT * FROM " + SmsContract.getSmsTableName() + " ORDER BY " + SmsContract.getSmsIdColumn() + " DESC LIMIT 1", null)
            var newSMSId: Int? = null
            if (cursor.moveToLast() && cursor.getCount() > 0) {
                val smsIdColumnIndex = cursor.getColumnIndex(SmsContract.getSmsIdColumn())
                newSMSId = if (cursor.isNull(smsIdColumnIndex)) null else cursor.getInt(smsIdColumnIndex)
            }
            cursor.close()
            // A highest id of 12 gives 13, while an empty table, a null id or 0 gives 1.
            val smsId = if (newSMSId != null && newSMSId != 0) newSMSId + 1 else 1
            val smsOrder = SMS.SendSMS(smsId, taskId, pair.key, pair.value, SMS.ProcessStatus.WAITING, "Bekleniyor..", "")

            if (!SmsDatabaseHelper.databaseOpen) {
                SmsDatabaseHelper.database = SmsDatabaseHelper.instance.writableDatabase
                SmsDatabaseHelper.databaseOpen = true
            }
            val values = ContentValues()
            values.put(SmsContract.getSmsIdColumn(), smsOrder.smsId)
            values.put(SmsContract.getSmsTaskIdColumn(), smsOrder.taskId)
            values.put(SmsContract.getSmsPhoneNumberColumn(), smsOrder.phoneNumber)
            values.put(SmsContract.getSmsMessageColumn(), smsOrder.message)
            values.put(SmsContract.getSmsStatusColumn(), smsOrder.status.name)
            values.put(SmsContract.getSmsStatusMessageColumn(), smsOrder.statusMessage)
            values.put(SmsContract.getSmsProcessDateColumn(), smsOrder.processDate)
            // The insert result is not checked, so the callback receives true even if some rows
            // were not written.
            SmsDatabaseHelper.database!!.insert(SmsContract.getSmsTableName(), null, values)
        }
        onSMSCompletedCallback.onReceiveValue(true)
    }
    /**
     * Any non-null intent sets the cancel flag that the worker is started without.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            SendMessageWorker.setCancelRequested(true);
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Closes the shared database; the save methods reopen it whenever databaseOpen is false.
        SmsDatabaseHelper.COMPANION.closeDatabase()
    }

    public override fun onNewIntent(intent: Intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Wraps the base context with ViewPump so its view-inflation interceptors apply to this
     * activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
