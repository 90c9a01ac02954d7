/*
 * Shows a centred popup whose tip text comes from the getYjlSvipDesc entry of the loaded static
 * resources, with a button that closes it. The constructor finds both text views, then calls
 * initView, which registers the resource callback and the click listener.
 */
package app.valvivel.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.valvivel.R;

import razerdp.basepopup.BasePopupWindow;

public final class LightTipPopup extends BasePopupWindow {
    /**
     * Set only by the resource callback; stays null until the resources arrive.
     */
    public StaticResources.StaticCommonBean tipBean;
    public final TextView knowView;
    public final TextView tipView;

    public LightTipPopup(Context context) {
        super(context);
        this.knowView = (TextView) findViewById(R.id.tvKnow);
        this.tipView = (TextView) findViewById(R.id.tvTip);
        setPopupGravity(Gravity.CENTER);
        // Must run after the views are found, because the resource callback may fire at once and
        // write to tipView.
        initView();
    }

    public final void initView() {
        // The tip text is set when the resources arrive, at once or later.
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public final void onResourcesLoaded(StaticResourceHolder holder) {
                tipBean = holder.getYjlSvipDesc();
                TextView textView = tipView;
                StaticResources.StaticCommonBean staticCommonBean = tipBean;
                // A missing bean and a null value both end as an empty string, so the view is
                // cleared rather than left with stale text.
                String sValue = staticCommonBean != null ? staticCommonBean.getSvalue() : null;
                if (sValue == null) {
                    sValue = "";
                }
                textView.setText(String.valueOf(sValue));
            }
        });
        this.knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.galdavel_popup_light_tip);
        return view;
    }
}
