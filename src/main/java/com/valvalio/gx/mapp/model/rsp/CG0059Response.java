/*
 * Response body returning the picture verification code URL as a single string, with plain
 * accessors.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0059Response extends GXCBody{

	//验证码图片URL
	private String picVerifyCodeUrl;
	public String getPicVerifyCodeUrl() {
		return picVerifyCodeUrl;
	}
	public void setPicVerifyCodeUrl(String picVerifyCodeUrl) {
		this.picVerifyCodeUrl = picVerifyCodeUrl;
	}
	
}
