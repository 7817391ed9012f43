/*
 * Stores user, login, cart, refresh, cover and ad settings in the private SharedPreferences file
 * "newUserInfo", mostly as save/get pairs that share one key each. Each getter gives its own
 * default when the key is absent, so the defaults differ: most flags read false, but the push,
 * app-open, outlet-refresh, record-refresh and both cover flags read true, and the address id
 * reads -1. Setters write either through a fresh editor from pref.edit() or through the editor
 * made once in the constructor. Both paths call commit, which writes to storage before it returns.
 * All instances read and write the same named file.
 */
package com.vellara.ying.enterprise.sharepref;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellara.ying.enterprise.bean.LoginResponse;

public class SharePref {
	/**
	 * All getters read through this handle. Every instance opens the same file, so a value
	 * committed by one instance is visible to the others.
	 */
	private SharedPreferences pref;
	/**
	 * Made once and reused by many setters. A change put on it stays pending until a commit runs
	 * on it, so one setter's commit also writes anything else still waiting on this editor.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * These string values are the stored key names. Changing one leaves data saved under the old
	 * name unreadable.
	 */
	private final String USER_NAME = "userName";
	private final String PASSWORD = "password";
	private final String USERID = "userId";
	private final String ISMANAGE = "isManage";
	private final String ISLOGIN = "isLogin";
	private final String ISINIT = "isInit";
	/**
	 * The value is stored under the key "verifyPhone", not under the constant's name. Keep that
	 * literal so values already saved stay readable.
	 */
	private final String IS_SHOW_COVER = "verifyPhone";// 通知用户验证手机号码，展示遮罩层
	private final String ADD_CIRCLE_COUNT = "AddCircleCount";// 增加晒圈次数
	private final String INTEGRATION_SHOW_COVER = "integrationShowCover";//引导助手首页的积分遮罩层
	private final String BASE_KEY = "baseKey";

	private final String NAME = "name";
	private final String PHONE = "phone";

	/**
	 * Public so other classes can use the same key names for this file.
	 */
	public static final String USER_NICKNAME = "user_nickname";
	public static final String USER_IMAGE = "user_image";

