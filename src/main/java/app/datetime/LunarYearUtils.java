package app.datetime;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;

/**
 * Lunar year facts for the date picker: the Gan-Zhi name, the leap month and month lengths.
 */
public class LunarYearUtils {
    public static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    public static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    /**
     * The Gan-Zhi name of a cycle number; callers pass year - 4, so 1984 gives 甲子.
     */
    public static String getGanZhi(int num) {
        // num must not be negative. For 2024 - 4 = 2020, 2020 % 10 = 0 gives 甲 and 2020 % 12 = 4
        // gives 辰, so the result is 甲辰.
        return "" + GAN.charAt(num % 10) + ZHI.charAt(num % 12);
    }

    /** The year's leap month, 0 when it has none. */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }

    /** Days of the year's leap month, 0 when it has none. */
    public static int leapMonthDays(int year) {
        int leapMonth = getLeapMonth(year);
        // The library picks the leap month when its number is passed negated.
        return leapMonth == 0 ? 0 : LunarMonth.fromYm(year, -leapMonth).getDayCount();
    }

    /** Days of the lunar month (not the leap one). */
    public static int monthDays(int year, int month) {
        return LunarMonth.fromYm(year, month).getDayCount();
    }
}
