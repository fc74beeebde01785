/*
 * Holds one answer choice as two Strings, optOrder and optContent. It is Serializable so it can be
 * carried inside Entity_Exam and QstMiddleEntity.
 */
package com.talneren.entivity;

import java.io.Serializable;

/**
 * 试题选项
 */
public class OptionsEntity implements Serializable {

	private String optOrder;
	private String optContent;

	public String getOptOrder() {
		return optOrder;
	}

	public void setOptOrder(String optOrder) {
		this.optOrder = optOrder;
	}

	public String getOptContent() {
		return optContent;
	}

	public void setOptContent(String optContent) {
		this.optContent = optContent;
	}
}
