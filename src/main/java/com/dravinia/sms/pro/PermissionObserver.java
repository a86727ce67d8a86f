package com.dravinia.sms.pro;

import c.n.f_2;
import c.n.i_2;
import c.n.r;

import g.m;
import g.q.b.a;

/*
 * Runs the callback when the owner resumes after having been paused.
 */
public final class PermissionObserver implements i_2 {
    public boolean paused;
    public a<m> onResumeCallback;

    @r(f_2.a.ON_RESUME)
    public final void onResume() {
        // The callback fires only on a resume that follows a pause, never on the first resume.
        if (this.paused) {
            if (this.onResumeCallback != null) {
                this.onResumeCallback.a();
            }
        }

        this.paused = false;
    }

    @r(f_2.a.ON_PAUSE)
    public final void onPause() {
        this.paused = true;
    }
}
