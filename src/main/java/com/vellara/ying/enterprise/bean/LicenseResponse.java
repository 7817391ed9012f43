/*
 * Reply carrying one text body in addition to the return code and message.
 */
package com.vellara.ying.enterprise.bean;

@SuppressWarnings("serial")
public class LicenseResponse extends BaseResponse {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
