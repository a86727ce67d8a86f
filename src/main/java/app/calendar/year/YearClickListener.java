/*
 * Turns a tap on a year row into a selection of that year and switches the calendar back to day
 * mode.
 */
package app.calendar.year;

import android.view.View;

public class YearClickListener implements View.OnClickListener {
  public final int year;
  public final YearAdapter yearAdapter;

  public YearClickListener(YearAdapter yearAdapter, int year) {
    this.yearAdapter = yearAdapter;
    this.year = year;
  }

  @Override
  public void onClick(View v) {
    // Keeps the month of the constraints' current value and replaces only the year.
    CalendarSelection calendarSelection =
        CalendarSelection.create(year, yearAdapter.calendar.getConstraints().current.month);
    yearAdapter.calendar.setSelection(calendarSelection);
    yearAdapter.calendar.setCalendarMode(MaterialCalendar.CalendarMode.DAY);
  }
}
