/*
 * Holds one phone's brand, model, integer price, promotions text, an int image field, a URL and an
 * id. setPrice and setmPrice both write mPrice, and getPrice and getmPrice both read it, so either
 * pair sees the other's changes. PhoneGroup.charge sums getPrice over a group. toString prints
 * only brand, price and model.
 */
package com.valvalio.easybuy.shopping;

public class Phone
{
    private String mBrand;
    
    private int mPrice;
    
    private String mModel;
    
    private String mPromotions;
    
    public int getmPrice()
    {
        return mPrice;
    }
    
    public void setmPrice(int mPrice)
    {
        this.mPrice = mPrice;
    }

    public String getmPromotions() {
        return mPromotions;
    }

    public void setmPromotions(String mPromotions) {
        this.mPromotions = mPromotions;
    }

    private int mPng;
    private String mUrl;
    private String mId;

    public int getmPng() {
        return mPng;
    }

    public void setmPng(int mPng) {
        this.mPng = mPng;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setBrand(String brand)
    {
        mBrand = brand;
    }
    
    public String getBrand()
    {
        return mBrand;
    }
    
    public int getPrice()
    {
        return mPrice;
    }
    
    public void setPrice(int price)
    {
        this.mPrice = price;
    }
    
    public String getModel()
    {
        return mModel;
    }
    
    public void setModel(String model)
    {
        this.mModel = model;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    @Override
    public String toString()
    {
        
        return "Phone [mBrand=" + mBrand + ", mPrice=" + mPrice + ", mModel=" + mModel + "]";
    }
    
}
