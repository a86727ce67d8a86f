/*
 * Feeds a RecyclerView with one text row per year in the calendar's constraint range, and counts
 * rows from the constraint start year. Each bound row is styled as today's year, a selected year
 * or a plain year from the calendar's styles. Each row also gets a YearClickListener that carries
 * its year.
 */
package app.calendar.year;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.Layouts;

import java.util.Calendar;
import java.util.Locale;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

  public final MaterialCalendar<?> calendar;

  public YearAdapter(MaterialCalendar<?> calendar) {
    this.calendar = calendar;
  }

  @Override
  public int getItemCount() {
    return calendar.getConstraints().yearSpan;
  }

  /**
   * Inverse of the position-to-year mapping in onBindViewHolder: with a start year of 2000, year
   * 2024 maps to position 24, and years before the start give negative results.
   */
  public int getPositionOffset(int year) {
    int yearOffset = year - calendar.getConstraints().start.year;
    return yearOffset;
  }

  @Override
  public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new YearViewHolder(
        (TextView) LayoutInflater.from(parent.getContext()).inflate(Layouts.mtrl_calendar_year, parent, false));
  }

  @Override
  public void onBindViewHolder(YearViewHolder holder, int position) {
    int year = position + calendar.getConstraints().start.year;
    holder.yearText.setText(String.format(Locale.getDefault(), "%d", year));
    CalendarStyles styles = calendar.getStyles();
    // This local Calendar shadows the field, so the adapter's calendar is reached as this.calendar
    // below.
    Calendar calendar = Calendar.getInstance();
    DayStyle style;

      if (calendar.get(Calendar.YEAR) == year)  style = styles.todayYear;
      else style = styles.year;


    // Any selected day that falls in this year overrides the today or plain style, so selection
    // wins over today.
    for (long selected : this.calendar.getDateSelector().getSelectedDays()) {
      calendar.setTimeInMillis(selected);
      if (calendar.get(Calendar.YEAR) == year) style = styles.selectedYear;
    }
    style.applyTo(holder.yearText);
    holder.yearText.setOnClickListener(new YearClickListener(this, year));
  }

  public static class YearViewHolder extends RecyclerView.ViewHolder {
    public final TextView yearText;

    public YearViewHolder(TextView itemView) {
      super(itemView);
      yearText = itemView;
    }
  }
}
