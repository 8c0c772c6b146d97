/*
 * Holds the product-detail response as a tree of plain data objects. The top level pairs a
 * GoodsMainInfo for the product as a whole with a GoodsInfo for the selected SKU, and wybList
 * nests further CG0004Response objects of the same shape. GoodsMainInfo in turn points to a
 * PresaleInfo, grouped GdsPricingList entries and two AnotherLink lists. No member computes or
 * checks anything: every setter stores the reference it is given and every getter returns that
 * same reference, so changing a list or map obtained from a getter changes the response itself.
 * Fields never set read back as null, or as 0 and false for primitives.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GX 商品详情 / 切换规格 / 详情页签 / 佣金表
 * wybList 为附加的保障服务商品，每项都是完整的商品详情。
 */
public class CG0004Response extends GXCBody {

    /**
     * Starts null and stays null until setMainInfo is called; nothing here creates a default
     * object.
     */
    private GoodsMainInfo mainInfo;
    private GoodsInfo goodsInfo;
    /**
     * Recursive: each element is a full CG0004Response that may hold its own wybList, so the type
     * puts no limit on nesting depth, and code that walks it must check for null at every level.
     */
    private List<CG0004Response> wybList;

    public GoodsMainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(GoodsMainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public List<CG0004Response> getWybList() {
        return wybList;
    }

    public void setWybList(List<CG0004Response> wybList) {
        this.wybList = wybList;
    }

    /**
     * Writes the same field as setWybList, so whichever of the two is called last decides the
     * list; there is no getWyb, and the value is read back through getWybList.
     */
    public void setWyb(List<CG0004Response> wybList) {
        this.wybList = wybList;
    }

    /**
     * 商品主信息
     */
    public static class GoodsMainInfo extends GXCBody {

        private String gdsId;
        private String gdsName;
        private String title;
        private String adesc;
        private String shopid;
        private String shopName;
        private String shopLocaleCode;
        private String catId;
        // 一级分类
        private long catFirst;
        private String brandId;
        private String spuType;
        // 商品图片
        private List<String> picList;
        // 规格属性 属性名 -> (选项 -> 属性id_值id)
        private LinkedHashMap<String, Map<String, String>> propeties;
        // 评价数 GOOD_COUNT MIDDLE_COUNT NO_COUNT
        private Map<String, Integer> evalCount;
        // 最小起购数量
        private long minBuyCount;
        private long gdsTotalStock;
        // 佣金 单位：分
        private long commission;
        // 是否众筹
        private boolean isCrowd;
        // 是否预售
        private boolean preSale;
        private String prePayType;
        // 预售定金
        private long preSaleBargainMoney;
        private PresaleInfo presaleInfo;
        // 满件包邮
        private List<List<GdsPricingList>> gdsPricingList;
        // 猜你喜欢
        private List<AnotherLink> likeList;
        // 强力推荐
        private List<AnotherLink> recommenList;
        private String adaptBrandModal;
        private boolean autoReplaceGrant;
        private boolean insured;
        private boolean iot;
        private boolean ticket;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdesc() {
            return adesc;
        }

        public void setAdesc(String adesc) {
            this.adesc = adesc;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopLocaleCode() {
            return shopLocaleCode;
        }

        public void setShopLocaleCode(String shopLocaleCode) {
            this.shopLocaleCode = shopLocaleCode;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public long getCatFirst() {
            return catFirst;
        }

        public void setCatFirst(long catFirst) {
            this.catFirst = catFirst;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getSpuType() {
            return spuType;
        }

        public void setSpuType(String spuType) {
            this.spuType = spuType;
        }

        public List<String> getPicList() {
            return picList;
        }

        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        /**
         * Attribute names come back in LinkedHashMap insertion order, while each inner map is a
         * plain Map whose order depends on the implementation put in. For example, key Color
         * mapping Red to 10_3 means attribute id 10 and value id 3.
         */
        public LinkedHashMap<String, Map<String, String>> getPropeties() {
            return propeties;
        }

        /**
         * The parameter is typed as LinkedHashMap rather than Map, so callers must pass an ordered
         * map, and a HashMap will not compile here.
         */
        public void setPropeties(LinkedHashMap<String, Map<String, String>> propeties) {
            this.propeties = propeties;
        }

        /**
         * Values are boxed Integer and get returns null for an absent key, so unboxing get of
         * GOOD_COUNT into an int throws NullPointerException when that key is missing.
         */
        public Map<String, Integer> getEvalCount() {
            return evalCount;
        }

        public void setEvalCount(Map<String, Integer> evalCount) {
            this.evalCount = evalCount;
        }

        public long getMinBuyCount() {
            return minBuyCount;
        }

        public void setMinBuyCount(long minBuyCount) {
            this.minBuyCount = minBuyCount;
        }

        public long getGdsTotalStock() {
            return gdsTotalStock;
        }

        public void setGdsTotalStock(long gdsTotalStock) {
            this.gdsTotalStock = gdsTotalStock;
        }

        /**
         * Returned exactly as stored, with no conversion here; 1250 means 12.50 yuan.
         */
        public long getCommission() {
            return commission;
        }

        public void setCommission(long commission) {
            this.commission = commission;
        }

        /**
         * The accessors are named getIsCrowd and setIsCrowd rather than isCrowd, so under
         * JavaBeans naming the property is isCrowd, whereas preSale, read through isPreSale, is
         * the property preSale.
         */
        public boolean getIsCrowd() {
            return isCrowd;
        }

        public void setIsCrowd(boolean isCrowd) {
            this.isCrowd = isCrowd;
        }

        public boolean isPreSale() {
            return preSale;
        }

        public void setPreSale(boolean preSale) {
            this.preSale = preSale;
        }

        public String getPrePayType() {
            return prePayType;
        }

        public void setPrePayType(String prePayType) {
            this.prePayType = prePayType;
        }

        /**
         * Held apart from presaleInfo.bargainMoney; no code here copies one into the other, so
         * each must be set separately.
         */
        public long getPreSaleBargainMoney() {
            return preSaleBargainMoney;
        }

        public void setPreSaleBargainMoney(long preSaleBargainMoney) {
            this.preSaleBargainMoney = preSaleBargainMoney;
        }

        /**
         * Null unless set, even when preSale is true, because the two fields are not tied together
         * here.
         */
        public PresaleInfo getPresaleInfo() {
            return presaleInfo;
        }

        public void setPresaleInfo(PresaleInfo presaleInfo) {
            this.presaleInfo = presaleInfo;
        }

        /**
         * Two levels deep: the outer list holds groups and each inner list holds single
         * GdsPricingList entries, so reading one entry takes two indexes, as in get(0).get(1) for
         * the second entry of the first group.
         */
        public List<List<GdsPricingList>> getGdsPricingList() {
            return gdsPricingList;
        }

        public void setGdsPricingList(List<List<GdsPricingList>> gdsPricingList) {
            this.gdsPricingList = gdsPricingList;
        }

        public List<AnotherLink> getLikeList() {
            return likeList;
        }

        public void setLikeList(List<AnotherLink> likeList) {
            this.likeList = likeList;
        }

        public List<AnotherLink> getRecommenList() {
            return recommenList;
        }

        public void setRecommenList(List<AnotherLink> recommenList) {
            this.recommenList = recommenList;
        }

        public String getAdaptBrandModal() {
            return adaptBrandModal;
        }

        public void setAdaptBrandModal(String adaptBrandModal) {
            this.adaptBrandModal = adaptBrandModal;
        }

        public boolean isAutoReplaceGrant() {
            return autoReplaceGrant;
        }

        public void setAutoReplaceGrant(boolean autoReplaceGrant) {
            this.autoReplaceGrant = autoReplaceGrant;
        }

        public boolean isInsured() {
            return insured;
        }

        public void setInsured(boolean insured) {
            this.insured = insured;
        }

        public boolean isIot() {
            return iot;
        }

        public void setIot(boolean iot) {
            this.iot = iot;
        }

        public boolean isTicket() {
            return ticket;
        }

        public void setTicket(boolean ticket) {
            this.ticket = ticket;
        }
    }

    /**
     * 当前 SKU 信息
     */
    public static class GoodsInfo extends GXCBody {

        /**
         * The prices and stock in this class all belong to this SKU.
         */
        private String skuId;
        // 价格 单位：分
        private long price;
        // 导购价
        private long guidePrice;
        // 代理价
        private long agentPrice;
        // 合约价
        private long contractPrice;
        // APP 专享价，空表示没有
        private Long appReduce;
        // 库存
        private Integer stock;
        private String isCustomerPrice;
        private String shopPriceType;
        // 是否权益商品
        private String isRightGoods;
        // 权益有效期
        private String rightGoodsInvalidTime;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        /**
         * A primitive long in fen, so an unset price reads as 0 rather than null; 12990 means
         * 129.90 yuan.
         */
        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(long guidePrice) {
            this.guidePrice = guidePrice;
        }

        public long getAgentPrice() {
            return agentPrice;
        }

        public void setAgentPrice(long agentPrice) {
            this.agentPrice = agentPrice;
        }

        public long getContractPrice() {
            return contractPrice;
        }

        public void setContractPrice(long contractPrice) {
            this.contractPrice = contractPrice;
        }

        /**
         * Boxed Long, unlike the other prices, so null stays distinct from 0; callers must check
         * for null before unboxing.
         */
        public Long getAppReduce() {
            return appReduce;
        }

        public void setAppReduce(Long appReduce) {
            this.appReduce = appReduce;
        }

        /**
         * Boxed Integer, so it can be null, unlike the product-level gdsTotalStock, which is a
         * primitive long; auto-unboxing a null here throws NullPointerException.
         */
        public Integer getStock() {
            return stock;
        }

        public void setStock(Integer stock) {
            this.stock = stock;
        }

        /**
         * Held as a String rather than a boolean, like isRightGoods, so tests must compare text
         * and allow for null, since nothing here parses it.
         */
        public String getIsCustomerPrice() {
            return isCustomerPrice;
        }

        public void setIsCustomerPrice(String isCustomerPrice) {
            this.isCustomerPrice = isCustomerPrice;
        }

        public String getShopPriceType() {
            return shopPriceType;
        }

        public void setShopPriceType(String shopPriceType) {
            this.shopPriceType = shopPriceType;
        }

        public String getIsRightGoods() {
            return isRightGoods;
        }

        public void setIsRightGoods(String isRightGoods) {
            this.isRightGoods = isRightGoods;
        }

        /**
         * Kept as raw text, with no date parsing or format check done here.
         */
        public String getRightGoodsInvalidTime() {
            return rightGoodsInvalidTime;
        }

        public void setRightGoodsInvalidTime(String rightGoodsInvalidTime) {
            this.rightGoodsInvalidTime = rightGoodsInvalidTime;
        }
    }

    /**
     * 预售信息
     */
    public static class PresaleInfo extends GXCBody {

        /**
         * Start and end times are stored as given strings, so comparing or ordering them requires
         * the caller to parse them.
         */
        private String startTime;
        private String endTime;
        // 发货时间
        private String deliveryTime;
        // 定金
        private long bargainMoney;
        // 已定件数
        private long count;
        // "01" 付定金
        private String payType;
        // 剩余毫秒数
        private long remainMillis;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public long getBargainMoney() {
            return bargainMoney;
        }

        public void setBargainMoney(long bargainMoney) {
            this.bargainMoney = bargainMoney;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        /**
         * Compared as text; 01 has a leading zero, so it is not the same as 1 and must not be
         * handled as a number.
         */
        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        /**
         * A plain millisecond count held as given and not recomputed from startTime or endTime;
         * 5400000 is 90 minutes.
         */
        public long getRemainMillis() {
            return remainMillis;
        }

        public void setRemainMillis(long remainMillis) {
            this.remainMillis = remainMillis;
        }
    }

    /**
     * 满件包邮商品
     */
    public static class GdsPricingList extends GXCBody {

        /**
         * Represents one entry inside an inner list of GoodsMainInfo.gdsPricingList; despite the
         * class name, it holds a single item's name, count and link.
         */
        private String gdsName;
        private long gdsCount;
        private String goodsUrl;

        public String getGdsName() {
            return gdsName;
        }

        public void setGdsName(String gdsName) {
            this.gdsName = gdsName;
        }

        public long getGdsCount() {
            return gdsCount;
        }

        public void setGdsCount(long gdsCount) {
            this.gdsCount = gdsCount;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }
    }

    /**
     * 推荐商品
     */
    public static class AnotherLink extends GXCBody {

        /**
         * Used as the element type of both likeList and recommenList, with each instance
         * describing one linked product.
         */
        private String name;
        private String imgUrl;
        /**
         * Boxed Long, so an entry without a price holds null; unlike GoodsInfo.price, it needs a
         * null check before arithmetic.
         */
        private Long price;
        private String goodsUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Long getPrice() {
            return price;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }
    }
}
