/*
 * Binds a list of HTML strings to rows of a RecyclerView. setData swaps the whole list and rebinds
 * every row, and each Holder finds its text view once, when its row is inflated.
 */
package app.home.icons;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xflm.R;

import java.util.ArrayList;
import java.util.List;

/** Lines of the home profit ticker, each an HTML snippet shown in one row (item_profit_scroll). */
public class ProfitScrollAdapter extends RecyclerView.Adapter<ProfitScrollAdapter.Holder> {
    private List<String> data = new ArrayList<>();

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profit_scroll, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Tags in the string are rendered as styled text, not shown literally.
        holder.tvContent.setText(Html.fromHtml(data.get(position)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvContent;

        Holder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tvContent);
        }
    }
}
