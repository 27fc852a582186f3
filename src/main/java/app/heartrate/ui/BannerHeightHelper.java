/*
 * Sizes a view to the top inset: it lets the activity draw into the notch, queries the notch
 * asynchronously and, in the callback, sets the view's height to the first cutout's bottom edge or
 * to 20dp when none is reported.
 */
package app.heartrate.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import display.DensityUtil;
import notch.NotchHelper;

public class BannerHeightHelper {
    public static void applyBannerHeight(Activity activity, final View targetView) {
        NotchHelper.getInstance().setDisplayInNotch(activity);
        NotchHelper.getInstance().getNotchInfo(activity, result -> {
            ViewGroup.LayoutParams params = targetView.getLayoutParams();

            int addH;
            if (result.hasNotch && result.notchRects.size() > 0) {
                // 有刘海区域：高度取第一个区域的底部
                addH = result.notchRects.get(0).bottom;
            } else {
                // 否则固定 20dp
                addH = DensityUtil.dp2px(20f);
            }

            params.height = addH;
            targetView.setLayoutParams(params);
        });
    }
}
