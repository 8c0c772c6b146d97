/*
 * Pairs two AccountBookVO objects held by reference, either of which is null until set. The
 * getters return those same objects, so changes made through a returned book show here.
 */
package com.ai.woego.front.vo.busi.account;

import com.valvalio.gx.mapp.model.BaseInfo;

public class AccountBooks extends BaseInfo {

	private static final long serialVersionUID = 1L;
	
	private AccountBookVO contractBook;         //合约机账本
	
	private AccountBookVO groupPurchaseBook;    //团购账本

	public AccountBookVO getContractBook() {
		return contractBook;
	}

	public void setContractBook(AccountBookVO contractBook) {
		this.contractBook = contractBook;
	}

	public AccountBookVO getGroupPurchaseBook() {
		return groupPurchaseBook;
	}

	public void setGroupPurchaseBook(AccountBookVO groupPurchaseBook) {
		this.groupPurchaseBook = groupPurchaseBook;
	}
	
	
	
}
