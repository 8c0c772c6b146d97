/*
 * Runs a search screen that switches among three views: a hot-and-history panel, a suggestion
 * list, and a BridgeWebView that shows a local H5 result page. Typing schedules a debounced CG0003
 * "suggestion" request whose results fill the suggestion list. A search loads list.html, and when
 * the page finishes loading, ready() hands it the key, the type and the extra params. Requests
 * from the page go to HActionHandler, and each callback saves the edit text into history. The
 * shared mCurrentSearchType ("1" goods, "2" shop) drives the hint, the hot section, the history
 * list and the suggestion counts. onCreate must run before onCreateView, because the handler and
 * the history helper are created there.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.adapter.HotShopAdapter;
import com.valvalio.easybuy.h5.bridge.BridgeConstants;
import com.valvalio.easybuy.h5.bridge.BridgeWebView;
import com.valvalio.easybuy.h5.bridge.OverrideUrlListener;
import com.valvalio.easybuy.h5.bridge.UpdateH5Utilts;
import com.valvalio.easybuy.h5.bridge.action.BaseActionCallback;
import com.valvalio.easybuy.h5.bridge.action.HActionHandler;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.SearchHistoryHelper;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0003Request;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 基于H5的商品/店铺搜索
 * 
 */
public class SearchFragmentH5 extends BaseFragment implements View.OnClickListener {
    /**
     * Extra key/value pairs merged into the map that ready() sends to the H5 page; onCreate
     * replaces null with an empty map.
     */
    @Arg
    HashMap<String, String> params;
	/**
	 * When true, initSearch searches at once even with a null key, and updateRecommendation leaves
	 * the hint unset.
	 */
	@Arg
	boolean isInitSearch;
	/**
	 * Search key passed in from outside; requestSuggestion later overwrites it with the current
	 * edit text.
	 */
	@Arg
	String key;
	//语音搜索的设置文件
    public static final String PREFER_NAME = "com.iflytek.setting";
    protected EditText mEditText;

    private View view;
    private JsonService service;

    private LayoutInflater mInflater;

    private TextView mSearchTypeTextView;
    /**
     * "1" for goods or "2" for shop, set only by updateSearchType; isSearchShop treats any other
     * value, including null, as goods.
     */
    private String mCurrentSearchType;
    private List<SearchType> mSearchTypes;
    private PopupWindow mPopupWindow;
    private TypeAdapter mTypeAdapter;

    private View mSuggestionLayout;
    private List<Item> mSuggestionList;
    private CustomerListView mSuggestionListView;
    private SuggestionAdapter mSuggestionAdapter;

    private View mHotAndHistoryLayout;

    private CustomerListView mHistoryListView;
    private SearchHistoryHelper mHistoryHelper;
    private View mHistoryLayout;
    private TextView mClearHistoryBtn;
    private View mSearchEditLayout;

    private BridgeWebView webView;

    private static final int MSG_SUGGESTION = 10;
    private Handler mHandler;

    /**
     * Set by search() when the key is non-empty, so the onTextChanged fired by its own setText
     * skips opening suggestions and only resets the flag.
     */
    private boolean mHideSuggestion;

    private View mNoContentView;

    private View mSearchContentView;

    private HotShopAdapter mShopAdapter;

