/*
 * Shows a filter panel: a keyword field, an in-stock switch and a list of filter rows, each
 * opening a popup of options. Arguments decide whether the first two sections are visible.
 * onActivityCreated creates the row adapter, and initSearch must then be called with the filter
 * data to fill the rows and build every option menu. Row state lives in lists indexed by position
 * (itemNames, itemIds), and menu state lives in maps keyed by filter id (itemValueMap, itemMap,
 * selectedItemMap). Picks in a popup stay provisional: save commits the keyword, switch and
 * checked options, and onClosed restores the view from the last committed values.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.ExpandableLayout2;
import com.valvalio.easybuy.views.MenuItem;
import com.valvalio.easybuy.views.MySwitch;
import com.valvalio.easybuy.views.PopupMenu;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileFiltFragment extends BaseFragment implements PopupMenu.OnPopMissListener {
	private CustomerListView mSubListView;
	private EditText mEdit;
	
	private ArrayList<String> itemNames;
	private ArrayList<String> itemIds;
	
	// 代表每列下拉选项内容
	private LinkedHashMap<String, Map<String,String>> itemValueMap;
	// 保存每个下拉列表下得菜单内容
	private Map<String, List<MenuItem>> itemMap;
	// 记录当前选中的items
	private Map<String, MenuItem> selectedItemMap;

	/**
	 * instock, catId and key are set from the arguments by
	 * MobileFiltFragmentBuilder.injectArguments. A null catId or instock hides the matching
	 * section in onCreateView.
	 */
	@Arg
	String instock;
	private MySwitch mSwitch;
	@Arg
	String catId;
	@Arg
	String key;
	
	// 记录当前点击的列表
	private int position;
	private SampleAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mobile_filter_layout, null);
		mSubListView = (CustomerListView) root.findViewById(R.id.sub_filter_list);
		mEdit = (EditText) root.findViewById(R.id.passwd_edit);
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		if(key != null){
			mEdit.setText(key);
		}
		if(catId == null){
			root.findViewById(R.id.passwd_layout).setVisibility(View.GONE);
		}
		if(instock == null){
			root.findViewById(R.id.stock_layout).setVisibility(View.GONE);
		}
		mSwitch = (MySwitch) root.findViewById(R.id.stock_switch);
		setInstockStatus();
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initSearch, showPop, onDismiss and onClosed all use this adapter, so they must run after
		// this point.
		mAdapter = new SampleAdapter(getActivity());
	}
	
	/**
	 * Needs onCreateView and onActivityCreated to have run, because it uses mEdit and mAdapter.
	 * Rebuilds all state from scratch and clears the keyword field, leaving the committed key
	 * field as it is. Adds one row per filter name, in data order.
	 */
	public void initSearch(LinkedHashMap<String, Map<String, String>> data){
		buildItems(data);
		mEdit.setText("");
		
		mAdapter.clear();
		Iterator<String> it = itemNames.iterator();
		while(it.hasNext()){
			mAdapter.add(new SampleItem(it.next()));
		}
		mSubListView.setAdapter(mAdapter);
		
		// Builds and caches every menu now, so each row gets its first subtitle and
		// selectedItemMap has an entry before showPop or onClosed reads it. Row i pairs with
		// itemIds.get(i) because both lists were filled in the same order.
		for(int i=0; i<mAdapter.getCount(); i++){
			buildPopMenu(itemIds.get(i), mAdapter.getItem(i));
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Each data key has the form name_id: for "Brand_12" the row shows "Brand" and its options are
	 * looked up under "12". A key without "_" throws ArrayIndexOutOfBoundsException, and any text
	 * after a second "_" is ignored.
	 */
	private void buildItems(LinkedHashMap<String, Map<String, String>> data) {
		itemValueMap = new LinkedHashMap<String, Map<String,String>>();
		itemNames = new ArrayList<String>();
		itemIds = new ArrayList<String>();
		itemMap = new LinkedHashMap<String, List<MenuItem>>();

		selectedItemMap = new LinkedHashMap<String, MenuItem>();
		
		Set<String> keys = data.keySet();
		// This loop variable hides the key field, so the committed keyword is not touched.
		for(String key:keys){
			String[] item = key.split("_");
			itemValueMap.put(item[1], data.get(key));
			itemNames.add(item[0]);
			itemIds.add(item[1]);
		}
	}
	
	public Map<String, List<MenuItem>> getItemMap(){
		return itemMap;
	}
	

	/**
	 * Stores the row for onDismiss. Then it resets each option's checked flag to the committed
	 * selection, so picks from a popup closed without save do not come back.
	 */
	private void showPop(int postion) {
		this.position = postion;
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setHeaderTitle(itemNames.get(postion) +"选择");
		
		MenuItem currentItem = selectedItemMap.get(itemIds.get(postion));
		List<MenuItem> list = itemMap.get(itemIds.get(postion));
		for(MenuItem item:list){
			if(TextUtils.equals(currentItem.getItemId(), item.getItemId())){
				item.setChecked(true);
			}else{
				item.setChecked(false);
			}
		}
		
		// Returns the list cached in itemMap: the same objects that were just re-flagged above.
		List<MenuItem> menuItems = buildPopMenu(itemIds.get(postion), mAdapter.getItem(postion));
		popupMenu.add(menuItems);
		popupMenu.setOndismissListener(this);
		popupMenu.show();
	}
	
	// 获得用户输入关键字
	public String getKey(){
		return key;
	}
	
	// 是否有货
	public String getInstock(){
		return instock;
	}

	private class FilterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = new ExpandableLayout2(getActivity());
				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.description = (TextView) view.findViewById(R.id.description);
				holder.contenContainer = view.findViewById(R.id.content_container);
				holder.expandContainer = view.findViewById(R.id.expand_content_container);
				view.setTag(holder);
			} else {
				view = convertView;
			}
			return view;
		}

		private class ViewHolder {
			TextView title;
			TextView description;
			View contenContainer;
			View expandContainer;
		}
	}

	@Override
	public void onDismiss(MenuItem item) {
		// Puts the chosen option's title into the row last opened by showPop. selectedItemMap
		// changes only in save or buildPopMenu.
		SampleItem holder = mAdapter.getItem(position);
		holder.subtitle = item.getTitle();
		mAdapter.notifyDataSetChanged();
	}
	

	/**
	 * Returns the cached list when there is one. Otherwise "sort" lists option ids separated by
	 * "_/", and each id maps to its title. With sort "a_/b_/c" and selected "b", options a, b and
	 * c are made, b is checked and the row subtitle becomes b's title. If no id matches, the first
	 * option is checked. A filter id with no value map gets an empty list and no selection.
	 */
	private List<MenuItem> buildPopMenu(String id, SampleItem holder) {
		List<MenuItem> itemList = itemMap.get(id);
		// 已经创建item列表
		if(itemList != null){
			return itemList;
		}
		
		Map<String, String> itemVlues = itemValueMap.get(id);
		itemList = new ArrayList<MenuItem>();
		if(itemVlues != null){
			String[] ids = itemVlues.get("sort").split("_/");
			String current = itemVlues.get("selected");
			boolean flag = false;
			for(String s:ids){
				String title = itemVlues.get(s);
				MenuItem item = new MenuItem();
				item.setItemId(s);
				if(!flag){
					if(s.equals(current)){
						item.setChecked(true);
						holder.subtitle =  title;
						flag = true;
					}
				}
				item.setTitle(title);
				item.setItemListId(id);
				itemList.add(item);
			}	
			if(!flag){
				itemList.get(0).setChecked(true);
				holder.subtitle = itemList.get(0).getTitle();
			}
		}
		
		// 保存初始选中item
		for(MenuItem i:itemList){
			if(i.isChecked()){
				selectedItemMap.put(id, i);
				break;
			}
		}
		
		itemMap.put(id, itemList);
		return itemList;
	}
	
	/**
	 * Commits what is on screen. The keyword comes from the field. instock becomes "1" or "0" from
	 * the switch, or stays null when the stock section is hidden. Each filter's first checked
	 * option becomes its selection.
	 */
	public void save(){
		key = mEdit.getText().toString();
		if(instock != null){
			if(mSwitch.isChecked()){
				instock = "1";
			}else{
				instock = "0";
			}
		}
		
		// 确定用户选中item
		Set<String> keys = itemMap.keySet();
		// This loop variable shadows the key field assigned above and holds a filter id.
		for(String key:keys){
			List<MenuItem> list = itemMap.get(key);
			for(MenuItem item:list){
				if(item.isChecked()){
					selectedItemMap.put(key, item);
					break;
				}
			}
		}
		
	}
	
	/**
	 * Drops uncommitted edits by restoring the saved keyword, the switch state and each row's
	 * selected option title.
	 */
	public void onClosed(){
		mEdit.setText(key);
		setInstockStatus();
		
		for(int i=0; i<itemIds.size(); i++){
			String id = itemIds.get(i);
			MenuItem item = selectedItemMap.get(id);
			SampleItem holder = mAdapter.getItem(i);
			holder.subtitle = item.getTitle();
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// Resource id 0 is never inflated, because getView below inflates R.layout.row itself.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
				holder.subTitle = (TextView) view.findViewById(R.id.row_subtitle);
				holder.title = (TextView) view.findViewById(R.id.row_title);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.title.setText(getItem(position).title);
			holder.subTitle.setText(getItem(position).subtitle);
			// The listener is set again on every bind, so a recycled view opens the popup for its
			// current position.
			final int row = position;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPop(row);
				}
			});
			return view;
		}

		private class ViewHolder {
			TextView subTitle;
			TextView title;
		}
	}

	private class SampleItem {
		public SampleItem(String title) {
			this.title = title;
		}

		public String title;
		/**
		 * Empty until buildPopMenu or onDismiss fills in the selected option's title.
		 */
		public String subtitle="";

		public String id;
	}
	
	private void setInstockStatus(){
		// Only "1" turns the switch on; any other value turns it off.
		mSwitch.setChecked(TextUtils.equals(instock, "1"));
	}

}
