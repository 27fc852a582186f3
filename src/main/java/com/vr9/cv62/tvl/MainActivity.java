/*
 * Main screen with four bottom tabs, each tied to one fragment. A tab click finds the tab's index,
 * and showTab adds that fragment on first use, shows it, hides the others and marks the matching
 * tab as selected. Permission results are handed on to PermissionUtil.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.DayFragment;
import com.vr9.cv62.tvl.fragment.FoodFragment;
import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.util.PermissionUtil;

/**
 * Main screen: the bottom tabs 心率, 倒数日, 食谱 and 综合 switch between their fragments.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index i of fragments belongs to index i of tabIds, so both arrays must keep the same order
     * and length.
     */
    public final Fragment[] fragments = {new HomeFragment(), new DayFragment(), new FoodFragment(), new GeneralFragment()};
    public final int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_day, R.id.tv_tab_food, R.id.tv_tab_general};

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Maps the clicked view's id back to its index; for example, tapping tv_tab_food shows
        // fragments[2].
        addClick(tabIds, v -> {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == v.getId()) {
                    showTab(i);
                }
            }
        });
        // The first tab is shown on start.
        showTab(0);
    }

    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                // A fragment is added only the first time it is shown; after that it is just shown
                // or hidden, so its state is kept.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fl_container, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            findViewById(tabIds[i]).setSelected(i == index);
        }
        // commitNow applies the change at once, so isAdded is already true on the next showTab
        // call.
        transaction.commitNow();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets a pending PermissionUtil request get its answer.
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }
}
