/*
 * Jackson-mapped holder for the local H5 package config, whose only field is the package version
 * string.
 */
package com.valvalio.easybuy.h5.bridge.json;

/**
 * 本地h5包的配置（h5/config.json）
 */
public class H5Config extends H5Base {

	private static final long serialVersionUID = 1L;

	// h5包版本
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
