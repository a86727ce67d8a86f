package app.loading;

import android.webkit.ValueCallback;

import com.dravinia.sms.pro.SMSGonderActivity;

import kotlin.jvm.internal.Ref;

/**
 * The received value is ignored. Each call sets the send-in-progress state from action.element.
 */
public final class ResultCallback<T> implements ValueCallback {
    public final Ref.BooleanRef action;

    public ResultCallback(Ref.BooleanRef ref) {
        super();
        this.action = ref;
    }

    @Override
    public void onReceiveValue(Object obj) {
        SMSGonderActivity.Companion.getInstance().setSmsInProgress(this.action.element);
    }
}
