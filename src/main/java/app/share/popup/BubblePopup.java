/*
 * Finds the two text views once in the constructor. setContent fills both of them and hides the
 * title row when the title is null or empty, so a bubble with no title shows only the note.
 */
package app.share.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.R;

import razerdp.basepopup.BasePopupWindow;

/** A small bubble with a note (and an optional title), shown beside the view it explains. */
public class BubblePopup extends BasePopupWindow {
    private final TextView tvTitle;
    private final TextView tvContent;

    public BubblePopup(Context context) {
        super(context);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_popup_bubble);
    }

    public void setContent(String content, String title) {
        tvContent.setText(content);
        tvTitle.setText(title);
        // GONE rather than INVISIBLE, so the empty title takes up no space in the bubble.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
