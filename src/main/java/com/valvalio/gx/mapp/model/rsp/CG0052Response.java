/*
 * Response body wrapping a list of pre-order records whose element type is the PreOrderMain type
 * nested in CG0043Response.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0052Response extends GXCBody {
	private List<CG0043Response.PreOrderMain> preOrderMains;

	public List<CG0043Response.PreOrderMain> getPreOrderMains() {
		return preOrderMains;
	}

	public void setPreOrderMains(List<CG0043Response.PreOrderMain> preOrderMains) {
		this.preOrderMains = preOrderMains;
	}
}
