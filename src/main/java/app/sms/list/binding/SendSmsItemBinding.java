package app.sms.list.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.loading.generated.callback.ClickCallback;
import app.loading.list.BindingAdapter;

import c.b.k.t;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.dravinia.sms.pro.R;
import com.dravinia.sms.pro.SMS;

/**
 * Dirty bits: 1 is sms, 2 is handler, 4 is the initial full bind. a() applies and clears them.
 */
public class SendSmsItemBinding extends SendSmsBindingBase implements ClickCallback.BindingCallback {
    public static final SparseIntArray viewIds;
    public final View.OnClickListener clickListener;
    /**
     * Starts at -1 so every bit is set until the first a() clears it.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        // Indexes 6 and 7 are the two layouts. The constructor casts indexes 0 to 5 as the card
        // and the text views.
        sparseIntArray.put(R.id.duyuruMainForm, 6);
        viewIds.put(R.id.detailRelative, 7);
    }

    public SendSmsItemBinding(c.k.d_2 component, View view) {
        this(component, view, bind(component, view));
    }

    private SendSmsItemBinding(c.k.d_2 component, View view, Object[] os) {
        // Index order: 0 card, 1 id, 2 phone, 3 message, 4 status, 5 date, 6 main form, 7 detail
        // layout.
        super(component, view, 0, (RelativeLayout) os[7], (LinearLayout) os[6], (MaterialCardView) os[0], (MaterialTextView) os[3], (MaterialTextView) os[2], (MaterialTextView) os[5], (MaterialTextView) os[1], (MaterialTextView) os[4]);
        this.card.setTag(null);
        this.messageText.setTag(null);
        this.phoneText.setTag(null);
        this.dateText.setTag(null);
        this.idText.setTag(null);
        this.statusText.setTag(null);
        view.setTag(c.k.g.a.dataBinding, this);
        // 1 is the only listener id here, so onListenerClick ignores it.
        this.clickListener = new ClickCallback(this, 1);
        // Runs last because the first a() attaches clickListener, which must already exist.
        requestRebind();
    }

    // Collects the layout's views before the super constructor receives them
    private static Object[] bind(c.k.d_2 component, View view) {
        // Eight slots, for indexes 0 to 7.
        Object[] os = new Object[8];
        ViewDataBinding.a(component, view, os, viewIds, true);
        return os;
    }

    @Override
    public void a() {
        long dirty;
        int smsId;
        String smsIdText;
        String phoneNumber;
        String processDate;
        String statusMessage;
        // Flags are read and cleared under the lock. A change made during binding then waits for
        // the next pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SMS.SendSMS sendSMS = this.sms;
        String message = null;
        // 5 covers the sms bit and the initial bit. A handler change alone (2) updates no views,
        // since the handler is read at click time.
        if ((dirty & 5) != 0) {
            if (sendSMS != null) {
                statusMessage = sendSMS.getStatusMessage();
                processDate = sendSMS.getProcessDate();
                phoneNumber = sendSMS.getPhoneNumber();
                message = sendSMS.getMessage();
                smsId = sendSMS.getSmsId();
            } else {
                // A null sms leaves the texts empty and shows "0" as the id.
                smsId = 0;
                statusMessage = null;
                processDate = null;
                phoneNumber = null;
            }
            smsIdText = Integer.toString(smsId);
        } else {
            statusMessage = null;
            processDate = null;
            phoneNumber = null;
            smsIdText = null;
        }
        // The listener is attached only on the initial pass.
        if ((dirty & 4) != 0) {
            this.card.setOnClickListener(this.clickListener);
        }
        if ((dirty & 5) != 0) {
            t.a((TextView) this.messageText, (CharSequence) message);
            t.a((TextView) this.phoneText, (CharSequence) phoneNumber);
            t.a((TextView) this.dateText, (CharSequence) processDate);
            t.a((TextView) this.idText, (CharSequence) smsIdText);
            t.a((TextView) this.statusText, (CharSequence) statusMessage);
        }
    }

    @Override
    public final void onListenerClick(int i, View view) {
        // A null handler drops the click. A null sms is passed on as is.
        SMS.SendSMS sendSMS = this.sms;
        BindingAdapter.ItemClickListener itemClickListener = this.handler;
        if (itemClickListener != null) {
            itemClickListener.onClick(view, sendSMS);
        }
    }

    /**
     * Replaces the flags with 4 rather than adding the bit.
     */
    public void requestRebind() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        d();
    }

    @Override
    public boolean a(int i, Object obj) {
        // Variable id 2 is the sms and 1 is the handler. Any other id returns false.
        if (2 == i) {
            setSms((SMS.SendSMS) obj);
        } else if (1 != i) {
            return false;
        } else {
            setHandler((BindingAdapter.ItemClickListener) obj);
        }
        return true;
    }

    public void setHandler(BindingAdapter.ItemClickListener itemClickListener) {
        this.handler = itemClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        a(1);
        super.d();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void setSms(SMS.SendSMS sendSMS) {
        this.sms = sendSMS;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        a(2);
        super.d();
    }
}
