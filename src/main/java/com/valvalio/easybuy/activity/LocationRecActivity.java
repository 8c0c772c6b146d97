/*
 * Shows the user's delivery addresses in a list and either hands the tapped one back to the caller
 * or opens it in LocationAddActivity for editing. onCreate reads optional flags from the intent's
 * "addr_params" map, then request012 fetches both address lists, caches them in AppUtility, picks
 * which of them to show, and fillData rebuilds the adapter and chooses addr_return. When the
 * editor comes back with RESULT_OK, the list is rebuilt from the lists cached in AppUtility, with
 * no new request.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.CustomerListView.OnContentViewClickListener;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货人地址
 *
 */
public class LocationRecActivity extends BaseActivity implements
		OnContentViewClickListener, OnClickListener {
	private static final int REQUESTCODE = 11;
	private CustomerListView mListView;
	private LocationAdapter mAdapter;
	private int clickPosition;
	private List<Address> addrs;
	private Button mAddBtn;
	/**
	 * When true, tapping a row opens the editor instead of returning the address to the caller.
	 */
	private boolean isView;
	private String addressId;
	private HashMap<String, Object> addrParams;
	private Address addr_return;
	/**
	 * Aid of the address last opened through goNext; fillData gives it the highest priority when
	 * choosing addr_return.
	 */
	private String editId;
	private boolean useCustomerAddress; // 是否使用用户地址
	private boolean haveJd;
	/**
	 * A value of 1 limits the list to the plain address list; any other value, including the
	 * default 0, merges both lists.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_rec);
		setTitle("收货地址");
		isView = getIntent().getBooleanExtra("isView", false);
		addressId = getIntent().getStringExtra("id");
		addrParams = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("addr_params");
		// Every key is optional: a missing key leaves the field at false or 0, and a value of
		// another type makes the cast throw ClassCastException.
		if (addrParams != null) {
			Object obj = addrParams.get("customer_address");
			if (obj != null) {
				useCustomerAddress = (Boolean) obj;
			}
			Object mObj = addrParams.get("have_jd");
			if (mObj != null) {
				haveJd = (Boolean) mObj;
			}
			Object mFrom = addrParams.get("from");
			if (mFrom != null) {
				from = (Integer) mFrom;
			}
		}
		mListView = (CustomerListView) findViewById(R.id.location_list);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.devide_e5);
		mListView.setOnContentViewClickLinstener(this);
		mAddBtn = (Button) findViewById(R.id.add_btn);
		mAddBtn.setOnClickListener(this);

		// With only the HS list shown, adding a new address is not offered.
		if (useCustomerAddress) {
			mAddBtn.setVisibility(View.GONE);
		}

		request012();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			launchForResult(LocationAddActivity.class, REQUESTCODE, null);
		}
	}

	private void request012() {
		mJsonService
				.requestCG0012(
						LocationRecActivity.this,
						null,
						true,
						new com.valvalio.easybuy.json.JsonService.CallBack<CG0012Response>() {
							@Override
							public void oncallback(CG0012Response rsp) {
								// useCustomerAddress wins over from: true shows only the HS list,
								// otherwise from == 1 shows only the plain list, and any other
								// value shows both merged with the plain list first.
								if (useCustomerAddress) {
									addrs = rsp.getAddressListByHs();
								} else {
									if (from == 1) {
										addrs = rsp.getAddressList();
									} else {
										getAllAddress(rsp.getAddressList(), rsp.getAddressListByHs());
									}
								}

								// Both lists are cached whichever one is shown, so
								// onActivityResult can rebuild any of the three views without a
								// request.
								AppUtility.getInstance().setmAddrList(rsp.getAddressList());
								AppUtility.getInstance().setHsAddrList(rsp.getAddressListByHs());

								fillData();
							}

							@Override
							public void onErro(GXCHeader header) {

							}
						});
	}

	private void fillData() {
		// A missing list becomes empty so the adapter's getCount and getItem never see null.
		if (addrs == null) {
			addrs = new ArrayList<Address>();
		}
		mListView.removeAllViews();
		mAdapter = new LocationAdapter();
		mListView.setAdapter(mAdapter);
		mListView.invalidate();

		// Later checks override earlier ones: first row, then the default, then addressId, then
		// editId. Example: rows A, B (default), C with addressId = C gives C; if the user then
		// edited A, editId makes it A.
		if (addrs.size() > 0) {
			addr_return = addrs.get(0);
			for (Address item : addrs) {
				if ("1".equals(item.getIsDefault())) {
					addr_return = item;
					break;
				}
			}

			if (addressId != null) {
				for (Address item : addrs) {
					if (addressId.equals(item.getAid())) {
						addr_return = item;
						break;
					}
				}
			}

			if (editId != null) {
				for (Address item : addrs) {
					if (editId.equals(item.getAid())) {
						addr_return = item;
						break;
					}
				}
			}
		}

	}

	private void goBack(Address address) {
		addr_return = address;
		setResult(addr_return);
		onBackPressed();
	}

	private void setResult(Address addr) {
		Intent it = new Intent();
		it.putExtra("addr", addr);
		// The whole current list goes back with the chosen address, so the caller gets any edits
		// made here.
		it.putExtra("addrs", (ArrayList<Address>) addrs);
		setResult(RESULT_OK, it);
	}

	private class LocationAdapter extends BaseAdapter {

		public LocationAdapter() {
		}

		@Override
		public int getCount() {
			return addrs.size();
		}

		@Override
		public Address getItem(int position) {
			return addrs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(LocationRecActivity.this, R.layout.location_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				holder.defaultText = (TextView) convertView.findViewById(R.id.item_default);
				holder.img_layout = (LinearLayout) convertView.findViewById(R.id.the_next_img_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(R.drawable.gray_white_seclector);
			Address item = getItem(position);
			String sub_title = "";
			// Addresses with shop group "01" get an extra tag after the address text.
			if (TextUtils.equals("01", item.getShopGroup())) {
				sub_title = "【国代地址】";
			}
			holder.title.setText(item.getName() + "    " + item.getPhone());
			holder.subTitle.setText(StringUtil.getStringNoNull(item.getProvinceName())
							+ StringUtil.getStringNoNull(item.getCityName())
							+ StringUtil.getStringNoNull(item.getAreaName())
							+ StringUtil.getStringNoNull(item.getTownname())
							+ StringUtil.getStringNoNull(item.getAddress())
							+ sub_title);
			if ("1".equals(item.getIsDefault())) {
				holder.defaultText.setText("默认");
			} else {
				holder.defaultText.setText("");
			}
			// The arrow area always opens the editor, even when isView is false; position is the
			// one captured in this bind, not a recycled row's.
			holder.img_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickPosition = position;
					goNext();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView subTitle;
			TextView defaultText;
			LinearLayout img_layout;
		}
	}

	private void goNext() {
		// Relies on clickPosition being set just before the call; storing editId keeps this
		// address selected after the editor returns.
		Address address = mAdapter.getItem(clickPosition);
		editId = address.getAid();
		Bundle args = new Bundle();
		args.putSerializable("addr", address);
		args.putInt("position", clickPosition);
		args.putSerializable("addr_params", addrParams);
		launchForResult(LocationAddActivity.class, REQUESTCODE, args);
	}

	/**
	 * CustomerList item CallBack
	 */
	@Override
	public void onClickListener(View view, int position) {
		clickPosition = position;
		// Row taps either return the address or open the editor, depending on isView.
		if (!isView) {
			goBack(addrs.get(clickPosition));
		} else {
			goNext();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor leaves the list unchanged.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			if (useCustomerAddress) {
				addrs = AppUtility.getInstance().getHsAddrList();
			} else {
				if (from == 1) {
					addrs = AppUtility.getInstance().getmAddrList();
				} else {
					getAllAddress(AppUtility.getInstance().getmAddrList(),AppUtility.getInstance().getHsAddrList());
				}
			}
			fillData();
		}
	}


	/**
	 * 获取所有地址
	 */
	private void getAllAddress(List<Address> mAddrList, List<Address> hsAddrList) {
		// Builds a fresh list instead of returning one, so addrs never aliases the cached lists; a
		// null list is skipped, and if both are null the result is empty.
		addrs = new ArrayList<Address>();
		if (mAddrList != null) {
			addrs.addAll(mAddrList);
		}
		if (hsAddrList != null) {
			addrs.addAll(hsAddrList);
		}
	}
}
