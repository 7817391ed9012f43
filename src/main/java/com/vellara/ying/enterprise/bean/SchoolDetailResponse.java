/*
 * Response for one school's details. It carries PictureBean image entries, the isSc string, and
 * the schoolDesc and specialDesc text. imageUrls starts as an empty list, while the string fields
 * start null.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SchoolDetailResponse extends BaseResponse {
	
	private ArrayList<PictureBean> imageUrls = new ArrayList<PictureBean>();
	
	/**
	 * Kept as a string rather than a boolean, so callers must compare its text.
	 */
	private String isSc;
	
	private String schoolDesc;
	
	private String specialDesc;

	public String getIsSc() {
		return isSc;
	}

	public void setIsSc(String isSc) {
		this.isSc = isSc;
	}

	public ArrayList<PictureBean> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ArrayList<PictureBean> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String getSchoolDesc() {
		return schoolDesc;
	}

	public void setSchoolDesc(String schoolDesc) {
		this.schoolDesc = schoolDesc;
	}

	public String getSpecialDesc() {
		return specialDesc;
	}

	public void setSpecialDesc(String specialDesc) {
		this.specialDesc = specialDesc;
	}

	
}
