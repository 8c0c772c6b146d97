/*
 * Shares a ShareInfo to a WeChat chat session or to the timeline through the WeChat open SDK.
 * getWXApi creates and registers one IWXAPI lazily and keeps it in a static field, which the check
 * and send methods then read directly. Callers should run checkWX or checkWXTimeLine first: these
 * show a toast and return false when sharing cannot go ahead, and their install check is also what
 * creates the API instance. shareToSession and shareToTimeLine pick an image or web-page message
 * by shareType. The send methods then trim the texts with checkInfo and send a request tagged with
 * a time-based transaction string.
 */
package com.valvalio.easybuy.share;

import android.content.Context;

import com.valvalio.easybuy.app.MyApplication;
import com.valvalio.easybuy.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinUtil
{
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    
    private static final int THUMB_SIZE = 150;
    
    /** 微信朋友圈 api 支持 */
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    
    /**
     * Set once by getWXApi and reused afterwards; isWXSupportTimeLine, share and shareImage read
     * this field directly rather than through getWXApi, so it must already be set when they run.
     */
    private static IWXAPI api;
    
    /**
     * @描述:获取微信api 调用微信分享 与朋友圈基础
     * @param:@return
     * @return:IWXAPI
     */
    public static IWXAPI getWXApi()
    {
        // createWXAPI and registerApp run only on the first call; later calls return the same
        // instance.
        if (api == null)
        {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(MyApplication.getContext(), APP_ID, false);
            // 将应用的appId注册到微信
            api.registerApp(APP_ID);
        }
        return api;
    }
    
    /**
     * @描述:检查微信 是否可以分享
     * @param:@return
     * @return:boolean
     */
    public static boolean checkWX()
    {
        Context context = MyApplication.getContext();
        
        if (!isWXInstalled())
        {
            ToastUtil.show(context, "您没有安装微信，无法进行分享。");
            return false;
        }
        
        // isWXSupportShare returns true in every case, so in practice only the install test above
        // can stop the share here.
        if (!isWXSupportShare())
        {
            ToastUtil.show(context, "您的微信客户端不支持分享。");
            return false;
        }
        return true;
    }
    
    /**
     * @描述:检查微信 朋友圈是否可以分享
     * @param:@return
     * @return:boolean
     */
    public static boolean checkWXTimeLine()
    {
        Context context = MyApplication.getContext();
        // checkWX shows its own toast on failure, and through isWXInstalled it also creates api,
        // which the version check below needs.
        if (!checkWX())
        {
            return false;
        }
        if (!isWXSupportTimeLine())
        {
            ToastUtil.show(context, "您的微信客户端不支持分享到朋友圈");
            return false;
        }
        return true;
    }
    
    /**
     * @描述:判断微信是否安装
     * @param:@return
     * @return:boolean
     */
    public static boolean isWXInstalled()
    {
        IWXAPI api = getWXApi();
        return api.isWXAppInstalled();
    }
    
    /**
     * @描述:判断微信是否支持分享
     * @param:@return
     * @return:boolean
     */
    public static boolean isWXSupportShare()
    {
        return true;
    }
    
    /**
     * @描述:判断微信 客户端是否支持 朋友圈分享
     * @param:@return
     * @return:boolean
     */
    public static boolean isWXSupportTimeLine()
    {
        // Compares the client's reported SDK level with the timeline threshold; older clients give
        // false.
        return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }
    
    /**
     * @描述:分享给微信朋友
     * @param:@param info
     * @return:void
     */
    public static void shareToSession(ShareInfo info)
    {
        // Only the exact string "01" selects an image share; any other value, including null,
        // sends a web-page card.
        if ("01".equals(info.shareType))
        {
            shareImage(info, SendMessageToWX.Req.WXSceneSession);
        }
        else
        {
            share(info, SendMessageToWX.Req.WXSceneSession);
        }
    }
    
    /**
     * @描述:分享到微信的朋友圈
     * @param:@param info
     * @return:void
     */
    public static void shareToTimeLine(ShareInfo info)
    {
        if ("01".equals(info.shareType))
        {
            shareImage(info, SendMessageToWX.Req.WXSceneTimeline);
        }
        else
        {
            share(info, SendMessageToWX.Req.WXSceneTimeline);
        }
    }
    
    /**
     * @描述:分享
     * @param:@param shareInfo
     * @param:@param scene
     * @return:void
     */
    public static void share(ShareInfo shareInfo, int scene)
    {
        
        // checkInfo edits the caller's ShareInfo in place, so its long title or description stays
        // trimmed after this call.
        shareInfo = checkInfo(shareInfo);
        
        String url = shareInfo.url;
        
        String title = shareInfo.title;
        
        String description = shareInfo.desc;
        
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        
        msg.title = title;
        msg.description = description;
        // The thumbnail bytes are passed on unchanged; no resizing happens here.
        msg.thumbData = shareInfo.imageByteArray32K;
        
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        // 向微信发送请求
        api.sendReq(req);
    }
    
    /**
     * @描述:图片分享
     * @param:@param shareInfo
     * @param:@param scene
     * @return:void
     */
    public static void shareImage(ShareInfo shareInfo, int scene)
    {
        
        shareInfo = checkInfo(shareInfo);
        
        WXImageObject imageObj = new WXImageObject();
        // The image is sent by local file path; title, description and url are not used for this
        // message type.
        imageObj.setImagePath(shareInfo.imageLocalUrl);
        
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObj;
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = scene;
        api.sendReq(req);
    }
    
    private static String buildTransaction(final String type)
    {
        // Gives the type followed by the current millisecond count, or just the digits for a null
        // type; two requests of one type in the same millisecond get equal strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    /**
     * @描述:校正 分享数据
     * @param:@param info
     * @param:@return
     * @return:ShareInfo
     */
    private static ShareInfo checkInfo(ShareInfo info)
    {
        // 检查文本
        if (null != info.title && info.title.length() > 512)
        {
            // Keeps the result at exactly 512 characters: a 600-character title becomes its first
            // 509 characters plus "...", while a title of exactly 512 is left alone.
            info.title = info.title.substring(0, 509) + "...";
        }
        // 检查文本
        if (null != info.desc && info.desc.length() > 1024)
        {
            // Same rule with a 1024-character cap: 1021 kept characters plus "...".
            info.desc = info.desc.substring(0, 1021) + "...";
        }
        return info;
    }
}
