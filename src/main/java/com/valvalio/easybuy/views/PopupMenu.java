/*
 * Single-choice popup menu shown in the middle of the activity window. Items given to add are held
 * in one list that backs both the adapter and the checked state. A click rewrites every item's
 * checked flag, refreshes the list and dismisses the popup. The dismiss callback, which also runs
 * when the user taps outside, looks for the first checked item and hands it to the listener, or
 * null when none is checked.
 */
package com.valvalio.easybuy.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.easybuy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选下拉菜单：标题 + 选项列表，点一项即选中它（其余取消）并关闭；
 * 关闭时（含点外部关闭）把当前选中项交给 OnPopMissListener。
 */
public class PopupMenu implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {

	/**
	 * 菜单关闭监听
	 */
	public interface OnPopMissListener {
		/**
		 * @param item 关闭时选中的项，没有选中项时为null
		 */
		void onDismiss(MenuItem item);
	}

	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private TextView mTitleView;
	private ListView mListView;
	private List<MenuItem> mItems = new ArrayList<MenuItem>();
	private MenuAdapter mAdapter;
	private OnPopMissListener mListener;

	public PopupMenu(Activity activity) {
		mActivity = activity;
		View content = View.inflate(activity, R.layout.views_popup_menu, null);
		mTitleView = (TextView) content.findViewById(R.id.popup_menu_title);
		mListView = (ListView) content.findViewById(R.id.popup_menu_list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mAdapter = new MenuAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// The popup is four fifths of the screen width, for example 864 pixels on a 1080-pixel
		// screen. Its height wraps the content, and the last argument makes the popup focusable.
		int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		mPopupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景才能点外部关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(this);
	}

	public void setHeaderTitle(String title) {
		mTitleView.setText(title);
	}

	/**
	 * 加入菜单项，选中状态取自各项的 isChecked()
	 */
	public void add(List<MenuItem> items) {
		// Items accumulate across calls; a null list only refreshes the view.
		if (items != null) {
			mItems.addAll(items);
		}
		mAdapter.notifyDataSetChanged();
		// Items marked checked are also checked in the list view. In single-choice mode each such
		// call replaces the previous check there, so the last checked item wins in the list view.
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).isChecked()) {
				mListView.setItemChecked(i, true);
			}
		}
	}

	public void setOndismissListener(OnPopMissListener listener) {
		mListener = listener;
	}

	public void show() {
		View parent = mActivity.getWindow().getDecorView();
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// After a click exactly one item is checked, the clicked one, even if several were checked
		// before.
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).setChecked(i == position);
		}
		mAdapter.notifyDataSetChanged();
		mPopupWindow.dismiss();
	}

	@Override
	public void onDismiss() {
		// Without a listener the checked state still stays in the items, but nothing is reported.
		if (mListener == null) {
			return;
		}
		MenuItem checked = null;
		// The first checked item in list order is the one reported.
		for (MenuItem item : mItems) {
			if (item.isChecked()) {
				checked = item;
				break;
			}
		}
		mListener.onDismiss(checked);
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public MenuItem getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; the title and check mark are set from the item each time.
			CheckedTextView view = (CheckedTextView) convertView;
			if (view == null) {
				view = (CheckedTextView) View.inflate(mActivity, android.R.layout.simple_list_item_single_choice, null);
			}
			MenuItem item = getItem(position);
			view.setText(item.getTitle());
			view.setChecked(item.isChecked());
			return view;
		}
	}
}
