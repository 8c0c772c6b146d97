/*
 * Configures process-wide libraries when the app starts. It sets up AQuery's context, cache
 * directory and network and bitmap limits, the request URLs, the crash handler, push silence hours
 * read from preferences, pinyin conversion with a city dictionary, the X5 web core and the map
 * SDK. MultiDex is installed in attachBaseContext, which runs before onCreate. The static
 * getContext returns the context stored in AQUtility, which is set at the start of onCreate.
 */
package com.valvalio.easybuy.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.CacheUtility;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PrefUtility;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;

public class MyApplication extends Application {
    /**
     * A relative path placed under the external storage root when an SD card is present.
     */
    public static final String CATCHE_DIR_PATH = "/easybuy/cache/aquery";
    private CrashHandler mCashHandler;

    @Override
    public void onCreate() {
        // Runs first because the static getContext reads this value.
        AQUtility.setContext(this);
        configCacheDir();
        RequestURL.initUrl();
        configLimits();
        configCrashHandler();
        try {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
            // With no saved preferences, push is silent from 22:00 until 07:00. A non-numeric
            // stored value makes Integer.valueOf throw, which is caught and logged, so startup
            // continues.
            String startT = PrefUtility.get("startTime", "22");
            String endT = PrefUtility.get("endTime", "7");
            JPushInterface.setSilenceTime(getApplicationContext(), Integer.valueOf(startT), 0, Integer.valueOf(endT), 0);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        initPinyin();
        initX5();
        super.onCreate();

        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    private void configCacheDir() {
        if (CacheUtility.hasSDcard()) {
            File file = Environment.getExternalStorageDirectory();
            AQUtility.setCacheDir(new File(file, CATCHE_DIR_PATH));
        } else {
            // Without an SD card, null is passed as the cache directory.
            AQUtility.setCacheDir(null);
        }
    }

    private void configLimits() {
        // Up to 8 concurrent requests; the bitmap memory cache holds images up to 400*400 = 160000
        // pixels; decoding is capped at 2000000 pixels; the timeout is 2*60*1000 = 120000 ms (two
        // minutes); the user agent is the system HTTP agent.
        AjaxCallback.setNetworkLimit(8);
        BitmapAjaxCallback.setIconCacheLimit(200);
        BitmapAjaxCallback.setCacheLimit(200);
        BitmapAjaxCallback.setPixelLimit(400 * 400);
        BitmapAjaxCallback.setMaxPixelLimit(2000000);
        AjaxCallback.setTimeout(2 * 60 * 1000);
        AjaxCallback.setAgent(System.getProperty("http.agent"));
    }

    private void configCrashHandler() {
        mCashHandler = CrashHandler.getInstance();
        mCashHandler.init(this);
    }

    @Override
    public void onLowMemory() {
        // Drops cached bitmaps so the system can reclaim their memory.
        BitmapAjaxCallback.clearCache();
        super.onLowMemory();
    }

    public static Context getContext() {
        return AQUtility.getContext();
    }

    public void sendPreviousReportsToServer() {
        // The null check covers calls made before onCreate has created the handler.
        if (mCashHandler != null) {
            mCashHandler.sendPreviousReportsToServer();
        }
    }

    private void initPinyin() {
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load once startup code uses
        // them.
        MultiDex.install(this);
    }

    private void initX5() {

        // The X5 callbacks below only log progress and do not change app state.
        LogUtil.e("needDownload " + TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS));
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                LogUtil.e("onViewInitFinished: " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtil.e("onCoreInitFinished ");
            }
        });
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onInstallFinish(int arg0) {
                LogUtil.e("onInstallFinish: " + arg0);
            }

            @Override
            public void onDownloadProgress(int arg0) {
                LogUtil.e("onDownloadProgress: " + arg0);
            }

            @Override
            public void onDownloadFinish(int arg0) {
                LogUtil.e("onDownloadFinish: " + arg0);
            }
        });
    }

}
