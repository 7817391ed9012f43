/*
 * Serializable wrapper for one image URL. It is the element type of the reply picture lists and of
 * the home banner adapter.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
