/*
 * Fragment base implementing UICallBack, where netBack ignores its result object and the static
 * newInstance returns null, leaving both to subclasses.
 */
package com.vellara.ying.enterprise;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.vellara.ying.enterprise.callback.UICallBack;

/**
 * fragment基类
 */
public class BaseFragment extends Fragment implements UICallBack{

	public static BaseFragment newInstance(Context context,String mItemTitle) {
		return null;
	}

	@Override
	public void netBack(Object ob) {

	}
}
