/*
 * Confirms or cancels a login started by scanning a code. The scan URL and its parsed query
 * parameters arrive as intent extras. Confirm sends the parameter "k" as the token in a CG0080
 * request. Success shows a toast and closes the screen. Failure shows the server error, falling
 * back to "登录失败". Cancel simply closes the screen.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0080Request;

import java.util.HashMap;

/**
 * 扫码登录，如果登录不成功，会提示失败原因
 */
public class ScanLoginActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    /**
     * Filled from the "urlParam" serializable extra; the unchecked cast assumes a HashMap of
     * strings.
     */
    private HashMap<String, String> paramMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_login);
        setTitle("扫码登录");

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        Intent i = getIntent();

        url = i.getStringExtra("url");
        paramMap = (HashMap<String, String>) i.getSerializableExtra("urlParam");
    }

    private void request0080() {
        CG0080Request request0080 = new CG0080Request();
        // The token is the value stored under key "k"; if absent it is sent as null.
        request0080.setToken(paramMap.get("k"));
        // A fresh JsonService is built for this call with the activity as its context.
        JsonService js = new JsonService(this);
        js.requestCG0080(this, request0080, true, new JsonService.CallBack<GXCBody>() {
            @Override
            public void oncallback(GXCBody body) {
                ToastUtil.show(ScanLoginActivity.this, "扫码登录成功");
                onBackPressed();
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showError(ScanLoginActivity.this, header, "登录失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:{
                request0080();
                break;
            }
            case R.id.cancel:{
                onBackPressed();
                break;
            }
        }
    }
}
