/*
 * Request body for nearby business halls. Latitude, longitude, radius in metres and the maximum
 * count are all kept as strings.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <附近营业厅>
 */
public class CG00185Request extends GXCBody {

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 半径（米）
     */
    private String radius;

    /**
     * 最多条数
     */
    private String count;

    /**
     * The coordinates are strings, so their format and precision are whatever the caller puts in;
     * nothing here parses them.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
