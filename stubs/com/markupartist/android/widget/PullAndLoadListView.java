/*
 * A small stand-in for the outside library com.markupartist.android.widget (PullAndLoadListView),
 * written from the app's calls: a PullToRefreshListView that calls its OnLoadMoreListener when
 * scrolled to its last row, once until onLoadMoreComplete().
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullAndLoadListView extends PullToRefreshListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean mLoadingMore;

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				loadMoreAtEnd(getFirstVisiblePosition(), getChildCount(), getCount());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				loadMoreAtEnd(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		mLoadingMore = false;
	}

	/** Only a list longer than the screen, scrolled until its last row shows, loads more. */
	private void loadMoreAtEnd(int first, int visible, int total) {
		if (mOnLoadMoreListener != null && !mLoadingMore && visible < total
				&& first + visible >= total) {
			mLoadingMore = true;
			mOnLoadMoreListener.onLoadMore();
		}
	}
}
