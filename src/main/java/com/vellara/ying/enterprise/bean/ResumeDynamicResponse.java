/*
 * Response holding a hasJob string next to Resume entries in doc, which starts as an empty list
 * rather than null.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

public class ResumeDynamicResponse extends BaseResponse {

	private String hasJob;
	
	private ArrayList<Resume> doc = new ArrayList<Resume>();

	public String getHasJob() {
		return hasJob;
	}

	public void setHasJob(String hasJob) {
		this.hasJob = hasJob;
	}

	public ArrayList<Resume> getDoc() {
		return doc;
	}

	public void setDoc(ArrayList<Resume> doc) {
		this.doc = doc;
	}
}
