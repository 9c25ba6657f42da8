/*
 * Builds banner pages from a PageBean and advances them on a timer. setPageListener copies the
 * bean's data and installs an adapter that inflates layoutId for each page and hands the view and
 * its object to the listener. It then links the bean's indicator to page changes and calls
 * onResume. The timer is the Runnable next on a main-looper Handler: while looping is true, it
 * moves one page forward and posts itself again.
 */
package com.selveno.widget.viewpagerlib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.widget.viewpagerlib.bean.PageBean;
import com.selveno.widget.viewpagerlib.callback.PageHelperListener;
import com.selveno.widget.viewpagerlib.indicator.ZoomIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per data object of a PageBean, each inflated from a layout and filled by a
 * PageHelperListener. With more than one page it turns to the next page every few seconds while
 * resumed (onResume) and stops on onPause; the PageBean's indicator follows the current page.
 */
public class BannerViewPager extends ViewPager {

    private static final long LOOP_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> datas = new ArrayList<>();
    private boolean looping;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Ends the chain without posting again if paused in the meantime or if fewer than two
            // pages remain; a later onResume starts it again.
            if (!looping || datas.size() < 2) {
                return;
            }
            // Wraps to the first page after the last: with 3 pages, item 2 goes to (2 + 1) % 3 =
            // 0.
            setCurrentItem((getCurrentItem() + 1) % datas.size(), true);
            handler.postDelayed(this, LOOP_MS);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(PageBean bean, final int layoutId, final PageHelperListener listener) {
        datas.clear();
        if (bean != null && bean.datas != null) {
            datas.addAll(bean.datas);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                if (listener != null) {
                    listener.getItemView(view, datas.get(position));
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Removes every page-change listener on this pager, including ones added elsewhere, so a
        // repeated setup doesn't leave an old indicator listening.
        clearOnPageChangeListeners();
        if (bean != null && bean.indicator != null) {
            bean.indicator.setCount(datas.size());
            final ZoomIndicator indicator = bean.indicator;
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setSelected(position);
                }
            });
        }
        onResume();
    }

    /** Starts turning the pages. */
    public void onResume() {
        // Any pending post is removed first, so repeated calls keep a single timer chain.
        handler.removeCallbacks(next);
        looping = true;
        if (datas.size() > 1) {
            handler.postDelayed(next, LOOP_MS);
        }
    }

    /** Stops turning the pages. */
    public void onPause() {
        looping = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer before detaching, so the handler doesn't keep turning pages of a view
        // that is off screen.
        onPause();
        super.onDetachedFromWindow();
    }
}
