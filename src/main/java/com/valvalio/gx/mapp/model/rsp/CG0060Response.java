/*
 * Response body holding a list of Item entries for advertisement pictures and one background
 * picture URL string, both null until their setters run.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0060Response extends GXCBody {
    private List<Item> adPicUrls;
    private String bgPicUrl;

    public List<Item> getAdPicUrls() {
        return adPicUrls;
    }

    public void setAdPicUrls(List<Item> adPicUrls) {
        this.adPicUrls = adPicUrls;
    }

    public String getBgPicUrl() {
        return bgPicUrl;

    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }
}
