/*
 * Models the home-page floor response: datas lists floors, each with a style code, name, click
 * target and its own list of entries holding a name, image and link. Every accessor passes the
 * stored reference through, and nothing is copied or defaulted, so a floor without entries returns
 * null from getItemList.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 首页楼层
 */
public class CG0008Response extends GXCBody {

    private List<Model> datas;

    public List<Model> getDatas() {
        return datas;
    }

    public void setDatas(List<Model> datas) {
        this.datas = datas;
    }

    /**
     * 楼层，type 为楼层样式（>= 900 为轮播）
     */
    public static class Model extends GXCBody {

        /**
         * Compared as an int; per the class note, 899 is a regular floor style and 900 is the
         * first carousel code.
         */
        private int type;
        private String name;
        private String clickUrl;
        private List<Item> itemList;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public List<Item> getItemList() {
            return itemList;
        }

        public void setItemList(List<Item> itemList) {
            this.itemList = itemList;
        }
    }

    /**
     * 楼层中的条目
     */
    public static class Item extends GXCBody {

        private String name;
        private String imgUrl;
        /**
         * Independent of the enclosing floor's clickUrl; each entry carries its own target.
         */
        private String clickUrl;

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

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }
}
