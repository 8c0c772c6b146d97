/*
 * Holds a single URL string for the response, null until setTurnLuckUrl is called.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0098Response extends GXCBody{

	private String turnLuckUrl;

	public String getTurnLuckUrl() {
		return turnLuckUrl;
	}

	public void setTurnLuckUrl(String turnLuckUrl) {
		this.turnLuckUrl = turnLuckUrl;
	}
	
	
	
	
}
