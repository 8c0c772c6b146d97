/*
 * Plain serializable data holder for one address row, linked to its parent row through pid.
 */
package com.valvalio.easybuy.database;

import java.io.Serializable;

/**
 * 行政地址（省、市、区县表的一行）：id 地址编码，pid 上级地址编码，name 名称
 */
public class LocationItem implements Serializable {

	/**
	 * Fixed so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String pid;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
