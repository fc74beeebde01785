/*
 * Serializable holder that pairs a success flag with a list of UpdataEntity rows, filled either
 * through the two-argument constructor or through the no-argument constructor and setters.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

public class UpdataInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success; //解析的第一个success
	/**
	 * Stored as given, so it stays null when only the no-argument constructor was used.
	 */
	private List<UpdataEntity> entity;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<UpdataEntity> getEntity() {
		return entity;
	}

	public void setEntity(List<UpdataEntity> entity) {
		this.entity = entity;
	}

	public UpdataInfo(boolean success, List<UpdataEntity> entity) {
		super();
		this.success = success;
		this.entity = entity;
	}

	public UpdataInfo() {
		super();
	}

}
