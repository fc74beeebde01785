/*
 * Builds endpoint URLs from one root, HOST, which is the talneren.server system property or a
 * built-in default. Fixed paths are appended to HOST, and the helper methods add query parameters,
 * URL-encoding the free-text ones as UTF-8.
 */
package com.talneren.util;

import java.net.URLEncoder;

/**
 * 接口地址。服务器根地址取自系统属性 talneren.server，没有设置时为正式地址。
 */
public class Address {

	/** 设置服务器根地址的系统属性 */
	public static final String SERVER_SETTING = "talneren.server";
	/**
	 * Read once during class initialisation, so setting the property later has no effect;
	 * UPDATE_URL uses a separate fixed address unless the property is set.
	 */
	public static final String HOST = System.getProperty(SERVER_SETTING, "http://portal.example");
	/** 版本文件，内容为 "版本名,下载地址" */
	public static final String UPDATE_URL = System.getProperty(SERVER_SETTING) == null
			? "https://updates.example/android/v.txt" : HOST + "/android/v.txt";

	public static final String AppKey = "talneren-chat";
	public static final String Package = "com.talneren.rongshi";

	public static final String IMAGE_NET = HOST;
	public static final String SHARD = HOST + "/front/couinfo/";
	public static final String ALL_COURSE = HOST + "/app/course/list";
	public static final String ALL_COURSE_URL = HOST + "/app/subject/list";
	public static final String COURSE_RECOMMEND = HOST + "/app/course/recommend";
	public static final String BASE_IMAGER_URL = HOST + "/app/banner";
	public static final String COURSE_XQ = HOST + "/app/course/catalog";
	public static final String ADDPLAYS_URL = HOST + "/app/play/add";
	public static final String UPDATA_URL = HOST + "/app/device/upload";
	public static final String REGIST_URL = HOST + "/app/regist";
	public static final String FEEDBACK_URL = HOST + "/app/feedback";
	public static final String EXAM_URL = HOST + "/app/exam/paper";
	public static final String SUBMIT_EXAM_URL = HOST + "/app/exam/submit";

	public static String getAll(int page) {
		return ALL_COURSE + "?currentPage=" + page;
	}

	public static String getSeach_Course(String name, int page) {
		// For name "java web" and page 2 this gives ALL_COURSE + "?currentPage=2&name=java+web",
		// since URLEncoder turns spaces into plus signs.
		return ALL_COURSE + "?currentPage=" + page + "&name=" + encode(name);
	}

	public static String getCourse(int courseId, int userId) {
		return HOST + "/app/course/info?courseId=" + courseId + "&userId=" + userId;
	}

	public static String GETLOGIN_URL(String name, String pas) {
		// Both values are encoded, so characters such as & or + in a password do not split the
		// query.
		return HOST + "/app/login?account=" + encode(name) + "&password=" + encode(pas);
	}

	public static String getCollectUrl(int userId, int courseId) {
		return HOST + "/app/collect?userId=" + userId + "&courseId=" + courseId;
	}

	public static String get_ChatGroup(int page) {
		return HOST + "/app/topic/list?currentPage=" + page;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}
}
