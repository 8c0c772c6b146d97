/*
 * Backs a spinner of date options and a keyword field. mKeys holds the option names in map order
 * and is the adapter's own list, while mStatus tracks the value of the selected name. The options
 * come from the statusMap argument in onCreateView or later from refreshList, and both paths go
 * through fillKeys, which preselects the first option.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.valvalio.easybuy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 销售收益的筛选菜单（CommissionQueryActivity 右侧滑出）：选日期、填关键字，
 * 点确定（布局里 android:onClick="onClick"）由宿主Activity取 getmStatus / getmOrderCode 重新查询。
 * 日期选项是 显示名 → 日期值 的表，getmStatus 返回所选项的日期值。
 */
public class CommFiltFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

	/** 收益菜单id */
	@Arg
	String menuId;
	/** 日期选项：显示名 → 日期值 */
	@Arg
	HashMap<String, String> statusMap;

	private Spinner mStatusSpinner;
	private EditText mCodeEdit;
	private ArrayAdapter<String> mAdapter;
	/**
	 * This is the adapter's backing list, so it is changed in place rather than replaced.
	 */
	private final List<String> mKeys = new ArrayList<String>();
	private String mStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comm_filt_layout, null);
		mStatusSpinner = (Spinner) view.findViewById(R.id.order_status_spinner);
		mStatusSpinner.setPrompt("请选择日期");
		mCodeEdit = (EditText) view.findViewById(R.id.order_code);

		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mKeys);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStatusSpinner.setAdapter(mAdapter);
		mStatusSpinner.setOnItemSelectedListener(this);
		fillKeys();
		return view;
	}

	/**
	 * 换成新的日期选项，默认选第一项
	 */
	public void refreshList(LinkedHashMap<String, String> dates) {
		statusMap = dates;
		fillKeys();
	}

	/**
	 * Before the view exists, only mKeys and mStatus change; the adapter and spinner are updated
	 * once onCreateView has created them. Key order follows the map's iteration order, which a
	 * LinkedHashMap keeps as insertion order.
	 */
	private void fillKeys() {
		mKeys.clear();
		if (statusMap != null) {
			mKeys.addAll(statusMap.keySet());
		}
		mStatus = mKeys.isEmpty() ? null : statusMap.get(mKeys.get(0));
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			if (!mKeys.isEmpty()) {
				mStatusSpinner.setSelection(0);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// For example, with options {A→1, B→2}, position 1 sets mStatus to "2"; an out-of-range
		// position leaves it unchanged.
		if (position >= 0 && position < mKeys.size()) {
			mStatus = statusMap.get(mKeys.get(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 所选日期的值；没有日期选项时为null
	 */
	public String getmStatus() {
		return mStatus;
	}

	/**
	 * 输入的关键字（去掉首尾空格）
	 */
	public String getmOrderCode() {
		// null until onCreateView has run.
		return mCodeEdit == null ? null : mCodeEdit.getText().toString().trim();
	}
}
