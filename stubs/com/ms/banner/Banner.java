package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library: a ViewPager that shows one page per item and turns to the next
 * page every few seconds once started.
 */
public class Banner extends FrameLayout {

    /** Builds the view of one page. */
    public interface PageAdapter<T> {
        View createPage(ViewGroup parent, int position, T data);
    }

    private static final long TURN_DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, TURN_DELAY_MS);
        }
    };
    private List<Object> pages = new ArrayList<>();
    private PageAdapter<Object> pageAdapter;
    private int startPage;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the pages and the adapter that builds them. */
    @SuppressWarnings("unchecked")
    public <T> Banner setPages(List<T> pages, PageAdapter<? super T> adapter) {
        this.pages = new ArrayList<>(pages);
        this.pageAdapter = (PageAdapter<Object>) adapter;
        return this;
    }

    /** Sets the page shown first. */
    public Banner setCurrentPage(int page) {
        startPage = page;
        return this;
    }

    /** Sets how many pages on each side stay built. */
    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /** Builds the pages and starts turning them. */
    public Banner start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pageAdapter.createPage(container, position, pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(startPage);
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, TURN_DELAY_MS);
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
