/*
 * Holds one brand's quotation data as three parallel lists: its models, its shops, and a flattened
 * sku result list. Each entry in the sku result list repeats model and shop fields next to its sku
 * rows and activities. Nested rows reuse CG0091Response.QuotationInfo and
 * CG0091Response.ActivityInfo. Matching an SkuInfoResult to a ModelInfo or ShopInfo is left to
 * callers; gdsId and shopId appear in both places, but nothing here checks that they agree.
 * Accessors only store and return references, so the lists are shared with the caller.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0094Response extends GXCBody {

	/**
	 * These fields have no access modifier, so code in this package may set them directly; all of
	 * them start null.
	 */
	String brandId;
	String brandName;
	List<ModelInfo> modelList;
	List<ShopInfo> shopInfoList;
	String quotationUpdateTime ;
	List<SkuInfoResult> skuInfoResult;
	/**
	 * ModelInfo and ShopInfo are separate types from the nested classes with the same names in
	 * CG0095Response, so code outside this class must qualify them with CG0094Response to pick the
	 * right one.
	 */
	public static class ModelInfo extends GXCBody{
		String spuType ;
		String modelName;
		String systemStandard;
		String memory;
		String gdsId;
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
		public String getGdsId() {
			return gdsId;
		}
		public void setGdsId(String gdsId) {
			this.gdsId = gdsId;
		} 
		
	}
	public static class ShopInfo extends GXCBody{
		String shopId;
		String shopName;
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
		
	}
	/**
	 * Each entry carries both model fields and shop fields, so a reader can use it without looking
	 * it up in modelList or shopInfoList.
	 */
	public static class SkuInfoResult extends GXCBody{
		String spuType ;
		String modelName ;
		String gdsId;
		String systemStandard ;
		String memory;
		String shopId;
		String shopName;
		/**
		 * Both lists are null until set, and a null list is passed through unchanged by the
		 * getters.
		 */
		List<CG0091Response.QuotationInfo> skuInfoList ;
		List<CG0091Response.ActivityInfo> activityList;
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
		public List<CG0091Response.QuotationInfo> getSkuInfoList() {
			return skuInfoList;
		}
		public void setSkuInfoList(List<CG0091Response.QuotationInfo> skuInfoList) {
			this.skuInfoList = skuInfoList;
		}
		public List<CG0091Response.ActivityInfo> getActivityList() {
			return activityList;
		}
		public void setActivityList(List<CG0091Response.ActivityInfo> activityList) {
			this.activityList = activityList;
		}
		public String getGdsId() {
			return gdsId;
		}
		public void setGdsId(String gdsId) {
			this.gdsId = gdsId;
		}
		
	}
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
	public List<ModelInfo> getModelList() {
		return modelList;
	}
	public void setModelList(List<ModelInfo> modelList) {
		this.modelList = modelList;
	}
	public List<ShopInfo> getShopInfoList() {
		return shopInfoList;
	}
	public void setShopInfoList(List<ShopInfo> shopInfoList) {
		this.shopInfoList = shopInfoList;
	}
	public List<SkuInfoResult> getSkuInfoResult() {
		return skuInfoResult;
	}
	public void setSkuInfoResult(List<SkuInfoResult> skuInfoResult) {
		this.skuInfoResult = skuInfoResult;
	}
	public String getQuotationUpdateTime() {
		return quotationUpdateTime;
	}
	public void setQuotationUpdateTime(String quotationUpdateTime) {
		this.quotationUpdateTime = quotationUpdateTime;
	}
	
	
	
}
