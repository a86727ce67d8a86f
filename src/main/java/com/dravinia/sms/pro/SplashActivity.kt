/*
 * Startup screen that requests the client configuration from a SOAP service and decides whether
 * the app may continue. It first marks ServiceHelper's operation flag done and clears
 * notifications, then posts an envelope carrying the stored T.C. identity number. The parsed
 * UpdateInfo comes back through RemoteConfigCallback to cBack, which checks connectivity, the
 * server's flags and its version before opening MainActivity or showing a dialog.
 */
package com.dravinia.sms.pro

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import app.loading.LoadingCallback
import app.loading.LoadingDialog
import app.loading.RemoteConfigCallback
import app.loading.ServiceHelper
import app.loading.UpdateClickListener
import app.loading.UpdateInfo
import app.res.util.AppUtils
import cn.pedant.SweetAlert.SweetAlertDialog
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody

class SplashActivity : AppCompatActivity() {
    companion object {
        lateinit var instance: SplashActivity
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        instance = this;
        // Marking the operation done here lets the first fetch in SMSGonderActivity pass its
        // isOperationDone check.
        ServiceHelper.dialogs.markOperationDone(this);
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()

        val cBack = object : ValueCallback<Any?> {
            override fun onReceiveValue(value: Any?) {
                // RemoteConfigCallback must deliver an UpdateInfo, or this cast throws.
                val result = value as UpdateInfo
                val connMgr = SplashActivity.instance.getSystemService(CONNECTIVITY_SERVICE)
                // Connectivity counts only when an active network exists and reports connected;
                // any other system-service type also gives false.
                val isNetworkAvailable: Boolean = if (connMgr is ConnectivityManager) {
                    val activeNetwork = connMgr.activeNetworkInfo
                    activeNetwork?.isConnected ?: false
                } else {
                    false
                }
                // With no network, the connection warning is shown. If dismissable is false, the
                // status text in title is shown as an error. If it is dismissable but not forced,
                // an error is shown and no dialog follows.
                val dialog = if (isNetworkAvailable) {
                    if (result.dismissable) {
                        if (result.forced) {
                            // The server's version is parsed as a number and must be numeric, or
                            // toInt throws. A value of 30003 or less proceeds to MainActivity,
                            // while "30004" or higher shows the update prompt.
                            if (30003 >= result.version.toInt()) {
                                // NEW_TASK with CLEAR_TASK removes this splash screen from the
                                // back stack, so Back does not return to it.
                                val intent = Intent(this@SplashActivity, MainActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                }
                                startActivity(intent)
                                return
                            }
                            // The update prompt is only built here; its confirm button is handled
                            // by UpdateClickListener, and it is shown below.
                            SweetAlertDialog(SplashActivity.instance, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Güncelleme Uyarısı!")
                                .setContentText("NBYS SMS uygulaması için yeni bir sürüm mevcut.")
                                .setConfirmText("Güncelle!")
                                .setConfirmClickListener(UpdateClickListener(result))
                        } else {
                            ServiceHelper.dialogs.showError(instance, "Uygulamaya giriş yapılamamaktadır. Lütfen daha sonra tekrar deneyiniz.")
                            return
                        }
                    } else {
                        SweetAlertDialog(SplashActivity.instance, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("HATA!")
                            .setContentText(result.title)
                    }
                } else {
                    SweetAlertDialog(SplashActivity.instance, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("UYARI!")
                        .setContentText("Lütfen internet bağlantınızı kontrol ediniz.")
                }
                // Shows whichever dialog the branches built; the branches that return earlier
                // never reach this call.
                dialog.show()
            }
        }

        val activity = instance
        val loadingDialog = LoadingDialog(activity)
        loadingDialog.showLoading()
        val sharedPreferences = activity.getSharedPreferences("PREF", 0)
        var tcKimlikNo : String? = null
        var xml : String;
        // Defaults stand when nothing is stored: tcKimlikNo becomes "0" and checkString stays "0";
        // a stored value must be digits, because toLong throws otherwise.
        var checkString : String? = "0"
        tcKimlikNo = sharedPreferences.getString("tcKimlikNo", "");
        if(!tcKimlikNo.equals("")) {
            checkString = AppUtils.formatTcKimlik(tcKimlikNo!!.toLong()).toString()
        }
        else {
            tcKimlikNo ="0"
        }


        xml = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:svc=\"http://www.service.example/\"><soap:Header/><soap:Body><svc:MobilSMSGet><svc:A>@TC@</svc:A><svc:C>@HAS@</svc:C></svc:MobilSMSGet></soap:Body></soap:Envelope>"
        xml = ServiceHelper.dialogs.replaceAll(xml, "@TC@", tcKimlikNo!!)
        xml = ServiceHelper.dialogs.replaceAll(xml, "@HAS@", checkString!!)
        xml = ServiceHelper.dialogs.replaceAll(xml, "@FIREBASEID@", "");
        xml = ServiceHelper.dialogs.replaceAll(xml, "@VERSION@", 30003.toString());
        val body = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), xml)
        // Uses the same envelope as the fetch in SMSGonderActivity, sent through GET_CLIENT_CONFIG
        // with its own action string.
        val call = AppConfig.RetrofitClient.create(AppConfig.RetrofitClient.baseUrl, loadingDialog, true).api.GET_CLIENT_CONFIG(body, "http://www.service.example/M_Rcg")
        // The holder starts with a default UpdateInfo and is handed with cBack to
        // RemoteConfigCallback.
        val capturedUpdate = Ref.ObjectRef<UpdateInfo>()
        capturedUpdate.element = UpdateInfo()
        val finalLoadingDialog = loadingDialog
        call.enqueue(LoadingCallback(activity, finalLoadingDialog,RemoteConfigCallback(capturedUpdate, cBack)))
    }
}
