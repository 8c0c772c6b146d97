/*
 * Carries a quotation query result in two groupings: a flat list of shops, and a list of brands in
 * which each brand holds its own list of shops. Both groupings reuse QuotationInfoShop. Each shop
 * holds model entries, and each model holds sku rows typed as CG0091Response.QuotationInfo, so
 * data nests from response to brand to shop to model to sku. There is no logic here. Getters
 * return the stored list references and setters store the given ones, so whoever fills or reads
 * the object shares those lists.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0092Response extends GXCBody{

	/**
	 * queryType and quotationUpdateTime have no access modifier, so classes in this package can
	 * read or write them directly without the accessors; both stay null until set.
	 */
	String queryType ;
	String quotationUpdateTime ;
	/**
	 * brandResult and shopResult are independent fields; nothing here keeps them consistent or
	 * requires either one to be filled.
	 */
	private List<QuotationInfoBrand> brandResult;
	private List<QuotationInfoShop> shopResult;
	/**
	 * One model entry inside a shop, with its sku quotation rows; all of its fields and its list
	 * are null until a setter runs.
	 */
	public static class QuotationModelInfo extends GXCBody{
		String modelName;
		String spuType ;
		String systemStandard;
		String memory;
		List<CG0091Response.QuotationInfo> skuInfoList;
		public String getModelName() {
			return modelName;
		}
		public void setModelName(String modelName) {
			this.modelName = modelName;
		}
		public String getSpuType() {
			return spuType;
		}
		public void setSpuType(String spuType) {
			this.spuType = spuType;
		}
		public String getSystemStandard() {
			return systemStandard;
		}
		public void setSystemStandard(String systemStandard) {
			this.systemStandard = systemStandard;
		}
		public String getMemory() {
			return memory;
		}
		public void setMemory(String memory) {
			this.memory = memory;
		}
		public List<CG0091Response.QuotationInfo> getSkuInfoList() {
			return skuInfoList;
		}
		public void setSkuInfoList(List<CG0091Response.QuotationInfo> skuInfoList) {
			this.skuInfoList = skuInfoList;
		}
	}
	public static class QuotationInfoShop extends GXCBody{
		String shopId;
		String shopName;
		List<QuotationModelInfo> modelInfoList;
		/**
		 * top and originPositon are primitives, so a shop that was never given them reads false
		 * and 0, which cannot be told apart from values set on purpose.
		 */
		private boolean top;
		private int originPositon;
		List<CG0091Response.ActivityInfo> activityList;
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public String getShopName() {
			return shopName;
		}
		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
		public List<QuotationModelInfo> getModelInfoList() {
			return modelInfoList;
		}
		public void setModelInfoList(List<QuotationModelInfo> modelInfoList) {
			this.modelInfoList = modelInfoList;
		}
		public boolean isTop() {
			return top;
		}
		public void setTop(boolean top) {
			this.top = top;
		}
		public int getOriginPositon() {
			return originPositon;
		}
		public void setOriginPositon(int originPositon) {
			this.originPositon = originPositon;
		}
		public List<CG0091Response.ActivityInfo> getActivityList() {
			return activityList;
		}
		public void setActivityList(List<CG0091Response.ActivityInfo> activityList) {
			this.activityList = activityList;
		}
	}
	/**
	 * The accessor pair isHasMore/setHasMore gives the bean property name hasMore, matching the
	 * field, so field-based and accessor-based mapping agree on it.
	 */
	public static class QuotationInfoBrand extends GXCBody{
		String brandId;
		String brandName;
		String spuType;
		String modelName;
		private boolean hasMore;
		/**
		 * This list has the same element type as the outer shopResult but is a separate field, so
		 * a shop can appear under a brand, in the flat list, or in both.
		 */
		List<QuotationInfoShop> shopResult;
		public String getBrandId() {
			return brandId;
		}
		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}
		public String getBrandName() {
			return brandName;
		}
		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}
		public String getSpuType() {
			return spuType;
		}
		public void setSpuType(String spuType) {
			this.spuType = spuType;
		}
		public String getModelName() {
			return modelName;
		}
		public void setModelName(String modelName) {
			this.modelName = modelName;
		}
		public List<QuotationInfoShop> getShopResult() {
			return shopResult;
		}
		public void setShopResult(List<QuotationInfoShop> shopResult) {
			this.shopResult = shopResult;
		}
		public boolean isHasMore() {
			return hasMore;
		}
		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}
	}
	public String getQueryType() {
		return queryType;
	}
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	public List<QuotationInfoBrand> getBrandResult() {
		return brandResult;
	}
	public void setBrandResult(List<QuotationInfoBrand> brandResult) {
		this.brandResult = brandResult;
	}
	public List<QuotationInfoShop> getShopResult() {
		return shopResult;
	}
	public void setShopResult(List<QuotationInfoShop> shopResult) {
		this.shopResult = shopResult;
	}
	public String getQuotationUpdateTime() {
		return quotationUpdateTime;
	}
	public void setQuotationUpdateTime(String quotationUpdateTime) {
		this.quotationUpdateTime = quotationUpdateTime;
	}
	
	
	
}
