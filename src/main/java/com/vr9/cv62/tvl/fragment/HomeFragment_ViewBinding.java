/*
 * ButterKnife binder for HomeFragment: the constructor finds the heart-rate view by id in the
 * given root and assigns it, and unbind drops the reference.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.heartrate.ui.HeartRateView;
import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type.
        target.heartrateView = Utils.findRequiredViewAsType(source, R.id.heartrateView, "field 'heartrateView'", HeartRateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.heartrateView = null;
    }
}
