/*
 * Exercises the countdown-day screens under Robolectric. It covers the entry card on the main
 * screen, the event list with its two sample rows, swipe-to-delete, adding an event, and the
 * DateCountdown helpers that parse, compare and count down to dates. Events are written straight
 * into the default Realm with CountdownEvent.insert and read back through the list adapter or
 * queryAll. Dates are built relative to today with daysFromToday, in the unpadded yyyy年M月d日 form
 * the events store, so the assertions hold whatever day the tests run.
 */
package com.raldator.countdown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppStartTest;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.countdown.core.data.model.CountdownEvent;
import app.datetime.DateCountdown;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    @Before
    public void setUp() {
        // Clears the static click time that BaseActivity shares, so a test's first tap is not
        // taken as a repeat of a tap from an earlier test.
        BaseActivity.lastClickTime = 0;
    }

    /** A date that many days from today, as "yyyy年M月d日". */
    public static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        // days may be negative. Calendar.add rolls over month and year ends, and the unpadded
        // pattern matches the stored form, such as 2027年2月6日.
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy年M月d日").format(calendar.getTime());
    }

    public static List<String> rowNames(CountdownDayMainActivity activity) {
        return names(activity.adapter.items);
    }

    /** Lays the list out on a phone-sized screen, so its rows exist. */
    public static void layOut(RecyclerView rows) {
        // Exact 1080x1920 px specs force a measure and layout pass. That pass makes the
        // RecyclerView create and bind the child rows that getChildAt returns.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    public static void idle() {
        // Advances the main looper by 1.1 seconds so work posted with up to about a second's delay
        // has run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void theCardOpensTheListWhichSeedsTwoSamplesAndPutsUpcomingEventsFirst() {
        MainActivity main = AppStartTest.startApp();
        // Switches to the day tab first so the countdown card's start button can be clicked.
        main.findViewById(com.vr9.cv62.tvl.R.id.tv_tab_day).performClick();
        main.findViewById(R.id.countdown_day_start_count).performClick();
        // Robolectric records started intents instead of launching them, so the test builds the
        // list activity from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CountdownDayMainActivity.class.getName(), intent.getComponent().getClassName());

        CountdownDayMainActivity list = Robolectric.buildActivity(CountdownDayMainActivity.class, intent).setup().get();
        idle();
        // With no user events, the list holds only the two sample events.
        assertEquals(Arrays.asList("左滑可删除事件", "倒数日"), rowNames(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.csl_error).getVisibility());

        // A second activity is built from the same intent so its list loads with the new event
        // present.
        CountdownEvent.insert(Realm.getDefaultInstance(), "旅行", daysFromToday(10), false, 0, false, "", "");
        CountdownDayMainActivity again = Robolectric.buildActivity(CountdownDayMainActivity.class, intent).setup().get();
        idle();
        assertEquals(Arrays.asList("旅行", "左滑可删除事件", "倒数日"), rowNames(again));
        assertEquals(View.VISIBLE, again.titleLayout.getVisibility());
        assertEquals("旅行还有", again.firstEventTitle.getText().toString());
        // Ten days ahead, counted to that day's midnight, leaves 9 whole days plus some hours and
        // minutes, hence the 9天 prefix.
        assertTrue(again.firstEventTime.getText().toString().startsWith("9天"));
        RecyclerView rows = again.eventList;
        layOut(rows);
        View firstRow = rows.getChildAt(0);
        assertEquals("还有", ((TextView) firstRow.findViewById(R.id.tv_event_state)).getText().toString());
        // The upcoming row reads 还有, and the first sample row after it reads 已过.
        assertEquals("已过", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_event_state)).getText().toString());
    }

    @Test
    public void theSwipeMenuDeleteRemovesTheEventAndTheHeaderHidesWhenAllArePast() {
        // With this flag off, the list shows only the two events inserted below and no samples.
        PreferenceUtil.put("is_first_into_event", false);
        Realm realm = Realm.getDefaultInstance();
        CountdownEvent.insert(realm, "已过的事", daysFromToday(-2), false, 0, false, "", "");
        CountdownEvent.insert(realm, "旅行", daysFromToday(3), false, 0, false, "", "");
        CountdownDayMainActivity list = Robolectric.buildActivity(CountdownDayMainActivity.class).setup().get();
        idle();
        assertEquals("旅行还有", list.firstEventTitle.getText().toString());
        RecyclerView rows = list.eventList;
        layOut(rows);
        // The delete button sits in each row's swipe_right layout, so it is reached without a
        // swipe gesture. Row 0 is 旅行 because upcoming events sort first.
        ViewGroup delete = (ViewGroup) ((ViewGroup) rows.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0);
        assertEquals("删除", ((TextView) delete.getChildAt(0)).getText().toString());
        delete.performClick();
        idle();
        assertEquals(Arrays.asList("已过的事"), rowNames(list));
        // The deletion reaches Realm too, not only the adapter.
        assertEquals(Arrays.asList("已过的事"), names(CountdownEvent.queryAll(realm)));
        // Only a past event is left, so the header that shows the nearest upcoming event hides.
        assertEquals(View.GONE, list.titleLayout.getVisibility());
    }

    public static List<String> names(List<CountdownEvent> events) {
        List<String> names = new ArrayList<>();
        for (CountdownEvent event : events) {
            // Keeps the list order, so the assertions also check sorting.
            names.add(event.getName());
        }
        return names;
    }

    @Test
    public void addingNeedsANameThenSavesWithTomorrowsDateAndTheListReloads() throws Exception {
        ActivityController<CountdownDayMainActivity> controller = Robolectric.buildActivity(CountdownDayMainActivity.class).setup();
        CountdownDayMainActivity list = controller.get();
        list.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCountdownEventActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the list mirrors it going behind the add screen. The later resume is what brings
        // the new event in.
        controller.pause();

        ActivityController<AddCountdownEventActivity> adding = Robolectric.buildActivity(AddCountdownEventActivity.class, intent).setup();
        AddCountdownEventActivity add = adding.get();
        add.findViewById(R.id.tv_finish).performClick();
        assertEquals("请输入事件名称！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText(" \n ");
        ShadowToast.reset();
        add.findViewById(R.id.tv_finish).performClick();
        assertEquals("请输入事件名称！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Only the two samples exist: neither rejected attempt wrote a row.
        assertEquals(2, CountdownEvent.queryAll(add.database).size());

        ((EditText) add.findViewById(R.id.edit_name)).setText("生日");
        // eventName follows the text field as it changes, before any save.
        assertEquals("生日", add.eventName);
        add.findViewById(R.id.tv_finish).performClick();
        assertTrue(add.isFinishing());
        // A successful save sets on_resume, and the list shows the new event once it resumes.
        assertTrue(PreferenceUtil.getBoolean("on_resume", false));

        controller.resume();
        assertEquals(Arrays.asList("生日", "左滑可删除事件", "倒数日"), rowNames(list));
        // No date was picked, so the event takes tomorrow's date.
        assertEquals(daysFromToday(1), list.adapter.items.get(0).getTargetDate());
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // targetTimestamp is midnight of that date in UTC+8.
        assertEquals(format.parse(daysFromToday(1)).getTime(), list.adapter.items.get(0).targetTimestamp);

        adding.destroy();
        controller.destroy();
        // Destroying the list closes the Realm it opened.
        assertTrue(list.database.isClosed());
    }

    @Test
    public void countdownDayActivityShowsTheCardAndBackCloses() {
        MainActivity main = AppStartTest.startApp();
        CountdownDayActivity.startActivity(main, "msg");
        Intent intent = shadowOf(main).getNextStartedActivity();
        CountdownDayActivity activity = Robolectric.buildActivity(CountdownDayActivity.class, intent).setup().get();
        // tvSecurity is looked up inside countdownDayView, the card's own view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.countdownDayView).findViewById(R.id.tvSecurity).getVisibility());
        activity.findViewById(R.id.countdown_day_start_count).performClick();
        assertEquals(CountdownDayMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extractDatePartSplitsYearMonthAndDay() {
        assertEquals("2025", DateCountdown.extractDatePart("2025年5月12日", 0));
        assertEquals("5", DateCountdown.extractDatePart("2025年5月12日", 1));
        assertEquals("12", DateCountdown.extractDatePart("2025年5月12日", 2));
        // An index past the day part gives an empty string.
        assertEquals("", DateCountdown.extractDatePart("2025年5月12日", 3));
    }

    @Test
    public void todayAndLaterAreNotPastButYesterdayIs() {
        // Today and later count as not past, and only earlier days count as past.
        assertTrue(DateCountdown.isNotPastDate(daysFromToday(0)));
        assertTrue(DateCountdown.isNotPastDate(daysFromToday(1)));
        assertFalse(DateCountdown.isNotPastDate(daysFromToday(-1)));
    }

    @Test
    public void getCountdownGivesDaysHoursAndMinutesToTheTargetMidnight() {
        String countdown = DateCountdown.getCountdown(daysFromToday(10));
        assertTrue(countdown, countdown.matches("9天\\d{2}时\\d{2}分"));
        String past = DateCountdown.getCountdown(daysFromToday(-3));
        // For three days ago the time to that midnight is 2 or 3 whole days, depending on the time
        // of day, so the pattern accepts either.
        assertTrue(past, past.matches("[23]天\\d{2}时\\d{2}分"));
    }

    @Test
    public void sortEventsPutsUpcomingFirstKeepingOrderAndTellsWhenAllArePast() {
        CountdownDayMainActivity list = Robolectric.buildActivity(CountdownDayMainActivity.class).setup().get();
        Realm realm = list.database;
        CountdownEvent.insert(realm, "a", daysFromToday(5), false, 0, false, "", "");
        CountdownEvent.insert(realm, "b", daysFromToday(-5), false, 0, false, "", "");
        CountdownEvent.insert(realm, "c", daysFromToday(1), false, 0, false, "", "");
        // events is set directly so sortEvents can be called on chosen input.
        list.events = CountdownEvent.queryAll(realm);
        // false means at least one upcoming event exists.
        assertFalse(list.sortEvents());
        // Upcoming events keep insertion order (a before c, though c is sooner), the two samples
        // follow, and past events go last.
        assertEquals(Arrays.asList("a", "c", "左滑可删除事件", "倒数日", "b"), names(list.sortedEvents));

        list.events = new ArrayList<>();
        // An empty list reports that all events are past.
        assertTrue(list.sortEvents());
        list.events = CountdownEvent.queryAll(realm).subList(0, 2);
        assertTrue(list.sortEvents());
    }
}
