/*
 * Makes one ImageView per notice in code and returns that view as the page's key, which is why
 * isViewFromObject compares identity and destroyItem removes the key itself. Every page closes the
 * popup given to the constructor.
 */
package app.home.icons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.galbevo.xflm.entity.HomeNoticeBean;

import java.util.ArrayList;
import java.util.List;

import app.popup.GuidePopup;
import app.util.misc.ImageLoader2;

/** Pages of the home notice popup: each shows a notice's picture; tapping it closes the popup. */
public class NoticeAdapter extends PagerAdapter {
    private final Context context;
    private final GuidePopup popup;
    private List<HomeNoticeBean> data = new ArrayList<>();

    public NoticeAdapter(Context context, GuidePopup popup) {
        this.context = context;
        this.popup = popup;
    }

    public void setData(List<HomeNoticeBean> data) {
        // Kept by reference; after notifyDataSetChanged the pager counts its pages again through
        // getCount.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_CENTER scales the whole picture into the page without cropping, keeping its aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2.loadImage(data.get(position).getBgPicUrl(), image);
        image.setOnClickListener(v -> popup.dismiss());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
