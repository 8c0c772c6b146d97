/*
 * Lets the user choose the values of one filter property. The child conditions appear in a
 * ListView that always uses multiple-choice mode; only the row layout differs for single-choice
 * properties. Each click copies the row's checked state into the child's selected flag, and in
 * single-choice mode it also unchecks the other rows. On back, the edited property is returned
 * with a "changed" flag. That flag comes from comparing the selected-id string taken at start with
 * the current one.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvalio.easybuy.R;
import com.valvalio.gx.mapp.model.rsp.CG000302Response.FilterCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件选择：列出一个筛选项（extra "property"）的全部取值。singleChoice 为 "1" 时单选（选一个就取消其它），
 * 否则可多选；再点已选的取值即取消。返回时把改过选中状态的筛选项放回 "property"，"changed" 表示选中的取值是否有变化。
 */
public class FilterConditionSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private FilterCondition mProperty;
	private List<FilterCondition> mItems;
	private boolean mSingleChoice;
	private String mOldSelected;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_condition_select);
		mProperty = (FilterCondition) getIntent().getSerializableExtra("property");
		setTitle(mProperty.getName());
		mItems = mProperty.getChildConditions();
		// A property without children gets an empty list, so the loops and adapter work and the
		// page is simply empty.
		if (mItems == null) {
			mItems = new ArrayList<FilterCondition>();
		}
		mSingleChoice = "1".equals(mProperty.getSingleChoice());
		// Taken before any click, to serve as the baseline for the "changed" result.
		mOldSelected = getSelectedIds();

		List<String> names = new ArrayList<String>();
		for (FilterCondition item : mItems) {
			names.add(item.getName());
		}
		mListView = (ListView) findViewById(R.id.list);
		// 单选也用 CHOICE_MODE_MULTIPLE，这样再点一次已选的取值可以取消
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(new ArrayAdapter<String>(this, mSingleChoice
				? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, names));
		// Shows the selections the property already had.
		for (int i = 0; i < mItems.size(); i++) {
			mListView.setItemChecked(i, mItems.get(i).isSelected());
		}
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ListView has already toggled the row before calling onItemClick, so this is the new
		// state.
		boolean checked = mListView.isItemChecked(position);
		// Applies only when a row is checked. Unchecking the only selected row in single-choice
		// mode leaves nothing selected.
		if (mSingleChoice && checked) {
			for (int i = 0; i < mItems.size(); i++) {
				if (i != position) {
					mItems.get(i).setSelected(false);
					mListView.setItemChecked(i, false);
				}
			}
		}
		mItems.get(position).setSelected(checked);
	}

	/**
	 * 选中取值的 id，按列表顺序用逗号连起来，用来判断有没有改动。
	 */
	private String getSelectedIds() {
		StringBuilder sb = new StringBuilder();
		for (FilterCondition item : mItems) {
			if (item.isSelected()) {
				// Example: if ids a and c are selected, the result is "a,c,". The trailing comma
				// is harmless because the string is only compared for equality.
				sb.append(item.getId()).append(",");
			}
		}
		return sb.toString();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("property", mProperty);
		// Example: if the start was "a," and the user unchecks a and checks it again, the result
		// is "a," again, so changed is false.
		intent.putExtra("changed", !mOldSelected.equals(getSelectedIds()));
		// The result must be set before super.onBackPressed() finishes the activity, or the caller
		// would not receive it.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
