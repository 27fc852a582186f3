/*
 * Click handler that calls DetectHeartRateActivity's static stopDetection and then finishes the
 * same activity, so detection stops before the activity closes.
 */
package app.heartrate.ui;

import android.view.View;

import com.raldator.heartrate.ui.DetectHeartRateActivity;

public class FinishOnClickListener implements View.OnClickListener {
    public final DetectHeartRateActivity detectHeartRateActivity;

    public FinishOnClickListener(DetectHeartRateActivity activity) {
        this.detectHeartRateActivity = activity;
    }

    @Override
    public void onClick(View v) {
        DetectHeartRateActivity.stopDetection(
                detectHeartRateActivity
        );
        detectHeartRateActivity.finish();
    }
}
