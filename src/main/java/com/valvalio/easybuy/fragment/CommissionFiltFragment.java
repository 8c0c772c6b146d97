/*
 * Shows a filter menu as an ExpandableListView whose groups and children are built from
 * mHeaderData, with every group expanded from the start. buildKeyList fills keyList and
 * keyChildList, which ExAdapter reads, and it runs first in onCreateView so the adapter has its
 * data when attached. Tapping a group or a child passes its positions to doFilt on the host
 * CommissionDetailActivity4, so the host must be of that type.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.CommissionDetailActivity4;
import com.valvalio.easybuy.utils.LogUtil;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.List;

public class CommissionFiltFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	@Arg
	ArrayList<List<List<String>>> mDataAll;
	@Arg
	ArrayList<String[]> mHeaderData;

	private List<String> keyList;
	private List<List<String>> keyChildList;
	private ExpandableListAdapter adapter;
	private ExpandableListView listview;

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		buildKeyList();
		listview = new ExpandableListView(getActivity()) ;
		listview.setBackgroundColor(getResources().getColor(R.color.white_f6f6f6));
		listview.setGroupIndicator(null);
    	listview.setVerticalScrollBarEnabled(false);
    	listview.setCacheColorHint(0);
    	listview.setGroupIndicator(null);
    	// A transparent selector removes the list's own pressed highlight; rows get theirs from
    	// the white_gray_seclector background.
    	ColorDrawable sage = new ColorDrawable(0);
    	listview.setSelector(sage);

    	adapter = new ExAdapter();
    	listview.setAdapter(adapter); 
    	listview.setOnGroupClickListener(this);
    	listview.setOnChildClickListener(this);
    	
    	// Expanding every group up front makes all children visible, because group clicks are
    	// consumed and never toggle a group.
    	try {
	    	for( int i=0;i<adapter.getGroupCount();i++ ){
				listview.expandGroup(i);
			}
    	} catch (Exception e) {
    		LogUtil.e(e);
		}
		return listview;
	}

	public class ExAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return keyList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return keyChildList.get(groupPosition).size();
		}

		@Override
		public String getGroup(int groupPosition) {
			return keyList.get(groupPosition);
		}

		@Override
		public String getChild(int groupPosition, int childPosition) {
			return keyChildList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			TextView textView = null;
			// A new view is styled only when it is created; a recycled view keeps its style and
			// just gets new text. Groups use 30 pixels of left padding and children 60, so
			// children sit further in.
			if (convertView == null) {
				textView = new TextView(getActivity());
				convertView = textView;
				convertView.setBackgroundResource(R.drawable.white_gray_seclector);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(30, 20, 10, 20);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				textView.setTextColor(getResources().getColor(R.color.black_333333));
			}
			
			textView = ((TextView) convertView);
			textView.setText("\t\t"+getGroup(groupPosition));
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			TextView textView = null;
			if (convertView == null) {
				textView = new TextView(getActivity());
				convertView = textView;
				convertView.setBackgroundResource(R.drawable.white_gray_seclector);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(60, 20, 10, 20);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(getResources().getColor(R.color.black_333333));
			}
			
			textView = ((TextView) convertView);
			textView.setText("\t\t\t"+getChild(groupPosition, childPosition));
			return textView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		LogUtil.e("click group -> "+groupPosition);
		doFilt(groupPosition);
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		LogUtil.e("click child -> "+groupPosition+"."+childPosition);
		// Passes true as isAll along with both positions; returning false leaves the click to the
		// list's default handling.
		doFilt(groupPosition,childPosition,true);
		return false;
	}

	private void doFilt(int groupPosition, int childPosition, boolean isAll) {
		((CommissionDetailActivity4)getActivity()).doFilt(isAll,groupPosition,childPosition);
	}
	private void doFilt(int groupPosition) {
		((CommissionDetailActivity4)getActivity() ).doFilt(groupPosition);
	}
	
	/**
	 * Group 0 is a fixed label with no children. Each later row of mHeaderData, from index 1,
	 * becomes a group titled by its element 0, with its remaining elements as children and
	 * newlines removed, so group i matches row i. For rows r0 and [A\n, x, y], the groups are the
	 * fixed label and A, with children [] and [x, y].
	 */
	private void buildKeyList() {
    	keyList = new ArrayList<String>();
    	keyChildList = new ArrayList<List<String>>();
    	
    	keyList.add("全部套餐");
    	keyChildList.add(new ArrayList<String>());
    	
    	for( int i=1;i<mHeaderData.size();i++ ){
    		String[] keyData = mHeaderData.get(i);
    		keyList.add(keyData[0].replace("\n",""));
    		List<String> childList = new ArrayList<String>();
    		for( int j=1;j<keyData.length;j++ ){
    			childList.add(keyData[j].replace("\n", ""));
    		}
    		keyChildList.add(childList);
    	}
	}

}
