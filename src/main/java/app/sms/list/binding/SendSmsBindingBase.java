/*
 * Base binding for a sent-SMS row: keeps the row's card and five text views, plus the bound sms
 * and click handler that a subclass sets, reads when binding and uses on clicks. The two root
 * layouts passed to the constructor are not kept.
 */
package app.sms.list.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.loading.list.BindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.dravinia.sms.pro.SMS;

public abstract class SendSmsBindingBase extends ViewDataBinding {
    public SMS.SendSMS sms;
    public BindingAdapter.ItemClickListener handler;
    public final MaterialCardView card;
    public final MaterialTextView messageText;
    public final MaterialTextView phoneText;
    public final MaterialTextView dateText;
    public final MaterialTextView idText;
    public final MaterialTextView statusText;

    public SendSmsBindingBase(Object component, View view, int i, RelativeLayout detailRelative, LinearLayout mainForm,
                              MaterialCardView card, MaterialTextView messageText,
                              MaterialTextView phoneText, MaterialTextView dateText, MaterialTextView idText,
                              MaterialTextView statusText) {
        // The third argument is ViewDataBinding's count of observed local fields;
        // SendSmsItemBinding passes 0, so no observable fields are watched.
        super(component, view, i);
        this.card = card;
        this.messageText = messageText;
        this.phoneText = phoneText;
        this.dateText = dateText;
        this.idText = idText;
        this.statusText = statusText;
    }
}
