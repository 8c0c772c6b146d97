/*
 * Shows the user's followed products in a pull-to-refresh list with two tabs: a paged default list
 * and a list of price-reduced items. initView builds the adapter chain and requests the first
 * page. Each non-empty response is appended to mPhoneList and advances page. The tab buttons
 * change type, save the scroll spot of the tab being left, and point the adapter at the other
 * list. A swipe removes a row at once and then asks for confirmation: yes sends a delete request,
 * while no or a failed request puts the row back at its old index.
 */
package com.valvalio.easybuy.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.ReduceNotifyActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0030Request;
import com.valvalio.gx.mapp.model.rsp.CG0030Response;
import com.valvalio.gx.mapp.model.rsp.CG0030Response.Product;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的商品
 *
 */
public class AttentionGoodsFragment extends BaseTabFragment implements
		OnRefreshListener2<ListView>, OnDismissCallback,
		OnItemClickListener, OnClickListener {
	/**
	 * Holds every default-list page loaded so far, in order; the adapter shows either this list or
	 * mReduceList, never a copy.
	 */
	private List<CG0030Response.Product> mPhoneList = new ArrayList<CG0030Response.Product>();
	private List<CG0030Response.Product> mReduceList = new ArrayList<CG0030Response.Product>();
	private View mView;
	private PullToRefreshListView mListView;
	private JsonService mJsonService;
	private AQuery mListAq;
	private View defaultBtn;
	private View reduceBtn;
	/**
	 * Each tab keeps its first visible position and that row's top offset, so switching back
	 * returns to the same scroll spot.
	 */
	private int defaultPos;
	private int defaultScroll;
	private int reducePos;
	private int reduceScroll;

	/**
	 * page is the next page to ask for: it starts at 1 and rises only after a response that has
	 * products; size is the page length.
	 */
	private int requestType = 0;
	private Integer page = 1;
	private Integer size = 10;
	private static final String TYPE_DEFAULT = "0";
	private static final String TYPE_REDUCE = "1";
	/**
	 * Picks which list the adapter shows and which button is selected; it must always be
	 * TYPE_DEFAULT or TYPE_REDUCE.
	 */
	private String type = TYPE_DEFAULT;
	private GoogleCardsAdapter mAdapter;

	public static AttentionGoodsFragment newInstance() {
		AttentionGoodsFragment fragment = new AttentionGoodsFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A recreated view starts again from page 1 with an empty default list, so pages are not
		// appended twice.
		page = 1;
		mPhoneList.clear();
		mView = inflater.inflate(R.layout.attention_goods, null);
		initView(mView);
		return mView;
	}

	/**
	 * 初始化控件
	 */
	protected void initView(View mView) {
		initNoContentView();
		mJsonService = new JsonService(getActivity());
		mListAq = new AQuery(getActivity());
		mListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
		mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mListView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
		// The data adapter is wrapped for swipe-to-dismiss, which calls back this fragment's
		// onDismiss, and then for the swing-in animation.
		mAdapter = new GoogleCardsAdapter();
		SwipeDismissAdapter swipeDismissAdapter = new SwipeDismissAdapter(mAdapter, this);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(swipeDismissAdapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(swingBottomInAnimationAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		defaultBtn = mView.findViewById(R.id.btn_default);
		reduceBtn = mView.findViewById(R.id.btn_reduce);
		defaultBtn.setOnClickListener(this);
		reduceBtn.setOnClickListener(this);
		updateButtons();
		// The first load shows a progress indicator; later page loads do not.
		request030(true);
	}

	private void initNoContentView() {
		View inflate = mView.findViewById(R.id.nocontent);
		ImageView image = (ImageView) inflate.findViewById(R.id.image);
		image.setImageResource(R.drawable.attention_goods_empty);
		TextView text = (TextView) inflate.findViewById(R.id.text);
		text.setText("您还没有收藏的商品");
		Button button = (Button) inflate.findViewById(R.id.button);
		button.setText("去逛逛");
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().gotoHomePage(0);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
		// Click positions are one ahead of adapter indices, so the first product, clicked at
		// position 1, is read at index 0.
		int position = position1 - 1;
		Intent mIntent = new Intent(getActivity(), GoodsDetailActivity2.class);
		mIntent.putExtra("skuId", mAdapter.getItem(position).getSkuId());
		mIntent.putExtra("catId", mAdapter.getItem(position).getCatId());
		mIntent.putExtra("gdsId", mAdapter.getItem(position).getGdsId());
		mIntent.putExtra("shopId", mAdapter.getItem(position).getShopid());
		mIntent.putExtra("good_title", mAdapter.getItem(position).getTitle());
		launch(mIntent);
	}

	@Override
	public void onSelected() {

	}

	/**
	 * A null response only refreshes the empty-state view. An empty product list returns early
	 * without advancing page, so the next pull-up asks for the same page again.
	 */
	private void fillData(CG0030Response rsp) {
		mListView.onRefreshComplete();
		if (rsp != null) {
			if (rsp.getProducts() == null || rsp.getProducts().size() == 0) {
				if (mAdapter.getCount() > 0) {
					showNoContent(View.GONE);
				} else {
					showNoContent(View.VISIBLE);
				}
				return;
			}
			mPhoneList.addAll(rsp.getProducts());
			page++;
			// update() binds the adapter to the list for the current type; until this first runs,
			// the adapter's list is null and its count is 0.
			mAdapter.update();
		}
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() > 0) {
			showNoContent(View.GONE);
		} else {
			showNoContent(View.VISIBLE);
		}
	}

	private CG0030Request createRequest030() {
		CG0030Request req = new CG0030Request();
		req.setRequestType(requestType);
		req.setParams("");
		req.setPage(page);
		req.setSize(size);
		return req;
	}

	/**
	 * Both the success path and the error path stop the refresh indicator and show the empty view
	 * only when the adapter has no rows.
	 */
	private void request030(boolean showPb) {
		mJsonService.requestCG0030(getActivity(), createRequest030(), showPb,
				new JsonService.CallBack<CG0030Response>() {
					@Override
					public void oncallback(CG0030Response t) {
						fillData(t);
					}

					@Override
					public void onErro(GXCHeader error) {
						onRefreshComplete();
						if (mAdapter.getCount() > 0) {
							showNoContent(View.GONE);
						} else {
							showNoContent(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Pulling down only stops the indicator; it reloads nothing.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMore();
	}

	/**
	 * 上拉更多
	 */
	private void getMore() {
		// Puts requestType back to 0, the value that createRequest030 sends for paged loads.
		requestType = 0;
		request030(false);
	}

	/**
	 * 停止刷新状态
	 */
	private void onRefreshComplete() {
		mListView.onRefreshComplete();
	}

	/**
	 * Displays whichever backing list update() picked; it reads the fragment's lists directly, so
	 * changes to them show up after a notify.
	 */
	private class GoogleCardsAdapter extends BaseAdapter {
		private List<Product> dataList;

		public void update() {
			switch (type) {
				case TYPE_DEFAULT:
					dataList = mPhoneList;
					break;

				case TYPE_REDUCE:
					dataList = mReduceList;
					break;
			}
			notifyDataSetChanged();
		}

		public int getCount() {
			return dataList != null ? dataList.size() : 0;
		}

		public Product getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView priceTotal;
			TextView title2;
			CheckBox checkbox;
			LinearLayout img_layout;
			TextView shoptitle;
			LinearLayout item_layout;
			TextView priceReduce;
			View reduceNotify;
		}

		/**
		 * Rows are recycled: a new row inflates the layout and caches its views in a ViewHolder
		 * tag, while a reused row reads that tag back.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.attention_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				holder.priceReduce = (TextView) convertView.findViewById(R.id.reduce);
				holder.title2 = (TextView) convertView.findViewById(R.id.item_title2);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
				holder.img_layout = (LinearLayout) convertView.findViewById(R.id.the_next_img_layout);
				holder.shoptitle = (TextView) convertView.findViewById(R.id.item_shoptitle);
				holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
				holder.priceTotal = (TextView) convertView.findViewById(R.id.item_price_total);
				holder.checkbox.setVisibility(View.GONE);
				holder.reduceNotify = convertView.findViewById(R.id.reduce_notify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Product product = getItem(position);
			AQuery aq = mListAq.recycle(convertView);
			aq.id(holder.img).image(product.getPic(), true, true, 200, R.drawable.default_img, aq.getCachedImage(R.drawable.default_img),
					0, 1.3333333333333333f);
			String colorName;
			if (product.getColorName() != null) {
				// For example, title "Phone" with color "Black" displays as "Phone(Black)"; with
				// no color the title stands alone.
				colorName = "(" + product.getColorName() + ")";
			} else {
				colorName = "";
			}
			holder.title.setText(product.getTitle() + colorName);
			if (product.getAdesc() == null) {
				holder.subTitle.setVisibility(View.GONE);
			} else {
				holder.subTitle.setVisibility(View.VISIBLE);
				holder.subTitle.setText(product.getAdesc());
			}
			if (product.getShopName() == null) {
				holder.shoptitle.setVisibility(View.GONE);
			} else {
				holder.shoptitle.setVisibility(View.VISIBLE);
				holder.shoptitle.setText(product.getShopName());
			}
			holder.title2.setText("" + product.getStatusName());
			holder.subTitle.setText(product.getAdesc());
			holder.priceTotal.setText(MoneyUtils.formatToMoney100(product.getPrice().longValue()));
			Long appReducePrice = product.getAppReducePrice();
			// The reduction label appears only for a positive amount; null or zero hides it.
			if (appReducePrice != null && appReducePrice > 0) {
				String reduce = String.format(
						getActivity().getResources().getString(
								R.string.cart_attention_price_reduce_money),
						MoneyUtils.formatToMoney100NoUnit2(appReducePrice));
				holder.priceReduce.setVisibility(View.VISIBLE);
				holder.priceReduce.setText(reduce);
			} else {
				holder.priceReduce.setVisibility(View.GONE);
			}
			// The listener is set again on each bind, so a recycled row opens the notice for its
			// current product and not the one it showed before.
			holder.reduceNotify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goReduceNotify(product);
				}
			});
			return convertView;
		}
	}

	private void goReduceNotify(Product product) {
		Bundle bundle = new Bundle();
		bundle.putString("gdsId", product.getGdsId());
		bundle.putString("skuId", product.getSkuId());
		bundle.putLong("price", product.getPrice());
		launch(ReduceNotifyActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_default:
				showDefaultGoods();
				break;

			case R.id.btn_reduce:
				showReduceGoods();
				break;
		}
	}

	/**
	 * Saves the reduced tab's scroll spot before switching back. getChildAt(0) needs at least one
	 * row on screen.
	 */
	private void showDefaultGoods() {
		type = TYPE_DEFAULT;
		mListView.setMode(Mode.BOTH);
		updateButtons();
		ListView refreshableView = mListView.getRefreshableView();
		reducePos = refreshableView.getFirstVisiblePosition();
		reduceScroll = refreshableView.getChildAt(0).getTop();
		mAdapter.update();
		refreshableView.setSelectionFromTop(defaultPos, defaultScroll);
	}

	private void showReduceGoods() {
		type = TYPE_REDUCE;
		// The reduced list has no paging, so only pull-from-start is allowed; the default tab
		// allows both directions.
		mListView.setMode(Mode.PULL_FROM_START);
		updateButtons();
		ListView refreshableView = mListView.getRefreshableView();
		defaultPos = refreshableView.getFirstVisiblePosition();
		defaultScroll = refreshableView.getChildAt(0).getTop();
		LogUtil.d("defaultPos = " + defaultPos + ", defaultScroll = " + defaultScroll);
		// The reduced list is fetched once, on the first switch while it is empty. After that,
		// switching reuses it and restores the saved scroll spot.
		if (CommonUtils.isEmpty(mReduceList)) {
			requestReduce();
		} else {
			mAdapter.update();
			refreshableView.setSelectionFromTop(reducePos, reduceScroll);
		}
	}

	/**
	 * Always asks for page 1 with request type 3 and solr type "0"; page is neither read nor
	 * changed here.
	 */
	private void requestReduce() {
		CG0030Request req = new CG0030Request();
		req.setRequestType(3);
		req.setParams("");
		req.setPage(1);
		req.setSize(size);
		req.setSolrType("0");
		mJsonService.requestCG0030(getActivity(), req, true, new JsonService.CallBack<CG0030Response>() {
			@Override
			public void oncallback(CG0030Response t) {
				fillReduceData(t);
			}

			@Override
			public void onErro(GXCHeader error) {
				onRefreshComplete();
				if (mAdapter.getCount() > 0) {
					showNoContent(View.GONE);
				} else {
					showNoContent(View.VISIBLE);
				}
			}
		});
	}

	private void fillReduceData(CG0030Response t) {
		mListView.onRefreshComplete();
		// A non-empty response is appended and an empty one clears the list. update() then binds
		// the adapter to the list for the current type.
		if (t.getProducts() != null && t.getProducts().size() > 0) {
			mReduceList.addAll(t.getProducts());
		} else {
			mReduceList.clear();
		}
		mAdapter.update();
		if (mAdapter.getCount() > 0) {
			showNoContent(View.GONE);
		} else {
			showNoContent(View.VISIBLE);
		}
	}

	/**
	 * Exactly one of the two buttons stays selected, matching type.
	 */
	private void updateButtons() {
		switch (type) {
			case TYPE_DEFAULT:
				defaultBtn.setSelected(true);
				reduceBtn.setSelected(false);
				break;

			case TYPE_REDUCE:
				defaultBtn.setSelected(false);
				reduceBtn.setSelected(true);
				break;
		}
	}

	@Override
	public void onDismiss(final ViewGroup viewGroup, final int[] reverseSortedPositions) {
		final int position = reverseSortedPositions[0];
		List<Product> dataList;
		if (TextUtils.equals(TYPE_REDUCE, type)) {
			dataList = mReduceList;
		} else {
			dataList = mPhoneList;
		}
		final Product deleteProduct = dataList.get(position);
		dataList.remove(position);
		mAdapter.notifyDataSetChanged();
		final List<Product> dataList1 = dataList;
		DialogUtil.showYesNoAlertDialog(getActivity(), "确认删除所选项", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete(position, deleteProduct, dataList1);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling puts the product back at its old index. For example, a product swiped
				// away at index 2 returns to index 2.
				dataList1.add(position, deleteProduct);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sends request type 2 with the product's attention id. On success it drops the product from
	 * both lists and reloads the default list silently from page 1. On failure it reinserts the
	 * product at its old index.
	 */
	protected void delete(final int position, final Product deleteProduct, final List<Product> dataList) {
		CG0030Request req = new CG0030Request();
		req.setRequestType(2);
		req.setParams(deleteProduct.getAttenId());
		mJsonService.requestCG0030(getActivity(), req, true, new JsonService.CallBack<CG0030Response>() {
			@Override
			public void oncallback(CG0030Response t) {
				syncDeletedProduct(deleteProduct);
				ToastUtil.show(getActivity(), "删除成功！");
				if (mAdapter.getCount() > 0) {
					showNoContent(View.GONE);
				} else {
					showNoContent(View.VISIBLE);
				}
				// The server list shifted, so the default list reloads from the first page.
				mPhoneList.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				request030(false);
			}

			@Override
			public void onErro(GXCHeader error) {
				dataList.add(position, deleteProduct);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The product can sit in both lists, so each list is searched by attention id. Each loop
	 * breaks right after its remove, which ends the iteration before the iterator sees the changed
	 * list.
	 */
	private void syncDeletedProduct(Product deleteProduct) {
		for (Product product : mPhoneList) {
			if (TextUtils.equals(product.getAttenId(), deleteProduct.getAttenId())) {
				mPhoneList.remove(product);
				break;
			}
		}
		for (Product product : mReduceList) {
			if (TextUtils.equals(product.getAttenId(), deleteProduct.getAttenId())) {
				mReduceList.remove(product);
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public void showNoContent(int state) {
		View noContentView = mView.findViewById(R.id.nocontent);
		// Stays silent when the layout has no empty-state view.
		if (noContentView != null) {
			noContentView.setVisibility(state);
		}
	}
}
