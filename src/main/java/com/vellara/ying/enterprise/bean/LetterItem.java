/*
 * Groups SchoolItem entries under one eId; schools starts as an empty list, and SchoolResponse
 * returns a list of these groups.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

public class LetterItem {
	
	private String eId;
	
	private ArrayList<SchoolItem> schools = new ArrayList<SchoolItem>();

	public String geteId() {
		return eId;
	}

	public void seteId(String eId) {
		this.eId = eId;
	}

	public ArrayList<SchoolItem> getSchools() {
		return schools;
	}

	public void setSchools(ArrayList<SchoolItem> schools) {
		this.schools = schools;
	}
}
