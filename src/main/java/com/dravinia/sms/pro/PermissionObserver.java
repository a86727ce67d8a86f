/*
 * Lifecycle observer that calls onResumeCallback only on a resume that follows a pause. paused
 * starts false, so the first resume after registration does nothing. A null callback is skipped.
 */
package com.dravinia.sms.pro;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * Runs the callback when the owner resumes after having been paused.
 */
public final class PermissionObserver implements LifecycleObserver {
    public boolean paused;
    public Function0<Unit> onResumeCallback;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        if (this.paused) {
            if (this.onResumeCallback != null) {
                this.onResumeCallback.invoke();
            }
        }

        // Reset on every resume, so each pause and resume pair fires the callback at most once.
        this.paused = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        this.paused = true;
    }
}
