/*
 * Response holding Resume entries in doc, initialized to an empty list instead of null.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ResumesResponse extends BaseResponse {
	
	private ArrayList<Resume> doc = new ArrayList<Resume>();

	public ArrayList<Resume> getDoc() {
		return doc;
	}

	public void setDoc(ArrayList<Resume> doc) {
		this.doc = doc;
	}

}
