package com.vellara.ying.enterprise.bean;

/**
 * A picture to scale: read from srcPath, written to destPath to fit width x height.
 */
public class PicturePropertiesBean {

	private String srcPath;
	private String destPath;
	private float width;
	private float height;

	/**
	 * Values are kept as given and there are no setters, so other sizes or paths need a new bean.
	 */
	public PicturePropertiesBean(String srcPath, String destPath, float width, float height) {
		this.srcPath = srcPath;
		this.destPath = destPath;
		this.width = width;
		this.height = height;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public String getDestPath() {
		return destPath;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
