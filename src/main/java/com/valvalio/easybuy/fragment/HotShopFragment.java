/*
 * Shows a paged list of shops, fetched with the CG0045 request, in a pull-to-refresh list that
 * shows a placeholder image when no rows are loaded. initData loads the first page only when the
 * adapter is empty. Pulling down restarts from page 1, and pulling up requests the page that
 * `page` currently points to. The `page` field is shared by every path: createRequest045 sends it,
 * and fillData clears the stored shops when it is 1 and increments it after each non-empty
 * response. Row clicks either open login or follow the URL stored in the row's tag.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.adapter.HotShopAdapter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0045Request;
import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotShopFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener {

	private HotShopAdapter mAdapter;
	private PullToRefreshListView mListView;
	// 布局图片
	private View imgView;
	/**
	 * Holds every page loaded so far, and the whole list is handed to the adapter through
	 * updateShops on each successful load.
	 */
	private List<CG0045Response.Shop> products;
	private AQuery listAq;
	/**
	 * The next page to request, starting at 1, and advanced only by fillData when a response has
	 * shops, so a failed or empty load asks for the same page again on the next pull-up. For
	 * example, after two successful loads page is 3.
	 */
	private Integer page = 1;
	private Integer size = 10;

	public static HotShopFragment newInstance() {
		return new HotShopFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resetting here makes each newly created view start from the first page, matching the
		// fresh empty list that initView creates.
		page = 1;
		View view = inflater.inflate(R.layout.hotshop_layout, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		LogUtil.d("onResume--a");

		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.d("onPause--a");

		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_shoptitle) {
			// Tapping the shop title opens login with request code REQUEST_LOGIN. onActivityResult reloads
			// the list when that login returns OK.
			launchForResult2(LoginActivity.class, Constants.REQUEST_LOGIN, null);
		} else {
			Object urltag = v.getTag();
			// A String tag is passed on as a promotion URL, a null tag shows a toast, and a tag of
			// any other type is ignored.
			if (urltag != null && urltag instanceof String) {
				String url = String.valueOf(urltag);
				PromotionParseUtil.parsePromotionUrl(getActivity(), url);
			} else if (urltag == null) {
				ToastUtil.show(getActivity(), "当前店铺没有配置推荐商品!");
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code REQUEST_LOGIN reloads. The reload restarts at page 1 and
		// shows progress.
		if (resultCode != Activity.RESULT_OK) {
			return;
		} else {
			if (requestCode == Constants.REQUEST_LOGIN) {
				page = 1;
				request045(true);
			}

		}
	}

	protected void initView(View root) {
		listAq = new AQuery(getActivity());
		products = new ArrayList<CG0045Response.Shop>();
		imgView = root.findViewById(R.id.nocontent);
		mListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel(getText(R.string.pull_to_refresh_header_pull_label));
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mListView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
		mListView.getRefreshableView().setDividerHeight(0);
		mAdapter = new HotShopAdapter(getActivity());
		// The adapter forwards clicks from the views inside each row to this fragment's onClick.
		mAdapter.setOnClickListener(this);
		SwingBottomInAnimationAdapter binamMationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		// The animation adapter wraps mAdapter and is given the inner ListView before it is set on
		// the pull-to-refresh view.
		binamMationAdapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(binamMationAdapter);
		mListView.setOnRefreshListener(this);
		mListView.getRefreshableView().setPadding(10, 10, 10, 10);
		mListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.transparent));
		mListView.getRefreshableView().setDividerHeight(10);
		mListView.getRefreshableView().setBackgroundResource(R.drawable.shape_product_item_bg);
		TitleBar titlebar1 = (TitleBar) root.findViewById(R.id.title_bar);
		titlebar1.getLeftButtonView().setVisibility(TitleBar.INVISIBLE);
		titlebar1.getRightButtonView().setVisibility(TitleBar.INVISIBLE);
		titlebar1.setTitle("热门店铺");

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 1 makes fillData clear the old shops before adding the new ones, and no progress
		// dialog is shown because the pull header already shows progress.
		page = 1;
		request045(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up does not change page, because fillData has already moved it past the last loaded
		// page.
		getMore();
	}

	private void request045(boolean showProgress) {
		JsonService mJsonService = new JsonService(getActivity());
		mJsonService.requestCG0045(getActivity(), createRequest045(), showProgress,
				new JsonService.CallBack<CG0045Response>() {

					@Override
					public void onErro(GXCHeader header) {
						// The page number is left unchanged on error, and the placeholder is shown
						// only when no rows are loaded.
						onRefreshComplete();
						if (mAdapter.getCount() > 0) {
							showNoContent(View.GONE);
						} else {
							showNoContent(View.VISIBLE);
						}
					}

					@Override
					public void oncallback(CG0045Response response) {
						fillData(response);
					}
				});
	}

	
	private void showNoContent(int visible) {
		imgView.setVisibility(visible);
	}

	private CG0045Request createRequest045() {
		CG0045Request mRequest = new CG0045Request();
		mRequest.setPage(page);
		return mRequest;
	}

	private void fillData(CG0045Response response) {
		if (page == 1) {
			// The list is cleared before the empty-response check, but the adapter only receives
			// the list further down, when shops arrive.
			products.clear();
		}
		// A null response, a null shop list or an empty shop list ends the refresh and shows a
		// toast without advancing page.
		if (response == null || response.getShops() == null || response.getShops().size() == 0) {
			onRefreshComplete();
			ToastUtil.show(getActivity(), "没有更多数据");
			if (mAdapter.getCount() > 0) {
				showNoContent(View.GONE);
			} else {
				showNoContent(View.VISIBLE);
			}

			return;
		}
		// For example, a first page of 10 shops moves page from 1 to 2, so the next pull-up asks
		// for page 2.
		page++;
		products.addAll(response.getShops());
		mAdapter.updateShops(products);
		onRefreshComplete();
		if (mAdapter.getCount() > 0) {
			showNoContent(View.GONE);
		} else {
			showNoContent(View.VISIBLE);
		}
	}

	private void getMore() {
		request045(false);
	}

	public void onRefreshComplete() {
		mListView.onRefreshComplete();
	}

	@Override
	public void launch(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		// Extras are copied only when a bundle is given, so a null bundle launches the activity
		// with a plain intent.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		launch(intent);
	}

	public void initData() {
		LogUtil.d("initData count = " + mAdapter.getCount());
		// Loads only when nothing is shown yet, so repeated calls do not refetch or reset loaded
		// pages, and this first load shows a progress dialog.
		if (mAdapter.getCount() == 0) {
			request045(true);
		}
	}
}
