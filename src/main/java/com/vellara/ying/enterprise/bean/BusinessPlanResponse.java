/*
 * Response holding PictureBean entries in doc, which stays null until setDoc is called.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

public class BusinessPlanResponse extends BaseResponse {

	private ArrayList<PictureBean> doc;
	public ArrayList<PictureBean> getDoc() {
		return doc;
	}
	public void setDoc(ArrayList<PictureBean> doc) {
		this.doc = doc;
	}
}
