/*
 * Response body carrying one do-not-disturb message configuration, held as a nested
 * MsgDisturbConfigVO. The outer getter returns the same object reference that was set, so edits to
 * the returned config change this response. The nested config stores an ID, a staff ID, an on/off
 * flag and a start and end time, all as strings with no parsing or range checks.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0055Response extends GXCBody {
    private MsgDisturbConfigVO msgDisturbConfigVO;

    public MsgDisturbConfigVO getMsgDisturbConfigVO() {
        return msgDisturbConfigVO;
    }

    public void setMsgDisturbConfigVO(MsgDisturbConfigVO msgDisturbConfigVO) {
        this.msgDisturbConfigVO = msgDisturbConfigVO;
    }

    public static class MsgDisturbConfigVO extends GXCBody {
        /**
         * Boxed Integer, so it reads null when unset rather than 0.
         */
        private Integer requestType;
        /**
         * 配置ID
         */
        private String disturbConfigId;
        /**
         * 工号ID
         */
        private String staffId;
        /**
         * 免打扰开关
         */
        private String disturbFlag;
        /**
         * 开始时间
         */
        private String startTime;
        /**
         * 结束时间
         */
        private String endTime;

        public Integer getRequestType() {
            return requestType;
        }

        public void setRequestType(Integer requestType) {
            this.requestType = requestType;
        }

        public String getDisturbConfigId() {
            return disturbConfigId;
        }

        public void setDisturbConfigId(String disturbConfigId) {
            this.disturbConfigId = disturbConfigId;
        }

        public String getStaffId() {
            return staffId;
        }

        public void setStaffId(String staffId) {
            this.staffId = staffId;
        }

        public String getDisturbFlag() {
            return disturbFlag;
        }

        public void setDisturbFlag(String disturbFlag) {
            this.disturbFlag = disturbFlag;
        }

        /**
         * Start and end times are kept as raw strings; nothing here checks their format or that
         * the start comes before the end.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
