package com.vellara.ying.enterprise.callback;

/**
 * Receives the reply of a network request on the main thread (null when it failed).
 */
public interface UICallBack {
	/**
	 * ob is either null or the requested type; check it with instanceof before casting.
	 */
	void netBack(Object ob);
}
