/*
 * Data binding for a sent-SMS row: it finds the row's views, copies the bound SMS's message, phone
 * number, date, id and status into them, and routes card clicks to the handler. Setters record
 * which input changed and ask for a rebind; executeBindings later applies only what the recorded
 * bits cover. The handler is read only when a click happens, so changing it needs no view update.
 */
package app.sms.list.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.loading.generated.callback.ClickCallback;
import app.loading.list.BindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.dravinia.sms.pro.R;
import com.dravinia.sms.pro.SMS;

/**
 * Dirty bits: 1 is sms, 2 is handler, 4 is the initial full bind. executeBindings() applies and clears them.
 */
public class SendSmsItemBinding extends SendSmsBindingBase implements ClickCallback.BindingCallback {
    /**
     * Maps the two layout views without binding expressions to slots 6 and 7 of the view array;
     * slots 0 to 5 hold the bound views, found through their tags.
     */
    public static final SparseIntArray viewIds;
    public final View.OnClickListener clickListener;
    /**
     * Starts at -1 so every bit is set until the first executeBindings() clears it.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.duyuruMainForm, 6);
        viewIds.put(R.id.detailRelative, 7);
    }

    public SendSmsItemBinding(DataBindingComponent component, View view) {
        this(component, view, bind(component, view));
    }

    private SendSmsItemBinding(DataBindingComponent component, View view, Object[] os) {
        // Slot order: 0 card, 1 id, 2 phone, 3 message, 4 status, 5 date, 6 main form, 7 detail
        // layout; the last two reach the base constructor but are not stored.
        super(component, view, 0, (RelativeLayout) os[7], (LinearLayout) os[6], (MaterialCardView) os[0], (MaterialTextView) os[3], (MaterialTextView) os[2], (MaterialTextView) os[5], (MaterialTextView) os[1], (MaterialTextView) os[4]);
        this.card.setTag(null);
        this.messageText.setTag(null);
        this.phoneText.setTag(null);
        this.dateText.setTag(null);
        this.idText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(view);
        // Id 1 comes back as the first argument of onListenerClick, which ignores it because the
        // card is the only clickable view.
        this.clickListener = new ClickCallback(this, 1);
        // Runs last because the first executeBindings() attaches clickListener, which must already exist.
        invalidateAll();
    }

    // Collects the layout's views before the super constructor receives them
    private static Object[] bind(DataBindingComponent component, View view) {
        // Eight slots, covering the highest index 7 used by the constructor.
        return mapBindings(component, view, 8, null, viewIds);
    }

    @Override
    public void executeBindings() {
        long dirty;
        int smsId;
        String smsIdText;
        String phoneNumber;
        String processDate;
        String statusMessage;
        // Reading and zeroing the bits under the lock means a setter that runs during binding
        // leaves its bit for the next pass instead of losing it.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SMS.SendSMS sendSMS = this.sms;
        String message = null;
        // Mask 5 is bit 1 or bit 4: the texts are recomputed when the SMS changed or on the first
        // bind, but not when only the handler changed (dirty 2). A null SMS yields id text 0 and
        // null for the other texts.
        if ((dirty & 5) != 0) {
            if (sendSMS != null) {
                statusMessage = sendSMS.getStatusMessage();
                processDate = sendSMS.getProcessDate();
                phoneNumber = sendSMS.getPhoneNumber();
                message = sendSMS.getMessage();
                smsId = sendSMS.getSmsId();
            } else {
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
        // The listener is attached only when bit 4 is set; later passes keep it.
        if ((dirty & 4) != 0) {
            this.card.setOnClickListener(this.clickListener);
        }
        if ((dirty & 5) != 0) {
            TextViewBindingAdapter.setText((TextView) this.messageText, (CharSequence) message);
            TextViewBindingAdapter.setText((TextView) this.phoneText, (CharSequence) phoneNumber);
            TextViewBindingAdapter.setText((TextView) this.dateText, (CharSequence) processDate);
            TextViewBindingAdapter.setText((TextView) this.idText, (CharSequence) smsIdText);
            TextViewBindingAdapter.setText((TextView) this.statusText, (CharSequence) statusMessage);
        }
    }

    @Override
    public final void onListenerClick(int i, View view) {
        SMS.SendSMS sendSMS = this.sms;
        BindingAdapter.ItemClickListener itemClickListener = this.handler;
        // A click before any handler is set is dropped; the SMS passed on may be null.
        if (itemClickListener != null) {
            itemClickListener.onClick(view, sendSMS);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR, replaces pending bits with 4; that still rewrites every text,
            // because both checks in executeBindings include bit 4.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Variable id 2 is the SMS and 1 the handler, matching the ids passed to
        // notifyPropertyChanged; any other id returns false.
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
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void setSms(SMS.SendSMS sendSMS) {
        this.sms = sendSMS;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, matching the zero count given to the base.
        return false;
    }
}
