/*
 * Entry screen of the countdown feature: it hosts a CountdownDayView and passes it the "security"
 * message the screen was started with, and its back button closes the screen.
 */
package com.raldator.countdown.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class CountdownDayActivity extends BFYBaseActivity {
    /**
     * 按下缩小、抬起恢复的触摸效果
     */
    public static void addScaleTouch(View view) {
        // Scales the view to 75% on ACTION_DOWN and back to full size on ACTION_UP; returning
        // false keeps click listeners working.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.75f).scaleY(0.75f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1).scaleY(1).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Puts the verification message under the "security" extra, and initBaseView hands that extra
     * to the view.
     */
    public static void startActivity(Context context, String securityVerifyMsg) {
        Intent intent = new Intent(context, CountdownDayActivity.class);
        intent.putExtra("security", securityVerifyMsg);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_countdown_day;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        CountdownDayView view = findViewById(R.id.countdownDayView);
        // Runs after the layout is inflated, so bind can find its child views; it receives the
        // same "security" extra that startActivity set.
        view.bind(CountdownDayActivity.this, getIntent().getStringExtra("security"));
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addScaleTouch(ivBack);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {
    }
}
