/*
 * Runs a search screen that switches between goods search (type "1") and shop search (type "2"),
 * with hot keywords, per-type history, typing suggestions and paged results. Typing queues a
 * suggestion request 500 ms after the last change through mHandler; submitting a keyword puts it
 * into mEditText and calls search(), which resets paging and calls request003. The request is
 * built by createRequest from shared state (page, size, sortType, requestType, params,
 * mCurrentSearchType), and its callback fills either mPhoneList or mShopList and saves the keyword
 * to history. ProxyAdapter shows OrderAdapter or HotShopAdapter depending on the current type, so
 * a type change only needs a notify to switch rows. The suggestion, hot/history, no-content and
 * result panels are swapped by showHistory, showNoContent and showSearch.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.SearchActivity;
import com.valvalio.easybuy.adapter.HotShopAdapter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.SearchHistoryHelper;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.CustomerListView.OnContentViewClickListener;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.easybuy.views.MenuItem;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0003Request;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.CG0003Response.FilterCondition;
import com.valvalio.gx.mapp.model.rsp.CG0003Response.Product;
import com.valvalio.gx.mapp.model.rsp.CG0045Response.Shop;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener {

	/**
	 * Message code for the suggestion debounce: sendRequestSuggestion posts it and the handler
	 * built in onCreate turns it into requestSuggestion.
	 */
	private static final int MSG_SUGGESTION = 0xA;
	
	
	/**
	 * Filter conditions sent with every result request under the "params" key; createRequest also
	 * writes the keyword into it as fq_searchKey, and doFilt replaces its contents.
	 */
	@Arg
	HashMap<String,String> params;
	private LayoutInflater mInflater;
	/**
	 * Starting keyword; when non-null at initSearch a search runs at once. It is later overwritten
	 * with the edit text by requestSuggestion and createRequest.
	 */
	@Arg
	String key;
    /**
     * Products gathered across all loaded pages; search() clears it, fillData appends to it, and
     * OrderAdapter reads it directly.
     */
    private  List<Product> mPhoneList=new ArrayList<Product>();
	/**
	 * Shops gathered across loaded pages; fillShopData appends to it and passes it to mShopAdapter
	 * through updateShops.
	 */
	private  List<Shop> mShopList =  new ArrayList<Shop>();
	private PullToRefreshListView mListView;
	private OrderAdapter mAdapter;
	/**
	 * Adapter actually installed on the list (inside the animation wrapper); it delegates to
	 * mAdapter or mShopAdapter by search type.
	 */
	private ProxyAdapter mProxyAdapter;
	private AQuery mListAq;
	private JsonService service;
	/**
	 * Next page to request, starting at 1. search() resets it and only a non-empty response
	 * increments it, so after two non-empty product pages it is 3, and an empty page leaves it
	 * unchanged for the next pull.
	 */
	private Integer page = 1;
	 /**
	  * Page size sent with each request; setPageSize sets 10 for goods and 5 for shops.
	  */
	 private Integer size = 10;
	private View view;
	

	protected EditText mEditText;
	private ViewGroup mSortLayout;
	/**
	 * Sort code from getSortType, sent as the request's sort type; initSort sets it before any
	 * search can run.
	 */
	private String sortType;
	private Handler mHandler;
	
	/**
	 * Suggestions shown by SuggestionAdapter; null until the first suggestion response, replaced
	 * by updateKey and emptied by clearSuggestion.
	 */
	private List<Item> mSuggestionList;
	private HotShopAdapter mShopAdapter;
	
	public static final String PREFER_NAME = "com.iflytek.setting";
	
	private View mSuggestionLayout;
	private CustomerListView mSuggestionListView;
	private View mHotAndHistoryLayout;
	private View mHistoryLayout;
	private CustomerListView mHistoryListView;
	
	private TextView mClearHistoryBtn;
	private SuggestionAdapter mSuggestionAdapter;
	private SearchHistoryHelper mHistoryHelper;
	/**
	 * Sent as the request type. While non-null, the next result response hands its filter map to
	 * SearchActivity.initSearch and then sets it to null, so the filter panel is set up once per
	 * goods session; shop mode sets it to null so no filter map is passed.
	 */
	private String requestType="initserch";

	private TextView mSearchTypeTextView;
	private List<SearchType> mSearchTypes;
	/**
	 * Type code of the selected search type; isSearchShop compares it with "2". It selects the
	 * adapter, page size, sort bar visibility and the history bucket.
	 */
	private String mCurrentSearchType;
	
	private PopupWindow mPopupWindow;
	private TypeAdapter mTypeAdapter;
	
	/**
	 * Set by search(String) so that the onTextChanged fired by its setText skips showing and
	 * requesting suggestions once.
	 */
	private boolean mHideSuggestion;

	private View mSearchEditLayout;

	private View mSearchContentView;

	private View mNoContentView;
	
	/**
	 * Builds the helpers that onCreateView and later callbacks need. It must run before
	 * onCreateView, because the handler and the params map are used by the search paths.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHistoryHelper = new SearchHistoryHelper(getActivity());
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SUGGESTION:
					requestSuggestion();
					break;
				}
			}
		};
		// createRequest and doFilt write into params, so a missing argument becomes an empty map
		// instead of null.
		if(params==null){
			params = new HashMap<String,String>();
		}
	}

	@Override
	protected void onReload() {
		search();
	}

	/**
	 * Order matters: initTitle binds mEditText, initView binds the panels that initClickListener
	 * and initSearch use, and showHistory runs last. A search started by initSearch is therefore
	 * hidden until its callback calls showSearch or showNoContent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mListAq = new AQuery(getActivity());
		service = new JsonService(getActivity());
		view = inflater.inflate(R.layout.search, null);
		initTitle(view);
		initView(view);
		initClickListener(view);
		initSearch();
		showHistory();
		return view;
	}

	/**
	 * Binds all panels and sets up the result list. The mode is pull-from-end only, so pulling up
	 * loads the next page and there is no pull-down refresh.
	 */
	private void initView(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mListView.setMode(Mode.PULL_FROM_END);
		mShopAdapter = new HotShopAdapter(getActivity());
		mShopAdapter.setShowSale(true);
		// Clicks inside shop rows: the shop title opens login. Other views carry a promotion URL
		// string as their tag, and a null tag shows a toast instead; a tag of any other type does
		// nothing.
		mShopAdapter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.item_shoptitle){
					goLogin();
				}else{
					Object tag = v.getTag();
					if(tag!=null
							&& tag instanceof String){
						String url = String.valueOf(tag);
						PromotionParseUtil.parsePromotionUrl(getActivity(), url);
					}else if(tag==null){
						ToastUtil.show(getActivity(),"当前店铺没有配置推荐商品!");
					}
				}
			}
		});
		mProxyAdapter = new ProxyAdapter();
		mAdapter = new OrderAdapter();
		setAdapter();
		mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mListView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down cannot start in PULL_FROM_END mode, so this only ends the refresh
				// state.
				mListView.onRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads page number `page` with the current request settings, passing isProgress
				// as false; the page advances only if the response is non-empty.
				request003(false);
			}
		});
		mListView.setOnItemClickListener(this);
		mSuggestionLayout = view.findViewById(R.id.search_suggestion_layout);
		mSuggestionListView = (CustomerListView) view.findViewById(R.id.suggestion_list);
		mSuggestionListView.setSeparateLayout(R.layout.devide_e5);
		mHotAndHistoryLayout = view.findViewById(R.id.search_hot_history_layout);
		mHistoryLayout = view.findViewById(R.id.search_history_layout);
		mHistoryListView = (CustomerListView) view.findViewById(R.id.history_list);
		mHistoryListView.setSeparateLayout(R.layout.devide_e5);
		mNoContentView = view.findViewById(R.id.nocontent);
		mClearHistoryBtn = (TextView) view.findViewById(R.id.btn_clear_history);
		mSearchEditLayout = view.findViewById(R.id.search_edit_layout);  
		mSearchTypeTextView = (TextView) view.findViewById(R.id.type);
		mSearchContentView = view.findViewById(R.id.search_content);
		mSortLayout = (ViewGroup) view.findViewById(R.id.sort_layout );
	}
	

	/**
	 * Wraps the proxy in a SwingBottomInAnimationAdapter, which needs the inner ListView to run
	 * its animations. fillData and fillShopData call this again when page 1 arrives, so each new
	 * result set gets a fresh wrapper.
	 */
	private void setAdapter() {
		if(mListView!=null){
			SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
					mProxyAdapter);
			swingBottomInAnimationAdapter.setAbsListView(mListView
					.getRefreshableView());
		    mListView.setAdapter(swingBottomInAnimationAdapter);
		}
	}

	/**
	 * initSuggestion and initHistory must run before initSearchType, because updateSearchType
	 * refreshes history and clears suggestions through their adapters. initSort must run before
	 * search(key) so the first request carries a sort type. updateRecommendation runs first while
	 * the type is still null, which isSearchShop treats as goods.
	 */
	public void initSearch() {
		updateRecommendation();
		initSuggestion();
		initHistory();
		initSearchType();
		setPageSize();
		initSort();
		initFilter();
		if(key!=null){
			search(key);
		}
	}

	/**
	 * Labels the three sort tabs and selects the first. From its initial state, updateGoodsSortTab
	 * gives sort1 a selected text and a selected image, so sortType starts as "2".
	 */
	private void initSort() {
		initSortItem(R.id.sort1, "综合");
		initSortItem(R.id.sort2, "销量");
		initSortItem(R.id.sort3, "价格");
		updateGoodsSortTab(mSortLayout.findViewById(R.id.sort1));
	}
	
	/**
	 * The filter tab is handled by the hosting activity, so the host must be a SearchActivity or
	 * the cast throws ClassCastException.
	 */
	private void initFilter() {
		View filterView = mSortLayout.findViewById(R.id.filter);
		TextView textView = (TextView) filterView.findViewById(R.id.text);
		View imageView = filterView.findViewById(R.id.image);
		textView.setText("筛选");
		imageView.setVisibility(View.GONE);
		filterView.setOnClickListener((SearchActivity) getActivity());
	}

	/**
	 * Each sort tab updates the selection and direction and then restarts the search from page 1
	 * with the new sortType.
	 */
	private void initSortItem(int id,String name) {
		View sortItem = mSortLayout.findViewById(id);
		TextView textView = (TextView) sortItem.findViewById(R.id.text);
		ImageView imageView = (ImageView) sortItem.findViewById(R.id.image);
		textView.setText(name);
		sortItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateGoodsSortTab(v);
				search();
			}
		});
	}

	/**
	 * Builds the two search types and the drop-down popup that lists them; picking one applies it
	 * and closes the popup. PopupWindow needs a background drawable, here fully transparent, to
	 * close on outside touches or back on older platform versions.
	 */
	private void initSearchType() {
		mSearchTypes = new ArrayList<SearchType>();
		SearchType goodsType = new SearchType(R.drawable.ic_search_goods, "宝贝", "1");
		mSearchTypes.add(goodsType);
		SearchType shopType = new SearchType(R.drawable.ic_search_shop, "店铺", "2");
		mSearchTypes.add(shopType);
		CustomerListView customListView = (CustomerListView) mInflater.inflate(R.layout.search_type_list_view, null);
		customListView.setOnContentViewClickLinstener(new OnContentViewClickListener() {
			@Override
			public void onClickListener(View v, int position) {
				updateSearchType(position);
				mPopupWindow.dismiss();
			}
		});
		customListView.setSeparateLayout(R.layout.devide_e5);
		mTypeAdapter = new TypeAdapter();
		customListView.setAdapter(mTypeAdapter);
		mPopupWindow = new PopupWindow(customListView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
		mPopupWindow.setBackgroundDrawable(dw);
		// Starts in goods mode, the first entry.
		updateSearchType(0);
	}

	/**
	 * Adds one chip per hot keyword from AppUtility, sets history rows to search their text, and
	 * hooks up the clear button. A null or empty hot list adds no chips.
	 */
	private void initHistory() {
		FlowLayout hotFlowLayout = (FlowLayout) mHotAndHistoryLayout.findViewById(R.id.hot_flowlayout);
		List<Item> hotSearch = AppUtility.getInstance().getHotSearch();
		if(hotSearch!=null
				&& hotSearch.size()>0){
			for(Item item : hotSearch){
				TextView searchItemView = (TextView) mInflater.inflate(R.layout.search_hot_item, hotFlowLayout,false);
				searchItemView.setText(item.getName());
				searchItemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the other panels while the request runs; the callback later shows
						// results as VISIBLE or the no-content view.
						showSearch(View.INVISIBLE);
						TextView textView = (TextView) v;
						String keyword = textView.getText().toString();
						search(keyword);
					}
				});
				hotFlowLayout.addView(searchItemView);
			}
		}
		mHistoryListView.setOnContentViewClickLinstener(new OnContentViewClickListener() {
			@Override
			public void onClickListener(View v, int position) {
				TextView itemTextView = (TextView) v;
				String keyword = itemTextView.getText().toString();
				search(keyword);
			}
		});
		mHistoryListView.setAdapter(new HistoryAdapter());
		mClearHistoryBtn.setOnClickListener(this);
		refreshHistory();
	}

	private void initSuggestion() {
		// The -1 resource id is never used for inflation, because getView inflates its own row
		// layout.
		mSuggestionAdapter = new SuggestionAdapter(getActivity(), -1);
		mSuggestionListView.setOnContentViewClickLinstener(new OnContentViewClickListener() {
			public void onClickListener(View v, int position) {
				showSearch(View.INVISIBLE);
				Item item = mSuggestionAdapter.getItem(position);
				search(item.getName());
			}
		});
		mSuggestionListView.setAdapter(mSuggestionAdapter);
	}

	protected void initTitle(View view) {
		View backBtn = view.findViewById(R.id.left_button);
		backBtn.setOnClickListener(this);
		mEditText = (EditText) view.findViewById(R.id.search_edit);
		mEditText.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Soft keyboards send IME_ACTION_SEARCH with a null event, while a hardware enter
				// key sends down and up events; accepting only null or ACTION_UP runs one search
				// per press. Returning false keeps the default editor handling.
				if(actionId==EditorInfo.IME_ACTION_SEARCH
						&& (event==null || event.getAction()==KeyEvent.ACTION_UP)){
					onClickSearch();
				}
				return false;
			}
		});
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus with text already in the box brings back the suggestion panel and
				// queues a fresh suggestion request.
				if(hasFocus && 
						!TextUtils.isEmpty(mEditText.getText())){
					showSuggestion(true);
					sendRequestSuggestion();
				}
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the text returns to the hot/history panel; any other change shows
				// suggestions and restarts the 500 ms debounce unless search(String) set the skip
				// flag.
				if(TextUtils.isEmpty(s)){
					clearSuggestion();
					showHistory();
				}else{
					if(!mHideSuggestion){
						showSuggestion(true);
						sendRequestSuggestion();
					}else{
						mHideSuggestion = false;
					}
				}
			}
			 
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	protected void initClickListener(View view){
		View searchBtn = view.findViewById(R.id.search_img);
		searchBtn.setOnClickListener(this);
		mSearchTypeTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			getActivity().onBackPressed();
			break;
		case R.id.search_img:
			onClickSearch();
			break;
		case R.id.btn_clear_history:
			clearHistory();
			break;
		case R.id.type:
			ToggleSearchTypePopup(mSearchEditLayout);
			break;
		// The "check delivery price" button in product rows, shown only to logged-out users, opens
		// login.
		case R.id.expandable_toggle_button:
			goLogin();
			break;
		}
	}
	
	private void goLogin(){
		launchForResult2(LoginActivity.class, Constants.REQUEST_LOGIN, null);
	}
	
	/**
	 * After a successful login the search reruns, so product rows are rebuilt with the logged-in
	 * price label.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode!=Activity.RESULT_OK){
			return;
		}
		switch (requestCode) {
		case Constants.REQUEST_LOGIN:
			//登录成功后重新加载
			search();
			break;
		}
	}

	/**
	 * Shows the type popup below the search edit layout, or closes it if it is already open.
	 */
	private void ToggleSearchTypePopup(View parent) {
		if(mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}else{
			mPopupWindow.showAsDropDown(parent, 0, 0);
		}
	}

	/**
	 * Applies a type: label, hint, hot section, history bucket, page size and request type. It
	 * hides suggestions and notifies the proxy so the list shows the other adapter's rows, without
	 * starting a new request.
	 */
	private void updateSearchType(int position) {
		SearchType item = mTypeAdapter.getItem(position);
		mSearchTypeTextView.setText(item.text);
		mCurrentSearchType = item.type;
		updateHotSearch();
		updateRecommendation();
		refreshHistory();
		showSuggestion(false);
		setPageSize();
		updateRequestType();
		mProxyAdapter.notifyDataSetChanged();
	}

	/**
	 * Goods mode restores the flag that passes the next response's filter map to the activity;
	 * shop mode clears it.
	 */
	private void updateRequestType() {
		if(isSearchShop()){
			requestType = null;
		}else{
			requestType = "initserch";
		}
	}

	private void updateHotSearch() {
		View hotSearchLayout = mHotAndHistoryLayout.findViewById(R.id.hot_layout);
		if(isSearchShop()){
			hotSearchLayout.setVisibility(View.GONE);
		}else{
			hotSearchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shop mode clears the hint. Goods mode shows the recommended keyword only when one exists,
	 * and onClickSearch uses that hint when the box is empty.
	 */
	private void updateRecommendation() {
		if(isSearchShop()){
			mEditText.setHint("");
		}else{
			String recommendSearch = AppUtility.getInstance().getRecommendSearch();
			if(!TextUtils.isEmpty(recommendSearch)){
				mEditText.setHint(recommendSearch);
			}
		}
	}

	/**
	 * Called when a non-empty page arrives: the sort bar is hidden for shops and shown for goods.
	 */
	private void refreshSort() {
		if(isSearchShop()){
			refreshShopSortTab();
		}else{
			refreshGoodsSortTab();
		}
	}
	
	/**
	 * Tapping the selected tab flips its arrow direction; tapping another tab selects it with its
	 * image selected. Every other tab except filter is reset to unselected text and a black arrow
	 * with its image selected. Example: tapping sort3 fresh gives image selected, an orange arrow
	 * and sort type "4"; tapping it again gives image unselected, the up arrow and "3".
	 */
	private void updateGoodsSortTab(View v){
		View textView = v.findViewById(R.id.text);
		ImageView imageView = (ImageView) v.findViewById(R.id.image);
		if(textView.isSelected()){
			imageView.setSelected(!imageView.isSelected());
		}else{
			textView.setSelected(true);
			imageView.setSelected(true);
		}
		if(imageView.isSelected()){
			imageView.setImageResource(R.drawable.arrow_orange);
		}else{
			imageView.setImageResource(R.drawable.arrow_orange_up);
		}
		for(int i=0; i<mSortLayout.getChildCount(); i++){
			View otherView = mSortLayout.getChildAt(i);
			if(otherView.getId() != R.id.filter
					&& otherView != v){
			View otherTextView = otherView.findViewById(R.id.text);
			otherTextView.setSelected(false);
				ImageView otherImageView = (ImageView) otherView.findViewById(R.id.image);
				otherImageView.setSelected(true);
				otherImageView.setImageResource(R.drawable.arrow_black);
			}
		}
		sortType = getSortType(v);
	}
	
	/**
	 * Maps the tab and its image state to a code: sort1 gives 2 or 1, sort2 gives 6 or 5, sort3
	 * gives 4 or 3 (selected image first). Any other view gives "".
	 */
	private String getSortType(View v){
		TextView textView = (TextView) v.findViewById(R.id.text);
		ImageView imageView = (ImageView) v.findViewById(R.id.image);
		String type = "";
		switch(v.getId()){
		case R.id.sort1:
			if(imageView.isSelected()){
				type = "2";
			}else{
				type = "1";
			}
			break;
		case R.id.sort2:
			if(imageView.isSelected()){
				type = "6";
			}else{
				type = "5";
			}
			break;
		case R.id.sort3:
			if(imageView.isSelected()){
				type = "4";
			}else{
				type = "3";
			}
			break;
		}
		return type;
	}

	private void refreshShopSortTab() {
		mSortLayout.setVisibility(View.GONE);
	}
	
	private void refreshGoodsSortTab(){
		mSortLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * TextUtils.equals handles null, so an unset type counts as goods.
	 */
	private boolean isSearchShop() {
		return TextUtils.equals("2", mCurrentSearchType);
	}

	private void setPageSize() {
		if(isSearchShop()){
			size = 5;
		}else{
			size = 10;
		}
	}
	
	/**
	 * In goods mode an empty trimmed keyword falls back to the hint shown as the recommended
	 * search. In shop mode an empty keyword is searched as "".
	 */
	private void onClickSearch() {
		String keyword = mEditText.getText().toString().trim();
		if(TextUtils.isEmpty(keyword) && !isSearchShop()){
			CharSequence hint = mEditText.getHint();
			if(!TextUtils.isEmpty(hint)){
				keyword = hint.toString();
			}
		}
		search(keyword);
	}
	
	
	/**
	 * Requests read the keyword from the edit text, not from a parameter, so the keyword must be
	 * written into the box before search() runs.
	 */
	private void search(String keyword){
		if(keyword==null){
			keyword = "";
		}
		// setText below fires onTextChanged. This flag makes the watcher skip that one change, so
		// a programmatic keyword does not reopen suggestions or queue a suggestion request. Only a
		// non-empty change clears the flag, so it is set only for a non-empty keyword.
		mHideSuggestion = keyword.length()>0;
		mEditText.setText(keyword);
		mEditText.setSelection(keyword.length());
		search();
	}
	
	/**
	 * Starts a fresh result set: page 1, both lists emptied and the list notified before the
	 * request, so old rows disappear while it loads. Runs with isProgress true.
	 */
	public void search() {
		page = 1;
		mPhoneList.clear();
		mShopList.clear();
		mProxyAdapter.notifyDataSetChanged();
		request003(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// the list has a header row before the first item
		position = position - 1;
		// Shop mode returns here; shop rows react through the click listener set on mShopAdapter.
		// A product opens through its click URL.
		if(position<0 || isSearchShop()){
			return;
		}
		Product item = mAdapter.getItem(position);
		PromotionParseUtil.parsePromotionUrl(getActivity(), item.getClickUrl());
	}
	
	/**
	 * Debounce: each call cancels the pending message and schedules a new one 500 ms out. Typing a
	 * word in quick keystrokes therefore sends one request, 500 ms after the last key.
	 */
	private void sendRequestSuggestion() {
		mHandler.removeMessages(MSG_SUGGESTION);
		mHandler.sendEmptyMessageDelayed(MSG_SUGGESTION, 500);
	}
	
	/**
	 * Sends a "suggestion" request for the current type, with the box text under fq_searchKey in a
	 * new map, so filter params are not included. Errors are ignored and the shown list stays as
	 * it was.
	 */
	private void requestSuggestion() {
		CG0003Request cg003 = new CG0003Request();
		cg003.setType("suggestion");
		cg003.setSearchType(mCurrentSearchType);
		key = mEditText.getText().toString();
		Map<String,String> param = new HashMap<String,String>();
		param.put("fq_searchKey", key);
		Map<String,Object> expand = new HashMap<String,Object>();
		expand.put("params", param);
		cg003.setExpand(expand);
		service.requestCG0003(getActivity(), cg003, false,
				new CallBack<CG0003Response>() {
					@Override
					public void oncallback(CG0003Response response) {
						updateKey(response);
					}

					@Override
					public void onErro(GXCHeader header) {
					}
				});
	}
	
	/**
	 * Only a non-null suggestion list replaces the current one, so a response without suggestions
	 * leaves the old entries.
	 */
	private void updateKey(CG0003Response response) {
		if (response != null && response.getSuggestions()!=null) {
			mSuggestionList = response.getSuggestions();
			mSuggestionAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * On success the response's own search type decides whether shop or product data is filled,
	 * then the box text goes into history. On error the refresh ends, loaded rows stay visible or
	 * the no-content view is shown, and the keyword is still saved.
	 */
	public void request003(boolean isProgress) {
		service.requestCG0003(getActivity(), createRequest(), isProgress,
				new CallBack<CG0003Response>() {
					@Override
					public void oncallback(CG0003Response response) {
						if(requestType!=null){
							Map<String, List<FilterCondition>> filterMap = response.getFilterMap();
							((SearchActivity) getActivity()).initSearch(filterMap);
							requestType=null;
						}
						if(TextUtils.equals(response.getSearchType(), "2")){
							fillShopData(response);
						}else{
							fillData(response);
						}
						String keyword = mEditText.getText().toString();
						saveHistory(keyword);
					}
					
					@Override
					public void onErro(GXCHeader header) {
						mListView.onRefreshComplete();
						if(mProxyAdapter.getCount()>0){
							showSearch(View.VISIBLE);
						}else{
							showNoContent();
						}
						String keyword = mEditText.getText().toString();
						saveHistory(keyword);
					}
				});
	}
	
	/**
	 * A non-empty page updates the sort bar, appends shops and pushes the whole list to
	 * mShopAdapter. Page 1 reinstalls the adapter, later pages only notify, and then the page
	 * number advances. An empty page shows a toast and switches to no-content only when nothing is
	 * loaded.
	 */
	private void fillShopData(CG0003Response res){
		if(res!=null && res.getShops()!=null
				&& res.getShops().size()!=0){
			refreshSort();
			mShopList.addAll(res.getShops());
			mShopAdapter.updateShops(mShopList);
			if(page==1){
				setAdapter();
			}else{
				mProxyAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
			if(mProxyAdapter.getCount()>0){
				showSearch(View.VISIBLE);
			}else{
				showNoContent();
			}
			page=page+1;
		}else{
			mListView.onRefreshComplete();
			ToastUtil.show(getActivity(), "没有数据");
			if(mProxyAdapter!=null && mProxyAdapter.getCount()==0){
				showNoContent();
			}
		}
	}

	/**
	 * Same flow as fillShopData for products. New products are appended to mPhoneList, which
	 * OrderAdapter reads directly.
	 */
	protected void fillData(CG0003Response res) {
		if(res!=null && res.getProducts()!=null
				&& res.getProducts().size()!=0){
			refreshSort();
			mPhoneList.addAll(res.getProducts());
			if(page<=1){
				setAdapter();
			}else{
				mProxyAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
			if(mProxyAdapter.getCount()>0){
				showSearch(View.VISIBLE);
			}else{
				showNoContent();
			}
			page=page+1;
		}else{
			mListView.onRefreshComplete();
			ToastUtil.show(getActivity(), "没有数据");
			if(mProxyAdapter!=null && mProxyAdapter.getCount()==0){
				showNoContent();
			}
		}
	}
	
	/**
	 * Builds a result request from the shared state. The keyword is written into the shared params
	 * map, so filters and keyword are sent together, and the map stays keyed under "params" in
	 * expand.
	 */
	private CG0003Request createRequest() {
		CG0003Request cg003 = new CG0003Request();
		cg003.setPage(page);
		cg003.setSize(size);
		cg003.setSearchType(mCurrentSearchType);
		cg003.setSortType(sortType);
		cg003.setType(requestType);
		key = mEditText.getText().toString();
		params.put("fq_searchKey", key);
		Map<String,Object> expand = new HashMap<String,Object>();
		expand.put("params", params);
		cg003.setExpand(expand);
		return cg003;
	}
	
	private String getValue(List<MenuItem> menuItems) {
		if(menuItems == null)
		return null;
		else
			for(MenuItem menuItem:menuItems){
				if(menuItem.isChecked()){
					return menuItem.getItemId();
				}
			}
		return null;
	}

	/**
	 * Replaces every filter condition, dropping the previous fq_searchKey too; createRequest
	 * writes it back, and the search restarts from page 1.
	 */
	public void doFilt(Map<String,String> conditions) {
		params.clear();
		params.putAll(conditions);
		search();
	}

	/**
	 * Blank keywords are skipped; others are stored under the current search type and the history
	 * list is redrawn.
	 */
	private void saveHistory(String keyword){
		if(keyword==null || TextUtils.isEmpty(keyword.trim())){
			return ;
		}
		mHistoryHelper.update(keyword, mCurrentSearchType);
		refreshHistory();
	}
	
	private void clearHistory() {
		mHistoryHelper.clearHistory();
		refreshHistory();
	}
	
	/**
	 * Notifies the history list, then shows the history section only if the current type has at
	 * least one entry.
	 */
	private void refreshHistory() {
		mHistoryListView.getAdapter().notifyDataSetChanged();
		List<String> historyList = mHistoryHelper.getHistory(mCurrentSearchType);
		if(historyList.size()>0){
			mHistoryLayout.setVisibility(View.VISIBLE);
		}else{
			mHistoryLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the helper's list for the current type on every call and keeps no copy, so a type
	 * change or clear shows up on the next notify.
	 */
	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mHistoryHelper.getHistory(mCurrentSearchType).size();
		}

		@Override
		public String getItem(int position) {
			return mHistoryHelper.getHistory(mCurrentSearchType).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);
			TextView itemView = (TextView) convertView;
			if (convertView == null) {
				itemView = (TextView) mInflater.inflate(
						R.layout.search_history_item, parent, false);
			}
			itemView.setText(item);
			return itemView;
		}
		
	}
	
	/**
	 * Hiding the panel also empties the suggestion list, so stale entries are not shown when it
	 * reopens.
	 */
	private void showSuggestion(boolean show) {
		if(show){
			mSuggestionLayout.setVisibility(View.VISIBLE);
		}else{
			mSuggestionLayout.setVisibility(View.GONE);
			clearSuggestion();
		}
	}
	
	private void clearSuggestion() {
		if(mSuggestionList!=null){
			mSuggestionList.clear();
			mSuggestionAdapter.notifyDataSetChanged();
		}
	}
	
	private boolean isSuggestionVisible(){
		return mSuggestionListView.getVisibility()==View.VISIBLE;
	}
	
	private void showHistory(){
		mSuggestionLayout.setVisibility(View.GONE);
		mHotAndHistoryLayout.setVisibility(View.VISIBLE);
		mNoContentView.setVisibility(View.GONE);
		mSearchContentView.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the list itself rather than the result container, which showSearch shows again with
	 * the list.
	 */
	private void showNoContent(){
		mSuggestionLayout.setVisibility(View.GONE);
		mHotAndHistoryLayout.setVisibility(View.GONE);
		mNoContentView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}
	
	/**
	 * INVISIBLE keeps the result area's layout space while a request is pending; VISIBLE shows
	 * loaded rows.
	 */
	private void showSearch(int visibility){
		mSuggestionLayout.setVisibility(View.GONE);
		mHotAndHistoryLayout.setVisibility(View.GONE);
		mNoContentView.setVisibility(View.GONE);
		mSearchContentView.setVisibility(visibility);
		mListView.setVisibility(visibility);
	}
	
	/**
	 * Reads the fragment's mSuggestionList instead of ArrayAdapter's own storage, so getCount and
	 * getItem are overridden to match. A null list counts as zero rows.
	 */
	private class SuggestionAdapter extends
	ArrayAdapter<Item> {

		private Context context;
		private LayoutInflater inflater;
		private SuggestionFilter mFilter;

		public SuggestionAdapter(final Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mFilter = new SuggestionFilter();
		}

		@Override
		public int getCount() {
			if(mSuggestionList!=null){
				return mSuggestionList.size();
			}
			return 0;
		}

		@Override
		public Item getItem(int position) {
			return mSuggestionList.get(position);
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			final Item current = getItem(position);
			View view = convertView;
			if (view == null) {
				view = inflater
						.inflate(R.layout.search_suggest_dropdown_item, parent, false);
			}
			final TextView leftTextView = (TextView) view
					.findViewById(R.id.left_text);
			leftTextView.setText(current.getName());
			
			TextView rightTextView = (TextView) view
					.findViewById(R.id.right_text);
			// The right-hand count text is shown only for goods suggestions and is filled from the
			// item's value through a string format resource.
			if(!isSearchShop()){
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setText(String.format(context.getResources().getString(R.string.search_suggestion_num), current.getValue()));
			}else{
				rightTextView.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public Filter getFilter() {
			return mFilter;
		}
	}

	private class SuggestionFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			return null;
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((Item)resultValue).getName();
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
		}
	}

	/**
	 * Product rows built from mPhoneList, with a ViewHolder stored in each row's tag so reused
	 * rows skip the view lookups.
	 */
	private class OrderAdapter extends BaseAdapter {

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

		class ViewHolder {
			ImageView img;
			TextView title,subTitle,price,shopTitle,price_title,check_delivery_price;
			View appPriceTag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder view;
			if (convertView == null) {
				view = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.mobile_order_item, null);
				view.img = (ImageView) convertView.findViewById(R.id.item_img);
				view.title = (TextView) convertView.findViewById(R.id.item_title);
				view.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				view.price = (TextView) convertView.findViewById(R.id.item_price);
				view.shopTitle = (TextView) convertView.findViewById(R.id.item_shoptitle);
				view.price_title = (TextView) convertView.findViewById(R.id.item_price_total);
				view.check_delivery_price = (TextView) convertView.findViewById(R.id.expandable_toggle_button);
				view.appPriceTag = convertView.findViewById(R.id.app_price_tag);
				// Weight 0 makes the price keep its own width instead of taking a weighted share
				// of the row.
				ViewGroup.LayoutParams layoutParams = view.price.getLayoutParams();
				if(layoutParams instanceof LinearLayout.LayoutParams){
					((LinearLayout.LayoutParams)layoutParams).weight=0f;
				}
				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}
			final Product shop = getItem(position);
			// Binds AQuery to the reused row, so image loads go to this row's views.
			AQuery aq = mListAq.recycle(convertView);
			if(shop.getPic()==null){
				aq.id(view.img).image(R.drawable.default_img);
			}else{
				// Loads the picture with memory and file caching, a target width of 200 and the
				// default image as fallback and placeholder; products without a picture show the
				// default image directly.
				aq.id(view.img).image(shop.getPic(), true, true, 200, R.drawable.default_img, aq.getCachedImage(R.drawable.default_img), 0);
			}
			String colorMsg = "";
			if(shop.getColorName()!=null){
				colorMsg = "("+shop.getColorName()+")";
			}
			view.title.setText(shop.getTitle()+colorMsg);
			if(!StringUtil.isNullString(shop.getAdesc())){
				view.subTitle.setVisibility(View.VISIBLE);
				view.subTitle.setText("" + shop.getAdesc());
			} else {
				view.subTitle.setVisibility(View.GONE);
			}
			if(shop.getShopName()==null){
				view.shopTitle.setVisibility(View.GONE);
			}else{
				view.shopTitle.setVisibility(View.VISIBLE);
				view.shopTitle.setText(shop.getShopName());
			}
			// A non-null app price replaces the normal price, and the app-price tag is shown
			// beside it.
			boolean appPriceShowed = hasAppPrice(shop);
			long price;
			
			if(!appPriceShowed){
				price = shop.getPrice();
			}else{
				price = shop.getAppPrice();
			}
			view.price.setText(MoneyUtils.formatToMoney100(price));
			// Logged-in users see the total-price label and no delivery button. Others see the
			// retail label and the button, whose click reaches SearchFragment.onClick and opens
			// login.
			if(AppUtility.getInstance().isLogin()){
				view.price_title.setText(R.string.mobile_price_total);
				view.check_delivery_price.setVisibility(View.GONE);
			}else{
				view.price_title.setText(R.string.retail_price);
				view.check_delivery_price.setVisibility(View.VISIBLE);
				CommonUtils.setDeliveryPriceStyle(view.check_delivery_price);
				view.check_delivery_price.setOnClickListener(SearchFragment.this);
			}
			updateAppPrice(view.appPriceTag, appPriceShowed);
			return convertView;
		}

		private void updateAppPrice(View appPriceTag, boolean appPriceShowed) {
			if(appPriceShowed){
				appPriceTag.setVisibility(View.VISIBLE);
			}else{
				appPriceTag.setVisibility(View.GONE);
			}
		}

		private boolean hasAppPrice(Product shop) {
			return shop.getAppPrice()!=null;
		}
	}

	/**
	 * Routes every adapter call to HotShopAdapter in shop mode and to OrderAdapter otherwise.
	 * Notifies are sent to the inner adapter and to the proxy's own observers (the animation
	 * wrapper), so the list redraws after a type switch.
	 */
	private class ProxyAdapter extends BaseAdapter {

		private BaseAdapter getCurrentAdapter(){
			if(isSearchShop()){
				return mShopAdapter;
			}else{
				return mAdapter;
			}
		}
		
		@Override
		public int getCount() {
			return getCurrentAdapter().getCount();
		}

		@Override
		public Object getItem(int position) {
			return getCurrentAdapter().getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return getCurrentAdapter().getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCurrentAdapter().getView(position, convertView, parent);
		}
		
		@Override
		public void notifyDataSetChanged() {
			getCurrentAdapter().notifyDataSetChanged();
			super.notifyDataSetChanged();
		}
		
		@Override
		public void notifyDataSetInvalidated() {
			getCurrentAdapter().notifyDataSetInvalidated();
			super.notifyDataSetInvalidated();
		}

	}
	
	/**
	 * Rows for the type popup; each row is inflated fresh with no recycling.
	 */
	private class TypeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mSearchTypes.size();
		}

		@Override
		public SearchType getItem(int position) {
			return mSearchTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.item_image_text_dark, parent,false);
			SearchType item = getItem(position);
			ImageView iv = (ImageView) view.findViewById(R.id.image);
			iv.setImageResource(item.imgRes);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(item.text);
			return view;
		}
		
	}
	
	/**
	 * One search type: its popup icon, its label, and the code sent as the request's search type.
	 */
	private class SearchType{
		public int imgRes;
		public String text;
		public String type;
		public SearchType(int imgRes, String text, String type){
			this.imgRes=imgRes;
			this.text=text;
			this.type=type;
		}
	}
	
	
}
