/*
 * Lets the user bind a package to each card box in a swipeable list, then submits the bound boxes
 * as one request. Boxes come from the "productlist" intent extra and live in the shared products
 * list, which the inner adapter reads directly. Tapping a row opens ChoosePackageActivity for a
 * result, and onActivityResult writes the chosen package back into that row through bindPackage.
 * Swiping a row removes it, and the confirmation dialog can put it back. The title bar's submit
 * button sends every row that has a package id through createRequest013 and submit.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerHorizontalScrollView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPackageBindActivity extends BaseActivity implements View.OnClickListener, OnDismissCallback,
		AdapterView.OnItemClickListener {

	/**
	 * Tags the ChoosePackageActivity launch so onActivityResult can tell its result apart from
	 * others.
	 */
	private static final int requestCode = 0x12;
	/**
	 * Backing list for the adapter, whose getCount and getItem read it directly. Any add or remove
	 * here shows on screen only after notifyDataSetChanged.
	 */
	private List<CG0018Response.Product> products;
	private ListView mListView;
	private GoogleCardsAdapter mAdapter;
	/**
	 * Hold the last swiped row and its index so the dialog listener in onDismiss can reinsert it
	 * at the same place.
	 */
	private int removePosition;
	private CG0018Response.Product removeProduct;
	/**
	 * Row tapped in onItemClick. onActivityResult binds the returned package to this row, so it
	 * must be set before the chooser returns.
	 */
	private int clickPosition;

	private String showCode;
	private String saleType;
	private String activityId;

	/**
	 * Kept as a field so the confirmation dialog's listener in onClick can still submit it after
	 * onClick has returned.
	 */
	private ArrayList<CG0018Response.Product> submitProducts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		products = (List<CG0018Response.Product>) getIntent()
				.getSerializableExtra("productlist");
		// A missing extra gives an empty list, so the adapter never reads a null list.
		if (products == null)
			products = new ArrayList<CG0018Response.Product>();

		setContentView(R.layout.listview);

		String showCode = getIntent().getStringExtra("showcode");
		this.showCode = showCode;
		this.saleType = getIntent().getStringExtra("saletype");
		this.activityId = getIntent().getStringExtra("activityid");
		
		setTitle("套餐选择");
		mListView = (ListView) findViewById(android.R.id.list);

		mAdapter = new GoogleCardsAdapter(this);

		// mAdapter is wrapped twice: SwipeDismissAdapter reports swipes to onDismiss, and
		// SwingBottomInAnimationAdapter animates rows. The outer wrapper needs the list view set
		// before it is attached.
		SwingBottomInAnimationAdapter adapter = new SwingBottomInAnimationAdapter(
				new SwipeDismissAdapter(mAdapter, this));
		adapter.setAbsListView(mListView);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		
		// The title bar's right button calls this activity's onClick, which starts submission.
		mTitleBar.setRightAsSubmitButton(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clickPosition = position;
		Bundle data = new Bundle();
		String pt = mAdapter.getItem(position).getType();
		data.putString("type", pt);
		data.putString("title",mAdapter.getItem(position).getPackageName());
		// Starts from the base activity's parameter map and adds the tapped box's id and type. The
		// map is sent as a HashMap extra so it can be serialized.
		Map<String, String> params = getParamsMap();
		params.put("boxcode", products.get(position).getId());
		params.put("brandId", products.get(position).getType());
		data.putSerializable("params", (HashMap<String, String>) params);

		launchForResult(ChoosePackageActivity.class, requestCode, data);
	}

	/**
	 * Takes the last entry of reverseSortedPositions, removes only that row, then asks for
	 * confirmation.
	 */
	public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {

		for (int position : reverseSortedPositions) {
			removePosition = position;
			removeProduct = mAdapter.getItem(position);
		}
		// The row is removed before the user answers. Only the second dialog listener reverses
		// this.
		products.remove(removePosition);
		mAdapter.notifyDataSetChanged();
		DialogUtil.showYesNoAlertDialog(this, "移除选择的卡包",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reinserts the saved product at its old index, which restores the list to
						// its state before the swipe.
						products.add(removePosition, removeProduct);
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Renders rows straight from the activity's products list instead of from its own storage.
	 */
	private class GoogleCardsAdapter extends ArrayAdapter<CG0018Response.Product> {

		private Context mContext;

		public GoogleCardsAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Copies the chooser's result onto the row and marks it checked, so getView draws it with
		 * the orange style.
		 */
		public void bindPackage(int position, String packageId, String name, String price,
				String shopId, String shopName, String skuId,String packageSys) {
			getItem(position).setPackageid(packageId);
			getItem(position).setCheck(true);
			getItem(position).setPackageName(name);
			getItem(position).setShopId(shopId);
			getItem(position).setShopName(shopName);
			getItem(position).setSkuId(skuId);
			getItem(position).setExpandItem("packageSys", packageSys);
			if (price == null)
				price = "0";
			// Price is parsed as a whole number and multiplied by the row count. For example,
			// "1500" with count 2 stores 3000. A null price becomes "0", and text that does not
			// parse leaves 0.
			long realPrice = 0;
			try {
				realPrice = Long.parseLong(price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			getItem(position).setPrice(
					realPrice * getItem(position).getCount());
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public CG0018Response.Product getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated rows hide the title area, show the package chooser area, and cache their
			// views in a ViewHolder tag. Recycled rows reuse that holder.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.card_package_item2, null);
				// 去掉标题区域
				convertView.findViewById(R.id.title_layout).setVisibility(
						View.GONE);
				// 添加选择组合包
				convertView.findViewById(R.id.choose_package_layout)
						.setVisibility(View.VISIBLE);

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.package_title);
				viewHolder.count_title = (TextView) convertView
						.findViewById(R.id.item_count);
				viewHolder.price_title = (TextView) convertView
						.findViewById(R.id.item_price);
				viewHolder.specail_title = (TextView) convertView
						.findViewById(R.id.item_special);
				viewHolder.type_title = (TextView) convertView
						.findViewById(R.id.item_type);

				viewHolder.viewpager = (CustomerHorizontalScrollView) convertView
						.findViewById(R.id.home_pager);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CG0018Response.Product product = products.get(position);
			String name = product.getPackageName();
			// No package name means nothing has been chosen yet, so a black prompt is shown
			// instead.
			if (name == null) {
				viewHolder.title.setText("请选择一个对应的套餐");
				viewHolder.title.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				if (name != null)
					name = name.substring(0, name.lastIndexOf("-"));
				viewHolder.title.setText("" + name);
				viewHolder.title.setTextColor(getResources().getColor(
						R.color.green_2a8826));
			}
			viewHolder.count_title.setText("" + product.getCount());
			// Until a package id is bound, the price field shows a note instead of an amount.
			if (product.getPackageid() == null) {
				viewHolder.price_title.setText("和所选套餐相关");
			} else {
				viewHolder.price_title.setText(MoneyUtils.formatToMoney100(product
						.getPrice()));
			}
			String specail;
			if (product.isSpecial())
				specail = "是";
			else
				specail = "否";
			viewHolder.specail_title.setText(specail);
			viewHolder.type_title.setText(product.getTypename());
			viewHolder.viewpager.setNumList(product.getNumList());
			// Checked rows, set by bindPackage, get the orange frame. All other rows get the gray
			// frame.
			if (getItem(position).isCheck()) {
				convertView.findViewById(R.id.content).setBackgroundResource(
						R.drawable.shape_white_orange);
				convertView.findViewById(R.id.title_layout).setBackgroundColor(
						getResources().getColor(R.color.orange_fdf7ea));
			} else {
				convertView.findViewById(R.id.content).setBackgroundResource(
						R.drawable.shape_white_gray);
				convertView.findViewById(R.id.title_layout).setBackgroundColor(
						getResources().getColor(R.color.white_f6f6f6));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView title;
			TextView count_title;
			TextView price_title;
			TextView specail_title;
			TextView type_title;
			CustomerHorizontalScrollView viewpager;
		}
	}

	/**
	 * Does nothing without order permission. Collects only rows with a package id, then handles
	 * three cases: none shows a toast, some but not all asks for confirmation first, and all
	 * submits at once.
	 */
	@Override
	public void onClick(View view) {
		if (!checkOrderPermission())
			return;
		submitProducts = new ArrayList<CG0018Response.Product>();
		for (CG0018Response.Product p : products) {
			if (p.getPackageid() != null) {
				submitProducts.add(p);
			}
		}
		// Example: with three boxes and two bound, the sizes differ, so the dialog warns that one
		// box will be left out.
		if (submitProducts.size() == 0) {
			ToastUtil.show(CardPackageBindActivity.this, "没有选择卡包");
			return;
		} else if (submitProducts.size() != products.size())
			DialogUtil.showYesNoAlertDialog(CardPackageBindActivity.this,
					"您有卡包未选择套餐，将不会被提交！",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							submit(submitProducts);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		else
			submit(submitProducts);
	}

	/**
	 * On a successful response it moves to the shopping cart. The error callback does nothing
	 * here.
	 */
	private void submit(ArrayList<CG0018Response.Product> products) {
		CG0013Request request = createRequest013(products);
		mJsonService.requestCG0013(CardPackageBindActivity.this, request, true,
				new JsonService.CallBack<CG0013Response>() {
					@Override
					public void oncallback(CG0013Response result) {
						gotoShopCast();
					}

					@Override
					public void onErro(GXCHeader header) {
					}
				});
	}

	/**
	 * Builds one parameter map per product under expand["params"], with fixed "catId" 900,
	 * "isCardBuy" 1 and request type "0". Sale type and activity values come from the inherited
	 * paramsMap, not from this activity's own fields.
	 */
	private CG0013Request createRequest013(List<CG0018Response.Product> products) {
		CG0013Request request = new CG0013Request();
		request.setRequestType("0");
		Map<String, Object> expand = new HashMap<String, Object>();
		List<Map<String, String>> params = new ArrayList<Map<String, String>>();
		expand.put("params", params);
		for (CG0018Response.Product product : products) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("shopId", product.getShopId());
			item.put("shopName", product.getShopName());
			item.put("gdsId", product.getPackageid());
			item.put("skuId", product.getSkuId());
			item.put("cBoxInfo", product.getId());
			item.put("catId", "900");
			item.put("amount", product.getCount() + "");
			item.put("isCardBuy", "1");
			String packageSys=(String) product.getExpandItem("packageSys");
			// A packageSys of "CBSS", in any letter case, gives cart type "05". Any other value,
			// or null, gives "01".
			item.put("cartType", "CBSS".equalsIgnoreCase(packageSys)
					? "05":"01");
			item.put("isCreditPay", "00");
			// Sale type "2" changes isCreditPay from "00" to "01". Sale type "3" adds the activity
			// id and type.
			if ("2".equals(paramsMap.get("saleType"))) {
				// 非现金业务
				item.put("isCreditPay", "01");
			}
			// 活动
			if ("3".equals(paramsMap.get("saleType"))) {
				item.put("activityId", paramsMap.get("activityId"));
				item.put("activityType", paramsMap.get("actType"));
			}
			params.add(item);
		}
		request.setExpand(expand);
		return request;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes and cancelled results. On RESULT_OK it reads the chooser's
		// extras and binds them to the row at clickPosition.
		if (requestCode == CardPackageBindActivity.requestCode) {
			if (resultCode == RESULT_OK) {
				String packageId = data.getStringExtra("pid");
				String name = data.getStringExtra("name");
				String price = data.getStringExtra("price");
				String shopId = data.getStringExtra("shopId");
				String shopName = data.getStringExtra("shopName");
				String skuId = data.getStringExtra("skuId");
				String packageSys=data.getStringExtra("packageSys");
				// 刷新显示
				mAdapter.bindPackage(clickPosition, packageId, name, price,
						shopId, shopName, skuId,packageSys);
			}
		}
	}
}
