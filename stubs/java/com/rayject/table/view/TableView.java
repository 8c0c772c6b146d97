// Stand-in for the rayject table library (com.rayject.table, a spreadsheet-like TableView): not served by
// any package registry reachable here. Small working own code: a View drawing the sheet's cells.
package com.rayject.table.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.rayject.table.model.ICellData;
import com.rayject.table.model.ISheetData;
import com.rayject.table.util.TableViewConfigure;

/**
 * Draws a sheet as a grid of cells. The sheet's frozen rows (top) and columns (left) stay in place while
 * the rest scrolls by drag or fling; a tap goes to the cell under it.
 */
public class TableView extends View {
    private ISheetData mSheet;
    private TableViewConfigure mConfigure;
    private LayoutChagneListener mLayoutChangeListener;
    private ScrollListener mScrollListener;

    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Paint mGridPaint = new Paint();

    /** Sheet position of each row's top / column's left edge, one extra entry for the end. */
    private int[] mRowTops;
    private int[] mColLefts;
    private int mTableScrollX;
    private int mTableScrollY;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTableTo(mTableScrollX + (int) distanceX, mTableScrollY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(mTableScrollX, mTableScrollY, (int) -velocityX, (int) -velocityY,
                        0, getMaxScrollX(), 0, getMaxScrollY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return clickCell(e.getX(), e.getY());
            }
        });
    }

    public void setSheetData(ISheetData sheet) {
        mSheet = sheet;
        clearCacheData();
    }

    public ISheetData getSheet() {
        return mSheet;
    }

    public void setConfigure(TableViewConfigure configure) {
        mConfigure = configure;
    }

    public void setLayoutChagneListener(LayoutChagneListener listener) {
        mLayoutChangeListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    /** Forgets the row and column positions worked out from the sheet (after sizes changed). */
    public void clearCacheData() {
        mRowTops = null;
        mColLefts = null;
        invalidate();
    }

    /** The sheet's data changed (rows moved, cells replaced). */
    public void refreshData() {
        if (mSheet != null) {
            mSheet.updateData();
        }
        clearCacheData();
    }

    /** Redraws with the sheet as it is now. */
    public void refreshUI() {
        clearCacheData();
        scrollTableTo(mTableScrollX, mTableScrollY);
    }

    public int getTableScrollY() {
        return mTableScrollY;
    }

    public void smoothScrollToY(int y) {
        mScroller.forceFinished(true);
        mScroller.startScroll(mTableScrollX, mTableScrollY, 0, y - mTableScrollY);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onLayoutChange(this, changed, left, top, right, bottom);
        }
    }

    private void ensurePositions() {
        if (mRowTops != null) {
            return;
        }
        int rows = mSheet == null ? 0 : mSheet.getMaxRowCount();
        int cols = mSheet == null ? 0 : mSheet.getMaxColumnCount();
        mRowTops = new int[rows + 1];
        for (int row = 0; row < rows; row++) {
            mRowTops[row + 1] = mRowTops[row] + (mSheet.isRowHidden(row) ? 0 : Math.max(0, mSheet.getRowHeight(row)));
        }
        mColLefts = new int[cols + 1];
        for (int col = 0; col < cols; col++) {
            mColLefts[col + 1] = mColLefts[col] + (mSheet.isColumnHidden(col) ? 0 : Math.max(0, mSheet.getColumnWidth(col)));
        }
    }

    private int frozenRows() {
        ensurePositions();
        return mSheet != null && mSheet.isFreeze() ? Math.min(mSheet.getFreezedRowCount(), mRowTops.length - 1) : 0;
    }

    private int frozenCols() {
        ensurePositions();
        return mSheet != null && mSheet.isFreeze() ? Math.min(mSheet.getFreezedColCount(), mColLefts.length - 1) : 0;
    }

    private int getMaxScrollX() {
        ensurePositions();
        return Math.max(0, mColLefts[mColLefts.length - 1] - getWidth());
    }

    private int getMaxScrollY() {
        ensurePositions();
        return Math.max(0, mRowTops[mRowTops.length - 1] - getHeight());
    }

    private void scrollTableTo(int x, int y) {
        int newX = Math.max(0, Math.min(getMaxScrollX(), x));
        int newY = Math.max(0, Math.min(getMaxScrollY(), y));
        if (newX != mTableScrollX || newY != mTableScrollY) {
            mTableScrollX = newX;
            mTableScrollY = newY;
            invalidate();
            if (mScrollListener != null) {
                mScrollListener.onScroll();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTableTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction > 0 ? mTableScrollY < getMaxScrollY() : mTableScrollY > 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction > 0 ? mTableScrollX < getMaxScrollX() : mTableScrollX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSheet == null || mSheet.isEmpty()) {
            return;
        }
        ensurePositions();
        int rows = mRowTops.length - 1;
        int cols = mColLefts.length - 1;
        int frozenRows = frozenRows();
        int frozenCols = frozenCols();
        int frozenHeight = mRowTops[frozenRows];
        int frozenWidth = mColLefts[frozenCols];
        int width = getWidth();
        int height = getHeight();
        mGridPaint.setColor(mSheet.getGridLineColor());
        // scrolling part, frozen rows, frozen columns, then the corner on top
        drawCells(canvas, frozenRows, rows, frozenCols, cols, -mTableScrollX, -mTableScrollY,
                new Rect(frozenWidth, frozenHeight, width, height));
        drawCells(canvas, 0, frozenRows, frozenCols, cols, -mTableScrollX, 0, new Rect(frozenWidth, 0, width, frozenHeight));
        drawCells(canvas, frozenRows, rows, 0, frozenCols, 0, -mTableScrollY, new Rect(0, frozenHeight, frozenWidth, height));
        drawCells(canvas, 0, frozenRows, 0, frozenCols, 0, 0, new Rect(0, 0, frozenWidth, frozenHeight));
    }

    private void drawCells(Canvas canvas, int rowFrom, int rowTo, int colFrom, int colTo, int dx, int dy, Rect clip) {
        if (clip.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipRect(clip);
        Rect bounds = new Rect();
        for (int row = rowFrom; row < rowTo; row++) {
            int top = mRowTops[row] + dy;
            int bottom = mRowTops[row + 1] + dy;
            if (bottom <= clip.top || top >= clip.bottom || bottom == top) {
                continue;
            }
            for (int col = colFrom; col < colTo; col++) {
                int left = mColLefts[col] + dx;
                int right = mColLefts[col + 1] + dx;
                if (right <= clip.left || left >= clip.right || right == left) {
                    continue;
                }
                bounds.set(left, top, right, bottom);
                ICellData cell = mSheet.getCellData(row, col);
                if (cell != null) {
                    cell.draw(canvas, bounds);
                }
                canvas.drawLine(right - 1, top, right - 1, bottom, mGridPaint);
                canvas.drawLine(left, bottom - 1, right, bottom - 1, mGridPaint);
            }
        }
        canvas.restore();
    }

    /** Finds the cell under (x, y) of this view and hands it the tap. */
    private boolean clickCell(float x, float y) {
        if (mSheet == null || mSheet.isEmpty()) {
            return false;
        }
        ensurePositions();
        int frozenRows = frozenRows();
        int frozenCols = frozenCols();
        int dy = y < mRowTops[frozenRows] ? 0 : -mTableScrollY;
        int dx = x < mColLefts[frozenCols] ? 0 : -mTableScrollX;
        int row = indexAt(mRowTops, (int) y - dy);
        int col = indexAt(mColLefts, (int) x - dx);
        if (row < 0 || col < 0) {
            return false;
        }
        ICellData cell = mSheet.getCellData(row, col);
        if (cell == null) {
            return false;
        }
        Rect bounds = new Rect(mColLefts[col] + dx, mRowTops[row] + dy, mColLefts[col + 1] + dx, mRowTops[row + 1] + dy);
        boolean handled = cell.performClick(x, y, bounds);
        invalidate();
        return handled;
    }

    private static int indexAt(int[] edges, int position) {
        for (int i = 0; i < edges.length - 1; i++) {
            if (position >= edges[i] && position < edges[i + 1]) {
                return i;
            }
        }
        return -1;
    }

    public interface LayoutChagneListener {
        void onLayoutChange(View v, boolean changed, int left, int top, int right, int bottom);
    }

    public interface ScrollListener {
        void onScroll();
    }
}
