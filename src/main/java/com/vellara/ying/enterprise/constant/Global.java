package com.vellara.ying.enterprise.constant;

import android.content.Context;

import com.vellara.ying.enterprise.bean.LoginResponse;
import com.vellara.ying.enterprise.sharepref.SharePref;

public class Global {

	/**
	 * Stores the account, the userId of the login reply and the logged-in state.
	 */
	public static void SaveData(Context context, LoginResponse loginResponse, String userName, String pwd, boolean init) {
		SharePref pref = new SharePref(context);
		pref.saveAccountInfo(userName, pwd);
		pref.saveLoginResp(loginResponse);
		// The logged-in state is set to true on every call, whatever init is; init is stored on
		// its own.
		pref.saveIsLogin(true);
		pref.saveInitFlag(init);
	}

	/**
	 * Clears the stored password and the logged-in state, so the next start shows the login screen.
	 */
	public static void logout(Context context) {
		SharePref pref = new SharePref(context);
		// The username is written back unchanged and only the password becomes empty.
		pref.saveAccountInfo(pref.getUsername(), "");
		pref.saveIsLogin(false);
	}
}
