/*
 * Shows the list returned by a CG0044 request and lets the user pick an entry. onCreate reads the
 * "isView" and "id" extras, wires the list and the add button, and starts the load; each completed
 * load rebuilds the adapter over addrs. A row tap either returns that entry to the caller (isView
 * false) or opens InvoiceAddActivity with it (isView true), while a row's the_next_img_layout view
 * opens it in both cases. A RESULT_OK from the add screen triggers a reload, and leaving with back
 * reports whether the entry with the given id is missing from the current list.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.InvoiceUtils;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0044Request;
import com.valvalio.gx.mapp.model.rsp.CG0044Response;
import com.valvalio.gx.mapp.model.rsp.OrderAdditionInfo;

import java.util.ArrayList;
import java.util.List;

public class InvoiceRecActivity extends BaseActivity implements CustomerListView.OnContentViewClickListener,
		View.OnClickListener {

	private CustomerListView mListView;
	private List<OrderAdditionInfo> addrs;
	private InvocieAdapter mAdapter;
	private Button mAddBtn;
	/**
	 * Both launches of the add screen use this code, so a save from either one reloads the list.
	 */
	private final static int REQUESTCODE = 11;
	// 记录选中项的位置
	private int clickPosition;
	private boolean isView;
	private String invoiceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_rec);
		setTitle("发票");
		// Defaults to false, meaning a row tap returns the entry instead of opening it.
		isView = getIntent().getBooleanExtra("isView", false);
		invoiceId = getIntent().getStringExtra("id");
		mListView = (CustomerListView) findViewById(R.id.list);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.devide_e5);
		mListView.setOnContentViewClickLinstener(this);

		mAddBtn = (Button) findViewById(R.id.add_btn);
		mAddBtn.setOnClickListener(this);

		request044();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_btn) {
			launchForResult(InvoiceAddActivity.class, REQUESTCODE, null);
		}
	}

	private void request044() {
		CG0044Request request = new CG0044Request();
		request.setRequestType("01");
		mJsonService.requestCG0044(this, request, true, new JsonService.CallBack<CG0044Response>() {

			@Override
			public void oncallback(CG0044Response response) {
				List<OrderAdditionInfo> list = response.getAddressList();
				addrs = list;
				fillData();
			}

			@Override
			public void onErro(GXCHeader header) {
				// A failed load closes the screen rather than showing an empty list.
				InvoiceRecActivity.this.finish();
			}
		});
	}

	private void fillData() {
		if (addrs == null) {
			// A null list becomes an empty one so that the adapter's getCount and the loop in
			// onBackPressed can iterate it.
			addrs = new ArrayList<OrderAdditionInfo>();
		}
		// Each load replaces the adapter instead of notifying the old one, and clears the views
		// already in the list first.
		mListView.removeAllViews();
		mAdapter = new InvocieAdapter();
		mListView.setAdapter(mAdapter);
		mListView.invalidate();
	}

	private void goBack() {
		// clickPosition is set by onClickListener just before this call and indexes addrs
		// directly.
		OrderAdditionInfo addressResponse = addrs.get(clickPosition);
		Intent intent = new Intent();
		intent.putExtra("addr", addressResponse);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void goNext() {
		Bundle bundle = new Bundle();
		OrderAdditionInfo addressResponse = mAdapter.getItem(clickPosition);
		bundle.putSerializable("addr", addressResponse);
		// The selected entry travels under "addr" in the launch bundle.
		launchForResult(InvoiceAddActivity.class, REQUESTCODE, bundle);
	}

	@Override
	public void onClickListener(View view, int position) {
		clickPosition = position;
		if (!isView) {
			goBack();
		} else {
			goNext();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE) {
			if (resultCode == RESULT_OK) {
				request044();
			}
		}
	}

	private class InvocieAdapter extends BaseAdapter {
		private int checked = -1;

		public InvocieAdapter() {
		}

		public int getCount() {
			return addrs.size();
		}

		public OrderAdditionInfo getItem(int pos) {
			return addrs.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		public int getChecked() {
			return checked;
		}

		/**
		 * Reuses the ViewHolder stored in the view's tag. The first line shows the name followed
		 * by the type name, the second line shows the org code in orange, and the third line is
		 * always hidden.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(InvoiceRecActivity.this, R.layout.invoice_item, null);

				holder.firstLine = (TextView) convertView.findViewById(R.id.first_line);
				holder.secondLine = (TextView) convertView.findViewById(R.id.second_line);
				holder.thirdLine = (TextView) convertView.findViewById(R.id.third_line);
				holder.img_layout = (LinearLayout) convertView.findViewById(R.id.the_next_img_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(R.drawable.gray_white_seclector);

			OrderAdditionInfo addr = this.getItem(position);

			String typeName = InvoiceUtils.getInvoiceTypeName(addr.getType());
			holder.firstLine.setText(addr.getName() + "    " + typeName);
			holder.secondLine.setText(addr.getOrgCoder());
			int orangeColor = getResources().getColor(R.color.orange_ff6600);
			holder.secondLine.setTextColor(orangeColor);
			holder.thirdLine.setVisibility(View.GONE);

			// The listener is set on every bind, so a recycled row captures its current position,
			// not the one it was first inflated for.
			holder.img_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickPosition = position;
					goNext();
				}
			});
			return convertView;
		}

		class ViewHolder {

			TextView firstLine; // 第1行。
			TextView secondLine; // 第2行
			TextView thirdLine; // 第3行。
			LinearLayout img_layout;
		}
	}

	@Override
	public void onBackPressed() {
		// Reports the invoice as deleted when the given id is no longer in the list
		boolean delete = false;
		// Worked example: with id "5" and list aids "3","5", the loop finds a match and "deleted"
		// is false; with only "3" it stays true. An empty or missing id always reports false.
		if (!StringUtil.isEmpty(invoiceId)) {
			delete = true;
			for (OrderAdditionInfo addr : addrs) {
				if (addr.getAid().equals(invoiceId)) {
					delete = false;
					break;
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra("deleted", delete);
		// RESULT_CANCELED is sent even though the intent carries the "deleted" flag.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
}
