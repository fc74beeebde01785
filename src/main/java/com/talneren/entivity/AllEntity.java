/*
 * Wraps a success flag and message around a PlayRecordEntity, which carries the course list,
 * banner or catalogue data of the response.
 */
package com.talneren.entivity;

/**
 * 列表、轮播、目录接口的外层
 */
public class AllEntity {

	private boolean success;
	private String message;
	private PlayRecordEntity entity;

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

	public PlayRecordEntity getEntity() {
		return entity;
	}

	public void setEntity(PlayRecordEntity entity) {
		this.entity = entity;
	}
}
