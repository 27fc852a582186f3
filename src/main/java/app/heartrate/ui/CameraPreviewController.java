/*
 * Runs a legacy android.hardware.Camera preview on a CircleCameraPreview surface and passes every
 * raw frame to a PreviewFrameListener. The constructor either opens the camera at once or requests
 * CAMERA with request code 1; in that case the host activity must forward the result to
 * onPermissionResult. openCamera registers this object as the surface callback and calls
 * startPreview. startPreview sets the orientation, a size from chooseOptimalPreviewSize and the
 * torch before it starts. surfaceChanged restarts the preview, and surfaceDestroyed releases the
 * camera and holder. Many error paths show a toast and finish the host activity instead of
 * throwing.
 */
package app.heartrate.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldator.heartrate.view.CircleCameraPreview;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import display.DensityUtil;

public class CameraPreviewController implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public Activity activity;
    /**
     * The same index feeds Camera.open and Camera.getCameraInfo, so the orientation math matches
     * the opened camera.
     */
    public int cameraId = 0; // 默认后置
    public Camera camera;
    public CircleCameraPreview previewView;
    public SurfaceHolder surfaceHolder;
    public String[] permissions = new String[]{Manifest.permission.CAMERA};

    // 对外回调：每一帧回传给上层处理
    public interface PreviewFrameListener {
        void onFrame(byte[] data, int width, int height);
    }

    /**
     * Receives each frame from onPreviewFrame; while it is null, frames are read and then dropped.
     */
    public PreviewFrameListener previewListener;

    public CameraPreviewController(Activity activity,
                                   CircleCameraPreview previewView) {
        this.activity = activity;
        this.previewView = previewView;

        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            openCamera();
        } else {
            // Request code 1 is the only code onPermissionResult acts on.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * 启动预览
     */
    public void startPreview(SurfaceHolder holder) {
        // Returns quietly when no camera is open, for example after releaseCamera.
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            // From here on, every preview frame reaches onPreviewFrame until releaseCamera clears
            // the callback.
            camera.setPreviewCallback(this);

            // 自适应方向
            int displayOrientation = 0;
            if (camera != null) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }
                // A front camera's result is mirrored. Front camera at 270 with the display at 90:
                // (270+90)%360 = 0, then (360-0)%360 = 0. Back camera at 90 with the display at 0:
                // (90-0+360)%360 = 90, where the +360 keeps the value non-negative.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    displayOrientation = (info.orientation + degrees) % 360;
                    displayOrientation = (360 - displayOrientation) % 360;
                } else {
                    displayOrientation = (info.orientation - degrees + 360) % 360;
                }
                camera.setDisplayOrientation(displayOrientation);
            }

            Camera.Size previewSize = chooseOptimalPreviewSize();
            if (previewSize == null || camera == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // Torch mode keeps the flash lit for the whole preview rather than only for a capture.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // Size and flash mode only take effect once the parameters are written back, which
            // must happen before startPreview.
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.showShort("相机出现未知名错误");
            activity.finish();
        }
    }


    /**
     * 同意相机权限后开启相机
     */
    public final void openCamera() {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(activity, "该设备没有相机", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        try {
            // Camera.open throws when the camera cannot be opened, and that path ends in the catch
            // below.
            if (null == (camera = Camera.open(cameraId))) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            surfaceHolder = previewView.getHolder();
            surfaceHolder.addCallback(this);
            // Older platform versions need push buffers for a camera preview surface; newer ones
            // ignore this call and set the type themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            startPreview(surfaceHolder);
        } catch (Exception e) {
            Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * 关闭相机、销毁回调
     */
    public synchronized void releaseCamera() {
        // Synchronized so concurrent release calls cannot both act on the same camera.
        try {
            if (camera != null) {
                // The frame callback is cleared before stopping and releasing, so no frame arrives
                // for a released camera; nulling the fields makes a second call do nothing.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            if (surfaceHolder != null) {
                surfaceHolder.removeCallback(this);
                surfaceHolder = null;
            }
        } catch (Exception e) {
            Log.i("TAG", "releaseCamera: ");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The camera parameter shadows the field, so these checks use the camera that
            // delivered the frame.
            if (data == null || camera == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            // The size is read back on every frame, so the listener always gets the dimensions the
            // bytes were produced with; the data uses the default NV21 format because this class
            // never sets another.
            Camera.Size previewSize = parameters.getPreviewSize();
            if (previewSize == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            // 回调给外部处理（不在此做任何算法/UI更新）
            if (previewListener != null) {
                previewListener.onFrame(data, previewSize.width, previewSize.height);
            }
        } catch (Exception e) {
            Log.i("onPreviewFrame", "onPreviewFrame: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // startPreview() 已在 openCamera 里调用
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Uses the stored holder rather than the argument, and rebuilds the preview so orientation
        // and size are recomputed for the new surface.
        if (surfaceHolder.getSurface() == null) {
            return;
        }
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startPreview(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Destroying the surface fully releases the camera, so openCamera must run again before
        // another preview.
        releaseCamera();
    }

    /**
     * 选择合适的预览尺寸：优先精确匹配 160dp x 160dp，否则取宽高比最接近的尺寸。
     *
     * @return 相机支持的预览尺寸
     */
    public final Camera.Size chooseOptimalPreviewSize() {
        if (camera == null) {
            Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
            activity.finish();
            return null;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            if (null == displayMetrics || null == parameters) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return null;
            }
            // 目标预览尺寸
            final int targetHeight = DensityUtil.dp2px(160.0F);
            final int targetWidth = DensityUtil.dp2px(160.0F);

            // 尽量匹配的宽高比
            Camera.Size equalRatioSize = null;
            // 相机支持的预览尺寸（可能为 null）
            List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
            if (null != previewSizeList) {
                // 优先选择精确匹配的尺寸
                for (Camera.Size size : previewSizeList) {
                    if (size.width == targetWidth && size.height == targetHeight) {
                        return size;
                    }
                }
                // 否则选择宽高比最接近的尺寸
                float ratioTolerance = Float.MAX_VALUE;
                for (Camera.Size size : previewSizeList) {
                    float ratio = (float) size.width / size.height;
                    float ratioDiff = Math.abs((float) targetWidth / targetHeight - ratio);
                    if (ratioDiff < ratioTolerance) {
                        equalRatioSize = size;
                        ratioTolerance = ratioDiff;
                    }
                }
            }
            // Null when the camera reports no sizes or an empty list, which startPreview treats as
            // an error.
            return equalRatioSize;
        } catch (Exception e) {
            ToastUtils.showShort("相机出现未知名错误");
            activity.finish();
            return null;
        }
    }


    /**
     * 处理相机权限请求结果
     *
     * @param requestCode  请求码
     * @param grantResults 授权结果
     */
    public void onPermissionResult(int requestCode,
                                   @NonNull int[] grantResults) {
        // The host must pass its onRequestPermissionsResult arguments here; any code other than 1
        // is ignored.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openCamera();
                } else {
                    // On denial the camera, if any, is released and the user is asked for the
                    // permission; nothing requests it again.
                    releaseCamera();
                    Toast.makeText(activity, "请允许该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

}
