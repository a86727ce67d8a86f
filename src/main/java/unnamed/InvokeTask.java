/*
 * Adapts a Kotlin no-argument function to Runnable so it can run as a task.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InvokeTask implements Runnable {

    public final Function0 action;

    public InvokeTask(final Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // Throws IllegalStateException if the function returns null; otherwise its result is
        // discarded.
        Intrinsics.checkExpressionValueIsNotNull(action.invoke(), "invoke(...)");
    }
}
