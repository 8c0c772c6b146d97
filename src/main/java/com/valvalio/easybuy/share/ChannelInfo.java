/*
 * Plain mutable holder; imageRes takes a drawable resource id, as ShareUtil.getChannels passes.
 */
package com.valvalio.easybuy.share;

/**
 * 分享渠道：图标、名称、类型（分享页按类型分发，见 ShareUtil 的 TYPE_*）
 */
public class ChannelInfo {

	public int imageRes;
	public String name;
	public int type;

	public ChannelInfo(int imageRes, String name, int type) {
		this.imageRes = imageRes;
		this.name = name;
		this.type = type;
	}
}
