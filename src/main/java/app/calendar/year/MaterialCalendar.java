/*
 * Keeps a picker's state in plain public fields: Constraints fix the years offered, DateSelector
 * holds chosen days as epoch milliseconds, and CalendarStyles carry row colours. setSelection
 * turns a picked year and month into the one selected day; setCalendarMode then switches the view.
 */
package app.calendar.year;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A calendar picker's state: the span it offers, the selected days, its styles and its mode.
 *
 * @param <S> the type of selection the picker hands back
 */
public class MaterialCalendar<S> {

  public enum CalendarMode { DAY, YEAR }

  /** A month of a year; month counts from 0 as in java.util.Calendar. */
  public static class Month {
    public final int year;
    public final int month;

    public Month(int year, int month) {
      this.year = year;
      this.month = month;
    }
  }

  /** The months the calendar offers: from start, opened at current. */
  public static class Constraints {
    public final Month start;
    public final Month current;
    public final int yearSpan;

    public Constraints(Month start, Month end, Month current) {
      this.start = start;
      this.current = current;
      // Both end years count: start year Y and end year Y + 4 give 5; the end month is not kept.
      this.yearSpan = end.year - start.year + 1;
    }
  }

  /** The selected days, as milliseconds since the epoch. */
  public static class DateSelector {
    /**
     * Public and mutable; getSelectedDays hands out this same list, so setSelection's rewrite is
     * seen by every holder.
     */
    public final List<Long> selectedDays = new ArrayList<>();

    public List<Long> getSelectedDays() {
      return selectedDays;
    }
  }

  public final Constraints constraints;
  public final CalendarStyles styles;
  public final DateSelector dateSelector = new DateSelector();
  public CalendarMode calendarMode = CalendarMode.YEAR;

  public MaterialCalendar(Constraints constraints, CalendarStyles styles) {
    this.constraints = constraints;
    this.styles = styles;
  }

  public Constraints getConstraints() {
    return constraints;
  }

  public DateSelector getDateSelector() {
    return dateSelector;
  }

  public CalendarStyles getStyles() {
    return styles;
  }

  /** The selection's first day becomes the one selected day. */
  public void setSelection(CalendarSelection selection) {
    Calendar day = Calendar.getInstance();
    // clear() zeroes every field first, so the day is exactly midnight of day 1 in the default
    // time zone with nothing of the current time left; month 5 is June.
    day.clear();
    day.set(selection.year, selection.month, 1);
    dateSelector.selectedDays.clear();
    dateSelector.selectedDays.add(day.getTimeInMillis());
  }

  public void setCalendarMode(CalendarMode calendarMode) {
    this.calendarMode = calendarMode;
  }
}
