/*
 * Describes a pre-order as a tree of plain data holders. The top level carries a snapshot id, an
 * identity string, a list of shop ids and one PreOrderMain per shop, plus invoice, invoice-taker
 * and pay-authorisation blocks that are shared by the whole order. Each PreOrderMain nests its
 * goods lines, account books, usable coupons and points, so a reader walks orderMainList first and
 * then into each entry's own lists. CG0048Response reuses the common and VAT invoice types
 * declared here, so editing their fields changes both responses. Getters return stored references
 * unchanged and setters replace them, with no validation anywhere.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;
import java.util.Map;

/**
 * GX 预订单（结算页）
 * expand 的 logistics 为配送方式列表。
 */
public class CG0043Response extends GXCBody {

    // 预订单快照id
    private String uuId;
    // 用户身份证号
    private String identety;
    // 需要支付授权的店铺
    private List<String> shopList;
    /**
     * One PreOrderMain per shop. The list is null until set, and nothing here checks that its
     * shops line up with shopList or orderInvoiceShopList.
     */
    private List<PreOrderMain> orderMainList;
    /**
     * Each entry pairs a shopId with a preOrdId. PreOrderMain holds similar values under the names
     * shopId and preOrderId, so mapping code must use each type's own accessor, because the
     * spellings differ.
     */
    private List<OrdInvoiceShopVO> orderInvoiceShopList;
    // 普通发票
    private ChnlCommonInvoiceVO chnlCommonInvoiceVO;
    // 增税发票
    private ChnlInvoiceTaxVO chnlInvoiceTaxVO;
    // 发票收票人
    private ChnlInvoiceTakerVO chnlInvoiceTaker;
    // 支付授权
    private ChnlPayAuthVO chnlPayAuthVO;

    /**
     * Under JavaBeans naming, this getter and setter pair exposes a property spelled uuId, and any
     * mapper that derives names from accessors will expect that exact spelling.
     */
    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    /**
     * The property name derived from these accessors is identety, as spelled, so input keyed under
     * any other spelling will not reach this field through the setter.
     */
    public String getIdentety() {
        return identety;
    }

