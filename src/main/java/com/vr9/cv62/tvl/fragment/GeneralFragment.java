/*
 * Fragment for the general tab: finishCreateView sizes the top spacer, shows the update badge when
 * a new version is flagged, builds three banner pages, starts the carousel and wires the settings
 * button. A tap on a banner opens one of three activities according to its position. A page change
 * moves the highlight among three indicator images. onResume shows or hides the viewTag dot by
 * comparing the remote PrivacyPolicy value with the stored one, unless a new version is flagged.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.settings.ui.SettingActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.AppConfig;
import com.vr9.cv62.tvl.CountryActivity;
import com.vr9.cv62.tvl.FestivalActivity;
import com.vr9.cv62.tvl.KnowActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.adapter.BannerAdapter;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.StandardBanner;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class GeneralFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.iv_choice_2)
    public ImageView iv_choice_2;
    @BindView(R.id.iv_choice_3)
    public ImageView iv_choice_3;
    @BindView(R.id.iv_choice_4)
    public ImageView iv_choice_4;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * initBanners fills this list and initBannerListeners hands it to the carousel; its order
     * fixes which activity each position opens.
     */
    public ArrayList<StandardBanner> banners = new ArrayList<>();
    public BannerAdapter bannerAdapter;

    public final void initSettingClick() {
        // The debounce check runs first, so a second tap within 500 ms opens nothing. The settings
        // screen receives the round launcher icon, a colour resource, a text and
        // AppConfig.settingExtra.
        addClick(new int[]{R.id.iv_choice_setting}, v -> {

            if (isFastClick()) return;

            if (v.getId() == R.id.iv_choice_setting) {
                SettingActivity.startActivity(requireActivity(), "YOUR_APP_SECRET", R.mipmap.ic_launcher_round, R.color.color_ffffff_100, "保活文案", AppConfig.settingExtra);
            }
        });
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);

        // App.hasNewVersion shows the update badge and also stops onResume from changing viewTag.
        if (App.hasNewVersion) {
            showNewUpdateBadge();
        }
        // initBanners must run before initBannerListeners, which gives the list to the carousel
        // and sets the offscreen limit from its size.
        initBanners();
        initBannerListeners();
        initSettingClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!App.hasNewVersion) {
            // Equal strings, including both empty, hide the dot, and any difference shows it.
            // Because the check repeats on each resume, a newly stored value takes effect on the
            // next return.
            if (BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", ""))) {
                viewTag.setVisibility(View.GONE);
            } else {
                viewTag.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showNewUpdateBadge() {
        // INVISIBLE rather than GONE keeps the dot's space in the layout while the update icon
        // shows.
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    /**
     * Appends three pages that share one title image; page indexes 0, 1 and 2 match the click
     * targets in initBannerListeners.
     */
    public final void initBanners() {
        StandardBanner banner1 = new StandardBanner();
        StandardBanner banner2 = new StandardBanner();
        StandardBanner banner3 = new StandardBanner();
        banner1.setSrc(R.mipmap.icon_choice_3);
        banner1.setTitle(R.mipmap.icon_choice_4);
        banner1.setTv_1("各国代表");
        banner1.setTv_2("看各国象征城市");
        banner2.setSrc(R.mipmap.icon_choice_6);
        banner2.setTitle(R.mipmap.icon_choice_4);
        banner2.setTv_1("节日典故");
        banner2.setTv_2("历史文化的积淀");
        banner3.setSrc(R.mipmap.icon_choice_7);
        banner3.setTitle(R.mipmap.icon_choice_4);
        banner3.setTv_1("防火要点");
        banner3.setTv_2("安全知识要牢记");
        banners.add(banner1);
        banners.add(banner2);
        banners.add(banner3);
    }

    public final void initBannerListeners() {
        bannerAdapter = new BannerAdapter();
        banner.setPages(banners, bannerAdapter);
        banner.setCurrentPage(0);
        // With three pages the limit is 2, so every page other than the current one stays created.
        banner.setOffscreenPageLimit(banners.size() - 1);
        banner.start();
        // 添加页面点击跳转
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Any position other than 0 or 1 falls through to KnowActivity, which with three
                // pages means only position 2.
                if (position == 0) {
                    startActivity(new Intent(requireContext(), CountryActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(requireContext(), FestivalActivity.class));

                } else {
                    startActivity(new Intent(requireContext(), KnowActivity.class));
                }
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // scroll_check marks the selected dot and scroll_check2 the others; position 2, or
                // any higher index, lights iv_choice_4.
                if (position == 0) {
                    iv_choice_2.setImageResource(R.drawable.scroll_check);
                    iv_choice_3.setImageResource(R.drawable.scroll_check2);
                    iv_choice_4.setImageResource(R.drawable.scroll_check2);
                } else if (position == 1) {
                    iv_choice_2.setImageResource(R.drawable.scroll_check2);
                    iv_choice_3.setImageResource(R.drawable.scroll_check);
                    iv_choice_4.setImageResource(R.drawable.scroll_check2);
                } else {
                    iv_choice_2.setImageResource(R.drawable.scroll_check2);
                    iv_choice_3.setImageResource(R.drawable.scroll_check2);
                    iv_choice_4.setImageResource(R.drawable.scroll_check);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
