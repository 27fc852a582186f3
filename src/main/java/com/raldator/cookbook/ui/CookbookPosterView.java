/*
 * Card that inflates its poster layout into itself when it is built. bind() then shows or hides
 * the security notice according to SecurityVerify.
 */
package com.raldator.cookbook.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * The cookbook poster card.
 */
public class CookbookPosterView extends ConstraintLayout {

    public CookbookPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_cookbook_poster_view, this, true);
    }

    /**
     * tvSecurity is hidden when SecurityVerify.securityPackageName accepts the app's package name
     * with the given message, and shown otherwise.
     */
    public void bind(BFYBaseActivity activity, String securityVerifyMsg) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), securityVerifyMsg) ? View.GONE : View.VISIBLE);
    }
}
