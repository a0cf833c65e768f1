package com.pridanex.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A HorizontalScrollView holding a slide-out menu and the app view side by side. The sizes of the
 * children are set after the first layout, from the SizeCallback.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the children at once so that their views can be looked up right after this call. The
	 * menu (index 0) stays invisible until its button makes it visible.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.HORIZONTAL);
		addView(parent);
		for (int i = 0; i < children.length; i++)
			parent.addView(children[i]);
		children[0].setVisibility(View.INVISIBLE);

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean sized = false;

			@Override
			public void onGlobalLayout() {
				if (!sized) {
					// First layout: the scroll view's size is known, so the children are sized.
					sized = true;
					sizeCallback.onGlobalLayout();
					int[] dims = new int[2];
					for (int i = 0; i < children.length; i++) {
						sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
						children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
					}
					return;
				}
				// Second layout: the children have their sizes, so the scroll can reach the target.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				scrollTo(children[scrollToViewIdx].getLeft(), 0);
			}
		});
	}

	/** The holder moves only by the menu button: a finger's drags go to the views inside it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	public interface SizeCallback {
		/** Called once, after the first layout and before any getViewSize call. */
		void onGlobalLayout();

		/** Fills dims with the width [0] and height [1] of child idx, given the scroll view's size. */
		void getViewSize(int idx, int w, int h, int[] dims);
	}
}
