/*
 * Shows a pull-to-refresh list of products, fetched page by page with CG0042 requests. initData
 * loads the first page only while the list is empty, and pulling up fetches the next page through
 * getMore; pulling down only closes the refresh indicator. Each successful response is appended to
 * the products list that backs GoogleCardsAdapter, and page advances only when a response has
 * products. After every response or error, the no-content image is shown exactly when the adapter
 * is empty.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.CardPackageOrderActivity;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.ViewPolicyActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0042Request;
import com.valvalio.gx.mapp.model.rsp.CG0042Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private View imgView;
	private AQuery aQuery;
	private String sortType;
	/**
	 * GiftFragmentBuilder.injectArguments fills this from the fragment arguments; it stays "0" if
	 * that is never called.
	 */
	@Arg
	String requestType = "0";

	/**
	 * Next page to request, starting at 1; size is the number of products asked for per page.
	 */
	private Integer page = 1;
	private Integer size = 8;

	private PullToRefreshListView mListView;
	private List<CG0042Response.Product> products;
	private GoogleCardsAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resets paging each time the view is rebuilt. initView also creates a new empty products
		// list, so the next load starts from page 1.
		page = 1;
		View mView = inflater.inflate(R.layout.pull_refresh_listview_nocontent, null);
		initView(mView);
		return mView;
	}

	protected void initView(View view) {
		aQuery = new AQuery(getActivity());
		products = new ArrayList<CG0042Response.Product>();
		imgView = view.findViewById(R.id.nocontent);
		mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mListView.getLoadingLayoutProxy().setRefreshingLabel(
				getText(R.string.pull_to_refresh_footer_refreshing_label));
		mListView.getRefreshableView().setDividerHeight(0);
		mAdapter = new GoogleCardsAdapter(getActivity());
		// Wraps the adapter so rows animate in from the bottom. The wrapper must be given the
		// inner ListView, set just below, to run the animation.
		SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		animationAdapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(animationAdapter);
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down does not reload; it only ends the refresh state so the indicator does not
		// keep spinning.
		onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMore();
	}

	private void request042(boolean showProgress) {
		// A new service is made for each request. showProgress is true only for the first load
		// from initData, so later pages load without a progress dialog.
		JsonService service = new JsonService(getActivity());
		service.requestCG0042(getActivity(), createRequest042(), showProgress, new JsonService.CallBack<CG0042Response>() {

			@Override
			public void oncallback(CG0042Response response) {
				fillData(response);
			}

			@Override
			public void onErro(GXCHeader header) {
				// Errors leave page unchanged, so the next pull-up retries the same page.
				onRefreshComplete();
				if (mAdapter.getCount() > 0) {
					showNoContent(View.GONE);
				} else {
					showNoContent(View.VISIBLE);
				}
			}
		});
	}

	private void showNoContent(int visibility) {
		imgView.setVisibility(visibility);
	}

	private CG0042Request createRequest042() {
		CG0042Request request = new CG0042Request();
		request.setPage(page);
		request.setSize(size);
		request.setSortType(sortType);
		request.setRequestType(requestType);
		return request;
	}

	private void fillData(CG0042Response response) {
		// A null or empty response is treated as the end of the data. page does not advance, the
		// indicator closes and a toast says there is no more data.
		if (response == null || response.getProducts() == null || response.getProducts().size() == 0) {
			onRefreshComplete();
			ToastUtil.show(getActivity(), "没有更多数据");
			if (mAdapter.getCount() > 0) {
				showNoContent(View.GONE);
			} else {
				showNoContent(View.VISIBLE);
			}
			return;
		}
		// For example, a first call with page 1 that returns 8 products appends them and sets page
		// to 2 for the next pull-up.
		page++;
		products.addAll(response.getProducts());
		mAdapter.notifyDataSetChanged();
		onRefreshComplete();
		if (mAdapter.getCount() > 0) {
			showNoContent(View.GONE);
		} else {
			showNoContent(View.VISIBLE);
		}
	}

	private void getMore() {
		request042(false);
	}

	/**
	 * Binds each product to a recycled row view. It reads from the fragment's products list, so
	 * any change there must be followed by notifyDataSetChanged.
	 */
	private class GoogleCardsAdapter extends BaseAdapter {

		private Context mContext;

		public GoogleCardsAdapter(Context pContext) {
			this.mContext = pContext;
		}

		public int getCount() {
			return products.size();
		}

		public CG0042Response.Product getItem(int i) {
			return products.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(final int position, View view, ViewGroup paramViewGroup) {
			ViewHolder mHolder;
			// Child views are inflated and looked up only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (view == null) {
				mHolder = new ViewHolder();
				view = View.inflate(mContext, R.layout.team_buy_item, null);
				mHolder.title = (TextView) view.findViewById(R.id.item_title);
				mHolder.time = (TextView) view.findViewById(R.id.item_time_delay);
				mHolder.num = (TextView) view.findViewById(R.id.item_buy_num);
				mHolder.name = (TextView) view.findViewById(R.id.item_name);
				mHolder.price_now = (TextView) view.findViewById(R.id.item_price_now);
				mHolder.price_old = (TextView) view.findViewById(R.id.item_price_old);
				mHolder.img = (ImageView) view.findViewById(R.id.item_img);
				mHolder.but_now = (Button) view.findViewById(R.id.item_buy_now);
				mHolder.img_str = (TextView) view.findViewById(R.id.img_str);

				mHolder.btn_detail = (Button) view.findViewById(R.id.btn);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			CG0042Response.Product product = getItem(position);

			// recycle binds AQuery to this row so the image load targets the reused view. The
			// default image is shown while loading and if loading fails.
			AQuery aQuery2 = aQuery.recycle(view);
			aQuery2.id(mHolder.img).image(product.getPic(), true, true, 0, R.drawable.default_img,
					aQuery2.getCachedImage(R.drawable.default_img), 0);
			mHolder.name.setText("" + product.getBrand());

			mHolder.time.setText("剩余时间：" + product.getEndTime());
			// A missing buy count is shown as 0.
			mHolder.num.setText((product.getBuyCount() == null ? 0 : product.getBuyCount()) + "购买");
			mHolder.price_now.setText(MoneyUtils.formatToMoney(product.getGroupBuyPrice()));
			mHolder.price_old.setText(MoneyUtils.formatToMoney(product.getPrice()));

			// Listeners are set again on every bind, so a recycled row always acts on its current
			// position.
			mHolder.but_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A product id containing "@" opens the card-package order screen with the
					// activity data; any other id opens the goods detail screen.
					if (getItem(position).getPid().contains("@")) {
						Bundle bundle = new Bundle();
						bundle.putString("saletype", getItem(position).getActivityType());
						bundle.putString("itemkey", getItem(position).getPid());
						bundle.putString("activityid", getItem(position).getActivityId());
						bundle.putString("showcode", "1");
						launch(CardPackageOrderActivity.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("gdsId", getItem(position).getPid());
						bundle.putBoolean("isview", true);
						bundle.putBoolean("notgroupbuy", true);
						launch(GoodsDetailActivity2.class, bundle);
					}

				}
			});
			if (getItem(position).getAdesc() == null) {
				// INVISIBLE keeps the button's space, so rows without a description keep the same
				// layout.
				mHolder.btn_detail.setVisibility(View.INVISIBLE);
			} else {
				mHolder.btn_detail.setVisibility(View.VISIBLE);
			}
			mHolder.img_str.setText(getItem(position).getZhekou() + "折");
			mHolder.btn_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ViewPolicyActivity.class);
					intent.putExtra("html", getItem(position).getAdesc());

					launch(intent);
				}
			});
			return view;
		}

		private class ViewHolder {
			public TextView title;
			public TextView time;
			public TextView num;
			public TextView name;
			public TextView price_now;
			public TextView price_old;
			public TextView img_str;
			public ImageView img;
			private Button but_now;
			private Button btn_detail;
		}

	}

	public void onRefreshComplete() {
		mListView.onRefreshComplete();
	}

	@Override
	public void launch(Class<? extends Activity> pClazz, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClazz);
		// A null bundle gives an intent with no extras.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		launch(intent);
	}

	/**
	 * Loads only when the list is empty, so calling it again after data has arrived sends no
	 * request.
	 */
	public void initData() {
		if (mAdapter.getCount() == 0) {
			request042(true);
		}

	}
}
