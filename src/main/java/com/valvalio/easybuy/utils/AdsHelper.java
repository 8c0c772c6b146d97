/*
 * Keeps a local database of ad pictures and their downloaded files in step with the ad list the
 * server sends. checkAds compares the new list with the stored rows position by position. On any
 * difference it deletes the rows and their files, writes fresh rows and starts downloads;
 * otherwise it only retries rows whose download flag is not yet 1. Each finished download writes
 * its file path back through updateDb and sets that flag. checkDownloaded gives the rows to
 * callers only once every row carries the flag. Files are kept in the "ads" folder under the app's
 * private files directory.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.valvalio.easybuy.database.AdItem;
import com.valvalio.easybuy.database.AdsDBProvider;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdsHelper {

    private static String ADS_DIR = "ads";

    private Context context;
    private AQuery aq;

    public AdsHelper(Context context) {
        // The application context is stored for the database provider and the files directory.
        this.context = context.getApplicationContext();
        aq = new AQuery(context);
    }

    public void checkAds(List<Item> picUrls) {
        // Read before the empty check so that deleteOldAds can still remove the picture files
        // these rows point to.
        List<AdItem> cachedAds = AdsDBProvider.getInstance(context).getAds();
        // An empty list from the server clears every stored ad and its file, leaving nothing to
        // show.
        if (CommonUtils.isEmpty(picUrls)) {
            deleteOldAds(cachedAds);
            return;
        }
        //数据库中的广告条数和从网络获取的相同时，逐条对比内容
        boolean isDiffrent = CommonUtils.isEmpty(cachedAds) || picUrls.size() != cachedAds.size();
        if (!isDiffrent) {
            for (int i = 0; i < picUrls.size(); i++) {
                Item newItem = picUrls.get(i);
                AdItem oldItem = cachedAds.get(i);
                // Item.getName holds the picture URL, matching how addAll2DB fills picUrl.
                if (!TextUtils.equals(newItem.getName(), oldItem.picUrl)) {
                    isDiffrent = true;
                    break;
                }
            }
        }
        if (isDiffrent) {
            deleteOldAds(cachedAds);
            addAll2DB(picUrls);
            checkAndDownload(picUrls);
            // Writes 0 under "ads_time" whenever the ad set changes; CalendarUtil.isPrefSameToday
            // treats 0 as not today.
            PrefUtility.put("ads_time", 0l);
        } else {
            //程序关闭后下载不全或下载失败时补全下载
            checkAndDownloadCurrent(cachedAds);
        }
    }


    /**
     * 删除所有旧广告
     * @param adsInDB 数据库中的所有广告条目
     */
    private void deleteOldAds(List<AdItem> adsInDB) {
        // Both steps use the list read at the start of checkAds, because after deleteDb the rows
        // and their paths are gone.
        deleteDb();
        deleteAdPictures(adsInDB);
    }

    private void deleteDb() {
        AdsDBProvider.getInstance(context).deleteAll();
    }

    private void deleteAdPictures(List<AdItem> adItems) {
        for (AdItem adItem : adItems) {
            String bg = adItem.picPath;
            if (!TextUtils.isEmpty(bg)) {
                File file = new File(bg);
                // The result of delete is ignored, so a file that is already missing causes no
                // error.
                file.delete();
            }
        }
    }

    /**
     * New rows carry only picUrl and clickUrl; picPath and the download flag are filled in later
     * by updateDb.
     */
    private void addAll2DB(List<Item> picUrls) {
        List<AdItem> adItems = new ArrayList<>();
        for (Item picUrl : picUrls) {
            AdItem adItem = new AdItem();
            adItem.picUrl = picUrl.getName();
            adItem.clickUrl = picUrl.getValue();
            adItems.add(adItem);
        }
        AdsDBProvider.getInstance(context).addAll(adItems);
    }

    private void checkAndDownload(List<Item> picUrls) {
        for (Item picUrl : picUrls) {
            String name = picUrl.getName();
            // The local file name is guessed from the URL, so two URLs that yield the same name
            // share one file in the ads folder.
            String fileName = URLUtil.guessFileName(name, null, null);
            // A file left on disk from an earlier run is not fetched again; its path is written
            // straight to the row and the row is marked downloaded.
            if (!isDownloaded(fileName)) {
                download(picUrl.getName(), fileName);
            } else {
                File adsFile = new File(context.getFilesDir(), ADS_DIR + "/" + fileName);
                updateDb(name, adsFile.getAbsolutePath());
            }
        }
    }

    /**
     * 检查当前库中的数据的图片下载情况。解决程序关闭后图片下载不全的情况
     */
    private void checkAndDownloadCurrent(List<AdItem> adItems) {
        for (AdItem adItem : adItems) {
            // Any flag other than 1 covers both downloads that never finished and downloads that
            // failed; the file name is recomputed from the URL by the one-argument overload.
            if (adItem.donwload != 1) {
                download(adItem.picUrl);
            }
        }
    }

    /**
     * Checks only that the file exists, not its size or contents.
     */
    private boolean isDownloaded(String fileName) {
        boolean isDownLoaded = false;
        File file = context.getFilesDir();
        File adsFile = new File(file, ADS_DIR + "/" + fileName);
        if (adsFile.exists()) {
            isDownLoaded = true;
        }
        return isDownLoaded;
    }

    private void download(String url) {
        download(url, URLUtil.guessFileName(url, null, null));
    }

    private void download(final String url, String fileName) {
        File adsFile = new File(context.getFilesDir(), ADS_DIR);
        if (!adsFile.exists()) {
            adsFile.mkdir();
        }
        File file = new File(adsFile, fileName);
        // AQuery downloads asynchronously; the callback gets back the same URL, which updateDb
        // uses to find the row whose picUrl matches.
        aq.download(url, file, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File object, AjaxStatus status) {
                // A null file means the download failed; the row keeps a flag other than 1, so the
                // next checkAds with an unchanged list tries it again.
                if (object != null) {
                    try {
                        String filePath = object.getCanonicalPath();
                        updateDb(url, filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("download failed : url --> " + url);
                    LogUtil.e("download failed : status: " + status);
                }
            }

        });
    }

    private void updateDb(String url, String filePath) {
        // 1 is the flag value that checkAndDownloadCurrent and checkDownloaded test for.
        AdsDBProvider.getInstance(context).update(url, filePath, 1);
    }

    /**
     * Returns either the full list with every row downloaded, or null when the table is empty or
     * any picture is still missing, never a partial list.
     */
    public List<AdItem> checkDownloaded() {
        List<AdItem> adItems = AdsDBProvider.getInstance(context).getAds();
        boolean isDownloaded = !CommonUtils.isEmpty(adItems);
        if (isDownloaded) {
            for (AdItem adItem : adItems) {
                if (adItem.donwload != 1) {
                    isDownloaded = false;
                    break;
                }
            }
        }
        return isDownloaded ? adItems : null;
    }
}
