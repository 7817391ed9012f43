/*
 * Vertical LinearLayout that watches drags over its AdapterView child. onInterceptTouchEvent takes
 * the gesture from the child once the finger moves down past the touch slop while the list sits at
 * its top. onTouchEvent then fires the refresh on release if the drop exceeds 60dp. mRefreshing
 * blocks both steps until onHeaderRefreshComplete clears it, so each refresh fires once.
 */
package com.vellara.ying.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Vertical layout around a list: pulling down while the list is at its top, past a threshold,
 * calls the header refresh listener once until onHeaderRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private float mDownY;
	private boolean mRefreshing;
	private int mTouchSlop;
	/**
	 * Pull distance in pixels: 60dp scaled by density, e.g. 180 px at density 3.
	 */
	private int mThreshold;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Uses the raw screen y, so the distance stays right while the child list scrolls
			// under the finger.
			mDownY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true sends the rest of the gesture, ACTION_UP included, to onTouchEvent.
			return !mRefreshing && e.getRawY() - mDownY > mTouchSlop && isListAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Reached when no child took the down event.
			mDownY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			if (!mRefreshing && e.getRawY() - mDownY > mThreshold && isListAtTop()) {
				mRefreshing = true;
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			}
		}
		// Consumes every event so that ACTION_UP arrives here.
		return true;
	}

	/**
	 * True when the list child shows its first row from the top.
	 */
	private boolean isListAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) getChildAt(i);
				View first = list.getChildAt(0);
				// An empty list has no child view and counts as at its top. Only the first
				// AdapterView child is checked.
				return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
			}
		}
		return false;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
