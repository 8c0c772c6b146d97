/*
 * Submits an exhibition self-pickup order, built on GXCBody: an address id plus a list of items,
 * each a string-to-string map whose keys are not fixed by this class.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;
import java.util.Map;

/**
 * <展会自提订单提交>
 */
public class CG0038Request extends GXCBody {

    /**
     * 收货地址id
     */
    private String aid;

    /**
     * 商品
     */
    private List<Map<String, String>> itemList;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public List<Map<String, String>> getItemList() {
        return itemList;
    }

    public void setItemList(List<Map<String, String>> itemList) {
        this.itemList = itemList;
    }

}
