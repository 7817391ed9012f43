/*
 * Login reply that adds the user id; Global.SaveData stores it via SharePref after login.
 */
package com.vellara.ying.enterprise.bean;

@SuppressWarnings("serial")
public class LoginResponse extends BaseResponse {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
