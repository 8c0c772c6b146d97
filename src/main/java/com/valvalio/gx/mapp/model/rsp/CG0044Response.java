/*
 * Response body carrying an address type code and a list of OrderAdditionInfo mailing-address
 * entries, set and read through plain accessors with no validation.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0044Response extends GXCBody {
	private String addrType;
	/**
	 * 邮寄地址
	 */
	private List<OrderAdditionInfo> addressList;


	public String getAddrType() {
		return addrType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public List<OrderAdditionInfo> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<OrderAdditionInfo> addressList) {
		this.addressList = addressList;
	}
}
