/*
 * A filter screen: initSearch turns a map keyed "name_id" into a list of FilterCondition groups,
 * each with single-choice option children, preselects options from the activity's params map, and
 * shows each group as an expandable row of three-per-line checkboxes. Checkbox clicks change the
 * selected flags on those same FilterCondition objects. save() later reads the flags and the edit
 * text into params, and checkChanged compares the result with mcurrentParams to set paramChanged.
 * onCreateView must run before initSearch, and initSearch must run before save or reset, because
 * params, mFilterContions and the adapter are created there.
 */
package com.valvalio.easybuy.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.ExpandableLayout2;
import com.valvalio.gx.mapp.model.rsp.CG0003Response.FilterCondition;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
* <PRE>
* 套卡搜索页面Fragment
* </PRE>
*/
public class CardFiltFragment extends BaseFragment
{
	@Arg String defaultKey;
	private EditText     mEdit;
	private CustomerListView       mListView;
	private SubFilterAdapter  mAdapter;
	
	/**
	 * Top-level groups built by convertData; the adapter holds this same list, so selections made
	 * by clicks are what save() reads.
	 */
	private List<FilterCondition>  mFilterContions;
	
	private  LinkedHashMap<String, Map<String, String>>  itemValueMap;		// 选项值和对应名称
	
	private ArrayList<String>  itemNames;									// 选项名称
	private ArrayList<String>  itemIds;										// 选项Id
	
    /**
     * The activity's params map; initDefalutFilter removes each key whose value matched an option,
     * so save() copies only the unmatched entries before adding the per-group values.
     */
    Map<String, String> defaultParams;
    /**
     * Last committed set of non-empty params; checkChanged compares against it and replaces it
     * only when something differs.
     */
    private Map<String, String> mcurrentParams = new HashMap<String, String>();
    /**
     * Null until buildItems runs; checkChanged swaps it for a new map holding only non-empty
     * values.
     */
    private Map<String, String> params;
    private int position;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view =inflater.inflate(R.layout.list, null);
		mEdit = (EditText) view.findViewById(R.id.passwd_edit);
		
		// Falls back to an empty map so the later get and putAll calls still work when the
		// activity supplies none.
		defaultParams = ((BaseActivity) this.getActivity()).getParamsMap();
		if (defaultParams == null)
		{
			defaultParams = new HashMap<String, String>();
		}
		String phoneNumber = defaultParams.get("serialNum");
		
		if (!TextUtils.isEmpty(phoneNumber))
		{
			mEdit.setText(phoneNumber);
		}
		
		mListView = (CustomerListView) view.findViewById(R.id.filter_list);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	public Map<String, String> getParams(){
		return params;
	}
	
	private boolean paramChanged;
	public boolean isParamChanged() {
		return paramChanged;
	}
	
	public void onClosed(){
		save();
	}
	
	/**
	 * Rebuilds params from scratch: defaults, then the typed serial number, then one entry per
	 * group holding the first selected child id, or "" when none is selected. Example: group "c1"
	 * with option "b" selected gives c1=b; with no selection it gives c1="", which checkChanged
	 * then drops.
	 */
	public void save(){
		params.clear();
		params.putAll(defaultParams);
		params.put("serialNum", mEdit.getText().toString());
		if (null != mFilterContions)
		{
			for (FilterCondition fc : mFilterContions)
			{
				List<FilterCondition> children = fc.getChildConditions();
				if (null != children)
				{
					String param = "";
					for (FilterCondition c : children)
					{
						if (c.isSelected())
						{
							param = c.getId();
							break;
						}
					}
					params.put(fc.getId(), param);
				}
			}
		}
		checkChanged();
	}

	public void reset(){
		mEdit.setText("");
		if (mAdapter != null) mAdapter.reset();
	}

	/**
	 * Compares in two passes: the first covers keys of the unfiltered params, and the second
	 * covers keys only present in mcurrentParams, so a removed filter also counts as a change.
	 * Example: old {c1=b}, new {c1=""}: the filtered map lacks c1, so the first pass sees "b"
	 * against null and reports a change.
	 */
	private void checkChanged(){
		paramChanged = false;
		Set<String> pk = params.keySet(); 
		Map<String, String> ps = new HashMap<String, String>();
		for(String key : pk){
			String value = params.get(key);
			if(!TextUtils.isEmpty(value))
				ps.put(key, value);
		}
		params = ps;
		
		// pk is the key set of the map before filtering, so keys whose value was empty are still
		// checked here.
		for(String key : pk){
			if(!TextUtils.equals(mcurrentParams.get(key), params.get(key))){
				paramChanged = true;
				break;
			}
		}
		if(!paramChanged){
			for(String key : mcurrentParams.keySet()){
				if(!TextUtils.equals(mcurrentParams.get(key), params.get(key))){
					paramChanged = true;
					break;
				}
			}
		}
		if(paramChanged){
			mcurrentParams.clear();
			mcurrentParams.putAll(params);
		}
	}
	
