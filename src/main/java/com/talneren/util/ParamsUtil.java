/*
 * Turns milliseconds into clock text and drops leftover milliseconds: 65000 gives 01:05 and
 * 3725000 gives 01:02:05.
 */
package com.talneren.util;

public class ParamsUtil {

	/**
	 * 毫秒转为 分:秒，满一小时为 时:分:秒
	 */
	public static String millsecondsToStr(int millseconds) {
		int seconds = millseconds / 1000;
		int hour = seconds / 3600;
		int minute = seconds / 60 % 60;
		int second = seconds % 60;
		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);
	}
}
