/*
 * Response body for the cart list, nesting three levels: CG0007Response holds carts (OrdCartVo),
 * and each cart holds its line items (OrdCartDetailVo), all extending GXCBody. A cart carries
 * shop, payment, type and timing fields. A line item carries SKU, price, quantity, activity, image
 * and purchase-limit fields. Every accessor only reads or replaces a field, so lists and Date
 * objects are shared with the caller, not copied.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * GX 获取购物车列表
 */
public class CG0007Response extends GXCBody {
    // 普通商品单
    public final static String ORDINARYCART = "01";
    // 自由组合单
    public final static String FREELYCOMBINEDCART = "02";
    // 预售订单单
    public final static String PRESALECART = "03";
    // 存费送机
    public final static String DEPOSITCART = "04";

    /**
     * The field starts with a capital letter and the setter's parameter does not, so the bare
     * assignment in setOrdCartVos writes the field. Renaming the parameter to match would make it
     * assign to itself unless this. is added.
     */
    private List<OrdCartVo> OrdCartVos;

    public List<OrdCartVo> getOrdCartVos() {
        return OrdCartVos;
    }

    public void setOrdCartVos(List<OrdCartVo> ordCartVos) {
        OrdCartVos = ordCartVos;
    }

    /**
     * One cart: header fields for the cart and its shop, plus its line items in two separate
     * shapes.
     */
    public static class OrdCartVo extends GXCBody {
        // 单号
        private String cartId;
        /**
         * ifPayAlone, like isAllowReceiveCoup, is a flag held as a String; nothing here limits its
         * values.
         */
        private String ifPayAlone;
        /**
         * A free String: nothing in this class ties it to the four two-character codes declared on
         * the outer class, so an unknown code is stored as is.
         */
        private String cartType;
        private String source;
        /**
         * createTime and updateTime are mutable Date objects stored and returned by reference, so
         * changing one through a getter changes this cart too.
         */
        private Date createTime;
        private Date updateTime;
        /**
         * shoptId keeps this spelling in the field and in both accessor names, so renaming it
         * renames getShoptId and setShoptId as well.
         */
        private String shoptId;
        private String shopLocaleCode;
        private String shopName;
        private String fairCode;
        // 支付类型 支付方式 1-在线支付
        private String prePayType;
        private String shopPriceType;
        private String isAllowReceiveCoup;
        /**
         * Flat list of line items, kept apart from ordCartDetailList below; setting one never
         * updates the other. Like OrdCartVos, its capitalised name lets the setter assign without
         * this.
         */
        private List<OrdCartDetailVo> OrdCartDetailVos;

        /**
         * The same detail type grouped into sublists; any grouping rule is applied by whoever
         * fills it, not by this class.
         */
        private List<List<OrdCartDetailVo>> ordCartDetailList;

		/**
		 * Returns the nested list itself, so edits made through it change this cart.
		 */
		public List<List<OrdCartDetailVo>> getOrdCartDetailList() {
			return ordCartDetailList;
		}

		public void setOrdCartDetailList(List<List<OrdCartDetailVo>> ordCartDetailList) {
			this.ordCartDetailList = ordCartDetailList;
		}

		public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public String getIfPayAlone() {
            return ifPayAlone;
        }

        public void setIfPayAlone(String ifPayAlone) {
            this.ifPayAlone = ifPayAlone;
        }

        public String getCartType() {
            return cartType;
        }

        public void setCartType(String cartType) {
            this.cartType = cartType;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public Date getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Date updateTime) {
            this.updateTime = updateTime;
        }

        public String getShoptId() {
            return shoptId;
        }

        public void setShoptId(String shoptId) {
            this.shoptId = shoptId;
        }

        public String getShopLocaleCode() {
            return shopLocaleCode;
        }

        public void setShopLocaleCode(String shopLocaleCode) {
            this.shopLocaleCode = shopLocaleCode;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getFairCode() {
            return fairCode;
        }

        public void setFairCode(String fairCode) {
            this.fairCode = fairCode;
        }

        public String getPrePayType() {
            return prePayType;
        }

        public void setPrePayType(String prePayType) {
            this.prePayType = prePayType;
        }

        public List<OrdCartDetailVo> getOrdCartDetailVos() {
            return OrdCartDetailVos;
        }

        public void setOrdCartDetailVos(List<OrdCartDetailVo> ordCartDetailVos) {
            OrdCartDetailVos = ordCartDetailVos;
        }

        public String getShopPriceType() {
            return shopPriceType;
        }

        public void setShopPriceType(String shopPriceType) {
            this.shopPriceType = shopPriceType;
        }

        public String getIsAllowReceiveCoup() {
            return isAllowReceiveCoup;
        }

        public void setIsAllowReceiveCoup(String isAllowReceiveCoup) {
            this.isAllowReceiveCoup = isAllowReceiveCoup;
        }
    }

