/*
 * Press feedback for any view: ACTION_DOWN animates it to 95% scale over 50 ms, and ACTION_UP or
 * ACTION_CANCEL animates it back to full size.
 */
package app.heartrate.ui;

import android.view.MotionEvent;
import android.view.View;

public class ScaleOnTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate()
                        .scaleX(0.95F)
                        .scaleY(0.95F)
                        .setDuration(50)
                        .start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.animate()
                        .scaleX(1.0F)
                        .scaleY(1.0F)
                        .setDuration(50)
                        .start();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
