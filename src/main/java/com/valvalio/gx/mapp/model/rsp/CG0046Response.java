/*
 * Response body holding one string value, tocken, with plain get and set accessors.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0046Response extends GXCBody {
	private String tocken;

	public String getTocken() {
		return tocken;
	}

	public void setTocken(String tocken) {
		this.tocken = tocken;
	}
}
