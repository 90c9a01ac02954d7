package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The dots of GuideIndicator for a ViewPager2: one dot per page of its adapter, following the
 * current page.
 */
public final class CommonIndicator extends GuideIndicator {
    private ViewPager2 pager;
    private final ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            CommonIndicator.this.onPageSelected(position);
        }
    };

    public CommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call again after the pager's adapter changes: the dot count is read here. */
    public void setViewPager(ViewPager2 viewPager) {
        if (pager != null) pager.unregisterOnPageChangeCallback(callback);
        pager = viewPager;
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        setCount(adapter == null ? 0 : adapter.getItemCount());
        onPageSelected(viewPager.getCurrentItem());
        viewPager.registerOnPageChangeCallback(callback);
    }
}
