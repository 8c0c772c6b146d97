/*
 * Shows a filter-condition tree as nested, indented, checkable lists and returns one chosen id to
 * the caller. The tree arrives in the "property" extra and is edited in place. Each ItemAdapter
 * builds the rows for one level, and each row holds a nested list for the next level.
 * Sub-categories that are not loaded yet are fetched with a CG000302 request and merged into the
 * tree. Checking a row clears every other built row, and on back the tree, the id and whether it
 * changed are returned.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG000302Request;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.valvalio.gx.mapp.model.rsp.CG000302Response.FilterCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCatalogActivity extends BaseActivity implements
		CustomerListView.OnContentViewClickListener {
	private static final int MSG_EXPAND_SELECTION = 1;
	/**
	 * Root of the condition tree; its selection flags and any loaded sub-categories change in
	 * place and it is sent back on back press.
	 */
	private CG000302Response.FilterCondition mPW;
	/**
	 * Checked text view of the latest selected row bound or clicked; the first layout scrolls to
	 * it.
	 */
	private View mSelectedView;
	/**
	 * Left padding added per tree level, 20 dp in pixels, so a level-2 row is shifted by 40 dp.
	 */
	private int indent;
	private ScrollView mScrollView;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private String selectedId;
	private String oldSelectedId;
	private Handler mHandler;
	private CustomerListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_catalog_layout);
		Intent intent = this.getIntent();
		mPW = (FilterCondition) intent
				.getSerializableExtra("property");
		String title = mPW.getName();
		this.setTitle(title);
		// Expansion requests from getView are posted here so the toggle runs later on the main
		// thread, after getView has returned the row.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_EXPAND_SELECTION) {
					expandSelection((View) msg.obj);
				}
			}

		};
		indent = Density.dip2px(20);
		oldSelectedId = getSelectedId(mPW);
		selectedId = oldSelectedId;
		mListView = (CustomerListView) this.findViewById(R.id.list);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.devide_e5);
		ItemAdapter adapter = new ItemAdapter(mPW.getChildConditions(), 0);
		mListView.setAdapter(adapter);

		mScrollView = (ScrollView) this.findViewById(R.id.scroll);
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scrollToSelectedView();
				// The listener removes itself after the first layout, so the initial scroll to the
				// selected row happens once and not on every later relayout.
				mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
		};

		mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);

	}

	/**
	 * Flips the row's nested list between shown and hidden and swaps the arrow to match, rather
	 * than forcing it open.
	 */
	private void expandSelection(View view) {
		CustomerListView list = (CustomerListView) view.findViewById(R.id.list);
		ImageView indicator = (ImageView) view.findViewById(R.id.indicator);

		if (list.getVisibility() == View.VISIBLE) {
			list.setVisibility(View.GONE);
			indicator.setImageResource(R.drawable.expandable_indicator_down);
		} else {
			list.setVisibility(View.VISIBLE);
			indicator.setImageResource(R.drawable.expandable_indicator_up);
		}
	}

	/**
	 * Pre-order, depth-first search for the first selected node that has an id. A selected node
	 * with a null id is treated as unselected, and its children are searched. Example: children A
	 * (child A1 selected, id "7") and B (selected, id "9") return "7".
	 */
	private String getSelectedId(CG000302Response.FilterCondition item) {
		String selectedId = null;
		if (item.isSelected() && item.getId() != null) {
			selectedId = item.getId();
		} else {
			List<FilterCondition> children = item.getChildConditions();
			if (children != null) {
				for (FilterCondition child : children) {
					selectedId = getSelectedId(child);
					if (selectedId != null) {
						break;
					}
				}
			}
		}
		return selectedId;
	}

	/**
	 * True only when a descendant is selected, not the item itself.
	 */
	private boolean isChildSelected(CG000302Response.FilterCondition item) {
		List<FilterCondition> children = item.getChildConditions();
		if (children != null) {
			for (FilterCondition child : children) {
				if (getSelectedId(child) != null) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("property", mPW);
		intent.putExtra("selected", selectedId);
		// TextUtils.equals treats two nulls as equal, so opening and leaving with nothing selected
		// reports no change.
		intent.putExtra("changed",
				!TextUtils.equals(oldSelectedId, selectedId));
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	private void updateSelection(String id) {
		ItemAdapter adapter = (ItemAdapter) mListView.getAdapter();
		adapter.clearSelection(id);
	}

	/**
	 * Adapter for one level of the tree. mViews records each row it inflates, in creation order,
	 * for clearSelection and the expand listener.
	 */
	private class ItemAdapter extends BaseAdapter implements View.OnClickListener {
		private List<CG000302Response.FilterCondition> items;
		private List<View> mViews;
		private int mLevel;
		private View.OnClickListener expandListener;

		public ItemAdapter(List<FilterCondition> items, int level) {
			this.items = items;
			this.mLevel = level;
			mViews = new ArrayList<View>();
			expandListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the row position set in getView. It indexes both items and
					// mViews, so the i-th inflated row must belong to position i.
					int i = (Integer) v.getTag();
					FilterCondition item = ItemAdapter.this.items.get(i);
					View view = mViews.get(i);
					toggleExpand(item, mLevel + 1, view);
				}
			};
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.catalog_list_layout, parent, false);
				mViews.add(convertView);
				View layout = convertView.findViewById(R.id.title_layout);
				// Indent is added only when a row is first inflated, once per row, at indent times
				// the level.
				layout.setPadding(layout.getPaddingLeft() + indent * mLevel,
						layout.getPaddingTop(), layout.getPaddingRight(),
						layout.getPaddingBottom());
				CustomerListView list = (CustomerListView) convertView
						.findViewById(R.id.list);
				list.setHasLine(true);
				list.setSeparateLayout(R.layout.devide_e5);
			}

			FilterCondition item = getItem(position);
			CustomerListView list = (CustomerListView) convertView
					.findViewById(R.id.list);
			View titleLayout = convertView.findViewById(R.id.title_layout);
			View indicator = convertView.findViewById(R.id.indicator);

			TextView title = (TextView) convertView.findViewById(R.id.title);
			CheckedTextView textView = (CheckedTextView) convertView
					.findViewById(R.id.text1);
			title.setText(item.getName());
			titleLayout.setTag(position);
			// Rows whose children are already known get a nested adapter one level deeper. Rows
			// without one make toggleExpand load their children.
			if (item.getChildConditions() != null) {
				list.setAdapter(new ItemAdapter(item.getChildConditions(),
						mLevel + 1));
			}

			// Only the flag "1" makes the title expandable. Any other value hides the arrow and
			// clears a listener left from an earlier binding.
			if ("1".equals(item.getHasChildren())) {
				indicator.setVisibility(View.VISIBLE);
				titleLayout.setOnClickListener(expandListener);
			} else {
				indicator.setVisibility(View.GONE);
				titleLayout.setOnClickListener(null);
			}

			textView.setTag(item);
			textView.setOnClickListener(this);
			boolean checked = item.isSelected();
			textView.setChecked(checked);
			if (checked) {
				mSelectedView = textView;
			}
			// Each bind of a row holding a selected descendant posts one expansion message for
			// that row.
			if (isChildSelected(item)) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_EXPAND_SELECTION;
				msg.obj = convertView;
				mHandler.sendMessage(msg);
			}
			return convertView;

		}

		@Override
		public void onClick(View v) {

			CheckedTextView textView = (CheckedTextView) v;
			FilterCondition item = (FilterCondition) textView.getTag();

			// Checking makes this the only selection by clearing every other row. Unchecking
			// leaves nothing selected.
			textView.setChecked(!textView.isChecked());
			boolean checked = textView.isChecked();
			item.setSelected(checked);
			if (checked) {
				selectedId = item.getId();
				updateSelection(selectedId);
				mSelectedView = textView;
			} else {
				selectedId = null;
			}
		}

		/**
		 * Works recursively. The item whose id equals id keeps its state, and every other row is
		 * unchecked on screen and in the model. The row's nested adapter, if any, is then cleared
		 * the same way. Each displayed item needs a non-null id.
		 */
		public void clearSelection(String id) {
			for (View rootView : mViews) {
				CheckedTextView textView = (CheckedTextView) rootView
						.findViewById(R.id.text1);
				FilterCondition display = (FilterCondition) textView.getTag();
				if (!display.getId().equals(id)) {
					textView.setChecked(false);
					display.setSelected(false);
				}
				CustomerListView list = (CustomerListView) rootView
						.findViewById(R.id.list);
				ItemAdapter adapter = (ItemAdapter) list.getAdapter();
				if (adapter != null) {
					adapter.clearSelection(id);
				}
			}
		}

	}

	private void toggleExpand(CG000302Response.FilterCondition item, int level,
			View view) {
		CustomerListView list = (CustomerListView) view.findViewById(R.id.list);
		// No adapter means the children were never loaded. The callback attaches them and calls
		// back in here, and this call then shows the list.
		if (list.getAdapter() == null) {
			request0003(item.getId(), level, view);
			return;
		}
		ImageView indicator = (ImageView) view.findViewById(R.id.indicator);

		if (list.getVisibility() == View.VISIBLE) {
			list.setVisibility(View.GONE);
			indicator.setImageResource(R.drawable.expandable_indicator_down);
		} else {
			list.setVisibility(View.VISIBLE);
			indicator.setImageResource(R.drawable.expandable_indicator_up);
		}
	}

	private void request0003(String id, int level, View view) {
		CG000302Request req = new CG000302Request();
		req.setType("sub_cat");
		Map<String, Object> items = new HashMap<String, Object>();
		// The category filter is a one-element JSON array string; for example, id "12" gives
		// ["12"].
		items.put("fq_catList", "[\"" + id + "\"]");
		req.setExpandItem("params", items);
		MyCallback callback = new MyCallback(view, level);
		mJsonService.requestCG000302(this, req, true, callback);
	}

	private class MyCallback extends JsonService.CallBack<CG000302Response> {
		private View view;
		private int level;

		public MyCallback(View view, int level) {
			this.view = view;
			this.level = level;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void oncallback(CG000302Response result) {
			try {
				// Only the first "filters" entry is used. Its children are merged into mPW so they
				// are returned on back, and then they are shown. Any failure is only printed, and
				// the row stays unexpanded.
				List<FilterCondition> filters = (List<FilterCondition>) result.getFilterMap().get(
						"filters");
				FilterCondition item = filters.get(0);
				addSubCatData(mPW, item);
				CustomerListView list = (CustomerListView) view
						.findViewById(R.id.list);
				list.setAdapter(new ItemAdapter(item.getChildConditions(),
						level));
				toggleExpand(item, level + 1, view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErro(GXCHeader erro) {
		}
	}

	/**
	 * Depth-first search of parent's subtree for the node whose id equals subCat's. That node's
	 * children are replaced by subCat's and the search stops. Returns false, leaving the tree
	 * unchanged, when nothing matches.
	 */
	private boolean addSubCatData(CG000302Response.FilterCondition parent,
			CG000302Response.FilterCondition subCat) {
		List<FilterCondition> children = parent.getChildConditions();
		if (children != null) {
			for (FilterCondition child : children) {
				if (TextUtils.equals(child.getId(), subCat.getId())) {
					child.setChildConditions(subCat.getChildConditions());
					return true;
				} else {
					if (addSubCatData(child, subCat)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * getBottom is relative to the view's own parent, so the tops of its parents up to the scroll
	 * view are added.
	 */
	private void scrollToSelectedView() {
		if (mSelectedView != null) {
			int bottom = mSelectedView.getBottom();
			for (ViewParent parent = mSelectedView.getParent(); parent instanceof View
					&& parent != mScrollView; parent = parent.getParent()) {
				bottom += ((View) parent).getTop();
			}
			mScrollView.scrollTo(0, bottom);
		}
	}

	@Override
	public void onClickListener(View v, int position) {
	}

}
