/*
 * Holds one question returned after a paper is submitted: qstContent, qstType, the isAsr String
 * and its optionList of OptionsEntity. The fields match Entity_Exam.Question, except that the
 * options are called optionList here and isAsr is added.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷后返回的一道题及其答案
 */
public class QstMiddleEntity implements Serializable {

	private String qstContent;
	private int qstType;
	private String isAsr;
	private List<OptionsEntity> optionList;

	public String getQstContent() {
		return qstContent;
	}

	public void setQstContent(String qstContent) {
		this.qstContent = qstContent;
	}

	public int getQstType() {
		return qstType;
	}

	public void setQstType(int qstType) {
		this.qstType = qstType;
	}

	public String getIsAsr() {
		return isAsr;
	}

	public void setIsAsr(String isAsr) {
		this.isAsr = isAsr;
	}

	public List<OptionsEntity> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<OptionsEntity> optionList) {
		this.optionList = optionList;
	}
}
