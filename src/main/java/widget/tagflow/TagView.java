/*
 * Wraps a single tag view in a Checkable FrameLayout that adds android's checked state to its
 * drawable state, so selector drawables follow setChecked and toggle.
 */
package widget.tagflow;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagView extends FrameLayout implements Checkable {

	public boolean checked;
	public static final int[] STATE_CHECKED = new int[]{
			android.R.attr.state_checked};

	public TagView(Context context) {
		super(context);
	}

	/**
	 * 获取子View
	 * FrameLayout此时只应该有一个子View，就是TagView所指向的View，所以我们这里取第一个子节点
	 */
	public View getTagView() {
		// Returns null when no child has been added.
		return getChildAt(0);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Refreshing only on an actual change avoids rebuilding the drawable state when the value
		// is unchanged.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// +1是为了拓展一个位置出来。用于存放你的自定义状态Check
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, STATE_CHECKED);
		}
		return drawableState;
	}

}
