package com.valvalio.easybuy.views;

import android.view.View;

/**
 * Supplies a count, an item and a view for each tab position.
 */
public abstract class TabAdapter {

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract View getView(int position);
}
