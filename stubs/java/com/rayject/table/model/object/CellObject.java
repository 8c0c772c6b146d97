// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.model.object;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.rayject.table.model.ICellData;
import com.rayject.table.model.style.CellStyle;

/**
 * Something drawn in a cell besides its text, at the cell's top, placed across by its alignment
 * (CellStyle.ALIGN_*) and paddings; it can be selected and clicked.
 */
public abstract class CellObject {
    private final ICellData cell;
    private boolean selected;
    private int alignment = CellStyle.ALIGN_GENERAL;
    private int rightPadding;
    private int topPadding;
    private OnClickListener onClickListener;

    protected CellObject(ICellData cell) {
        this.cell = cell;
    }

    public ICellData getCell() {
        return cell;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    protected abstract int getWidth();

    protected abstract int getHeight();

    /** Draws the object into bounds (from getBounds). */
    public abstract void draw(Canvas canvas, Rect bounds);

    /** Where the object lies in a cell drawn in cellBounds. */
    public Rect getBounds(Rect cellBounds) {
        int width = getWidth();
        int left;
        if (alignment == CellStyle.ALIGN_RIGHT) {
            left = cellBounds.right - rightPadding - width;
        } else if (alignment == CellStyle.ALIGN_CENTER) {
            left = cellBounds.left + (cellBounds.width() - width) / 2;
        } else {
            left = cellBounds.left;
        }
        int top = cellBounds.top + topPadding;
        return new Rect(left, top, left + width, top + getHeight());
    }

    /** Hands a tap to the click listener; false without one. */
    public boolean performClick() {
        return onClickListener != null && onClickListener.onClick(this);
    }

    public interface OnClickListener {
        boolean onClick(CellObject object);
    }
}
