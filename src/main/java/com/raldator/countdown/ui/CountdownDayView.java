/*
 * Launch panel of the countdown feature: it shows or hides a security notice and opens the event
 * list. bind must be called once the view is inflated. It shows tvSecurity only when
 * SecurityVerify rejects the package name with the given message, and its start area opens
 * CountdownDayMainActivity with that same message.
 */
package com.raldator.countdown.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.countdown.ui.base.CountdownDayBaseConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.heartrate.ui.ScaleOnTouchListener;

public class CountdownDayView extends CountdownDayBaseConstraintLayout {
    public ConstraintLayout startCountLayout;

    public CountdownDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_countdown_day_view;
    }

    public void bind(BFYBaseActivity activity, String securityVerifyMsg) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), securityVerifyMsg) == true ? View.GONE : View.VISIBLE);
        startCountLayout = findViewById(R.id.countdown_day_start_count);
        startCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps, so one burst of taps opens the list screen only once.
                if (BaseActivity.isFastClick()) return;
                CountdownDayMainActivity.start(activity, securityVerifyMsg);
            }
        });
        startCountLayout.setOnTouchListener(new ScaleOnTouchListener());
    }
}
