/*
 * Returns a flat list of area entries, each an id and a name, with no level field, so the caller
 * must know which level it asked for.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 查询地区（省 / 市 / 区县 / 乡镇），CG0081 也返回此结构
 */
public class CG0025Response extends GXCBody {

    private List<AreaItem> areas;

    public List<AreaItem> getAreas() {
        return areas;
    }

    public void setAreas(List<AreaItem> areas) {
        this.areas = areas;
    }

    public static class AreaItem extends GXCBody {

        /**
         * Id and name are set separately, and nothing links them.
         */
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
