/*
 * Response body holding a list of logistics detail records, each an ExpressDetailVO nested here.
 * The outer class only stores and returns the list reference. Each record is a flat set of string
 * fields plus one timestamp, filled through setters with no checks or derived values.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.sql.Timestamp;
import java.util.List;

public class CG0053Response extends GXCBody {
	/**
	 * Null until setExpressDetaillist is called; the getter returns the stored list itself, so
	 * changes made to it are visible through this response.
	 */
	private List<ExpressDetailVO> expressDetaillist;

	public List<ExpressDetailVO> getExpressDetaillist() {
		return expressDetaillist;
	}

	public void setExpressDetaillist(List<ExpressDetailVO> expressDetaillist) {
		this.expressDetaillist = expressDetaillist;
	}

	/**
	 * 物流详情
	 */
	public static class ExpressDetailVO extends GXCBody {
		/**
		 * All these fields are plain strings with no format enforced, so codes such as
		 * provinceCode and expressStatus pass through exactly as given.
		 */
		private String express;
		private String expressId;
		private String orderId;
		private String expressAddress;
		private String subOrder;
		/**
		 * The time is held twice, as a java.sql.Timestamp here and as text in expressTimeStr; the
		 * two setters are independent, so nothing keeps them consistent and a caller must set both
		 * if both are read.
		 */
		private Timestamp expressTime;
		private String expressTimeStr;
		private String remark;
		private String expressStatus;
		private String expressNo;
		private String provinceCode;
		private String expressOpt;
		private String receiver;

		/**
		 * Reads expressShortName, which is declared just below; its setter sits at the end of the
		 * class.
		 */
		public String getExpressShortName() {
			return expressShortName;
		}

		private String expressShortName;

		public String getExpress() {
			return express;
		}

		public void setExpress(String express) {
			this.express = express;
		}

		public String getExpressId() {
			return expressId;
		}

		public void setExpressId(String expressId) {
			this.expressId = expressId;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getExpressAddress() {
			return expressAddress;
		}

		public void setExpressAddress(String expressAddress) {
			this.expressAddress = expressAddress;
		}

		public String getSubOrder() {
			return subOrder;
		}

		public void setSubOrder(String subOrder) {
			this.subOrder = subOrder;
		}

		public Timestamp getExpressTime() {
			return expressTime;
		}

		public void setExpressTime(Timestamp expressTime) {
			this.expressTime = expressTime;
		}

		public String getExpressTimeStr() {
			return expressTimeStr;
		}

		public void setExpressTimeStr(String expressTimeStr) {
			this.expressTimeStr = expressTimeStr;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getExpressStatus() {
			return expressStatus;
		}

		public void setExpressStatus(String expressStatus) {
			this.expressStatus = expressStatus;
		}

		public String getExpressNo() {
			return expressNo;
		}

		public void setExpressNo(String expressNo) {
			this.expressNo = expressNo;
		}

		public String getProvinceCode() {
			return provinceCode;
		}

		public void setProvinceCode(String provinceCode) {
			this.provinceCode = provinceCode;
		}

		public String getExpressOpt() {
			return expressOpt;
		}

		public void setExpressOpt(String expressOpt) {
			this.expressOpt = expressOpt;
		}

		public String getReceiver() {
			return receiver;
		}

		public void setReceiver(String receiver) {
			this.receiver = receiver;
		}

		public void setExpressShortName(String expressShortName) {
			this.expressShortName = expressShortName;
		}
	}
}
