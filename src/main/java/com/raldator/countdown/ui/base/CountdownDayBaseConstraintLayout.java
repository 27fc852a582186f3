/*
 * Base card that inflates the layout named by getLayout() into itself during construction, so
 * subclasses supply only a layout resource.
 */
package com.raldator.countdown.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A card that inflates its getLayout() into itself.
 */
public abstract class CountdownDayBaseConstraintLayout extends ConstraintLayout {

    public CountdownDayBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout() runs here inside the base constructor, before subclass field initializers
        // run, so an override must return a constant and not a field.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
    }

    @LayoutRes
    public abstract int getLayout();
}
