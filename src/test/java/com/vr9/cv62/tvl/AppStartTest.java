/*
 * Robolectric tests that follow the app from its splash screen to the main screen, switch the
 * bottom tabs, send close events and check the static fast-click guard. startApp is shared with
 * other test classes: it runs the splash, moves the main looper clock on two seconds, takes the
 * intent the splash started and builds MainActivity from that intent, so each caller begins on the
 * main screen.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.DayFragment;
import com.vr9.cv62.tvl.fragment.FoodFragment;
import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher and follows it to the main screen. */
    public static MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test expects the splash to finish and start the next screen within two seconds of
        // looper time, so a longer delay in the splash fails the assertions below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // Robolectric records the started intent, and MainActivity is built from that same intent,
        // so any extras the splash put on it reach the main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void splashLeadsToMainWhoseTabsShowTheirFragments() {
        MainActivity main = startApp();
        // The casts fix the order of the fragments array: home, day, food, then general.
        HomeFragment home = (HomeFragment) main.fragments[0];
        assertTrue(home.isVisible());
        assertNotNull(home.heartrateView);

        // Clicking a tab view must hide the shown fragment and show the tab's own one, which the
        // visibility checks on both fragments confirm.
        main.findViewById(R.id.tv_tab_day).performClick();
        assertTrue(main.fragments[1].isVisible());
        assertFalse(home.isVisible());
        assertNotNull(((DayFragment) main.fragments[1]).countdownDayView);

        main.findViewById(R.id.tv_tab_food).performClick();
        assertNotNull(((FoodFragment) main.fragments[2]).cookbookPosterView);

        main.findViewById(R.id.tv_tab_general).performClick();
        GeneralFragment general = (GeneralFragment) main.fragments[3];
        assertTrue(general.isVisible());
        assertNotNull(general.banner);
        assertTrue(main.findViewById(R.id.tv_tab_general).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_home).isSelected());
    }

    @Test
    public void eventTypeOneClosesEveryActivityButTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class).setup().get();

        // Event type 2 is the control case and must leave the activity open; idle runs the posted
        // work first so the check sees its effect.
        main.postEventBus(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // Type 1 is expected to finish both open screens while the splash stays open.
        main.postEventBus(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(country.isFinishing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void fastClicksWithinHalfASecondAreIgnored() {
        // lastClickTime is static and shared, so it is zeroed first; the first call then sees a
        // large gap and is not fast, and the test expects it to store the current time, since a
        // second call at once is fast. Moving the stored time back 600 ms makes the gap at least
        // 600 ms, which must count as slow again.
        BaseActivity.lastClickTime = 0;
        assertFalse(BaseActivity.isFastClick());
        assertTrue(BaseActivity.isFastClick());
        BaseActivity.lastClickTime -= 600;
        assertFalse(BaseActivity.isFastClick());
    }
}
