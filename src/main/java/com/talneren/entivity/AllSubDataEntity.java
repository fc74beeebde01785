/*
 * Uses the same success and message wrapper as AllEntity, but here the entity field is a list of
 * SubjectEntity categories.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 课程分类接口
 */
public class AllSubDataEntity {

	private boolean success;
	private String message;
	/**
	 * Null until set; getEntity returns the list itself, not a copy.
	 */
	private List<SubjectEntity> entity;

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

	public List<SubjectEntity> getEntity() {
		return entity;
	}

	public void setEntity(List<SubjectEntity> entity) {
		this.entity = entity;
	}
}
