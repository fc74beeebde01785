/*
 * Plain data holder shaped like a server reply: a success flag, a message string and a list of
 * Entity_Save items, each stored and returned as given by its accessors.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 推荐课程接口
 */
public class TuiJianEntity {

	private boolean success;
	private String message;
	private List<Entity_Save> entity;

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

	public List<Entity_Save> getEntity() {
		return entity;
	}

	public void setEntity(List<Entity_Save> entity) {
		this.entity = entity;
	}
}
