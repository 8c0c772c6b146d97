/*
 * Shows a paged, pull-to-refresh list of group-buy products loaded from the CG0022 service. A
 * pull-up calls getMore, then request022, then fillData, which appends the products, advances the
 * page counter and toggles the empty-state view; a pull-down only stops the spinner. The inner
 * adapter picks one of two row layouts by whether catId is "900". Its refreshTime rewrites the
 * countdown text of visible rows, but only while the list is idle. Every click listener first
 * passes checkActTime, and the buy-now listener also passes checkValid, before it opens a
 * promotion URL, a policy screen or the cart.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.TeamBuyActivity;
import com.valvalio.easybuy.activity.ViewPolicyActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0022Request;
import com.valvalio.gx.mapp.model.rsp.CG0022Response;
import com.valvalio.gx.mapp.model.rsp.CG0022Response.Product;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupBuyFragment3 extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private AQuery aQuery;
	private List<Product> products;
	/**
	 * Starts at 1 and rises only when a response carries products, so an empty or failed response
	 * makes the next pull ask for the same page again.
	 */
	private Integer page = 1;
	private Integer size = 8;
	private GoogleCardsAdapter mAdapter;
	private PullToRefreshListView mListView;
	private View imgView;
	private View progressBarView;
	/**
	 * Last scroll state from the listener; the initial 0 equals SCROLL_STATE_IDLE, so refreshTime
	 * can run before any scroll happens.
	 */
	private int mStatus = 0;
	/**
	 * Filled from the fragment arguments by GroupBuyFragment3Builder.injectArguments; "0" stays
	 * when that is not called.
	 */
	@Arg
	String requestType = "0";
	private String sortType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset together with the new products list made in initView, so a recreated view starts
		// paging from the first page on an empty list.
		this.page = 1;
		View view = inflater.inflate(R.layout.pull_refresh_listview_nocontent,
				null);
		initView(view);
		return view;
	}
	
	
	/*
	 * 初始化组件
	 */
	protected void initView(View parent) {
		aQuery = new AQuery(getActivity());
		// The adapter reads this field directly, so replacing the list here also empties what the
		// adapter shows.
		products= new ArrayList<Product>();;
		imgView= parent.findViewById(R.id.nocontent);
		progressBarView=parent.findViewById(R.id.progress_bar_layout);
		mListView=(PullToRefreshListView) parent.findViewById(R.id.pull_refresh_list);
		mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mListView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
		mListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.shape_color_gray));
		mListView.getRefreshableView().setDividerHeight(20);
		mListView.getRefreshableView().setPadding(20, 0, 20, 20);
		mAdapter = new GoogleCardsAdapter(getActivity());
		// Wraps the real adapter so rows animate in from the bottom; setAbsListView must name the
		// inner ListView for the animation to run.
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);

		swingBottomInAnimationAdapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(swingBottomInAnimationAdapter);
		mListView.setOnRefreshListener(this);
		// Only the scroll state is recorded; refreshTime reads it to skip updates during a fling
		// or a touch scroll.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mStatus = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down does not reload or clear the list; it only ends the refresh animation, so the
		// data grows only through pull-up.
		onRefreshComplete();
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMore();
		
	}
	public int getListStats(){
		return mStatus;
	}
	/**
	 * 通过CG0022接口拿到数据
	 * 
	 * @param showDialog
	 *            网络请求参数
	 */
	private void request022(boolean showDialog) {
		// On success the response goes to fillData. On error the current rows and page stay as
		// they are, the refresh ends, and the empty view shows only if nothing is loaded yet.
		new JsonService(getActivity()).requestCG0022(getActivity(), createRequest022(),
				showDialog, new JsonService.CallBack<CG0022Response>() {
					@Override
					public void oncallback(CG0022Response response) {
						fillData(response);
					}
					@Override
					public void onErro(GXCHeader header) {
						onRefreshComplete();
						if (mAdapter.getCount() > 0) {
							showNoContent(View.GONE);
						} else {
							showNoContent(View.VISIBLE);
						}
					}
				});
	}

	private void showNoContent(int visibilityFlag) {
		imgView.setVisibility(visibilityFlag);
	}
	@Override
	public void showProgressBar(int visibilityFlag){
		progressBarView.setVisibility(visibilityFlag);
	}


	/**
	 * Built from the current page field, so the page that fillData advanced is the one requested
	 * next.
	 */
	private CG0022Request createRequest022() {
		CG0022Request req = new CG0022Request();
		req.setPage(this.page);
		req.setSize(this.size);
		req.setSortType(sortType);
		req.setRequestType(requestType);
		return req;
	}

	private void fillData(CG0022Response rsp) {
		// False for a null response, a null product list or an empty one; each of these is treated
		// as the end of the data.
		boolean hasData = rsp!=null&&rsp.getProducts() != null && rsp.getProducts().size() != 0;
		if (hasData) {
			// Advanced before the rows are added, so the next getMore asks for the following page.
			this.page++;
			products.addAll(rsp.getProducts());
			mAdapter.notifyDataSetChanged();
			onRefreshComplete();
		} else {
			onRefreshComplete();
			ToastUtil.show(getActivity(), "没有更多数据");
		}
		if (mAdapter.getCount() > 0) {
			showNoContent(View.GONE);
			} else {
				showNoContent(View.VISIBLE);
			}
		// The progress bar is hidden only when products arrived; an empty response leaves it in
		// its current state.
		if (hasData) {
			showProgressBar(View.GONE);
		}
	}

	private void getMore() {
		request022(false);
	}


	public void onRefreshComplete() {
		mListView.onRefreshComplete();
	}
	
	@Override
	public void launch(Class<? extends Activity> activityClass, Bundle bundle) {
		Intent intent = new Intent(getActivity(), activityClass);
		if(bundle!=null)
			intent.putExtras(bundle);
		// Hands over to the launch(Intent) overload; a null bundle simply adds no extras.
		launch(intent);
	}

	/**
	 * Reads the enclosing fragment's products list, so getCount and getItem follow every addAll in
	 * fillData.
	 */
	private class GoogleCardsAdapter extends BaseAdapter {
		private Context mContext;
		private class ViewHolder{
			/**
			 * A row's view carries this holder as its default tag and its Product under
			 * tag_product; refreshTime needs both.
			 */
			TextView title, time_title,price, act_name,time, img_str,act_type_name;
 			ImageView img;
 			Button but_now, btn_add_cart;
		}
		public GoogleCardsAdapter(Context context) {
			this.mContext = context;
			
		}

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Product getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two types, so a recycled convertView is reused only for a row with the same layout;
		 * getItemViewType returns 0 or 1 to match.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if(convertView==null){
				holder=new ViewHolder();
				if(getItemViewType(position)==0){
					view = View.inflate(mContext, R.layout.team_buy_item2,null);
				}else{
					view = View.inflate(mContext, R.layout.team_buy_item2_kb,null);
				}
				initHolder(view,holder);
			}else{
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}
			Product product=getItem(position);
			// Stored besides the holder tag so refreshTime can recover the product from a visible
			// child without an adapter position.
			view.setTag(R.id.tag_product,product);
			boolean is900="900".equals(product.getCatId());
			// recycle binds the shared AQuery to this row; the image is cached in memory and in
			// files, with default_img as the placeholder and the fallback.
			AQuery aq=aQuery.recycle(view);
			aq.id(holder.img).image(product.getPic(), true, true, 0,R.drawable.default_img, aq.getCachedImage(R.drawable.default_img), 0);
			setItemTime(holder,product);
			// Buy-now button and image share one listener, which reads the Product back from the
			// clicked view's tag.
			holder.but_now.setTag(product);
			holder.but_now.setOnClickListener(onBtnBuyNowCLick);
			holder.img.setTag(product);
			holder.img.setOnClickListener(onBtnBuyNowCLick);
			//活动视图点击事件处理
			((View)holder.act_name.getParent()).setTag(product);
			if(getItem(position).getAdesc()==null){
				((View)holder.act_name.getParent()).setOnClickListener(null);
			}else{
				((View)holder.act_name.getParent()).setOnClickListener(onActClick);
			}
			// The tag is set for both row types; which listener goes on this button is decided in
			// initViewType0 or initViewType1.
			holder.btn_add_cart.setTag(product);
			
			// Uses the same "900" test as getItemViewType, so the binding always matches the
			// inflated layout.
			if(is900){
				initViewType1(holder,product);
			}else{
				initViewType0(holder,product);
			}
			return view;
		}
		
		private void initViewType0(ViewHolder holder,Product product){
			if(product.getExpand()!=null){
				// The value goes through String.valueOf first, so any type whose text is an
				// integer works.
				int remainCnt=Integer.valueOf(String.valueOf(product.getExpand().get("remainCnt")));
				holder.img_str.setText(remainCnt+"");
			}
			holder.act_name.setText(product.getBrand());
			holder.act_type_name.setText(product.getActivityTypeName());
			String groupbuyprices = MoneyUtils.formatToMoney100(product.getGroupBuyPrice());
			String prices = MoneyUtils.formatToMoney100(product.getPrice());
			// Text is group price, three spaces, then the original price. With "12.00" and "15.00"
			// the text is 13 characters long: 0.4 size covers 5 to 9 (the spaces and the first
			// original digit), 0.7 size and strikethrough cover 9 to 13, gray covers 8 to 13, and
			// 0.7 also covers 0 to 1.
			SpannableString spanString = new SpannableString(groupbuyprices+"   "+ prices);
			spanString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new RelativeSizeSpan(0.7f), groupbuyprices.length()+4,groupbuyprices.length() + prices.length()+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new RelativeSizeSpan(0.4f),groupbuyprices.length(),groupbuyprices.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			spanString.setSpan(new ForegroundColorSpan(Color.GRAY), groupbuyprices.length()+3, groupbuyprices.length() + prices.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new StrikethroughSpan(), groupbuyprices.length()+4, groupbuyprices.length() + prices.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.price.setText(spanString);
			holder.btn_add_cart.setOnClickListener(onAddCartClick);
			// The add-cart listener is attached, but the button is hidden for this row type.
			holder.btn_add_cart.setVisibility(View.GONE);
		}
		
		private void initViewType1(ViewHolder holder,Product product){
			// For catId "900" the add-cart button opens the hongbao URL instead. Its label and the
			// three count texts come from expand, and each count is parsed like remainCnt.
			holder.btn_add_cart.setOnClickListener(onHongbaoClick);
			if(product.getExpand()!=null){
				int remainCnt=Integer.valueOf(String.valueOf(product.getExpand().get("remainCnt")));
				int hasBuyCnt=Integer.valueOf(String.valueOf(product.getExpand().get("hasBuyCnt")));
				int supplyCnt=Integer.valueOf(String.valueOf(product.getExpand().get("supplyCnt")));
				String hongbao_name= String.valueOf(product.getExpand().get("hongbao_name"));
				holder.btn_add_cart.setText(hongbao_name);
				holder.act_type_name.setText("今日购买:"+hasBuyCnt);
				holder.act_name.setText("今日剩余:"+remainCnt);
				holder.price.setText("每天供应量:"+supplyCnt);
			}
		}

		//holderview 初始化
		private void initHolder(View view,ViewHolder holder){
			holder.title=(TextView) view.findViewById(R.id.item_title);
			holder.time_title=(TextView) view.findViewById(R.id.item_time_left_name);
			holder.act_name=(TextView) view.findViewById(R.id.item_act_name);
			holder.time=(TextView) view.findViewById(R.id.item_time_left);
			holder.price=(TextView) view.findViewById(R.id.item_act_price);
			holder.img=(ImageView) view.findViewById(R.id.item_img);
			holder.but_now=(Button) view.findViewById(R.id.item_buy_now);
			holder.img_str=(TextView) view.findViewById(R.id.img_str);
			holder.btn_add_cart= (Button) view.findViewById(R.id.add_cart);
			holder.act_type_name=(TextView) view.findViewById(R.id.item_act_type_name);
			// getView reads the holder back from this tag when it reuses a convertView.
			view.setTag(holder);	
		}
		
		@Override
		public int getItemViewType(int position) {
			if("900".equals(getItem(position).getCatId())){
				return 1;
			}else{
				return 0;
			}
		}
		
		//计算出活动剩余时间
		private void setItemTime(ViewHolder holder,Product bean) {
			// Cleared first so a recycled row shows no leftover time when the begin time is
			// missing.
			holder.time_title.setText("");
			holder.time.setText("");
			if (bean == null || bean.getBeginTime() == null)
				return;
			// Before the start it counts down to the begin time; after the start it counts down to
			// the end time. With no end time the fields stay blank.
			if (bean.getBeginTime().getTime() >= System.currentTimeMillis()) {
				holder.time_title.setText("离活动开始");
				holder.time.setText(buildTimeLeft(bean.getBeginTime().getTime()
						- System.currentTimeMillis()));
			} else {
				if (bean.getEndTime() != null) {
					holder.time_title.setText("剩余时间");
					holder.time.setText(buildTimeLeft(bean.getEndTime().getTime() - System.currentTimeMillis()));
				}
			}
		}

		private String buildTimeLeft(long timeLeft) {
			// A zero or negative remainder shows just "0", not a 00:00:00 clock.
			if (timeLeft <= 0) {
				return "0";
			}
			// Example: 90461000 ms gives day 1 and hour 25-24=1, min 1507-1440-60=7 and s
			// 90461-86400-3600-420=41, so the result is "1天01:07:41".
			long day = timeLeft / (24 * 60 * 60 * 1000);
			long hour = (timeLeft / (60 * 60 * 1000) - day * 24);
			long min = ((timeLeft / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (timeLeft / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			StringBuilder sb = new StringBuilder();
			if (day > 0) {
				sb.append(day + "天");
			}
			sb.append((hour < 10 ? "0" + hour : hour) + ":");
			sb.append((min < 10 ? "0" + min : min) + ":");
			sb.append((s < 10 ? "0" + s : s) + "");
			return sb.toString();
		}

		/**
		 * Touches only visible rows and is skipped while the list scrolls, so no views are rebuilt
		 * and the adapter is not notified.
		 */
		public void refreshTime() {

			if (mStatus == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				int index = ((ListView) mListView.getRefreshableView()).getFirstVisiblePosition();
				// len is last minus first visible position, so the loop visits child indexes 0 to
				// len; getChildAt counts visible children, not adapter positions.
				int len = ((ListView) mListView.getRefreshableView()).getLastVisiblePosition()- index;
				for (int i = 0; i <= len; i++) {
					View child = ((ListView) mListView.getRefreshableView()).getChildAt(i);
					if (child == null) {
						continue;
					}
					Object tag = child.getTag();
					// The instanceof check skips children that getView did not create, since they
					// carry no ViewHolder tag.
					if (tag != null && tag instanceof ViewHolder) {
						ViewHolder h = (ViewHolder) tag;
						tag = child.getTag(R.id.tag_product);
						if(tag!=null&&tag instanceof Product){
							setItemTime(h, (Product)tag);
						}
					}
				}

			} else {
				LogUtil.e("is on scrolling");
			}
		}
	}
	
	/**立即抢购**/
	private View.OnClickListener onBtnBuyNowCLick=new View.OnClickListener() {
		// Order matters: the time window is checked first, then the expand result code, and only
		// then is the product URL opened.
		public void onClick(View v) {
			Product bean=(Product) v.getTag();
			if(!checkActTime(bean))return;
			if(!checkValid(bean))return;
			PromotionParseUtil.parsePromotionUrl(getActivity(), bean.getUrl());
		}
	};
	/**点击活动图标**/
	private View.OnClickListener onActClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// adesc is passed as the id; getView attaches this listener only when adesc is
			// non-null.
			Product bean=(Product) v.getTag();
			Intent intent = new Intent(getActivity(),ViewPolicyActivity.class);
			intent.putExtra("id",bean.getAdesc());
			intent.putExtra("title", "活动详情");
			launch(intent);
		}
	};
	
	/**点击领取红包**/
	private View.OnClickListener onHongbaoClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Product bean=(Product) v.getTag();
			if(!checkActTime(bean))return;
			// When a product has no expand map, there is no URL to open, so the click does nothing
			// after the time check.
			if(bean.getExpand()==null)return;
			String url=(String) bean.getExpand().get("hongbao_url");
			PromotionParseUtil.parsePromotionUrl(getActivity(), url);
		}
	};
	/**
	 * 添加到购物车
	 */
	private View.OnClickListener onAddCartClick=new View.OnClickListener() {
		public void onClick(View v) {
			Product p=(Product) v.getTag();
			if(!checkActTime(p))return;
			// The hosting activity must be a TeamBuyActivity, or the cast throws
			// ClassCastException.
			TeamBuyActivity act=(TeamBuyActivity) getActivity();
			act.addToCart(p);
		}
	};

	@Override
	public boolean hasProgressBar() {
		return true;
	}

	/**
	 * The first page is requested with a dialog only while the list is empty, so repeated calls
	 * after a load send no request.
	 */
	public void initData() {
		if (mAdapter.getCount() == 0) {
			request022(true);
		}
	}

	/**
	 * mAdapter is null before onCreateView has run, so this call is then ignored.
	 */
	public void refreshTime() {
		if (mAdapter != null) {
			mAdapter.refreshTime();
		}

	}
	/**
	 * A null product or a missing begin or end time shows a dialog. Both bounds
	 * are inclusive, so the exact begin or end millisecond passes.
	 */
	private boolean checkActTime(Product p){
		if(p==null||p.getBeginTime()==null||p.getEndTime()==null){
			DialogUtil.showOkAlertDialog(getActivity(), "提示","当前程序无法解析!",null);
			return false;
		}
		if(System.currentTimeMillis()<p.getBeginTime().getTime()){
			DialogUtil.showOkAlertDialog(getActivity(), "提示","当前活动还没有开始!",null);
			return false;
		}
		if(System.currentTimeMillis()>p.getEndTime().getTime()){
			DialogUtil.showOkAlertDialog(getActivity(), "提示","当前活动已经结束!",null);
			return false;
		}
		return true;
	}
	/**
	 * Purchase is blocked only when resultCode is non-empty and not "0". A missing expand map or
	 * an empty code passes. Code "1" with no resultMsg shows the default message.
	 */
	private boolean checkValid(Product p){
		Map<String,Object> expand=p.getExpand();
		if(expand!=null){
			String resultCode=(String) expand.get("resultCode");
			if(!TextUtils.isEmpty(resultCode)&&!resultCode.equals("0")){
				String resultMsg=(String) expand.get("resultMsg");
				DialogUtil.showOkAlertDialog(getActivity(), "提示",resultMsg==null?"您暂时无法购买!":resultMsg,null);
				return false;
			}
		}
		return true;
	}

}