	/**
	 * The order matters: the groups must exist before defaults can be marked on them, and the
	 * adapter must receive the marked list.
	 */
	public void initSearch(LinkedHashMap<String, Map<String, String>> items)
	{
		
		buildItems(items);
		
		initDefalutFilter();
		
		mAdapter = new SubFilterAdapter(mFilterContions);
		mListView.setAdapter(mAdapter);
		
	}
	
	
	private void initDefalutFilter(){
		
		// Snapshot taken before any removals, so the preselected defaults count as unchanged on
		// the first save.
		mcurrentParams = new HashMap<String, String>(defaultParams);
		// The keys are copied into an array because defaultParams.remove inside the loop would
		// break iteration over its live key set.
		String[] keys = defaultParams.keySet().toArray(new String[0]);
		
		for(String key : keys){
			
			for(FilterCondition fc : mFilterContions){
				if (TextUtils.equals(fc.getId(), key)) {
					List<FilterCondition> children = fc.getChildConditions();
					
					String value = defaultParams.get(key);
					
					// Selects the child whose id equals the default value and clears the rest; a
					// value that matches no option leaves the whole group unselected and keeps the
					// key in defaultParams.
					for(FilterCondition c : children){
						if(TextUtils.equals(value, c.getId())){
							c.setSelected(true);
							defaultParams.remove(key);
						}else
							c.setSelected(false);
					}
					break;
				}
			}
			
		}
		
		
	}
	
	// 解析筛选条件类型及其对应值
	private void buildItems(LinkedHashMap<String, Map<String, String>> items) {
		itemValueMap = new LinkedHashMap<String, Map<String, String>>();
		itemNames = new ArrayList<String>();
		itemIds = new ArrayList<String>();
		
		for(String key : items.keySet()){
			String[] keyArr = key.split("_");
			itemValueMap.put(keyArr[1], items.get(key));
			itemNames.add(keyArr[0]);
			itemIds.add(keyArr[1]);
		}
		params = new HashMap<String, String>();
		convertData();
	}
	
	/**
	 * Options come from the group's value map in the order given by its "sort" entry. Splitting
	 * "_/a_/b" on "_/" yields "", "a", "b"; the empty piece is skipped, giving children a then b,
	 * with names taken from valueMap.
	 */
	private void convertData()
	{
		mFilterContions = new ArrayList<FilterCondition>();
		
		for (int i = 0, len = itemIds.size(); i < len; i++)
		{
			String gid = itemIds.get(i);
			
			FilterCondition fc = new FilterCondition();
			fc.setId(gid);
			fc.setName(itemNames.get(i));
			// A single-choice value of "1" is what makes onClick clear the sibling options before
			// selecting one.
			fc.setSingleChoice("1");
			
			List<FilterCondition> children = new ArrayList<FilterCondition>();
			fc.setChildConditions(children);
			
			Map<String, String> valueMap = itemValueMap.get(gid);
			String sortStr = valueMap.get("sort");
			String[] sortArr = sortStr.split("_/");
			
			for (String key : sortArr)
			{
				String value = "";
				if (!TextUtils.isEmpty(key))
				{
					value = valueMap.get(key);
					FilterCondition c = new FilterCondition();
					c.setId(key);
					c.setName(value);
					c.setParentId(gid);
					children.add(c);
				}
			}
			
			mFilterContions.add(fc);
		}
	}
	
	/**
	 * Joins the names of the selected direct children with commas, for example "A,C". If none is
	 * selected, it recurses into the children and returns the first non-null result. It returns
	 * null when nothing is selected, and the caller then shows "全部".
	 */
	private String getSelectedItemNames(FilterCondition fc)
	{
		
		List<FilterCondition> children = fc.getChildConditions();
		
		if (null == children) return null;
		
		StringBuilder builder = new StringBuilder();
		String names = null;
		
		for (FilterCondition c : children)
		{
			if (c.isSelected())
			{
				builder.append(c.getName());
				builder.append(",");
			}
		}
		
		if (builder.length() > 0)
		{
			names = builder.substring(0, builder.length() - 1);
		}
		else
		{
			for (FilterCondition c : children)
			{
				String name = getSelectedItemNames(c);
				if (null != name)
				{
					names = name;
					break;
				}
			}
		}
		
		return names;
	}
	
	
	
