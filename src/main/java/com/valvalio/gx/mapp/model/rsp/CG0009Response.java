/*
 * Models the order-list response, which also serves a single-order lookup: orders holds Order
 * objects, and filterMap maps filter names to CG000302Response.FilterCondition values. Each Order
 * nests an Address, a Product list, an OrdExpress list and a Crowd. Crowd is declared directly
 * inside CG0009Response, and Order's crowd field resolves to it through Java's scoping of nested
 * types. The classes only store and return what they are given, with no validation, copying or
 * defaults, so absent lists, maps and objects read back as null.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GX 订单列表 / 单个订单
 * filterMap 的 key 为 orderstatus、activestatus、ordertype。
 */
public class CG0009Response extends GXCBody {

    /**
     * Null, not empty, until setOrders runs; there is no separate single-order field, so a single
     * order is also read from this list.
     */
    private List<Order> orders;
    /**
     * A plain Map, so key order depends on the implementation the caller supplies, and get returns
     * null for a key that was never put.
     */
    private Map<String, CG000302Response.FilterCondition> filterMap;

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public Map<String, CG000302Response.FilterCondition> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(Map<String, CG000302Response.FilterCondition> filterMap) {
        this.filterMap = filterMap;
    }

    /**
     * 订单，expand 中有 DELIVARY_TYPE、jifen
     */
    public static class Order extends GXCBody {

        // 订单号
        private String ordercode;
        /**
         * Status, status name and second status are free strings; nothing here checks them against
         * a set of codes or keeps statusName in step with status.
         */
        private String status;
        private String statusName;
        // "0" 未支付 "1" 已支付
        private String payStatus;
        private String orderTwoStatus;
        // 激活状态
        private String activeStatus;
        private String orderType;
        private String queryType;
        private String catId;
        private String shopid;
        private String shopName;
        private String shopPriceType;
        /**
         * java.util.Date is mutable and the getter returns the stored instance, so changing the
         * returned Date changes this order's time.
         */
        private Date createTime;
        // 订单金额 单位：分
        private Long totalPrice;
        // 商品金额
        private long orderFee;
        // 运费
        private long freight;
        // 优惠明细
        private LinkedHashMap<String, Long> reduceFeeMap;
        private String remark;
        private String cancelRemark;
        // "1" 可评价
        private String commentStatus;
        private String haveAdd;
        // 是否已提交线下支付凭证
        private boolean offlineFlag;
        private String pic;
        private List<String> imageNames;
        // 物流
        private List<OrdExpress> ordExpressList;
        private Address address;
        // 众筹信息
        private Crowd crowd;
        private List<Product> products;

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        /**
         * The values are strings, so they must be compared with equals against 0 or 1 as text, not
         * as numbers.
         */
        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getOrderTwoStatus() {
            return orderTwoStatus;
        }

        public void setOrderTwoStatus(String orderTwoStatus) {
            this.orderTwoStatus = orderTwoStatus;
        }

        public String getActiveStatus() {
            return activeStatus;
        }

