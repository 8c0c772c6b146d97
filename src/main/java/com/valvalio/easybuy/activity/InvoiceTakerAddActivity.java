/*
 * Collects an invoice recipient's name, phone, four-level area and detailed address. Each level
 * has a Spinner whose index is its level. getAreas(level) requests that level through cg0025, puts
 * a "请选择" placeholder first, and selects either the prefilled code or the placeholder. Selecting a
 * real area clears all lower levels and requests the next one, so the levels load one after
 * another from province down. save() validates the input and returns a new recipient object; the
 * town is optional.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0025Request;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;
import com.valvalio.gx.mapp.model.rsp.CG0025Response.AreaItem;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.ChnlInvoiceTakerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 填写发票收票人：姓名、手机号、省 / 市 / 区县 / 乡镇（cg0025 逐级查询）和详细地址。
 * extra "taker" 为已有的收票人（可为空）；保存时以 RESULT_OK 把新的收票人放在 "taker" 里返回，
 * 由下单页随订单提交（收票人不单独保存到服务器）。
 */
public class InvoiceTakerAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Area id given to the "请选择" placeholder. getSelected treats it as "nothing chosen".
	 */
	private static final String DUMMY_ID = "dummy";

	/** 省、市、区县、乡镇，下标即 cg0025 查询的级别 */
	private Spinner[] mSpinners;
	/** 已有收票人各级的编码，只在第一次加载该级时用来选中 */
	private String[] mDefaultIds;
	private ChnlInvoiceTakerVO mTaker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_taker_add);
		setTitle("收票人信息");

		// The array order must match the levels, because the index is used as the cg0025 query
		// level.
		mSpinners = new Spinner[] { (Spinner) findViewById(R.id.province_spinner),
				(Spinner) findViewById(R.id.city_spinner), (Spinner) findViewById(R.id.county_spinner),
				(Spinner) findViewById(R.id.town_spinner) };
		for (int i = 0; i < mSpinners.length; i++) {
			mSpinners[i].setAdapter(new AreaAdapter(this, new ArrayList<AreaItem>()));
			mSpinners[i].setOnItemSelectedListener(new AreaSelectedListener(i));
		}
		findViewById(R.id.save_btn).setOnClickListener(this);

		mTaker = (ChnlInvoiceTakerVO) getIntent().getSerializableExtra("taker");
		// All entries are null for a new recipient, so each level starts on the placeholder.
		mDefaultIds = new String[4];
		if (mTaker != null) {
			((TextView) findViewById(R.id.name_edit)).setText(mTaker.getTakerName());
			((TextView) findViewById(R.id.num_edit)).setText(mTaker.getPhone());
			((TextView) findViewById(R.id.detail_edit)).setText(mTaker.getContactInfo());
			mDefaultIds[0] = mTaker.getProvinceCode();
			mDefaultIds[1] = mTaker.getCityCode();
			mDefaultIds[2] = mTaker.getCountyCode();
			mDefaultIds[3] = mTaker.getTownCode();
		}
		// Only provinces are requested here. Lower levels follow from the selection listeners.
		getAreas(0);
	}

	/**
	 * 查询第 level 级的地区，上级取各 Spinner 当前选中的项。
	 */
	private void getAreas(final int level) {
		mJsonService.requestCG0025(this, createRequest(level), new JsonService.CallBack<CG0025Response>() {
			@Override
			public void oncallback(CG0025Response response) {
				List<AreaItem> list = new ArrayList<AreaItem>();
				// 第一项为“请选择”
				AreaItem dummy = new AreaItem();
				dummy.setAreaId(DUMMY_ID);
				dummy.setAreaName("请选择");
				list.add(dummy);
				if (response.getAreas() != null) {
					list.addAll(response.getAreas());
				}
				int pos = 0;
				// Starts at 1 to skip the placeholder. If no code matches, pos stays 0 and the
				// placeholder is selected.
				for (int i = 1; i < list.size(); i++) {
					if (TextUtils.equals(mDefaultIds[level], list.get(i).getAreaId())) {
						pos = i;
						break;
					}
				}
				// Cleared after the first load, so when the user later changes a higher level this
				// level opens on the placeholder instead of the old code.
				mDefaultIds[level] = null;
				AreaAdapter adapter = (AreaAdapter) mSpinners[level].getAdapter();
				adapter.clear();
				adapter.addAll(list);
				// When this changes the selection, AreaSelectedListener for this level runs. For a
				// real area it requests the next level, which is how a prefilled recipient loads
				// level by level.
				mSpinners[level].setSelection(pos);
			}

			// A failed request leaves this level as it was after clearing.
			@Override
			public void onErro(GXCHeader error) {
			}
		});
	}

	private CG0025Request createRequest(int level) {
		CG0025Request request = new CG0025Request();
		// Provinces are requested with level "0". Lower levels use level "1" plus the ids selected
		// above them: a county request sends the province and city ids, and a town request also
		// sends the county id.
		request.setFlag("1");
		if (level == 0) {
			request.setExpand(null);
			request.setLevel("0");
		} else {
			request.setLevel("1");
			request.setProvinceId(getSelectedId(0));
			if (level >= 2) {
				request.setAreaId(getSelectedId(1));
			}
			if (level == 3) {
				request.setContrycode(getSelectedId(2));
			}
			HashMap<String, Object> expand = new HashMap<String, Object>();
			// Only lower-level requests carry an expand map, which has an empty "URL" entry.
			expand.put("URL", "");
			request.setExpand(expand);
		}
		return request;
	}

	/**
	 * 该级选中的地区，没选（“请选择”或列表为空）时为 null。
	 */
	private AreaItem getSelected(int level) {
		AreaItem item = (AreaItem) mSpinners[level].getSelectedItem();
		// Returns null for an empty Spinner (after clearing) and for the placeholder.
		if (item == null || DUMMY_ID.equals(item.getAreaId())) {
			return null;
		}
		return item;
	}

	private String getSelectedId(int level) {
		AreaItem item = getSelected(level);
		return item == null ? null : item.getAreaId();
	}

	private String getSelectedName(int level) {
		AreaItem item = getSelected(level);
		return item == null ? null : item.getAreaName();
	}

	private class AreaSelectedListener implements AdapterView.OnItemSelectedListener {
		private final int level;

		AreaSelectedListener(int level) {
			this.level = level;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// 上级变了，下级全部清空，再按新选的地区查下一级
			for (int i = level + 1; i < mSpinners.length; i++) {
				((AreaAdapter) mSpinners[i].getAdapter()).clear();
			}
			// The town level has no next level. Choosing the placeholder only clears the levels
			// below it.
			if (level + 1 < mSpinners.length && getSelected(level) != null) {
				getAreas(level + 1);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_btn) {
			save();
		}
	}

	private String getInputText(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	private boolean check() {
		if (TextUtils.isEmpty(getInputText(R.id.name_edit))) {
			ToastUtil.show(this, "收票人不能为空");
			return false;
		}
		// Only the length is checked: exactly 11 characters after trimming.
		if (getInputText(R.id.num_edit).length() != 11) {
			ToastUtil.show(this, "请输入正确手机号");
			return false;
		}
		// Province, city and county are required, checked in that order, so the first missing
		// level decides which toast appears. The town is not checked.
		if (getSelected(0) == null) {
			ToastUtil.show(this, "请选择省份");
			return false;
		}
		if (getSelected(1) == null) {
			ToastUtil.show(this, "请选择城市");
			return false;
		}
		if (getSelected(2) == null) {
			ToastUtil.show(this, "请选择区县");
			return false;
		}
		if (TextUtils.isEmpty(getInputText(R.id.detail_edit))) {
			ToastUtil.show(this, "详细地址不能为空");
			return false;
		}
		return true;
	}

	private void save() {
		if (!check()) {
			return;
		}
		ChnlInvoiceTakerVO taker = new ChnlInvoiceTakerVO();
		taker.setTakerName(getInputText(R.id.name_edit));
		taker.setPhone(getInputText(R.id.num_edit));
		taker.setContactInfo(getInputText(R.id.detail_edit));
		taker.setProvince(getSelectedName(0));
		taker.setProvinceCode(getSelectedId(0));
		taker.setCityName(getSelectedName(1));
		taker.setCityCode(getSelectedId(1));
		taker.setCountyName(getSelectedName(2));
		taker.setCountyCode(getSelectedId(2));
		// The town name and code are null when no town was chosen.
		taker.setTownName(getSelectedName(3));
		taker.setTownCode(getSelectedId(3));

		Intent intent = new Intent();
		intent.putExtra("taker", taker);
		setResult(RESULT_OK, intent);
		// Nothing is sent to the server here; the caller receives the recipient in the result.
		finish();
	}

	/**
	 * 显示地区名称的 Spinner 适配器。
	 */
	private static class AreaAdapter extends ArrayAdapter<AreaItem> {

		AreaAdapter(Context context, List<AreaItem> items) {
			// simple_spinner_item is a TextView, which the casts in getView and getDropDownView
			// depend on. Both replace the default toString text with the area name.
			super(context, android.R.layout.simple_spinner_item, items);
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setText(getItem(position).getAreaName());
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getDropDownView(position, convertView, parent);
			view.setText(getItem(position).getAreaName());
			return view;
		}
	}
}
