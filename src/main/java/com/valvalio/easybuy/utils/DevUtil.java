/*
 * Shows a developer settings dialog where a server option is picked from a spinner and a URL is
 * edited. Confirming saves both values to preferences. It then clears the saved user, password,
 * local databases, push tags and downloaded H5 files, and kills the process so that the next start
 * reads the new values. The dialog is built once and kept in devDialog. logout runs the same
 * cleanup without deleting the databases or ending the process, then logs in again through
 * loginGuest and reloads MainActivity on success.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.database.RecentsDBProvider;
import com.valvalio.easybuy.h5.bridge.UpdateH5Utilts;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.gx.mapp.model.GXCHeader;

import java.io.File;
import java.util.HashSet;

public class DevUtil {
    /**
     * Used for inflating views, deleting databases and push tags, and cast to MainActivity in
     * loginGuest, so that cast needs a MainActivity here.
     */
    private Activity context;

    /**
     * Built on the first setDevOptions call and reused, so later calls show the same views with
     * whatever was typed before, not freshly read preferences.
     */
    private Dialog devDialog;

    public DevUtil(Activity context) {
        this.context = context;
    }

    public void setDevOptions() {
        if (null == devDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.dlg_dev_setting, null);
            final Spinner spinner = (Spinner) layout.findViewById(R.id.url_selector);
            initSpinner(spinner);
            final EditText input = (EditText) layout.findViewById(R.id.dev_url);
            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            // Preloads the saved URL, falling back to RequestURL.URL_DEV when none is stored.
            input.setText(PrefUtility.get("dev_url", RequestURL.URL_DEV));
            builder.setView(layout)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefUtility.put("dev_url", input.getText().toString());
                            // Stores the label text of the selected entry, which initSpinner later
                            // matches back to a position.
                            PrefUtility.put("url_option", ((String) spinner.getSelectedItem()).toString());
                            // quit ends the process, so the values just saved only take effect on
                            // the next start.
                            quit();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            devDialog = builder.create();
            // Not cancelable, so only the two buttons close the dialog.
            devDialog.setCancelable(false);
        }
        devDialog.show();
    }

    private void initSpinner(Spinner spinner) {
        CharSequence[] texts = context.getResources().getTextArray(R.array.dev_urls);
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, texts);
        spinner.setAdapter(adapter);

        int index;
        // "WOEGO" is used when no option was saved yet.
        String str = PrefUtility.get("url_option", "WOEGO");
        // 查找已保存选项的位置
        for (index = 0; index < texts.length && !TextUtils.equals(str, texts[index]); index++) {
        }
        // The loop stops at the first label equal to the saved text, e.g. saved "B" in [A, B, C]
        // gives 1; with no match index equals texts.length.
        spinner.setSelection(index);
    }

    private void quit() {
        // Clears the in-memory user and persists the result, so the next start finds no saved
        // login.
        AppUtility.setInstance(null);
        ObjectSaveUtil.saveObj(context, AppUtility.getInstance());
        PrefUtility.put("password", "");
        // 清除缓存
        context.deleteDatabase("h5cache.db");
        context.deleteDatabase("recents.db");

        // 清除推送标签
        HashSet<String> tags = new HashSet<String>();
        // An empty tag set with sequence 1 replaces the device's push tags.
        JPushInterface.setTags(context, 1, tags);
        RecentsDBProvider.getInstance(context).clear();
        deleteFile(new File(UpdateH5Utilts.getH5Path()));

        // 彻底退出

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 删除文件
     */
    private void deleteFile(File file) {
        // Recursive: a directory's children are deleted first because File.delete only removes
        // empty directories.
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            // Reached for both files and emptied directories; for a plain file this second delete
            // call's result is ignored.
            file.delete();
        } else {
            Log.e("info", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Same cleanup as quit except the two databases stay and the process keeps running, followed
     * by a guest login.
     */
    private void logout() {
        AppUtility.setInstance(null);

        ObjectSaveUtil.saveObj(context, AppUtility.getInstance());
        PrefUtility.put("password", "");

        // 清除推送标签
        HashSet<String> tags = new HashSet<String>();
        JPushInterface.setTags(context, 1, tags);
        RecentsDBProvider.getInstance(context).clear();
        deleteFile(new File(UpdateH5Utilts.getH5Path()));

        loginGuest();
    }

    private void loginGuest() {

        // Reuses the stored username and logs in with an empty password.
        String username = PrefUtility.get("username", "");
        JsonService jsonService = new JsonService(context);

        LoginValidate lv = new LoginValidate();
        lv.login(context, jsonService, username, "", true, false, true, new LoginValidate.LoginCallback() {

            @Override
            public void loginsuccess(String userName, String password) {
                ((MainActivity) context).reload();
            }

            @Override
            // 登录失败
            public void loginFailed(GXCHeader header) {

            }

            @Override
            public void onUpdateSeesion() {

            }
        });

    }

}
