/*
 * Groups three final DayStyles; a row takes one whole, so its background and text colours always
 * come from the same style.
 */
package app.calendar.year;

/**
 * How a year row looks: plain, the current year, and a year with a selected day.
 */
public class CalendarStyles {
  public final DayStyle year;
  public final DayStyle todayYear;
  public final DayStyle selectedYear;

  public CalendarStyles(DayStyle year, DayStyle todayYear, DayStyle selectedYear) {
    this.year = year;
    this.todayYear = todayYear;
    this.selectedYear = selectedYear;
  }
}
