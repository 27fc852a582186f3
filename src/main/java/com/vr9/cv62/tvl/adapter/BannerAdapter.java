/*
 * Banner page adapter that inflates one item_banner page per StandardBanner, fills its two images
 * and two texts, and passes a tap on the page to the listener with that page's position.
 */
package com.vr9.cv62.tvl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.StandardBanner;

/**
 * Builds one banner page from a StandardBanner and reports taps on it by position.
 */
public class BannerAdapter implements Banner.PageAdapter<StandardBanner> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until set; taps are then ignored.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public View createPage(ViewGroup parent, int position, StandardBanner data) {
        // Inflated against the parent for its layout params but not attached, as the banner adds
        // the page itself.
        View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        ((ImageView) page.findViewById(R.id.iv_src)).setImageResource(data.getSrc());
        ((ImageView) page.findViewById(R.id.iv_title)).setImageResource(data.getTitle());
        ((TextView) page.findViewById(R.id.tv_1)).setText(data.getTv_1());
        ((TextView) page.findViewById(R.id.tv_2)).setText(data.getTv_2());
        // The position is fixed when the page is built, and the listener is read at tap time, so a
        // listener set later still receives taps.
        page.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        return page;
    }
}
