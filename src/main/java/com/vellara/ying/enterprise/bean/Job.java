/*
 * Serializable job posting record made only of string fields with getters and setters, including
 * counts such as the number of openings and unread resumes.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

public class Job implements Serializable {

	/**
	 * A fixed serial version keeps serialized Job objects readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String jobId;              //职位ID

	private String jobName;            //职位名称

	private String edu;                //学历

	private String jobMoney;           //薪资
	
	private String jobTime;            //发布日期

	/**
	 * Stored as a string like every field here, so numeric use needs parsing, e.g. "3" becomes 3
	 * through Integer.parseInt.
	 */
	private String jobNum;             //招聘数量
	
	private String workAddress;        //工作地点

	/**
	 * Also a string, so a non-numeric or empty value must be handled before any count arithmetic.
	 */
	private String remainNum;          //未看的简历数量

	public String getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobMoney() {
		return jobMoney;
	}

	public void setJobMoney(String jobMoney) {
		this.jobMoney = jobMoney;
	}

	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public String getJobNum() {
		return jobNum;
	}

	public void setJobNum(String jobNum) {
		this.jobNum = jobNum;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	
}
