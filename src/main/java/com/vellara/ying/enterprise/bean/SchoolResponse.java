/*
 * Response listing LetterItem groups, each with an eId and its schools; doc starts as an empty
 * list.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SchoolResponse extends BaseResponse {
	
	private ArrayList<LetterItem> doc = new ArrayList<LetterItem>();

	public ArrayList<LetterItem> getDoc() {
		return doc;
	}

	public void setDoc(ArrayList<LetterItem> doc) {
		this.doc = doc;
	}
}
