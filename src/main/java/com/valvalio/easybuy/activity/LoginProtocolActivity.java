/*
 * Shows the service agreement page that LoginActivity opens when a user must accept updated terms,
 * and reports the choice back through the TAGNAME extra. On creation it asks the server (CG00140,
 * type "init") for a page id and a document URL. Tapping the bracketed title downloads that Word
 * document into the external-storage temp folder and opens it in FileDisplayActivity, reusing a
 * cached copy when one exists. Agreeing sends a second CG00140 request of type "agree" with the
 * page id and returns tag 1 once the server answers, while back and the left button return tag 0
 * at once. Both outcomes use RESULT_OK, so the tag alone carries the decision.
 */
package com.valvalio.easybuy.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.DownloadProgressDialog;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG00140Request;
import com.valvalio.gx.mapp.model.rsp.CG00140Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 沃易购协议页
 */
public class LoginProtocolActivity extends BaseActivity implements View.OnClickListener,TbsReaderView.ReaderCallback {
    /**
     * Result extra key read by LoginActivity: 0 means declined, 1 means accepted.
     */
    public static String TAGNAME = "tag_type";
    TextView contextText;
    Context mContext;
    /**
     * Both stay empty until the "init" response arrives; the consent button and the title link
     * refuse to act while they are empty.
     */
    String pageId = "";
    String vfsUrl = "";

