/*
 * Centered update prompt that taps outside cannot close. The caller fills the title and content
 * with bindUpdateInfo, which also decides from updateStatus whether the close icon is shown. The
 * caller also gives setClickListeners one listener for both the close icon and the update button.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.UpdateInfoBean;

import app.common.support.BasePopup;

/**
 * 更新
 **/
public class UpdatePopup extends BasePopup {

    public UpdatePopup(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
    }

    /**
     * The same listener gets both taps, so it has to tell them apart by view id.
     */
    public void setClickListeners(View.OnClickListener listener) {
        ImageView ivClose = findViewById(R.id.ivClose);
        TextView tvUpdate = findViewById(R.id.tvUpdate);
        ivClose.setOnClickListener(listener);
        tvUpdate.setOnClickListener(listener);
    }

    public void bindUpdateInfo(UpdateInfoBean updateInfo) {
        TextView tvUpdateTitle = findViewById(R.id.tvUpdateTitle);
        TextView tvUpdateContent = findViewById(R.id.tvUpdateContent);
        ImageView ivClose = findViewById(R.id.ivClose);

        tvUpdateTitle.setText(updateInfo.getTitle());
        tvUpdateContent.setText(updateInfo.getUpdateContent());
        // Status 1 shows the close icon and status 2 hides it, so the prompt cannot be closed from
        // here. Any other value leaves its visibility as it was.
        switch (updateInfo.getUpdateStatus()){
            case 1:
                ivClose.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivClose.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View createPopupView() {
        return createPopupById(R.layout.popup_update);
    }
}
