/*
 * Behaves exactly as CustomGridView, adding nothing.
 */
package com.vellara.ying.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyGridView extends CustomGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
