/*
 * Runtime permission helper. When every permission is already held the callback gets true at once.
 * Otherwise a dialog explains the need, and on confirm the system request is made and the callback
 * is parked in static fields until the activity passes the result to onRequestPermissionsResult.
 */
package com.vr9.cv62.tvl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions behind a dialog that says why. The activity hands Android's answer
 * back through onRequestPermissionsResult.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onResult(boolean isTrue);
    }

    /**
     * Only one request can be pending; a newer confirmed request replaces the older one's code and
     * callback.
     */
    public static int pendingRequestCode;
    public static PermissionCallback pendingCallback;

    public static void requestPermission(Activity activity, String title, int requestCode, String message,
                                         String[] permissions, PermissionCallback callback) {
        // All permissions must be held. An empty permissions array counts as granted and calls
        // back true at once.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    // These are stored only when the user confirms, so cancelling never leaves a
                    // pending callback.
                    pendingRequestCode = requestCode;
                    pendingCallback = callback;
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                })
                .setNegativeButton("取消", (dialog, which) -> callback.onResult(false))
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results for other request codes, or with nothing pending, are ignored.
        if (pendingCallback == null || requestCode != pendingRequestCode) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before calling back, so a callback that starts a new request can park its own.
        pendingCallback = null;
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }
}
