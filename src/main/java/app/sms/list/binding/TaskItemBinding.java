/*
 * Data binding for a task row: finds its twelve views, writes the task's start date, end date and
 * id, and forwards clicks on the card and on the retry button to one handler together with the
 * task. Setters mark inputs dirty and request a rebind; executeBindings applies only what the
 * recorded bits cover. Counts, status text and the button's visibility are left to the row binder.
 */
package app.sms.list.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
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
 * Dirty bits: 1 is task, 2 is handler, 4 is the initial full bind. executeBindings() applies and clears them.
 */
public class TaskItemBinding extends TaskBindingBase implements ClickCallback.BindingCallback {
    /**
     * Slots 5 to 11 hold views without binding expressions, looked up by id; slots 0 to 4 hold the
     * card, task id, start date, end date and retry button.
     */
    public static final SparseIntArray viewIds;
    public final View.OnClickListener cardClickListener;
    /**
     * -1 keeps every bit set until the first executeBindings().
     */
    public long dirtyFlags = -1;
    public final View.OnClickListener retryClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.duyuruMainForm, 5);
        viewIds.put(R.id.lbl_IslemDurumu, 6);
        viewIds.put(R.id.detailRelative, 7);
        viewIds.put(R.id.tvToplam, 8);
        viewIds.put(R.id.tvBasarili, 9);
        viewIds.put(R.id.tvHatali, 10);
        viewIds.put(R.id.lbl_DuyuruDetayIcon, 11);
    }

    public TaskItemBinding(DataBindingComponent component, View view) {
        this(component, view, bind(component, view));
    }

    private TaskItemBinding(DataBindingComponent component, View view, Object[] os) {
        // Slots 6, 8, 9 and 10 (status, total, success, failed) are passed up and kept by the
        // base, so the row binder can write them; slots 5, 7 and 11 are not stored.
        super(component, view, 0,
                (RelativeLayout) os[7],
                (LinearLayout) os[5],
                (MaterialCardView) os[0],
                (ImageView) os[11],
                (MaterialTextView) os[6],
                (MaterialTextView) os[9],
                (MaterialTextView) os[2],
                (MaterialTextView) os[3],
                (MaterialTextView) os[1],
                (MaterialTextView) os[10],
                (AppCompatButton) os[4],
                (MaterialTextView) os[8]);
        this.card.setTag(null);
        this.startDateText.setTag(null);
        this.endDateText.setTag(null);
        this.taskIdText.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(view);
        // Ids 2 and 1 come back to onListenerClick for the retry button and the card respectively.
        this.retryClickListener = new ClickCallback(this, 2);
        this.cardClickListener = new ClickCallback(this, 1);
        // Called after both listeners exist, because the first executeBindings() attaches them.
        invalidateAll();
    }

    // Collects the layout's views before the super constructor receives them
    private static Object[] bind(DataBindingComponent component, View view) {
        // Twelve slots, covering the highest index 11.
        return mapBindings(component, view, 12, null, viewIds);
    }

    @Override
    public void executeBindings() {
        long dirty;
        int taskId;
        String taskIdString;
        String endDate;
        String startDate;
        // Taking and clearing the bits under the lock keeps a concurrent setter's bit for the next
        // pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SMS.TaskManager taskManager = this.task;
        // Mask 5 means the task changed (bit 1) or this is the first bind (bit 4); a handler-only
        // change, dirty 2, skips the texts. A null task shows id 0 and clears both dates.
        if ((dirty & 5) != 0) {
            if (taskManager != null) {
                startDate = taskManager.getStartDate();
                taskId = taskManager.getTaskId();
                endDate = taskManager.getEndDate();
            } else {
                taskId = 0;
                startDate = null;
                endDate = null;
            }
            taskIdString = Integer.toString(taskId);
        } else {
            startDate = null;
            endDate = null;
            taskIdString = null;
        }
        // Both listeners are attached only when bit 4 is set.
        if ((dirty & 4) != 0) {
            this.card.setOnClickListener(this.cardClickListener);
            this.retryButton.setOnClickListener(this.retryClickListener);
        }
        if ((dirty & 5) != 0) {
            TextViewBindingAdapter.setText((TextView) this.startDateText, (CharSequence) startDate);
            TextViewBindingAdapter.setText((TextView) this.endDateText, (CharSequence) endDate);
            TextViewBindingAdapter.setText((TextView) this.taskIdText, (CharSequence) taskIdString);
        }
    }

    @Override
    public final void onListenerClick(int i, View view) {
        SMS.TaskManager taskManager;
        BindingAdapter.ItemClickListener itemClickListener;
        // Both click ids forward the same task to the same handler; the clicked view is passed
        // along so the handler can tell them apart, as TaskListRowBinder does by view id. Unknown
        // ids and a missing handler drop the click.
        if (i == 1) {
            taskManager = this.task;
            itemClickListener = this.handler;
            if (!(itemClickListener == null ? false : true)) {
                return;
            }
        } else if (i == 2) {
            taskManager = this.task;
            itemClickListener = this.handler;
            if (!(itemClickListener == null ? false : true)) {
                return;
            }
        } else {
            return;
        }
        itemClickListener.onClick(view, taskManager);
    }

    public void setHandler(BindingAdapter.ItemClickListener itemClickListener) {
        this.handler = itemClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Replaces any pending bits with 4, which both checks in executeBindings include, so every
     * text and both listeners are applied again.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Id 2 sets the task and 1 the handler, the same ids sent to notifyPropertyChanged; other
        // ids return false.
        if (2 == i) {
            setTask((SMS.TaskManager) obj);
        } else if (1 != i) {
            return false;
        } else {
            setHandler((BindingAdapter.ItemClickListener) obj);
        }
        return true;
    }

    /**
     * Sets bit 1, so the next executeBindings() rewrites the dates and id.
     */
    public void setTask(SMS.TaskManager taskManager) {
        this.task = taskManager;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, matching the zero count passed to the base.
        return false;
    }
}
