/*
 * Binds the views of a CommonWebActivity layout to its fields and routes five clickable views to
 * its single onViewClicked handler. The constructor looks each view up by id under a source root,
 * casts and stores the ones the activity keeps as fields, and keeps its own reference to every
 * clickable view. unbind undoes this once: it nulls the activity's fields, removes the click
 * listeners through those kept references and drops them.
 */
package com.galbevo.xflm.web;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private CommonWebActivity target;

    /**
     * Kept only so unbind can remove this view's listener after the activity's fields are cleared;
     * the same holds for the other four view fields below.
     */
    private View viewIvDelete;

    private View viewBtAgree;

    private View viewFlComment;

    private View viewFlShare;

    private View viewFlCollect;

    public CommonWebActivity_ViewBinding(CommonWebActivity target) {
        // Uses the window's decor view as the lookup root, so every id must be somewhere in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    public CommonWebActivity_ViewBinding(final CommonWebActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description when the id is absent, so a layout
        // without this view fails at bind time rather than on a later click.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewIvDelete = view;
        // Each listener passes the clicked View itself, so onViewClicked must tell the five
        // sources apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_agree, "field 'btAgree' and method 'onViewClicked'");
        target.btAgree = Utils.castView(view, R.id.bt_agree, "field 'btAgree'", Button.class);
        viewBtAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These two text views are stored on the activity but get no click handler.
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvRightTransparent = Utils.findRequiredViewAsType(source, R.id.tv_right_transparent, "field 'tvRightTransparent'", TextView.class);
        // The comment, share and collect views get a handler but no activity field, so the fields
        // of this class are their only references here.
        view = Utils.findRequiredView(source, R.id.fl_comment, "method 'onViewClicked'");
        viewFlComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_share, "method 'onViewClicked'");
        viewFlShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_collect, "method 'onViewClicked'");
        viewFlCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CommonWebActivity target = this.target;
        // A second unbind fails at once instead of touching views of an activity already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDelete = null;
        target.btAgree = null;
        target.tvRight = null;
        target.tvRightTransparent = null;

        // Removing the listeners stops the anonymous listeners, which hold the activity, from
        // keeping it reachable through the views.
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewBtAgree.setOnClickListener(null);
        viewBtAgree = null;
        viewFlComment.setOnClickListener(null);
        viewFlComment = null;
        viewFlShare.setOnClickListener(null);
        viewFlShare = null;
        viewFlCollect.setOnClickListener(null);
        viewFlCollect = null;
    }
}
