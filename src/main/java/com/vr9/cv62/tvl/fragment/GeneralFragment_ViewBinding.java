/*
 * ButterKnife binder for GeneralFragment: the constructor assigns the seven views it finds by id
 * in the given root. unbind sets them to null and detaches from the fragment, so the fragment no
 * longer holds the views.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;

public class GeneralFragment_ViewBinding implements Unbinder {
    public GeneralFragment target;

    @UiThread
    public GeneralFragment_ViewBinding(GeneralFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type, and names the
        // field in the message.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.iv_choice_2 = Utils.findRequiredViewAsType(source, R.id.iv_choice_2, "field 'iv_choice_2'", ImageView.class);
        target.iv_choice_3 = Utils.findRequiredViewAsType(source, R.id.iv_choice_3, "field 'iv_choice_3'", ImageView.class);
        target.iv_choice_4 = Utils.findRequiredViewAsType(source, R.id.iv_choice_4, "field 'iv_choice_4'", ImageView.class);
        // viewTag only has to exist, because its field is a plain View and needs no cast.
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralFragment target = this.target;
        // Calling unbind a second time throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.banner = null;
        target.iv_choice_2 = null;
        target.iv_choice_3 = null;
        target.iv_choice_4 = null;
        target.viewTag = null;
        target.iv_new_update = null;
    }
}