        public void setActiveStatus(String activeStatus) {
            this.activeStatus = activeStatus;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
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

        public String getShopPriceType() {
            return shopPriceType;
        }

        public void setShopPriceType(String shopPriceType) {
            this.shopPriceType = shopPriceType;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        /**
         * Boxed Long and possibly null, while orderFee and freight are primitives that read 0 when
         * unset; no code here sums them into totalPrice. A stored 12990 means 129.90 yuan.
         */
        public Long getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Long totalPrice) {
            this.totalPrice = totalPrice;
        }

        public long getOrderFee() {
            return orderFee;
        }

        public void setOrderFee(long orderFee) {
            this.orderFee = orderFee;
        }

        public long getFreight() {
            return freight;
        }

        public void setFreight(long freight) {
            this.freight = freight;
        }

        /**
         * Entries come back in insertion order and values are boxed Long, so summing them needs a
         * null check on each entry; for example, coupon=500 then points=200 iterates coupon first
         * and totals 700.
         */
        public LinkedHashMap<String, Long> getReduceFeeMap() {
            return reduceFeeMap;
        }

        public void setReduceFeeMap(LinkedHashMap<String, Long> reduceFeeMap) {
            this.reduceFeeMap = reduceFeeMap;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCancelRemark() {
            return cancelRemark;
        }

        public void setCancelRemark(String cancelRemark) {
            this.cancelRemark = cancelRemark;
        }

        public String getCommentStatus() {
            return commentStatus;
        }

        public void setCommentStatus(String commentStatus) {
            this.commentStatus = commentStatus;
        }

        public String getHaveAdd() {
            return haveAdd;
        }

        public void setHaveAdd(String haveAdd) {
            this.haveAdd = haveAdd;
        }

        /**
         * Primitive, so an order whose flag was never set reads false.
         */
        public boolean isOfflineFlag() {
            return offlineFlag;
        }

        public void setOfflineFlag(boolean offlineFlag) {
            this.offlineFlag = offlineFlag;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * pic is one string and imageNames is a list; the two are set independently and never
         * derived from each other.
         */
        public List<String> getImageNames() {
            return imageNames;
        }

        public void setImageNames(List<String> imageNames) {
            this.imageNames = imageNames;
        }

        public List<OrdExpress> getOrdExpressList() {
            return ordExpressList;
        }

        public void setOrdExpressList(List<OrdExpress> ordExpressList) {
            this.ordExpressList = ordExpressList;
        }

        /**
         * Returns the nested Order.Address object, whose own getAddress returns the address text
         * as a String, so order.getAddress().getAddress() reaches the text.
         */
        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public Crowd getCrowd() {
            return crowd;
        }

        public void setCrowd(Crowd crowd) {
            this.crowd = crowd;
        }

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        /**
         * 收货地址
         */
        public static class Address extends GXCBody {

            /**
             * Name, phone and address are stored as plain strings with no format checks.
             */
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * 订单商品，expand 中有 DECODEFEE、USED
         */
        public static class Product extends GXCBody {

            // 子订单号
            private String subOrderId;
            private String gdsId;
            private String skuId;
            private String catId;
            private String pName;
            private String pic;
            // 单价 单位：分
            private Long price;
            private int count;
            private String colorName;
            /**
             * Each product carries its own status, statusName and activeStatus, set apart from the
             * order-level fields of the same names.
             */
            private String status;
            private String statusName;
            private String activeStatus;
            private String cboxInfo;
            private String groupType;
            // 是否已延长收货
            private boolean ifExtendReceive;

            public String getSubOrderId() {
                return subOrderId;
            }

            public void setSubOrderId(String subOrderId) {
                this.subOrderId = subOrderId;
            }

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

            public String getCatId() {
                return catId;
            }

            public void setCatId(String catId) {
                this.catId = catId;
            }

            /**
             * Spelled getpName and setpName to match the field pName. Under JavaBeans
             * decapitalization, getpName gives the property pName, while renaming it to getPName
             * would give PName, because the first two letters would then be capitals.
             */
            public String getpName() {
                return pName;
            }

            public void setpName(String pName) {
                this.pName = pName;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            /**
             * Boxed Long in fen and possibly null, whereas count is a primitive int that reads 0
             * when unset, so null must be checked before multiplying by count.
             */
            public Long getPrice() {
                return price;
            }

            public void setPrice(Long price) {
                this.price = price;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public String getActiveStatus() {
                return activeStatus;
            }

            public void setActiveStatus(String activeStatus) {
                this.activeStatus = activeStatus;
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

            /**
             * The is-prefixed getter on a field that already starts with if makes the JavaBeans
             * property ifExtendReceive; being primitive, it reads false when unset.
             */
            public boolean isIfExtendReceive() {
                return ifExtendReceive;
            }

            public void setIfExtendReceive(boolean ifExtendReceive) {
                this.ifExtendReceive = ifExtendReceive;
            }
        }
    }

    /**
     * 众筹信息 type "1" 定金 "2" 尾款
     */
    public static class Crowd extends GXCBody {

        private String crowdId;
        /**
         * Not checked against the two codes listed for this class, so any other string is stored
         * unchanged.
         */
        private String type;
        private String status;
        // 处理记录
        private List<CrowdOrderMessageVO> crowdProcessList;

        public String getCrowdId() {
            return crowdId;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Records come back in the list's own order; nothing here sorts them by dealTime.
         */
        public List<CrowdOrderMessageVO> getCrowdProcessList() {
            return crowdProcessList;
        }

        public void setCrowdProcessList(List<CrowdOrderMessageVO> crowdProcessList) {
            this.crowdProcessList = crowdProcessList;
        }

        /**
         * 众筹处理记录
         */
        public static class CrowdOrderMessageVO extends GXCBody {

            /**
             * All three fields are raw strings stored without parsing, so ordering records by
             * dealTime requires the caller to parse the text.
             */
            private String dealTime;
            private String dealStaff;
            private String dealMessage;

            public String getDealTime() {
                return dealTime;
            }

            public void setDealTime(String dealTime) {
                this.dealTime = dealTime;
            }

            public String getDealStaff() {
                return dealStaff;
            }

            public void setDealStaff(String dealStaff) {
                this.dealStaff = dealStaff;
            }

            public String getDealMessage() {
                return dealMessage;
            }

            public void setDealMessage(String dealMessage) {
                this.dealMessage = dealMessage;
            }
        }
    }
}
