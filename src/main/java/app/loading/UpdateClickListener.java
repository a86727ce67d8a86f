/*
 * Dialog click handler that opens the stored update URL with an ACTION_VIEW intent, started from
 * the splash activity's shared instance; the dialog itself is not dismissed here.
 */
package app.loading;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dravinia.sms.pro.SplashActivity;

public final class UpdateClickListener implements SweetAlertDialog.OnSweetClickListener {
    public final UpdateInfo info;

    public UpdateClickListener(UpdateInfo updateInfo) {
        super();
        this.info = updateInfo;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        String url = this.info.url;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        SplashActivity.Companion.getInstance().startActivity(intent);
    }
}
