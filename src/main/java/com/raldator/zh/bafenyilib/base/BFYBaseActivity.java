package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen: prepares, sets the layout from getBaseLayout(), then builds the views and
 * any layers to show.
 */
public abstract class BFYBaseActivity extends FragmentActivity {

    public boolean swipeBackEnable = true;

    public abstract int getBaseLayout();

    public abstract void onPrepareCreate();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate and before any layout is set, so it must not touch
        // views.
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getBaseLayout());
        // This comes after setContentView, so findViewById finds the layout's views.
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    /** Whether an edge swipe may close the screen. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /** The layout that an edge swipe moves: the screen's content. */
    public View getSwipeBackLayout() {
        return findViewById(android.R.id.content);
    }
}