	/**
	 * Opens the file with MODE_PRIVATE, so only this app can read it, and creates the shared
	 * editor that later setters use.
	 */
	public SharePref(Context context) {
		pref = context.getSharedPreferences("newUserInfo",
				Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * 是否接受推送
	 * 
	 * @param isJPush
	 */
	public void saveJpush(boolean isJPush) {
		// Uses a fresh editor on each call, so this commit writes only this key.
		pref.edit().putBoolean("jPush", isJPush).commit();
	}

	public boolean getJpush() {
		// Reads true until saveJpush(false) is stored.
		return pref.getBoolean("jPush", true);
	}

	/**
	 * APP开启或关闭
	 * 
	 * @param openApp
	 */
	public void saveAppOpenOrClose(boolean openApp) {
		pref.edit().putBoolean("open_app", openApp).commit();
	}

	public boolean getAppOpenOrClose() {
		return pref.getBoolean("open_app", true);
	}
	/**
	 * 从登录页面返回购物车页面
	 */
	public void saveGoBackStoreCart(boolean goback) {
		pref.edit().putBoolean("store_catrt_goback", goback).commit();
	}
	public boolean getGoBackStoreCart() {
		return pref.getBoolean("store_catrt_goback", false);
	}
	
	/**
	 * 是否刷新门店
	 * 
	 * @param reFlash
	 */
	public void saveReflashStore(boolean reFlash) {
		pref.edit().putBoolean("reflash_list_store", reFlash).commit();
	}

	public boolean getReflashStore() {
		return pref.getBoolean("reflash_list_store", false);
	}

	/**
	 * 是否刷新我的分数
	 * 
	 * @param reFlash
	 */
	public void saveReflashScore(boolean reFlash) {
		pref.edit().putBoolean("reflash_list_score", reFlash).commit();
	}

	public boolean getReflashScore() {
		return pref.getBoolean("reflash_list_score", false);
	}

	/**
	 * 说明： 插入动态照片数据库ID
	 * 
	 * @param id
	 */
	public void saveInsertSmsID(String id) {
		pref.edit().putString("insert_id", id).commit();
	}

	public String getInsertSmsId() {
		// Returns an empty string when no id has been saved.
		return pref.getString("insert_id", "");
	}
	
	/**
	 * 说明： 是否有新的数据
	 * 
	 * @param getHomeCart
	 */
	public void saveGetHomeCart(boolean getHomeCart) {
		pref.edit().putBoolean("getHomeCart", getHomeCart).commit();
	}

	public boolean getGetHomeCart() {
		return pref.getBoolean("getHomeCart", false);
	}

	/**
	 * 说明：是否有料到的数据
	 * 
	 * @param or
	 */
	public void saveGetHomeCartType(int or) {
		// Stored under "orType" and reads 0 until it is set.
		pref.edit().putInt("orType", or).commit();
	}

	public int getGetHomeCartType() {
		return pref.getInt("orType", 0);
	}
	/**
	 * 说明：保存渠道商品数量
	 * 
	 * @param outletNum
	 */
	public void saveOutletProductNum(int outletNum) {
		pref.edit().putInt("outletNum", outletNum).commit();
	}

	public int getOutletProductNum() {
		return pref.getInt("outletNum", 0);
	}
	/**
	 * 说明：保存门店商品数量
	 * 
	 * @param storeNum
	 */
	public void saveStoreProductNum(int storeNum) {
		pref.edit().putInt("storeNum", storeNum).commit();
	}

	public int getStoreProductNum() {
		return pref.getInt("storeNum", 0);
	}
	
	/**
	 * 说明：门店购物车的所有商品数量
	 * 
	 * @param totalNum
	 */
	public void saveTotalProductNum(String totalNum) {
		// Stored as text, unlike the outlet and store counts, which are ints. Reads empty when
		// unset.
		pref.edit().putString("totalNum", totalNum).commit();
	}

	public String getTotalProductNum() {
		return pref.getString("totalNum", "");
	}
	
	/**
	 * 说明：是否刷新渠道
	 * 
	 * @param bool
	 */
	public void saveReflashOutlet(boolean bool) {
		pref.edit().putBoolean("ifReflashOutlet", bool).commit();
	}

	public boolean getReflashOutlet() {
		// Reads true until false is saved, unlike the store and score refresh flags, which default
		// to false.
		return pref.getBoolean("ifReflashOutlet", true);
	}
	/**
	 * 说明：是否刷新消费记录
	 * 
	 * @param bool
	 */
	public void saveReflashRecord(boolean bool) {
		pref.edit().putBoolean("ifReflashRecord", bool).commit();
	}

	public boolean getReflashRecord() {
		return pref.getBoolean("ifReflashRecord", true);
	}
	/**
	 * 说明：保存默认地址的id
	 * 
	 * @param addressID
	 */
	public void saveDefaultAddressId(int addressID) {
		pref.edit().putInt("addressID", addressID).commit();
	}

	public int getDefaultAddressId() {
		// -1 means no id has been saved. A stored -1 reads the same way.
		return pref.getInt("addressID", -1);
	}
	/**
	 * 说明：用户口袋是否有新的数据
	 * 
	 * @param getHomeShopping
	 */
	public void saveGetShopping(boolean getHomeShopping) {
		pref.edit().putBoolean("getShopping", getHomeShopping).commit();
	}

	public boolean getGetShopping() {
		return pref.getBoolean("getShopping", false);
	}
	/**
	 * 说明：云购物车是否有新的数据
	 * 
	 * @param getHomeShopping
	 */
	public void saveGetYunShopping(boolean getHomeShopping) {
		pref.edit().putBoolean("getyunShopping", getHomeShopping).commit();
	}

	public boolean getGetYunShopping() {
		return pref.getBoolean("getyunShopping", false);
	}
	
	/**
	 * 说明：保存个人资料的用户名和密码
	 * 
	 * @param userName
	 * @param password
	 * 
	 */
	public void saveAccountInfo(String userName, String password) {
		// Both values go onto the shared editor, and the single commit below writes them together.
		editor.putString(USER_NAME, userName);
		editor.putString(PASSWORD, password);

		editor.commit();
	}

	/**
	 * 说明：得到保存的用户名
	 * 
	 * @return
	 */
	public String getUsername() {
		return pref.getString(USER_NAME, "");
	}

	/**
	 * 说明：得到保存的密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return pref.getString(PASSWORD, "");
	}

	/**
	 * 说明：保存个人资料的userId
	 * 
	 * @param loginResponse
	 */
	public void saveLoginResp(LoginResponse loginResponse) {

		// Only the user id is taken from the response. A null loginResponse throws
		// NullPointerException here, before anything is written.
		editor.putString(USERID, loginResponse.getUserId());

		editor.commit();
	}

	/**
	 * 说明：获取userId
	 * 
	 * @return
	 */

	public String getuserId() {
		return pref.getString(USERID, "");
	}

	/**
	 * 说明: 是否获取是导购员
	 * 
	 * @return
	 */
	public String getIsManage() {
		// Kept as a string, not a boolean, and empty when it has never been saved.
		return pref.getString(ISMANAGE, "");
	}

	/**
	 * 说明: 保存是否获取是导购员
	 * 
	 * @param isManage
	 */
	public void saveIsManage(String isManage) {
		pref.edit().putString(ISMANAGE, isManage).commit();
	}

	/**
	 * 说明：保存是否第一次登录
	 * 
	 * @param isInit
	 */
	public void saveInitFlag(boolean isInit) {
		editor.putBoolean(ISINIT, isInit);
		editor.commit();
	}

	/**
	 * 说明：获取是否第一次登录
	 * 
	 * @return
	 */
	public boolean getIsInit() {
		// Reads false until saveInitFlag stores a value.
		return pref.getBoolean(ISINIT, false);
	}

	/**
	 * 说明：保存是否登录 是 true 否 false
	 * 
	 * @param isLogin
	 */
	public void saveIsLogin(boolean isLogin) {
		editor.putBoolean(ISLOGIN, isLogin);
		editor.commit();
	}

	/**
	 * 说明：获取是否登录
	 * 
	 * @return
	 */
	public boolean getIsLogin() {
		return pref.getBoolean(ISLOGIN, false);
	}

	/**
	 * 保存是否展示遮盖层
	 * 
	 * @param isFirst
	 */
	public void saveIsShowCover(boolean isFirst) {
		editor.putBoolean(IS_SHOW_COVER, isFirst);
		editor.commit();
	}

	/**
	 * 获取是否展示遮盖层
	 * 
	 * @return
	 */
	public boolean getIsShowCover() {
		// Reads true until false is saved under "verifyPhone".
		return pref.getBoolean(IS_SHOW_COVER, true);
	}

	/**
	 * 保存是否展示积分页遮盖层
	 * 
	 * @param integrationShowCover
	 */
	public void saveIntegrationShowCover(boolean integrationShowCover) {
		editor.putBoolean(INTEGRATION_SHOW_COVER, integrationShowCover);
		editor.commit();
	}

	/**
	 * 获取是否展示积分页遮盖层
	 * 
	 * @return
	 */
	public boolean getIntegrationShowCover() {
		return pref.getBoolean(INTEGRATION_SHOW_COVER, true);
	}

	/**
	 * 保存增加晒圈次数
	 * 
	 * @param number
	 *            要增加的次数
	 */
	public void saveAddCircleCount(int number) {
		// Adds to the stored count. For example, with 3 stored and number 2, the value 5 is saved.
		// With nothing stored, counting starts from 0.
		int countNum = pref.getInt(ADD_CIRCLE_COUNT, 0);
		editor.putInt(ADD_CIRCLE_COUNT, countNum + number);
		editor.commit();
	}

	/**
	 * 重置增加晒圈次数
	 *
	 * @param number
	 *            重置后的次数
	 */
	public void resetAddCircleCount(int number) {
		// Overwrites instead of adding, so resetAddCircleCount(0) stores 0 whatever the previous
		// count was.
		editor.putInt(ADD_CIRCLE_COUNT, number);
		editor.commit();
	}

	/**
	 * 获取增加晒圈次数
	 *
	 * @return
	 */
	public int getAddCircleCount() {
		return pref.getInt(ADD_CIRCLE_COUNT, 0);
	}

	/**
	 * 说明：保存密钥
	 * 
	 * @param baseKey
	 */
	public void saveBaseKey(String baseKey) {
		editor.putString(BASE_KEY, baseKey);
		editor.commit();
	}

	/**
	 * 说明：获取密钥
	 * 
	 * @return 返回base密钥
	 */
	public String getBaseKey() {
		// Returns an empty string when no key has been saved.
		return pref.getString(BASE_KEY, "");
	}

	public String getName() {
		// Returns an empty string when nothing is stored under "name". The same holds for "phone"
		// below.
		return pref.getString(NAME, "");
	}

	public String getPhone() {
		return pref.getString(PHONE, "");
	}

	public void saveNickName(String nickname) {
		// Uses the public USER_NICKNAME key, so any class reading that key from this file gets
		// this value.
		editor.putString(USER_NICKNAME, nickname);
		editor.commit();
	}

	public String getNickName() {
		return pref.getString(USER_NICKNAME, "");
	}

	// image保存头像url路径
	public void saveImage(String image) {
		editor.putString(USER_IMAGE, image);
		editor.commit();
	}

	public String getImage() {
		return pref.getString(USER_IMAGE, "");
	}

	/**
	 * 保存第一次每爽一刻广告ID
	 * 
	 * @param adId
	 */
	public void saveAdId(String adId) {
		editor.putString("adId", adId);
		editor.commit();
	}

	public String getAdId() {
		return pref.getString("adId", "");
	}

	/**
	 * 保存广告地址
	 * 
	 * @param adUrl
	 */
	public void saveAdUrl(String adUrl) {
		// The URL string is stored exactly as given. Nothing here checks or parses it.
		editor.putString("adUrl", adUrl);
		editor.commit();
	}

	public String getAdUrl() {
		return pref.getString("adUrl", "");
	}

	/**
	 * 保存开始时间
	 *
	 * @param sTime
	 */
	public void saveSTime(String sTime) {
		// Times are kept as the caller's strings. Nothing here parses or compares them.
		editor.putString("sTime", sTime);
		editor.commit();
	}

	public String getSTime() {
		return pref.getString("sTime", "");
	}

	/**
	 * 保存结束时间
	 *
	 * @param eTime
	 */
	public void saveETime(String eTime) {
		editor.putString("eTime", eTime);
		editor.commit();
	}

	public String getETime() {
		return pref.getString("eTime", "");
	}

	/**
	 * 保存第一次每爽一刻广告ID
	 *
	 * @param adId
	 */
	public void saveAdIdUp(String adId) {
		// "adIdUp", "sTimeUp" and "eTimeUp" are keys separate from "adId", "sTime" and "eTime", so
		// the two ad records are saved and read independently.
		editor.putString("adIdUp", adId);
		editor.commit();
	}

	public String getAdIdUp() {
		return pref.getString("adIdUp", "");
	}

	/**
	 * 保存开始时间
	 *
	 * @param sTime
	 */
	public void saveSTimeUp(String sTime) {
		editor.putString("sTimeUp", sTime);
		editor.commit();
	}

	public String getSTimeUp() {
		return pref.getString("sTimeUp", "");
	}

	/**
	 * 保存结束时间
	 *
	 * @param eTime
	 */
	public void saveETimeUp(String eTime) {
		editor.putString("eTimeUp", eTime);
		editor.commit();
	}

	/**
	 * Returns an empty string when no end time has been saved.
	 */
	public String getETimeUp() {
		return pref.getString("eTimeUp", "");
	}
}
