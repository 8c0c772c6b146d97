/*
 * Screen that shows a scanned barcode passed in the "barcode" extra and, when submit is pressed,
 * sends it in a CG0056 request. On success it shows a confirmation dialog and goes back when the
 * dialog is closed.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0056Request;
import com.valvalio.gx.mapp.model.rsp.CG0056Response;

public class StockInActivity extends BaseActivity {

    private String barcode;
    @BindView(R.id.submit)
    Button mBtn;
    @BindView(R.id.text)
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_in);
        setTitle("出入库扫码");
        barcode = getIntent().getStringExtra("barcode");
        // The @BindView fields must already be bound by this point, otherwise text is still null
        // here.
        text.setText(barcode);
    }

    @OnClick(R.id.submit)
    void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // An empty or missing barcode sends nothing and gives no feedback.
            if (!TextUtils.isEmpty(barcode)) {
                request0056();
            }
        }
    }

    private void request0056() {
        CG0056Request req = new CG0056Request();
        req.setBarCode(barcode);
        // true shows the service's progress dialog while the request runs.
        mJsonService.requestCG0056(this, req, true, new JsonService.CallBack<CG0056Response>() {

            @Override
            public void oncallback(CG0056Response response) {
                DialogAnotherUtil.showOkAlertDialog(StockInActivity.this, "扫码成功!",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The screen only closes after the success dialog is acknowledged; on
                        // error it stays open with no message.
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }

}
