package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.OrderAdditionInfo;

public class CG0044Request extends GXCBody {

  /**
   * 发票
   */
  public static final String TYPE_INVOICE_QUERY = "01";
  /**
   * 自提人
   */
  public static final String TYPE_ZITIREN_QUERY = "02";
  /**
   * 发票修改
   */
  public static final String TYPE_INVOICE_EDIT = "11";
  /**
   * 自提人修改
   */
  public static final String TYPE_ZITIREN_EDIT = "12";
  /**
   * 发票删除
   */
  public static final String TYPE_INVOICE_DELETE = "21";

  /**
   * Each code pairs an action digit (0 query, 1 edit, 2 delete) with a target digit (1 invoice, 2
   * zitiren), so "12" is a zitiren edit. The codes are text, so "1" does not equal "01".
   */
  private String requestType;
  private OrderAdditionInfo additionInfo;
  /**
   * page and size are Integers, so they are null when unset, and unboxing them then throws
   * NullPointerException.
   */
  private Integer page;
  private Integer size;

  /**
   * 获取requestType
   * @return requestType requestType
   */
  public String getRequestType() {
    return requestType;
  }

  /**
   * 设置requestType
   * @param requestType requestType
   */
  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }

  /**
   * 获取page
   * @return page page
   */
  public Integer getPage() {
    return page;
  }

  /**
   * 设置page
   * @param page page
   */
  public void setPage(Integer page) {
    this.page = page;
  }

  /**
   * 获取size
   * @return size size
   */
  public Integer getSize() {
    return size;
  }

  /**
   * 设置size
   * @param size size
   */
  public void setSize(Integer size) {
    this.size = size;
  }

  /**
   * 获取additionInfo
   * @return additionInfo additionInfo
   */
  public OrderAdditionInfo getAdditionInfo() {
    return additionInfo;
  }

  /**
   * 设置additionInfo
   * @param additionInfo additionInfo
   */
  public void setAdditionInfo(OrderAdditionInfo additionInfo) {
    this.additionInfo = additionInfo;
  }

}
