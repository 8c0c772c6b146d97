// Stand-in for TableFixHeaders (InQBarna, com.inqbarna.tablefixheaders): not served by any package registry
// reachable here. Small working own code: a scrolling table whose header row and first column stay put.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table scrolling both ways, whose header row (row -1) and first column (column -1) stay in place.
 * Only the cells in sight are views; views leaving sight are handed back to the adapter as convertView.
 */
public class TableFixHeaders extends ViewGroup {
    private static final int BODY = 0;
    private static final int HEADER_ROW = 1;
    private static final int HEADER_COLUMN = 2;
    private static final int CORNER = 3;

    private TableAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mRecycled.clear();
            mViewTypes.clear();
            removeAllViews();
            requestLayout();
            invalidate();
        }
    };

    private final List<ArrayDeque<View>> mRecycled = new ArrayList<ArrayDeque<View>>();
    private final Map<View, Integer> mViewTypes = new IdentityHashMap<View, Integer>();
    private final Map<View, Integer> mViewPlaces = new IdentityHashMap<View, Integer>();

    private int mScrollXPos;
    private int mScrollYPos;
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTableTo(mScrollXPos + (int) distanceX, mScrollYPos + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(mScrollXPos, mScrollYPos, (int) -velocityX, (int) -velocityY, 0, getMaxScrollX(), 0, getMaxScrollY());
                postInvalidateOnAnimation();
                return true;
            }
        });
        setWillNotDraw(false);
    }

    public void setAdapter(TableAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mScrollXPos = 0;
        mScrollYPos = 0;
        mObserver.onChanged();
    }

    private int bodyWidth() {
        int width = 0;
        for (int col = 0; col < mAdapter.getColumnCount(); col++) {
            width += mAdapter.getWidth(col);
        }
        return width;
    }

    private int bodyHeight() {
        int height = 0;
        for (int row = 0; row < mAdapter.getRowCount(); row++) {
            height += mAdapter.getHeight(row);
        }
        return height;
    }

    private int getMaxScrollX() {
        return mAdapter == null ? 0 : Math.max(0, mAdapter.getWidth(-1) + bodyWidth() - getWidth());
    }

    private int getMaxScrollY() {
        return mAdapter == null ? 0 : Math.max(0, mAdapter.getHeight(-1) + bodyHeight() - getHeight());
    }

    private void scrollTableTo(int x, int y) {
        int newX = Math.max(0, Math.min(getMaxScrollX(), x));
        int newY = Math.max(0, Math.min(getMaxScrollY(), y));
        if (newX != mScrollXPos || newY != mScrollYPos) {
            mScrollXPos = newX;
            mScrollYPos = newY;
            requestLayout();
            invalidate();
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mAdapter != null) {
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                int wanted = mAdapter.getWidth(-1) + bodyWidth();
                width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                int wanted = mAdapter.getHeight(-1) + bodyHeight();
                height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Integer type = mViewTypes.get(child);
            if (type != null) {
                mRecycled.get(type).add(child);
            }
        }
        removeAllViewsInLayout();
        mViewPlaces.clear();
        if (mAdapter == null) {
            return;
        }
        while (mRecycled.size() < mAdapter.getViewTypeCount()) {
            mRecycled.add(new ArrayDeque<View>());
        }
        mScrollXPos = Math.max(0, Math.min(getMaxScrollX(), mScrollXPos));
        mScrollYPos = Math.max(0, Math.min(getMaxScrollY(), mScrollYPos));
        int width = r - l;
        int height = b - t;
        int fixedWidth = mAdapter.getWidth(-1);
        int fixedHeight = mAdapter.getHeight(-1);
        int rows = mAdapter.getRowCount();
        int cols = mAdapter.getColumnCount();

        // body first, the fixed parts over it, the corner on top
        int top = fixedHeight - mScrollYPos;
        for (int row = 0; row < rows && top < height; row++) {
            int rowHeight = mAdapter.getHeight(row);
            if (top + rowHeight > fixedHeight) {
                int left = fixedWidth - mScrollXPos;
                for (int col = 0; col < cols && left < width; col++) {
                    int colWidth = mAdapter.getWidth(col);
                    if (left + colWidth > fixedWidth) {
                        addCell(row, col, left, top, colWidth, rowHeight, BODY);
                    }
                    left += colWidth;
                }
            }
            top += rowHeight;
        }
        top = fixedHeight - mScrollYPos;
        for (int row = 0; row < rows && top < height; row++) {
            int rowHeight = mAdapter.getHeight(row);
            if (top + rowHeight > fixedHeight) {
                addCell(row, -1, 0, top, fixedWidth, rowHeight, HEADER_COLUMN);
            }
            top += rowHeight;
        }
        int left = fixedWidth - mScrollXPos;
        for (int col = 0; col < cols && left < width; col++) {
            int colWidth = mAdapter.getWidth(col);
            if (left + colWidth > fixedWidth) {
                addCell(-1, col, left, 0, colWidth, fixedHeight, HEADER_ROW);
            }
            left += colWidth;
        }
        addCell(-1, -1, 0, 0, fixedWidth, fixedHeight, CORNER);
    }

    private void addCell(int row, int column, int left, int top, int width, int height, int place) {
        int type = mAdapter.getItemViewType(row, column);
        View view = mAdapter.getView(row, column, mRecycled.get(type).poll(), this);
        mViewTypes.put(view, type);
        mViewPlaces.put(view, place);
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        addViewInLayout(view, -1, params, true);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(left, top, left + width, top + height);
    }

    /** Keeps scrolled cells out of the fixed header row and column. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Integer place = mViewPlaces.get(child);
        if (place == null || place == CORNER || mAdapter == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int clipLeft = place == HEADER_COLUMN ? 0 : mAdapter.getWidth(-1);
        int clipTop = place == HEADER_ROW ? 0 : mAdapter.getHeight(-1);
        canvas.save();
        canvas.clipRect(clipLeft, clipTop, getWidth(), getHeight());
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mGestureDetector.onTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
