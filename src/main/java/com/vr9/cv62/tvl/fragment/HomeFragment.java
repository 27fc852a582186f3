/*
 * Fragment that attaches a heart-rate view to the hosting activity and gives it a callback for
 * requesting permissions through PermissionUtil, with a fixed request code.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.heartrate.ui.HeartRateView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.util.PermissionUtil;
import com.vr9.cv62.tvl.util.ToastUtil;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    @BindView(R.id.heartrateView)
    public HeartRateView heartrateView;

    @Override
    public void finishCreateView(Bundle state) {
        // When permission is granted, the view's successCallback runs. When it is denied, only a
        // toast asks the user to enable the camera permission in the system settings, and the
        // callback is not run. The cast needs a BFYBaseActivity host.
        heartrateView.bind((BFYBaseActivity) requireActivity(), "YOUR_APP_SECRET", (activity, tag, permissionName, permissions, successCallback) -> PermissionUtil.requestPermission(activity, tag, 0x43B, permissionName, permissions, isTrue -> {
            if (isTrue) {
                successCallback.onSuccess();
            } else {
                ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
