/*
 * Response holding Specia entries in doc, which has no initializer and stays null until setDoc
 * runs.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

/**
 * 专业
 * 
 */
@SuppressWarnings("serial")
public class SpeciaResponse extends BaseResponse {

	private ArrayList<Specia> doc;

	public ArrayList<Specia> getDoc() {
		return doc;
	}

	public void setDoc(ArrayList<Specia> doc) {
		this.doc = doc;
	}

}
