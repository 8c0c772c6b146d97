/*
 * Gives a TableView the same back-to-top behaviour. Each scroll reads the table's vertical offset
 * and shows the button once the offset exceeds the table's height, and a tap smoothly scrolls back
 * to zero.
 */
package com.valvalio.easybuy.utils;

import android.view.View;
import android.view.View.OnClickListener;

import com.rayject.table.view.TableView;

public class ToTopTableViewHelper {
	private TableView mTableView;
	private View toTopButton;
	private int mViewHeight;

	public ToTopTableViewHelper(TableView tableView,View toTopButton) {
		this.mTableView = tableView;
		this.toTopButton = toTopButton;
		
		this.mTableView.setScrollListener(new TableView.ScrollListener() {
			@Override
			public void onScroll() {
				int scrollY = mTableView.getTableScrollY();
				showToTopButton(scrollY);
			}
		});

		this.toTopButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTableView.smoothScrollToY(0);
			}
		});
	}
	
	private void showToTopButton(int scrollY){
		// The height is read and the button styled on the first scroll only; a zero height is
		// tried again on the next scroll.
		if (mViewHeight == 0) {
			mViewHeight = this.mTableView.getHeight();
			CommonUtils.setToTopButtonStyle(this.mTableView, this.toTopButton);
		}

		if (scrollY > mViewHeight) {
			toTopButton.setVisibility(View.VISIBLE);
		} else {
			toTopButton.setVisibility(View.GONE);
		}
	}
}
