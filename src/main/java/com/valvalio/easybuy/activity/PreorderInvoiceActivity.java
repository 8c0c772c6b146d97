/*
 * Lets the user pick the invoice type for an order's shops and fill in an invoice recipient, a
 * common invoice and a tax invoice, then hands them all back to the caller. onCreate reads the
 * recipient, both invoices and the shop list from the launching Intent. It then builds a recipient
 * header, a two-row invoice list (InvocieAdapter) and a shop list (ShopAdapter). Tapping the
 * header or an invoice row starts an edit screen for a result; onActivityResult stores the
 * returned object in the matching field and redraws. The save button runs check() and, if it
 * passes, returns the same extras keys with RESULT_OK and closes the screen.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.PreorderActivity.ShopInfo;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.InvoiceUtils;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.rsp.CG0043Response;
import com.valvalio.gx.mapp.model.rsp.OrderAdditionInfo;

import java.util.ArrayList;
import java.util.List;

public class PreorderInvoiceActivity extends BaseActivity implements
                                                         android.view.View.OnClickListener {

	/**
	 * Request codes for the three edit screens; onActivityResult uses them to decide which field
	 * the returned object replaces.
	 */
	private static final int GETTAKER = 12;
	private static final int GETINVOICE_COMMON = 13;
	private static final int GETINVOICE_TAX = 14;
	/**
	 * Always shows exactly two rows: row 0 is the common invoice and row 1 is the tax invoice.
	 */
	private InvocieAdapter mAdapter;
	private CustomerListView mListView;
	private View mTakerView;
	/**
	 * One listener is shared by both invoice rows; it reads the row position from the clicked
	 * view's tag.
	 */
	private InvoiceClickListener mInvoiceListener;
	private List<OrderAdditionInfo> addrs;
	/**
	 * The current recipient stays null until the caller supplies one or the recipient screen
	 * returns one, and check() refuses to save while it is null.
	 */
	CG0043Response.ChnlInvoiceTakerVO mInvoiceTaker;
	CG0043Response.ChnlCommonInvoiceVO mChnlCommonInvoiceVO;
	CG0043Response.ChnlInvoiceTaxVO mChnlInvoiceTaxVO;
	private boolean isView;
	/**
	 * Shops passed in by the caller, each with an invoiceType (0 none, 1 common, 2 tax, per
	 * ShopAdapter's mapping) that check() inspects and save() returns.
	 */
	ArrayList<ShopInfo> mShopList;
	private View mShopsView;
	private CustomerListView mShopListView;
	private ShopAdapter mShopAdapter;
	private Button mSaveBtn;
	/**
	 * Original text colors of the header's first line, captured in initView before fillTakerData
	 * can turn that line red, so they can be restored once a recipient exists.
	 */
	ColorStateList mThemeColors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preorder_invoice_rec);
		setTitle("开具发票");
		Intent data = getIntent();
		isView = data.getBooleanExtra("isView", false);
		mInvoiceTaker = (CG0043Response.ChnlInvoiceTakerVO) data.getSerializableExtra("taker");
		mChnlCommonInvoiceVO = (CG0043Response.ChnlCommonInvoiceVO) data
				.getSerializableExtra("invoice_common");
		mChnlInvoiceTaxVO = (CG0043Response.ChnlInvoiceTaxVO) data.getSerializableExtra("invoice_tax");
		mShopList = (ArrayList<ShopInfo>) data.getSerializableExtra("shops");
		// Order matters here: initView looks up the views and creates the listener that the
		// adapters and the header filling rely on.
		initView();
		fillInvoiceData();
		fillTakerData();
	}

	private void initView() {
		mTakerView = findViewById(R.id.invoice_taker_layout);
		// Passes the current recipient, possibly null, so the recipient screen can prefill; its
		// result comes back under GETTAKER.
		mTakerView.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putSerializable("taker", mInvoiceTaker);
				launchForResult(InvoiceTakerAddActivity.class, GETTAKER, data);
			}
		});
		mThemeColors = ((TextView) mTakerView.findViewById(R.id.line1)).getTextColors();
		mListView = (CustomerListView) findViewById(R.id.list);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.devide_e5); // 设置列之间的分隔线样式

		mShopsView = findViewById(R.id.invoice_shops_layout);
		TextView shopTitle = (TextView) mShopsView.findViewById(R.id.title);
		shopTitle.setText("选择发票类型");
		mShopListView = (CustomerListView) mShopsView.findViewById(R.id.shop_list);
		mShopListView.setHasLine(true);
		mShopListView.setSeparateLayout(R.layout.devide_e5); // 设置列之间的分隔线样式

		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);

		// Must exist before fillInvoiceData runs, because InvocieAdapter.getView attaches it to
		// every row it draws.
		mInvoiceListener = new InvoiceClickListener();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_btn) {
			save();
		}
	}

	/**
	 * Validates in this order and stops at the first failure with an alert. The recipient must be
	 * present. If any shop wants type 1, a common invoice must exist. If any shop wants type 2, a
	 * tax invoice must exist with a non-empty title, taxpayer number, phone, bank name, account
	 * and contact info. For example, shops with types 0 and 2 and no tax invoice fail at the tax
	 * step, even though no common invoice is set.
	 */
	private boolean check() {
		if (mInvoiceTaker == null) {
			DialogAnotherUtil.showOkAlertDialog(this, "请添加收票人信息", null);
			return false;
		}
		boolean hasInvoice = false;
		for (ShopInfo shop : mShopList) {
			if (shop.invoiceType == 1) {
				hasInvoice = true;
				break;
			}
		}
		if (hasInvoice && mChnlCommonInvoiceVO == null) {
			DialogAnotherUtil.showOkAlertDialog(this, "请添加普通发票", null);
			return false;
		}
		// Reset so the second scan only reports shops that ask for a tax invoice.
		hasInvoice = false;
		for (ShopInfo shop : mShopList) {
			if (shop.invoiceType == 2) {
				hasInvoice = true;
				break;
			}
		}
		if (hasInvoice) {
			if (mChnlInvoiceTaxVO == null) {
				DialogAnotherUtil.showOkAlertDialog(this, "请添加增值税发票", null);
				return false;
			} else if (TextUtils.isEmpty(mChnlInvoiceTaxVO.getInvoiceTitle())
					|| TextUtils.isEmpty(mChnlInvoiceTaxVO.getTaxpayerNo())
					|| TextUtils.isEmpty(mChnlInvoiceTaxVO.getPhone())
					|| TextUtils.isEmpty(mChnlInvoiceTaxVO.getBankName())
					|| TextUtils.isEmpty(mChnlInvoiceTaxVO.getAcctInfo())
					|| TextUtils.isEmpty(mChnlInvoiceTaxVO.getContactInfo())) {
				DialogAnotherUtil.showOkAlertDialog(this, "增值税发票信息不全，请修改。", null);
				return false;
			}
		}
		return true;
	}

	private void save() {
		if (!check()) {
			return;
		}
		// The extras use the same keys onCreate reads, so the caller can pass them straight back
		// on the next launch; null invoices are put as they are.
		Intent result = new Intent();
		result.putExtra("taker", mInvoiceTaker);
		result.putExtra("invoice_common", mChnlCommonInvoiceVO);
		result.putExtra("invoice_tax", mChnlInvoiceTaxVO);
		result.putExtra("shops", mShopList);
		// The result must be set before the screen closes; onBackPressed here only delegates to
		// the base class.
		setResult(RESULT_OK, result);
		onBackPressed();
	}

	/**
	 * Builds fresh adapters for both lists on each call; removeAllViews first drops rows left by
	 * an earlier fill.
	 */
	private void fillInvoiceData() {
		if (addrs == null) {
			addrs = new ArrayList<OrderAdditionInfo>();
		}
		mListView.removeAllViews();
		mAdapter = new InvocieAdapter();
		mListView.setAdapter(mAdapter);
		mListView.invalidate();
		mShopAdapter = new ShopAdapter();
		mShopListView.setAdapter(mShopAdapter);
	}

	private void fillTakerData() {
		TextView title = (TextView) mTakerView.findViewById(R.id.title);
		title.setText("收票人信息");
		if (mInvoiceTaker != null) {
			TextView line1 = (TextView) mTakerView.findViewById(R.id.line1);
			line1.setTextColor(mThemeColors);
			line1.setGravity(Gravity.LEFT);
			line1.setText(mInvoiceTaker.getTakerName() + "  " + mInvoiceTaker.getPhone());

			TextView line2 = (TextView) mTakerView.findViewById(R.id.line2);
			line2.setVisibility(View.VISIBLE);
			String city = new StringBuffer().append(mInvoiceTaker.getProvince()).append(
					mInvoiceTaker.getCityName())
					.append(mInvoiceTaker.getCountyName())
					.append(StringUtil.getStringNoNull(mInvoiceTaker.getTownName()))
					.append(mInvoiceTaker.getContactInfo()).toString();
			line2.setText(city);
		} else {
			TextView line1 = (TextView) mTakerView.findViewById(R.id.line1);
			line1.setText("点击填写收票人信息");
			line1.setTextColor(Color.RED);
			line1.setGravity(Gravity.CENTER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed edit leaves every field unchanged.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == GETTAKER) {
			mInvoiceTaker = (CG0043Response.ChnlInvoiceTakerVO) data.getSerializableExtra("taker");
			fillTakerData();
		} else if (requestCode == GETINVOICE_COMMON) {
			// Edit screens return the invoice under "invoice", not under the "invoice_common" or
			// "invoice_tax" keys this screen exchanges with its own caller.
			mChnlCommonInvoiceVO = (CG0043Response.ChnlCommonInvoiceVO) data
					.getSerializableExtra("invoice");
			// Only the invoice list is redrawn, since neither the header nor the shop list shows
			// invoice data.
			mAdapter.notifyDataSetChanged();
		} else if (requestCode == GETINVOICE_TAX) {
			mChnlInvoiceTaxVO = (CG0043Response.ChnlInvoiceTaxVO) data.getSerializableExtra("invoice");
			mAdapter.notifyDataSetChanged();
		}
	}

	private class InvoiceClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle data = new Bundle();
			// The position was stored as the tag in InvocieAdapter.getView. Row 1 opens the tax
			// editor with type 2; any other row opens the common editor with type 1. Each editor
			// is prefilled with the current object or null.
			int position = (Integer) v.getTag();
			int requestCode = 0;
			if (position == 1) {
				requestCode = GETINVOICE_TAX;
				data.putSerializable("invoice",
						(CG0043Response.ChnlInvoiceTaxVO) mAdapter.getItem(position));
				data.putInt("type", 2);
			} else {
				requestCode = GETINVOICE_COMMON;
				data.putSerializable("invoice",
						(CG0043Response.ChnlCommonInvoiceVO) mAdapter.getItem(position));
				data.putInt("type", 1);
			}
			launchForResult(InvoiceAddActivity.class, requestCode, data);
		}

	}

	private class InvocieAdapter extends BaseAdapter {
		public InvocieAdapter() {
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			// Positions 0 and 1 map to the two invoice fields; any other position, including 2,
			// yields null.
			switch (position) {
			case 0:
				return mChnlCommonInvoiceVO;
			case 1:
				return mChnlInvoiceTaxVO;
			case 2:
				break;
			default:
				break;
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String line1 = null;
			String line2 = null;
			String line3 = null;
			int line1Gravity = Gravity.LEFT;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(PreorderInvoiceActivity.this, R.layout.preorder_invoice_rec_item,
						null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.firstLine = (TextView) convertView.findViewById(R.id.line1);
				holder.secondLine = (TextView) convertView.findViewById(R.id.line2);
				holder.thirdLine = (TextView) convertView.findViewById(R.id.line3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listener and tag are set on every bind, not just on inflation, because a recycled
			// view may now stand for the other position.
			View content = convertView.findViewById(R.id.content);
			content.setOnClickListener(mInvoiceListener);
			content.setTag(position);
			convertView.setBackgroundResource(R.drawable.gray_white_seclector);
			if (position == 0) {
				holder.title.setText("普通发票");
				CG0043Response.ChnlCommonInvoiceVO invoice = (CG0043Response.ChnlCommonInvoiceVO) getItem(position);
				if (invoice != null) {
					line1 = InvoiceUtils.getInvoiceTypeName(invoice.getInvoiceType());
					// For example, title "X" with invoice type "1" and taxpayer number "123" gives
					// "X  123"; any other type gives "X  " without the number.
					line2 = StringUtil.getStringNoNull(invoice.getInvoiceTitle())
							+ "  "
							+ (TextUtils.equals("1", invoice.getInvoiceType()) ? StringUtil
									.getStringNoNull(invoice.getTaxpayerNo()) : "");
				} else {
					line1 = "点击添加发票信息";
					line1Gravity = Gravity.CENTER;
				}
			} else if (position == 1) {
				holder.title.setText("增值税发票");
				CG0043Response.ChnlInvoiceTaxVO invoice = (CG0043Response.ChnlInvoiceTaxVO) getItem(position);
				if (invoice != null) {
					String line1_1 = StringUtil.getStringNoNull(invoice.getInvoiceTitle());
					String line1_2 = StringUtil.getStringNoNull(invoice.getTaxpayerNo());
					String line2_1 = StringUtil.getStringNoNull(invoice.getContactInfo());
					String line2_2 = StringUtil.getStringNoNull(invoice.getPhone());
					String line3_1 = StringUtil.getStringNoNull(invoice.getBankName());
					String line3_2 = StringUtil.getStringNoNull(invoice.getAcctInfo());
					line1 = line1_1 + "  " + line1_2;
					line2 = line2_1 + "  " + line2_2;
					line3 = line3_1 + "  " + line3_2;
				} else {
					line1 = "点击添加发票信息";
					line1Gravity = Gravity.CENTER;
				}
			}
			holder.firstLine.setText(line1);
			holder.firstLine.setTextColor(Color.RED);
			holder.firstLine.setGravity(line1Gravity);

			if (line2 != null) {
				holder.secondLine.setText(line2);
				holder.secondLine.setVisibility(View.VISIBLE);
			} else
				holder.secondLine.setVisibility(View.GONE);

			if (line3 != null) {
				holder.thirdLine.setText(line3);
				holder.thirdLine.setVisibility(View.VISIBLE);
			} else
				holder.thirdLine.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView firstLine;
			TextView secondLine;
			TextView thirdLine;
		}

	}

	/**
	 * Shows at most one row, however many shops there are, and that row's radio group sets the
	 * invoice type of every shop at once.
	 */
	private class ShopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null or empty list yields zero rows, so getItem and getView are never reached for
			// it.
			return mShopList == null || mShopList.size() <= 0 ? 0 : 1;
		}

		@Override
		public ShopInfo getItem(int position) {
			return mShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.invoice_type_shop, parent, false);
			}
			// Only position 0 is ever requested, so the row reflects the first shop's type.
			ShopInfo info = getItem(position);
			TextView shopName = (TextView) convertView.findViewById(R.id.shop_name);
			// The name is set but hidden, since the single row stands for all shops.
			shopName.setVisibility(View.GONE);
			shopName.setText(info.name);
			RadioGroup rg = (RadioGroup) convertView.findViewById(R.id.type);
			// The initial button is checked before this call's listener is attached, so drawing
			// the row does not write shop types through it.
			rg.check(getIdFromType(info.invoiceType));
			rg.setTag(position);
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int type = getTypeFromId(checkedId);
					// Writes the chosen type into every shop, keeping them equal for check().
					for (ShopInfo shop : mShopList) {
						shop.invoiceType = type;
					}
				}
			});
			return convertView;
		}

		/**
		 * Maps radio ids to types: common gives 1, tax gives 2, and no_invoice or any other id
		 * gives 0. getIdFromType is the inverse and sends any unknown type to no_invoice.
		 */
		private int getTypeFromId(int id) {
			switch (id) {
			case R.id.common:
				return 1;
			case R.id.tax:
				return 2;
			case R.id.no_invoice:
			default:
				return 0;
			}
		}

		private int getIdFromType(int type) {
			switch (type) {
			case 1:
				return R.id.common;
			case 2:
				return R.id.tax;
			case 0:
			default:
				return R.id.no_invoice;
			}
		}
	}

	/**
	 * Only delegates; save() relies on it to close the screen after the result is set.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
