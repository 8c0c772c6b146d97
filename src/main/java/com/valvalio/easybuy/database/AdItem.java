/*
 * Holds one advertisement row: picture URL, click URL, local picture path and a download flag; it
 * is serializable.
 */
package com.valvalio.easybuy.database;

import java.io.Serializable;

public class AdItem implements Serializable {
	/**
	 * 内容摘要 <br/>
	 * 功能说明： 广告item
	 */
	public long id;
	public String picUrl;
	public String clickUrl;
	public String picPath;
	public int donwload;
}
