/*
 * Binds the personal-data screen's views and click handlers onto a PersonalDataActivity, and
 * undoes that in unbind. The constructor writes seven view fields straight into the activity. It
 * then looks up four clickable views by numeric id and gives each a listener that forwards to the
 * activity's single onViewClicked, which must tell them apart by the view passed in. The four
 * clickable views are kept in this object's own fields so unbind can detach their listeners later.
 * The constructor needs the activity's layout already set, and unbind may run only once.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.xflm.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
    public PersonalDataActivity target;
    public View firstClickView;
    public View secondClickView;
    public View thirdClickView;
    public View fourthClickView;

    public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View view) {
        this.target = target;
        // Each required lookup throws if the id is absent from the layout or the view has another
        // type, so a layout change fails here rather than as a later null.
        target.ivHead = Utils.findRequiredViewAsType(view, R.id.ivHead, "field 'ivHead'", ImageView.class);
        target.hcName = Utils.findRequiredViewAsType(view, R.id.hcName, "field 'hcName'", HcListItemView.class);
        target.hcPhone = Utils.findRequiredViewAsType(view, R.id.hcPhone, "field 'hcPhone'", HcListItemView.class);
        target.tvRecommendCode = Utils.findRequiredViewAsType(view, R.id.tvRecommendCode, "field 'tvRecommendCode'", TextView.class);
        target.tvRecommendPhone = Utils.findRequiredViewAsType(view, R.id.tvRecommendPhone, "field 'tvRecommendPhone'", TextView.class);
        target.hcRecommend = Utils.findRequiredViewAsType(view, R.id.hcRecommend, "field 'hcRecommend'", HcListItemView.class);
        target.llTuiJianInfo = Utils.findRequiredView(view, R.id.llTuiJianInfo, "field 'llTuiJianInfo'");
        // These ids are given as raw numbers; the text argument only names the target method in
        // the error raised when the view is absent.
        View findRequiredView = Utils.findRequiredView(view, 2131363036, "method 'onViewClicked'");
        this.firstClickView = findRequiredView;
        // The anonymous listener captures target, so this view keeps the activity reachable until
        // unbind detaches it; the debouncing base drops a repeat click that arrives before the
        // main thread re-enables clicks.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                target.onViewClicked(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, 2131362317, "method 'onViewClicked'");
        this.secondClickView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                target.onViewClicked(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, 2131363022, "method 'onViewClicked'");
        this.thirdClickView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                target.onViewClicked(view2);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, 2131362656, "method 'onViewClicked'");
        this.fourthClickView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                target.onViewClicked(view2);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Target is read before it is cleared so its fields can still be nulled; a second call
        // finds target null and throws instead of touching the views again.
        PersonalDataActivity personalDataActivity = this.target;
        if (personalDataActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        personalDataActivity.ivHead = null;
        personalDataActivity.hcName = null;
        personalDataActivity.hcPhone = null;
        personalDataActivity.tvRecommendCode = null;
        personalDataActivity.tvRecommendPhone = null;
        personalDataActivity.hcRecommend = null;
        personalDataActivity.llTuiJianInfo = null;
        // Detaching each listener breaks the view-to-activity link that the captured target
        // created; nulling the field alone would leave the listener in place.
        this.firstClickView.setOnClickListener(null);
        this.firstClickView = null;
        this.secondClickView.setOnClickListener(null);
        this.secondClickView = null;
        this.thirdClickView.setOnClickListener(null);
        this.thirdClickView = null;
        this.fourthClickView.setOnClickListener(null);
        this.fourthClickView = null;
    }
}