	/**
	 * mViews keeps every row this adapter inflated; mItemViewMap maps each group name to a map
	 * from option id to checkbox, rebuilt each time getView lays out that group.
	 */
	private class SubFilterAdapter extends BaseAdapter implements View.OnClickListener
	{
		
		private List<FilterCondition> filters;
		private List<ExpandableLayout2>   mViews;
		private Map<String, Map<String , CheckBox>>  mItemViewMap;
		
		public SubFilterAdapter(List<FilterCondition> filters)
		{
			super();
			this.filters  = filters;
			mViews = new ArrayList<ExpandableLayout2>();
			mItemViewMap = new HashMap<String, Map<String,CheckBox>>();
		}

		@Override
		public int getCount()
		{
			return filters != null ? filters.size() : 0;
		}

		@Override
		public FilterCondition getItem(int position)
		{
			return filters.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			
			if(convertView==null){
				convertView = (ExpandableLayout2) inflater.inflate(R.layout.mobile_filter_expand_layout, parent,false);
				((ExpandableLayout2)convertView).setContent(R.layout.mobile_filter_expand_container_layout);
				((ExpandableLayout2)convertView).setExpandContent(R.layout.mobile_filter_expand_container_layout);
			
				mViews.add((ExpandableLayout2) convertView);
			}
			FilterCondition fc = getItem(position);
			// The tag must be set before refreshSubDescription, which finds rows by the group name
			// in their tag.
			convertView.setTag(fc);
			ExpandableLayout2 elayout = (ExpandableLayout2) convertView;
			elayout.setTitle(fc.getName());
			refreshSubDescription(fc);
			
			buildItemGridView(fc, elayout);
			
			return convertView;
		}

		
		private void buildItemGridView(FilterCondition fc, ExpandableLayout2 item) {
			List<FilterCondition>   items = fc.getChildConditions();
			
			if(items == null || items.size() == 0)
				return;
			
			LayoutInflater inflater = getActivity().getLayoutInflater();
			int size = items.size(), i = 0, flag;
			ViewGroup content = (ViewGroup) item.getContentView();
			ViewGroup expandContent = (ViewGroup) item.getExpandContentView();
			content.removeAllViews();
			expandContent.removeAllViews();
			
		    Map<String, CheckBox>  viewMap = new HashMap<String, CheckBox>();
		    mItemViewMap.put(fc.getName(), viewMap);
			
			// 每行三个选项，前三个放在收起区域，其余放在展开区域
			while(i < size){
				ViewGroup subView = (ViewGroup) inflater.inflate(R.layout.mobile_filter_expand_item_layout, i<3?content:expandContent,false);
				for(int j = i,len = i+3;j<len;j++){
					// j % 3 picks the slot: 0 gives item1, 1 gives item2, 2 gives item3.
					flag = j % 3;
					int resId = R.id.item3;
					if(flag == 0){
						resId = R.id.item1;
					}else if(flag == 1){
						resId = R.id.item2;
					}
					
					CheckBox sv = (CheckBox) subView.findViewById(resId);
					FilterCondition c;
					if(j < size){
						c =  items.get(j);
					    
						sv.setChecked(c.isSelected());
						sv.setText(c.getName());
						sv.setVisibility(View.VISIBLE);
						sv.setTag(c);
						viewMap.put(c.getId(), sv);
					}else{
						sv.setVisibility(View.INVISIBLE);
					}
					sv.setOnClickListener(this);
				} 
				
				
				if(i < 3)
					content.addView(subView);
				else
					expandContent.addView(subView);
				i+=3;
			}
		}
		
		public void update(List<FilterCondition>   filters){
			this.filters = filters;
			this.notifyDataSetChanged();
		}
		
		/**
		 * Clears every flag and checkbox; this expects each group to have been laid out by
		 * getView, because viewMap comes from mItemViewMap.
		 */
		public void reset(){
			for(FilterCondition fc : filters){
				reset(fc);
				refreshSubDescription(fc);
				Map<String, CheckBox> viewMap = mItemViewMap.get(fc.getName());
				for(String key : viewMap.keySet()){
					CheckBox cb = viewMap.get(key);
					cb.setChecked(false);
				}
			}
		}
		
