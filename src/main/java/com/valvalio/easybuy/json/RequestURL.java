/*
 * Holds the server endpoint for JSON requests. URL starts as URL_ONLINE, and initUrl resets it
 * from the url_option preference using exact, case-sensitive matches. UAT and QA map to their
 * constants, DEV reads dev_url (falling back to URL_DEV), and any other value means online.
 * getVipUrl keeps only the current URL's scheme and authority.
 */
package com.valvalio.easybuy.json;

import android.net.Uri;

import com.valvalio.easybuy.utils.PrefUtility;

public class RequestURL {
    
    public static String URL_LOCAL = "http://192.168.1.245:8080/mall_dev/mapp/json.do";
     public static String URL_OLD = "http://203.0.113.10/gx/mapp/json.do";

    public static String URL_ONLINE = "https://m.mall.example/mapp/json.do";                              //线上环境
     public static String URL_ONLINETEST = "http://203.0.113.20:19621/mobile-service/mapp/json.do";    //线上测试环境    
    public static String URL_QA = "http://m.test.mall.example/mall/mapp/json.do";
    public static String URL_UAT = "https://muat.mall.example/mall/mapp/json.do";                                       //UAT环境
    public static String URL_DEV = "http://10.37.242.37:24311/mobile-service/mapp/json.do";          //DEV开发环境
    private static String URL = URL_ONLINE; 
    public static void initUrl() {
        String value = PrefUtility.get("url_option", "");
        if(value.equals("UAT")){
            URL =  URL_UAT;
        }else if(value.equals("QA")){
            URL = URL_QA;
        }else if(value.equals("DEV")){
            URL = PrefUtility.get("dev_url",URL_DEV);
        }else{
            URL = URL_ONLINE;
        }
        
    }
    
    public static String getURL() {

        return URL;
    }
    

    public static String getVipUrl(){
        Uri uri = Uri.parse(getURL());
        // The path is replaced entirely, so a base ending in /mapp/json.do on host h becomes h's
        // /rightManage/myRights under the same scheme.
        return uri.getScheme() + "://" + uri.getAuthority() +  "/rightManage/myRights"; 
    }
}
