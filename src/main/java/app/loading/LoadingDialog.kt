/*
 * Shows a modal, non-cancelable, untitled dialog over the given activity, with a transparent
 * window and a Glide-loaded animated GIF, and dismisses it on request. Each showLoading call
 * builds a new dialog and overwrites the field, so hideLoading dismisses only the latest one.
 */
package app.loading

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ApplicationVersionSignature
import com.dravinia.sms.pro.R

class LoadingDialog (@JvmField var activity  : Activity) {


    var loadingDialog  : Dialog ? =null

    fun  showLoading(){
        loadingDialog = Dialog(activity)
        loadingDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.setContentView(R.layout.custom_loading_layout)
        loadingDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val gifImageView : ImageView  = loadingDialog!!.findViewById(R.id.custom_loading_imageView);

        // The cache signature is the app version, so the cached GIF is reused until the version
        // changes.
        Glide.with(activity.applicationContext)
            .asGif()
            .load(R.drawable.loading)
            .apply(RequestOptions.signatureOf(ApplicationVersionSignature.obtain(activity.applicationContext)))
            .into(gifImageView)
        loadingDialog!!.show()


    }
    fun  hideLoading(){
            // Does nothing if showLoading never ran, and the field is not cleared after dismissal.
            loadingDialog?.dismiss()


    }


}
