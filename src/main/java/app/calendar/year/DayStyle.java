/*
 * Holds two colour ints and writes both onto a TextView together, so a reused view keeps no colour
 * from a style applied earlier.
 */
package app.calendar.year;

import android.widget.TextView;

/**
 * The background and text colours of one calendar item.
 */
public class DayStyle {
  public final int backgroundColor;
  public final int textColor;

  public DayStyle(int backgroundColor, int textColor) {
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
  }

  public void applyTo(TextView item) {
    item.setBackgroundColor(backgroundColor);
    item.setTextColor(textColor);
  }
}
