/*
 * Robolectric tests of the main screen's general and food tabs. Before each test the app is
 * started through AppStartTest.startApp, the general tab is opened and its fragment and banner
 * pager are kept in fields. The tests then check the banner's page count and indicator images,
 * open each page's screen and go back, open the settings screen, toggle the red tag through a
 * stored preference, and show the food tab's poster.
 */
package com.vr9.cv62.tvl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldator.settings.ui.SettingActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppStartTest;
import com.vr9.cv62.tvl.CountryActivity;
import com.vr9.cv62.tvl.FestivalActivity;
import com.vr9.cv62.tvl.KnowActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralAndFoodTabTest {

    public MainActivity main;
    public GeneralFragment general;
    public ViewPager pager;

    @Before
    public void openGeneralTab() {
        main = AppStartTest.startApp();
        // After the tab click, idle runs the posted work so the general fragment's views exist
        // before they are read.
        main.findViewById(R.id.tv_tab_general).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        general = (GeneralFragment) main.fragments[3];
        // The pager is taken as the banner's first child, which holds because the banner adds its
        // ViewPager in its constructor.
        pager = (ViewPager) general.banner.getChildAt(0);
    }

    /**
     * Returns the resource id that Robolectric records for the drawable, so images can be compared
     * by resource rather than by pixels.
     */
    public int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theBannerHasThreePagesAndMarksTheSelectedIndicator() {
        assertEquals(3, pager.getAdapter().getCount());
        // With page 1 selected, only the middle indicator shows scroll_check and the other two
        // show scroll_check2, so the indicators iv_choice_2 to iv_choice_4 stand for pages 0 to 2.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.scroll_check2, drawableOf(general.iv_choice_2));
        assertEquals(R.drawable.scroll_check, drawableOf(general.iv_choice_3));
        assertEquals(R.drawable.scroll_check2, drawableOf(general.iv_choice_4));
    }

    @Test
    public void tappingEachPageOpensItsScreen() {
        // The screens and titles arrays are parallel and indexed by page: page 1, for example,
        // must show the second title and open FestivalActivity.
        Class<?>[] screens = {CountryActivity.class, FestivalActivity.class, KnowActivity.class};
        String[] titles = {"各国代表", "节日典故", "防火要点"};
        for (int page = 0; page < 3; page++) {
            // Passing false skips the smooth scroll so the page is current at once; idle then lets
            // the pager build it.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The page is found by its title rather than by child index, since the pager's child
            // order need not follow page order.
            View shown = pageShowing(titles[page]);
            assertEquals(titles[page], ((TextView) shown.findViewById(R.id.tv_1)).getText().toString());
            shown.performClick();
            // getNextStartedActivity takes the intent the page click started, so each pass of the
            // loop reads only its own.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[page].getName(), intent.getComponent().getClassName());
            // The screen is built from the captured intent, and the test expects it to show the
            // same title as the page and to finish when its back view is clicked.
            android.app.Activity screen = Robolectric.buildActivity((Class<? extends android.app.Activity>) screens[page], intent).setup().get();
            assertEquals(titles[page], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            screen.findViewById(R.id.iv_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * Searches only the pages the pager has built; a title with no built page fails the test with
     * an AssertionError.
     */
    public View pageShowing(String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) pager.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.tv_1)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("page " + title + " not built");
    }

    @Test
    public void theSettingsIconOpensSettingsWithTheIconAndKeepAliveText() {
        // The static click time is zeroed first so that clicks made earlier in the process cannot
        // change the outcome of this one.
        BaseFragment.lastClickTime = 0;
        main.findViewById(R.id.iv_choice_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The settings screen is built from the captured intent and must show the launcher icon
        // and the keep-alive text the tab sent with it.
        assertEquals(R.mipmap.ic_launcher_round, drawableOf(settings.findViewById(R.id.iv_icon)));
        assertEquals("保活文案", ((TextView) settings.findViewById(R.id.tv_keep_alive)).getText().toString());
        // The licence-check stub refuses every package, so the security label is expected to stay
        // visible.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvSecurity).getVisibility());
    }

    @Test
    public void theRedTagShowsOnlyWhileTheStoredPrivacyPolicyDiffers() {
        // onResume is called directly to rerun the check without a lifecycle change: the tag
        // starts gone, shows once the stored value is set to "2", and is gone again after the
        // value is put back to the empty string.
        assertEquals(View.GONE, general.viewTag.getVisibility());
        PreferenceUtil.put("PrivacyPolicy", "2");
        general.onResume();
        assertEquals(View.VISIBLE, general.viewTag.getVisibility());
        PreferenceUtil.put("PrivacyPolicy", "");
        general.onResume();
        assertEquals(View.GONE, general.viewTag.getVisibility());
    }

    @Test
    public void theFoodTabShowsTheCookbookPoster() {
        main.findViewById(R.id.tv_tab_food).performClick();
        FoodFragment food = (FoodFragment) main.fragments[2];
        assertTrue(food.isVisible());
        // isShown needs the poster and all its parents to be visible, so it also proves that the
        // food fragment is the shown tab.
        assertTrue(food.cookbookPosterView.isShown());
        assertEquals(View.VISIBLE, food.cookbookPosterView.findViewById(R.id.tvSecurity).getVisibility());
    }
}
