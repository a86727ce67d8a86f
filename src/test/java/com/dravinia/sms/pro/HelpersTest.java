/*
 * Checks helper classes under AppTestRunner: the two caches, the executors, the permission
 * lifecycle observer, ResultCallback's effect on the send screen, and the calendar's YearAdapter
 * with MaterialCalendar as its state. Each test builds its own objects; the activity ones use
 * Robolectric's lifecycle and main looper.
 */
package com.dravinia.sms.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.cache.store.ConcurrentCache;
import app.cache.store.LruCache;
import app.calendar.year.*;
import app.concurrent.AppExecutors;
import app.loading.ResultCallback;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import unnamed.InvokeTask;

@RunWith(AppTestRunner.class)
public class HelpersTest {

    @Test
    public void lruCacheStoresAndDropsTheLeastRecentlyUsedPastMaxSize() {
        LruCache<String> cache = new LruCache<>();
        // Fills every slot with int keys 0 to maxSize - 1, so the cache is full before the extra
        // put.
        for (int i = 0; i < cache.maxSize; i++) cache.putValue(i, "v" + i);
        assertEquals("v0", cache.getValue(0)); // the read makes key 0 the newest
        cache.putValue("new", "x");
        // Adding one key to a full cache evicts one: key 1, the oldest after key 0's read, goes
        // while key 0 stays.
        assertEquals(cache.maxSize, cache.size());
        assertTrue(cache.contains(0));
        assertFalse(cache.contains(1));
        assertEquals("x", cache.getValue("new"));
    }

    @Test
    public void concurrentCacheStoresAndRefusesNulls() {
        ConcurrentCache<String> cache = new ConcurrentCache<>();
        cache.putValue("k", "v");
        assertEquals("v", cache.getValue("k"));
        assertTrue(cache.contains("k"));
        assertFalse(cache.contains("other"));
        assertThrows(NullPointerException.class, () -> cache.putValue(null, "v"));
        assertThrows(NullPointerException.class, () -> cache.putValue("k2", null));
    }

    @Test
    public void executorsRunOnWorkerAndMainThreads() throws Exception {
        AppExecutors executors = new AppExecutors();
        AtomicReference<Thread> ran = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // InvokeTask wraps a Kotlin lambda, hence the Unit return; the latch lets the test wait
        // for the worker thread.
        executors.getExecutor().execute(new InvokeTask(() -> {
            ran.set(Thread.currentThread());
            done.countDown();
            return Unit.INSTANCE;
        }));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The task must run on the executor's own workerThread, not the main thread.
        assertSame(executors.workerThread, ran.get());
        assertNotSame(Looper.getMainLooper().getThread(), ran.get());
        // Shutting down the executor lets its thread end so it does not outlive the test.
        executors.executor.shutdown();

        ran.set(null);
        executors.getMainExecutor().execute(new InvokeTask(() -> {
            ran.set(Thread.currentThread());
            return Unit.INSTANCE;
        }));
        // The main executor posts to the main looper, so the task runs only when the test idles
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ran.get());
    }

    @Test
    public void permissionObserverCallsBackOnlyOnResumeAfterPause() {
        // Created and started but not resumed, so the observer is attached before the first
        // resume.
        ActivityController<NasilKullanilirActivity> c =
                Robolectric.buildActivity(NasilKullanilirActivity.class).create().start();
        PermissionObserver observer = new PermissionObserver();
        AtomicInteger calls = new AtomicInteger();
        observer.onResumeCallback = () -> { calls.incrementAndGet(); return Unit.INSTANCE; };
        c.get().getLifecycle().addObserver(observer);
        c.resume();
        assertEquals(0, calls.get());
        c.pause().resume();
        assertEquals(1, calls.get());
    }

    @Test
    public void resultCallbackSetsSmsInProgressFromRef() {
        SMSGonderActivity activity = Robolectric.buildActivity(SMSGonderActivity.class).setup().get();
        Ref.BooleanRef ref = new Ref.BooleanRef();
        ref.element = true;
        ResultCallback<Object> callback = new ResultCallback<>(ref);
        // The argument is ignored: a string and null both just copy ref.element into the
        // activity's smsInProgress as it stands at the call.
        callback.onReceiveValue("ignored");
        assertTrue(activity.getSmsInProgress());
        ref.element = false;
        callback.onReceiveValue(null);
        assertFalse(activity.getSmsInProgress());
    }

    @Test
    public void yearAdapterStylesAndSelectsYears() {
        int now = Calendar.getInstance().get(Calendar.YEAR);
        DayStyle plain = new DayStyle(0xFF111111, 0xFF010101);
        DayStyle today = new DayStyle(0xFF222222, 0xFF020202);
        DayStyle selected = new DayStyle(0xFF333333, 0xFF030303);
        // Span from two years back, January, to two years ahead, December, opened in month 5 of
        // this year; yearSpan is (now + 2) - (now - 2) + 1 = 5.
        MaterialCalendar<Long> calendar = new MaterialCalendar<>(new MaterialCalendar.Constraints(
                new MaterialCalendar.Month(now - 2, 0), new MaterialCalendar.Month(now + 2, 11),
                new MaterialCalendar.Month(now, 5)), new CalendarStyles(plain, today, selected));
        YearAdapter adapter = new YearAdapter(calendar);
        assertEquals(5, adapter.getItemCount());
        // The offset is the year minus the start year: now - (now - 2) = 2.
        assertEquals(2, adapter.getPositionOffset(now));

        FrameLayout parent = new FrameLayout(
                Robolectric.buildActivity(NasilKullanilirActivity.class).setup().get());
        YearAdapter.YearViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, adapter.getPositionOffset(now));
        assertEquals(String.valueOf(now), holder.yearText.getText().toString());
        assertStyle(today, holder.yearText);

        int other = adapter.getPositionOffset(now + 1);
        adapter.onBindViewHolder(holder, other);
        assertEquals(String.valueOf(now + 1), holder.yearText.getText().toString());
        assertStyle(plain, holder.yearText);

        // performClick returns true only when a click listener ran.
        assertTrue(holder.yearText.performClick());
        assertEquals(1, calendar.getDateSelector().getSelectedDays().size());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(calendar.getDateSelector().getSelectedDays().get(0));
        assertEquals(now + 1, day.get(Calendar.YEAR));
        // The selected day is the first of month 5, the month the calendar opened at, in the
        // clicked year, and the click switches the calendar to DAY mode.
        assertEquals(5, day.get(Calendar.MONTH));
        assertEquals(MaterialCalendar.CalendarMode.DAY, calendar.calendarMode);
        adapter.onBindViewHolder(holder, other);
        // Rebinding the same row now finds its year selected and applies the selected style.
        assertStyle(selected, holder.yearText);
    }

    private static void assertStyle(DayStyle style, TextView view) {
        // DayStyle applies the background through setBackgroundColor, which installs a
        // ColorDrawable, hence the cast.
        assertEquals(style.backgroundColor, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(style.textColor, view.getCurrentTextColor());
    }
}
