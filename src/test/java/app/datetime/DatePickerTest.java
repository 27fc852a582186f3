/*
 * Drives the add-countdown screen's date picker under Robolectric. Each test opens the picker,
 * moves its year, month and day wheels (or the festival wheel) by label, saves, and checks the
 * text, date string and timestamp the activity keeps. pick, tap and save stand in for user
 * gestures. tomorrowIs overwrites the static dates held by LunarDatePickerDialog, so it only works
 * once the picker is open and before its wheels are read. The lunar cases compute their expected
 * solar dates with LunarDate and LunarYearUtils instead of fixing them, so they still hold as the
 * current year moves on.
 */
package app.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.itheima.wheelpicker.WheelPicker;
import com.raldator.countdown.ui.AddCountdownEventActivity;
import com.raldator.countdown.ui.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    /**
     * The activity under test. It is rebuilt before every test with the picker already opened.
     */
    public AddCountdownEventActivity add;

    @Before
    public void openPicker() {
        // setup() takes the activity through create, start and resume, so rtl_set_time exists
        // before it is clicked.
        add = Robolectric.buildActivity(AddCountdownEventActivity.class).setup().get();
        add.findViewById(R.id.rtl_set_time).performClick();
        // Runs the tasks the click posted to the main looper, so the picker is fully shown before
        // a test looks up its wheels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the wheel to the item, as a user's fling does. */
    public void pick(int wheelId, String item) {
        WheelPicker wheel = add.findViewById(wheelId);
        // Finds the wheel position by the label a user sees, such as "3月" or "初一". Tests therefore
        // name labels, not indexes, and indexes can shift when a wheel's range is rebuilt.
        int position = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        // indexOf returns -1 for a missing label. The message then lists every label the wheel
        // offers.
        assertTrue(item + " in " + Arrays.toString(wheel.getDisplayedValues()), position >= 0);
        // setValue only moves the wheel. The direct listener call runs the selection handling that
        // these tests depend on, such as the day wheel being re-clamped after the month changes.
        wheel.setValue(position);
        wheel.listener.onItemSelected(wheel, item, position);
    }

    public void tap(int id) {
        // Clears the static lastClickTime that BaseActivity shares across activities, so a tap
        // right after another is not ignored as a repeat.
        BaseActivity.lastClickTime = 0;
        add.findViewById(id).performClick();
    }

    public void save() {
        tap(R.id.tv_save);
        // Advances the main looper by a second so work posted after the save tap has run. The
        // assert then checks that tv_save can no longer be found from the activity, meaning the
        // picker has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(add.findViewById(R.id.tv_save));
    }

    public void saveLunar(String year, String month, String day) {
        // The calendar switch comes first so the wheels hold lunar labels. The year is a ganzhi
        // label with 年, the month is a numeral label or a leap label beginning with 闰, and the day
        // is a label such as 初一.
        tap(R.id.tv_lunar);
        pick(R.id.whellpicker_time, year);
        pick(R.id.whellpicker_two, month);
        pick(R.id.whellpicker_threed, day);
        save();
    }

    public String timeText() {
        return ((TextView) add.findViewById(R.id.tv_time)).getText().toString();
    }

    public String shown(int wheelId) {
        WheelPicker wheel = add.findViewById(wheelId);
        // Wheel values index straight into the displayed labels from 0, the same convention pick
        // relies on.
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    public String last(int wheelId) {
        WheelPicker wheel = add.findViewById(wheelId);
        // The label at the maximum value shows how many days the day wheel currently offers, for
        // example 廿九 for a 29-day lunar month.
        return wheel.getDisplayedValues()[wheel.getMaxValue()];
    }

    /** Gives the open picker another tomorrow, set as showLunarPicker sets it from the clock. */
    public static void tomorrowIs(int year, int month, int day) {
        // The chained assignment gives the base date and the selected solar date the same value.
        LunarDatePickerDialog.solarYear = LunarDatePickerDialog.baseYear = year;
        LunarDatePickerDialog.solarMonth = LunarDatePickerDialog.baseMonth = month;
        LunarDatePickerDialog.solarDay = LunarDatePickerDialog.baseDay = day;
        // The lunar fields are derived from the same solar day, so both calendars point at one
        // date.
        LunarDate.LunarInfo lunar = LunarDate.fromSolar(year, month, day).getLunar();
        LunarDatePickerDialog.lunarYear = lunar.year;
        LunarDatePickerDialog.lunarMonth = lunar.month;
        LunarDatePickerDialog.lunarDay = lunar.day;
        // The year and month wheels are rebuilt before the day wheel, because the day wheel's
        // length depends on the chosen year and month.
        LunarDatePickerDialog.refreshYearMonthWheels(false);
        LunarDatePickerDialog.refreshDayWheel();
    }

    /** The lunar year after the one the picker starts in (tomorrow's). */
    public static int nextLunarYear() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(DateCountdown.getTomorrow());
        // Calendar.MONTH counts from 0, so the + 1 gives the 1-based month that fromSolar takes,
        // as in tomorrowIs(2026, 11, 14).
        return LunarDate.fromSolar(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH)).getLunar().year + 1;
    }

    public static String text(LunarDate.SolarInfo solar) {
        // Uses no zero padding, matching selectedDate: 2027, 2, 6 gives 2027年2月6日.
        return solar.year + "年" + solar.month + "月" + solar.day + "日";
    }

    @Test
    public void savingASolarDateSetsItsTextAndTimestamp() throws Exception {
        // Next calendar year, so 5 March always lies after tomorrow, whatever today is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pick(R.id.whellpicker_time, year + "年");
        pick(R.id.whellpicker_two, "3月");
        pick(R.id.whellpicker_threed, "5日");
        save();
        assertEquals(year + "年3月5日", timeText());
        assertFalse(add.isLunar);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // targetTimestamp is midnight of the picked day in UTC+8. The parser is pinned to that
        // zone so the test does not depend on the machine's zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        assertEquals(format.parse(year + "-03-05").getTime(), add.targetTimestamp);
    }

    @Test
    public void theSolarWheelsKeepTheDayWithinTheChosenMonth() {
        // Pins tomorrow so the wheel ranges do not depend on the real date.
        tomorrowIs(2026, 11, 14);
        pick(R.id.whellpicker_two, "12月");
        pick(R.id.whellpicker_threed, "31日");
        // November has 30 days, so the 31 chosen in December must fall back to 30日.
        pick(R.id.whellpicker_two, "11月");
        assertEquals("30日", shown(R.id.whellpicker_threed));

        pick(R.id.whellpicker_time, "2027年");
        pick(R.id.whellpicker_two, "1月");
        pick(R.id.whellpicker_threed, "31日");
        // 2027 is not a leap year, so 31 January moved to February clamps to 28日.
        pick(R.id.whellpicker_two, "2月");
        assertEquals("28日", shown(R.id.whellpicker_threed));
        // Toggling to lunar and saving at once still stores the solar date just chosen, as
        // selectedDate shows.
        tap(R.id.tv_lunar);
        save();
        assertEquals("2027年2月28日", add.selectedDate);
    }

    @Test
    public void savingALunarDateSetsItsSolarDateAndLunarText() {
        int year = nextLunarYear();
        // getGanZhi is given the year less 4. The last test shows the offset: 1984 - 4 gives 甲子.
        String ganZhi = LunarYearUtils.getGanZhi(year - 4);
        saveLunar(ganZhi + "年", "一月", "初一");
        // The expected solar date comes from LunarDate, not a literal. For a non-leap month the
        // last two arguments are false and 0.
        assertEquals(text(LunarDate.fromLunar(year, 1, 1, 0, 0, 0, 0, false, 0).getSolar()), add.selectedDate);
        assertEquals(ganZhi + "年一月初一", timeText());
        assertEquals(ganZhi + "年一月初一", add.lunarText);
        assertTrue(add.isLunar);

        // With the lunar flag, setDate rebuilds the lunar text from a solar date. 2027-02-06 is
        // 丁未年一月初一, and 2027-02-25 is 19 days later, so the day is 1 + 19 = 二十.
        add.setDate("2027年2月6日", true, false);
        assertEquals("丁未年一月初一", timeText());
        add.setDate("2027年2月25日", true, false);
        assertEquals("丁未年一月二十", timeText());
    }

    @Test
    public void aLeapYearsLeapMonthAndLastMonthSave() {
        int year = nextLunarYear();
        // Walks forward from next lunar year to the first year that has a leap month. getLeapMonth
        // returns 0 when there is none.
        while (LunarYearUtils.getLeapMonth(year) == 0) {
            year++;
        }
        int leap = LunarYearUtils.getLeapMonth(year);
        String ganZhi = LunarYearUtils.getGanZhi(year - 4) + "年";
        // toChineseNumeral takes a zero-based index, so a leap month of 6 uses index 5. The leap
        // label is 闰 plus the numeral of the month it repeats.
        String leapName = "闰" + LunarDatePickerDialog.toChineseNumeral(leap - 1) + "月";
        saveLunar(ganZhi, leapName, "初一");
        // A leap month is passed with leap true and leap + 1 as both month and position, one past
        // the month it repeats. In 2025, leap 6 gives 7, as the conversion test checks.
        assertEquals(text(LunarDate.fromLunar(year, leap + 1, 1, 0, 0, 0, 0, true, leap + 1).getSolar()), add.selectedDate);
        assertEquals(ganZhi + leapName + "初一", timeText());

        add.findViewById(R.id.rtl_set_time).performClick();
        // Saving 十二月 also checks the last month of a year whose month wheel has the extra leap
        // entry.
        saveLunar(ganZhi, "十二月", "初一");
        assertEquals(text(LunarDate.fromLunar(year, 12, 1, 0, 0, 0, 0, false, 0).getSolar()), add.selectedDate);
        assertEquals(ganZhi + "十二月初一", timeText());
    }

    @Test
    public void theMonthAfterALeapMonthKeepsItsLengthAndDates() {
        int year = nextLunarYear();
        while (LunarYearUtils.getLeapMonth(year) == 0) {
            year++;
        }
        // The month right after the leap month. Its own length must be used, not the leap month's.
        int month = LunarYearUtils.getLeapMonth(year) + 1;
        String ganZhi = LunarYearUtils.getGanZhi(year - 4) + "年";
        String name = LunarDatePickerDialog.toChineseNumeral(month - 1) + "月";
        LunarDate.SolarInfo solar = LunarDate.fromLunar(year, month, 1, 0, 0, 0, 0, false, 0).getSolar();
        tap(R.id.tv_lunar);
        // The month and day are chosen in the following year first and the year is switched back
        // afterwards. This checks that a year change rebuilds the day wheel with this year's
        // length for that month.
        pick(R.id.whellpicker_time, LunarYearUtils.getGanZhi(year + 1 - 4) + "年");
        pick(R.id.whellpicker_two, name);
        pick(R.id.whellpicker_threed, "初一");
        pick(R.id.whellpicker_time, ganZhi);
        // monthDays gives 29 or 30. The last label of the day wheel must match: 三十 for 30, 廿九 for
        // 29.
        assertEquals(LunarYearUtils.monthDays(year, month) == 30 ? "三十" : "廿九", last(R.id.whellpicker_threed));
        save();
        assertEquals(text(solar), add.selectedDate);
        assertEquals(ganZhi + name + "初一", timeText());

        // Opened again, the lunar wheels start from the saved date.
        add.findViewById(R.id.rtl_set_time).performClick();
        // No wheel is moved before this save, so any drift in the starting position would change
        // selectedDate.
        save();
        assertEquals(text(solar), add.selectedDate);

        add.findViewById(R.id.rtl_set_time).performClick();
        tap(R.id.tv_gregorian);
        // After the switch to the solar calendar, the three labels joined together must spell the
        // same day as text(solar).
        assertEquals(text(solar), shown(R.id.whellpicker_time) + shown(R.id.whellpicker_two) + shown(R.id.whellpicker_threed));
    }

    @Test
    public void inTheCurrentLunarYearTheWheelsStartFromTomorrow() {
        // 2028-03-01 is 二月初六 of a year whose fifth month repeats.
        tomorrowIs(2028, 3, 1);
        // The lunar wheels start from tomorrow.
        tap(R.id.tv_lunar);
        // The month wheel opens at tomorrow's month, 二月, rather than at the year's first month.
        assertEquals("二月", shown(R.id.whellpicker_two));
        pick(R.id.whellpicker_two, "十二月");
        // In this lunar year both the twelfth and the sixth month end at 廿九, so each has 29 days.
        assertEquals("廿九", last(R.id.whellpicker_threed));
        pick(R.id.whellpicker_two, "六月");
        assertEquals("廿九", last(R.id.whellpicker_threed));
        pick(R.id.whellpicker_threed, "廿九");
        save();
        // 六月廿九 of that lunar year converts to 2028-08-19.
        assertEquals("2028年8月19日", add.selectedDate);

        // 2026-09-15 is 八月初五, and that month has 29 days.
        add.findViewById(R.id.rtl_set_time).performClick();
        // Returns to the solar view before tomorrowIs, so tapping tv_lunar afterwards builds the
        // lunar wheels from the new tomorrow.
        tap(R.id.tv_gregorian);
        tomorrowIs(2026, 9, 15);
        tap(R.id.tv_lunar);
        pick(R.id.whellpicker_two, "九月");
        pick(R.id.whellpicker_threed, "二十");
        pick(R.id.whellpicker_two, "八月");
        // 二十 exists in both months, so the day is kept when moving to 八月.
        assertEquals("二十", shown(R.id.whellpicker_threed));
        pick(R.id.whellpicker_two, "九月");
        pick(R.id.whellpicker_threed, "三十");
        pick(R.id.whellpicker_two, "八月");
        // 八月 has only 29 days, so 三十 is clamped to 廿九.
        assertEquals("廿九", shown(R.id.whellpicker_threed));
        save();
        // 初五 to 廿九 is 24 days, and 15 September plus 24 days is 9 October.
        assertEquals("2026年10月9日", add.selectedDate);
        assertEquals("丙午年八月廿九", timeText());
    }

    @Test
    public void theFestivalPageListsTheFestivalsAfterTomorrowAndSavesOne() {
        // Aligned by index with DateCountdown.holidayNames, so the two arrays must keep the same
        // order and length.
        String[] dates = {"2027-01-01", "2027-02-05", "2027-02-06", "2027-02-14", "2027-02-20", "2027-03-08",
                "2027-04-01", "2027-04-05", "2027-05-01", "2027-05-04", "2027-05-09", "2027-06-01", "2027-06-09",
                "2027-06-20", "2027-07-01", "2027-08-01", "2027-09-15", "2027-10-01", "2027-10-08", "2027-10-31",
                "2027-11-01", "2027-11-25", "2027-12-24", "2027-12-25"};
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(DateCountdown.getTomorrow());
        List<String> upcoming = new ArrayList<>();
        for (int i = 0; i < dates.length; i++) {
            // yyyy-MM-dd strings compare in date order. compareTo keeps only dates strictly after
            // tomorrow, so a festival that falls on tomorrow itself is left out.
            if (dates[i].compareTo(tomorrow) > 0) {
                // Wheel labels join the name and the date with a middle dot.
                upcoming.add(DateCountdown.holidayNames[i] + "·" + dates[i]);
            }
        }
        tap(R.id.tv_festival_two);
        WheelPicker festivals = add.findViewById(R.id.whellpicker_festival);
        assertEquals(upcoming, Arrays.asList(festivals.getDisplayedValues()));
        // Takes the latest upcoming festival.
        String festival = upcoming.get(upcoming.size() - 1);
        pick(R.id.whellpicker_festival, festival);
        save();
        // Splits "name·yyyy-MM-dd" on the dot and then on the dashes. A festival dated 2027-12-25
        // is expected as 2027年12月25日.
        String[] parts = festival.split("·")[1].split("-");
        assertEquals(parts[0] + "年" + parts[1] + "月" + parts[2] + "日", add.selectedDate);
        assertEquals(festival, timeText());
        assertTrue(add.isFromHistory);
    }

    @Test
    public void lunarDatesConvertBothWaysIncludingALeapMonth() {
        LunarDate.SolarInfo spring = LunarDate.fromLunar(2027, 1, 1, 0, 0, 0, 0, false, 0).getSolar();
        // 2027-02-06 is the first day of the first lunar month of 2027.
        assertEquals(Arrays.asList(2027, 2, 6), Arrays.asList(spring.year, spring.month, spring.day));
        // 2025's leap sixth month begins on 25 July; the wheel passes its position, one past six.
        LunarDate.SolarInfo leap = LunarDate.fromLunar(2025, 7, 1, 0, 0, 0, 0, true, 7).getSolar();
        assertEquals(Arrays.asList(2025, 7, 25), Arrays.asList(leap.year, leap.month, leap.day));
        LunarDate.LunarInfo back = LunarDate.fromSolar(2025, 7, 25).getLunar();
        assertEquals(Arrays.asList(2025, 6, 1), Arrays.asList(back.year, back.month, back.day));
        // The reverse conversion reports month 6 with leap true, not the wheel position 7.
        assertTrue(back.leap);
        // 2025-06-25 lies in the ordinary sixth month, so leap is false.
        assertFalse(LunarDate.fromSolar(2025, 6, 25).getLunar().leap);
    }

    @Test
    public void lunarYearsGiveGanZhiLeapMonthsAndMonthLengths() {
        // The year is passed less 4: 1984 gives 甲子 and 2027 gives 丁未.
        assertEquals("甲子", LunarYearUtils.getGanZhi(1984 - 4));
        assertEquals("丁未", LunarYearUtils.getGanZhi(2027 - 4));
        assertEquals(6, LunarYearUtils.getLeapMonth(2025));
        assertEquals(0, LunarYearUtils.getLeapMonth(2027));
        // In 2025 the ordinary sixth month has 30 days and the leap sixth month 29. A year without
        // a leap month reports 0 leap days.
        assertEquals(30, LunarYearUtils.monthDays(2025, 6));
        assertEquals(29, LunarYearUtils.leapMonthDays(2025));
        assertEquals(0, LunarYearUtils.leapMonthDays(2027));
    }
}
