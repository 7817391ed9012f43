/*
 * Company profile reply on top of BaseResponse: contact details, trade, quality, size,
 * description, a head image URL and a list of company pictures, all filled from the reply JSON by
 * ConnectService.
 */
package com.vellara.ying.enterprise.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class CompnyResponse extends BaseResponse {

	private String name;
	private String tel;
	private String address;
	private String mail;
	private String trade;
	private String quality;
	private String size;
	private String des;
	private String headImg;
	/**
	 * Starts as an empty list, so a fresh instance iterates as empty; setCompanyImgList can still
	 * replace it with any list, including null.
	 */
	private ArrayList<PictureBean> companyImgList = new ArrayList<PictureBean>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public ArrayList<PictureBean> getCompanyImgList() {
		return companyImgList;
	}

	/**
	 * Stores the caller's list object itself, not a copy, so later changes the caller makes to
	 * that list show through the getter.
	 */
	public void setCompanyImgList(ArrayList<PictureBean> companyImgList) {
		this.companyImgList = companyImgList;
	}
}
