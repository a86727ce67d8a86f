/*
 * Row binder for one sent SMS on the item_row_gonderim_detay layout. Its bind and click methods
 * only check that their arguments are non-null and change nothing, so nothing in a row is written
 * or handled here.
 */
package app.loading;

import android.view.View;

import app.loading.list.BindingAdapter;
import app.sms.list.binding.SendSmsBindingBase;

import com.dravinia.sms.pro.R;
import com.dravinia.sms.pro.SMS;

import kotlin.jvm.internal.Intrinsics;

public final class SmsDetailRowBinder extends BindingAdapter<SMS.SendSMS, SendSmsBindingBase> {
    public final int layoutId;

    public SmsDetailRowBinder() {
        super();
        this.layoutId = R.layout.item_row_gonderim_detay;
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void bindData(SMS.SendSMS model, int position, SendSmsBindingBase dataBinding) {
        // Intrinsics.checkNotNullParameter throws a NullPointerException naming the parameter when
        // given null, so the throw null after it is not reached.
        if (model == null) {
            Intrinsics.checkNotNullParameter(model, "model");
            throw null;
        } else if (dataBinding == null) {
            Intrinsics.checkNotNullParameter(dataBinding, "dataBinding");
            throw null;
        }
    }

    @Override
    public void handleClick(View view, SMS.SendSMS model, int position, SendSmsBindingBase dataBinding) {
        // Same checks for all three arguments; a click with valid arguments does nothing.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else if (model == null) {
            Intrinsics.checkNotNullParameter(model, "model");
            throw null;
        } else if (dataBinding == null) {
            Intrinsics.checkNotNullParameter(dataBinding, "dataBinding");
            throw null;
        }
    }
}
