package app.loading;

import android.webkit.ValueCallback;

import com.dravinia.sms.pro.SMSGonderActivity;

/**
 * The received value is ignored. Each call sets the send-in-progress state from action.b.
 */
public final class ResultCallback<T> implements ValueCallback {
    public final g.q.c.l action;

    public ResultCallback(g.q.c.l ref) {
        super();
        this.action = ref;
    }

    @Override
    public void onReceiveValue(Object obj) {
        SMSGonderActivity.Companion.setSmsInProgress(this.action.b);
    }
}
