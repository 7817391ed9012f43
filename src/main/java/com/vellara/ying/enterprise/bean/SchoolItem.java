/*
 * Serializable pair of a school code and school name, both strings. The fixed serial version keeps
 * it compatible when passed in a Bundle.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

public class SchoolItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String schoolCode;
	private String schoolName;

	public String getSchoolCode() {
		return schoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
