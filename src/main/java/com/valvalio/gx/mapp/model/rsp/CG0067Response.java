/*
 * Response body holding two image pairs, front and button, each stored as a picture value and a
 * URL, plus a check flag and message about whether the returned verification code address is
 * complete.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0067Response extends GXCBody {
    //正面图片
    private String frontPic;
    private String frontUrl;

    //按钮图片
    private String buttonPir;
    private String buttonUrl;

    //返回验证码地址是否完整
    private boolean checkFlag;
    /**
     * checkFlag is a primitive boolean, so it reads false until set; checkMsg carries the
     * accompanying text and is null until set.
     */
    private String checkMsg;

    public String getFrontPic() {
        return frontPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getButtonPir() {
        return buttonPir;
    }

    public void setButtonPir(String buttonPir) {
        this.buttonPir = buttonPir;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }
}
