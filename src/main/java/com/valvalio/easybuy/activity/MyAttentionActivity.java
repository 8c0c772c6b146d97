/*
 * Shows the user's followed products in a pull-to-refresh list. Pulling up loads the next page,
 * and swiping an item away deletes it after confirmation. request030 sends a CG0030 request with
 * requestType 0 and the current page. fillData appends the returned products to mPhoneList, which
 * backs the adapter, and advances page. A swipe removes the item locally and then asks the user.
 * Confirming sends requestType 2 with the item's attenId; success clears the list and reloads from
 * page 1. Cancelling or a failed delete puts the item back at its old index.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0030Request;
import com.valvalio.gx.mapp.model.rsp.CG0030Response;
import com.valvalio.gx.mapp.model.rsp.CG0030Response.Product;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, OnDismissCallback,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView mListView;

	private GoogleCardsAdapter mAdapter;

	private AQuery mListAq;

	/**
	 * Backing list for GoogleCardsAdapter; pages are appended here, and the swipe/delete flow
	 * removes and reinserts entries.
	 */
	private List<Product> mPhoneList = new ArrayList<CG0030Response.Product>();

	/**
	 * 0 asks the server for the list; delete sends its own request with type 2.
	 */
	private int requestType = 0;

	/**
	 * Next page to request. It starts at 1, advances only after a non-empty page, and is reset to
	 * 1 after a successful delete.
	 */
	private Integer page = 1;

	private Integer size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithProgress(R.layout.pull_refresh_list);

		mListAq = new AQuery(this);

		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mListView
				.getLoadingLayoutProxy()
				.setPullLabel(
						getText(R.string.pull_to_refresh_footer_pull_label));
		mListView
				.getLoadingLayoutProxy()
				.setReleaseLabel(
						getText(R.string.pull_to_refresh_footer_release_label));
		mListView
				.getLoadingLayoutProxy()
				.setRefreshingLabel(
						getText(R.string.pull_to_refresh_footer_refreshing_label));

		setTitle("我的收藏");
		mTitleBar.getRightButtonView().setVisibility(View.INVISIBLE);

		// Adapter chain: GoogleCardsAdapter supplies rows, SwipeDismissAdapter reports swipes to
		// onDismiss, and SwingBottomInAnimationAdapter animates rows in the inner ListView.
		mAdapter = new GoogleCardsAdapter();
		SwipeDismissAdapter swipeDismissAdapter = new SwipeDismissAdapter(
				mAdapter, this);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				swipeDismissAdapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView
				.getRefreshableView());
		mListView.setAdapter(swingBottomInAnimationAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);

		request030(true);

	}

	@Override
	public void onClick(View v) {
		mTitleBar.getRightButtonView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list puts a header row at position 0, so position 1 maps to
		// mPhoneList index 0.
		int itemPosition = position - 1;
		Intent intent = new Intent(getActivity(), GoodsDetailActivity2.class);
		intent.putExtra("skuId", mAdapter.getItem(itemPosition).getSkuId()); // sku级别的id
		intent.putExtra("catId", mAdapter.getItem(itemPosition).getCatId()); // 类目id
		intent.putExtra("gdsId", mAdapter.getItem(itemPosition).getGdsId()); // 商品级别的id
		intent.putExtra("shopId", mAdapter.getItem(itemPosition).getShopid()); // 商店id

		intent.putExtra("good_title", mAdapter.getItem(itemPosition).getTitle());// 商品名称

		launch(intent);
	}

	/**
	 * 界面数据填充
	 * 
	 * @param response
	 */
	private void fillData(CG0030Response response) {
		// Refreshing stops first, so the pull indicator ends even for empty or null responses.
		mListView.onRefreshComplete();
		if (response != null) {
			// An empty page leaves page unchanged, so the next pull asks for the same page again;
			// the empty view appears only if nothing was loaded before.
			if (response.getProducts() == null
					|| response.getProducts().size() == 0) {
				if (mAdapter.getCount() > 0) {
					showNoContent(View.GONE);
				} else {
					showNoContent(View.VISIBLE);
				}
				ToastUtil.show(MyAttentionActivity.this, "没有更多数据");

				return;
			}
			mPhoneList.addAll(response.getProducts());
			// Page advances only after products were added, e.g. from 1 to 2 after the first
			// successful load.
			page++;
		}

		mAdapter.notifyDataSetChanged();

		if (mAdapter.getCount() > 0) {
			showNoContent(View.GONE);
		} else {
			showNoContent(View.VISIBLE);
		}

	}

	private CG0030Request createRequest030() {

		CG0030Request request = new CG0030Request();
		request.setRequestType(requestType);
		request.setParams("");
		request.setPage(page);
		request.setSize(size);

		return request;
	}

	private void request030(boolean displayProgress) {

		mJsonService.requestCG0030(this, createRequest030(), displayProgress,
				new JsonService.CallBack<CG0030Response>() {

					@Override
					public void oncallback(CG0030Response response) {
						fillData(response);
					}

					@Override
					public void onErro(GXCHeader errorHeader) {
						// On error nothing is appended; the refresh indicator stops and the empty
						// view reflects what is already loaded.
						onRefreshComplete();

						if (mAdapter.getCount() > 0) {
							showNoContent(View.GONE);
						} else {
							showNoContent(View.VISIBLE);
						}

					}
				});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		// Pulling down does not reload; it only ends the refresh gesture.
		onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		getMore();
	}

	/**
	 * 加载下一页
	 */
	private void getMore() {

		// Resets to the list request type before fetching the next page without a progress dialog.
		requestType = 0;
		request030(false);

	}

	private void onRefreshComplete() {
		mListView.onRefreshComplete();

	}

	private class GoogleCardsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPhoneList.size();
		}

		@Override
		public Product getItem(int position) {
			return mPhoneList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Standard holder reuse: views are looked up once at inflate time, and the checkbox is
		 * hidden there for every row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			View view = null;

			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(getActivity(), R.layout.attention_item,
						null);

				holder.img = (ImageView) view.findViewById(R.id.item_img);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.subTitle = (TextView) view
						.findViewById(R.id.item_subtitle);
				holder.price = (TextView) view.findViewById(R.id.item_price);
				holder.title2 = (TextView) view.findViewById(R.id.item_title2);
				holder.checkbox = (CheckBox) view
						.findViewById(R.id.item_checkbox);
				holder.img_layout = (LinearLayout) view
						.findViewById(R.id.the_next_img_layout);

				holder.shoptitle = (TextView) view
						.findViewById(R.id.item_shoptitle);

				holder.item_layout = (LinearLayout) view
						.findViewById(R.id.item_layout);
				holder.priceTotal = (TextView) view
						.findViewById(R.id.item_price_total);

				holder.checkbox.setVisibility(View.GONE);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			Product item = getItem(position);

			// Binds AQuery to this recycled row, so image loads target the row being shown.
			AQuery aq = mListAq.recycle(view);

			aq.id(holder.img).image(item.getPic(), true, true, 200,
					R.drawable.default_img, aq.getCachedImage(R.drawable.default_img), 0, 4 / 3f);
			// A colour name is appended in brackets, e.g. "Phone" with colour "Black" shows
			// "Phone(Black)".
			String sku = "";
			if (item.getColorName() != null) {
				sku = "(" + item.getColorName() + ")";
			}
			holder.title.setText(item.getTitle() + sku);
			if (item.getAdesc() == null) {
				holder.subTitle.setVisibility(View.GONE);
			} else {
				holder.subTitle.setVisibility(View.VISIBLE);
				holder.subTitle.setText(item.getAdesc());
			}

			if (item.getShopName() == null) {
				holder.shoptitle.setVisibility(View.GONE);
			} else {
				holder.shoptitle.setVisibility(View.VISIBLE);
				holder.shoptitle.setText(item.getShopName());
			}
			holder.title2.setText("" + item.getStatusName());// 状态
			holder.subTitle.setText(item.getAdesc());
			holder.priceTotal.setText(MoneyUtils.formatToMoney100(item
					.getPrice()));

			// Shows the price drop since following, and otherwise clears the text so a recycled
			// row keeps no old value.
			if (item.getDownPrice() != null) {
				holder.price.setText("(比关注时降低"
						+ MoneyUtils.formatToMoney100(item.getDownPrice()) + ")");
			} else {
				holder.price.setText("");
			}

			return view;
		}

		/** The view holder design pattern prevents using findViewById() unnecessarily. */
		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView shoptitle;
			TextView price;
			TextView title2;

			TextView priceTotal;

			CheckBox checkbox;

			LinearLayout img_layout;
			LinearLayout item_layout;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
		// 在这里调用取消收藏接口
		final int position2 = reverseSortedPositions[0];
		// The first entry of reverseSortedPositions indexes mPhoneList directly. The item is
		// removed before the dialog, and the answer decides between deleting it on the server and
		// putting it back.
		final CG0030Response.Product deleteProduct = mPhoneList
				.get(position2);
		mPhoneList.remove(position2);
		mAdapter.notifyDataSetChanged();

		DialogUtil.showYesNoAlertDialog(getActivity(), "确认删除所选项",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delete(position2, deleteProduct);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 取消删除时恢复该项
						mPhoneList.add(position2, deleteProduct);
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	private Activity getActivity() {// 方法快捷键
		return this;
	}

	/**
	 * Sends requestType 2 with the product's attenId and shows progress. Success reloads from page
	 * 1 because earlier pages have shifted. Failure puts the product back where it was.
	 */
	protected void delete(final int position2,
			final CG0030Response.Product deleteProduct) {

		CG0030Request request = new CG0030Request();
		request.setRequestType(2);
		request.setParams(deleteProduct.getAttenId());

		mJsonService.requestCG0030(this, request, true,
				new JsonService.CallBack<CG0030Response>() {

					@Override
					public void oncallback(CG0030Response response) {
						ToastUtil.show(MyAttentionActivity.this, "删除成功！");
						// The server list shifted, so reload from the first page.
						mPhoneList.clear();
						mAdapter.notifyDataSetChanged();
						page = 1;
						requestType = 0;
						request030(false);
					}

					@Override
					public void onErro(GXCHeader errorHeader) {
						mPhoneList.add(position2, deleteProduct);
						mAdapter.notifyDataSetChanged();
					}
				});
	}
}
