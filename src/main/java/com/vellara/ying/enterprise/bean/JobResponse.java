/*
 * Response holding Job entries in doc, which starts as an empty list rather than null.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class JobResponse extends BaseResponse {
	
	private ArrayList<Job> doc = new ArrayList<Job>();

	public ArrayList<Job> getDoc() {
		return doc;
	}

	public void setDoc(ArrayList<Job> doc) {
		this.doc = doc;
	}
}
