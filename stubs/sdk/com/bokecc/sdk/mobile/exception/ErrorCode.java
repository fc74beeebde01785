package com.bokecc.sdk.mobile.exception;

/**
 * Stand-in for the CC video cloud's error codes (its SDK is not served by any registry).
 */
public enum ErrorCode {
	INVALID_REQUEST(101), NETWORK_ERROR(102), PROCESS_FAIL(103);

	private final int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}
