/*
 * Response holding Hj entries in doc; doc has no initializer, so it is null until set.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

/**
 * 级别
 *
 */
@SuppressWarnings("serial")
public class HjResponse extends BaseResponse {

	private ArrayList<Hj> doc;

	public ArrayList<Hj> getDoc() {
		return doc;
	}

	public void setDoc(ArrayList<Hj> doc) {
		this.doc = doc;
	}

	
	
}
