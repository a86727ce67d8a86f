/*
 * Holds one year and month as final fields; instances come only from create, since the constructor
 * is private.
 */
package app.calendar.year;

/**
 * A month of a year picked in the calendar; month counts from 0.
 */
public class CalendarSelection {
  public final int year;
  public final int month;

  private CalendarSelection(int year, int month) {
    this.year = year;
    this.month = month;
  }

  public static CalendarSelection create(int year, int month) {
    return new CalendarSelection(year, month);
  }
}
