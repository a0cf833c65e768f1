/*
 * A small stand-in for the outside library com.markupartist.android.widget (PullToRefreshListView),
 * written from the app's calls: a ListView that calls its OnRefreshListener when pulled down
 * from the top, and again only after onRefreshComplete().
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far, in dp, the finger must move down from the top to refresh. */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener mOnRefreshListener;
	private float mDownY = -1;
	private boolean mRefreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			mDownY = atTop ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (mDownY >= 0 && event.getY() - mDownY > pull
					&& mOnRefreshListener != null && !mRefreshing) {
				mRefreshing = true;
				mOnRefreshListener.onRefresh();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}
}
