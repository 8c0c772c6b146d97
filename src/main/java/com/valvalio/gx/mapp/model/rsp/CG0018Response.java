/*
 * Returns a list of card products, each pairing an item with a package, price, count, number list,
 * shop and sku data. Product also holds per-package attribute maps and a list of chosen packages
 * as PackageInfo entries, each with a name, its numbers and an info map. All three types are plain
 * holders. Nothing keeps productManageMap, cachePackageList and numList consistent with each other
 * or with packageid.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GX 卡品（号码 + 套餐）列表
 * 首页时 expand 中带筛选条件。
 */
public class CG0018Response extends GXCBody {

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * 卡品，expand 中有 packageSys
     */
    public static class Product extends GXCBody {

        // 卡盒id
        private String id;
        private String name;
        private String packageid;
        private String packageName;
        /**
         * Primitive long with no unit given here. It defaults to 0 when unset, so a free item and
         * a missing price look the same.
         */
        private long price;
        /**
         * Defaults to 0 when unset. Nothing checks it against the size of numList.
         */
        private int count;
        private List<String> numList;
        private String shopId;
        private String shopName;
        private String skuId;
        private String catFirst;
        private String type;
        private String typename;
        // 是否选中
        private boolean check;
        private boolean special;
        /**
         * Carried as text rather than Date, so its format is whatever the producer wrote, and
         * nothing here parses or checks it.
         */
        private String cboxOpenedRefundLimiDateStr;
        // 套餐id -> 属性
        private Map<String, LinkedHashMap<String, String>> productManageMap;
        /**
         * Chosen packages kept apart from packageid and packageName. Setting one does not update
         * the other.
         */
        private List<PackageInfo> cachePackageList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageid() {
            return packageid;
        }

        public void setPackageid(String packageid) {
            this.packageid = packageid;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<String> getNumList() {
            return numList;
        }

        public void setNumList(List<String> numList) {
            this.numList = numList;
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

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getCatFirst() {
            return catFirst;
        }

        public void setCatFirst(String catFirst) {
            this.catFirst = catFirst;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        /**
         * Boolean getter named isCheck, so bean-style mappers expose it as the property check.
         * Renaming it changes the property name they read and write.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isSpecial() {
            return special;
        }

        public void setSpecial(boolean special) {
            this.special = special;
        }

        public String getCboxOpenedRefundLimiDateStr() {
            return cboxOpenedRefundLimiDateStr;
        }

        public void setCboxOpenedRefundLimiDateStr(String cboxOpenedRefundLimiDateStr) {
            this.cboxOpenedRefundLimiDateStr = cboxOpenedRefundLimiDateStr;
        }

        /**
         * The declared inner type is LinkedHashMap, so a deserializer must build ordered maps.
         * Attribute order then follows the order in which entries were added.
         */
        public Map<String, LinkedHashMap<String, String>> getProductManageMap() {
            return productManageMap;
        }

        public void setProductManageMap(Map<String, LinkedHashMap<String, String>> productManageMap) {
            this.productManageMap = productManageMap;
        }

        public List<PackageInfo> getCachePackageList() {
            return cachePackageList;
        }

        public void setCachePackageList(List<PackageInfo> cachePackageList) {
            this.cachePackageList = cachePackageList;
        }
    }

    /**
     * 已选套餐
     */
    public static class PackageInfo extends GXCBody {

        private String name;
        /**
         * Kept separately from the owning Product's numList. This class does not copy values
         * between them.
         */
        private List<String> numbers;
        /**
         * Plain Map, so unlike productManageMap no entry order is promised by the type.
         */
        private Map<String, String> infoMap;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getNumbers() {
            return numbers;
        }

        public void setNumbers(List<String> numbers) {
            this.numbers = numbers;
        }

        public Map<String, String> getInfoMap() {
            return infoMap;
        }

        public void setInfoMap(Map<String, String> infoMap) {
            this.infoMap = infoMap;
        }
    }
}
