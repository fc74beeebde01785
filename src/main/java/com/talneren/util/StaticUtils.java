/*
 * Keeps exam answers in three static string lists, one entry per question. An empty string means
 * the question is unanswered. init sets each list's size, and each setter writes one answer by its
 * index.
 */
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

	private static void set(List<String> list, int index, String answer) {
		// Pads with empty strings so an index past the end grows the list; with size 2 and index
		// 4, three entries are added and then index 4 is set.
		while (list.size() <= index) {
			list.add("");
		}
		list.set(index, answer);
	}

	public static void setDanListSize(int index, String answer) {
		set(danList, index, answer);
	}

	public static void setDuoListSize(int index, String answer) {
		set(duoList, index, answer);
	}

	public static void setZongListSize(int index, String answer) {
		set(zongList, index, answer);
	}

	/**
	 * Returns the live list rather than a copy, so callers see later answers.
	 */
	public static List<String> getZongList() {
		return zongList;
	}
}
