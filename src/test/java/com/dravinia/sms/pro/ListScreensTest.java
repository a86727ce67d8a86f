package com.dravinia.sms.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.loading.ServiceHelper;
import app.loading.ValuePair;
import app.sms.list.binding.SendSmsItemBinding;
import app.sms.list.binding.TaskItemBinding;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import soap.SoapServiceStub;

/** The sent list and the detail screen, over tasks the app itself stored. */
@RunWith(AppTestRunner.class)
public class ListScreensTest {
    private SoapServiceStub stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = AppHarness.startService();
        app = AppHarness.user("12345678901");
        AppHarness.grantSmsPermissions();
        // task 1: fetched and sent; task 2: stored by the send screen and not sent yet
        SMSGonderActivity send = AppHarness.fetch().get();
        // Tapping the button after the fetch starts sending. The wait lets that run end, so every
        // row of task 1 is settled before the second task is stored.
        send.findViewById(R.id.btnListeyiAl).performClick();
        AppHarness.awaitSending(1);
        ArrayList<ValuePair> numbers = new ArrayList<>();
        for (String number : new String[]{"5320000001", "5320000002"}) {
            ValuePair pair = new ValuePair();
            pair.key = number;
            pair.value = "Kontrol randevusu";
            numbers.add(pair);
        }
        // The assert fails setUp at once if the task could not be stored. saveSmsList then stores
        // both numbers under id 2, which is the id the tests expect for the waiting task.
        assertTrue(send.saveTaskManager());
        send.saveSmsList(2, numbers, value -> { });
    }

    @After
    public void tearDown() throws Exception {
        stub.server.shutdown();
    }

    /**
     * Returns the texts of the given TextViews in the order of ids. An id missing from the row
     * gives a NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    private static String[] texts(View row, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    @Test
    public void theListShowsEachTaskWithItsCountsAndOpensItsDetail() {
        GonderimListesiActivity list = Robolectric.buildActivity(GonderimListesiActivity.class).setup().get();
        RecyclerView rows = AppHarness.rows(list);
        // There is one row per task: task 1 at index 0 and task 2 at index 1.
        assertEquals(2, rows.getChildCount());
        View sent = rows.getChildAt(0);
        View waiting = rows.getChildAt(1);
        assertTrue(DataBindingUtil.getBinding(sent) instanceof TaskItemBinding);
        int[] ids = {R.id.tvToplam, R.id.tvBasarili, R.id.tvHatali, R.id.lbl_IslemDurumu};
        // Task 1 had three SMS, all sent, so the row shows total 3, successful 3, failed 0. Task 2
        // below shows 2, 0, 0 and is still waiting. Only the unfinished task keeps its retry link
        // visible.
        assertArrayEquals(new String[]{"3", "3", "0", "Tüm SMS'ler Gönderildi"}, texts(sent, ids));
        assertEquals(View.GONE, sent.findViewById(R.id.tvTekrarGonder).getVisibility());
        assertArrayEquals(new String[]{"2", "0", "0", "Bekleniyor.."}, texts(waiting, ids));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tvTekrarGonder).getVisibility());

        // retry is refused while another operation runs
        ServiceHelper.dialogs.resetOperationFlag(app);
        waiting.findViewById(R.id.tvTekrarGonder).performClick();
        assertEquals(1, Collections.frequency(AppHarness.texts(list), "Zaten aktif bir işleminiz var. Lütfen bitmesini bekleyiniz."));

        // Tapping the row itself, not its retry link, opens the detail. The tap also stores the
        // row's task id, 2 here, in the companion's selectedId.
        waiting.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GonderimListesiDetayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, GonderimListesiDetayActivity.Companion.getSelectedId());
    }

    @Test
    public void theDetailShowsTheSelectedTasksSms() {
        // The detail screen reads the task from the companion's selectedId, so the id must be set
        // before the activity is built. Task 1 has three SMS rows.
        GonderimListesiDetayActivity.Companion.setSelectedId(1);
        GonderimListesiDetayActivity detail = Robolectric.buildActivity(GonderimListesiDetayActivity.class).setup().get();
        RecyclerView rows = AppHarness.rows(detail);
        assertEquals(3, rows.getChildCount());
        SendSmsItemBinding binding = DataBindingUtil.getBinding(rows.getChildAt(1));
        assertArrayEquals(new String[]{"2", "05329876543", "Aşı gününüz yaklaştı, lütfen aile hekiminize başvurunuz.", "Gönderildi"},
                new String[]{binding.idText.getText().toString(), binding.phoneText.getText().toString(),
                        binding.messageText.getText().toString(), binding.statusText.getText().toString()});
        // The date is the time of sending, so only its dd-MM-yyyy HH:mm:ss shape is checked.
        assertTrue(binding.dateText.getText().toString().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }
}
