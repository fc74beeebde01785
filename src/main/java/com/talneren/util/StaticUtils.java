package com.talneren.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试答案：单选、多选和全部题目各一份，每题一项
 */
public class StaticUtils {

	private static List<String> danList = new ArrayList<String>();
	private static List<String> duoList = new ArrayList<String>();
	private static List<String> zongList = new ArrayList<String>();

	/** 按题目数清空答案 */
	public static void init(int dan, int duo, int zong) {
		reset(danList, dan);
		reset(duoList, duo);
		reset(zongList, zong);
	}

	private static void reset(List<String> list, int size) {
		list.clear();
		for (int i = 0; i < size; i++) {
			list.add("");
		}
	}

	private static void set(List<String> list, int i, String s) {
		while (list.size() <= i) {
			list.add("");
		}
		list.set(i, s);
	}

	public static void setDanListSize(int i, String s) {
		set(danList, i, s);
	}

	public static void setDuoListSize(int i, String s) {
		set(duoList, i, s);
	}

	public static void setZongListSize(int i, String s) {
		set(zongList, i, s);
	}

	public static List<String> getZongList() {
		return zongList;
	}
}
