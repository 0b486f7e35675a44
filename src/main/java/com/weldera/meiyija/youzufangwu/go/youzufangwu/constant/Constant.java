/*
 * Holds app-wide values: a page size, request codes for choosing a city or an image, storage
 * paths, key names for the account and phone files, and a check for the external storage root.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.constant;

import android.os.Environment;

import java.io.File;

public class Constant {

	public static final int PAGESIZE = 10;
	
	//选择城市请求标记     写字楼
	public static final int OFFICECITY = 101;
	//选择城市请求标记     地图找房
	public static final int MAPCITY = 102;
	
	//图片请求标记      相册
	public static final int ALUBM_REQUESTCODE = 501;
	//图片请求标记  相机
	public static final int CAPTURE_REQUESTCODE = 502;
	//图片请求标记  剪切
	public static final int HEAD_REQUESTCODE = 503;
	
	/**
	 * Both paths are built once, at class load, from the storage root without checking its state.
	 * Each ends with a slash so a file name can be appended.
	 */
	public static String DBPATH = Environment.getExternalStorageDirectory().toString()+"/yzfw/db/";
	public static String CACHEPATH = Environment.getExternalStorageDirectory().toString()+"/yzfw/cache/";
	
	//缓存日志
	public static String logStringCache = "";
	//账号文件名
	public static String ACCOUNT = "account";
	//账号文件中城市名
	public static String ACCOUNT_CITY = "account_city";
	//账号文件中城市ID
	public static String ACCOUNT_CITYID = "account_cityid";
	//账号文件中 token
	public static String ACCOUNT_TOKEN = "account_token";
	//账号文件中 用户ID
	public static String ACCOUNT_ID = "account_id";
	//账号文件中 手机号
	public static String ACCOUNT_MOBILE = "account_mobile";
	//电话文件名
	public static String HOTTEL = "hottel";
	//电话中  电话号码
	public static String HOT_MOBILE = "hot_mobile";
	
	/**
	 * 获得SD卡目录
	 */
	public static String getSDPath() {
		File sdDir = null;

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		// Any state other than MEDIA_MOUNTED, read-only included, yields an empty string.
		if (sdCardExist) {
			sdDir = android.os.Environment.getExternalStorageDirectory();
		}
		if (sdDir != null)
			return sdDir.toString();
		else
			return "";
	}
	
}
