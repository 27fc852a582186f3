/*
 * Heart-rate card that inflates its own layout. bind() sets the security notice's visibility and
 * makes the start card ask for the camera permission through the given requester, opening
 * DetectHeartRateActivity from the requester's callback.
 */
package com.raldator.heartrate.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.heartrate.ui.PermissionRequester;
import app.heartrate.ui.ScaleOnTouchListener;

/**
 * Heart-rate card: a tap asks for the camera and then opens the measuring screen.
 */
public class HeartRateView extends ConstraintLayout {

    public HeartRateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_heart_rate_view, this, true);
    }

    /**
     * Must be called after construction; until then the start card has no click or touch handling.
     */
    public void bind(BFYBaseActivity activity, String securityVerifyMsg, PermissionRequester requester) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), securityVerifyMsg) ? View.GONE : View.VISIBLE);
        View card = findViewById(R.id.heart_rate_start);
        card.setOnClickListener(v -> {
            // A tap that BaseActivity.isFastClick reports is dropped, so a quick second tap does
            // not ask for the permission twice.
            if (BaseActivity.isFastClick()) return;
            // The measuring screen is started only from the callback handed to the requester,
            // never directly from the tap.
            requester.requestWithCallback(activity, "相机权限", "测量心率需要使用相机和闪光灯，请允许相机权限",
                    new String[]{Manifest.permission.CAMERA},
                    () -> activity.startActivity(new Intent(activity, DetectHeartRateActivity.class)));
        });
        // Only adds the press scaling from ScaleOnTouchListener; the click itself is handled by
        // the listener above.
        card.setOnTouchListener(new ScaleOnTouchListener());
    }
}
