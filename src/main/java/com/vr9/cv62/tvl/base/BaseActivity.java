/*
 * Base for the app's activities: the subclass supplies getLayout and initView, and initBaseView
 * runs initView after turning off swipe-back and keeping the screen on. Each instance registers
 * with the default EventBus and passes every MessageEvent, on the main thread, to its listener
 * list. The built-in listener finishes the activity on type 1 unless it is a SplashActivity.
 * Helpers cover debounced clicks, press scaling and sizing a top spacer to the status bar or
 * notch.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.util.event.MessageEvent;

import display.DensityUtil;
import notch.NotchHelper;
import statusbar.StatusBarHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends BFYBaseActivity {

    /**
     * onMessageEvent runs these in insertion order; createEventBus appends without checking for
     * duplicates, so a listener added twice runs twice per event.
     */
    public ArrayList<OnEventBusListener> onEventBusListeners = new ArrayList<>();

    @LayoutRes
    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    /**
     * 防双击
     */
    public static long lastClickTime;

    /**
     * Returns true within 500 ms of the last accepted click, and only accepted clicks move
     * lastClickTime. Taps at 1000, 1300 and 1600 ms give false, true, false, because 1600 is 600
     * ms after 1000. The static field is shared by every BaseActivity subclass.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public int getBaseLayout() {
        return getLayout();
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        /**
         * 添加flag：FLAG_KEEP_SCREEN_ON，保持屏幕常亮，防止屏幕黑屏
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView(savedInstanceState);
        getSwipeBackLayout();

        StatusBarHelper.setTransparentStatusBar(getWindow());
        // Posting type 1 therefore finishes every registered BaseActivity except a SplashActivity.
        // Listeners a subclass added in initView sit earlier in the list and run first.
        createEventBus(msg -> {
            if (msg.getType() == 1) {
                if (!(BaseActivity.this instanceof SplashActivity)) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Every id must exist in the content view, or findViewById returns null and the
     * setOnClickListener call throws; the shared listener tells views apart by v.getId().
     */
    public void addClick(@IdRes int[] ids, ClickListener listener) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(v -> listener.onClick(v));
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's own click handling still runs
     * after the press scaling.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleY(0.92f).scaleX(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleY(1f).scaleX(1f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Uses the height cached under screenTopH when it is positive; otherwise the cutout is
     * measured once, asynchronously, and the result is cached. For example, a first cutout rect
     * with bottom 80 px sets and stores 80, so later calls skip the query. The view must already
     * have layout params.
     */
    public void setStatusHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(params);
        } else {
            NotchHelper.getInstance().setDisplayInNotch(this);
            NotchHelper.getInstance().getNotchInfo(this, result -> {
                ViewGroup.LayoutParams params1 = view.getLayoutParams();
                if (result.hasNotch && result.notchRects.size() > 0) {
                    params1.height = result.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", params1.height);
                } else {
                    // With no cutout, a fixed 10 converted by DensityUtil.dp2px is stored, so the measurement
                    // is not repeated.
                    PreferenceUtil.put("screenTopH", DensityUtil.dp2px(10.0f));
                    params1.height = (DensityUtil.dp2px(10.0f));
                }
                view.setLayoutParams(params1);
            });
        }

    }

    /**
     * EventBus
     */
    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent msg);
    }

    /**
     * The isRegistered check keeps repeat calls from registering twice, which EventBus rejects;
     * each call still adds its listener.
     */
    public void createEventBus(OnEventBusListener listener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onEventBusListeners.add(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every event reaches every listener whatever its type, so each listener filters on getType
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msgEvent) {
        for (int i = 0; i < onEventBusListeners.size(); i++) {
            onEventBusListeners.get(i).onMessageEvent(msgEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void postEventBus(int type, Object object) {
        EventBus.getDefault().post(new MessageEvent(type, object));
    }
}
