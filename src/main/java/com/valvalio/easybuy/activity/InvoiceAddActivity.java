/*
 * Lets the user fill in and save one invoice record, either the common kind (type 1) or the tax
 * kind (any other type), chosen by the "type" extra. onCreate reads the type and any serialized
 * record. initView then shows the matching form and builds the two-item spinner, and initData
 * copies the record's fields into the form. The save button validates the visible form, builds a
 * CG0048Request from its fields and sends it. On success the returned record is handed back as the
 * activity result once the user confirms a dialog. The layout, validation, request and result
 * steps all branch on mType, so it must be set before initView runs.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0048Request;
import com.valvalio.gx.mapp.model.rsp.CG0043Response;
import com.valvalio.gx.mapp.model.rsp.CG0048Response;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAddActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private View mCommonLayout;
	/**
	 * -1 when the intent has no "type" extra, which closes the screen; 1 selects the common form
	 * and any other value the tax form. It is also sent as the request's invoice type.
	 */
	private int mType;

	/**
	 * onCreate sets at most one of these two, by type; null leaves the form empty and makes the
	 * request carry a null invoice id.
	 */
	CG0043Response.ChnlCommonInvoiceVO mChnlCommonInvoiceVO;
	CG0043Response.ChnlInvoiceTaxVO mChnlInvoiceTaxVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invoice_detail);
		Intent intent = getIntent();
		mType = intent.getIntExtra("type", -1);
		if (mType == -1) {
			finish();
			// Returning here keeps initView and initData from running after finish.
			return;
		}
		if (mType == 1) {
			setTitle("普通发票");
			mChnlCommonInvoiceVO = (CG0043Response.ChnlCommonInvoiceVO) intent.getSerializableExtra("invoice");
		} else {
			setTitle("增值税发票");
			mChnlInvoiceTaxVO = (CG0043Response.ChnlInvoiceTaxVO) intent.getSerializableExtra("invoice");
		}
		// initView must run first: it assigns typeSpinner, which initData dereferences.
		initView();
		initData();
	}

	private void initData() {
		if (mChnlCommonInvoiceVO != null) {
			int selection = 0;
			// Type "0" selects position 0 (the "0" item); any other value, null included, selects
			// position 1.
			if (!"0".equals(mChnlCommonInvoiceVO.getInvoiceType())) {
				selection = 1;
			}
			typeSpinner.setSelection(selection);
			fillText(R.id.common_title, mChnlCommonInvoiceVO.getInvoiceTitle());
			fillText(R.id.common_payerno, mChnlCommonInvoiceVO.getTaxpayerNo());
		}

		if (mChnlInvoiceTaxVO != null) {
			fillText(R.id.tax_title, mChnlInvoiceTaxVO.getInvoiceTitle());
			fillText(R.id.tax_payerno, mChnlInvoiceTaxVO.getTaxpayerNo());
			fillText(R.id.tax_phone, mChnlInvoiceTaxVO.getPhone());
			fillText(R.id.tax_bank, mChnlInvoiceTaxVO.getBankName());
			fillText(R.id.tax_accinfo, mChnlInvoiceTaxVO.getAcctInfo());
			fillText(R.id.tax_contactinfo,
					mChnlInvoiceTaxVO.getContactInfo());
		}
	}

	/**
	 * A null value leaves the view's current text alone, while an empty string clears it; save
	 * relies on the latter to wipe the payer number.
	 */
	private void fillText(int id, String text) {
		if (text != null) {
			TextView v = (TextView) findViewById(id);
			v.setText(text);
		}
	}

	private View mTaxLayout;
	private Button mSaveBtn;
	private Spinner typeSpinner = null;

	private void initView() {
		mCommonLayout = findViewById(R.id.common_layout);
		mTaxLayout = findViewById(R.id.tax_layout);
		typeSpinner = (Spinner) findViewById(R.id.type_spinner);
		mSaveBtn = (Button) findViewById(R.id.save_btn);

		initTypeSpinner();
		mSaveBtn.setOnClickListener(this);

		refreshLayout();
	}

	private void refreshLayout() {
		if (mType == 1) {
			mCommonLayout.setVisibility(View.VISIBLE);
			mTaxLayout.setVisibility(View.GONE);
			refreshCommon();
		} else {
			mCommonLayout.setVisibility(View.GONE);
			mTaxLayout.setVisibility(View.VISIBLE);
		}
	}

	private void refreshTax() {
		View no_invoice = mTaxLayout.findViewById(R.id.no_invoice_tax);
		View tax_table = mTaxLayout.findViewById(R.id.tax_table);
		// Only a record with status "21" shows the table; a null record or any other status shows
		// the no-invoice view.
		if (mChnlInvoiceTaxVO != null
				&& "21".equals(mChnlInvoiceTaxVO.getStatus())) {
			tax_table.setVisibility(View.VISIBLE);
			no_invoice.setVisibility(View.GONE);
		} else {
			tax_table.setVisibility(View.GONE);
			no_invoice.setVisibility(View.VISIBLE);
		}
	}

	private void refreshCommon() {
	}

	/**
	 * Called from the spinner's selection listener; the payer-number row is visible only for the
	 * item whose id is "1".
	 */
	private void refreshCommonPayNo() {
		TypeItem selectTItem = (TypeItem) typeSpinner.getSelectedItem();
		View viewById = findViewById(R.id.common_payerno_row);
		if (selectTItem.id == "1") {
			viewById.setVisibility(View.VISIBLE);
		} else {
			viewById.setVisibility(View.GONE);
		}
	}

	private String getText(View parent, int id) {
		return ((TextView) (parent.findViewById(id))).getText().toString();
	}

	/**
	 * The title is always required, and the payer number only when the "1" item is selected. The
	 * check stops at the first empty field, so at most one toast appears.
	 */
	private boolean checkCommon() {
		if (!checkText(mCommonLayout, R.id.common_title, "请填写发票抬头")) {
			return false;
		}
		TypeItem item = (TypeItem) typeSpinner.getSelectedItem();

		if (TextUtils.equals(item.id, "1") && !checkText(mCommonLayout, R.id.common_payerno, "请填写纳税人识别号")) {
			return false;
		}
		return true;
	}

	/**
	 * All six tax fields are required, checked in this order; the first empty one shows its
	 * message and ends the check.
	 */
	private boolean checkTax() {
		if (!checkText(mTaxLayout, R.id.tax_title, "请填写单位名称")) {
			return false;
		}

		if (!checkText(mTaxLayout, R.id.tax_payerno, "请填写纳税人识别号")) {
			return false;
		}

		if (!checkText(mTaxLayout, R.id.tax_contactinfo, "请填写注册地址")) {
			return false;
		}

		if (!checkText(mTaxLayout, R.id.tax_phone, "请填写注册电话")) {
			return false;
		}

		if (!checkText(mTaxLayout, R.id.tax_bank, "请填写开户银行")) {
			return false;
		}
		if (!checkText(mTaxLayout, R.id.tax_accinfo, "请填写银行账户")) {
			return false;
		}
		return true;
	}

	/**
	 * TextUtils.isEmpty treats only null or zero-length text as empty, so whitespace-only input
	 * passes.
	 */
	private boolean checkText(View parent, int id, String mess) {
		TextView edit = (TextView) parent.findViewById(id);
		if (TextUtils.isEmpty(edit.getText())) {
			ToastUtil.show(this, mess);
			return false;
		} else {
			return true;
		}
	}

	private boolean check() {
		if (mType == 1) {
			return checkCommon();
		}
		return checkTax();
	}

	private void save() {
		if (mType == 1) {
			// For the "0" item, the payer field is cleared before validation so that a number
			// typed earlier is not sent in the request.
			TypeItem selectItem = (TypeItem) typeSpinner.getSelectedItem();
			if (TextUtils.equals(selectItem.id, "0")) {
				fillText(R.id.common_payerno, "");
			}
		}

		if (!check()) {
			return;
		}
		request0048();
	}

	private CG0048Request getCommonRequest() {
		TypeItem selectItem = (TypeItem) typeSpinner.getSelectedItem();
		CG0048Request request = new CG0048Request();
		String canid = null;
		try {
			// With no record held, this call throws; the empty catch swallows it and the id stays
			// null.
			canid = Long.toString(mChnlCommonInvoiceVO.getCommId());
		} catch (Exception e) {
		}
		request.setInvoiceType(Integer.toString(mType));
		request.setInvoiceId(canid);
		request.setCommonInvoiceType(selectItem.id);
		request.setInvoiceTitle(getText(mCommonLayout, R.id.common_title));
		request.setTaxpayerNo(getText(mCommonLayout, R.id.common_payerno));
		return request;
	}

	/**
	 * Mirrors getCommonRequest for the tax form; the invoice id comes from the record's taxId, or
	 * is null when there is no record.
	 */
	private CG0048Request getTaxRequest() {
		CG0048Request request = new CG0048Request();
		String taxId = null;
		try {
			taxId = Long.toString(mChnlInvoiceTaxVO.getTaxId());
		} catch (Exception e) {
		}
		request.setInvoiceType(Integer.toString(mType));
		request.setInvoiceId(taxId);
		request.setInvoiceTitle(getText(mTaxLayout, R.id.tax_title));
		request.setTaxpayerNo(getText(mTaxLayout, R.id.tax_payerno));
		request.setContactInfo(getText(mTaxLayout, R.id.tax_contactinfo));
		request.setPhone(getText(mTaxLayout, R.id.tax_phone));
		request.setBankName(getText(mTaxLayout, R.id.tax_bank));
		request.setAcctInfo(getText(mTaxLayout, R.id.tax_accinfo));
		return request;
	}

	private void request0048() {
		CG0048Request request = null;
		if (mType == 1) {
			request = getCommonRequest();
		} else {
			request = getTaxRequest();
		}

		mJsonService.requestCG0048(this, request, true, new JsonService.CallBack<CG0048Response>() {

			@Override
			public void oncallback(CG0048Response response) {
				if (mType == 1) {
					// The server's copy replaces the held record, so the caller receives the
					// response's data rather than the raw form values.
					mChnlCommonInvoiceVO = response.getCommonInvoice();
				} else {
					mChnlInvoiceTaxVO = response.getChnlInvoiceTaxVO();
				}
				updateData();
			}

			@Override
			public void onErro(GXCHeader header) {
				HandlerErroUtil.showError(InvoiceAddActivity.this, header, "保存发票失败");
			}
		});
	}

	/**
	 * The result reuses the "type" and "invoice" keys that onCreate reads, and it is only set once
	 * the user presses OK.
	 */
	private void updateData() {
		DialogAnotherUtil.showOkAlertDialog(this, "发票已保存", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent();
				intent.putExtra("type", mType);
				if (mType == 1) {
					intent.putExtra("invoice", mChnlCommonInvoiceVO);
				} else {
					intent.putExtra("invoice", mChnlInvoiceTaxVO);
				}
				setResult(RESULT_OK, intent);
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.save_btn) {
			save();
		}
	}

	/**
	 * toString returns name because ArrayAdapter displays each item's toString in the spinner
	 * rows.
	 */
	private class TypeItem {
		public String id;
		public String name;

		public TypeItem(String id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	private void initTypeSpinner() {
		List<TypeItem> spnnerInvoice = new ArrayList<TypeItem>();
		spnnerInvoice.add(new TypeItem("0", "个人"));
		spnnerInvoice.add(new TypeItem("1", "公司"));

		// initSpinner installs whatever listener it is given, here null, so the real listener must
		// be set after it; reversing the order would clear it.
		initSpinner(typeSpinner, spnnerInvoice, null);
		// Position 1 (id "1") is the default; initData changes it for an existing record of type
		// "0".
		typeSpinner.setSelection(1);

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				refreshCommonPayNo();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void initSpinner(Spinner spinner, List<TypeItem> list, AdapterView.OnItemSelectedListener listener) {
		ArrayAdapter adapter = new ArrayAdapter<TypeItem>(this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(listener);
	}
}
