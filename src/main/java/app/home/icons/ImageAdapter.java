/*
 * Builds each page in code as a frame holding a full-size picture from the list and a 160-pixel QR
 * code of the constructor's url pinned bottom-end, with the same url on every page. setData swaps
 * the list the pager reads, and getData hands back that same list.
 */
package app.home.icons;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.galbevo.commonbusiness.entity.StaticResources;

import java.util.ArrayList;
import java.util.List;

import app.util.misc.ImageLoader2;
import app.util.misc.Unit;

/**
 * Pages of referral pictures (svalue is the picture), each with the QR code of the link it was
 * built with in its lower corner.
 */
public class ImageAdapter extends PagerAdapter {
    private final String url;
    private List<StaticResources.StaticCommonBean> data = new ArrayList<>();

    public ImageAdapter(String url) {
        this.url = url;
    }

    public List<StaticResources.StaticCommonBean> getData() {
        return data;
    }

    public void setData(List<StaticResources.StaticCommonBean> data) {
        this.data = data;
        // The list is stored by reference, so later changes to the caller's list change what
        // getCount and instantiateItem see.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        ImageView picture = new ImageView(container.getContext());
        ImageLoader2.loadImage(data.get(position).getSvalue(), picture);
        // -1 is MATCH_PARENT, so the picture fills the page and the QR code added after it is
        // drawn on top.
        page.addView(picture, new FrameLayout.LayoutParams(-1, -1));
        ImageView qrCode = new ImageView(container.getContext());
        // A new QR bitmap is made for every page instantiated, including pages the pager
        // recreates.
        qrCode.setImageBitmap(Unit.createQrCode(url, 160));
        page.addView(qrCode, new FrameLayout.LayoutParams(160, 160, Gravity.BOTTOM | Gravity.END));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
