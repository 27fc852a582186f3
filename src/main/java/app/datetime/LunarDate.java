package app.datetime;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

/**
 * One day seen in both calendars; the calendar work is cn.6tail lunar's.
 */
public class LunarDate {

    public static class LunarInfo {
        public int year;
        public int month;
        public int day;
        /** The day lies in the year's leap month, numbered as the month it repeats. */
        public boolean leap;
    }

    public static class SolarInfo {
        public int year;
        public int month;
        public int day;
    }

    public final Lunar lunar;

    public LunarDate(Lunar lunar) {
        this.lunar = lunar;
    }

    /**
     * Month is 1 to 12. The library gives the lunar day for that solar day, including a day in a
     * leap month.
     */
    public static LunarDate fromSolar(int year, int month, int day) {
        return new LunarDate(Solar.fromYmd(year, month, day).getLunar());
    }

    /**
     * With isLeap the day lies in that year's leap month; month then is the month's position in the
     * picker's wheel, one past the leap month.
     */
    public static LunarDate fromLunar(int year, int month, int day, int hour, int minute, int second, int millis,
                                      boolean isLeap, int leapMonth) {
        // The library names a leap month by its negative number, so with isLeap the month is the
        // year's leap month and the month argument is not used.
        int lunarMonth = isLeap ? -LunarYear.fromYear(year).getLeapMonth() : month;
        return new LunarDate(Lunar.fromYmdHms(year, lunarMonth, day, hour, minute, second));
    }

    public LunarInfo getLunar() {
        LunarInfo info = new LunarInfo();
        info.year = lunar.getYear();
        // Keeps the month's number and moves the leap sign into leap, so -4 gives month 4 with
        // leap true.
        info.month = Math.abs(lunar.getMonth());
        info.day = lunar.getDay();
        info.leap = lunar.getMonth() < 0;
        return info;
    }

    public SolarInfo getSolar() {
        Solar solar = lunar.getSolar();
        SolarInfo info = new SolarInfo();
        info.year = solar.getYear();
        info.month = solar.getMonth();
        info.day = solar.getDay();
        return info;
    }
}
