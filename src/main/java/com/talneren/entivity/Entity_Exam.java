/*
 * Wraps an exam response: success, message and a Paper with paperId, paperTitle and a list of
 * Question objects, each holding qstContent, qstType and a list of OptionsEntity choices. Every
 * class in this chain implements Serializable, so the whole paper can be written by Java
 * serialization as long as the list objects used are serializable too.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷接口：entity 为试卷，含题目和选项
 */
public class Entity_Exam implements Serializable {

	private boolean success;
	private String message;
	private Paper entity;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Paper getEntity() {
		return entity;
	}

	public void setEntity(Paper entity) {
		this.entity = entity;
	}

	/**
	 * Declared static, so a Paper can exist and be serialized without an enclosing Entity_Exam.
	 */
	public static class Paper implements Serializable {
		private int paperId;
		private String paperTitle;
		private List<Question> queryQuestionList;

		public int getPaperId() {
			return paperId;
		}

		public void setPaperId(int paperId) {
			this.paperId = paperId;
		}

		public String getPaperTitle() {
			return paperTitle;
		}

		public void setPaperTitle(String paperTitle) {
			this.paperTitle = paperTitle;
		}

		public List<Question> getQueryQuestionList() {
			return queryQuestionList;
		}

		public void setQueryQuestionList(List<Question> queryQuestionList) {
			this.queryQuestionList = queryQuestionList;
		}
	}

	/**
	 * Its options are OptionsEntity objects, which are also Serializable, so a question can be
	 * serialized together with its choices.
	 */
	public static class Question implements Serializable {
		private String qstContent;
		private int qstType;
		private List<OptionsEntity> options;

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

		public List<OptionsEntity> getOptions() {
			return options;
		}

		public void setOptions(List<OptionsEntity> options) {
			this.options = options;
		}
	}
}
