/*
 * Date-time value with one-second precision, held in a Calendar in the default time zone; the
 * public constructor takes a 1-based month and stores Calendar's 0-based month. plusDays and clone
 * rebuild values field by field through that constructor, which zeros milliseconds, while now()
 * keeps the current milliseconds. Ordering, equality and hashing all come from the millisecond
 * instant, so they agree with each other.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarDate implements Cloneable, Comparable {
    private Calendar calendar = Calendar.getInstance();
    /**
     * Calendar field ids read when copying values and building them from parts.
     */
    private static int yearField = Calendar.YEAR;
    private static int monthField = Calendar.MONTH;
    private static int dayField = Calendar.DAY_OF_MONTH;
    private static int hourField = Calendar.HOUR_OF_DAY;
    private static int minuteField = Calendar.MINUTE;
    private static int secondField = Calendar.SECOND;

    public static CalendarDate now() {
        return new CalendarDate();
    }

    private CalendarDate() {
    }

    private CalendarDate(Calendar calendar) {
        this(
        calendar.get(yearField)
        , CalendarDate.getMonth(calendar)
        , calendar.get(dayField)
        , calendar.get(hourField)
        , calendar.get(minuteField)
        , calendar.get(secondField)

        );
    }

    /**
     * Calendar is lenient by default, so out-of-range parts roll over: month 13 becomes January of
     * the next year.
     */
    public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static int getMonth(Calendar calendar) {
        return calendar.get(monthField) + 1;
    }

    /**
     * Calendar.add carries into larger fields, so one day after January 31 is February 1; negative
     * counts go backward, and the receiver stays unchanged.
     */
    public final CalendarDate plusDays(int days) {
        CalendarDate cdNew = new CalendarDate(this.calendar);
        cdNew.calendar.add(dayField, days);
        return new CalendarDate(cdNew.calendar);
    }

    /**
     * >0:morethan <0:lessthan 0:equalsto
     */
    public final int compareDate(CalendarDate dateObject) {
        if (dateObject == null) {
            return 1;
        }
        return this.calendar.compareTo(dateObject.calendar);
    }

    @Override
    public final boolean equals(Object dateObject) {
        if (0 == this.compareDate((CalendarDate) dateObject)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.calendar.getTimeInMillis());
    }

    @Override
    public final String toString() {
        return AppUtil.formatCalendar(this.calendar, AppUtil.dateTimePattern);
    }

    /**
     * Integer division truncates toward zero before the value becomes double: a date 36 hours
     * later than the argument gives 1.0, and one 36 hours earlier gives -1.0.
     */
    public final double daysBetween(CalendarDate dateObject) {
        long time1 = this.calendar.getTimeInMillis();
        long time2 = dateObject.calendar.getTimeInMillis();
        return (time1 - time2) / (1000 * 3600 * 24);
    }

    @Override
    public final java.lang.Object clone() {
        return new CalendarDate(
        calendar.get(yearField)
        , CalendarDate.getMonth(calendar)
        , calendar.get(dayField)
        , calendar.get(hourField)
        , calendar.get(minuteField)
        , calendar.get(secondField)

        );
    }

    @Override
    public final int compareTo(Object dateObject) {
        return this.compareDate((CalendarDate) dateObject);
    }
}
