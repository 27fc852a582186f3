/*
 * Base for the app's fragments, built on BFYBaseFragment: onCreateView inflates the subclass's
 * getLayoutId without attaching it, and initBaseView hands off to finishCreateView. It repeats the
 * activity base's helpers for debounced clicks, press scaling and status-bar sizing. Unlike the
 * activity base, it holds a single EventBus listener, which receives each MessageEvent on the main
 * thread until onDestroy unregisters the fragment.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.util.event.MessageEvent;

import display.DensityUtil;
import notch.NotchHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends BFYBaseFragment {

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 处理逻辑
     **/
    public abstract void finishCreateView(Bundle state);

    /**
     * 防双击
     */
    public static long lastClickTime;

    /**
     * Uses the same 500 ms rule as the activity version but its own static timestamp, so a tap in
     * an activity does not block one in a fragment, or the reverse.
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
    public int getBaseLayoutId() {
        return getLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        finishCreateView(savedInstanceState);
    }

    public interface ClickListener {
        void onClick(View v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Looks ids up in the host activity's whole view tree, not only this fragment's layout, so the
     * fragment's view must already be attached; an id used twice resolves to the first match.
     */
    public void addClick(@IdRes int[] ids, ClickListener listener) {
        for (int id : ids) {
            requireActivity().findViewById(id).setOnClickListener(v -> listener.onClick(v));
        }
    }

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
     * Shares the screenTopH cache with the activity version, so whichever runs first measures the
     * cutout and the other reuses the stored height. requireActivity throws if the fragment is
     * detached.
     */
    public void setStatusHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(params);
        } else {
            NotchHelper.getInstance().setDisplayInNotch(requireActivity());
            NotchHelper.getInstance().getNotchInfo(requireActivity(), result -> {
                ViewGroup.LayoutParams params1 = view.getLayoutParams();
                if (result.hasNotch && result.notchRects.size() > 0) {
                    params1.height = result.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", params1.height);
                } else {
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

    public OnEventBusListener onEventBusListener;

    /**
     * Only the call that actually registers stores its listener; a later call finds the fragment
     * registered and keeps the first listener.
     */
    public void createEventBus(OnEventBusListener listener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            onEventBusListener = listener;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msgEvent) {
        // Every posted MessageEvent reaches the listener regardless of type, so the listener must
        // filter on getType.
        onEventBusListener.onMessageEvent(msgEvent);
    }

    /**
     * This is static, unlike the activity version, so it can post without a fragment instance.
     */
    public static void postEventBus(int type, Object object) {
        EventBus.getDefault().post(new MessageEvent(type, object));
    }

}
