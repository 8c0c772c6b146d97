/*
 * Describes one model's quotation detail: its colours, the shops that offer it, and price rows
 * that each name a shop and a colour. ShopInfo holds a single price per shop, while SkuPrice rows
 * hold gdsPrice, guidePrice and a flag that marks the minimum. Nothing here computes that flag or
 * links rows to shopInfoList. Whoever builds the response must set them, and rows relate only
 * through shared shopId and skuColor strings.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0095Response extends GXCBody {
	/**
	 * Fields without an access modifier are package-private, so classes in this package may bypass
	 * the setters.
	 */
	String spuType ;
	String modelName;
	String systemStandard;
	String memory;
	String gdsId;
	List<SkuColorInfo> colorList;
	List<ShopInfo> shopInfoList;
	List<SkuPrice> skuPriceList;
	String quotationUpdateTime ;
	public static class SkuPrice extends GXCBody {
		String gdsId;
		String skuId;
		String shopId;
		/**
		 * gdsPrice and guidePrice are primitive long, so an unset price reads 0.
		 */
		long gdsPrice;
		long guidePrice;
		/**
		 * The explicit false matches the primitive default; only setMinGdsPrice changes it, and no
		 * code here compares prices to decide it.
		 */
		boolean isMinGdsPrice =false;
		String skuColor;
		public String getGdsId() {
			return gdsId;
		}
		public void setGdsId(String gdsId) {
			this.gdsId = gdsId;
		}
		public String getSkuId() {
			return skuId;
		}
		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		public long getGdsPrice() {
			return gdsPrice;
		}
		public void setGdsPrice(long gdsPrice) {
			this.gdsPrice = gdsPrice;
		}
		public long getGuidePrice() {
			return guidePrice;
		}
		public void setGuidePrice(long guidePrice) {
			this.guidePrice = guidePrice;
		}
		/**
		 * These are ordinary instance fields even though they are declared among the methods.
		 * isLadder is a String, not a boolean, so its values are whatever the producer writes.
		 */
		String provinceCode;
		String storeModel;
		String isLadder;
		public String getProvinceCode() {
			return provinceCode;
		}
		public String getSkuColor() {
			return skuColor;
		}
		public void setSkuColor(String skuColor) {
			this.skuColor = skuColor;
		}
		public void setProvinceCode(String provinceCode) {
			this.provinceCode = provinceCode;
		}
		public String getStoreModel() {
			return storeModel;
		}
		public void setStoreModel(String storeModel) {
			this.storeModel = storeModel;
		}
		public String getIsLadder() {
			return isLadder;
		}
		public void setIsLadder(String isLadder) {
			this.isLadder = isLadder;
		}
		/**
		 * The accessors isMinGdsPrice/setMinGdsPrice form the bean property minGdsPrice, while the
		 * field is named isMinGdsPrice, so a field-based mapper and an accessor-based mapper will
		 * use different names for this value.
		 */
		public boolean isMinGdsPrice() {
			return isMinGdsPrice;
		}
		
		public void setMinGdsPrice(boolean isMinGdsPrice) {
			this.isMinGdsPrice = isMinGdsPrice;
		}
	}
	public static class SkuColorInfo extends GXCBody{
		String skuColor ;

		public String getSkuColor() {
			return skuColor;
		}

		public void setSkuColor(String skuColor) {
			this.skuColor = skuColor;
		} 
		
	}
	public static class ShopInfo extends GXCBody{
		String shopId ;
		/**
		 * A single long price per shop, reading 0 when unset, kept separately from the per-sku
		 * prices in SkuPrice.
		 */
		long price;
		String shopName ;
		List<CG0091Response.ActivityInfo> activityList;
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId;
		}
		
		public long getPrice() {
			return price;
		}
		public void setPrice(long price) {
			this.price = price;
		}
		public String getShopName() {
			return shopName;
		}
		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
		public List<CG0091Response.ActivityInfo> getActivityList() {
			return activityList;
		}
		public void setActivityList(List<CG0091Response.ActivityInfo> activityList) {
			this.activityList = activityList;
		} 
		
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
	public List<SkuColorInfo> getColorList() {
		return colorList;
	}
	public void setColorList(List<SkuColorInfo> colorList) {
		this.colorList = colorList;
	}
	public List<ShopInfo> getShopInfoList() {
		return shopInfoList;
	}
	public void setShopInfoList(List<ShopInfo> shopInfoList) {
		this.shopInfoList = shopInfoList;
	}
	public List<SkuPrice> getSkuPriceList() {
		return skuPriceList;
	}
	public void setSkuPriceList(List<SkuPrice> skuPriceList) {
		this.skuPriceList = skuPriceList;
	}
	public String getQuotationUpdateTime() {
		return quotationUpdateTime;
	}
	public void setQuotationUpdateTime(String quotationUpdateTime) {
		this.quotationUpdateTime = quotationUpdateTime;
	}
	
	
}
