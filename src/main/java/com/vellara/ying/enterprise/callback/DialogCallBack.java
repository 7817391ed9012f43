package com.vellara.ying.enterprise.callback;

/**
 * Called when the user confirms a dialog.
 */
public interface DialogCallBack {
	/**
	 * Takes no arguments, so the implementer must already know which dialog was confirmed.
	 */
	void dialogBack();
}
