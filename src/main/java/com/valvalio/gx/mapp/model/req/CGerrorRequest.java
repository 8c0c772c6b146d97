/*
 * Adds two String properties, device_info and error_Content, to GXCBody, each behind a
 * getter/setter pair that stores and returns values unchanged.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CGerrorRequest extends GXCBody {

    //设备信息
    private String device_info;

    //异常信息
    private String error_Content;

    /**
     * @return 返回 device_info
     */
    public String getDevice_info() {
        return device_info;
    }

    /**
     * @param device_info 对device_info进行赋值
     */
    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    /**
     * @return 返回 error_Content
     */
    public String getError_Content() {
        // The mixed-case underscore name carries into the accessor names, giving the bean property
        // error_Content.
        return error_Content;
    }

    /**
     * @param error_Content 对error_Content进行赋值
     */
    public void setError_Content(String error_Content) {
        this.error_Content = error_Content;
    }

}
