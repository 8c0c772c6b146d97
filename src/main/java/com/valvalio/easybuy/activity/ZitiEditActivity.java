/*
 * Lets the user edit the pickup contact name, phone, ID type and ID number of an address passed in
 * through the intent, then hands the edited address back to the caller. onCreate builds the views
 * and the ID-type spinner, reads the "addr" and optional "addr_params" extras, and closes at once
 * if no address came in. The save button runs save, which first validates the fields and writes
 * them into the same addr object. It then either returns that object directly or sends a CG0014
 * request and returns it from the success callback.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.IDCard;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0014Request;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0014Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The addr instance is edited in place and is the object placed in the result intent on both save
 * paths.
 */
public class ZitiEditActivity extends BaseActivity implements View.OnClickListener{
	
	private CG0012Response.Address addr;
	private boolean useCustomerAddress;
	private HashMap<String, Object> addrParams;
	
	private Button mSaveBtn;
	private Spinner spinner;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.ziti_edit);  
        setTitle("修改自提信息");
        initView();
        this.addr = (CG0012Response.Address) getIntent().getSerializableExtra("addr");
        this.addrParams = (HashMap) getIntent().getSerializableExtra("addr_params");
        // "customer_address" is optional and stays false when absent, which selects the
        // server-backed save.
        if(this.addrParams != null){
        	Object oCustomerAddr = this.addrParams.get("customer_address");
        	if(oCustomerAddr != null){
        		this.useCustomerAddress = (Boolean) oCustomerAddr;
        	}
        }
        // The finish and return keep initData from dereferencing a null address.
        if(this.addr == null){
        	ToastUtil.show(this, "无法修改自提信息");
        	finish();
        	return;
        }
        initData();
    }

	private void initData() {
		// fillText skips null values, so the layout's own text stays in those fields.
		fillText(R.id.name, addr.getZitiName());
		fillText(R.id.phone, addr.getZitiPhone());
		fillText(R.id.identity, addr.getZitiCard());
	}
	
	private void fillText(int id, String str){
		if(str != null){
			((TextView)findViewById(id)).setText(str);
		}
	}
	
	/**
	 * Returns the untrimmed text, or shows the field name plus the "cannot be null" string and
	 * returns null when the text is empty or only whitespace.
	 */
	private String isTextNull(int id, int nameId){
		String str = ((TextView)findViewById(id)).getText().toString();
		if(str == null || "".equals(str.trim())){
			ToastUtil.show(this, getString(nameId)+getString(R.string.cannot_be_null));
			return null;
		}
		return str;
	}
	
	private void initView() {
		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.id_type_spinner);
		initPsnCardType();
	}

	/**
	 * Each entry of the "PSN_CARD_TYPE" property map becomes one CardType: the key, cast to
	 * String, is the id and the value is the label. Order follows the map's iteration. A missing
	 * map gives an empty spinner, whose selected item is then null.
	 */
	private void initPsnCardType(){
		Map<Object, String> map = (Map) AppUtility.getInstance().getPropMap().get("PSN_CARD_TYPE");
		if(map == null) map = new HashMap<Object, String>();
		Set<Object> keys = map.keySet();
		List<CardType> lst = new ArrayList<CardType>();
		CardType o;
		for(Object key : keys){
			String value = map.get(key);
			o = new CardType();
			o.id = (String) key;
			o.name = value;
			lst.add(o);
		}
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lst);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
	
	private void save() {
		// Validation can stop partway: a blank phone returns false after the name has already been
		// written into addr.
		if(!fillAddr()) return;
		
		if(this.useCustomerAddress){	//国代修改收货地址
			saveGuodai();
		}else{
			saveNormal();
		}
	}
	
	/**
	 * Returns the edited address with RESULT_OK without any network request.
	 */
	private void saveGuodai(){
		Intent intent = new Intent();
		intent.putExtra("addr", addr);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Sends the pickup fields already written by fillAddr, with the pickup flag set. The result
	 * and finish happen only in the success callback.
	 */
	private void saveNormal() {
		CG0014Request request = new CG0014Request();
		request.setAid(addr.getAid());
		request.setProvinceid(addr.getProvinceid());
		request.setZitiName(addr.getZitiName());
		request.setZitiCardType(addr.getZitiCardType());
		request.setZitiCard(addr.getZitiCard());
		request.setZitiPhone(addr.getZitiPhone());
		request.setZiti(true);
		mJsonService.requestCG0014(this, request, true, new JsonService.CallBack<CG0014Response>() {
			@Override
			public void oncallback(CG0014Response response) {
				Intent intent = new Intent();
				intent.putExtra("addr", addr);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			@Override
			public void onErro(GXCHeader header) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.save_btn){
			save();
		}
	}
	
	/**
	 * Checks run in order: name, phone, card type, ID number. With no spinner selection it returns
	 * true after name and phone, leaving the stored card type and number unchanged.
	 */
	private boolean fillAddr() {
		String name = isTextNull(R.id.name, R.string.ziti_name);
		if(name == null) return false;
		addr.setZitiName(name);
		String phone = isTextNull(R.id.phone, R.string.ziti_phone);
		if(phone == null) return false;
		addr.setZitiPhone(phone);
		//身份信息
		Object o = spinner.getSelectedItem();
		if(o == null){
			ToastUtil.show(this, "请选择证件类型");
			return true;	//身证类型不是必填项
		}
		String cardType = ((CardType)o).id;
		addr.setZitiCardType(cardType);
		
		String identity = isTextNull(R.id.identity, R.string.ziti_identity);
		if(identity == null) return false;
		//身份证校验
		if(cardType.equals("01")){
			String msg = IDCard.IDCardValidate(identity);
			if(!"".equals(msg)){
				ToastUtil.show(this, msg);
				return false;
			}
		}
		addr.setZitiCard(identity);
		return true;
	}
	
	/**
	 * ArrayAdapter shows each entry through toString, so a null name displays as an empty row.
	 */
	private static class CardType{
		public String id;
		public String name;
		@Override
		public String toString() {
			return name == null ? "" : name;
		}
	}
}
