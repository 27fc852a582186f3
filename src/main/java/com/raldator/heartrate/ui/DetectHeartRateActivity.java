package com.raldator.heartrate.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldator.heartrate.view.CircleCameraPreview;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.util.ArrayDeque;

import app.heartrate.ui.BannerHeightHelper;
import app.heartrate.ui.CameraPreviewController;
import app.heartrate.ui.FinishOnClickListener;
import app.heartrate.ui.ScaleOnTouchListener;

/**
 * Measures the heart rate from the camera with the torch on: a fingertip over the lens turns each
 * pulse into a rise and fall of the frame's mean red. Beats are counted as rises through the mean
 * of the last second; after each ten-second window, the time between the first and the last beat
 * gives the beats per minute.
 */
public class DetectHeartRateActivity extends BFYBaseActivity {

    public static final long WINDOW_MS = 10000;
    public static final long BASELINE_MS = 1000;
    /** How far the red must pass the baseline to count as a rise or a fall. */
    public static final double HYSTERESIS = 0.3;

    public CameraPreviewController controller;
    public TextView heartRateText;
    public boolean detecting = true;

    public long windowStart;
    public long firstBeatTime;
    public long lastBeatTime;
    public int beats;
    public boolean above;
    /** The last second's samples as {time, red}. */
    public final ArrayDeque<double[]> recent = new ArrayDeque<>();
    public double recentSum;

    /**
     * Frames are stamped with elapsedRealtime, which keeps counting through wall-clock changes.
     * Once detecting is false, frames are ignored.
     */
    public final CameraPreviewController.PreviewFrameListener previewListener = (data, width, height) -> {
        if (detecting) {
            onRed(SystemClock.elapsedRealtime(), meanRed(data, width, height));
        }
    };

    /**
     * Frame handling stops before the camera is released, so no frame that arrives meanwhile is
     * counted.
     */
    public static void stopDetection(DetectHeartRateActivity activity) {
        activity.detecting = false;
        if (activity.controller != null) {
            activity.controller.releaseCamera();
        }
    }

    /** Mean red of an NV21 frame: R = Y + 1.402 (V - 128), clamped to 0..255. */
    public static double meanRed(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        long sum = 0;
        for (int row = 0; row < height; row++) {
            // NV21 puts the width*height Y plane first, then one interleaved V,U row for every two
            // Y rows, and col & ~1 picks the pair's V byte. For example, Y 100 with V 160 gives
            // 100 + round(1.402 * 32) = 145.
            int vuRow = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = nv21[row * width + col] & 0xff;
                int v = (nv21[vuRow + (col & ~1)] & 0xff) - 128;
                sum += Math.max(0, Math.min(255, y + Math.round(1.402f * v)));
            }
        }
        return (double) sum / frameSize;
    }

    public void onRed(long now, double red) {
        recent.addLast(new double[]{now, red});
        recentSum += red;
        // Drops samples older than one second. The sample just added is never dropped, so the
        // deque never empties and the baseline never divides by zero.
        while (now - recent.peekFirst()[0] > BASELINE_MS) {
            recentSum -= recent.removeFirst()[1];
        }
        double baseline = recentSum / recent.size();
        // Zero means no window has started yet, so the first sample starts one.
        if (windowStart == 0) {
            windowStart = now;
        }
        // A beat counts once per rise, because the red must fall below baseline - 0.3 before
        // another rise can count.
        if (!above && red > baseline + HYSTERESIS) {
            above = true;
            if (beats == 0) {
                firstBeatTime = now;
            }
            lastBeatTime = now;
            beats++;
        } else if (above && red < baseline - HYSTERESIS) {
            above = false;
        }
        if (now - windowStart >= WINDOW_MS) {
            if (beats > 1) {
                // beats - 1 intervals span the first to the last beat. For example, 11 beats from
                // 500 ms to 9500 ms give 10 * 60000 / 9000 = 67. With one beat or none, the shown
                // rate is kept.
                heartRateText.setText(String.valueOf(Math.round((beats - 1) * 60000.0 / (lastBeatTime - firstBeatTime))));
            }
            // above carries over into the new window, so a rise already in progress is not counted
            // twice.
            windowStart = now;
            beats = 0;
        }
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_detect_heart_rate;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        BannerHeightHelper.applyBannerHeight(this, findViewById(R.id.iv_screen));
        heartRateText = findViewById(R.id.tv_heart_rate);
        findViewById(R.id.iv_back).setOnClickListener(new FinishOnClickListener(this));
        findViewById(R.id.iv_back).setOnTouchListener(new ScaleOnTouchListener());
        CircleCameraPreview preview = findViewById(R.id.preview);
        controller = new CameraPreviewController(this, preview);
        controller.previewListener = previewListener;
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controller.onPermissionResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.releaseCamera();
    }
}
