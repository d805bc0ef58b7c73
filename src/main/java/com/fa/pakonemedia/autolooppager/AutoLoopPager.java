package com.fa.pakonemedia.autolooppager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, with auto play on, turns to the next page every few seconds and comes back to
 * the first page after the last.
 */
public class AutoLoopPager extends ViewPager {
    private static final long PAGE_INTERVAL_MS = 4000;
    private boolean autoPlay;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            if (autoPlay) {
                postDelayed(this, PAGE_INTERVAL_MS);
            }
        }
    };

    public AutoLoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(RecycleAdapter<?> adapter) {
        setAdapter(adapter.pagerAdapter);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        removeCallbacks(nextPage);
        if (autoPlay) {
            postDelayed(nextPage, PAGE_INTERVAL_MS);
        }
    }
}
