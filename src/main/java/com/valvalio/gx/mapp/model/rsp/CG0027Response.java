/*
 * Response body for product reviews, holding a list of SumTable rows, one per review. Each row
 * holds the reviewer's name, level and location, plus score, time, review text, colour, order time
 * and tag names, all as strings. The row type extends GXCBody like the outer class, and the
 * accessors pass list and field references straight through.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * 获取商品评论
 */
public class CG0027Response extends GXCBody {
	
	/**
	 * Null until set; the list is shared with the caller, not copied.
	 */
	private List<SumTable> sumTables;
	
	public static class SumTable extends GXCBody{
		private String  staffName;
		private String  staffLevel;
		private String  staffLocation;
		/**
		 * The score is a String, so sorting or averaging scores needs parsing first, and that
		 * fails on non-numeric text.
		 */
		private String  evalScore;
		/**
		 * The underscore carries into the accessor names getEvalC_Time and setEvalC_Time.
		 */
		private String  evalC_Time;
		private String  evalBody;
		private String  colorName;
		private String  orderTime;
		/**
		 * Tag names come as one String, not a list, so any splitting is up to the reader.
		 */
		private String  tagNames;
		public String getStaffName() {
			return staffName;
		}
		public void setStaffName(String staffName) {
			this.staffName = staffName;
		}
		public String getStaffLevel() {
			return staffLevel;
		}
		public void setStaffLevel(String staffLevel) {
			this.staffLevel = staffLevel;
		}
		public String getStaffLocation() {
			return staffLocation;
		}
		public void setStaffLocation(String staffLocation) {
			this.staffLocation = staffLocation;
		}
		public String getEvalScore() {
			return evalScore;
		}
		public void setEvalScore(String evalScore) {
			this.evalScore = evalScore;
		}
		public String getEvalC_Time() {
			return evalC_Time;
		}
		public void setEvalC_Time(String evalC_Time) {
			this.evalC_Time = evalC_Time;
		}
		public String getEvalBody() {
			return evalBody;
		}
		public void setEvalBody(String evalBody) {
			this.evalBody = evalBody;
		}
		public String getColorName() {
			return colorName;
		}
		public void setColorName(String colorName) {
			this.colorName = colorName;
		}
		public String getOrderTime() {
			return orderTime;
		}
		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}
		public String getTagNames() {
			return tagNames;
		}
		public void setTagNames(String tagNames) {
			this.tagNames = tagNames;
		}
		
		
	}

	public List<SumTable> getSumTables() {
		return sumTables;
	}

	public void setSumTables(List<SumTable> sumTables) {
		this.sumTables = sumTables;
	}
	
	

}
