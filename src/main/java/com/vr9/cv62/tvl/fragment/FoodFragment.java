/*
 * Fragment whose layout holds a cookbook poster view; once bound, the view is attached to the
 * hosting activity with a fixed string argument.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.cookbook.ui.CookbookPosterView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class FoodFragment extends BaseFragment {

    @BindView(R.id.cookbookPosterView)
    public CookbookPosterView cookbookPosterView;


    @Override
    public void finishCreateView(Bundle state) {
        // The cast throws ClassCastException unless the host activity extends BFYBaseActivity.
        cookbookPosterView.bind((BFYBaseActivity) requireActivity(), "YOUR_APP_SECRET");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_food;
    }
}
