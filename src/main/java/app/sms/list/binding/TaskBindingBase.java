/*
 * Base binding for a task row: keeps the card, the retry button and the text views for counts,
 * status, dates and task id, plus the task and click handler a subclass binds. The two root
 * layouts and the detail icon passed to the constructor are not stored.
 */
package app.sms.list.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import app.loading.list.BindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.dravinia.sms.pro.SMS;

public abstract class TaskBindingBase extends ViewDataBinding {
    public final MaterialCardView card;
    public final MaterialTextView endDateText;
    /**
     * failedCount, statusLabel, successCount and totalCount get no text from TaskItemBinding;
     * TaskListRowBinder.bindData writes them.
     */
    public final MaterialTextView failedCount;
    public final MaterialTextView startDateText;
    public final MaterialTextView statusLabel;
    /**
     * Its visibility is switched by TaskListRowBinder.bindData.
     */
    public final AppCompatButton retryButton;
    public final MaterialTextView successCount;
    public final MaterialTextView taskIdText;
    public final MaterialTextView totalCount;
    public BindingAdapter.ItemClickListener handler;
    public SMS.TaskManager task;

    public TaskBindingBase(Object component, View view, int i, RelativeLayout detailRelative, LinearLayout mainForm,
                           MaterialCardView card, ImageView detailIcon, MaterialTextView statusLabel,
                           MaterialTextView successCount, MaterialTextView startDateText, MaterialTextView endDateText,
                           MaterialTextView taskIdText, MaterialTextView failedCount, AppCompatButton retryButton,
                           MaterialTextView totalCount) {
        // The third argument is the count of observed local fields; TaskItemBinding passes 0.
        super(component, view, i);
        this.card = card;
        this.statusLabel = statusLabel;
        this.successCount = successCount;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.taskIdText = taskIdText;
        this.failedCount = failedCount;
        this.retryButton = retryButton;
        this.totalCount = totalCount;
    }
}
