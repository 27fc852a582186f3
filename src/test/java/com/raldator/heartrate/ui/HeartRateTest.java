/*
 * Covers the heart-rate feature under Robolectric. It checks the main card's camera-permission
 * flow, measuring from synthetic camera frames, releasing the camera on back, the permission
 * request made by the measuring screen itself, the choice of preview size and the press-scale
 * touch feedback. setUp declares a camera feature and one back-facing camera through Robolectric's
 * shadows, so the activity finds a camera to open. Camera permission is only granted when a test
 * calls grantCamera.
 */
package com.raldator.heartrate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.vr9.cv62.tvl.AppStartTest;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.heartrate.ui.ScaleOnTouchListener;

@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    public Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Declares the camera feature and registers camera 0, facing back with orientation 90, so
        // the camera code has info to read for it.
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        BaseActivity.lastClickTime = 0;
    }

    public void grantCamera() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
    }

    public static void assertNothingOpened(MainActivity main) {
        // Drains every recorded start. Permission requests are recorded as intents with
        // ACTION_REQUEST_PERMISSIONS, so any other intent means a screen was opened.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }

    @Test
    public void cardTapWithCameraGrantedOpensMeasuring() {
        grantCamera();
        MainActivity main = AppStartTest.startApp();
        main.findViewById(R.id.heart_rate_start).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetectHeartRateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cardTapDeniedShowsTheToastAndOpensNothing() {
        MainActivity main = AppStartTest.startApp();
        main.findViewById(R.id.heart_rate_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the explanation dialog goes on to request the camera permission.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no system prompt, so the denial is delivered by calling the result
        // callback directly.
        main.onRequestPermissionsResult(0x43B, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(main);

        ShadowToast.reset();
        BaseActivity.lastClickTime = 0;
        main.findViewById(R.id.heart_rate_start).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(main);
    }

    @Test
    public void framesPulsingAt72AMinuteShow72() {
        grantCamera();
        DetectHeartRateActivity activity = Robolectric.buildActivity(DetectHeartRateActivity.class).setup().get();
        Camera camera = activity.controller.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds width*height luma bytes plus half as many chroma bytes, hence * 3 /
        // 2. The value 128 gives neutral chroma.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        long start = SystemClock.elapsedRealtime();
        // About 11 seconds of frames at roughly 30 a second.
        for (int i = 0; i < 30 * 11; i++) {
            double seconds = (SystemClock.elapsedRealtime() - start) / 1000.0;
            // Luma swings from 130 to 170 around 150 at 72 / 60 = 1.2 Hz, which is 72 beats a
            // minute.
            byte luma = (byte) Math.round(150 + 20 * Math.sin(2 * Math.PI * 72 / 60.0 * seconds));
            java.util.Arrays.fill(frame, 0, size.width * size.height, luma);
            shadowOf(camera).invokePreviewCallback(frame);
            // idleFor also moves SystemClock on by 33 ms, so elapsedRealtime advances between
            // frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
        }
        int bpm = Integer.parseInt(((TextView) activity.findViewById(R.id.tv_heart_rate)).getText().toString());
        // Allows the estimate to be off by up to 3 bpm.
        assertTrue("bpm " + bpm, Math.abs(bpm - 72) <= 3);
    }

    @Test
    public void backStopsDetectionReleasesTheCameraAndCloses() {
        grantCamera();
        DetectHeartRateActivity activity = Robolectric.buildActivity(DetectHeartRateActivity.class).setup().get();
        Camera camera = activity.controller.camera;
        activity.findViewById(R.id.iv_back).performClick();
        // Back must both stop detection and release the camera, leaving the controller's camera
        // null.
        assertFalse(activity.detecting);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.controller.camera);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionTheControllerAsksWithCodeOneAndADenialShowsAToast() {
        DetectHeartRateActivity activity = Robolectric.buildActivity(DetectHeartRateActivity.class).setup().get();
        // Without permission, the screen asks for the camera with request code 1 and leaves the
        // camera unopened.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.controller.camera);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许该权限", ShadowToast.getTextOfLatestToast());

        grantCamera();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant arrives, the controller opens the camera and starts the preview.
        assertTrue(shadowOf(activity.controller.camera).isPreviewing());
    }

    @Test
    public void previewSizeIsTheExact160dpSquareElseTheNearestToSquare() {
        grantCamera();
        DetectHeartRateActivity activity = Robolectric.buildActivity(DetectHeartRateActivity.class).setup().get();
        Camera.Parameters parameters = activity.controller.camera.getParameters();
        // side is 160 dp converted to pixels at the test density.
        int side = display.DensityUtil.dp2px(160f);
        // Clears the default sizes so only the sizes added below are candidates.
        shadowOf(parameters).initSupportedPreviewSizes();
        shadowOf(parameters).addSupportedPreviewSize(640, 480);
        shadowOf(parameters).addSupportedPreviewSize(side, side);
        // Written back to the camera so that chooseOptimalPreviewSize reads these sizes.
        activity.controller.camera.setParameters(parameters);
        Camera.Size exact = activity.controller.chooseOptimalPreviewSize();
        assertEquals(side, exact.width);
        assertEquals(side, exact.height);

        shadowOf(parameters).initSupportedPreviewSizes();
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        shadowOf(parameters).addSupportedPreviewSize(400, 360);
        shadowOf(parameters).addSupportedPreviewSize(640, 480);
        activity.controller.camera.setParameters(parameters);
        Camera.Size nearest = activity.controller.chooseOptimalPreviewSize();
        // No exact square exists, so 400x360 wins: its ratio of 1.11 is nearest 1, against 1.33
        // for 640x480 and 1.78 for 1280x720.
        assertEquals(400, nearest.width);
        assertEquals(360, nearest.height);
    }

    @Test
    public void aCancelledTouchRestoresTheScale() {
        View view = new View(application);
        ScaleOnTouchListener listener = new ScaleOnTouchListener();
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The scale change is given 200 ms of looper time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0.95f, view.getScaleX(), 0.001f);
        // ACTION_CANCEL must also bring the view back to full size.
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, view.getScaleX(), 0.001f);
    }
}
