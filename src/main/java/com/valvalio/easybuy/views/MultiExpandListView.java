/*
 * Shows a tree of MultiLevelItem nodes as nested CustomerListViews, with one ItemAdapter per
 * depth: a node with children opens or closes its own embedded list, and a leaf carries a check
 * box. setData first picks the selected node and stores it in mSelectedItem, then binds the top
 * adapter. Checking a leaf calls updateSelection, which walks every cached row at every level to
 * uncheck all other ids, and then notifies the ItemSelectListener. Rows whose subtree holds the
 * selection post a message to mHandler, which opens them on a later pass of the message loop.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.gx.mapp.model.rsp.MultiLevelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiExpandListView extends FrameLayout {

	private boolean canSelectDir;
	/**
	 * Nothing in this class changes it, so it stays true: a checked leaf can't be unchecked, and
	 * setData marks a first leaf whenever nothing is selected and the list is non-empty.
	 */
	private boolean mustSelect = true; // 是否必须选择，false就可以不选择
	private ItemSelectListener mListener;
	private LayoutInflater mInflater;
	/**
	 * Pixel width of 20dp, multiplied by the adapter level for left padding; a level-2 row gets
	 * 40dp added.
	 */
	private int indent;
	private CustomerListView mListView;
	/**
	 * Kept across setData calls when the new data yields no selection, because initSelection only
	 * overwrites it with a non-null node.
	 */
	private MultiLevelItem mSelectedItem;
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that built the view.
	 */
	private Handler mHandler;
	private static final int MSG_EXPAND_SELECTION = 0x1;

	public MultiExpandListView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public MultiExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public MultiExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attr, int defStyle) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to this FrameLayout, so the list it contains can be found in
		// onFinishInflate.
		mInflater.inflate(R.layout.multi_level_expand_list_layout, this, true);
		indent = Density.dip2px(20);
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MSG_EXPAND_SELECTION) {
					expandSelection((View) msg.obj);
				}
			}
		};
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		// setData and updateSelection read mListView, and it is assigned only here, so they need
		// this view to have been inflated from XML.
		mListView = (CustomerListView) findViewById(R.id.list);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.devide_e5);
	}

	public void setItemSelectListener(ItemSelectListener listener) {
		mListener = listener;
	}

	public void setCanSelectDirectory(boolean select) {
		canSelectDir = select;
	}

	public void setData(List<MultiLevelItem> items) {
		// Runs before the adapter is built so getView already sees the selected flags when it
		// checks rows and decides which ones to expand.
		initSelection(items);
		ItemAdapter adapter = new ItemAdapter(items, 0);
		mListView.setAdapter(adapter);
	}

	/**
	 * Example: for A(B(C)), D with nothing selected, the search finds nothing and
	 * setFirstAsSelection marks C; if B was already selected, B is used instead.
	 */
	private void initSelection(List<MultiLevelItem> items) {
		MultiLevelItem selected = null;
		for (MultiLevelItem item : items) {
			selected = getSelectedItem(item);
			if (selected != null) {
				break;
			}
		}
		if (selected == null && mustSelect) {
			selected = setFirstAsSelection(items);
		}
		if (selected != null) {
			mSelectedItem = selected;
		}
	}

	public MultiLevelItem getSelectedItem() {
		return mSelectedItem;
	}

	/**
	 * Always descends into the first item: if it has children, the recursive call over a non-empty
	 * list returns their first leaf; if not, the item itself is marked. An empty list returns null
	 * and marks nothing.
	 */
	private MultiLevelItem setFirstAsSelection(List<MultiLevelItem> items) {
		MultiLevelItem first = null;
		for (MultiLevelItem item : items) {
			first = item;
			List<MultiLevelItem> children = item.getChildList();
			if (children != null && children.size() > 0) {
				first = setFirstAsSelection(children);
				if (first != null) {
					break;
				}
			} else {
				break;
			}
		}
		if (first != null) {
			first.setSelected(true);
		}
		return first;
	}

	/**
	 * Pre-order depth-first search: a parent marked selected is returned before any of its
	 * children are checked.
	 */
	private MultiLevelItem getSelectedItem(MultiLevelItem item) {
		if (item.isSelected()) {
			return item;
		} else {
			List<MultiLevelItem> childs = item.getChildList();
			if (childs != null) {
				for (MultiLevelItem child : childs) {
					MultiLevelItem selected = getSelectedItem(child);
					if (selected != null) {
						return selected;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Only the item's descendants are searched, so a selected item on its own doesn't cause its
	 * row to expand.
	 */
	private boolean isChildSelected(MultiLevelItem item) {
		List<MultiLevelItem> childs = item.getChildList();
		if (childs != null) {
			for (MultiLevelItem child : childs) {
				MultiLevelItem selected = getSelectedItem(child);
				if (selected != null) {
					return true;
				}
			}
		}
		return false;
	}

	private void updateSelection(String selectedId) {
		// Starts at the top-level adapter, because clearSelection recurses down through each row's
		// nested adapter.
		ItemAdapter adapter = (ItemAdapter) mListView.getAdapter();
		adapter.clearSelection(selectedId);
	}

	private void toggleExpand(MultiLevelItem item, View listItemView) {
		CustomerListView listView = (CustomerListView) listItemView
				.findViewById(R.id.list);
		ImageView icon = (ImageView) listItemView.findViewById(R.id.indicator);
		// Flips the nested list's visibility and shows the matching up or down arrow.
		if (listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.expandable_indicator_down);
		} else {
			listView.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.expandable_indicator_up);
		}
	}

	// 展开被选中的结点，以便可以直接看到
	private void expandSelection(View listItemView) {
		CustomerListView listView = (CustomerListView) listItemView
				.findViewById(R.id.list);
		ImageView icon = (ImageView) listItemView.findViewById(R.id.indicator);
		// Only opens, never closes, so a row that is bound several times just stays open.
		if (listView.getVisibility() != View.VISIBLE) {
			listView.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.expandable_indicator_up);
		}
	}

	public interface ItemSelectListener {
		void onItemSelected(MultiLevelItem item);
	}

	private class ItemAdapter extends BaseAdapter implements OnClickListener {
		private List<MultiLevelItem> items;
		/**
		 * Depth of this adapter's items, 0 for the top level; it sets the indent and the child
		 * adapter gets level + 1.
		 */
		private int mLevel;
		private OnClickListener expandListener;
		private List<View> mViews; // 缓存listview所有itemview

		public ItemAdapter(List<MultiLevelItem> items, int level) {
			super();
			this.items = items;
			this.mLevel = level;
			mViews = new ArrayList<View>();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public MultiLevelItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Padding and separators are set only when a row is inflated, so reused rows keep the
			// indent of this adapter's level.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.multi_level_list_item_layout, parent, false);
				// Every newly inflated row is recorded; onClick indexes this list by row position
				// and clearSelection walks all of it.
				mViews.add(convertView);
				View titleLayout = convertView
						.findViewById(R.id.title_layout);
				titleLayout.setPadding(titleLayout.getPaddingLeft()
						+ indent * mLevel, titleLayout.getPaddingTop(),
						titleLayout.getPaddingRight(),
						titleLayout.getPaddingBottom());
				CustomerListView listView = (CustomerListView) convertView.findViewById(R.id.list);
				listView.setHasLine(true);
				listView.setSeparateLayout(R.layout.devide_e5);
			}
			MultiLevelItem item = getItem(position);
			CustomerListView listView = (CustomerListView) convertView
					.findViewById(R.id.list);
			View titleLayout = convertView.findViewById(R.id.title_layout);
			View icon = convertView.findViewById(R.id.indicator);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			CheckedTextView check = (CheckedTextView) convertView
					.findViewById(R.id.text1);
			title.setText(item.getName());
			titleLayout.setTag(Integer.valueOf(position));
			List<MultiLevelItem> childs = item.getChildList();
			if (childs != null && childs.size() > 0) {
				// Each bind creates a fresh child adapter, so nested rows are inflated again and
				// registered in that new adapter's mViews.
				ItemAdapter adapter2 = new ItemAdapter(item.getChildList(),
						mLevel + 1);
				listView.setAdapter(adapter2);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			// onClick needs both: the tag_1 tag holds the row position and the default tag holds
			// the item.
			check.setTag(R.id.tag_1, position);
			check.setTag(item);
			check.setOnClickListener(this);
			check.setChecked(item.isSelected());

			// 如果该item的子树中包含被选中的结点，就直接展开
			if (isChildSelected(item)) {
				// Posted rather than applied directly, so expandSelection runs after getView has
				// returned.
				Message message = mHandler.obtainMessage();
				message.what = MSG_EXPAND_SELECTION;
				message.obj = convertView;
				mHandler.sendMessage(message);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			CheckedTextView check = (CheckedTextView) v;
			MultiLevelItem item = (MultiLevelItem) check.getTag();
			// 非叶子结点
            if(!CommonUtils.isEmpty(item.getChildList())){
            	// Picks the cached row view by position and toggles its nested list.
            	int pos = (Integer) v.getTag(R.id.tag_1);
				View view = mViews.get(pos);
    			toggleExpand(item, view);
			  // 叶子结点
            }else{
            	if (mustSelect && check.isChecked()) { // 必须选择时，已选中的结点不能取消选中
					return;
				}
            	// Checking a leaf selects it and clears every other id; unchecking is reached only
            	// when mustSelect is false and clears mSelectedItem.
            	check.setChecked(!check.isChecked());
            	boolean isChecked = check.isChecked();
            	item.setSelected(isChecked);
            	if (isChecked) {
    				mSelectedItem = item;
    				updateSelection(mSelectedItem.getId());
    			} else {
    				mSelectedItem = null;
    			}
            	if (mListener != null) {
    				// Called both on check and on uncheck, with the leaf that was clicked.
    				mListener.onItemSelected(item);
    			}
            }
		}

		// 只能有一个item被选中，其他item都要清除选中状态
		public void clearSelection(String id) {
			// Parent rows are unchecked too; rows whose item shares the given id keep their check
			// state.
			for (View view : mViews) {
				CheckedTextView check = (CheckedTextView) view
						.findViewById(R.id.text1);
				MultiLevelItem item = (MultiLevelItem) check.getTag();
				if (!item.getId().equals(id)) {
					check.setChecked(false);
					item.setSelected(false);
				}
				CustomerListView listView = (CustomerListView) view
						.findViewById(R.id.list);
				ItemAdapter adapter = (ItemAdapter) listView.getAdapter();
				// Null when the row was never given a child adapter, so the recursion stops there.
				if (adapter != null) {
					adapter.clearSelection(id);
				}
			}
		}

	}

}
