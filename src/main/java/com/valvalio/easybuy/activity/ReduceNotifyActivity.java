/*
 * Lets the user subscribe to a price-drop alert for one SKU. onCreate reads the goods id, SKU id
 * and current price from the intent and shows the price. It then asks the server for the user's
 * profile, so the contact phone can be shown masked and used for SMS delivery. On confirm, check
 * validates the wanted price and, if the SMS switch is on, the phone. request0097 then sends the
 * subscription with the price in cents and a send type picked by the switch, and closes the screen
 * on success.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PhoneUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.MySwitch;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.req.CG0097Request;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.valvalio.gx.mapp.model.rsp.CG0097Response;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class ReduceNotifyActivity extends BaseActivity {

    @BindView(R.id.current_price)
    TextView currentPriceView;//当前价格

    @BindView(R.id.notify_price)
    TextView notifyPriceView;//通知价格

    @BindView(R.id.sms_switch)
    MySwitch mySwitch;

    @BindView(R.id.phone)
    TextView phoneView;

    @BindView(R.id.confirm)
    View confirmView;

    private String skuId, gdsId, phone;
    /**
     * Price in hundredths of the currency unit, since it is formatted with formatToMoney100 and
     * compared against input shifted two places right.
     */
    private long currentPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduce_notify);
        setTitle("降价通知");
        init();
    }

    private void init() {
        Intent i = getIntent();

        gdsId = i.getStringExtra("gdsId");
        skuId = i.getStringExtra("skuId");
        // When the extra is missing the price is 0, so any non-negative wanted price fails the
        // "lower than current" check.
        currentPrice = i.getLongExtra("price", 0);
        currentPriceView.setText(MoneyUtils.formatToMoney100(currentPrice));


        // With SMS on, confirm stays disabled until a phone number has been loaded. Turning SMS
        // off always re-enables it because no phone is needed.
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    phoneView.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(phone)){
                        confirmView.setEnabled(false);
                    }else{
                        confirmView.setEnabled(true);
                    }
                }else{
                    phoneView.setVisibility(View.GONE);
                    confirmView.setEnabled(true);
                }
            }
        });

        //调用获取个人信息接口，获取联系电话
        request029(false);
    }

    @OnClick(R.id.confirm)
    void onClick(View view){

        switch (view.getId()){
            case R.id.confirm:{
                submit();
                break;
            }
        }
    }

    private void submit() {
        if (!check()) {
            return;
        }
        request0097();
    }
    /**
     * The price is checked first, so a bad price is reported even when the phone is also missing.
     */
    private boolean check() {

        if (!checkPrice()) return false;

        if(mySwitch.isChecked()){

            if(TextUtils.isEmpty(phone)){
                ToastUtil.show(this, "手机号不能为空");
                return false;
            }
            // Only the length is checked: a loaded number must be exactly 11 characters.
            if(phone.length()!=11){
                ToastUtil.show(this, "手机号不正确");
                return false;
            }
        }

        return true;
    }

    private boolean checkPrice() {
        String s = notifyPriceView.getText().toString();

        if(!MoneyUtils.isValidMoneyString(s)){
            ToastUtil.show(ReduceNotifyActivity.this, "您输入的价格格式不正确");
            return false;
        }

        // Converts the typed amount to cents, e.g. "99.9" becomes 9990. It must be strictly below
        // currentPrice, so entering the current price is rejected.
        long wantPrice = new BigDecimal(s).movePointRight(2).longValue();
        if(wantPrice >= currentPrice){
            ToastUtil.show(ReduceNotifyActivity.this, "您输入的价格应低于当前价格");
            return false;
        }

        return true;
    }

    /**
     * Takes the "联系电话" value from the first row of the profile data. A null response or an empty
     * list leaves phone null, which shows the hint text instead.
     */
    private void updatePhone(CG0029Response response){
        String phone = null;
        if(response != null && response.getDataList() != null && response.getDataList().size() > 0){
            // The raw cast assumes each row is a LinkedHashMap of strings; any other row type
            // throws ClassCastException.
            LinkedHashMap<String, String> map =(LinkedHashMap) response.getDataList().get(0);
            phone = map.get("联系电话");
        }
        updatePhone(phone);
    }
    private void updatePhone(String phone){
        this.phone = phone;
        // The red colour and smaller size set in the else branch stay on the view even if a later
        // call supplies a phone.
        if(!TextUtils.isEmpty(phone)){
            phoneView.setText(PhoneUtils.maskPhone(phone));
        }else{
            //联系电话为空时显示提示语
            phoneView.setText("您个人信息中的联系电话为空，请先完善个人信息");
            phoneView.setTextColor(getResources().getColor(R.color.red));
            phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_textsize));
        }
    }

    private void request029(boolean progress){
        CG0029Request request = createRequest029();
        mJsonService.requestCG0029(this, request, progress, new JsonService.CallBack<CG0029Response>() {
            @Override
            public void oncallback(CG0029Response body) {
                updatePhone(body);
            }

            @Override
            public boolean getNetWorkError() {
                return true;
            }

            // Errors are ignored, so phone stays null and the phone view keeps its layout text.
            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }

    /**
     * Asks for the first page of 10 "USERINFO" rows; only the first row is used by updatePhone.
     */
    private CG0029Request createRequest029(){
        CG0029Request request = new CG0029Request();
        request.setDataType("USERINFO");
        request.setPage(1);
        request.setSize(10);
        return request;
    }

    private void request0097(){
        // The price is parsed again from the trimmed text. checkPrice has already accepted the
        // string by this point.
        BigDecimal sellPrice = new BigDecimal(notifyPriceView.getText().toString().trim());
        long wantPrice = sellPrice.movePointRight(2).longValue();

        CG0097Request request = new CG0097Request();
        // Long.parseLong throws NumberFormatException for null or non-numeric ids; the submission
        // is then dropped with only a stack trace.
        try {
            request.setSkuId(Long.parseLong(skuId));
            request.setGdsId(Long.parseLong(gdsId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        request.setWantPrice(wantPrice);


        String sendType;
        // "02" is sent together with the phone when the SMS switch is on, and "01" otherwise with
        // no phone set.
        if(mySwitch.isChecked()){
            request.setRePhoneNum(phone);
            sendType ="02";
        }else{
            sendType ="01";
        }

        request.setSendType(sendType);

        // On success a toast is shown and the screen is closed via onBackPressed. Server errors
        // are ignored.
        mJsonService.requestCG0097(this, request, true, new JsonService.CallBack<CG0097Response>() {
            @Override
            public void oncallback(CG0097Response body) {
                ToastUtil.show(ReduceNotifyActivity.this, "订阅成功");
                onBackPressed();
            }

            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }
}
