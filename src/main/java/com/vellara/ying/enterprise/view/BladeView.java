/*
 * Draws the letters A to Z in equal bands down the view and turns touches into letter picks. A
 * touch maps its y to a band. mChoose holds the last reported band, so sliding within one band
 * reports it once. Lifting or cancelling clears it, so the same letter can be picked again.
 */
package com.vellara.ying.enterprise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter bar A to Z; touching or sliding over a letter reports it once.
 */
public class BladeView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnItemClickListener mOnItemClickListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no letter has been reported in the current gesture.
	 */
	private int mChoose = -1;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xff666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Band height; the text size and baseline are fractions of it, so the letters scale with
		// the view.
		float h = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(h * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.8f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			return true;
		}
		// E.g. height 520 and y 130: 130 / 520 * 26 = 6.5, truncated to 6, which is "G".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index >= 0 && index < LETTERS.length && index != mChoose) {
			mChoose = index;
			mOnItemClickListener.onItemClick(LETTERS[index]);
		}
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(String s);
	}
}
