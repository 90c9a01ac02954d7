// Stand-in for Banner 1.4.x (not served): a ViewPager of one view per image, made by the
// image loader; a click reports its position; pages advance every delayTime ms.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * start() rebuilds one view per image from the loader, so it must follow setImages and
 * setImageLoader. Unlike the library, it draws no indicator or title. Its autoplay wraps from the
 * last page to the first with an ordinary page change, and it runs only with two or more images.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<View> views = new ArrayList<>();
    private List<?> images;
    private ImageLoaderInterface loader;
    private int delayTime = 2000;
    private OnBannerListener listener;
    private final Runnable advance = new Runnable() {
        @Override public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) { this(context, null); }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> images) { this.images = images; return this; }

    public Banner setImageLoader(ImageLoaderInterface loader) { this.loader = loader; return this; }

    public Banner setDelayTime(int delayTime) { this.delayTime = delayTime; return this; }

    public Banner setOnBannerListener(OnBannerListener listener) { this.listener = listener; return this; }

    @SuppressWarnings("unchecked")
    public Banner start() {
        removeCallbacks(advance);
        views.clear();
        if (images != null) for (Object image : images) {
            View view = loader.createImageView(getContext());
            loader.displayImage(getContext(), image, view);
            final int position = views.size();
            view.setOnClickListener(v -> { if (listener != null) listener.OnBannerClick(position); });
            views.add(view);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return views.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (views.size() > 1) postDelayed(advance, delayTime);
        return this;
    }
}
