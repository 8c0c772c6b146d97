/*
 * Shows the products of an order received in the intent extra "order" as a list whose rows animate
 * in, each row with picture, name and colour, price, item count and activation status. onCreate
 * reads the order's product list into mSubOrderList before the adapter is built, and ItemAdapter
 * reads that list for every row. If no order is passed, the list stays null and the adapter
 * reports zero rows. Rows whose status is "0" show a button whose click only displays a toast.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.androidquery.AQuery;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.List;

/**
 * 激活沃易保
 */
public class OrderWybActivateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView mListView;
	private AQuery aq;
	private ItemAdapter mAdapter;
	private CG0009Response.Order mOrder;
	/**
	 * Null when the intent carries no order; getCount checks for this so that getItem is never
	 * reached.
	 */
	private List<CG0009Response.Order.Product> mSubOrderList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithProgress(R.layout.order_wyb_activate);
		setTitle("激活沃易保");
		// getSerializableExtra returns null when the extra is absent, so mOrder can be null from
		// here on.
		mOrder = (CG0009Response.Order) getIntent().getSerializableExtra("order");
		if (mOrder != null) {
			mSubOrderList = mOrder.getProducts();
		}
		aq = new AQuery(this);
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new ItemAdapter();
		// The animation adapter wraps mAdapter and is given the list it animates; the wrapper, not
		// mAdapter, is the one set on the list.
		SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		animAdapter.setAbsListView(mListView);
		mListView.setAdapter(animAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSubOrderList != null ? mSubOrderList.size() : 0;
		}

		@Override
		public CG0009Response.Order.Product getItem(int position) {
			return mSubOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its layout once and caches its child views in the tag. A recycled
			// row reuses that holder, so every visibility, text and listener below must be set on
			// each call or it keeps the values of an earlier position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(OrderWybActivateActivity.this,R.layout.list_item_express_goods, null);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				holder.price = (TextView) convertView.findViewById(R.id.item_price);
				holder.price.getPaint().setFakeBoldText(false);
				holder.priceTotal = (TextView) convertView.findViewById(R.id.item_price_total);
				holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.location_layout);
				holder.btn = (Button) convertView.findViewById(R.id.order_receive_btn);
				holder.nextImg = (ImageView) convertView.findViewById(R.id.the_next_img);
				holder.imemLocation = (TextView) convertView.findViewById(R.id.item_location);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			convertView.setBackgroundResource(R.drawable.white_gray_seclector);
			CG0009Response.Order.Product data = getItem(position);
			// Loads the picture with memory and file caching and a target width of 200; the cached
			// default image shows while loading and default_img replaces it on failure; 0 means no
			// animation.
			aq.id(holder.img).image(data.getPic(), true, true, 200, R.drawable.default_img, aq.getCachedImage(R.drawable.default_img), 0);
			int count = data.getCount();
			String colorName = "";
			// A product "Phone" with colour "Red" gives the title "Phone(Red)"; with no colour it
			// gives just "Phone".
			if(data.getColorName() != null){
				colorName = "(" + data.getColorName() + ")";
			}
			holder.title.setText(data.getpName() + colorName);
			holder.subTitle.setVisibility(View.GONE);
			// If the price is null or formatting fails, the error is logged and the price view is
			// cleared so it does not keep the text of the recycled row.
			try {
				holder.price.setGravity(Gravity.RIGHT);
				holder.price.setTextColor(getResources().getColor(R.color.black_333333));
				holder.price.setText(MoneyUtils.formatToMoney100(data.getPrice().longValue()));
			} catch (Exception e) {
				holder.price.setText("");
				LogUtil.e(e.getMessage());
			}
			// A count of 3 displays as the count-prefix text, then 3, then the unit suffix.
			holder.priceTotal.setText("共" + count + "件");
			holder.locationLayout.setVisibility(View.VISIBLE);
			// A missing status counts as "0", so such a row also gets the button.
			String active_status = "0";
			if(data.getActiveStatus() != null){
				active_status = data.getActiveStatus();
			}
			String activeStatus = Constants.getSubOrderActiveStatusName(active_status);
			holder.imemLocation.setText(activeStatus);
			// The button is shown only for status "0". It is hidden explicitly in the other case
			// because a recycled row may still have it visible.
			if(TextUtils.equals("0", active_status)){
				holder.btn.setVisibility(View.VISIBLE);
				holder.btn.setText("激活");
				// A new listener is attached on each bind and replaces whatever the recycled
				// button had.
				holder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.show(OrderWybActivateActivity.this, "暂不支持激活，请从电脑登录沃易购进行激活！");
					}
				});
			}else{
				holder.btn.setVisibility(View.GONE);
			}
			holder.nextImg.setVisibility(View.GONE);
			return convertView;
		}
		
		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView price;
			TextView priceTotal;
			LinearLayout locationLayout;
			Button btn;
			ImageView nextImg;
			TextView imemLocation;
		}
	}
}
