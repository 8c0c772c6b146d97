/*
 * Registration form for a shop applicant, with three chained spinners filled by CG0025 lookups.
 * The screen opens by requesting provinces. A province choice empties both lower spinners and
 * requests cities, and a city choice empties the district spinner and requests districts. The
 * isGetProvince and isGetCity flags, shared by createRequest025 and the lookup callback, mark
 * which level is pending. Save validates the form and sends it as a CG0021 request.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0021Request;
import com.valvalio.gx.mapp.model.req.CG0025Request;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAccount extends BaseActivity implements View.OnClickListener {
	private final static String NOTICE = "恭喜您，提交成功！\n　　您的加盟申请已提交，我们会在３个工作日内与您联系，反馈审核结果．如果到时您没有收到通知，您可以咨询客服．谢谢！";

	private Button mSaveBtn;

	private Spinner citySpinner, areaSpinner, provinceSpinner;
	/**
	 * Stage order: provinces while isGetProvince is true, else cities while isGetCity is true,
	 * else districts; isGetProvince is never set back to true.
	 */
	private boolean isGetProvince = true;
	private boolean isGetCity = true;
	/**
	 * Each lookup captures the counter's new value, and its callback fills nothing unless that
	 * value is still the latest, so a late reply to an older lookup is dropped.
	 */
	private int mRequest025Seq;

	/**
	 * A province choice nulls cityid and areaid, and a city choice nulls areaid, so fillData
	 * rejects the form until every lower level is picked again.
	 */
	private String provinceId;
	private String cityid;
	private String areaid;
	private String addr;
	private String email;
	private String name;
	private String phone;
	private String shopname;
	private String recommand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_account);
		setTitle("注册");
		initView();
		isGetCity = true;
		request025();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		citySpinner = (Spinner) findViewById(R.id.city_spinner);
		citySpinner.setPrompt("选择地市");
		initCitySpinner(new ArrayList<CG0025Response.AreaItem>());

		areaSpinner = (Spinner) findViewById(R.id.area_spinner);
		areaSpinner.setPrompt("选择区县");
		initAreaSpinner(new ArrayList<CG0025Response.AreaItem>());
		
		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		provinceSpinner.setPrompt("选择省份");
		initProvinceSpinner(new ArrayList<CG0025Response.AreaItem>());

		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		request021();
	}

	/**
	 * Returns the field's text untrimmed, or null after a toast of errorMsg plus the
	 * cannot-be-null string when the text is empty or whitespace only; below API 16 the same
	 * message is also set as the field's error.
	 */
	private String fillText(int tvID, String errorMsg) {
		String text = ((TextView) findViewById(tvID)).getText().toString();
		if (text == null || "".equals(text.trim())) {
			ToastUtil.show(this, errorMsg + getString(R.string.cannot_be_null));
			if (Build.VERSION.SDK_INT < 16)
				((TextView) findViewById(tvID)).setError(errorMsg + getString(R.string.cannot_be_null));
			return null;
		}
		return text;
	}

	/**
	 * Checks stop at the first failure, each with its own toast, in this order: all three area
	 * ids, shop name, name, phone (non-empty and passing Helper.isPhoneNumber), address, then
	 * email, which may be empty but otherwise must pass Helper.isEmail. The recommender text is
	 * not checked.
	 */
	private boolean fillData() {
		if (provinceId == null || cityid == null || areaid == null) {
			ToastUtil.show(this, "请选择地址信息");
			return false;
		}
		shopname = fillText(R.id.shop_name_edit, "渠道商名称");
		if (shopname == null) return false;
		name = fillText(R.id.name_edit, "姓名");
		if (name == null) return false;
		phone = fillText(R.id.phone_edit, "电话");
		if (phone == null) return false;
		if (!Helper.isPhoneNumber(phone)) {
			ToastUtil.show(this, "请输入正确的电话号码");
			return false;
		}

		addr = fillText(R.id.location_edit, "详细地址");
		if (addr == null) return false;

		email = ((TextView) findViewById(R.id.email_edit)).getText().toString();
		if (!"".equals(email) && !Helper.isEmail(email)) {
			ToastUtil.show(this, "请输入正确的邮箱地址");
			return false;
		}

		recommand = ((TextView) findViewById(R.id.recommand_edit)).getText().toString();

		return true;
	}

	/**
	 * 请求地市、区县、省份
	 */
	private void request025() {
		final int seq = ++mRequest025Seq;
		mJsonService.requestCG0025(this, createRequest025(), new JsonService.CallBack<CG0025Response>() {
			@Override
			public void oncallback(CG0025Response obj) {
				if (seq != mRequest025Seq) {
					return;
				}
				// The flags are read when the reply arrives, not when the request was built; they
				// still agree because each selection sets the flags before issuing the newer
				// request that the check above keeps.
				if (isGetProvince) {
					initProvinceSpinner(obj.getAreas());
				} else if (isGetCity) {
					initCitySpinner(obj.getAreas());
				} else {
					initAreaSpinner(obj.getAreas());
				}
			}

			@Override
			public void onErro(GXCHeader header) {
			}
		});
	}

	/**
	 * 生成请求对象
	 */
	private CG0025Request createRequest025() {
		CG0025Request request = new CG0025Request();
		// Flag and level are the same at every stage and only the ids differ: none for provinces,
		// the province id for cities, and the province id plus the city id, set as areaId, for
		// districts.
		request.setFlag("0");
		if (isGetProvince) {
			request.setLevel("1");
		} else if (isGetCity) {
			request.setProvinceId(provinceId);
			request.setLevel("1");
		} else {
			request.setProvinceId(provinceId);
			request.setAreaId(cityid);
			request.setLevel("1");
		}
		return request;
	}

	private void request021() {
		CG0021Request request = new CG0021Request();

		if (!fillData()) {
			return;
		}

		request.setAddr(addr);
		request.setCityid(cityid);
		request.setAreaid(areaid);
		request.setEmail(email);
		request.setName(name);
		request.setPhone(phone);
		request.setShopname(shopname);
		request.setRecommend(recommand);
		Map<String, Object> expandMap = new HashMap<String, Object>();
		// The province id is sent only through the expand map, under the key PROVINCE.
		expandMap.put("PROVINCE", provinceId);
		request.setExpand(expandMap);

		mJsonService.requestCG0021(this, request, true, new JsonService.CallBack<GXCBody>() {
			@Override
			public void oncallback(GXCBody obj) {
				DialogUtil.showOkAlertDialog(NewAccount.this, "提示", NOTICE,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming the success notice leaves the screen through the normal back
						// handling.
						NewAccount.this.onBackPressed();
					}
				});
			}

			@Override
			public void onErro(GXCHeader header) {
				// Uses a generic failure text when StringUtil.isNullString judges the server
				// message empty; the OK button only closes the dialog.
				DialogUtil.showOkAlertDialog(NewAccount.this, "提示",
						StringUtil.isNullString(header.getRespMsg()) ? "提交失败" : header.getRespMsg(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
			}
		});
	}

	public void initCitySpinner(List<CG0025Response.AreaItem> lists) {
		initSpinner(citySpinner, lists, new CitySelectedListener());
	}

	public void initAreaSpinner(List<CG0025Response.AreaItem> lists) {
		initSpinner(areaSpinner, lists, new AreaSelectedListener());
	}
	
	public void initProvinceSpinner(List<CG0025Response.AreaItem> lists) {
		initSpinner(provinceSpinner, lists, new ProvinceSelectedListener());
	}
	
	/**
	 * A null list is treated as empty. Each call installs a new MyAdapter and listener, replacing
	 * the earlier items. A spinner given a non-empty list selects its first item itself, which
	 * runs the listener and so starts the next level's lookup.
	 */
	private void initSpinner(Spinner spinner, List<CG0025Response.AreaItem> lists, android.widget.AdapterView.OnItemSelectedListener listener) {
		if (lists == null) {
			lists = new ArrayList<CG0025Response.AreaItem>();
		}
		MyAdapter adapter = new MyAdapter(this, android.R.layout.simple_spinner_item, lists);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(listener);
	}

	/**
	 * Shows each AreaItem by its area name. The closed view and the drop-down rows both go through
	 * createViewFromResource and differ only in layout: the constructor's resource, or the one
	 * kept by setDropDownViewResource.
	 */
	public class MyAdapter extends ArrayAdapter<CG0025Response.AreaItem> {

		private LayoutInflater mInflater;
		private int mResource;
		private int mDropDownResource;
		/**
		 * Never changed from 0, so the inflated layout root itself is cast to TextView.
		 */
		private int mFieldId = 0;

		public MyAdapter(Context context, int textViewResourceId, List<CG0025Response.AreaItem> objects) {
			super(context, textViewResourceId, objects);
			mResource = textViewResourceId;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent, mResource);
		}

		@Override
		public void setDropDownViewResource(int resource) {
			mDropDownResource = resource;
		}

		/**
		 * Linear scan for the first item whose area id equals areaId, logging each comparison.
		 * Returns 0 on no match or an empty adapter, the same as a match at the first item. Item
		 * area ids must be non-null.
		 */
		public int getItemPosition(String areaId) {
			for (int i = 0; i < getCount(); i++) {
				LogUtil.i(getItem(i).getAreaId() + "\t" + areaId);
				if (getItem(i).getAreaId().equals(areaId)) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent, mDropDownResource);
		}

		private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
			View view;
			TextView text;

			if (convertView == null) {
				view = mInflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}

			try {
				if (mFieldId == 0) {
					// If no custom field is assigned, assume the whole resource
					// is a TextView
					text = (TextView) view;
				} else {
					// Otherwise, find the TextView field within the layout
					text = (TextView) view.findViewById(mFieldId);
				}
			} catch (ClassCastException e) {
				Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
				throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
			}

			CG0025Response.AreaItem item = getItem(position);
			if (item instanceof CharSequence) {
				text.setText((CharSequence) item);
			} else {
				text.setText(item.getAreaName());
			}

			return view;
		}
	}

	/**
	 * A city choice records its id, clears the district id and spinner, and switches the stage to
	 * districts before requesting them.
	 */
	class CitySelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			cityid = ((CG0025Response.AreaItem) parent.getItemAtPosition(position)).getAreaId();
			areaid = null;
			isGetCity = false;
			initAreaSpinner(new ArrayList<CG0025Response.AreaItem>());
			request025();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class AreaSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			areaid = ((CG0025Response.AreaItem) parent.getItemAtPosition(position)).getAreaId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * A province choice moves the stage to cities, empties both lower spinners and their ids, then
	 * requests that province's cities.
	 */
	class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			provinceId = ((CG0025Response.AreaItem) parent.getItemAtPosition(position)).getAreaId();
			cityid = null;
			areaid = null;
			isGetProvince = false;
			isGetCity = true;

			initCitySpinner(new ArrayList<CG0025Response.AreaItem>());
			initAreaSpinner(new ArrayList<CG0025Response.AreaItem>());
			request025();
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