    /**
     * "initserch" in goods mode and null in shop mode, kept in step by updateRequestType.
     */
    private String requestType = "initserch";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHistoryHelper = new SearchHistoryHelper(getActivity());
        mHistoryHelper.checkHistory();
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // The no-arg Handler binds to the looper of the thread running onCreate; it only receives
        // the debounced MSG_SUGGESTION posts from sendRequestSuggestion.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SUGGESTION:
                    requestSuggestion();
                    break;
                default:
                    break;
                }
            }
        };
        // Lets ready() call putAll on params without a null check.
        if(params == null){
            params = new HashMap<String, String>();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        service = new JsonService(getActivity());
        view = inflater.inflate(R.layout.search, container, false);
        // initTitle must come first because it sets mEditText, which initSearch reads through
        // updateRecommendation; initView must precede initClickListener and showHistory, which use
        // the views it looks up.
        initTitle(view);
        initView(view);
        initClickListener(view);
        showHistory();
        initSearch();
        return view;
    }

    private void initView(View view) {
        mShopAdapter = new HotShopAdapter(getActivity());
        mShopAdapter.setShowSale(true);
        mShopAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A String tag is a promotion URL to open and a null tag shows a toast; a tag of
                // any other type is ignored.
                Object tag = v.getTag();
                if (tag != null && tag instanceof String) {
                    String url = String.valueOf(tag);
                    PromotionParseUtil.parsePromotionUrl(getActivity(), url);
                } else if (tag == null) {
                    ToastUtil.show(getActivity(), "当前店铺没有配置推荐商品!");
                }
            }
        });

        mSuggestionLayout = view.findViewById(R.id.search_suggestion_layout);
        webView = (BridgeWebView) view.findViewById(R.id.webview);

        mHotAndHistoryLayout = view.findViewById(R.id.search_hot_history_layout);

        mSuggestionListView = (CustomerListView) view
                .findViewById(R.id.suggestion_list);
        mSuggestionListView.setSeparateLayout(R.layout.devide_e5);

        mHistoryLayout = view.findViewById(R.id.search_history_layout);
        mHistoryListView = (CustomerListView) view
                .findViewById(R.id.history_list);
        mHistoryListView.setSeparateLayout(R.layout.devide_e5);

        mNoContentView = view.findViewById(R.id.nocontent);

        mClearHistoryBtn = (TextView) view.findViewById(R.id.btn_clear_history);

        mSearchEditLayout = view.findViewById(R.id.search_edit_layout);

        mSearchTypeTextView = (TextView) view.findViewById(R.id.type);

        mSearchContentView = view.findViewById(R.id.search_content);
    }

    /**
     * 初始化、搜索入口
     */
    public void initSearch() {
        // 默认推荐词
        updateRecommendation();

        //如果外面有传参数过来，直接搜索
        if(key!=null||isInitSearch){
            // A null key with isInitSearch true reaches search(), which turns it into "".
            search(key);
        }
        // 搜索提示
        initSuggestion();

        // 热搜和历史
        initHistory();
        // 搜索类型
        initSearchType();
    }

    /**
     * Builds goods ("1") at index 0 and shop ("2") at index 1; the final updateSearchType(0)
     * selects goods by default.
     */
    private void initSearchType() {
        mSearchTypes = new ArrayList<SearchType>();
        SearchType searchType1 = new SearchType(R.drawable.ic_search_goods,
                "宝贝", "1");
        mSearchTypes.add(searchType1);
        SearchType searchType2 = new SearchType(R.drawable.ic_search_shop,
                "店铺", "2");
        mSearchTypes.add(searchType2);

        CustomerListView popupListView = (CustomerListView) mInflater.inflate(
                R.layout.search_type_list_view, null);
        popupListView
                .setOnContentViewClickLinstener(new CustomerListView.OnContentViewClickListener() {

                    @Override
                    public void onClickListener(View itemView, int index) {
                        updateSearchType(index);
                        mPopupWindow.dismiss();
                    }
                });
        popupListView.setSeparateLayout(R.layout.devide_e5);
        mTypeAdapter = new TypeAdapter();
        popupListView.setAdapter(mTypeAdapter);
        // The last argument makes the popup focusable; choosing a row selects that type and
        // dismisses the popup.
        mPopupWindow = new PopupWindow(popupListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 0xFFFFFF carries an alpha of 0, so the background is fully transparent, but having any
        // background lets a touch outside dismiss the popup.
        ColorDrawable drawable = new ColorDrawable(0xFFFFFF);
        mPopupWindow.setBackgroundDrawable(drawable);

        updateSearchType(0);
    }

    private void initHistory() {
        FlowLayout flowLayout = (FlowLayout) mHotAndHistoryLayout
                .findViewById(R.id.hot_flowlayout);
        // Each hot term becomes a TextView in the flow layout, and tapping it searches that text;
        // when the list is null or empty, the section stays empty.
        List<Item> hots = AppUtility.getInstance().getHotSearch();
        if (hots != null && hots.size() > 0) {
            for (Item item : hots) {
                TextView textView = (TextView) mInflater.inflate(
                        R.layout.search_hot_item, flowLayout, false);
                textView.setText(item.getName());
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    showSearch(View.INVISIBLE);
                        String key = ((TextView)v).getText().toString();
                        search(key);
                    }
                });
                flowLayout.addView(textView);
            }
        }

        mHistoryListView
                .setOnContentViewClickLinstener(new CustomerListView.OnContentViewClickListener() {

                    @Override
                    public void onClickListener(View itemView, int index) {
                        // A history row searches its text without calling showSearch first, unlike
                        // hot-term and suggestion taps.
                        String text = ((TextView) itemView).getText()
                                .toString();
                        search(text);
                    }
                });
        mHistoryListView.setAdapter(new HistoryAdapter());
        mClearHistoryBtn.setOnClickListener(this);
        refreshHistory();
    }

    private void initSuggestion() {
        // The resource -1 is never used for inflation because getView inflates its own layout, and
        // getCount and getItem read mSuggestionList instead of the adapter's internal list.
        mSuggestionAdapter = new SuggestionAdapter(getActivity(), -1);
        mSuggestionListView
                .setOnContentViewClickLinstener(new CustomerListView.OnContentViewClickListener() {

                    @Override
                    public void onClickListener(View itemView, int index) {
                        showSearch(View.INVISIBLE);
                        Item item = mSuggestionAdapter.getItem(index);
                        search(item.getName());
                    }
                });
        mSuggestionListView.setAdapter(mSuggestionAdapter);
    }

    protected void initTitle(View view) {
        view.findViewById(R.id.left_button).setOnClickListener(this);

        mEditText = (EditText) view.findViewById(R.id.search_edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Soft keyboards send the search action with a null event, and hardware keys
                    // send both down and up; accepting only null or ACTION_UP makes one press
                    // search once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        onClickSearch();
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus with text already present reschedules a suggestion request for
                // that text.
                if (hasFocus && !TextUtils.isEmpty(mEditText.getText())) {
                    sendRequestSuggestion();
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Clearing the field empties the suggestions and returns to the hot-and-history
                // panel.
                if (TextUtils.isEmpty(s)) {
                    clearSuggestion();
                    showHistory();
                } else {
                    if (!mHideSuggestion) {
                        showSuggestion(true);

                        sendRequestSuggestion();
                    } else {
                        mHideSuggestion = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void initClickListener(View view) {
        view.findViewById(R.id.search_img).setOnClickListener(this);
        mSearchTypeTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_clear_history:
            clearHistory();
            break;
        case R.id.left_button:
            getActivity().onBackPressed();
            break;
        case R.id.search_img:
            onClickSearch();
            break;
        case R.id.type:
            // The type popup drops down under the whole edit layout, not under the type label.
            ToggleSearchTypePopup(mSearchEditLayout);
            break;
        default:
            break;
        }
    }

    private void ToggleSearchTypePopup(View parent) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(parent, 0, 0);
        }
    }

    /**
     * mCurrentSearchType must be assigned before the update calls, because each of them reads
     * isSearchShop.
     */
    private void updateSearchType(int index) {
        SearchType type = mTypeAdapter.getItem(index);
        mSearchTypeTextView.setText(type.text);
        mCurrentSearchType = type.type;

        updateHotSearch();
        updateRecommendation();
        refreshHistory();

        updateRequestType();
    }

    private void updateRequestType() {
        if (isSearchShop()) {
            // 店铺
            requestType = null;
        } else {
            requestType = "initserch";
        }
    }

    private void updateHotSearch() {
        View view = mHotAndHistoryLayout.findViewById(R.id.hot_layout);
        if (isSearchShop()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void updateRecommendation() {
        if (isSearchShop()) {
            // Shop mode blanks the hint, and onClickSearch never falls back to a hint in shop mode
            // anyway.
            mEditText.setHint("");
        } else {
            String hint = AppUtility.getInstance().getRecommendSearch();
            // When isInitSearch is true, the hint is left as it was.
            if (!TextUtils.isEmpty(hint)&&!isInitSearch) {
                mEditText.setHint(hint);
            }
        }
    }

    private boolean isSearchShop() {
        return TextUtils.equals("2", mCurrentSearchType);
    }

    private void onClickSearch() {
        String key = mEditText.getText().toString().trim();
        // In goods mode an empty field searches the hint: with an empty field and hint "phone",
        // search("phone") runs; in shop mode the empty key stays empty.
        if (TextUtils.isEmpty(key) && !isSearchShop()) {
            CharSequence hint = mEditText.getHint();
            if (!TextUtils.isEmpty(hint)) {
                key = hint.toString();
            }
        }
        search(key);
    }

    private void search(String key) {
        // A null key becomes "", and the page still loads, so an empty search shows the H5 list
        // without a key.
        key = key == null ? "" : key;
        mHideSuggestion = !TextUtils.isEmpty(key);

        if (!TextUtils.isEmpty(key)) {
            mEditText.setText(key);
            mEditText.setSelection(key.length());
        }

        webView.setVisibility(View.VISIBLE);
        // Each call reloads the local list page under the H5 path and registers the URL listener
        // and message handler again.
        String filePath = "file://" + UpdateH5Utilts.getH5Path()
                + "/h5/modules/search/list.html";
        webView.loadUrl(filePath);
        webView.setOverrideUrlListener(new OverrideUrlListener() {

            @Override
            public boolean onOverrideUrl(WebView view, String url) {

                // 拦截关键字，判断是否要跳转，如果是，返回true，如果否，false
                if (url != null && url.contains("sessionLogout")) {
                    ToastUtil.show(getActivity(), "您的用户信息已经过期，请重新登录!");
                    launch(LoginActivity.class);
                    getActivity().finish();
                } else { // 商品详情，或者店铺
                    boolean result = PromotionParseUtil.parsePromotionUrl(
                            getActivity(), url, false);
                    if (!result) {
                        return false;
                    }
                }
                return true;
            }
        });

        // The key is captured here so the page-finished message sends the key this call searched,
        // even if the edit text changes later.
        final String searchKey = key;
        webView.setHandler(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case BridgeConstants.MSG_PAGEFINISHED: // WebView ready
                    ready(searchKey, "product");
                    break;
                case BridgeConstants.MSG_JSPROMPT: // H5 request
                    String data = (String) msg.obj;
                    handleH5Request(data);
                    break;
                case BridgeConstants.MSG_RECEIVEDERROR:
                    break;
                }
            }
        });
    }

    /**
     * Builds the ready payload: "key" holds the search key, and "type" is "product" only when the
     * current type is "1", otherwise "shop". params are merged last, so an entry named "key" or
     * "type" in params replaces those values. Each call tags the request with a fresh random UUID.
     */
    public void ready(String defaultVal, String type) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("key", defaultVal);
        if ("1".equals(mCurrentSearchType)) {
            // 商品
            map.put("type", "product");
        } else {
            // 店铺
            map.put("type", "shop");
        }
        map.putAll(this.params);

        webView.requestReady(UUID.randomUUID().toString(), map);
    }

    /**
     * Each callback from an H5 action, success or not, saves the current edit text to history
     * after the base callback has run; saveHistory drops blank text and logged-out users.
     */
    private void handleH5Request(String data) {
        LogUtil.d("-----------" + data);
        HActionHandler.executeH5Request(getActivity(), data,
                new BaseActionCallback(webView) {
                    @Override
                    public void callback(String action, boolean succe,
                            String meg, Object object) {
                        super.callback(action, succe, meg, object);
                        String key = mEditText.getText().toString();
                        saveHistory(key);
                    }
                });
    }

    /**
     * Debounces typing: each change cancels the pending request and reposts it 500 ms later, so
     * typing "a", "ab", "abc" within 500 ms of each other sends one request for "abc".
     */
    private void sendRequestSuggestion() {
        mHandler.removeMessages(MSG_SUGGESTION);
        mHandler.sendEmptyMessageDelayed(MSG_SUGGESTION, 500);
    }

    /**
     * Sends a CG0003 "suggestion" request for the current type with the edit text nested as
     * expand.params.fq_searchKey; errors are ignored, so the previous suggestions stay.
     */
    private void requestSuggestion() {
        CG0003Request request = new CG0003Request();
        request.setType("suggestion");
        request.setSearchType(mCurrentSearchType);

        key = mEditText.getText().toString();

        Map<String, Object> expand = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fq_searchKey", key);
        expand.put("params", params);

        request.setExpand(expand);
        service.requestCG0003(getActivity(), request, false,
                new JsonService.CallBack<CG0003Response>() {

                    @Override
                    public void oncallback(CG0003Response rsg) {
                        updateKey(rsg);

                    }

                    @Override
                    public void onErro(GXCHeader header) {

                    }
                });
    }

    /**
     * Replaces the shown list with the response's list; a null response or null list keeps the old
     * suggestions.
     */
    private void updateKey(CG0003Response rsg) {
        if (rsg != null && rsg.getSuggestions() != null) {
            mSuggestionList = rsg.getSuggestions();
            mSuggestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Its item count and items come from the fragment's mSuggestionList, so swapping or clearing
     * that list followed by notifyDataSetChanged changes what is shown.
     */
    private class SuggestionAdapter extends ArrayAdapter<Item> {
        private LayoutInflater inflater;
        private SuggestionFilter mFilter;
        private Context context;

        public SuggestionAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFilter = new SuggestionFilter();
        }

        @Override
        public int getCount() {
            if (mSuggestionList != null) {
                return mSuggestionList.size();
            }
            return 0;
        }

        @Override
        public Item getItem(int position) {
            return mSuggestionList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.search_suggest_dropdown_item, parent, false);
            }
            TextView leftTextView = (TextView) convertView
                    .findViewById(R.id.left_text);
            leftTextView.setText(item.getName());

            TextView rightTextView = (TextView) convertView
                    .findViewById(R.id.right_text);

            // Goods suggestions show item.getValue() through the search_suggestion_num format
            // string; shop suggestions hide the right-hand text.
            if (!isSearchShop()) {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(String.format(context.getResources()
                        .getString(R.string.search_suggestion_num),
                        item.getValue()));
            } else {
                rightTextView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }
    }

    /**
     * Only convertResultToString does work here, turning an Item into its name; filtering leaves
     * the suggestion list as it is.
     */
    private class SuggestionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {

        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Item) resultValue).getName();
        }

    }

    /**
     * Stores the value under the current search type only for logged-in users, and ignores null or
     * whitespace-only values.
     */
    private void saveHistory(String value) {
        if (value == null || TextUtils.isEmpty(value.trim())) {
            return;
        }
        if (!AppUtility.getInstance().isLogin()) {
            return;
        }
        mHistoryHelper.update(value, mCurrentSearchType);
        refreshHistory();
    }

    private void clearHistory() {
        mHistoryHelper.clearHistory();
        refreshHistory();
    }

    /**
     * Logged-out users never see the history section; logged-in users see it only when the current
     * type has at least one entry.
     */
    private void refreshHistory() {
        if (AppUtility.getInstance().isLogin()) {
            mHistoryListView.getAdapter().notifyDataSetChanged();

            if (mHistoryHelper.getHistory(mCurrentSearchType).size() > 0) {
                mHistoryLayout.setVisibility(View.VISIBLE);
            } else {
                mHistoryLayout.setVisibility(View.GONE);
            }
        } else {
            mHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void showSuggestion(boolean display) {
        if (display) {
            mSuggestionLayout.setVisibility(View.VISIBLE);
        } else {
            mSuggestionLayout.setVisibility(View.GONE);
            clearSuggestion();
        }
    }

    /**
     * Clears the list in place, which is the list taken from the last response; if no response has
     * arrived yet, it does nothing.
     */
    private void clearSuggestion() {
        if (mSuggestionList != null) {
            mSuggestionList.clear();
            mSuggestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves only the hot-and-history panel visible.
     */
    private void showHistory() {
        webView.setVisibility(View.GONE);
        mSuggestionLayout.setVisibility(View.GONE);
        mHotAndHistoryLayout.setVisibility(View.VISIBLE);
        mNoContentView.setVisibility(View.GONE);
        mSearchContentView.setVisibility(View.GONE);
    }

    /**
     * Shows the WebView and hides the other panels; the caller decides whether mSearchContentView
     * is visible or only invisible.
     */
    private void showSearch(int visibility) {
        webView.setVisibility(View.VISIBLE);
        mSuggestionLayout.setVisibility(View.GONE);
        mHotAndHistoryLayout.setVisibility(View.GONE);
        mNoContentView.setVisibility(View.GONE);
        mSearchContentView.setVisibility(visibility);
    }

    /**
     * Backs the type popup with mSearchTypes; getView inflates a new row on each call instead of
     * reusing convertView.
     */
    private class TypeAdapter extends BaseAdapter {

        public int getCount() {
            return mSearchTypes.size();
        }

        public SearchType getItem(int position) {
            return mSearchTypes.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_image_text_dark,
                    parent, false);
            SearchType searchType = getItem(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageResource(searchType.imgRes);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(searchType.text);
            return view;
        }

    }

    private class SearchType {
        public int imgRes;
        public String text;
        public String type;

        public SearchType(int imgRes, String text, String type) {
            this.imgRes = imgRes;
            this.text = text;
            this.type = type;
        }
    }

    /**
     * Reads the helper's list for mCurrentSearchType on every call, so after a type switch
     * notifyDataSetChanged shows that type's history.
     */
    private class HistoryAdapter extends BaseAdapter {

        public int getCount() {
            return mHistoryHelper.getHistory(mCurrentSearchType).size();
        }

        public String getItem(int position) {
            return mHistoryHelper.getHistory(mCurrentSearchType).get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            String text = getItem(position);
            TextView textView;
            if (convertView == null) {
                textView = (TextView) mInflater.inflate(
                        R.layout.search_history_item, parent, false);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(text);
            return textView;
        }

    }

    /**
     * Re-checks stored history, then repeats the search from the edit text, or from the hint when
     * the field is empty in goods mode.
     */
    protected void onReload() {
        mHistoryHelper.checkHistory();
        onClickSearch();
    }
}
