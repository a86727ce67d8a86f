package unnamed;

import g.q.c.g_2;

/**
 * Adapts action so it can be submitted wherever a Runnable is expected.
 */
public final class InvokeTask implements Runnable {

    public final g.q.b.a action;

    public InvokeTask(final g.q.b.a action) {
        this.action = action;
    }

    @Override
    public final void run() {
        g_2.a(action.a(), "invoke(...)");
    }
}
