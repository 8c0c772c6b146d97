/*
 * Returns a success marker and a list of halls, each with a name, address, opening hours and
 * coordinates. The status is a string rather than a boolean, and each location is two doubles, so
 * any distance or map logic happens elsewhere.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 查询附近营业厅
 */
public class CG00185Response extends GXCBody {

    /**
     * Text, not boolean: compare the exact string and treat null as not set.
     */
    private String success;
    private List<BusinessHallVO> businessHallList;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<BusinessHallVO> getBusinessHallList() {
        return businessHallList;
    }

    public void setBusinessHallList(List<BusinessHallVO> businessHallList) {
        this.businessHallList = businessHallList;
    }

    /**
     * 营业厅
     */
    public static class BusinessHallVO extends GXCBody {

        private String hallName;
        private String address;
        // 营业时间
        private String bussinessTime;
        /**
         * Primitive doubles default to 0.0, so a hall whose coordinates were never set appears at
         * 0,0 rather than as missing. Latitude and longitude are separate setters, so building a
         * point in the wrong order is not caught here.
         */
        private double latitude;
        private double longitude;

        public String getHallName() {
            return hallName;
        }

        public void setHallName(String hallName) {
            this.hallName = hallName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBussinessTime() {
            return bussinessTime;
        }

        public void setBussinessTime(String bussinessTime) {
            this.bussinessTime = bussinessTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
