/*
 * Fragment whose layout holds a countdown-day view; once bound, the view is attached to the
 * hosting activity with a fixed string argument.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.countdown.ui.CountdownDayView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class DayFragment extends BaseFragment {

    @BindView(R.id.countdownDayView)
    public CountdownDayView countdownDayView;

    @Override
    public void finishCreateView(Bundle state) {
        // The cast throws ClassCastException unless the host activity extends BFYBaseActivity.
        countdownDayView.bind((BFYBaseActivity) requireActivity(), "YOUR_APP_SECRET");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_day;
    }
}
