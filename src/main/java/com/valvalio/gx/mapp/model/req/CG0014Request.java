/*
 * Stores sixteen String properties, one boolean and one Set<String> on top of GXCBody, each behind
 * a plain getter/setter pair. Setters assign values as given with no checks, so null and empty
 * strings pass through, and the Set is kept by reference. The class links no field to another and
 * needs no particular call order.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Set;

public class CG0014Request extends GXCBody {
    /**
     * Typed as String rather than boolean, unlike isZiti, and no value of it is interpreted in
     * this class.
     */
    private String isDefault;
    private String aid;
    private String cityid;
    private String areaid;
    private String name;
    private String phone;
    private String postcode;
    private String address;
    private String guhua;
    private String provinceid;
    private String townCode;
    private String zitiName;
    private String zitiCardType;
    private String zitiCard;
    private String zitiPhone;
    private String zitiGuhua;
    /**
     * Primitive boolean, so an instance whose setZiti is never called reads false rather than
     * null.
     */
    private boolean isZiti;
    
    /**
     * Being a Set, duplicate ids collapse to one entry; a null set stays null here, since nothing
     * replaces it with an empty one.
     */
    private Set<String> delids;


    /**
     * 获取townCode
     * @return townCode townCode
     */
    public String getTownCode() {
      return townCode;
    }


    /**
     * 设置townCode
     * @param townCode townCode
     */
    public void setTownCode(String townCode) {
      this.townCode = townCode;
    }


    public String getAid() {
        return aid;
    }


    public void setAid(String aid) {
        this.aid = aid;
    }


    public String getCityid() {
        return cityid;
    }


    public void setCityid(String cityid) {
        this.cityid = cityid;
    }


    public String getAreaid() {
        return areaid;
    }


    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getPhone() {
        return phone;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getPostcode() {
        return postcode;
    }


    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }


    public String getAddress() {
        return address;
    }


    public void setAddress(String address) {
        this.address = address;
    }


    public String getProvinceid() {
        return provinceid;
    }


    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }


    public String getIsDefault() {
        return isDefault;
    }

    /**
     * Returns the stored set object itself, so a caller that adds or removes ids through it
     * changes this request.
     */
    public Set<String> getDelids() {
      return delids;
    }


    /**
     * Keeps the reference as passed; an empty set and null stay distinct, because nothing here
     * converts one into the other.
     */
    public void setDelids(Set<String> delids) {
      this.delids = delids;
    }


    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }


    public String getGuhua() {
        return guhua;
    }


    public void setGuhua(String guhua) {
        this.guhua = guhua;
    }


    /**
     * 获取zitiName
     * @return zitiName zitiName
     */
    public String getZitiName() {
      return zitiName;
    }


    /**
     * 设置zitiName
     * @param zitiName zitiName
     */
    public void setZitiName(String zitiName) {
      this.zitiName = zitiName;
    }


    /**
     * 获取zitiCardType
     * @return zitiCardType zitiCardType
     */
    public String getZitiCardType() {
      return zitiCardType;
    }


    /**
     * 设置zitiCardType
     * @param zitiCardType zitiCardType
     */
    public void setZitiCardType(String zitiCardType) {
      this.zitiCardType = zitiCardType;
    }


    /**
     * 获取zitiCard
     * @return zitiCard zitiCard
     */
    public String getZitiCard() {
      return zitiCard;
    }


    /**
     * 设置zitiCard
     * @param zitiCard zitiCard
     */
    public void setZitiCard(String zitiCard) {
      this.zitiCard = zitiCard;
    }


    /**
     * 获取zitiPhone
     * @return zitiPhone zitiPhone
     */
    public String getZitiPhone() {
      return zitiPhone;
    }


    /**
     * 设置zitiPhone
     * @param zitiPhone zitiPhone
     */
    public void setZitiPhone(String zitiPhone) {
      this.zitiPhone = zitiPhone;
    }


    /**
     * 获取zitiGuhua
     * @return zitiGuhua zitiGuhua
     */
    public String getZitiGuhua() {
      return zitiGuhua;
    }


    /**
     * 设置zitiGuhua
     * @param zitiGuhua zitiGuhua
     */
    public void setZitiGuhua(String zitiGuhua) {
      this.zitiGuhua = zitiGuhua;
    }


    /**
     * 获取isZiti
     * @return isZiti isZiti
     */
    public boolean isZiti() {
      // By the JavaBean rule for boolean getters, isZiti() together with setZiti defines a
      // property named ziti, not isZiti, which matters to any tool that maps properties by
      // accessor name.
      return isZiti;
    }


    /**
     * 设置isZiti
     * @param isZiti isZiti
     */
    public void setZiti(boolean isZiti) {
      this.isZiti = isZiti;
    }
    
  
}
