/*
 * Moves input focus to the form field after the focused one in the Fill activity's control layout,
 * or to the first field when nothing has focus. The focused view is walked up to its enclosing
 * BaseFormView, so its position among the layout's children can be found.
 */
package biz.talronix.fasp;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import biz.talronix.fasp.ui.BaseFormView;

import app.ViewIds;

/**
 * A Click Listener handling the Next-Field.
 * 
 */
class NextFieldClickListener implements OnClickListener {
	
	// ===========================================================
	// Final Fields
	// ===========================================================
	
	final Fill fill;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Creates a new instance.
	 * 
	 * @param fillActivity an instance of the Fill-Activity
	 */
	NextFieldClickListener(final Fill fillActivity) {
		this.fill = fillActivity;
	}
	
	// ===========================================================
	// Methods inherited from interface OnClickListener
	// ===========================================================

	private View findFieldContainer(final View view) {
		// The recursion climbs through parents until it reaches a BaseFormView.
		if (view instanceof BaseFormView) {
			return view;
		} else {
			return findFieldContainer((View) view.getParent());
		}
	}
	
	@Override
	public void onClick(final View view) {
		LinearLayout linearLayout;
		linearLayout = (LinearLayout) fill.findViewById(ViewIds.fill_layout_controls);

		int index = 0;

		View focused = fill.getCurrentFocus();
		if (focused != null) {
			// The last field keeps focus. With 4 children and focus in child 3, index stays 3. If
			// the container is not a direct child, indexOfChild returns -1, and the increment
			// turns that into 0.
			index = linearLayout.indexOfChild(findFieldContainer(focused));
			if (index < linearLayout.getChildCount() - 1) {
				index++;
			}
		}

		View next = linearLayout.getChildAt(index);
		next.requestFocus();
	}
}
