/*
 * Stand-in for the Alerter library (com.tapadoo.alerter), which no registry here serves. It holds
 * only what ServiceHelper.DialogHelper calls: a bar with an icon, a title and a text, laid over the
 * top of the activity's window and taken away again after its duration.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {
    private final Activity activity;
    private final LinearLayout alert;
    private final ImageView icon;
    private final TextView title;
    private final TextView text;
    private long duration = 3000L;

    private Alerter(Activity activity) {
        this.activity = activity;
        alert = new LinearLayout(activity);
        alert.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        alert.setPadding(padding, padding, padding, padding);
        icon = new ImageView(activity);
        alert.addView(icon, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        title = new TextView(activity);
        text = new TextView(activity);
        texts.addView(title);
        texts.addView(text);
        alert.addView(texts);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    /**
     * Returns nothing in this stub, and the same holds for the other setters. In the Alerter
     * library, the setters return the Alerter itself, so calls can be chained there.
     */
    public void setTitle(CharSequence value) {
        title.setText(value);
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public void setTextAppearance(int styleRes) {
        title.setTextAppearance(styleRes);
        text.setTextAppearance(styleRes);
    }

    public void setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    /** A colour filter of 0 leaves the icon as drawn. */
    public void setIconColorFilter(int color) {
        if (color == 0) {
            icon.clearColorFilter();
        } else {
            icon.setColorFilter(color);
        }
    }

    public void setBackgroundColorRes(int colorRes) {
        alert.setBackgroundColor(activity.getColor(colorRes));
    }

    public void setTextColorRes(int colorRes) {
        title.setTextColor(activity.getColor(colorRes));
        text.setTextColor(activity.getColor(colorRes));
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    public void show() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(alert, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        alert.postDelayed(() -> decor.removeView(alert), duration);
    }
}
