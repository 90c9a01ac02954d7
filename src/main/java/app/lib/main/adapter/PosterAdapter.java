/*
 * Gives one page per PosterBean, loading its picture from the skip URL and putting the one shared
 * QR bitmap on every page. The adapter listens on EventBus only between being attached to a
 * RecyclerView and being detached from it. A type 3 event stores the bitmap and rebinds all pages.
 * Until that event arrives, qrCode is null and each QR view is left empty. getQrCode hands the
 * same bitmap back to the screen.
 */
package app.lib.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.PosterBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.event.BuddyAccountEvent;
import app.util.misc.ImageLoader2;

/**
 * The pages of the share-poster screen: each poster picture with the invite QR code, which arrives
 * as a BuddyAccountEvent of type 3 once it is drawn.
 */
public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterHolder> {
    private final Context context;
    /**
     * Starts as an empty list so that getItemCount returns 0 before setPosterList is called.
     */
    private List<PosterBean> posterList = new ArrayList<>();
    /**
     * One bitmap shared by all pages; it stays null until a type 3 event arrives.
     */
    private Bitmap qrCode;

    public PosterAdapter(Context context) {
        this.context = context;
    }

    public void setPosterList(List<PosterBean> posterList) {
        // The list is kept by reference, not copied, and it must not be null because getItemCount
        // calls size() on it.
        this.posterList = posterList;
        notifyDataSetChanged();
    }

    public Bitmap getQrCode() {
        return qrCode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuddyAccountEvent event) {
        // Events of any other type are ignored here.
        if (event.type == 3) {
            qrCode = event.getBitmap();
            // Every page shows the same code, so every page is rebound, not just one.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Registering on attach means events arrive only while a list shows these pages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // This undoes the attach registration so the bus drops its reference to the adapter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.item_share_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, int position) {
        ImageLoader2.loadImage(posterList.get(position).getSkipUrl(), holder.ivPoster);
        // A null bitmap clears the view, which also wipes a recycled page's old code.
        holder.ivQrCode.setImageBitmap(qrCode);
    }

    @Override
    public int getItemCount() {
        return posterList.size();
    }

    static class PosterHolder extends RecyclerView.ViewHolder {
        final ImageView ivPoster;
        final ImageView ivQrCode;

        PosterHolder(View view) {
            super(view);
            ivPoster = view.findViewById(R.id.ivPoster);
            ivQrCode = view.findViewById(R.id.ivQrCode);
        }
    }
}
