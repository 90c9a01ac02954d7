/*
 * The page list holds drawable resource ids. ViewPager calls instantiateItem and destroyItem as
 * pages come into and leave range, and each page is a freshly built ImageView. Only the last page
 * carries a click listener, which calls onGuideFinish.
 */
package app.core.main.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** The pages of the intro, one picture each; a tap on the last page finishes the intro. */
public class GuideAdapter extends PagerAdapter {
    private final ViewPager viewPager;
    private List<Integer> data = new ArrayList<>();
    private OnGuideFinishListener onGuideFinishListener;

    public GuideAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Keeps the passed list itself rather than a copy, then tells the ViewPager to rebuild its
     * pages.
     */
    public void setData(List<Integer> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnGuideFinishListener(OnGuideFinishListener listener) {
        this.onGuideFinishListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(viewPager.getContext());
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setImageResource(data.get(position));
        // With five pictures, only position 4 gets the listener; taps on earlier pages do nothing.
        if (position == data.size() - 1) {
            page.setOnClickListener(v -> {
                if (onGuideFinishListener != null) {
                    onGuideFinishListener.onGuideFinish();
                }
            });
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the ImageView, so it is removed directly.
        container.removeView((View) object);
    }

    public interface OnGuideFinishListener {
        void onGuideFinish();
    }
}
