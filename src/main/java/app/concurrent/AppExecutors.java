/*
 * Gives callers two executors: one that runs tasks on a single background thread and one that
 * posts tasks to the Android main thread. The background executor's ThreadFactory records each
 * thread it creates in workerThread, so other code can see which thread is running background
 * work. threadFactory must be assigned before the executor is built from it.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on a single background thread or posts them to the main thread.
 */
public class AppExecutors implements ThreadDispatcher {
    public final ExecutorService executor;
    public final Executor mainExecutor;
    /**
     * Bound to the main looper, so every command posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ThreadFactory threadFactory;
    // Last thread created for the background executor.
    public volatile Thread workerThread;

    public AppExecutors() {
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // post only queues the command and returns at once. The command runs later, even
                // when the caller is already on the main thread.
                mainHandler.post(command);
            }
        };

        threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // The pool calls this when it needs a worker: at the first task, and again if it
                // replaces a worker. workerThread therefore holds the newest thread and stays null
                // until the first task is submitted.
                Thread result = Executors.defaultThreadFactory().newThread(runnable);
                workerThread = result;
                return result;
            }
        };

        // One worker runs the tasks one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor(threadFactory);
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
