package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <勿扰设置>
 */
public class CG0055Request extends GXCBody {
    
    /**
     * 请求类型 0：查询 1：修改
     */
    private Integer requestType;
    
    /**
     *  勿扰配置id
     */
    private String disturbConfigId;
    
    /**
     * 当前员工id
     */
    private String staffId;
    
    
    /**
     * 勿扰标志 0：停用，1：启用
     */
    private String disturbFlag;
    
    /**
     * 勿扰开始时间（时分秒）
     */
    private String startTime;
    
    /**
     * 勿扰结束时间
     */
    private String endTime;

    /**
     * @return 返回 requestType
     */
    public Integer getRequestType() {
        // requestType is an Integer, unlike the String disturbFlag, so 0 and 1 here are numbers,
        // and the value is null when unset.
        return requestType;
    }

    /**
     * @param requestType 对requestType进行赋值
     */
    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

    /**
     * @return 返回 staffId
     */
    public String getStaffId() {
        return staffId;
    }

    /**
     * @param staffId 对staffId进行赋值
     */
    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    /**
     * @return 返回 disturbFlag
     */
    public String getDisturbFlag() {
        // Held as the text "0" or "1", not as a number or boolean; any other text is stored
        // unchanged.
        return disturbFlag;
    }

    /**
     * @param disturbFlag 对disturbFlag进行赋值
     */
    public void setDisturbFlag(String disturbFlag) {
        this.disturbFlag = disturbFlag;
    }

    /**
     * @return 返回 startTime
     */
    public String getStartTime() {
        // startTime and endTime are stored as given; nothing here checks their format or that
        // start comes before end.
        return startTime;
    }

    /**
     * @param startTime 对startTime进行赋值
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return 返回 endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @param endTime 对endTime进行赋值
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return 返回 disturbConfigId
     */
    public String getDisturbConfigId() {
        return disturbConfigId;
    }

    /**
     * @param disturbConfigId 对disturbConfigId进行赋值
     */
    public void setDisturbConfigId(String disturbConfigId) {
        this.disturbConfigId = disturbConfigId;
    }

}