		/**
		 * Clears fc itself and its whole subtree, recursively.
		 */
		private void reset(FilterCondition fc) {
			fc.setSelected(false);
			List<FilterCondition>   items = fc.getChildConditions();
			if(null != items){
				for(FilterCondition c : items){
					reset(c);
				}
			}
		}
		
		/**
		 * Finds the group with the same name and copies the child selections by index, so sub must
		 * list its children in the same order and have at least as many. Checkboxes and the
		 * description are touched only when some flag differs.
		 */
		public void updateItem(FilterCondition sub){
			for(int i = 0, len = filters.size(); i < len; i++){
				FilterCondition fc = filters.get(i);
				if(TextUtils.equals(fc.getName(), sub.getName()))
				{
					boolean isChanged = false;
					List<FilterCondition> subs = fc.getChildConditions();
					
					for(int j = 0, sublen = subs.size(); j < sublen; j++){
						FilterCondition sc = subs.get(j);
						FilterCondition c = sub.getChildConditions().get(j);
						if(sc.isSelected()!=c.isSelected()){
							isChanged = true;
							break;
						}
					}
					if(isChanged){
						Map<String, CheckBox> viewMap = mItemViewMap.get(fc.getName());
						for(int j = 0, sublen = subs.size(); j < sublen; j++){
							FilterCondition sc = subs.get(j);
							FilterCondition c = sub.getChildConditions().get(j);
							sc.setSelected(c.isSelected());
							CheckBox cb = viewMap.get(sc.getId());
							if(null != cb){
								cb.setChecked(c.isSelected());
							}
						}
						
						refreshSubDescription(fc);
					}
					break;
				}
			}
			
		}
		
		private void refreshSelectedView(FilterCondition fc) {
			Map<String, CheckBox> viewMap = mItemViewMap.get(fc.getName());
			for(String key : viewMap.keySet()){
				CheckBox cb = viewMap.get(key);
				FilterCondition c = (FilterCondition) cb.getTag();
				cb.setChecked(c.isSelected());
			}
		}
		
		/**
		 * By the time onClick runs, the CheckBox has already toggled, so isChecked() is the new
		 * state. For a single-choice group, every sibling is cleared first and then only the
		 * clicked option is set. Clicking a checked box therefore leaves nothing selected, and the
		 * row shows "全部".
		 */
		@Override
		public void onClick(View v)
		{
			if(v instanceof CheckBox){
				CheckBox tv = (CheckBox) v;
				FilterCondition fc = (FilterCondition) tv.getTag();
				FilterCondition parent = getParentFc(filters, fc.getParentId());
				if(parent != null){
					if("1".equals(parent.getSingleChoice())){
						reset(parent);
					}
					fc.setSelected(tv.isChecked());
					// Brings the other checkboxes in the group in line with the flags that
					// reset(parent) just cleared.
					refreshSelectedView(parent);
					refreshSubDescription(parent);
				}
			}
		}
		
		/**
		 * Depth-first search for the condition whose id equals parentId; it returns null if none
		 * matches.
		 */
		private FilterCondition getParentFc(List<FilterCondition>   cons, String parentId) {
			FilterCondition pFc = null;
			for(FilterCondition fc : cons){
				if(TextUtils.equals(fc.getId(), parentId)){
					pFc = fc;
					break;
				}
				List<FilterCondition>   subCons = fc.getChildConditions();
				if(subCons != null){
					pFc = getParentFc(subCons,parentId);
					if(pFc != null)
						break;
				}
			}
			return pFc;
		}

		/**
		 * Updates the row whose tag has the same group name: orange text listing the selected
		 * names, or grey "全部" when nothing is selected.
		 */
		private void refreshSubDescription(FilterCondition fc) {
			for(ExpandableLayout2 v : mViews){
				FilterCondition cf = (FilterCondition) v.getTag();
				if(TextUtils.equals(cf.getName(), fc.getName())){
					String txt = getSelectedItemNames(cf);
					if(null != txt){
						v.setDescription(txt);
						Resources res = getActivity().getResources();
						v.setDescriptionColor(res.getColor(R.color.orange_ff7700));
					}else{
						v.setDescription("全部");
						Resources res = getActivity().getResources();
						v.setDescriptionColor(res.getColor(R.color.black_aeaeae));
					}
					break;
				}
			}
		}
		
	}
	
	
}
