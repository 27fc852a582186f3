/*
 * Watches the name field on the add-event screen. After each edit it copies the text into the
 * activity's eventName and recolours the finish button by whether both a name and a date are set.
 */
package app.countdown.core.datetime;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.raldator.countdown.ui.AddCountdownEventActivity;
import com.raldator.countdown.ui.R;

/**
 * Keeps the typed name and shows the finish button as ready once a name and a date are set.
 */
public class NameTextWatcher implements TextWatcher {
    public final AddCountdownEventActivity activity;

    public NameTextWatcher(AddCountdownEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.eventName = s.toString();
        // Ready needs a picked date (selectedDate not 无) and a non-empty name. For example, a name
        // typed before any date is picked still gives the grey background.
        boolean ready = !activity.selectedDate.equals("无") && !activity.eventName.isEmpty();
        activity.finishButton.setBackground(ContextCompat.getDrawable(activity, ready ? R.drawable.bg_white_25 : R.drawable.bg_grey_25));
    }
}
