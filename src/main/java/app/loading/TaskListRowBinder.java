/*
 * Binds one SMS sending task to its list row and handles clicks on the row's two clickable parts.
 * bindData writes the total, success and failed counts and a status text, and shows a retry button
 * only while not every message has succeeded. A click on the main area stores the task id in the
 * detail activity's shared state and opens that screen. A click on the retry button enqueues a
 * one-time background job for the task unless another operation is still running; the request is
 * stored in the list activity's shared state before being handed to its WorkManager.
 */
package app.loading;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import app.loading.list.BindingAdapter;
import app.sms.list.binding.TaskBindingBase;

import com.dravinia.sms.pro.GonderimListesiActivity;
import com.dravinia.sms.pro.GonderimListesiDetayActivity;
import com.dravinia.sms.pro.R;
import com.dravinia.sms.pro.SMS;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import unnamed.SendMessageWorker;

public final class TaskListRowBinder extends BindingAdapter<SMS.TaskManager, TaskBindingBase> {
    public final int layoutId = R.layout.item_row_gonderim_listesi;
    public final GonderimListesiActivity activity;

    public TaskListRowBinder(GonderimListesiActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void bindData(SMS.TaskManager model, int position, TaskBindingBase dataBinding) {
        if (model == null) {
            Intrinsics.checkNotNullParameter(model, "model");
            throw null;
        } else if (dataBinding == null) {
            Intrinsics.checkNotNullParameter(dataBinding, "dataBinding");
            throw null;
        } else {
            // The counts are shown as plain decimal strings, with no formatting.
            TextView totalView = dataBinding.totalCount;
            Intrinsics.checkExpressionValueIsNotNull(totalView, "dataBinding.tvToplam");
            totalView.setText(String.valueOf(model.getTotalNumber()));
            TextView successView = dataBinding.successCount;
            Intrinsics.checkExpressionValueIsNotNull(successView, "dataBinding.tvBasarili");
            successView.setText(String.valueOf(model.getSuccessfullyNumber()));
            TextView failedView = dataBinding.failedCount;
            Intrinsics.checkExpressionValueIsNotNull(failedView, "dataBinding.tvHatali");
            failedView.setText(String.valueOf(model.getFailedNumber()));
            TextView statusView = dataBinding.statusLabel;
            Intrinsics.checkExpressionValueIsNotNull(statusView, "dataBinding.lblIslemDurumu");
            statusView.setText(model.getTaskStatusMessage());
            // Equality of total and successful counts decides the row state: total 10 with 10
            // successes hides the button and shows the all-sent text, while 10 with 8 keeps it
            // visible. Zero of zero also counts as all sent.
            if (model.getTotalNumber() == model.getSuccessfullyNumber()) {
                Button hiddenButton = dataBinding.retryButton;
                Intrinsics.checkExpressionValueIsNotNull(hiddenButton, "dataBinding.tvTekrarGonder");
                hiddenButton.setVisibility(View.GONE);
                TextView completedStatus = dataBinding.statusLabel;
                Intrinsics.checkExpressionValueIsNotNull(completedStatus, "dataBinding.lblIslemDurumu");
                completedStatus.setText("Tüm SMS'ler Gönderildi");
                return;
            }
            // Both branches set the button's visibility explicitly, so the result never depends on
            // what the view showed before.
            Button shownButton = dataBinding.retryButton;
            Intrinsics.checkExpressionValueIsNotNull(shownButton, "dataBinding.tvTekrarGonder");
            shownButton.setVisibility(View.VISIBLE);
            TextView pendingStatus = dataBinding.statusLabel;
            Intrinsics.checkExpressionValueIsNotNull(pendingStatus, "dataBinding.lblIslemDurumu");
            pendingStatus.setText(model.getTaskStatusMessage());
        }
    }

    @Override
    public void handleClick(View view, SMS.TaskManager model, int position, TaskBindingBase dataBinding) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else if (model == null) {
            Intrinsics.checkNotNullParameter(model, "model");
            throw null;
        } else if (dataBinding == null) {
            Intrinsics.checkNotNullParameter(dataBinding, "dataBinding");
            throw null;
        } else {
            int id = view.getId();
            if (id == R.id.hastaLayout) {
                // The selected id lives in the detail activity's companion, not in the intent; it
                // is set to -1 and then to this row's task id before the activity starts.
                GonderimListesiDetayActivity.Companion.setSelectedId(-1);
                GonderimListesiDetayActivity.Companion.setSelectedId(model.getTaskId());

                Intent intent = new Intent(this.activity, GonderimListesiDetayActivity.class);
                int i = Build.VERSION.SDK_INT;
                // A negative request code such as -1 means no result is delivered back, so this
                // acts like a plain start of the activity.
                this.activity.startActivityForResult(intent, -1, null);
            } else if (id == R.id.tvTekrarGonder) {
                // The retry only goes ahead when the operation flag reports done; the flag is
                // reset before the work is enqueued, so a later tap is checked against the reset
                // value.
                if (ServiceHelper.dialogs.isOperationDone(this.activity)) {
                    ServiceHelper.dialogs.resetOperationFlag(this.activity);
                    // The worker's input carries the task id under TaskId and IsTekrarGonder set
                    // to true.
                    HashMap hashMap = new HashMap();
                    hashMap.put("TaskId", model.getTaskId());
                    hashMap.put("IsTekrarGonder", true);
                    Data data = new Data(hashMap);
                    GonderimListesiActivity.Companion companion = GonderimListesiActivity.Companion;
                    WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder = new OneTimeWorkRequest.Builder(SendMessageWorker.class);
                    builder.setInputData(data);
                    WorkRequest request = builder.build();
                    Intrinsics.checkExpressionValueIsNotNull(request, "OneTimeWorkRequest.Build…ata(data.build()).build()");
                    // The request is kept on the list activity's companion and read back from
                    // there for enqueue, so afterwards the companion holds the request of the
                    // latest retry tap.
                    companion.setRequestBuilder((OneTimeWorkRequest) request);

                    Object enqueue = GonderimListesiActivity.Companion.getWorkManager().enqueue(GonderimListesiActivity.Companion.getRequestBuilder());
                    Intrinsics.checkExpressionValueIsNotNull(enqueue, "workManager.enqueue(requestBuilder)");
                    return;
                }
                // Otherwise a dialog says an operation is already active and nothing is enqueued.
                // Mask 12 is 4 + 8, marking the third and fourth value arguments as defaulted, so
                // the null and 0L passed here are not used.
                ServiceHelper.DialogHelper.showSuccess$default(ServiceHelper.dialogs, GonderimListesiActivity.Companion.getSelf(), "Zaten aktif bir işleminiz var. Lütfen bitmesini bekleyiniz.", null, 0L, 12);
            }
        }
    }
}
