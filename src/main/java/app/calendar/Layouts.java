/*
 * Re-exports Material's year-row layout id as a constant the calendar code inflates.
 */
package app.calendar;

/**
 * Layouts of the calendar views: a year row is Material's single TextView.
 */
public final class Layouts {
    public static final int mtrl_calendar_year = com.google.android.material.R.layout.mtrl_calendar_year;
}
