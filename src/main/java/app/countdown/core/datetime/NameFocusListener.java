/*
 * Focus listener for the name field on the add-event screen. When the field loses focus it asks
 * the activity to hide the keyboard, and gaining focus does nothing.
 */
package app.countdown.core.datetime;

import android.view.View;

import com.raldator.countdown.ui.AddCountdownEventActivity;

/**
 * Hides the keyboard when the name field loses focus.
 */
public class NameFocusListener implements View.OnFocusChangeListener {
    public final AddCountdownEventActivity activity;

    public NameFocusListener(AddCountdownEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.hideKeyboard();
        }
    }
}
