/*
 * ButterKnife binder for FoodFragment: the constructor finds the poster view by id in the given
 * root and assigns it, and unbind drops the reference.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.cookbook.ui.CookbookPosterView;
import com.vr9.cv62.tvl.R;

public class FoodFragment_ViewBinding implements Unbinder {
    public FoodFragment target;

    @UiThread
    public FoodFragment_ViewBinding(FoodFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type, and names the field in the
        // message.
        target.cookbookPosterView = Utils.findRequiredViewAsType(source, R.id.cookbookPosterView, "field 'cookbookPosterView'", CookbookPosterView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cookbookPosterView = null;
    }
}