    public void setIdentety(String identety) {
        this.identety = identety;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this response; it
     * is null if setShopList was never called.
     */
    public List<String> getShopList() {
        return shopList;
    }

    public void setShopList(List<String> shopList) {
        this.shopList = shopList;
    }

    /**
     * Returns null rather than an empty list when no shops were set, so callers iterating it must
     * check for null first.
     */
    public List<PreOrderMain> getOrderMainList() {
        return orderMainList;
    }

    public void setOrderMainList(List<PreOrderMain> orderMainList) {
        this.orderMainList = orderMainList;
    }

    public List<OrdInvoiceShopVO> getOrderInvoiceShopList() {
        return orderInvoiceShopList;
    }

    public void setOrderInvoiceShopList(List<OrdInvoiceShopVO> orderInvoiceShopList) {
        this.orderInvoiceShopList = orderInvoiceShopList;
    }

    public ChnlCommonInvoiceVO getChnlCommonInvoiceVO() {
        return chnlCommonInvoiceVO;
    }

    public void setChnlCommonInvoiceVO(ChnlCommonInvoiceVO chnlCommonInvoiceVO) {
        this.chnlCommonInvoiceVO = chnlCommonInvoiceVO;
    }

    public ChnlInvoiceTaxVO getChnlInvoiceTaxVO() {
        return chnlInvoiceTaxVO;
    }

    public void setChnlInvoiceTaxVO(ChnlInvoiceTaxVO chnlInvoiceTaxVO) {
        this.chnlInvoiceTaxVO = chnlInvoiceTaxVO;
    }

    /**
     * Under JavaBeans naming this pair exposes a property named chnlInvoiceTaker, without the VO
     * suffix that the other invoice and pay-authorisation accessors carry.
     */
    public ChnlInvoiceTakerVO getChnlInvoiceTaker() {
        return chnlInvoiceTaker;
    }

    public void setChnlInvoiceTaker(ChnlInvoiceTakerVO chnlInvoiceTaker) {
        this.chnlInvoiceTaker = chnlInvoiceTaker;
    }

    /**
     * The pay-authorisation block is a single object for the whole response, not one per shop,
     * even though orderMainList is split by shop.
     */
    public ChnlPayAuthVO getChnlPayAuthVO() {
        return chnlPayAuthVO;
    }

    public void setChnlPayAuthVO(ChnlPayAuthVO chnlPayAuthVO) {
        this.chnlPayAuthVO = chnlPayAuthVO;
    }

    /**
     * 一个店铺的预订单
     */
    public static class PreOrderMain extends GXCBody {

        /**
         * The identifiers and type codes in this block are kept as raw Strings, and the class
         * neither validates nor enumerates their allowed values.
         */
        private String preOrderId;
        private String shopId;
        private String shopName;
        private String shopGroup;
        private String shopGroupType;
        private String shopPriceType;
        private String orderType;
        // 商品数量
        private Long orderAmount;
        // 订单金额 单位：分
        private long orderMoney;
        // 运费
        private long expressFee;
        /**
         * The fee fields are primitive longs, so a value never set reads as 0 and cannot be told
         * apart from an explicit zero fee; orderAmount above is a boxed Long and reads null
         * instead.
         */
        private long expressFeeShare;
        private long realExpressFee;
        private long realExpressFeeShare;
        /**
         * The only double among the money fields, so it can hold fractions and binary rounding
         * error, unlike the integer long amounts beside it; combining it with them needs an
         * explicit conversion and rounding choice.
         */
        private double baseDiscMoney;
        /**
         * A primitive long like the other amounts, so it defaults to 0 when absent.
         */
        private long actCandleMoney;
        private String mainActivityName;
        // "1" 含京东商品
        private String isHaveJd;
        /**
         * A primitive boolean, so it reads false when not set. Its getter is isZeroFlag, which
         * under JavaBeans naming gives the property name zeroFlag.
         */
        private boolean zeroFlag;
        // 优惠明细
        private Map<String, Long> reduceFeeList;
        /**
         * The goods lines for this shop. Each PreOrderDetail carries its own orderAmount and
         * orderMoney, and nothing here checks that those add up to this entry's totals.
         */
        private List<PreOrderDetail> preDetailList;
        // 账本
        private AccountBooks accountBooks;
        // 可用优惠券
        private List<AccountQueryValidVO> accountQueryValidList;
        // 积分
        private OrdScroceVO ordScroceVO;

        public String getPreOrderId() {
            return preOrderId;
        }

        public void setPreOrderId(String preOrderId) {
            this.preOrderId = preOrderId;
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

        public String getShopGroup() {
            return shopGroup;
        }

        public void setShopGroup(String shopGroup) {
            this.shopGroup = shopGroup;
        }

        public String getShopGroupType() {
            return shopGroupType;
        }

        public void setShopGroupType(String shopGroupType) {
            this.shopGroupType = shopGroupType;
        }

        public String getShopPriceType() {
            return shopPriceType;
        }

        public void setShopPriceType(String shopPriceType) {
            this.shopPriceType = shopPriceType;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        /**
         * Returns a Long that is null when unset, while getOrderMoney returns a primitive that
         * reads 0, so code using both must handle the null case only for the quantity.
         */
        public Long getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(Long orderAmount) {
            this.orderAmount = orderAmount;
        }

        public long getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(long orderMoney) {
            this.orderMoney = orderMoney;
        }

        public long getExpressFee() {
            return expressFee;
        }

        public void setExpressFee(long expressFee) {
            this.expressFee = expressFee;
        }

        public long getExpressFeeShare() {
            return expressFeeShare;
        }

        public void setExpressFeeShare(long expressFeeShare) {
            this.expressFeeShare = expressFeeShare;
        }

        public long getRealExpressFee() {
            return realExpressFee;
        }

        public void setRealExpressFee(long realExpressFee) {
            this.realExpressFee = realExpressFee;
        }

        public long getRealExpressFeeShare() {
            return realExpressFeeShare;
        }

        public void setRealExpressFeeShare(long realExpressFeeShare) {
            this.realExpressFeeShare = realExpressFeeShare;
        }

        /**
         * Returns a double, so summing it with the long amounts of getOrderMoney or getExpressFee
         * promotes the result to double.
         */
        public double getBaseDiscMoney() {
            return baseDiscMoney;
        }

        public void setBaseDiscMoney(double baseDiscMoney) {
            this.baseDiscMoney = baseDiscMoney;
        }

        public long getActCandleMoney() {
            return actCandleMoney;
        }

        public void setActCandleMoney(long actCandleMoney) {
            this.actCandleMoney = actCandleMoney;
        }

        public String getMainActivityName() {
            return mainActivityName;
        }

        public void setMainActivityName(String mainActivityName) {
            this.mainActivityName = mainActivityName;
        }

        public String getIsHaveJd() {
            return isHaveJd;
        }

        public void setIsHaveJd(String isHaveJd) {
            this.isHaveJd = isHaveJd;
        }

        public boolean isZeroFlag() {
            return zeroFlag;
        }

        public void setZeroFlag(boolean zeroFlag) {
            this.zeroFlag = zeroFlag;
        }

        /**
         * Despite the List in its name, this returns a Map from a String key to a boxed Long
         * amount. A key mapped to null must be checked before unboxing, and the map is null when
         * never set.
         */
        public Map<String, Long> getReduceFeeList() {
            return reduceFeeList;
        }

        public void setReduceFeeList(Map<String, Long> reduceFeeList) {
            this.reduceFeeList = reduceFeeList;
        }

        public List<PreOrderDetail> getPreDetailList() {
            return preDetailList;
        }

        public void setPreDetailList(List<PreOrderDetail> preDetailList) {
            this.preDetailList = preDetailList;
        }

        /**
         * The account-book list sits one level deeper, behind
         * getAccountBooks().getAccountBookVos(), and either step can return null.
         */
        public AccountBooks getAccountBooks() {
            return accountBooks;
        }

        public void setAccountBooks(AccountBooks accountBooks) {
            this.accountBooks = accountBooks;
        }

        /**
         * Usable coupons for this shop only. Each PreOrderMain carries its own list, so the same
         * coupon type can appear under several shops.
         */
        public List<AccountQueryValidVO> getAccountQueryValidList() {
            return accountQueryValidList;
        }

        public void setAccountQueryValidList(List<AccountQueryValidVO> accountQueryValidList) {
            this.accountQueryValidList = accountQueryValidList;
        }

        /**
         * Under JavaBeans naming these accessors expose a property spelled ordScroceVO, as
         * written.
         */
        public OrdScroceVO getOrdScroceVO() {
            return ordScroceVO;
        }

        public void setOrdScroceVO(OrdScroceVO ordScroceVO) {
            this.ordScroceVO = ordScroceVO;
        }
    }

    /**
     * 预订单商品
     */
    public static class PreOrderDetail extends GXCBody {

        /**
         * The identifiers and descriptive fields of a goods line are plain Strings with no format
         * checks.
         */
        private String preSubOrderId;
        private String gdsId;
        private String gdsName;
        private String picUrl;
        private String clickUrl;
        // 购买数量
        private Long orderAmount;
        /**
         * A primitive long while orderAmount is a boxed Long, so an absent money value reads 0 but
         * an absent quantity reads null.
         */
        private long orderMoney;
        // 库存
        private int skuStock;
        private String cboxInfo;
        private String groupType;
        private String productType;
        private String activityName;
        private String giftName;

        public String getPreSubOrderId() {
            return preSubOrderId;
        }

        public void setPreSubOrderId(String preSubOrderId) {
            this.preSubOrderId = preSubOrderId;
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

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public Long getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(Long orderAmount) {
            this.orderAmount = orderAmount;
        }

        public long getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(long orderMoney) {
            this.orderMoney = orderMoney;
        }

        /**
         * An int, so an unset stock reads 0, indistinguishable from a reported zero, and values
         * beyond Integer.MAX_VALUE cannot be held.
         */
        public int getSkuStock() {
            return skuStock;
        }

        public void setSkuStock(int skuStock) {
            this.skuStock = skuStock;
        }

        public String getCboxInfo() {
            return cboxInfo;
        }

        public void setCboxInfo(String cboxInfo) {
            this.cboxInfo = cboxInfo;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
    }

    /**
     * 账本列表
     */
    public static class AccountBooks extends GXCBody {

        /**
         * Wraps the book list in its own object rather than placing a bare list on PreOrderMain,
         * so serialised forms and readers go through accountBooks and then accountBookVos.
         */
        private List<AccountBookVO> accountBookVos;

        public List<AccountBookVO> getAccountBookVos() {
            return accountBookVos;
        }

        public void setAccountBookVos(List<AccountBookVO> accountBookVos) {
            this.accountBookVos = accountBookVos;
        }
    }

    /**
     * 账本
     */
    public static class AccountBookVO extends GXCBody {

        // 账本业务编码
        private String bookBusinType;
        // 账本业务描述
        private String bookBusinName;
        // 账户余额 单位：分
        private long accountBalance;
        // 已使用余额
        private long usedBalance;

        public String getBookBusinType() {
            return bookBusinType;
        }

        public void setBookBusinType(String bookBusinType) {
            this.bookBusinType = bookBusinType;
        }

        public String getBookBusinName() {
            return bookBusinName;
        }

        public void setBookBusinName(String bookBusinName) {
            this.bookBusinName = bookBusinName;
        }

        /**
         * Both balance fields are primitive longs, so unset values read 0. No method here derives
         * a remaining amount from them; any such arithmetic happens in the caller.
         */
        public long getAccountBalance() {
            return accountBalance;
        }

        public void setAccountBalance(long accountBalance) {
            this.accountBalance = accountBalance;
        }

        public long getUsedBalance() {
            return usedBalance;
        }

        public void setUsedBalance(long usedBalance) {
            this.usedBalance = usedBalance;
        }
    }

    /**
     * 可用优惠券
     */
    public static class AccountQueryValidVO extends GXCBody {

        /**
         * A primitive int, so an entry with no type id reads 0 rather than null.
         */
        private int couponTypeId;
        private String couponTypeName;
        // "01" 红包
        private String couponBusinType;
        // 张数
        private int amount;
        // 面额
        private long price;
        /**
         * Sits beside price and amount with no relation enforced; the class does not compute it
         * from the count and face value, so it holds only what was set.
         */
        private long money;

        public int getCouponTypeId() {
            return couponTypeId;
        }

        public void setCouponTypeId(int couponTypeId) {
            this.couponTypeId = couponTypeId;
        }

        public String getCouponTypeName() {
            return couponTypeName;
        }

        public void setCouponTypeName(String couponTypeName) {
            this.couponTypeName = couponTypeName;
        }

        public String getCouponBusinType() {
            return couponBusinType;
        }

        public void setCouponBusinType(String couponBusinType) {
            this.couponBusinType = couponBusinType;
        }

        /**
         * The count is an int and the amounts are longs, so a caller multiplying amount by price
         * gets a long result.
         */
        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }
    }

    /**
     * 积分
     */
    public static class OrdScroceVO extends GXCBody {

        // 积分
        private long zxScore;
        // 现金积分
        private long xjScore;
        // 已使用积分
        private long usedScore;
        // 蜡烛币
        private long zxCandleMoney;
        // 是否使用
        private boolean used;

        /**
         * All points and candle amounts are primitive longs that default to 0 when not supplied.
         */
        public long getZxScore() {
            return zxScore;
        }

        public void setZxScore(long zxScore) {
            this.zxScore = zxScore;
        }

        public long getXjScore() {
            return xjScore;
        }

        public void setXjScore(long xjScore) {
            this.xjScore = xjScore;
        }

        public long getUsedScore() {
            return usedScore;
        }

        public void setUsedScore(long usedScore) {
            this.usedScore = usedScore;
        }

        public long getZxCandleMoney() {
            return zxCandleMoney;
        }

        public void setZxCandleMoney(long zxCandleMoney) {
            this.zxCandleMoney = zxCandleMoney;
        }

        /**
         * A primitive boolean exposed through isUsed, so it reads false when not set and maps to
         * the property name used.
         */
        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }
    }

    /**
     * Pairs a shop id with a pre-order id for invoicing. The id field here is spelled preOrdId,
     * unlike preOrderId in PreOrderMain, so the two types expose differently named properties.
     */
    public static class OrdInvoiceShopVO extends GXCBody {

        private String shopId;
        private String preOrdId;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getPreOrdId() {
            return preOrdId;
        }

        public void setPreOrdId(String preOrdId) {
            this.preOrdId = preOrdId;
        }
    }

    /**
     * 普通发票
     */
    public static class ChnlCommonInvoiceVO extends GXCBody {

        /**
         * commId is a primitive long, so an invoice block without an id reads 0 rather than null.
         * This type is also the commonInvoice field of CG0048Response.
         */
        private long commId;
        private String invoiceTitle;
        private String invoiceType;
        private String taxpayerNo;

        public long getCommId() {
            return commId;
        }

        public void setCommId(long commId) {
            this.commId = commId;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        /**
         * invoiceType is a free String, and no set of allowed values is defined in this class.
         */
        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public String getTaxpayerNo() {
            return taxpayerNo;
        }

        public void setTaxpayerNo(String taxpayerNo) {
            this.taxpayerNo = taxpayerNo;
        }
    }

    /**
     * 增值税发票
     */
    public static class ChnlInvoiceTaxVO extends GXCBody {

        /**
         * taxId is a primitive long that defaults to 0 when absent. This type is also reused as a
         * field of CG0048Response, so field changes affect that response too.
         */
        private long taxId;
        private String invoiceTitle;
        private String taxpayerNo;
        private String contactInfo;
        private String phone;
        private String bankName;
        private String acctInfo;
        /**
         * status is a raw String, and no values are defined or checked here.
         */
        private String status;

        public long getTaxId() {
            return taxId;
        }

        public void setTaxId(long taxId) {
            this.taxId = taxId;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public String getTaxpayerNo() {
            return taxpayerNo;
        }

        public void setTaxpayerNo(String taxpayerNo) {
            this.taxpayerNo = taxpayerNo;
        }

        public String getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAcctInfo() {
            return acctInfo;
        }

        public void setAcctInfo(String acctInfo) {
            this.acctInfo = acctInfo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * 发票收票人
     */
    public static class ChnlInvoiceTakerVO extends GXCBody {

        /**
         * The taker's address is split into levels. The province holds its name in a field called
         * province, while city, county and town use cityName, countyName and townName; each level
         * also has a matching ...Code field.
         */
        private String takerName;
        private String phone;
        private String contactInfo;
        private String province;
        private String provinceCode;
        private String cityCode;
        private String cityName;
        private String countyCode;
        private String countyName;
        private String townCode;
        private String townName;

        public String getTakerName() {
            return takerName;
        }

        public void setTakerName(String takerName) {
            this.takerName = takerName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        /**
         * The code and name at each address level are separate fields, and nothing keeps them
         * consistent with each other.
         */
        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getTownCode() {
            return townCode;
        }

        public void setTownCode(String townCode) {
            this.townCode = townCode;
        }

        public String getTownName() {
            return townName;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }
    }

    /**
     * 支付授权
     */
    public static class ChnlPayAuthVO extends GXCBody {

        /**
         * A String rather than a boolean, so it holds whatever text the producer sends; this class
         * does not map it to true or false.
         */
        private String isInvalid;

        public String getIsInvalid() {
            return isInvalid;
        }

        public void setIsInvalid(String isInvalid) {
            this.isInvalid = isInvalid;
        }
    }
}
