/*
 * Runs the sign-in exchange and the app version check against the server through JsonService, then
 * loads follow-up data. login sends a CG0001 request. On success it copies the session and profile
 * into the AppUtility singleton and caches the response as JSON. For a login that is not the
 * first, it also registers push alias, tags and quiet hours, and calls afterLogin, which sends
 * CG0002 for static data and CG0012 for address lists. request11 compares the local version with
 * the minimum and latest versions from CG0011 and shows dialogs, and update downloads and installs
 * the new APK. The credential fields and version2Low are instance state read later by the
 * asynchronous callbacks, which report back through LoginCallback or UpdateCallback.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.easybuy.database.LocationDBUtil;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.views.DownloadProgressDialog;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0001Request;
import com.valvalio.gx.mapp.model.req.CG0002Request;
import com.valvalio.gx.mapp.model.req.CG0011Request;
import com.valvalio.gx.mapp.model.req.CG0055Request;
import com.valvalio.gx.mapp.model.rsp.CG0001Response;
import com.valvalio.gx.mapp.model.rsp.CG0002Response;
import com.valvalio.gx.mapp.model.rsp.CG0011Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0055Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginValidate {

    /**
     * Set to true in request11 when the local version is below the required minimum. update reads
     * it to choose between toLowerCancle and onFailed when the download fails.
     */
    private boolean version2Low;

    /**
     * Overwritten on each login call. The callbacks read these fields rather than the parameters,
     * so they report the values of the latest login call on this instance.
     */
    private String userName;
    private String passwd;

    /**
     * isLogin false sends the request without credentials and clears cookies first. isProgress is
     * passed to JsonService. showNetworkErr chooses between the default network-error handling and
     * a loginFailed callback.
     */
    public void login(final Activity context, JsonService mJsonService,
                      final String userName, final String passwd, boolean isProgress, boolean isLogin, boolean showNetworkErr, final LoginCallback lcb) {

        // Cookies are cleared only for a request sent without credentials.
        if (!isLogin) {
            clearCookiesAndCache(context);
        }

        this.userName = userName;
        this.passwd = passwd;

        // Weakness is judged on the plain password before hashing, and the isWeak item is added
        // only when it holds.
        final boolean isWeak = PasswordUtils.isWeak(passwd);

        final String[] deviceInfo = Helper.getPhoneInfo(context);

        CG0001Request request = new CG0001Request();
        if (isWeak) {
            request.setExpandItem("isWeak", "1");
        }
        // The user code and the Helper.SHA digest of the password are sent only when isLogin is
        // true.
        if (isLogin) {
            request.setUsercode(userName);
            request.setPwd(Helper.SHA(passwd));
        }
        // Only the second element of the getPhoneInfo array is sent.
        request.setImei(deviceInfo[1]);

        request.setVersion(Helper.getVersionName(context));
        request.setBrand(android.os.Build.MANUFACTURER);
        request.setModel(android.os.Build.MODEL);
        // setImsi receives the user name, and it is sent even when isLogin is false.
        request.setImsi(userName);
        request.setOs("0"); // 安卓手机
        request.setRemark(GetDeviceInfoUtil.getDeviceInfo(context));

        // Sent as a Boolean. The isLogin item in the response is read back at 247.
        request.setExpandItem("isLogin", isLogin);

        mJsonService.requestCG0001(context, request, isProgress,
                new JsonService.CallBack<CG0001Response>() {

                    @Override
                    public void oncallback(CG0001Response response) {

                        // Stores the device's local date as a yyyy-MM-dd string under "lastlogin"
                        // on every successful response.
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        PrefUtility.put("lastlogin", today);

                        // These singleton fields are overwritten from each response; note that
                        // DeptId takes the response's managerId.
                        AppUtility.getInstance().setSessionId(response.getSessionId());
                        AppUtility.getInstance().setAreaId(response.getAreaId());
                        AppUtility.getInstance().setCityId(response.getCityId());
                        AppUtility.getInstance().setProvinceId(response.getProvinceId());
                        AppUtility.getInstance().setUserName(response.getUsername());
                        AppUtility.getInstance().setUserCode(response.getUsercode());
                        AppUtility.getInstance().setStaffType(response.getStaffType());
                        AppUtility.getInstance().setStaffLevel(response.getStaffLevel());
                        AppUtility.getInstance().setManagerName(response.getManagerName());
                        AppUtility.getInstance().setManagerNumber(response.getManagerNumber());
                        AppUtility.getInstance().setDeptId(response.getManagerId());
                        AppUtility.getInstance().setLevel(response.getLevel());
                        AppUtility.getInstance().setLevelName(response.getLevelName());
                        AppUtility.getInstance().setHotSearch(response.getHotSearchs());
                        AppUtility.getInstance().setRecommendSearch((String) response.getExpandItem("recommend_search"));
                        AppUtility.getInstance().setLotteryUrl((String) response.getExpandItem("LOTTERY_ADRRESS"));
                        AppUtility.getInstance().setNotifyChangePassword((String) response.getExpandItem("notify_chage_password"));

                        Object isLoggedObj = response.getExpandItem("isLogin");

                        // If the response has no isLogin item, the session is treated as signed
                        // in.
                        boolean isLogged = isLoggedObj != null ? ((Boolean) isLoggedObj).booleanValue() : true;
                        AppUtility.getInstance().setIsLogin(isLogged);
                        AppUtility.getInstance().setLoginInfo(response);

                        // The JSON copy is cached first. is_first is then read from the LoginInfo
                        // just stored on the singleton, and only the string "1" means first login.
                        saveLoginInfo(response);
                        boolean isFirstLogin = ("1".equals((String) AppUtility.getInstance().getLoginInfo()
                                .getExpandItem("is_first")));
                        // FAIR_ON_OF, HAS_BIND_BANK and URLMAP are applied only when present, so a
                        // missing key keeps the earlier value. NEW_YEAR_STYLE is the one flag
                        // reset to false when absent.
                        if (null != response.getExpand()
                                && null != response.getExpand().get("FAIR_ON_OF")) {
                            AppUtility.getInstance().setFairOn(
                                    (Boolean) response.getExpand().get("FAIR_ON_OF"));
                        }
                        if (null != response.getExpand()
                                && null != response.getExpand().get("HAS_BIND_BANK")) {
                            AppUtility.getInstance().setHasBindBank(
                                    (Boolean) response.getExpand().get("HAS_BIND_BANK"));
                        }
                        if (null != response.getExpand()
                                && null != response.getExpand().get("URLMAP")) {
                            AppUtility.getInstance().setUrlMap(
                                    (Map) response.getExpand().get("URLMAP"));
                        }

                        if (null != response.getExpand()
                                && null != response.getExpand().get("NEW_YEAR_STYLE")) {
                            AppUtility.getInstance().setNewYear(
                                    (Boolean) response.getExpand().get("NEW_YEAR_STYLE"));
                        } else {
                            AppUtility.getInstance().setNewYear(false);
                        }

                        // On a first login only loginsuccess runs. Push setup and afterLogin are
                        // skipped.
                        if (isFirstLogin) {
                            if (null != lcb) {
                                lcb.loginsuccess(LoginValidate.this.userName,
                                        LoginValidate.this.passwd);
                            }
                        } else {
                            // Push setup runs only for a signed-in session. A session without
                            // credentials still gets loginsuccess, and afterLogin then does
                            // nothing because it checks the same flag.
                            if (AppUtility.getInstance().isLogin()) {
                                // With no PUSH_TAGS item, setTags receives an empty set.
                                Set<String> set = new HashSet<String>();
                                if (null != response.getExpand()
                                        && null != response.getExpand().get("PUSH_TAGS")) {
                                    set.addAll((List<String>) response.getExpand().get(
                                            "PUSH_TAGS"));
                                }
                                LogUtil.e("alias = " + response.getUsercode());
                                LogUtil.e("status = " + response.isStatus() + " tags = " + set);
                                JPushInterface.setAlias(context, 1, response.getUsercode());
                                JPushInterface.setTags(context, 1, set);
                                setSilentTime(context, mJsonService);
                                // The singleton is saved after push setup, so the saved copy holds
                                // this response's values.
                                ObjectSaveUtil.saveObj(context, AppUtility.getInstance());
                            }
                            if (null != lcb) {
                                lcb.loginsuccess(LoginValidate.this.userName, LoginValidate.this.passwd);
                            }
                            // afterLogin starts only after the caller's loginsuccess has returned.
                            afterLogin(context, mJsonService);
                        }
                        // onUpdateSeesion runs on every success path, including a first login,
                        // after loginsuccess.
                        if (null != lcb) {
                            lcb.onUpdateSeesion();
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        if (null != lcb) {
                            lcb.loginFailed(header);
                        }

                    }

                    @Override
                    protected boolean getNetWorkError() {
                        // When showNetworkErr is false, the base handling is not called. The
                        // caller instead gets loginFailed with a header whose respCode is
                        // "network_error".
                        if (showNetworkErr)
                            return super.getNetWorkError();
                        else {
                            GXCHeader gh = new GXCHeader();
                            gh.setRespCode("network_error");
                            if (null != lcb) {
                                lcb.loginFailed(gh);
                            }
                            return true;
                        }
                    }
                });
    }

    /**
     * Public way to fetch static data again without the isLogin check in afterLogin.
     */
    public void againRequest002(Activity context, JsonService mJsonService) {
        request002(context, mJsonService);
    }

    private void request002(Activity context, JsonService mJsonService) {
        CG0002Request request = new CG0002Request();
        Set<String> set = new HashSet<String>();
        // Each key is a prefix plus the stored value; on first use the keys are just "VER" and
        // "LOC".
        set.add("VER" + PrefUtility.get("STATIC_DATA_VERSION", ""));
        set.add("LOC" + PrefUtility.get("STATIC_DATA_LOCATION", ""));
        request.setKeys(set);

        mJsonService.requestCG0002(context, request, false,
                new JsonService.CallBack<CG0002Response>() {

                    @Override
                    public void oncallback(CG0002Response response) {
                        boolean needUpdate = false;
                        if (null != response.getExpand()) {
                            // String.valueOf turns a missing key into the text "null", which the
                            // next request then sends as "VERnull" or "LOCnull".
                            PrefUtility.put("STATIC_DATA_VERSION",
                                    String.valueOf(response.getExpand().get("STATIC_DATA_VERSION")));
                            PrefUtility.put("STATIC_DATA_LOCATION",
                                    String.valueOf(response.getExpand().get("STATIC_DATA_LOCATION")));
                            // Only a Boolean TRUE triggers the update; the string "true" does not.
                            needUpdate = Boolean.TRUE.equals(response.getExpand().get("UPDATE_STATIC_DATA"));
                        }
                        // The location table is rewritten only on an update. The singleton's
                        // propMap is replaced on every success.
                        if (needUpdate) {
                            LocationDBUtil dbUtil = new LocationDBUtil();
                            dbUtil.insert2Table(response.getPropMap());
                        }
                        AppUtility.getInstance().setPropMap(response.getPropMap());
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        LogUtil.e("request 0002 error");
                    }
                });
    }

    /**
     * Both requests are sent back to back, and neither waits for the other's response.
     */
    public void afterLogin(Activity context, JsonService mJsonService) {
        if (AppUtility.getInstance().isLogin()) {
            request002(context, mJsonService);
            request012(context, mJsonService);
        }
    }

    private void request012(final Activity context, JsonService mJsonService) {
        // This request is sent with a null body.
        mJsonService.requestCG0012(context, null, false,
                new JsonService.CallBack<CG0012Response>() {
                    @Override
                    public void oncallback(CG0012Response response) {
                        AppUtility.getInstance().setmAddrList(response.getAddressList());
                        AppUtility.getInstance().setHsAddrList(response.getAddressListByHs());
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        LogUtil.e("get address error");
                    }
                });
    }

    /**
     * userName and passwd are not sent to the server; they are only handed back through
     * checkSeccuss.
     */
    public void request11(final Activity context, final JsonService mJsonService,
                          final String userName, final String passwd, boolean isProgress, final UpdateCallback ucb) {
        CG0011Request request = new CG0011Request();
        request.setKey("gx_mobile_android");
        request.setVersion(Helper.getVersionName(context));
        Map<String, Object> ge = new HashMap<String, Object>();
        // The result of Helper.getZhengshu is sent under the CER expand key.
        ge.put("CER", Helper.getZhengshu(context));
        request.setExpand(ge);
        mJsonService.requestCG0011(context, request, false,
                new JsonService.CallBack<CG0011Response>() {

                    @Override
                    public void oncallback(final CG0011Response response) {

                        if (null == response) {
                            if (null != ucb) {
                                ucb.onFailed(null);
                            }
                            return;
                        }

                        Version localVersion;
                        Version serverVersion;
                        Version minVersion;
                        // If any of the three version strings fails to parse, the check counts as
                        // passed and checkSeccuss is called.
                        try {
                            localVersion = new Version(
                                    Helper.getVersionName(context));
                            minVersion = new Version(response.getRequiredVersion());
                            serverVersion = new Version(response.getVersion());
                        } catch (Exception e) {
                            if (null != ucb) {
                                ucb.checkSeccuss(userName, passwd);
                            }
                            return;
                        }
                        // The minimum is tested first, so a local version below both the minimum
                        // and the latest gets only the forced dialog.
                        if (localVersion.compareTo(minVersion) < 0) {
                            version2Low = true;
                            // The forced dialog's only button starts the download. The caller
                            // hears nothing until the download finishes or fails.
                            DialogAnotherUtil.showOkAlertDialog(context,
                                    "您的版本过低，需要升级！", response.getRemark(), "立即更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            update(context,
                                                    response.getDownload(), ucb);
                                        }
                                    });

                        } else if (localVersion.compareTo(serverVersion) < 0) {

                            // The second button, "later", continues with checkSeccuss as if no
                            // update existed.
                            DialogAnotherUtil.showCustomAlertDialogWithMessage(
                                    context, "有新版本需要升级吗？", response.getRemark(),
                                    "立即更新", "以后再说",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            update(context,
                                                    response.getDownload(), ucb);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (null != ucb) {
                                                ucb.checkSeccuss(userName, passwd);
                                            }
                                        }
                                    });
                        } else {
                            if (null != ucb) {
                                ucb.checkSeccuss(userName, passwd);
                            }
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        if (null != ucb) {
                            ucb.onFailed(header);
                        }
                        return;
                    }

                    // A network error always ends in onFailed(null); showNetworkErr is not
                    // consulted here.
                    @Override
                    protected boolean getNetWorkError() {
                        if (null != ucb) {
                            ucb.onFailed(null);
                        }
                        return true;
                    }
                });

    }

    private void update(final Activity context, String url, final UpdateCallback ucb) {
        // The download always goes to the same cache path. Any earlier file there is deleted
        // before the download starts.
        File file = new File(context.getCacheDir(), "temp/temp.apk");
        if (file.exists())
            file.delete();

        DownloadProgressDialog pd = new DownloadProgressDialog(context);
        // horizontal progress bar
        pd.setProgressStyle(1);
        pd.setTitle("新版本正在升级");
        // The dialog cannot be cancelled, so the user cannot dismiss it during the download.
        pd.setCancelable(false);

        AQuery doQuery = new AQuery(context).progress(pd);
        doQuery.download(url, file, new AjaxCallback<File>() {

            @Override
            public void callback(String url, File object, AjaxStatus status) {
                LogUtil.e("download file : callback");
                // A null file shows a toast. It calls back only in the forced case, through
                // toLowerCancle; an optional update gets no callback here.
                if (object != null) {
                    openFile(context, object);
                } else {
                    ToastUtil.show(context, "升级失败:没有找到下载文件");
                    if (version2Low) {
                        if (null != ucb) {
                            ucb.toLowerCancle(LoginValidate.this.userName, LoginValidate.this.passwd);
                        }
                    }
                }
            }

            @Override
            public void failure(int code, String message) {
                LogUtil.e("download file : failure " + code + " " + message);
                // The base failure handling runs before the toast and the callback.
                super.failure(code, message);
                ToastUtil.show(context, "升级失败:" + message);
                if (version2Low) {
                    if (null != ucb) {
                        ucb.toLowerCancle(LoginValidate.this.userName, LoginValidate.this.passwd);
                    }
                } else {
                    if (null != ucb) {
                        ucb.onFailed(null);
                    }
                }
            }

        });
    }

    /**
     * Starts the installer for the downloaded APK and then finishes the calling activity.
     */
    private void openFile(Activity context, File file) {
        CommonUtils.installApk(context, file);
        context.finish();
    }

    private void setSilentTime(final Activity context, JsonService mJsonService) {
        CG0055Request request = new CG0055Request();
        request.setRequestType(0);
        // Unlike the other follow-up requests, this one passes true for the progress flag.
        mJsonService.requestCG0055(context, request, true,
                new JsonService.CallBack<CG0055Response>() {
                    @Override
                    public void oncallback(CG0055Response response) {
                        // The times are stored as strings and then parsed as whole hours with zero
                        // minutes. For example, "22" and "8" silence pushes from 22:00 to 08:00,
                        // and a non-numeric value makes Integer.valueOf throw
                        // NumberFormatException.
                        String startTime = response.getMsgDisturbConfigVO().getStartTime();
                        String endTime = response.getMsgDisturbConfigVO().getEndTime();
                        PrefUtility.put("startTime", startTime);
                        PrefUtility.put("endTime", endTime);
                        JPushInterface.setSilenceTime(context, Integer.valueOf(startTime), 0, Integer.valueOf(endTime), 0);
                    }

                    // Errors are ignored, and the times stored earlier stay as they were.
                    @Override
                    public void onErro(GXCHeader header) {

                    }
                });
    }

    /**
     * createInstance runs before getInstance. API 21 and above use removeAllCookies with no
     * callback; older versions use removeAllCookie.
     */
    private void clearCookiesAndCache(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private void saveLoginInfo(CG0001Response info) {
        // A null response stores null as the cached login JSON.
        String content = info != null ? new JsonConverter().writeObjectToJsonString(info) : null;
        CacheUtility.setLoginInfoJson(content);
    }

    /**
     * Results of request11: checkSeccuss when the check passes or is skipped, onFailed on errors,
     * and toLowerCancle when a forced update's download fails.
     */
    public interface UpdateCallback {
        void checkSeccuss(String userName, String passwd);

        void onFailed(GXCHeader header);

        void toLowerCancle(String userName, String passwd);
    }

    /**
     * Results of login: loginsuccess and then onUpdateSeesion on success, and loginFailed on a
     * server error or a silent network error.
     */
    public interface LoginCallback {
        void loginsuccess(String userName, String passwd);

        void loginFailed(GXCHeader header);

        void onUpdateSeesion();
    }

}
