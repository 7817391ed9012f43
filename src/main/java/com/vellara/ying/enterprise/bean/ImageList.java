/*
 * Serializable pair of picture URLs. PhotoAdapter shows imageUrlS as the thumbnail and passes
 * every imageUrlL to the full-screen viewer.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

public class ImageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrlL;
	private String imageUrlS;

	public String getImageUrlL() {
		return imageUrlL;
	}

	public void setImageUrlL(String imageUrlL) {
		this.imageUrlL = imageUrlL;
	}

	public String getImageUrlS() {
		return imageUrlS;
	}

	public void setImageUrlS(String imageUrlS) {
		this.imageUrlS = imageUrlS;
	}
}
