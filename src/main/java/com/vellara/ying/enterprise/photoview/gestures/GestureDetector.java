/*
 * Contract for a detector that receives MotionEvents, reports whether scaling is in progress and
 * notifies a registered OnGestureListener.
 */
package com.vellara.ying.enterprise.photoview.gestures;

import android.view.MotionEvent;

/**
 * 定义手势检测接口
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

//	判断是否正在缩放
	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
