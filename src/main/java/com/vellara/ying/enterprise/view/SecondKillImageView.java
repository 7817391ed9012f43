package com.vellara.ying.enterprise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Default banner image shown while there are no banner pictures.
 */
public class SecondKillImageView extends ImageView {

	/**
	 * Only the XML constructor exists, so this view is created by inflation.
	 */
	public SecondKillImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
