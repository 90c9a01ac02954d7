/*
 * Supplies tag views and data to a TagFlowLayout2 and notifies a registered OnDataChangedListener
 * when data or the deprecated selection set changes. Subclasses build each tag's view and react to
 * selection and unselection. The listener is attached through setFlowLayout.
 */
package widget.tagflow;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

	public List<T> data;
	@Deprecated
	public HashSet<Integer> selectedPositions = new HashSet();

	public OnDataChangedListener flowLayout;

	public TagAdapter(List<T> datas) {
		data = datas;
	}

	public abstract View getView(TagFlowLayout2 parent, int position, T t);

	public abstract void onSelected(int position, View view);

	public abstract void onUnselected(int position, View view);

	/**
	 * 标签点击监听
	 * */
	public boolean isEnabled(int position,T t){
		// Returns false for every position unless a subclass overrides it.
		return  false;
	}

	public int getCount() {
		// A null list counts as empty, but getItem has no such guard.
		return data == null ? 0 : data.size();
	}

	public void notifyDataChanged() {
		if (flowLayout != null) {
			// Does nothing until a listener has been attached.
			flowLayout.onDataChanged();
		}
	}

	public void setFlowLayout(OnDataChangedListener flowLayout) {
		this.flowLayout = flowLayout;
	}

	@Deprecated
	public void setSelectedPositions(Set<Integer> selectedPositions) {
		// Clearing first makes this a replace rather than a merge. A null argument leaves the
		// selection empty but still notifies.
		this.selectedPositions.clear();
		if (selectedPositions != null) {
			this.selectedPositions.addAll(selectedPositions);
		}
		notifyDataChanged();
	}

	@Deprecated
	public HashSet<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	@Deprecated
	public void selectPositions(int... positions) {
		// Example: selectPositions(2, 2, 5) stores {2, 5}, replacing the previous selection, and
		// then notifies.
		Set<Integer> positionSet = new HashSet<>();

		for (int position : positions) {
			positionSet.add(position);
		}

		setSelectedPositions(positionSet);
	}

	public T getItem(int position) {
		return data.get(position);
	}


	public interface OnDataChangedListener {
		void onDataChanged();
	}
}
