/*
 * Serializable data holder for a version name and a download URL; the fixed serialVersionUID of 1
 * keeps serialized forms compatible as long as the fields stay the same.
 */
package com.talneren.entivity;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionName;
	private String url;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
