/*
 * Shows a filter panel for a product search: a keyword box, in-stock and app-price switches, a
 * price range, a list of main filters that each open a selection activity, and grids of sub-filter
 * checkboxes under expandable headers. The widgets are seeded from params when the view is
 * created. initSearch then supplies the server's filter tree under the keys "filters" and
 * "sub_filters", and the user's picks are stored as selection flags on those FilterCondition
 * nodes. save turns the widgets and the selected nodes back into params as strings (JSON arrays
 * for id lists), drops empty values, and sets a changed flag by comparing against the last saved
 * set. Changing a category filter requests new sub-filters from the server and replaces the grid
 * list.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.FilterConditionSelectActivity;
import com.valvalio.easybuy.activity.SearchCatalogActivity;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.ExpandableLayout2;
import com.valvalio.easybuy.views.MySwitch;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG000302Request;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileFiltFragment2 extends BaseFragment {

	/**
	 * Request code used by main-filter rows; onActivityResult sends the result to
	 * FilterAdapter.updateItem.
	 */
	public static final int REQUEST_CODE_FILTER = 1001;

	/**
	 * Request code used by the show-all cell of a sub-filter grid; the result goes to
	 * SubFilterAdapter.updateItem.
	 */
	public static final int REQUEST_CODE_SUB_FILTER = 1002;

	private View mView;

	private CustomerListView mListView;

	private CustomerListView mSubListView;

	private EditText mEdit;

	private EditText mLowPriceEdit;

	private EditText mHighPriceEdit;

	private MySwitch mSwitch;

	private MySwitch mAppPriceSwitch;

	private JsonService jsonService;

	/**
	 * Search parameters keyed by query name. They seed the widgets, and save rebuilds them
	 * completely, so after each save the map holds only non-empty values.
	 */
	@Arg
	HashMap<String, String> params;

	private JsonConverter jsonConverter;

	/**
	 * Server filter tree. The "filters" entry holds the main filter rows and "sub_filters" holds
	 * the grid groups; the selection flags on these nodes are what save reads.
	 */
	private Map<String, List<CG000302Response.FilterCondition>> mFilterMap;

	/**
	 * Snapshot of params taken at the last save that found a change; checkChanged compares against
	 * it.
	 */
	private Map<String, String> mcurrentParams = new HashMap<String, String>();

	private boolean paramChanged;

	/**
	 * First category id from the initial fq_catList. save puts it back when no category filter
	 * supplies one, and FilterAdapter.reset uses it to reload sub-filters.
	 */
	String mCatId;

	/**
	 * Compared with "-300" by isScore, which hides the price range and the app-price row.
	 */
	@Arg
	String type;

	@Arg
	boolean showKey;

	private View mSubFiltersDivider;

	public MobileFiltFragment2() {
		jsonConverter = new JsonConverter();
	}

	public static MobileFiltFragment2 newInstance() {
		return new MobileFiltFragment2();
	}

	 private String getCatId(String catList)
     {
          // Parses catList as a JSON array and returns its first element, so ["12"] yields "12".
          // An empty array or a null parse result gives null.
          List<String> catIds = (List<String>)jsonConverter.readJsonStringToObject(catList,List.class);
          return (catIds != null && catIds.size() > 0)? catIds.get(0) : null;

     }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		jsonService = new JsonService(getActivity());
		// The fragment argument may be absent; an empty map keeps getParam and save working.
		if (params == null) {
			params = new HashMap<String, String>();
		}

		 View view = inflater.inflate(R.layout.mobile_filter_layout, null);
		 mView = view;
	     mListView = (CustomerListView) view.findViewById(R.id.filter_list);
	     mListView.setHasLine(true);
	     mListView.setSeparateLayout(R.layout.devide_e5);

	     mSubListView = (CustomerListView) view.findViewById(R.id.sub_filter_list);

	     mSubFiltersDivider = view.findViewById(R.id.sub_filter_divider);

	     mLowPriceEdit = (EditText) view.findViewById(R.id.low_price);
	     mHighPriceEdit = (EditText) view.findViewById(R.id.high_price);

	     mEdit = (EditText) view.findViewById(R.id.passwd_edit);
	     mEdit.setInputType(InputType.TYPE_CLASS_TEXT);

	     mSwitch = (MySwitch) view.findViewById(R.id.stock_switch);

	     mAppPriceSwitch = (MySwitch) view.findViewById(R.id.app_price_switch);


	     // These calls write into mView and the widgets, so they must run after every findViewById
	     // above.
	     updateKey();
	     updateInstock();
	     updateAppPrice();
	     updatePrice();

		 mCatId = getCatId(getParam("fq_catList"));
		 if (!showKey)
         {
			 view.findViewById(R.id.passwd_layout).setVisibility(View.GONE);
		 }

		 return view;

	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

      private boolean isScore()
          {
               return "-300".equals(type);
          }

      private void updateKey()
     {
          // The q key wins over fq_searchKey. When neither key exists, the box keeps its layout
          // text.
          String key = getParam("q");

          if (key == null)
          {
               key = getParam("fq_searchKey");
          }

          if (key != null)
          {
               mEdit.setText(key);
          }
     }

	private void updateInstock()
	{
		String inStock = getParam("instock");

		// With no instock param the switch is turned off and its row is hidden, so save writes
		// null for instock and checkChanged drops the key.
		if (inStock != null)
		{
			setInstockStatus(inStock);
		}
		else
		{
			setInstockStatus("0");
			mView.findViewById(R.id.stock_divider).setVisibility(View.GONE);
			mView.findViewById(R.id.stock_layout).setVisibility(View.GONE);
		}
	}

	private void updateAppPrice()
	{
		// The row is shown only for a logged-in user outside score mode. Otherwise the switch is
		// forced off, which keeps inAppPrice out of params on save.
		showAppPriceRow();

		String inAppPrice = getParam("inAppPrice");
		if (canShowAppPrice() && inAppPrice != null)
			setAppPriceStatus(inAppPrice);
		else
			setAppPriceStatus("0");
	}

	private boolean canShowAppPrice() {
		return AppUtility.getInstance().isLogin() && !isScore();
	}


	private void showAppPriceRow()
	{
		if(!canShowAppPrice())
		{
			mView.findViewById(R.id.app_price_divider).setVisibility(View.GONE);
			mView.findViewById(R.id.app_price_layout).setVisibility(View.GONE);
		}
		else
		{
			mView.findViewById(R.id.app_price_divider).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.app_price_layout).setVisibility(View.VISIBLE);
		}
	}

	private void updatePrice()
	{
		// Only the row is hidden. The edit texts are still filled and save still stores their
		// text.
		if (isScore())
		{
			mView.findViewById(R.id.price_range_layout).setVisibility(View.GONE);
		}

		updateLowPrice();
		updateHighPrice();
	}

	private void updateLowPrice()
	{
		String lowPrice = getParam("range_gdsPriceLow");

		if (lowPrice != null)
			mLowPriceEdit.setText(lowPrice);
	}

	private void updateHighPrice()
	{
		String highPrice = getParam("range_gdsPriceHigh");

		if (highPrice != null)
			mHighPriceEdit.setText(highPrice);
	}

	private String getParam(String key)
	{
		return params != null ? params.get(key) : null;
	}

	private void setParam(String key, String value)
	{
		if (params == null)
			params = new HashMap<String, String>();

		params.put(key, value);
	}

	private void setParamCatId(String catId)
     {
          // Builds a one-element JSON array by hand, so "7" becomes ["7"], the same form getCatId
          // parses. It writes to params directly because save has already made it non-null.
          String catList = "[\"" + catId + "\"]";

          params.put("fq_catList",catList);
     }

	/**
	 * Must be called after onCreateView, because buildItems sets adapters on the list views and
	 * ends with save, which reads every widget.
	 */
	public void initSearch(Map<String, List<CG000302Response.FilterCondition>> filterMap) {
		mFilterMap = filterMap;
		buildItems(mFilterMap);
	}

	/**
	 * Clears the widgets and all selection flags without saving, so params only changes on the
	 * next save. The stock switch goes back to on.
	 */
	public void reset() {
		mEdit.setText("");
		mLowPriceEdit.setText("");
		mHighPriceEdit.setText("");
		mSwitch.setChecked(true);
		mAppPriceSwitch.setChecked(false);

		FilterAdapter adapter = (FilterAdapter) mListView.getAdapter();
		if (adapter != null) {
			adapter.reset();
		}

		SubFilterAdapter subFilterAdapter = (SubFilterAdapter) mSubListView.getAdapter();
		if (subFilterAdapter != null) {
			subFilterAdapter.reset();
		}
	}

	private void buildItems(Map<String, List<CG000302Response.FilterCondition>> filterMap) {

		// With no tree, neither list gets an adapter and the first save does not happen here.
		if (filterMap == null) {
			return;
		}

		List<CG000302Response.FilterCondition> filters = filterMap.get("filters");

		if (filters != null && filters.size() > 0) {
			FilterAdapter adapter = new FilterAdapter(filters);
			// The adapter is fetched again at click time, so the listener always reads the filter
			// currently stored at that position.
			mListView.setOnContentViewClickLinstener(new CustomerListView.OnContentViewClickListener() {

				@Override
				public void onClickListener(View mContentView, int position) {

					FilterAdapter adapter = (FilterAdapter) mListView
							.getAdapter();
					CG000302Response.FilterCondition propertyDetailInfo = adapter
							.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("property", propertyDetailInfo);
					// Category filters open the catalog screen and the rest open the generic
					// selector. Both use the same request code and both pass the node under
					// "property".
					if(propertyDetailInfo.getType().equals("fq_catList")){
						launchForResult(SearchCatalogActivity.class, REQUEST_CODE_FILTER, bundle);
					}else{
						launchForResult(FilterConditionSelectActivity.class, REQUEST_CODE_FILTER, bundle);
					}

				}
			});
			mListView.setAdapter(adapter);
		} else {
			mListView.setVisibility(View.GONE);
		}

		initSubFilter(filterMap.get("sub_filters"));


		// This first save copies the loaded state into mcurrentParams whenever params ends up
		// non-empty, so later isParamChanged results are measured against what was loaded.
		save();
	}

	private void initSubFilter(List<CG000302Response.FilterCondition> subFilters) {
		if (subFilters != null && subFilters.size() > 0) {

			// Children must carry their group's type before binding, because getParentFc matches
			// brand items by type.
			fillType(subFilters);
			mSubListView.setVisibility(View.VISIBLE);
			mSubFiltersDivider.setVisibility(View.VISIBLE);

			SubFilterAdapter subFilterAdapter = new SubFilterAdapter(subFilters);

			mSubListView.setAdapter(subFilterAdapter);

		} else {

			mSubListView.setVisibility(View.GONE);
			mSubFiltersDivider.setVisibility(View.GONE);
			// Clearing the adapter lets reset find no stale grid when the server sends no
			// sub-filters.
			mSubListView.setAdapter(null);
		}
	}

	private void reInitSubFilter(List<CG000302Response.FilterCondition> subFilters) {

		// Keeps mFilterMap in step with the list on screen, so saveSubFilter reads the new groups.
		// It requires the map set by initSearch.
		mFilterMap.put("sub_filters", subFilters);
		initSubFilter(subFilters);

	}

	public HashMap<String, String> getSearchParams() {
		return params;
	}


    public boolean isParamChanged()
    {
       return paramChanged;
    }

     public void save()
     {
          // params is rebuilt from scratch, so keys not written below (such as q) are gone after
          // the first save.
          params.clear();

         String pcode = mEdit.getText().toString();
          setParam("fq_searchKey",pcode);

          // null rather than "0" when off, so checkChanged removes the key altogether.
          setParam("instock",(mSwitch.isChecked()) ? "1" : null);

          setParam("inAppPrice",(!mAppPriceSwitch.isChecked()) ? null : "1");

          long lowPrice = 0;
          long highPrice = 0;

           String lowPriceStr = mLowPriceEdit.getText().toString();
           String highPriceStr = mHighPriceEdit.getText().toString();

           // Both strings must parse for the bounds to be compared. If either is empty or not a
           // number, both become 0, nothing is swapped, and the raw text is still stored.
           try
           {
                lowPrice = Long.parseLong(lowPriceStr);
                highPrice = Long.parseLong(highPriceStr);
           }
           catch(NumberFormatException e)
           {
                lowPrice = 0;
                highPrice = 0;
           }

           // For example, low 500 and high 100 swap in both the boxes and the stored values,
           // giving 100 and 500.
           if (lowPrice > highPrice)
           {
                mLowPriceEdit.setText(highPriceStr);
                mHighPriceEdit.setText(lowPriceStr);

                String temp = lowPriceStr;
                lowPriceStr = highPriceStr;
                highPriceStr = temp;

           }

           setParam("range_gdsPriceLow",lowPriceStr);

           setParam("range_gdsPriceHigh",highPriceStr);

           // saveFilter may write fq_catList itself. The mCatId fallback below runs only when that
           // value is null or empty, which keeps an explicit category choice.
           saveFilter();

           if (!TextUtils.isEmpty(mCatId) && TextUtils.isEmpty(getParam("fq_catList")))
           {
                setParamCatId(mCatId);
           }

           // checkChanged must run last, because it strips the empty values written by all the
           // steps above.
           saveSubFilter();
           checkChanged();
     }

     private void checkChanged()
     {
          paramChanged = false;

          Set<String> keys = params.keySet();


          // Keys with null or "" values are left out, so an empty keyword box does not count as a
          // parameter.
          Map<String,String> selectedParams = new HashMap<String,String>();

          for(String k : keys)
          {
               String v = params.get(k);

               if (!TextUtils.isEmpty(v))
               {
                    selectedParams.put(k,v);
               }
          }

          // params now refers to a new map. keys is still the key view of the unfiltered map, so
          // the loop below covers every key save wrote, including the dropped ones.
          params = (HashMap<String,String>)selectedParams;

          for(String k : keys)
          {
               String newVal = params.get(k);
               String oldVal = mcurrentParams.get(k);

               if (!TextUtils.equals(oldVal, newVal))
               {
                    paramChanged = true;
                    break;
               }
          }

          // This second pass catches keys that exist only in the old snapshot, such as a filter
          // that has just been cleared.
          if (!paramChanged)
          {
               for(String k : mcurrentParams.keySet())
               {
                    String newVal = params.get(k);
                    String oldVal = mcurrentParams.get(k);

                    if (!TextUtils.equals(oldVal,newVal))
                    {
                         paramChanged = true;
                         break;
                    }
               }
          }

          // The snapshot is replaced only on a change; when nothing differs it already matches
          // params.
          if (paramChanged)
          {
               mcurrentParams.clear();
               mcurrentParams.putAll(params);
          }


     }


	/**
	 * For each main filter, collects the ids of all selected nodes below it at any depth. They are
	 * stored under the filter's type as a JSON array, or as null when none are selected, which
	 * checkChanged later drops.
	 */
	private void saveFilter() {
		if (mFilterMap == null) {
			return;
		}
		List<CG000302Response.FilterCondition> filters = mFilterMap.get("filters");

		if (filters == null) {
			return;
		}
		for (CG000302Response.FilterCondition filter : filters) {
			List<String> values = new ArrayList<String>();
			saveFilter(filter, values);
			String value = null;
			if (values.size() > 0) {
				value = jsonConverter.writeObjectToJsonString(values);
			}
			setParam(filter.getType(), value);
		}

	}

	/**
	 * Depth-first, so a selected parent's id comes before its selected descendants. The node
	 * passed in is not itself checked.
	 */
	private void saveFilter(CG000302Response.FilterCondition fc, List<String> values) {
		List<CG000302Response.FilterCondition> fcs = fc.getChildConditions();
		if (fcs != null) {
			for (CG000302Response.FilterCondition fcTemp : fcs) {
				if (fcTemp.isSelected()) {
					values.add(fcTemp.getId());
				}
				saveFilter(fcTemp, values);
			}
		}
	}

	/**
	 * Brand groups write their own key from selected direct children. All other groups go into one
	 * list of "groupId-childName" entries under fq_propList; for example, group "5" with child
	 * "Red" gives "5-Red".
	 */
	private void saveSubFilter() {

		if (mFilterMap == null) {
			return;
		}
		List<CG000302Response.FilterCondition> subFilters = mFilterMap.get("sub_filters");

		if (subFilters == null) {
			return;
		}

		List<String> values = new ArrayList<String>();
		for (CG000302Response.FilterCondition filter : subFilters) {
			if ("fq_brandId".equals(filter.getType())) {
				List<String> brandIds = new ArrayList<String>();

				List<CG000302Response.FilterCondition> children = filter.getChildConditions();
				if (children != null) {
					for (CG000302Response.FilterCondition fc : children) {
						if (fc.isSelected()) {
							brandIds.add(fc.getId());
						}
					}
					String value = null;
					if (brandIds.size() > 0) {
						value = jsonConverter.writeObjectToJsonString(brandIds);
					}
					// When a brand group has no child list, its key is not written at all and so
					// does not reach params.
					setParam(filter.getType(), value);
				}
			} else {
				List<CG000302Response.FilterCondition> children = filter.getChildConditions();
				if (children != null) {
					for (CG000302Response.FilterCondition fc : children) {
						if (fc.isSelected()) {
							values.add(filter.getId() + "-" + fc.getName());
						}
					}
				}
			}

		}

		String value = null;
		if (values.size() > 0) {
			value = jsonConverter.writeObjectToJsonString(values);
		}
		setParam("fq_propList", value);
	}

    public void onClosed()
    {
    	save();
    }

	private void setInstockStatus(String instok)
	{
		if (TextUtils.equals(instok, "1")) {
			mSwitch.setChecked(true);
		} else {
			mSwitch.setChecked(false);
		}
	}

	private void setAppPriceStatus(String appPriceInstok)
	{
		if (TextUtils.equals(appPriceInstok, "1")) {
			mAppPriceSwitch.setChecked(true);
		} else {
			mAppPriceSwitch.setChecked(false);
		}
	}

	/**
	 * Rows for the main filters, each showing the filter name and a summary of its selection.
	 * Every inflated row is kept in mViews and tagged with its filter name, so summaries can be
	 * refreshed without rebinding the list.
	 */
	private class FilterAdapter extends BaseAdapter {

		private List<CG000302Response.FilterCondition> filters;

		private List<View> mViews;

		public FilterAdapter(List<CG000302Response.FilterCondition> filters) {
			this.filters = filters;
			mViews = new ArrayList<View>();
		}

		@Override
		public int getCount() {
			return filters != null ? filters.size() : 0;
		}

		@Override
		public CG000302Response.FilterCondition getItem(int position) {
			return filters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		 	View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_filter_row,null);
				// Only newly inflated rows are recorded, so each row view appears once in mViews.
				mViews.add(view);
			}

			CG000302Response.FilterCondition filterCondition = getItem(position);

			view.setTag(filterCondition.getName());

			TextView title = (TextView) view.findViewById(R.id.row_title);
			TextView subtitle = (TextView) view.findViewById(R.id.row_subtitle);
			title.setText(filterCondition.getName());

			subtitle.setText(getSelectedItemNames(filterCondition));

			// Replaces the plain subtitle with the styled summary, or with the placeholder text
			// when nothing is selected. Rows are matched by the name tag set above.
			refreshDescription(filterCondition.getName());

			return view;
		}

		/**
		 * Clears every filter tree. For each tree that had a selection, a category filter triggers
		 * a sub-filter reload; if no main filter has type fq_catList, the reload uses mCatId
		 * instead.
		 */
		public void reset() {
			boolean isManufactorPanel = false;
			for (CG000302Response.FilterCondition fc : filters) {
				boolean isChanegd = reset(fc);
				refreshDescription(fc.getName());

				if(isChanegd){
					updateSubFilterByCat(fc);
				}
				if(fc.getType().equals("fq_catList")){
					isManufactorPanel = true;
				}
			}
            //如果没有对应的面板数据，则重新请求子筛选数据
			if(!isManufactorPanel&&!TextUtils.isEmpty(mCatId)){
				request0003SubFilter(mCatId);
			}
		}

		/**
		 * Returns true when the node or any descendant was selected. The |= form makes the
		 * recursion run on every child; with || the later children would not be cleared.
		 */
		private boolean reset(CG000302Response.FilterCondition fc) {
			boolean isChanegd = fc.isSelected();
			fc.setSelected(false);
			List<CG000302Response.FilterCondition> childs = fc
					.getChildConditions();
			if (childs != null) {
				for (CG000302Response.FilterCondition fcChild : childs) {
					isChanegd |= reset(fcChild);
				}
			}
			return isChanegd;
		}

		/**
		 * Swaps in the node returned by the selection activity, matched by name, so later saves
		 * read the new flags. The "changed" flag from the result decides whether sub-filters
		 * reload.
		 */
		public void updateItem(CG000302Response.FilterCondition selectedFc, boolean isChanged) {

			for (int i = 0; i < filters.size(); i++) {
				CG000302Response.FilterCondition fc = filters.get(i);
				if (TextUtils.equals(fc.getName(), selectedFc.getName())) {

					filters.set(i, selectedFc);
					refreshDescription(selectedFc.getName());
					if(isChanged){
						updateSubFilterByCat(selectedFc);
					}
					break;
				}
			}

		}


		private void updateSubFilterByCat(CG000302Response.FilterCondition selectedFc){
			if(selectedFc.getType().equals("fq_catList")){
				// The first selected id found anywhere in the tree is used. With nothing selected,
				// the filter's own id is used.
				String cateid = getSelectedItemId(selectedFc);
				if(TextUtils.isEmpty(cateid)){
					cateid = selectedFc.getId();
				}
				request0003SubFilter(cateid);
			}
		}

		public void refreshDescription(String name) {

			// Filter names act as keys; the first filter with the given name is the one
			// summarized.
			CG000302Response.FilterCondition selectedFc = null;
			for (CG000302Response.FilterCondition fc : filters) {
				if (TextUtils.equals(fc.getName(), name)) {
					selectedFc = fc;
					break;
				}
			}

			for (View v : mViews) {
				String vTag = (String) v.getTag();
				if (TextUtils.equals(vTag, name)) {
					TextView subtitle = (TextView) v
							.findViewById(R.id.row_subtitle);
					String selected = getSelectedItemNames(selectedFc);
					if (selected != null) {
						subtitle.setText(selected);
						subtitle.setTextColor(getActivity().getResources()
								.getColor(R.color.orange_ff7700));
					} else {
						subtitle.setText("全部");
						subtitle.setTextColor(getActivity().getResources()
								.getColor(R.color.black_aeaeae));
					}
					break;
				}
			}

		}

		public void update(List<CG000302Response.FilterCondition> filters) {
			this.filters = filters;
			notifyDataSetChanged();
		}

	}

	/**
	 * Depth-first search for the first selected node, checking the node itself first. For example,
	 * if child A is unselected but has a selected grandchild X and child B is selected, X's id is
	 * returned because A is searched before B.
	 */
	private String getSelectedItemId(CG000302Response.FilterCondition fc) {

		String value = null;
		if (fc.isSelected()) {
			return fc.getId();
		}
		List<CG000302Response.FilterCondition> childConditions = fc.getChildConditions();
		if (childConditions == null) {
			return value;
		}

		for (CG000302Response.FilterCondition childFc : childConditions) {
			if (childFc.isSelected()) {
				value = childFc.getId();
			} else {
				value = getSelectedItemId(childFc);
			}
			if (value != null) {
				break;
			}
		}
		return value;
	}

	/**
	 * Joins the names of selected direct children with commas, for example "Red,Blue". If none are
	 * selected, it returns the first non-null result from the children in order, and null when
	 * nothing below is selected.
	 */
	private String getSelectedItemNames(CG000302Response.FilterCondition fc) {
		String value = null;
		List<CG000302Response.FilterCondition> childConditions = fc.getChildConditions();
		if (childConditions == null) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		for (CG000302Response.FilterCondition sub : childConditions) {
			if (sub.isSelected()) {
				sb.append(sub.getName()).append(",");
			}
		}

		if (sb.length() > 0) {
			// Drops the trailing comma left by the loop.
			return sb.substring(0, sb.length() - 1);
		}

		for (CG000302Response.FilterCondition sub : childConditions) {
			value = getSelectedItemNames(sub);
			if (value != null) {
				break;
			}
		}
		return value;
	}

	// **********************sub filter

	private class SubFilterAdapter extends BaseAdapter  implements View.OnClickListener {


		/**
		 * Groups shown as expandable headers, each with a checkbox grid of its children.
		 */
		private List<CG000302Response.FilterCondition> filters;

		/**
		 * Every inflated header, tagged with its current group so refreshSubDescription can find
		 * it.
		 */
		private List<ExpandableLayout2> mViews;

		/**
		 * Maps a group name to a map from child id to its checkbox. Each bind replaces a group's
		 * entry, so the map covers only the checkboxes now in grids.
		 */
		private Map<String, Map<String, CheckBox>> mItemViewMap;

		public SubFilterAdapter(List<CG000302Response.FilterCondition> filters) {
			this.filters = filters;
			mViews = new ArrayList<ExpandableLayout2>();
			mItemViewMap = new HashMap<String, Map<String, CheckBox>>();
		}

		@Override
		public int getCount() {
			return filters != null ? filters.size() : 0;
		}

		@Override
		public CG000302Response.FilterCondition getItem(int position) {
			return filters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 View view = convertView;
			 LayoutInflater inflater = getActivity().getLayoutInflater();
			if (view == null) {
				view = (ExpandableLayout2) inflater.inflate(
						R.layout.mobile_filter_expand_layout, parent, false);
				((ExpandableLayout2)view).setContent(R.layout.mobile_filter_expand_container_layout);
				((ExpandableLayout2)view).setExpandContent(R.layout.mobile_filter_expand_container_layout);
				mViews.add((ExpandableLayout2)view);
			}
			CG000302Response.FilterCondition filterCondition = getItem(position);

			// refreshSubDescription reads this tag, so it must be set before the call below.
			view.setTag(filterCondition);

			((ExpandableLayout2)view).setTitle(filterCondition.getName());

			refreshSubDescription(filterCondition);

			buildItemGridView(filterCondition, (ExpandableLayout2)view);

			return view;
		}

		/**
		 * Lays out children three per row; the first row goes in the always-visible content and
		 * later rows in the expand content. With 20 children, rows start at 0, 3, 6, 9, 12 and 15.
		 * Cell 17 becomes the show-all link and the loop stops, so children 17 to 19 can only be
		 * picked in the activity.
		 */
		private void buildItemGridView(CG000302Response.FilterCondition filterCondition,
				ExpandableLayout2 contentView) {
			List<CG000302Response.FilterCondition> conditions = filterCondition
					.getChildConditions();

			if (conditions == null || conditions.size() == 0) {
				return;
			}

			LayoutInflater inflater = getActivity().getLayoutInflater();
			int conditionsSize = conditions.size();

			// more than 18 items: the 18th cell becomes a "show all" entry
			boolean showAll = conditionsSize <= 18;
			ViewGroup parent = (ViewGroup) contentView.getContentView();
			ViewGroup expandParent = (ViewGroup) contentView.getExpandContentView();
			// A recycled header may still hold another group's grid.
			parent.removeAllViews();
			expandParent.removeAllViews();
			Map<String, CheckBox> subItemMap = new HashMap<String, CheckBox>();
			mItemViewMap.put(filterCondition.getName(), subItemMap);
			final int part = 3;
			outer: for (int i = 0; i < conditionsSize; i = i + part) {
				ViewGroup rowView = parent;
				if (i >= part) {
					rowView = expandParent;
				}
				ViewGroup row = (ViewGroup) inflater.inflate(
						R.layout.mobile_filter_expand_item_layout, rowView, false);
				for (int j = i; j < i + part; j++) {
					// Maps the position in the row to one of the three cells: 0, 1, 2 give item1,
					// item2, item3.
					int index = (j % part);
					int vId = R.id.item1;
					if (index == 0) {
						vId = R.id.item1;
					} else if (index == 1) {
						vId = R.id.item2;
					} else if (index == 2) {
						vId = R.id.item3;
					}

					CheckBox item = (CheckBox) row.findViewById(vId);
					boolean hasItem = j < conditionsSize;
					if (!showAll && j == 17) {
						// The link cell is tagged with the whole group, so the activity receives
						// the full child list.
						item.setTag(filterCondition);
						item.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.the_next_level, 0);
						item.setBackground(null);
						item.setText("显示全部");
						item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CheckBox cb = (CheckBox) v;
								cb.setChecked(false);
								CG000302Response.FilterCondition fc = (CG000302Response.FilterCondition) v
										.getTag();
								Bundle bundle = new Bundle();
								bundle.putSerializable("property", fc);
								launchForResult(FilterConditionSelectActivity.class, REQUEST_CODE_SUB_FILTER, bundle);
							}
						});
						// The normal addView at the end of the row is skipped by the break, so the
						// row is added here.
						rowView.addView(row);
						break outer;
					} else {
						if (hasItem) {
							CG000302Response.FilterCondition childFc = conditions.get(j);
							item.setChecked(childFc.isSelected());
							item.setText(childFc.getName());
							item.setVisibility(View.VISIBLE);
							item.setTag(childFc);
							subItemMap.put(childFc.getId(), item);
						} else {
							// INVISIBLE keeps the empty cell's space; for example, 7 children
							// leave two blank cells in the last row, and the columns stay aligned.
							item.setVisibility(View.INVISIBLE);
						}

					}
					// Ordinary cells route clicks to the adapter's onClick; the link cell never
					// reaches this line.
					item.setOnClickListener(this);
				}
				rowView.addView(row);
			}
		}


		public void update(List<CG000302Response.FilterCondition> filters) {
			this.filters = filters;
			notifyDataSetChanged();
		}

		/**
		 * Clears the flags, then unchecks every checkbox recorded for the group so the grid
		 * matches without rebinding.
		 */
		public void reset() {

			for (CG000302Response.FilterCondition fc : filters) {
				reset(fc);
				refreshSubDescription(fc);

				Map<String, CheckBox> itemMap = mItemViewMap.get(fc.getName());
				if (itemMap != null) {
					for (String key : itemMap.keySet()) {
						CheckBox v = itemMap.get(key);
						v.setChecked(false);
					}
				}
			}
		}

		private void reset(CG000302Response.FilterCondition fc) {
			fc.setSelected(false);
			List<CG000302Response.FilterCondition> childs = fc.getChildConditions();
			if (childs != null) {
				for (CG000302Response.FilterCondition fcChild : childs) {
					reset(fcChild);
				}
			}
		}

		/**
		 * Copies flags from the returned copy into this adapter's own nodes by index, so both
		 * child lists must have the same length and order. Flags are copied only if some flag
		 * differs, and children without a checkbox (past the show-all cell) are skipped.
		 */
		public void updateItem(CG000302Response.FilterCondition selectedFc) {
			for (int i = 0; i < filters.size(); i++) {
				CG000302Response.FilterCondition fc = filters.get(i);
				if (TextUtils.equals(fc.getName(), selectedFc.getName())) {
					List<CG000302Response.FilterCondition> subChildFcs = fc
							.getChildConditions();
					boolean changed = false;

					for (int k = 0; k < subChildFcs.size(); k++) {
						CG000302Response.FilterCondition childFc = subChildFcs.get(k);
						CG000302Response.FilterCondition selectedChildFc = selectedFc
								.getChildConditions().get(k);
						if (childFc.isSelected() != selectedChildFc.isSelected()) {
							changed = true;
							break;
						}
					}
					if (changed) {
						Map<String, CheckBox> itemMap = mItemViewMap
								.get(fc.getName());
						for (int j = 0; j < subChildFcs.size(); j++) {
							CG000302Response.FilterCondition subChildFc = subChildFcs.get(j);
							CG000302Response.FilterCondition subSelectedChildFc = selectedFc
									.getChildConditions().get(j);
							subChildFc.setSelected(subSelectedChildFc
									.isSelected());
							CheckBox view = itemMap.get(subChildFc.getId());
							if (view != null) {
								view.setChecked(subSelectedChildFc.isSelected());
							}
						}
						refreshSubDescription(fc);
					}

					break;
				}
			}
		}

		/**
		 * Resyncs each checkbox from its tagged node. This is needed after a single-choice reset,
		 * which clears the siblings in the model only.
		 */
		private void refreshSelectedView(CG000302Response.FilterCondition selectedFc) {
			Map<String, CheckBox> itemMap = mItemViewMap.get(selectedFc.getName());
			for (String key : itemMap.keySet()) {
				CheckBox v = itemMap.get(key);
				CG000302Response.FilterCondition fc = (CG000302Response.FilterCondition)v.getTag();
				v.setChecked(fc.isSelected());
			}
		}

		/**
		 * A CheckBox toggles before its click listener runs, so isChecked is already the new
		 * state. In a single-choice group, picking an item clears the others, and clicking the
		 * selected item unchecks it.
		 */
		@Override
		public void onClick(View v) {
			if(v instanceof  CheckBox){
				CheckBox checkBox = (CheckBox) v;
				CG000302Response.FilterCondition selectedFc = (CG000302Response.FilterCondition) v.getTag();
				CG000302Response.FilterCondition fc = getParentFc(filters,selectedFc);
				if(fc != null){
					if("1".equals(fc.getSingleChoice())){
						reset(fc);
					}
					selectedFc.setSelected(checkBox.isChecked());
					refreshSelectedView(fc);
					refreshSubDescription(fc);
				}
			}
		}

		/**
		 * Brand items match the brand group by type, which fillType copied down to them. Other
		 * items match the group whose id equals their parentId, and the brand group is skipped for
		 * them.
		 */
		private CG000302Response.FilterCondition getParentFc(List<CG000302Response.FilterCondition> filters,
				CG000302Response.FilterCondition selectedFc) {
				CG000302Response.FilterCondition mfc = null;
				String parentId = selectedFc.getParentId();
				String type = selectedFc.getType();
				for (CG000302Response.FilterCondition fc : filters) {
					if(TextUtils.equals(fc.getType(),"fq_brandId")){
						if(TextUtils.equals("fq_brandId",type)){
							mfc = fc;
							break;
						}else{
							continue;
						}
					}
					if (TextUtils.equals(fc.getId(), parentId)) {
						mfc = fc;
						break;
					}
				}
				return mfc;
		}

		/**
		 * Finds the header bound to the group with this name and sets its summary, or the
		 * placeholder text in grey when nothing is selected.
		 */
		private void refreshSubDescription(CG000302Response.FilterCondition selectedFc) {
			for(ExpandableLayout2 view : mViews){
				CG000302Response.FilterCondition fc = (CG000302Response.FilterCondition)view.getTag();
				if(TextUtils.equals(fc.getName(),selectedFc.getName())){
					String selected = getSelectedItemNames(fc);
					if (selected != null) {
						view.setDescription(selected);
						view.setDescriptionColor(getActivity().getResources()
								.getColor(R.color.orange_ff7700));
					} else {
						view.setDescription("全部");
						view.setDescriptionColor(getActivity().getResources()
								.getColor(R.color.black_aeaeae));
					}
					break;
				}
			}
		}
	}

	// sub filter data load from server
	private void request0003SubFilter(String catId) {
		// Asks the server for "sub_filters" using a one-element JSON category array, or null when
		// catId is empty. An error callback leaves the current grid as it is; a response without
		// sub_filters hides the grid.
		CG000302Request req = new CG000302Request();
		req.setType("sub_filters");
		Map<String, Object> expand = new HashMap<String, Object>();
		// This local map shadows the field, so the fragment's search params are not touched.
		Map<String, String> params = new HashMap<String, String>();
		String catlist = TextUtils.isEmpty(catId) ? null : "[\""+catId+"\"]";
		params.put("fq_catList", catlist);
		expand.put("params", params);
		req.setExpand(expand);
		jsonService.requestCG000302(getActivity(), req, true,new JsonService.CallBack<com.valvalio.gx.mapp.model.rsp.CG000302Response>() {
			@Override
			public void onErro(GXCHeader header) {

			}

			@Override
			public void oncallback(CG000302Response res) {
				Map<String, List<CG000302Response.FilterCondition>> maps = res.getFilterMap();
				List<CG000302Response.FilterCondition> subFilters = null;
				if(maps != null){
					subFilters =  maps.get("sub_filters");
				}
				if (subFilters != null) {
					fillType(subFilters);
				}
				reInitSubFilter(subFilters);
				
			}
		});
	}



	/**
	 * Copies each group's type down to all of its descendants; a group of type fq_brandId gives
	 * every brand item that type, which getParentFc relies on.
	 */
	private void fillType(List<CG000302Response.FilterCondition> filters) {
		if (filters != null) {
			for (CG000302Response.FilterCondition fc : filters) {
				fillType(fc.getChildConditions(), fc.getType());
			}

		}
	}

	private void fillType(List<CG000302Response.FilterCondition> filters, String type) {
		if (filters != null) {
			for (CG000302Response.FilterCondition fc : filters) {
				fc.setType(type);
				fillType(fc.getChildConditions(), type);
			}

		}
	}
	//********************** end sub filter


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A cancelled selection changes nothing.
		if(resultCode != getActivity().RESULT_OK){
			return;
		}
		if(requestCode == REQUEST_CODE_FILTER){
			CG000302Response.FilterCondition property = (CG000302Response.FilterCondition)data.getSerializableExtra("property");
			// The selector reports through this extra whether the choice differs; only then is a
			// category sub-filter reload started.
			boolean isChanged = data.getBooleanExtra("changed",false);
			updateFilter(property,isChanged);
		}else if(requestCode == REQUEST_CODE_SUB_FILTER){
			CG000302Response.FilterCondition property = (CG000302Response.FilterCondition)data.getSerializableExtra("property");
			updateSubFilter(property);
		}
	}

	private void updateFilter(CG000302Response.FilterCondition property,boolean isChanged){
		// The adapter is present here because only rows of this adapter launch
		// REQUEST_CODE_FILTER.
		FilterAdapter adapter = (FilterAdapter) mListView.getAdapter();
		adapter.updateItem(property,isChanged);
	}


	private void updateSubFilter(CG000302Response.FilterCondition property){
		// Only the show-all cell of a sub-filter grid launches this request, so a sub-filter
		// adapter is set.
		SubFilterAdapter adapter = (SubFilterAdapter) mSubListView.getAdapter();
		adapter.updateItem(property);
	}
}
