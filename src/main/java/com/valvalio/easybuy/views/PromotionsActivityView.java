/*
 * Builds a vertical list of promotion rows, one per key of the map passed to initView, each row
 * showing the key as a label, a spinner of that key's activities and a detail button. Each row's
 * spinner and button are tagged with the key plus a three-character suffix, so the shared
 * listeners can recover which row fired. A spinner selection is stored in activitySelected under
 * that key and passed on to the optional AfterItemSelectedListener. The detail button later reads
 * that stored choice to open its content. MyAdapter renders each activity map by its
 * "activityTheme" value and tags the text so setDPEnable can recolor it.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.WebViewPopUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地localdata 下promotion area 左侧view
 * 
 */
public class PromotionsActivityView extends LinearLayout {
	/**
	 * Row key to that row's list of activity maps; each key becomes one row, in the map's own key
	 * iteration order.
	 */
	private Map<String, List<Map<String, String>>> activityMap;
	/**
	 * Row key to the activity last chosen in that row's spinner. It is written by onItemSelected
	 * and read by onDetailClick and getActivitySelected.
	 */
	private Map<String, Map<String, String>> activitySelected;
	private AfterItemSelectedListener afterListener;

	public PromotionsActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromotionsActivityView(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public PromotionsActivityView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param afterItemSelectedListener
	 *            在选择活动后的操作
	 */
	public void initView(Map<String, List<Map<String, String>>> activityMap,
			AfterItemSelectedListener afterItemSelectedListener) {
		setOrientation(LinearLayout.VERTICAL);
		afterListener = afterItemSelectedListener;
		// Clears old rows so calling initView again replaces the list rather than appending to it.
		// The listener is stored before the empty check, so it is replaced even when no rows are
		// built.
		removeAllViews();
		// With a null or empty map no rows are built and activitySelected keeps its previous
		// value, which is null if no earlier call built rows.
		if (activityMap == null || activityMap.isEmpty()) {
			return;
		}
		this.activityMap = activityMap;
		activitySelected = new HashMap<String, Map<String, String>>();

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows take the full width and their own
		// height.
		LayoutParams p = new LayoutParams(-1, -2);
		LinearLayout linearLayout;
		for (String key : this.activityMap.keySet()) {
			linearLayout = (LinearLayout) View.inflate(getContext(),
					R.layout.promotions_act_item, null);
			initItemLayout(linearLayout, key, this.activityMap.get(key));
			addView(linearLayout, p);
		}

	}

	private void initItemLayout(LinearLayout linearLayout, String name,
			List<Map<String, String>> datas) {
		TextView textView = (TextView) linearLayout.findViewById(R.id.item_name);
		Spinner spinner = (Spinner)linearLayout.findViewById(R.id.activity_spinner);
		Button detailButton = (Button) linearLayout
				.findViewById(R.id.item_detail);
		textView.setText(name + ":");

		// Both suffixes are three characters long, which is what lets the listeners strip exactly
		// three characters to get the key back.
		detailButton.setTag(name + "btn");
		spinner.setTag(name + "spe");
		detailButton.setOnClickListener(onDetailClick);

		// A null list becomes an empty adapter. The spinner then has nothing to select, so no
		// entry is stored and the detail button does nothing.
		if (datas == null) {
			datas = new ArrayList<Map<String, String>>();
		}
		MyAdapter adapter = new MyAdapter(getContext(),
				android.R.layout.simple_spinner_item, datas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPrompt("--选择活动--");
		spinner.setOnItemSelectedListener(onItemSelected);
	}

	private AdapterView.OnItemSelectedListener onItemSelected = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String option = String.valueOf(parent.getTag());
			// Removes the three-character suffix, for example tag "Giftsspe" becomes key "Gifts".
			option = option.substring(0, option.length() - 3);
			MyAdapter myAdapter = (MyAdapter) parent.getAdapter();
			Map<String, String> ret = myAdapter.getItem(position);
			// Replaces any earlier choice for the same row, so only the latest selection per key
			// is kept.
			activitySelected.put(option, ret);
			if (afterListener != null) {
				afterListener.onItemSelected(ret);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	public void setDPEnable(boolean enable){
		// Finds the spinner of the row whose key is the fixed literal. If no such row exists,
		// nothing changes.
		Spinner spinner = (Spinner)findViewWithTag("商品优惠"+"spe");
		if(spinner != null){
			spinner.setEnabled(enable);
			// Searches inside the spinner for the TextView that MyAdapter tagged, which is the
			// currently shown item.
			TextView textView = (TextView)spinner.findViewWithTag("spinner_text");
			if(textView != null){
				if(enable)
					textView.setTextColor(getResources().getColor(R.color.black_333333));
				else
				    textView.setTextColor(getResources().getColor(R.color.white_8a8a8a));
			}
		}
	}

	private OnClickListener onDetailClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String option = String.valueOf(v.getTag());
			// The button tag carries the same three-character suffix, so the same stripping gives
			// the row key.
			option = option.substring(0, option.length() - 3);
			Map<String, String> data = activitySelected.get(option);
			// nothing selected yet (e.g. empty activity list)
			if (data == null) {
				return;
			}
			WebViewPopUtil.showWithId(getContext(), data.get("activityContent"));
		}
	};

	public Map<String, Map<String, String>> getActivitySelected() {
		return activitySelected;
	}

	public interface AfterItemSelectedListener {
		/**
		 * 选择当选活动后，进行操作
		 * 
		 * @param option
		 *            选定项
		 */
		public void onItemSelected(Map<String, String> option);
	}

	/**
	 * Array adapter over activity maps that shows each map's "activityTheme" text for both the
	 * closed spinner and its drop-down.
	 */
	public class MyAdapter extends ArrayAdapter<Map<String, String>> {
		private LayoutInflater mInflater;

		private int mDropDownResource;
		private int mResource;
		private int mFieldId = 0;

		public MyAdapter(Context context, int textViewResourceId,
				List<Map<String, String>> objects) {
			super(context, textViewResourceId, objects);
			mResource = textViewResourceId;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent,
					mResource);
		}

		@Override
		public void setDropDownViewResource(int resource) {
			// Kept here instead of passed to super because getDropDownView inflates this resource
			// itself.
			this.mDropDownResource = resource;
		}

		/*再定义一个方法，方便初始化spinner的选项*/
		public int getItemPosition(String activityId) {
			// Linear search by "activityId"; when no item matches it returns 0, so an unknown id
			// falls back to the first entry.
			int ret = 0;
			for (int i = 0; i < this.getCount(); i++) {
				LogUtil.i(this.getItem(i).get("activityId") + "\t" + activityId);
				if (this.getItem(i).get("activityId").equals(activityId)) {
					ret = i;
					break;
				}
			}
			return ret;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return createViewFromResource(position, convertView, parent,
					mDropDownResource);
		}

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			TextView text;

			// Reuses the recycled view when one is given, and only inflates otherwise.
			if (convertView == null) {
				view = mInflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}

			try {
				// mFieldId stays 0, so the inflated resource's root must itself be a TextView or
				// an IllegalStateException is thrown.
				if (mFieldId == 0) {
					// If no custom field is assigned, assume the whole
					// resource is a TextView
					text = (TextView) view;
				} else {
					// Otherwise, find the TextView field within the layout
					text = (TextView) view.findViewById(mFieldId);
				}
			} catch (ClassCastException e) {
				Log.e("ArrayAdapter",
						"You must supply a resource ID for a TextView");
				throw new IllegalStateException(
						"ArrayAdapter requires the resource ID to be a TextView",
						e);
			}

			Map<String, String> item = getItem(position);
			if (item instanceof CharSequence) {
				text.setText((CharSequence) item);
			} else {
				// Shows the activity's "activityTheme" value as the item label.
				text.setText(item.get("activityTheme"));
			}
			// Tag used by setDPEnable to locate this label.
			text.setTag("spinner_text");
			return view;
		}
	}
}
