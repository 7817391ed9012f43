/*
 * Job posting reply on top of BaseResponse: title, pay, time, work address, head counts,
 * education, sbfl and qtfl, description, contact phone and email, company name and a list of
 * pictures. Apart from the picture list, every field is a string exactly as the server sent it.
 * Counts such as needNum must therefore be parsed by whoever reads them.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class JobDetailResponse extends BaseResponse {

	private String title;
	private String money;
	private String time;
	private String workAddress;
	/**
	 * The three head counts are stored independently as received; remainNum is not derived from
	 * the other two in this class.
	 */
	private String needNum;
	private String signNum;
	private String remainNum;
	private String edu;
	private String sbfl;
	private String qtfl;
	private String des;
	private String phone;
	private String email;
	private String companyName;
	/**
	 * Starts empty. setImgUrlList swaps in the caller's own list object, so anyone still holding
	 * the old list stops seeing updates.
	 */
	private ArrayList<PictureBean> imgUrlList = new ArrayList<PictureBean>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getNeedNum() {
		return needNum;
	}

	public void setNeedNum(String needNum) {
		this.needNum = needNum;
	}

	public String getSignNum() {
		return signNum;
	}

	public void setSignNum(String signNum) {
		this.signNum = signNum;
	}

	public String getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getSbfl() {
		return sbfl;
	}

	public void setSbfl(String sbfl) {
		this.sbfl = sbfl;
	}

	public String getQtfl() {
		return qtfl;
	}

	public void setQtfl(String qtfl) {
		this.qtfl = qtfl;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public ArrayList<PictureBean> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(ArrayList<PictureBean> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}
}
