package app.loading;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.loading.list.BindingAdapter;
import app.sms.list.binding.TaskBindingBase;

import com.dravinia.sms.pro.GonderimListesiActivity;
import com.dravinia.sms.pro.GonderimListesiDetayActivity;
import com.dravinia.sms.pro.R;
import com.dravinia.sms.pro.SMS;

import java.util.HashMap;

import unnamed.SendMessageWorker;

/**
 * Binds one send-task row: the three counts, the status text, and whether the retry button is
 * shown.
 */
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
        // A null model or binding never reaches the views; the `throw null` below raises a
        // NullPointerException.
        if (model == null) {
            g.q.c.g_2.a("model");
            throw null;
        } else if (dataBinding == null) {
            g.q.c.g_2.a("dataBinding");
            throw null;
        } else {
            TextView totalView = dataBinding.totalCount;
            g.q.c.g_2.a(totalView, "dataBinding.tvToplam");
            totalView.setText(String.valueOf(model.getTotalNumber()));
            TextView successView = dataBinding.successCount;
            g.q.c.g_2.a(successView, "dataBinding.tvBasarili");
            successView.setText(String.valueOf(model.getSuccessfullyNumber()));
            TextView failedView = dataBinding.failedCount;
            g.q.c.g_2.a(failedView, "dataBinding.tvHatali");
            failedView.setText(String.valueOf(model.getFailedNumber()));
            TextView statusView = dataBinding.statusLabel;
            g.q.c.g_2.a(statusView, "dataBinding.lblIslemDurumu");
            statusView.setText(model.getTaskStatusMessage());
            // A task counts as finished only when every message succeeded. Total 10 with success
            // 10 hides retry; total 10 with success 9 shows it. The failed count plays no part.
            if (model.getTotalNumber() == model.getSuccessfullyNumber()) {
                Button hiddenButton = dataBinding.retryButton;
                g.q.c.g_2.a(hiddenButton, "dataBinding.tvTekrarGonder");
                // 8 is View.GONE, so the hidden button also gives up its space.
                hiddenButton.setVisibility(8);
                TextView completedStatus = dataBinding.statusLabel;
                g.q.c.g_2.a(completedStatus, "dataBinding.lblIslemDurumu");
                completedStatus.setText("Tüm SMS'ler Gönderildi");
                // Returning here keeps the completed label from being overwritten below.
                return;
            }
            Button shownButton = dataBinding.retryButton;
            g.q.c.g_2.a(shownButton, "dataBinding.tvTekrarGonder");
            // 0 is View.VISIBLE. Visibility is set on both paths, so the result never depends on
            // the row's earlier state.
            shownButton.setVisibility(0);
            TextView pendingStatus = dataBinding.statusLabel;
            g.q.c.g_2.a(pendingStatus, "dataBinding.lblIslemDurumu");
            pendingStatus.setText(model.getTaskStatusMessage());
        }
    }

    /**
     * The card opens the detail screen. The retry button queues a resend of this task.
     */
    @Override
    public void handleClick(View view, SMS.TaskManager model, int position, TaskBindingBase dataBinding) {
        if (view == null) {
            g.q.c.g_2.a("view");
            throw null;
        } else if (model == null) {
            g.q.c.g_2.a("model");
            throw null;
        } else if (dataBinding == null) {
            g.q.c.g_2.a("dataBinding");
            throw null;
        } else {
            int id = view.getId();
            if (id == R.id.hastaLayout) {
                // The -1 write is replaced at once by this task's id.
                GonderimListesiDetayActivity.Companion.setSelectedId(-1);
                GonderimListesiDetayActivity.Companion.setSelectedId(model.getTaskId());

                Intent intent = new Intent(this.activity, GonderimListesiDetayActivity.class);
                int i = Build.VERSION.SDK_INT;
                // A negative request code makes this behave like startActivity, so no result comes
                // back.
                this.activity.startActivityForResult(intent, -1, null);
            } else if (id == R.id.tvTekrarGonder) {
                // Only one resend may run at a time. The flag is cleared before queueing, so a
                // second tap is refused until the operation ends.
                if (ServiceHelper.dialogs.isOperationDone(this.activity)) {
                    ServiceHelper.dialogs.resetOperationFlag(this.activity);
                    // Worker input is the task id plus a flag marking this run as a resend.
                    HashMap hashMap = new HashMap();
                    hashMap.put("TaskId", model.getTaskId());
                    hashMap.put("IsTekrarGonder", true);
                    c.y.e_2 data = new c.y.e_2(hashMap);
                    GonderimListesiActivity.Companion companion = GonderimListesiActivity.Companion;
                    c.y.p.a<c.y.j.a, c.y.j> builder = new c.y.j.a(SendMessageWorker.class);
                    builder.a(data);
                    c.y.p request = builder.a();
                    g.q.c.g_2.a(request, "OneTimeWorkRequest.Build…ata(data.build()).build()");
                    // The request is stored on the companion first, because the enqueue below
                    // reads it back from there.
                    companion.setRequestBuilder((c.y.j) request);

                    Object enqueue = GonderimListesiActivity.Companion.getWorkManager().a(GonderimListesiActivity.Companion.getRequestBuilder());
                    g.q.c.g_2.a(enqueue, "workManager.enqueue(requestBuilder)");
                    return;
                }
                // Otherwise the user is told an operation is already active and asked to wait.
                ServiceHelper.DialogHelper.showSuccess$default(ServiceHelper.dialogs, GonderimListesiActivity.Companion.getSelf(), "Zaten aktif bir işleminiz var. Lütfen bitmesini bekleyiniz.", null, 0L, 12);
            }
        }
    }
}
