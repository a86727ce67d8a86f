/*
 * Adapts a View click into a BindingCallback call carrying the int id fixed at construction, so
 * one callback can serve several views told apart by id.
 */
package app.loading.generated.callback;

import android.view.View;

/**
 * Forwards a click to the binding with the listener id it was made with.
 */
public final class ClickCallback implements View.OnClickListener {
    public final BindingCallback listener;
    public final int id;

    public ClickCallback(BindingCallback listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        listener.onListenerClick(id, view);
    }

    public interface BindingCallback {
        void onListenerClick(int id, View view);
    }
}
