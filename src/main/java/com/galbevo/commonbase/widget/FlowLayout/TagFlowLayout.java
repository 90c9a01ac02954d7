/*
 * Keeps the selection in a sorted set of positions alongside the TagViews. onDataChanged rebuilds
 * every child from the adapter, clears the set and re-selects the positions the adapter reports.
 * Clicks go through toggle, which enforces maxSelectCount before select or unselect update the
 * TagView, the set and the adapter. setAdapter must run before any data change, because
 * onDataChanged reads the adapter without a null check.
 */
package com.galbevo.commonbase.widget.FlowLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galbevo.commonbase.R;

import java.util.Set;
import java.util.TreeSet;

import widget.tagflow.TagAdapter;
import widget.tagflow.TagFlowLayout2;
import widget.tagflow.TagView;

/**
 * The flow of TagFlowLayout2 filled from a TagAdapter: each tag is wrapped in a checkable TagView,
 * a click selects or unselects it and tells the adapter. The adapter's selected positions are the
 * selection each time its data changes. maxSelectCount (hc_max_select, -1 = no limit): with 1 a
 * click moves the selection, with more a click past the limit does nothing.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TagFlowLayout extends TagFlowLayout2 implements TagAdapter.OnDataChangedListener {
    private TagAdapter adapter;
    private int maxSelectCount;
    private final Set<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // toggle checks the limit with maxSelectCount > 0, so 0 allows any count, just like -1.
        maxSelectCount = a.getInt(R.styleable.TagFlowLayout_hc_max_select, -1);
        a.recycle();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setFlowLayout(this);
        // Builds the children immediately from the adapter's current data.
        onDataChanged();
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        // Setting a new limit does not trim a selection that already exceeds it; toggle only
        // blocks further selects.
        this.maxSelectCount = maxSelectCount;
    }

    /** The selected positions in ascending order. */
    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the layout's own set.
        return new TreeSet<>(selected);
    }

    @Override
    public void onDataChanged() {
        removeAllViews();
        selected.clear();
        // 5 dp margins, applied only to item views whose own layout params carry no margins.
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i, adapter.getItem(i));
            TagView tag = new TagView(getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            MarginLayoutParams params;
            if (lp instanceof MarginLayoutParams) {
                // Margin params from the item view are copied as they are, so the item keeps its
                // own margins.
                params = new MarginLayoutParams((MarginLayoutParams) lp);
            } else {
                params = new MarginLayoutParams(lp == null ? LayoutParams.WRAP_CONTENT : lp.width,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
                params.setMargins(margin, margin, margin, margin);
            }
            tag.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(tag, params);
            final int position = i;
            tag.setOnClickListener(v -> toggle(position, (TagView) v));
            // select also calls adapter.onSelected, so the adapter is notified again for positions
            // it already lists as selected.
            if (adapter.getSelectedPositions().contains(i)) select(i, tag);
        }
    }

    private void select(int position, TagView tag) {
        tag.setChecked(true);
        selected.add(position);
        adapter.onSelected(position, tag.getTagView());
    }

    private void unselect(int position, TagView tag) {
        tag.setChecked(false);
        // The position is boxed and removed as a value, so this removes the position itself from
        // the set, not an element at that index.
        selected.remove(position);
        adapter.onUnselected(position, tag.getTagView());
    }

    private void toggle(int position, TagView tag) {
        if (tag.isChecked()) {
            unselect(position, tag);
            return;
        }
        // With a limit of 1, a click moves the selection: with 2 selected, a click on 4 unselects
        // 2 first. getChildAt(old) is the TagView for old because children are added in position
        // order.
        if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            unselect(old, (TagView) getChildAt(old));
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        }
        select(position, tag);
    }
}
