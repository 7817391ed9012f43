/*
 * Serializable record of one resume entry. It holds ids for the resume, the job and the sign-up;
 * personal fields such as name, sex, education, specialty, school, census and phone; money and
 * time; and the matching job's name, money and time. All values are strings as the server sends
 * them, with no parsing or checks here, so numeric or coded fields keep whatever form the reply
 * uses.
 */
package com.vellara.ying.enterprise.bean;

import java.io.Serializable;

/**
 * The fixed serialVersionUID lets instances be put into Intent extras or Bundles and read back
 * while the fields stay compatible.
 */
public class Resume implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resumeId;
	private String jobId;
	/**
	 * name and studentName are separate fields; which one a screen shows is decided by the caller.
	 */
	private String name;
	private String studentName;
	private String sex;
	private String edu;
	private String special;
	private String schoolName;
	private String census;
	private String phone;
	/**
	 * money and time are independent strings stored beside jobMoney and jobTime; this class does
	 * not relate them to each other.
	 */
	private String money;
	private String time;
	private String jobName;
	private String jobMoney;
	private String jobTime;
	private String signId;

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getCensus() {
		return census;
	}

	public void setCensus(String census) {
		this.census = census;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}
}
