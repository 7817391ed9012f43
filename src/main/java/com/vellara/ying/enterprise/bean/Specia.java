/*
 * Serializable pair of a specialty id and name, both strings. The fixed serialVersionUID keeps
 * passed instances compatible while the fields stay the same.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

public class Specia implements Serializable {

	private static final long serialVersionUID = 1L;

	private String specialId;
	private String specialName;

	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}
}
