/*
 * Response body for the order-type menu: a list of MenuObj entries, each with a display name, an
 * icon address and a type string.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 订单类型菜单
 */
public class CG0161Response extends GXCBody {

    private List<MenuObj> menuList;

    public List<MenuObj> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuObj> menuList) {
        this.menuList = menuList;
    }

    /**
     * One menu entry. type is opaque text here, and this class maps it to nothing, so whatever it
     * selects is decided by the code that reads the entry.
     */
    public static class MenuObj extends GXCBody {

        private String name;
        private String iconUrl;
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
