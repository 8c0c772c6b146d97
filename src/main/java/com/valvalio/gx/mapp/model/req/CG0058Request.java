/*
 * Adds three String properties to GXCBody: tocken, inputSecurityCode and phone, each stored and
 * returned without checks.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0058Request extends GXCBody {

  /**
   * Spelled tocken in the field and both accessors, so the bean property name is tocken.
   */
  private String tocken;
  
  private String inputSecurityCode;

  /**
   * 手机号码
   */
  private String phone;

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getInputSecurityCode() {
    return inputSecurityCode;
  }

  public void setInputSecurityCode(String inputSecurityCode) {
    this.inputSecurityCode = inputSecurityCode;
  }

  public String getTocken() {
    return tocken;
  }

  public void setTocken(String tocken) {
    this.tocken = tocken;
  }

}
