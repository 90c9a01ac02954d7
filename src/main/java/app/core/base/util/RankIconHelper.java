package app.core.base.util;

import android.content.Context;
import android.widget.ImageView;

/** Shows the badge of a buddy grade (drawable mine_level_<grade>, grades 0 to 7) in an ImageView. */
public final class RankIconHelper {
    public static final RankIconHelper Holder = new RankIconHelper();

    private RankIconHelper() {
    }

    public void setRankIcon(int grade, ImageView view) {
        Context context = view.getContext();
        view.setImageResource(context.getResources().getIdentifier("mine_level_" + grade, "drawable", context.getPackageName()));
    }
}
