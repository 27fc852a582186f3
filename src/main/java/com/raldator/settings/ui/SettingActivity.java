/*
 * Settings screen filled entirely from intent extras. startActivity() packs the security message,
 * the icon and colour resources and two texts, and initBaseView() reads them back to set the
 * security notice, the icon on its background, the two texts and the back button.
 */
package com.raldator.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.heartrate.ui.ScaleOnTouchListener;

/**
 * Settings screen: the app's icon on its colour, the keep-alive text and the extra text.
 */
public class SettingActivity extends BFYBaseActivity {

    /**
     * The extra keys written here must match the keys read in initBaseView, or the screen shows
     * defaults.
     */
    public static void startActivity(Activity activity, String securityVerifyMsg, int iconRes, int colorRes,
                                     String keepAliveText, String extra) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("security", securityVerifyMsg);
        intent.putExtra("icon", iconRes);
        intent.putExtra("color", colorRes);
        intent.putExtra("keepAlive", keepAliveText);
        intent.putExtra("extra", extra);
        activity.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // tvSecurity is hidden when SecurityVerify.securityPackageName accepts the package name
        // with the passed message, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), intent.getStringExtra("security")) ? View.GONE : View.VISIBLE);
        ImageView icon = findViewById(R.id.iv_icon);
        // A missing icon or colour extra reads as resource id 0.
        icon.setImageResource(intent.getIntExtra("icon", 0));
        icon.setBackgroundResource(intent.getIntExtra("color", 0));
        ((TextView) findViewById(R.id.tv_keep_alive)).setText(intent.getStringExtra("keepAlive"));
        ((TextView) findViewById(R.id.tv_extra)).setText(intent.getStringExtra("extra"));
        // The back icon closes the screen, and ScaleOnTouchListener adds the press effect.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_back).setOnTouchListener(new ScaleOnTouchListener());
    }

    @Override
    public void initAnylayerShow() {
    }
}