    /**
     * One cart line item: product identifiers, price and quantity, per-SKU attributes, activity
     * and image fields, and two values that the field comments say the back end adds.
     */
    public static class OrdCartDetailVo extends GXCBody {
        private String catId;
        private String skuId;
        private String gdsId;
        private String gdsName;
        private String staffId;
        /**
         * skuPrice and ordreMoney are boxed Long and orderAmount is a boxed Integer, so each may
         * be null; unboxing a null in arithmetic throws NullPointerException.
         */
        private Long skuPrice;
        private Integer orderAmount;
        /**
         * Each map in skuInfo is its own set of String attributes, kept in the order the list was
         * filled.
         */
        private List<Map<String, String>> skuInfo;
        private String cboxInfo;
        //优惠后金额
        private Long ordreMoney;
        //营销活动标识
        private String activityId;
        //商品图片地址
        private String goodsUrl;
        //订购时间
        private Date orderTime;
        //是否可进行支信购物（是：1  否：0）
        private String isCreditPay;
        //支持店铺
        private String shopName;
        private String itemId;
        private String groupType;
        //APP价格提醒中低于APP限价的数量,由后台添加
        private long appRemindPrice;
        //商品最小起购数量,由后台添加
        private long minBuyCount;

		public String getGoodsUrl() {
			return goodsUrl;
		}

		public void setGoodsUrl(String goodsUrl) {
			this.goodsUrl = goodsUrl;
		}

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public Long getOrdreMoney() {
			return ordreMoney;
		}

		public void setOrdreMoney(Long ordreMoney) {
			this.ordreMoney = ordreMoney;
		}

		public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getGdsId() {
            return gdsId;
        }

        public void setGdsId(String gdsId) {
            this.gdsId = gdsId;
        }

        public String getGdsName() {
            return gdsName;
        }

        public void setGdsName(String gdsName) {
            this.gdsName = gdsName;
        }

        public String getStaffId() {
            return staffId;
        }

        public void setStaffId(String staffId) {
            this.staffId = staffId;
        }

        public Long getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(Long skuPrice) {
            this.skuPrice = skuPrice;
        }

        public Integer getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(Integer orderAmount) {
            this.orderAmount = orderAmount;
        }

        public List<Map<String, String>> getSkuInfo() {
            return skuInfo;
        }

        public void setSkuInfo(List<Map<String, String>> skuInfo) {
            this.skuInfo = skuInfo;
        }

        public String getCboxInfo() {
            return cboxInfo;
        }

        public void setCboxInfo(String cboxInfo) {
            this.cboxInfo = cboxInfo;
        }

        /**
         * @Title: getOrderTime
         * @Description: 得到订购时间
         */
        public Date getOrderTime() {
            return orderTime;
        }

        /**
         * @Title: setOrderTime
         * @Description: 设置订购时间
         */
        public void setOrderTime(Date orderTime) {
            this.orderTime = orderTime;
        }

        /**
         * @Title: getIsCreditPay
         * @Description: 是否可进行支信购物（是：1  否：0）
         */
        public String getIsCreditPay() {
            return isCreditPay;
        }

        /**
         * @Title: setIsCreditPay
         * @Description: 设置是否可进行支信购物（是：1  否：0）
         */
        public void setIsCreditPay(String isCreditPay) {
            this.isCreditPay = isCreditPay;
        }

        /**
         * @Title: getShopName
         * @Description: 得到支持店铺
         */
        public String getShopName() {
            return shopName;
        }

        /**
         * @Title: setShopName
         * @Description: 设置支持店铺
         */
        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public long getAppRemindPrice() {
            return appRemindPrice;
        }

        public void setAppRemindPrice(long appRemindPrice) {
            this.appRemindPrice = appRemindPrice;
        }

        /**
         * Returns 0 when never set, because the field is a primitive long.
         */
        public long getMinBuyCount() {
            return minBuyCount;
        }

        public void setMinBuyCount(long minBuyCount) {
            this.minBuyCount = minBuyCount;
        }


    }
}
