package com.vellara.ying.enterprise.bean;

/**
 * 收藏
 * 
 */
@SuppressWarnings("serial")
public class CollectResponse extends BaseResponse {

}
