package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0043Request extends GXCBody {

  // JSON字符串  [{"key":"1","value":"1","outerShopCode":"1"}]
  private String cartparams;
  
  /**
   * A String, not a number, and null until set.
   */
  private String validZXScore;

  /**
   * 获取cartparams
   * @return cartparams cartparams
   */
  public String getCartparams() {
    // Returned as raw text; this class neither parses nor validates the JSON.
    return cartparams;
  }

  /**
   * 设置cartparams
   * @param cartparams cartparams
   */
  public void setCartparams(String cartparams) {
    this.cartparams = cartparams;
  }

  /**
   * 获取 validZXScore 属性值
   * @return 返回 validZXScore 
   */
  public String getValidZXScore() {
    return validZXScore;
  }

  /**
   * 设置 validZXScore 属性值为参数值 validZXScore
   * @param validZXScore
   */
  public void setValidZXScore(String validZXScore) {
    this.validZXScore = validZXScore;
  }
  

}
