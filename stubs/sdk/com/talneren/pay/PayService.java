package com.talneren.pay;

/**
 * Stand-in for the payment service the app pays through, which cannot be had here. It always
 * answers unpaid; only a test's own call to setPaidForTest makes it answer paid.
 */
public class PayService {

	private static boolean paid;

	public static boolean pay(int userId, int courseId, String name) {
		return paid;
	}

	public static void setPaidForTest(boolean answer) {
		paid = answer;
	}
}
