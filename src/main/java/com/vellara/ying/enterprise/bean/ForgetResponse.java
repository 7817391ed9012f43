/*
 * Reply type that adds nothing to BaseResponse, so only retcode and retinfo are read from it.
 */
package com.vellara.ying.enterprise.bean;

@SuppressWarnings("serial")
public class ForgetResponse extends BaseResponse {

}
