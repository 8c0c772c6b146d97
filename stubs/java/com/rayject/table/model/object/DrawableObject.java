// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model.object;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.rayject.table.model.ICellData;

/** A drawable at its own size, shown in its selected state when the object is selected. */
public class DrawableObject extends CellObject {
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_NONE = {};

    private final Drawable drawable;

    public DrawableObject(ICellData cell, Drawable drawable) {
        super(cell);
        this.drawable = drawable;
    }

    @Override
    protected int getWidth() {
        return Math.max(0, drawable.getIntrinsicWidth());
    }

    @Override
    protected int getHeight() {
        return Math.max(0, drawable.getIntrinsicHeight());
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        drawable.setState(isSelected() ? STATE_SELECTED : STATE_NONE);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }
}
