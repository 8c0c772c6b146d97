/*
 * Displays a grid of products that the caller supplies through doFilt; this fragment fetches
 * nothing itself. doFilt replaces the contents of mProducts and notifies the inner OrderAdapter,
 * which reads that list directly for its count, items and row views. Tapping a cell passes that
 * product's click URL to PromotionParseUtil. onCreateView must run before doFilt, because it
 * creates both the list and the adapter.
 */
package com.valvalio.easybuy.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.gx.mapp.model.rsp.CG0037Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class JyhListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private OrderAdapter mAdapter;
	private PullToRefreshGridView mListView;
	// 布局图片
	private View noContentImg;
	private List<CG0037Response.ItemProduct> mProducts;
	private AQuery mListAq;

	private String brandId;

	public static JyhListFragment getInstance() {
		return new JyhListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListAq = new AQuery(getActivity());
		View view = inflater.inflate(R.layout.pull_refresh_gridview2_nocontent, null);
		mProducts = new ArrayList<CG0037Response.ItemProduct>();
		mListView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_list);
		// A selector of color 0 is fully transparent, so tapped cells show no press highlight.
		mListView.getRefreshableView().setSelector(new ColorDrawable(0));
		noContentImg = view.findViewById(R.id.nocontent);
		mAdapter = new OrderAdapter();

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mProducts directly, with no header offset.
		String url = mAdapter.getItem(position).getClickUrl();
		PromotionParseUtil.parsePromotionUrl(getActivity(), url);
	}

	public void doFilt(List<CG0037Response.ItemProduct> products, String brandId) {
		this.brandId = brandId;
		// The products are copied into the fragment's own list, so later changes to the caller's
		// list do not reach the grid, and a null list gives an empty grid.
		mProducts.clear();
		if (products != null) {
			mProducts.addAll(products);
		}
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * Reads mProducts live, so it shows whatever doFilt last stored once notifyDataSetChanged is
	 * called, and it uses each row's position as its id.
	 */
	private class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mProducts.size();
		}

		@Override
		public CG0037Response.ItemProduct getItem(int position) {
			return mProducts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new cell is inflated only when none is recycled, and its views are looked up once
			// and kept in a ViewHolder stored as the cell's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.mobile_order_list_item3, null);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				holder.price = (TextView) convertView.findViewById(R.id.item_price_now);
				holder.old_Price = (TextView) convertView.findViewById(R.id.item_price_old);
				holder.bookAmount = (TextView) convertView.findViewById(R.id.item_order_num);
				holder.bookMoney = (TextView) convertView.findViewById(R.id.item_shoptitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CG0037Response.ItemProduct product = getItem(position);

			// recycle ties the AQuery instance to this cell, so image loads follow the cell as it
			// is reused.
			AQuery recycle = mListAq.recycle(convertView);
			if (product.getPtPath() == null) {
				recycle.id(holder.img).image(R.drawable.default_img);
			} else {
				// The arguments turn on memory and file caching, request a target width of 200,
				// fall back to default_img on failure, and show the cached default image as a
				// placeholder while loading.
				recycle.id(holder.img).image(product.getPtPath(), true, true, 200, R.drawable.default_img,
						recycle.getCachedImage(R.drawable.default_img), 0);
			}

			holder.title.setText(product.getTerminalName() + "");

			if (StringUtil.isNullString(product.getTerminalTitle())) {
				// INVISIBLE rather than GONE keeps the subtitle's space, so cells stay the same
				// height across the grid.
				holder.subTitle.setVisibility(View.INVISIBLE);
			} else {
				holder.subTitle.setVisibility(View.VISIBLE);
				holder.subTitle.setText(product.getTerminalTitle() + "");
			}

			if (product.getClearPrice() != null) {
				holder.price.setText(MoneyUtils.formatToMoney100(product.getClearPrice()));
			} else {
				// Prices are cleared when missing, so a recycled cell never keeps a price from the
				// product it showed before.
				holder.price.setText("");
			}
			if (product.getSalePrice() != null) {
				holder.old_Price.setText(MoneyUtils.formatToMoney100(product.getSalePrice()));
			} else {
				holder.old_Price.setText("");
			}

			// For example, a book amount of 5 and a channel count of 3 give "已订购5台, 共计3人预定", while
			// a channel count of 0 shows only the first part.
			String string = "已订购" + product.getBookAmount() + "台";
			if (product.getBookChnlNum() > 0) {
				string += ", 共计" + product.getBookChnlNum() + "人预定";
			}
			holder.bookAmount.setText(string);

			// The booked money is shown in the view with id item_shoptitle, which the holder keeps
			// as bookMoney.
			holder.bookMoney.setText(MoneyUtils.formatToMoney100(product.getBookMoney()));
			return convertView;

		}

		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView price;
			TextView old_Price;
			TextView bookAmount;
			TextView bookMoney;
		}

	}
}
