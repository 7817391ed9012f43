/*
 * Return code and message shared by the reply types that extend this class; callers such as
 * RegisterBActivity check retcode before reading anything else.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String retcode;
	private String retinfo;

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetinfo() {
		return retinfo;
	}

	public void setRetinfo(String retinfo) {
		this.retinfo = retinfo;
	}
}
