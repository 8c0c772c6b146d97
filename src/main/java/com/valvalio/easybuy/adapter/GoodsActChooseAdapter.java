/*
 * Expandable list adapter over a list of string maps, where each map is either a title row or an
 * activity row with a header and an expandable detail part. Header rendering picks its colors from
 * "SaleType" and "HASCHECKED" and also changes two divider views in the parent's parent. The
 * detail part shows the theme or content, two time ranges and an optional button that opens the
 * content in a web popup. Rows that have a "HASCHECKED" key when the adapter is built form a
 * single-choice group. setSinglChecked updates that group by writing into the shared maps and then
 * schedules a throttled refresh.
 */
package com.valvalio.easybuy.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.WebViewPopUtil;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsActChooseAdapter extends ExpandableListItemAdapter<Map<String, String>> {

	/**
	 * Time of the last scheduled refresh, used to throttle setSinglChecked.
	 */
	public long lastNotify = 0;
	/**
	 * Index of the last group row that was unchecked. The initial value 0 is treated as "none".
	 */
	public int lastChoosed;
	
	private Context context;
	private List<Map<String, String>> dataList;
	private Handler mHandler;
	/**
	 * Fixed at construction and not rebuilt if dataList changes later.
	 */
	private Set<Integer> singleList;//单选判断列表
	
	public GoodsActChooseAdapter(Context context, List<Map<String, String>> dataList) {
		super(context, R.layout.act_choose_frame, R.id.act_header_frame,	R.id.act_expand_frame);
		this.context = context;
		this.dataList = dataList;
		setActionViewResId(R.id.act_layout);
		mHandler = new Handler();
		
		initSingleList();
	}
	
	private void initSingleList(){
		singleList = new HashSet<Integer>();
		Map<String, String> map;
		
		for(int i=0; i<dataList.size(); i++){
			map = dataList.get(i);
			if(map!=null && map.containsKey("HASCHECKED")){
				singleList.add(i);
			}
		}
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	public List<Map<String, String>> getDataList(){
		return dataList;
	}
	
	@Override
	public Map<String, String> getItem(int position) {
		return dataList.get(position);
	}

	public boolean isTitleNode(int position){
		return isTitleNode(getItem(position));
	} 
	
	/**
	 * A title row is a map with exactly one entry, "TITLENODE".
	 */
	public boolean isTitleNode(Map<String, String> map){
		if(map!=null && map.size()==1 && map.containsKey("TITLENODE")){
			return true;
		}
		return false;
	}
	
	public boolean isCheckDefault(Map<String, String> map){
		// SaleType "1" marks an activity that is selected by default, and "2" one that is shown as
		// not selectable.
		if(map!=null && "1".equals(map.get("SaleType"))){
			return true;
		}
		return false;
	}
	
	public boolean isUnCheckDefault(Map<String, String> map){
		if(map!=null && "2".equals(map.get("SaleType"))){
			return true;
		}
		return false;
	}
	
	public boolean isSinglChecked(Map<String, String> map){
		if(map!=null && "1".equals(map.get("HASCHECKED"))){
			return true;
		}
		return false;
	}
	
	public boolean isCheckDefault(int position){
		return isCheckDefault(getItem(position));
	}
	
	public boolean isUnCheckDefault(int position){
		return isUnCheckDefault(getItem(position));
	}
	
	public boolean isSinglChecked(int position){
		return isSinglChecked(getItem(position));
	}
	
	/* 单选处理 */
	public void setSinglChecked(int position, boolean isChecked){
		// For a row outside the group: if no group row is checked and some row was unchecked
		// earlier, that row is checked again. Example: the group is {2,3} and row 3 is unchecked,
		// so lastChoosed is 3. A later call for row 5 finds nothing checked and sets row 3's
		// "HASCHECKED" back to "1".
		if(!singleList.contains(position)){
			if(0 == lastChoosed){
				return;
			}
			
			boolean hasCheck = false;
			for(int i : singleList){
				if(isSinglChecked(i)){
					hasCheck = true;
				}
			}
			
			if(!hasCheck)getItem(lastChoosed).put("HASCHECKED", "1");
			return;
		}
		
		// Checking a row sets it to "1" and every other group row to "0". Unchecking only clears
		// that row and remembers it.
		if(isChecked){
			for(int i : singleList){
				if(i != position){
					getItem(i).put("HASCHECKED", "0");
					continue;
				}
				
				getItem(i).put("HASCHECKED", "1");
			}
		}else{
			lastChoosed = position;
			getItem(position).put("HASCHECKED", "0");
		}
		
		// At most one refresh is scheduled per 200 ms, and each runs 300 ms later. Calls at 0 and
		// 150 ms give a single refresh at about 300 ms. A call at 250 ms schedules another refresh
		// at about 550 ms.
		if(System.currentTimeMillis() - lastNotify >= 200){
			lastNotify = System.currentTimeMillis();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			}, 300);
		}
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever dataList is reordered.
		return position;
	}

	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder2 holder = null;
		// Recycled views carry their holder in the tag, which skips the lookups again.
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder2) v.getTag();
		} else {
			v = View.inflate(context, R.layout.choose_act_expand, null);
			holder = new ViewHolder2(v);
			v.setTag(holder);
		}
		initExpand(holder, getItem(position), parent);
		return v;
	}

	@Override
	public View getTitleView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder1 holder = null;
		if (convertView != null) {
			v = convertView;
			holder = (ViewHolder1) v.getTag();
		} else {
			v = View.inflate(context, R.layout.choose_act_header, null);
			holder = new ViewHolder1(v);
			v.setTag(holder);
		}
		initHeader(holder, position, getItem(position), parent);
		return v;
	}

	private void initHeader(ViewHolder1 holder, int position, Map<String, String> map, ViewGroup parent){
		// The dividers sit outside the row in the list's parent layout. Each header render
		// therefore overwrites their visibility and color.
		if(isTitleNode(map)){
			holder.actLayout.setVisibility(View.GONE);
			holder.titleNode.setVisibility(View.VISIBLE);
			// String concatenation turns a missing value into the text "null".
			holder.titleNode.setText(""+map.get("TITLENODE"));
			((ViewGroup)parent.getParent()).findViewById(R.id.devide0).setVisibility(View.GONE);
			((ViewGroup)parent.getParent()).findViewById(R.id.devide1).setVisibility(View.GONE);
		}else{
			holder.actLayout.setVisibility(View.VISIBLE);
			holder.titleNode.setVisibility(View.GONE);
			holder.title.setText(""+map.get("typeName"));
			holder.content.setText(""+map.get("activityTheme"));
			((ViewGroup)parent.getParent()).findViewById(R.id.devide0).setVisibility(View.VISIBLE);
			((ViewGroup)parent.getParent()).findViewById(R.id.devide1).setVisibility(View.VISIBLE);
			// A default-selected or checked row gets the orange style. Either of these wins over
			// SaleType "2", which would otherwise give the grey style.
			if(isCheckDefault(map) || isSinglChecked(map)){
				((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide0)).setImageResource(R.color.orange_f07009);
				((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide1)).setImageResource(R.color.orange_f07009);
				holder.actLayout.setBackgroundResource(R.drawable.bg_red_f6_selector);
				holder.title.setBackgroundResource(R.drawable.act_choosed);
				holder.content.setTextColor(context.getResources().getColor(R.color.orange_e96800));
			}else{
				if(isUnCheckDefault(map)){
					((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide0)).setImageResource(R.color.white_cccccc);
					((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide1)).setImageResource(R.color.white_cccccc);
					holder.actLayout.setBackgroundResource(R.drawable.bg_f8_f6_selector);
					holder.title.setBackgroundResource(R.drawable.act_unchoosed);
					holder.content.setTextColor(context.getResources().getColor(R.color.black_c5c5c5));
				}else{
					if(isSinglChecked(map)){
						((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide0)).setImageResource(R.color.orange_f07009);
						((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide1)).setImageResource(R.color.orange_f07009);
						holder.actLayout.setBackgroundResource(R.drawable.bg_red_f6_selector);
						holder.title.setBackgroundResource(R.drawable.act_choosed);
						holder.content.setTextColor(context.getResources().getColor(R.color.orange_e96800));
					}else{
						((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide0)).setImageResource(R.color.white_cccccc);
						((ImageView)((ViewGroup)parent.getParent()).findViewById(R.id.devide1)).setImageResource(R.color.white_cccccc);
						holder.actLayout.setBackgroundResource(R.drawable.bg_f8_f6_selector);
						holder.title.setBackgroundResource(R.drawable.act_unchoosed);
						holder.content.setTextColor(context.getResources().getColor(R.color.black_333333));
					}
				}
			}
			
			// The arrow reflects the current expanded state of this position, so it is refreshed
			// whenever the header is rebound.
			if(isExpanded(position)){
				holder.alowImg.setImageResource(R.drawable.expandable_indicator_up);
			}else{
				holder.alowImg.setImageResource(R.drawable.expandable_indicator_down);
			}
		}
	}
	
	private void initExpand(ViewHolder2 holder, Map<String, String> map, ViewGroup parent) {
		String theme = map.get("activityTheme");
		// Both ranges are the start and end joined by "至", and a missing end shows as "null".
		String time1 = map.get("showStartTime") + "至" + map.get("showEndTime");
		String time2 = map.get("startTime") + "至" + map.get("endTime");
		String content = map.get("activityContent");
		
		// A "virtual" row shows its activityContent in place of the theme and has no details
		// button.
		if("1".equals(map.get("virtual"))){
			holder.theme.setText(""+content);
			holder.detailBtn.setVisibility(View.GONE);
		}else{
			holder.theme.setText(""+theme);
			holder.detailBtn.setVisibility(View.VISIBLE);
			// The button's tag carries the content that the click handler passes to the web popup.
			holder.detailBtn.setTag(content);
			holder.detailBtn.setOnClickListener(onDetailClicker);
		}
		
		holder.time1.setText(""+time1);
		holder.time2.setText(""+time2);
	}

	private View.OnClickListener onDetailClicker = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// String.valueOf turns a null tag into "null" rather than throwing.
			String html = String.valueOf(v.getTag());
			WebViewPopUtil.showWithId(context, html);
		}
	};
	
	class ViewHolder2{
		@BindView(R.id.act_theme)
		TextView theme;
		@BindView(R.id.act_time1)
		TextView time1;
		@BindView(R.id.act_time2)
		TextView time2;
		@BindView(R.id.act_content) 
		Button detailBtn;
		
		public ViewHolder2(View contentView) {
        	ButterKnife.bind(this, contentView);
    	}
	}
	
	class ViewHolder1{
		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.content)
		TextView content;
		@BindView(R.id.act_layout)
		LinearLayout actLayout;
		@BindView(R.id.title_node)
		TextView titleNode;
		@BindView(R.id.alow_img)
		ImageView alowImg;
		
		public ViewHolder1(View contentView) {
        	ButterKnife.bind(this, contentView);
    	}
	}
}
