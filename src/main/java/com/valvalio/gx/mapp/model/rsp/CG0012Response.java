/*
 * Returns two separate address lists to the client, both built from the same nested Address type.
 * Address carries contact details, postal data, a four-level region given as ids with names,
 * pickup-person details, and flags encoded as strings. Nothing ties the two lists together or
 * checks field values; they are filled and read through plain accessors.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 收货地址列表
 * addressListByHs 为客户（代发）地址。
 */
public class CG0012Response extends GXCBody {

    /**
     * Either list stays null until set. The getters return the stored reference itself, so changes
     * made through a returned list also change this response.
     */
    private List<Address> addressList;
    private List<Address> addressListByHs;

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<Address> getAddressListByHs() {
        return addressListByHs;
    }

    public void setAddressListByHs(List<Address> addressListByHs) {
        this.addressListByHs = addressListByHs;
    }

    /**
     * 收货地址，含自提人信息
     */
    public static class Address extends GXCBody {

        private String aid;
        private String name;
        private String phone;
        // 固话
        private String guhua;
        /**
         * Kept as a String, so leading zeros in a postcode survive.
         */
        private String postcode;
        private String address;
        // "1" 默认地址
        private String isDefault;
        /**
         * Each region level is held as an id plus a display name in separate fields. They are set
         * independently, so code that changes one must keep its partner in step.
         */
        private String provinceid;
        private String provinceName;
        private String cityid;
        private String cityName;
        private String areaid;
        private String areaName;
        /**
         * The town level uses towncode and townname rather than the id and Name pattern of the
         * other levels, so any generic mapping by name suffix will miss it.
         */
        private String towncode;
        private String townname;
        // 自提人
        private String zitiName;
        /**
         * Card type and card number are separate strings with no format check here. A value in one
         * without the other is not rejected.
         */
        private String zitiCardType;
        private String zitiCard;
        private String zitiPhone;
        /**
         * Pickup landline, kept apart from the top-level guhua. The pickup fields are set on their
         * own and are not copied from name or phone.
         */
        private String zitiGuhua;
        // "01" 华盛店铺地址
        private String shopGroup;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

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

        public String getGuhua() {
            return guhua;
        }

        public void setGuhua(String guhua) {
            this.guhua = guhua;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Stored as text rather than a boolean, so callers compare it with equals and must handle
         * null. This class accepts any value.
         */
        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getProvinceid() {
            return provinceid;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getTowncode() {
            return towncode;
        }

        public void setTowncode(String towncode) {
            this.towncode = towncode;
        }

        public String getTownname() {
            return townname;
        }

        public void setTownname(String townname) {
            this.townname = townname;
        }

        public String getZitiName() {
            return zitiName;
        }

        public void setZitiName(String zitiName) {
            this.zitiName = zitiName;
        }

        public String getZitiCardType() {
            return zitiCardType;
        }

        public void setZitiCardType(String zitiCardType) {
            this.zitiCardType = zitiCardType;
        }

        public String getZitiCard() {
            return zitiCard;
        }

        public void setZitiCard(String zitiCard) {
            this.zitiCard = zitiCard;
        }

        public String getZitiPhone() {
            return zitiPhone;
        }

        public void setZitiPhone(String zitiPhone) {
            this.zitiPhone = zitiPhone;
        }

        public String getZitiGuhua() {
            return zitiGuhua;
        }

        public void setZitiGuhua(String zitiGuhua) {
            this.zitiGuhua = zitiGuhua;
        }

        /**
         * Compare as "01".equals(getShopGroup()) so that a null group does not throw. Any other
         * string is stored without a check.
         */
        public String getShopGroup() {
            return shopGroup;
        }

        public void setShopGroup(String shopGroup) {
            this.shopGroup = shopGroup;
        }
    }
}
