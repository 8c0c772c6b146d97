/*
 * Shows crowdfunding tracking for one order passed in as the serializable extra "order": its crowd
 * status, order code, the first product's picture and the product count, above a list of
 * processing steps drawn as a vertical timeline.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.androidquery.AQuery;

import java.util.List;

/**
 * 功能描述：订单众筹详情
 */
public class OrderCrowdInfoActivity extends BaseActivity {
	private CG0009Response.Order mOrder;
	private List<CG0009Response.Crowd.CrowdOrderMessageVO> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_crowd_info_layout);
		setTitle("众筹状态跟踪");
		mOrder = (CG0009Response.Order) getIntent().getSerializableExtra("order");
		// The order and its crowd must be non-null here; the process list itself may be null,
		// which the adapter shows as no rows.
		list = mOrder.getCrowd().getCrowdProcessList();
		init();
	}

	private void init() {
		CG0009Response.Crowd mCrowd = mOrder.getCrowd();
		((TextView) findViewById(R.id.text1)).setText("众筹单状态：" + mCrowd.getStatus());
		((TextView) findViewById(R.id.text2)).setText("众筹单号：" + mOrder.getOrdercode());

		List<CG0009Response.Order.Product> products = mOrder.getProducts();

		AQuery aq = new AQuery(this);
		// The products list must hold at least one item. AQuery loads the picture with both memory
		// and file caching enabled.
		aq.id(R.id.item_img).image(products.get(0).getPic(), true, true);

		((TextView) findViewById(R.id.item_count)).setText(products.size() + "种商品");

		((CustomerListView) findViewById(R.id.list)).setAdapter(new InfoAdapter());
	}

	private class InfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public CG0009Response.Crowd.CrowdOrderMessageVO getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and keep their three text views in a ViewHolder tag; recycled
			// rows skip straight to filling in the text.
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderCrowdInfoActivity.this).inflate(
						R.layout.order_crowd_info_item, parent, false);

				ViewHolder mViewHolder = new ViewHolder();
				mViewHolder.line1 = (TextView) convertView.findViewById(R.id.line1);
				mViewHolder.line2 = (TextView) convertView.findViewById(R.id.line2);
				mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(mViewHolder);
			}

			CG0009Response.Crowd.CrowdOrderMessageVO mInfo = getItem(position);
			ViewHolder mHolder = (ViewHolder) convertView.getTag();
			mHolder.line1.setText("处理信息：" + mInfo.getDealMessage());
			mHolder.line2.setText("操作人：" + mInfo.getDealStaff());
			mHolder.time.setText(mInfo.getDealTime());

			// The first step is drawn green, with a green circle and no connector above it, to
			// start the timeline.
			if (position == 0) {
				int color = getResources().getColor(R.color.green_2a8826);
				mHolder.line1.setTextColor(color);
				mHolder.line2.setTextColor(color);
				mHolder.time.setTextColor(color);
				convertView.findViewById(R.id.first_line).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.circle)
						.setBackgroundResource(R.drawable.crowd_circle_green);
			}

			// The last step hides its connector below, so a one-step list hides both connectors.
			if (position == getCount() - 1)
				convertView.findViewById(R.id.last_line).setVisibility(View.INVISIBLE);

			return convertView;
		}

	}

	private class ViewHolder {
		TextView line1;
		TextView line2;
		TextView time;
	}

}
