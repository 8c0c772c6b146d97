/*
 * Collects the criteria for an order search: an order code or keyword, a start and end date, one
 * status from a spinner that merges order statuses and active statuses, and an order type picked
 * on a separate screen. onCreateView builds the views and sets the date range to run from one year
 * ago to now. The host must then call initFilterParams, which fills the spinner and may preselect
 * a status from the host activity's parameters. The date fields share one picker dialog, and
 * clickedViewId tells the callback which bound to change. Callers read the current choices as
 * strings through the getters.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.SearchCatalogActivity;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.valvalio.gx.mapp.model.rsp.CG000302Response.FilterCondition;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFiltFragment extends BaseFragment implements
		AdapterView.OnItemSelectedListener {
	public static OrderFiltFragment newInstance() {
		return new OrderFiltFragment();
	}

	/**
	 * Filter definitions keyed "orderstatus", "activestatus" and "ordertype". After
	 * initFilterParams this is never null.
	 */
	private Map<String, FilterCondition> mFilterMap;

	private View mView;
	private EditText mCodeEdit;
	private TextView mStartTextView;
	private TextView mEndTextView;
	private Spinner mStatusSpinner;
	/**
	 * Dates are shown and returned in this pattern, with the time of day dropped.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private List<FilterCondition> orderStatusList;
	private List<FilterCondition> activeStatusList;
	/**
	 * Backs the spinner. Index 0 is the "全部" entry with id "-1", order statuses follow, then
	 * active statuses.
	 */
	private List<FilterCondition> statusList = new ArrayList<FilterCondition>();
	private MyAdapter adapter;

	/**
	 * The chosen bounds. initDate sets them, and a picked date replaces one only when it passes
	 * the checks in dateChangedListener.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	/**
	 * onItemSelected keeps at most one of mStatus and mActiveStatus non-null.
	 */
	private String mStatus;
	private String mActiveStatus;
	private String mOrderType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied.
		mView = inflater.inflate(R.layout.order_filt_layout, null);

		mCodeEdit = (EditText) mView.findViewById(R.id.order_code);
		mCodeEdit.setHint("匹配订单号末位");
		mStartTextView = (TextView) mView.findViewById(R.id.order_begintime_tv);
		mEndTextView = (TextView) mView.findViewById(R.id.order_endtime_tv);

		mStatusSpinner = (Spinner) mView.findViewById(R.id.order_status_spinner);
		mStatusSpinner.setPrompt("请选择订单状态");

		orderTypeLayout = mView.findViewById(R.id.tableRow4);
		orderTypeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SearchCatalogActivity.class);
				intent.putExtra("property", orderTypeFc);
				// The request code routes the result back to this fragment's onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_FILTER);
				getActivity().overridePendingTransition(R.anim.push_right_in,
						android.R.anim.fade_out);
			}
		});

		mStartTextView.setOnClickListener(dateclickListener);
		mEndTextView.setOnClickListener(dateclickListener);

		// Query type "03" turns the code field into a free keyword field.
		if (isCrowd()) {
			((TextView) mView.findViewById(R.id.text1)).setText("关键字:");
			mCodeEdit.setHint("众筹名称、众筹订单编码");

		}
		initDate();

		return mView;
	}
	
	private boolean isCrowd(){
		return TextUtils.equals(queryType, "03");
	}

	@Arg(required = false)
	String queryType;

	/**
	 * Written by dateclickListener before the dialog opens, and read by dateChangedListener to
	 * decide which bound the picked date replaces.
	 */
	private int clickedViewId;

	private void initDate() {
		// Both bounds keep the current time of day; only the start is moved back one year.
		mStartDate = Calendar.getInstance();
		mEndDate = Calendar.getInstance();
		mStartDate.add(Calendar.YEAR, -1);
		mStartTextView.setText(format.format(mStartDate.getTime()));
		mEndTextView.setText(format.format(mEndDate.getTime()));

	}

	private FilterCondition orderTypeFc;
	private View orderTypeLayout;
	public static final int REQUEST_CODE_FILTER = 1001;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, or any other request code, leaves the filter state unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_CODE_FILTER:
				FilterCondition property = (FilterCondition) data
						.getSerializableExtra("property");
				boolean changed = data.getBooleanExtra("changed", false);
				// Stored whatever the value of "changed" is. getmOrderType returns it as is.
				mOrderType = data.getStringExtra("selected");
				updateOrderType(property, changed);
				break;
			}
			break;
		}
	}

	/**
	 * Always keeps the returned condition so the next launch shows it again. The row label is
	 * refreshed only when changed is true: orange with the selected names, or grey "全部" when
	 * nothing is selected.
	 */
	private void updateOrderType(FilterCondition property, boolean changed) {
		orderTypeFc = property;
		if (changed) {
			TextView view = (TextView) orderTypeLayout
					.findViewById(R.id.row_subtitle);
			String selectedItemNames = getSelectedItemNames(orderTypeFc);
			if (selectedItemNames != null) {
				view.setText(selectedItemNames);
				view.setTextColor(getActivity().getResources().getColor(
						R.color.orange_ff7700));
			} else {
				view.setText("全部");
				view.setTextColor(getActivity().getResources().getColor(
						R.color.black_aeaeae));
			}
		}
	}

	/**
	 * Returns the names of the selected direct children, joined by commas. For example, children A
	 * (selected), B and C (selected) give "A,C" once the trailing comma is cut. If no direct child
	 * is selected, it searches each child's subtree in order and returns the first non-null
	 * result. It returns null when there is no child list or nothing is selected.
	 */
	private String getSelectedItemNames(FilterCondition property) {
		List<FilterCondition> childs = property.getChildConditions();
		if (childs == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (FilterCondition child : childs) {
			if (child.isSelected()) {
				sb.append(child.getName()).append(",");
			}
		}
		if (sb.length() > 0) {
			return sb.substring(0, sb.length() - 1);
		}
		for (FilterCondition child : childs) {
			String subSelectedNames = getSelectedItemNames(child);
			if (subSelectedNames != null) {
				return subSelectedNames;
			}
		}
		return null;
	}

	DatePickerDialog.OnDateSetListener dateChangedListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			m_year = year;
			m_month = month;
			m_day = day;

			Calendar changedDate = Calendar.getInstance();
			// Only the year, month and day are replaced, so the picked date keeps the current time
			// of day.
			changedDate.set(year, month, day);

			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			// changedDate was created before this comparison instance, so picking today passes and
			// only later days are rejected.
			if (changedDate.after(Calendar.getInstance())) {
				ToastUtil.show(getActivity(),
						getString(R.string.before_today));
				return;
			}
			if (clickedViewId == R.id.order_begintime_tv) {// check
															// setting
															// start
															// time
				if (mEndDate != null) {
					// The start may exceed the stored end instant by up to 24 hours and still be
					// accepted.
					Calendar after = Calendar.getInstance();
					after.setTimeInMillis(mEndDate.getTimeInMillis()
							+ 24 * 60 * 60 * 1000);
					if (changedDate.after(after)) {
						ToastUtil.show(getActivity(),
								getString(R.string.not_after_end));
						return;
					}
				}
				mStartDate = changedDate;
				mStartTextView.setText(format.format(changedDate.getTime()));
			} else if (clickedViewId == R.id.order_endtime_tv) {// check
				// setting
				// end
				// time
				if (mStartDate != null) {
					// Picking the start's own day usually passes, because changedDate carries a
					// later time of day than mStartDate.
					if (changedDate.before(mStartDate)) {
						ToastUtil.show(getActivity(),
								getString(R.string.not_before_start));
						return;
					}
				}
				mEndDate = changedDate;
				mEndTextView.setText(format.format(changedDate.getTime()));
			}
		}
	};

	View.OnClickListener dateclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Defaults to the start bound. The two checks below override it by the clicked view's
			// id.
			Calendar showDate = mStartDate;
			clickedViewId = v.getId();
			if (clickedViewId == mStartTextView.getId()) {
				showDate = mStartDate;
			}
			if (clickedViewId == mEndTextView.getId()) {
				showDate = mEndDate;
			}
			// Guards against a missing bound by opening the dialog on today.
			if (showDate == null) {
				showDate = Calendar.getInstance();
			}
			m_year = showDate.get(Calendar.YEAR);
			m_month = showDate.get(Calendar.MONTH);
			m_day = showDate.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog picker = new DatePickerDialog(getActivity(),
					dateChangedListener, m_year, m_month, m_day);
			// Relabels the positive button. Passing the picker as its listener keeps the dialog's
			// own handling, which delivers the date to dateChangedListener.
			picker.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.positive), picker);
			picker.show();

		}
	};

	private void initSpinner() {
		adapter = new MyAdapter(getActivity(),
				android.R.layout.simple_spinner_item, statusList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStatusSpinner.setAdapter(adapter);
		// Once attached, the spinner reports position 0, which clears both statuses.
		mStatusSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Spinner adapter that shows each FilterCondition's name, built the way ArrayAdapter builds
	 * its rows.
	 */
	public class MyAdapter extends BaseAdapter {

		private int mResource;
		private int mDropDownResource;
		private LayoutInflater mInflater;
		private List<FilterCondition> items;

		/**
		 * Stays 0, so each inflated row must itself be a TextView or createViewFromResource throws
		 * IllegalStateException.
		 */
		private int mFieldId = 0;

		public MyAdapter(Context context, int textViewResourceId,
				List<FilterCondition> objects) {

			mResource = textViewResourceId;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Keeps the list object it was given, not a copy.
			items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent,
					mResource);
		}

		public void setDropDownViewResource(int resource) {
			this.mDropDownResource = resource;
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

			// Reuses the recycled row when there is one, and inflates a new row only for a fresh
			// view.
			if (convertView == null) {
				view = mInflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}

			try {
				if (mFieldId == 0) {
					// If no custom field is assigned, assume the whole resource
					// is a TextView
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

			FilterCondition item = items.get(position);
			String text2 = item.getName();
			// A null name is shown as a single space.
			if (text2 == null) {
				text2 = " ";
			}

			if (text2 instanceof CharSequence) {
				text.setText(text2);
			} else {
				text.setText(text2);
			}

			return view;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public FilterCondition getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

	}

	public interface OrderFilterListener {
		void initFilter(Map<String, FilterCondition> filterMap);
	}

	/**
	 * Reads "status" from the host activity's parameter map, if the host is a BaseActivity, and
	 * selects the matching spinner entry.
	 */
	private void initFilt() {
		if (getActivity() instanceof BaseActivity) {
			Map<String, String> paramsMap = ((BaseActivity) getActivity())
					.getParamsMap();
			if (paramsMap != null) {
				String mStatus = paramsMap.get("status");
				String orderType = paramsMap.get("orderType");
				if (mStatus != null) {
					int index = setSelectedIndex(statusList, mStatus);
					// An index of 0 means either "全部" or no match, and in both cases the spinner
					// is not moved.
					if (index > 0) {
						mStatusSpinner.setSelection(index);
					}

				}
			}

		}

	}

	/**
	 * Marks the entry whose id equals status as selected and clears every other entry. It returns
	 * the last matching index, or 0 when nothing matches or list is null.
	 */
	private int setSelectedIndex(List<FilterCondition> list, String status) {
		int index = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				FilterCondition dict = list.get(i);
				if (TextUtils.equals(dict.getId(), status)) {
					dict.setSelected(true);
					index = i;
				} else {
					dict.setSelected(false); // reset
				}
			}
		}

		return index;
	}

	/**
	 * Must run after onCreateView, because createStatusmap reaches into mView. A null map is
	 * treated as empty: the spinner then holds only "全部" and the order type row is hidden.
	 */
	public void initFilterParams(Map<String, FilterCondition> filterMap) {
		mFilterMap = filterMap;
		if (mFilterMap == null) {
			mFilterMap = new HashMap<String, CG000302Response.FilterCondition>();
		}
		createStatusmap();

		initSpinner();
		initFilt();
	}

	/**
	 * statusList is never cleared here, so each call appends to the entries already present and
	 * adds another "全部" at index 0.
	 */
	private void createStatusmap() {
		FilterCondition osCondition = mFilterMap.get("orderstatus");
		if (osCondition != null) {
			orderStatusList = osCondition.getChildConditions();
		}
		if (orderStatusList != null) {
			statusList.addAll(orderStatusList);
		}
		FilterCondition asCondition = mFilterMap.get("activestatus");
		if (asCondition != null) {
			activeStatusList = asCondition.getChildConditions();
		}
		if (activeStatusList != null) {
			statusList.addAll(activeStatusList);
		}
		FilterCondition all = new FilterCondition();
		all.setId("-1");
		all.setName("全部");
		statusList.add(0, all);

		// The order type row stays visible only when "ordertype" has child conditions. Its label
		// is filled at once from any preselected children.
		orderTypeFc = mFilterMap.get("ordertype");
		if (orderTypeFc != null && orderTypeFc.getChildConditions() != null) {
			updateOrderType(orderTypeFc, true);
		} else {
			mView.findViewById(R.id.tableRow4).setVisibility(View.GONE);
		}

	}

	/**
	 * The date last shown in the picker or picked from it.
	 */
	private int m_year;
	private int m_month;
	private int m_day;
	private Calendar mCalendar;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == mStatusSpinner) {
			if (position == 0) {
				mStatus = null;
				mActiveStatus = null;
				return;
			}
			// Order statuses come first in the list, active statuses after them
			if (orderStatusList != null && position - 1 < orderStatusList.size()) {
				mStatus = adapter.getItem(position).getId();
				mActiveStatus = null;
			} else {
				mActiveStatus = adapter.getItem(position).getId();
				mStatus = null;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Null only when no start bound is set. Otherwise the bound in the pattern above.
	 */
	public String getmStartDate() {
		return mStartDate == null ? null : format.format(mStartDate.getTime());
	}

	public String getmEndDate() {
		return mEndDate == null ? null : format.format(mEndDate.getTime());
	}

	public String getmStatus() {
		return mStatus;

	}

	public String getActiveStatus() {
		return mActiveStatus;
	}

	/**
	 * The raw text, which may be empty. It is an order code or a keyword, depending on queryType.
	 */
	public String getmOrderCode() {
		return mCodeEdit.getText().toString();
	}

	/**
	 * Null until the order type screen has returned RESULT_OK.
	 */
	public String getmOrderType() {
		return mOrderType;
	}

}
