package com.vellara.ying.enterprise.bean;

/**
 * 职位
 * 
 */
@SuppressWarnings("serial")
public class ZwResponse extends BaseResponse {

}
