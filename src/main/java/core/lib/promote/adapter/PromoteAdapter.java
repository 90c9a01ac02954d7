package core.lib.promote.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;

import java.util.ArrayList;
import java.util.List;

import app.util.misc.ImageLoader2;

/**
 * Invite posters in a pager (item_promote): each page is a poster picture (the bean's skey) with
 * the buddy's name, referral code and QR code on it, inside flShareView, the part that is saved.
 */
public class PromoteAdapter extends PagerAdapter {
    private final BuddydetailBean buddyDetail;
    private List<StaticResources.StaticCommonBean> images = new ArrayList<>();
    private final SparseArray<View> itemViews = new SparseArray<>();
    private Listener listener;

    public PromoteAdapter(BuddydetailBean buddyDetail) {
        this.buddyDetail = buddyDetail;
    }

    public void setImages(List<StaticResources.StaticCommonBean> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The page now shown at position, or null when the pager holds none there. */
    public View getItemView(int position) {
        return itemViews.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_promote, container, false);
        ImageLoader2.loadImage(images.get(position).getSkey(), (ImageView) view.findViewById(R.id.ivPoster));
        if (buddyDetail != null) {
            ((TextView) view.findViewById(R.id.tvName)).setText(buddyDetail.getBuddyName());
            ((TextView) view.findViewById(R.id.tvCode)).setText("推荐码: " + buddyDetail.getBuddyNo());
            ImageLoader2.loadImage(buddyDetail.getReferenceQrCode(), (ImageView) view.findViewById(R.id.ivQrCode));
        }
        container.addView(view);
        itemViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        itemViews.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Implemented by the screen that hosts the pager; it is told nothing yet. */
    public interface Listener {
    }
}
