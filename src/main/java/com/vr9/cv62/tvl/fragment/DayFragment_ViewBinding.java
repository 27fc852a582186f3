/*
 * ButterKnife binder for DayFragment: the constructor finds the countdown view by id in the given
 * root and assigns it, and unbind drops the reference.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.countdown.ui.CountdownDayView;
import com.vr9.cv62.tvl.R;

public class DayFragment_ViewBinding implements Unbinder {
    public DayFragment target;

    @UiThread
    public DayFragment_ViewBinding(DayFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type.
        target.countdownDayView = Utils.findRequiredViewAsType(source, R.id.countdownDayView, "field 'countdownDayView'", CountdownDayView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DayFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countdownDayView = null;
    }
}
