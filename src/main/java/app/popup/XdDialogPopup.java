/*
 * Centered notice with three text lines and a 知道 button, and taps outside cannot close it. The
 * constructor looks up the three text views and then calls loadContent. loadContent registers the
 * button and asks StaticResourceLoader for the shared resources. When the loader calls back, the
 * integral explanation text is split on "|" to fill the three lines. If the bean or its value is
 * null, the lines keep whatever the layout set.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.common.support.BasePopup;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;

public final class XdDialogPopup extends BasePopup implements View.OnClickListener {
    /**
     * Assigned in the constructor before loadContent runs, so the resource callback finds them
     * set.
     */
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;

    public XdDialogPopup(Context context) {
        super(context);
        this.setPopupGravity(Gravity.CENTER);
        this.setOutSideDismiss(false);
        View view = this.findViewById(R.id.tvPopup1);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvPopup1)");
        this.firstText = (TextView)view;
        view = this.findViewById(R.id.tvPopup2);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvPopup2)");
        this.secondText = (TextView)view;
        view = this.findViewById(R.id.tvPopup3);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tvPopup3)");
        this.thirdText = (TextView)view;
        // Runs last so the three text fields exist before the loader can call back.
        this.loadContent();
    }

    public final void loadContent() {
        HcTextView tvKnow = this.findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(this);
        // The texts are set only inside this callback, so they show the layout's content until it
        // runs.
        StaticResourceLoader.loadStaticResources((StaticResourceLoader.StaticResourceCallback)(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public final void onResourcesLoaded(@NotNull StaticResourceHolder it) {
                Intrinsics.checkNotNullParameter(it, "it");
                StaticResources.StaticCommonBean bean = it.getIntegralExplainExt();
                if (bean != null) {
                    String svalue = bean.getSvalue();
                    if (svalue != null) {
                        // svalue holds the three lines separated by "|"
                        List<String> text = StringsKt.split((CharSequence)svalue, new String[]{"|"}, false, 0);
                        XdDialogPopup.this.firstText.setText(text.get(0));
                        XdDialogPopup.this.secondText.setText(text.get(1));
                        XdDialogPopup.this.thirdText.setText(text.get(2));
                    }
                }

            }
        }));
    }

    @NotNull
    @Override
    public View createPopupView() {
        View view = this.createPopupById(R.layout.popup_xd_dialog);
        Intrinsics.checkNotNullExpressionValue(view, "createPopupById(R.layout.popup_xd_dialog)");
        return view;
    }

    @Override
    public void onClick(@Nullable View it) {
        // Boxed so a null view gives null and falls through without dismissing.
        Integer viewId;
        if (it != null) {
            viewId = it.getId();
        } else {
            viewId = null;
        }
        // Only the 知道 button closes the dialog.
        if (viewId != null && viewId.intValue() == R.id.tvKnow) {
            this.dismiss();
        }

    }
}
