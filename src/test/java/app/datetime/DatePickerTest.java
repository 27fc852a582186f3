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
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    public AddCountdownEventActivity add;

    @Before
    public void openPicker() {
        add = Robolectric.buildActivity(AddCountdownEventActivity.class).setup().get();
        add.findViewById(R.id.rtl_set_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the wheel to the item, as a user's fling does. */
    public void pick(int wheelId, String item) {
        WheelPicker wheel = add.findViewById(wheelId);
        int position = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        assertTrue(item + " in " + Arrays.toString(wheel.getDisplayedValues()), position >= 0);
        wheel.setValue(position);
        wheel.listener.a(wheel, item, position);
    }

    public void tap(int id) {
        BaseActivity.lastClickTime = 0;
        add.findViewById(id).performClick();
    }

    public void save() {
        tap(R.id.tv_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(add.findViewById(R.id.tv_save));
    }

    public void saveLunar(String year, String month, String day) {
        tap(R.id.tv_lunar);
        pick(R.id.whellpicker_time, year);
        pick(R.id.whellpicker_two, month);
        pick(R.id.whellpicker_threed, day);
        save();
    }

    public String timeText() {
        return ((TextView) add.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void savingASolarDateSetsItsTextAndTimestamp() throws Exception {
        pick(R.id.whellpicker_time, "2027年");
        pick(R.id.whellpicker_two, "3月");
        pick(R.id.whellpicker_threed, "5日");
        save();
        assertEquals("2027年3月5日", timeText());
        assertFalse(add.isLunar);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        assertEquals(format.parse("2027-03-05").getTime(), add.targetTimestamp);
    }

    @Test
    public void savingALunarDateSetsItsSolarDateAndLunarText() {
        saveLunar("丁未年", "一月", "初一");
        assertEquals("2027年2月6日", add.selectedDate);
        assertEquals("丁未年一月初一", timeText());
        assertEquals("丁未年一月初一", add.lunarText);
        assertTrue(add.isLunar);

        add.setDate("2027年2月25日", true, false);
        assertEquals("丁未年一月二十", timeText());
    }

    @Test
    public void aLeapYearsLeapMonthAndLastMonthSave() {
        saveLunar("戊申年", "闰五月", "初一");
        assertEquals("2028年6月23日", add.selectedDate);
        assertEquals("戊申年闰五月初一", timeText());

        add.findViewById(R.id.rtl_set_time).performClick();
        saveLunar("戊申年", "十二月", "初一");
        LunarDate.SolarInfo last = LunarDate.fromLunar(2028, 12, 1, 0, 0, 0, 0, false, 0).getSolar();
        assertEquals(last.year + "年" + last.month + "月" + last.day + "日", add.selectedDate);
        assertEquals("戊申年十二月初一", timeText());
    }

    @Test
    public void theFestivalPageListsUpcomingFestivalsAndSavesOne() {
        tap(R.id.tv_festival_two);
        WheelPicker festivals = add.findViewById(R.id.whellpicker_festival);
        assertEquals(24, festivals.getDisplayedValues().length);
        assertEquals("元旦·2027-01-01", festivals.getDisplayedValues()[0]);
        pick(R.id.whellpicker_festival, "春节·2027-02-06");
        save();
        assertEquals("2027年02月06日", add.selectedDate);
        assertEquals("春节·2027-02-06", timeText());
        assertTrue(add.isFromHistory);
    }

    @Test
    public void lunarDatesConvertBothWaysIncludingALeapMonth() {
        LunarDate.SolarInfo spring = LunarDate.fromLunar(2027, 1, 1, 0, 0, 0, 0, false, 0).getSolar();
        assertEquals(Arrays.asList(2027, 2, 6), Arrays.asList(spring.year, spring.month, spring.day));
        // 2025's leap sixth month begins on 25 July; the wheel passes its position, one past six.
        LunarDate.SolarInfo leap = LunarDate.fromLunar(2025, 7, 1, 0, 0, 0, 0, true, 7).getSolar();
        assertEquals(Arrays.asList(2025, 7, 25), Arrays.asList(leap.year, leap.month, leap.day));
        LunarDate.LunarInfo back = LunarDate.fromSolar(2025, 7, 25).getLunar();
        assertEquals(Arrays.asList(2025, 6, 1), Arrays.asList(back.year, back.month, back.day));
        assertTrue(back.leap);
        assertFalse(LunarDate.fromSolar(2025, 6, 25).getLunar().leap);
    }

    @Test
    public void lunarYearsGiveGanZhiLeapMonthsAndMonthLengths() {
        assertEquals("甲子", LunarYearUtils.getGanZhi(1984 - 4));
        assertEquals("丁未", LunarYearUtils.getGanZhi(2027 - 4));
        assertEquals(6, LunarYearUtils.getLeapMonth(2025));
        assertEquals(0, LunarYearUtils.getLeapMonth(2027));
        assertEquals(30, LunarYearUtils.monthDays(2025, 6));
        assertEquals(29, LunarYearUtils.leapMonthDays(2025));
        assertEquals(0, LunarYearUtils.leapMonthDays(2027));
    }
}