    String savePath = Environment.getExternalStorageDirectory().getPath();
    private TbsReaderView mTbsReaderView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_protocol);

        // A reader view is created with this activity as its callback and stretched to fill the
        // root layout; the documents themselves are opened in FileDisplayActivity.
        mTbsReaderView = new TbsReaderView(this, this);
        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        rl_root.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setTitle("沃易购服务协议");
        mContext = this;
        initView();
        // Loads the page id and document URL without user action so they are ready before either
        // control is used.
        request00140(false,"init");
    }

    public void initView() {
        contextText = (TextView) findViewById(R.id.protocol_text);
        contextText.setText(getClickableSpan());
        contextText.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.consent).setOnClickListener(this);
        findViewById(R.id.left_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consent:
                request00140(false,"agree");
                break;
            case R.id.left_button:
                Intent intent = new Intent();
                intent.putExtra(TAGNAME,0);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onCallBackAction(Integer action, Object obj1, Object obj2) {

    }

    /**
     * The "init" call sends no page id; every other type needs the id from an earlier response and
     * shows a wait message instead of sending while it is still empty. Each response overwrites
     * vfsUrl and pageId, and only an "agree" response closes the page with tag 1. onErro does
     * nothing, so on an error the page stays open with no result set.
     */
    private void request00140(boolean requestflag, String type) {
        CG00140Request request = new CG00140Request();
        if(!"init".equals(type)){
            if(TextUtils.isEmpty(pageId)){
                ToastUtil.show(this,"正在获取数据......请稍后再试");
                return;
            } else{request.setPageId(pageId);}
        }
        request.setRequestType(type);
        mJsonService.requestCG00140(this, request, requestflag, new JsonService.CallBack<CG00140Response>() {
            @Override
            protected boolean getNetWorkError() {
                return super.getNetWorkError();
            }

            @Override
            public void onErro(GXCHeader gxcHeader) {
            }

            @Override
            public void oncallback(CG00140Response cg00140Response) {
                vfsUrl = cg00140Response.getVfsUrl();
                pageId = cg00140Response.getPageId();
                if("agree".equals(type)) {
                    Intent intent = new Intent();
                    intent.putExtra(TAGNAME,1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Back on key down returns tag 0 with RESULT_OK, the same as the left button, so LoginActivity
     * logs out rather than ignoring the result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction()==KeyEvent.ACTION_DOWN){
            Intent intent = new Intent();
            intent.putExtra(TAGNAME,0);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Looks for a cached .doc first, then a cached .docx, both named after the page id, and
     * downloads to the .docx name only when neither exists.
     */
    private void updateDocx(final String vfsUrl, final String pageId) {
        if (new File(Environment.getExternalStorageDirectory(), "temp/" + pageId + ".doc").exists()) {
            updateDoc(vfsUrl, pageId);
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "temp/" + pageId + ".docx");
        if(file.exists()) {
            getWordFileIntent(file);
            return;
        }
        //显示处理框
        DownloadProgressDialog dialog = new DownloadProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在下载......");
        dialog.setCancelable(false);

        AQuery aQuery = new AQuery(mContext);
        aQuery.progress(dialog).download(vfsUrl, file, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File obtainFile, AjaxStatus status) {
                Boolean isDocx = true;
                // 只看第一个 Content-disposition 头判断是否为 .doc 文件
                for (int i = 0; i < status.getHeaders().size(); i++) {
                    if ("Content-disposition".equalsIgnoreCase(status.getHeaders().get(i).getName())) {
                        if (status.getHeaders().get(i).getValue().contains(".docx")) {
                            isDocx = true;
                        } else if (status.getHeaders().get(i).getValue().contains(".doc")) {
                            isDocx = false;
                        }
                        break;
                    }
                }
                if (obtainFile != null) {
                    if (isDocx) {
                        getWordFileIntent(obtainFile);
                    } else {
                        // A .doc download is renamed so the cache lookup finds it next time; if
                        // renaming fails the file is deleted, and updateDoc, finding no .doc file,
                        // downloads it again straight to the .doc name.
                        if (!obtainFile.renameTo(new File(Environment.getExternalStorageDirectory(), "temp/" + pageId + ".doc"))) {
                            obtainFile.delete();
                        }
                        updateDoc(url, pageId);
                    }
                } else {
                    ToastUtil.show(mContext, "下载失败:没有找到下载文件");
                }
            }

            @Override
            public void failure(int code, String msg) {
                super.failure(code, msg);
                ToastUtil.show(mContext, "下载:" + msg);
            }

        });
    }

    /**
     * Opens the cached .doc if present, otherwise downloads to that name behind a non-cancelable
     * progress dialog and opens the result.
     */
    private void updateDoc(final String vfsUrl, final String pageId) {
        File file = new File(Environment.getExternalStorageDirectory(), "temp/" + pageId + ".doc");
        if(file.exists()) {
            getWordFileIntent(file);
            return;
        }
        //显示处理框
        DownloadProgressDialog dialog = new DownloadProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在下载......");
        dialog.setCancelable(false);

        AQuery aQuery = new AQuery(mContext);
        aQuery.progress(dialog).download(vfsUrl, file, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File obtainFile, AjaxStatus status) {
                if (obtainFile != null) {
                    getWordFileIntent(obtainFile);
                } else {
                    ToastUtil.show(mContext, "下载失败:没有找到下载文件");
                }
            }

            @Override
            public void failure(int code, String msg) {
                super.failure(code, msg);
                ToastUtil.show(mContext, "下载:" + msg);
            }
        });
    }

    public void getWordFileIntent(File file) {
        // The viewer gets a plain filesystem path taken from the file Uri, not the Uri itself.
        String fileUrl = Uri.fromFile(file).getPath();
        FileDisplayActivity.show(this, fileUrl);
    }



    private SpannableString getClickableSpan() {
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString("请详细阅读《沃易购服务协议》,并接受相关协议条款");
        //设置点击事件
       View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                if (TextUtils.isEmpty(vfsUrl) || TextUtils.isEmpty(pageId)) {
                    ToastUtil.show(mContext, "正在获取数据......请稍后再试");
                    return;
                }
                updateDocx(vfsUrl, pageId);

            }
        };

        // Indices 5 to 14 (end exclusive) cover the bracketed agreement title, from the opening 《
        // to the closing 》, so only that part is clickable; changing the text means moving these
        // bounds.
        sp.setSpan(new Clickable(listener),5, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * ClickableSpan's onClick(View) has the same signature as View.OnClickListener's, so one
     * method serves both and simply forwards to the wrapped listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

    }





}
