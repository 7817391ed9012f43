/*
 * Serializable pair of a census id and its display name, both held as strings.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

public class Hj implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String censusId;
	private String censusName;

	public String getCensusId() {
		return censusId;
	}

	public void setCensusId(String censusId) {
		this.censusId = censusId;
	}

	public String getCensusName() {
		return censusName;
	}

	public void setCensusName(String censusName) {
		this.censusName = censusName;
	}
}
