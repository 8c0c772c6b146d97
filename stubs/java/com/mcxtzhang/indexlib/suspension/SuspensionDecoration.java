// Stand-in for IndexBar (mcxtzhang, com.mcxtzhang:indexlib): not served by any package registry reachable
// here. Small working own code: a letter index bar for a RecyclerView list, with sticky letter titles.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Puts a title (the item's suspension tag, e.g. a letter) above the first item of each group, and keeps
 * the title of the group at the top of the list pinned there, pushed away by the next group's title.
 * The first headerViewCount positions of the list are not data and get no title.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEFEFEF;
    private int mColorTitleFont = 0xFF000000;
    private int mHeaderViewCount;
    private final int mTitlePadding;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        mTitlePadding = (int) (10 * density);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /** The item at a data index, or null outside the data. */
    private ISuspensionInterface itemAt(int dataIndex) {
        return mDatas != null && dataIndex >= 0 && dataIndex < mDatas.size() ? mDatas.get(dataIndex) : null;
    }

    /** Whether the data item starts a new group (its tag differs from the one before). */
    private boolean startsGroup(int dataIndex) {
        ISuspensionInterface item = itemAt(dataIndex);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        ISuspensionInterface previous = itemAt(dataIndex - 1);
        return previous == null || !item.getSuspensionTag().equals(previous.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int dataIndex = parent.getChildAdapterPosition(view) - mHeaderViewCount;
        outRect.set(0, startsGroup(dataIndex) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int dataIndex = parent.getChildAdapterPosition(child) - mHeaderViewCount;
            if (startsGroup(dataIndex)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, itemAt(dataIndex).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int dataIndex = parent.getChildAdapterPosition(first) - mHeaderViewCount;
        ISuspensionInterface item = itemAt(dataIndex);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // the next group's title pushes this one up
        ISuspensionInterface next = itemAt(dataIndex + 1);
        boolean pushed = next != null && !item.getSuspensionTag().equals(next.getSuspensionTag())
                && first.getBottom() < top + mTitleHeight;
        c.save();
        if (pushed) {
            c.translate(0, first.getBottom() - top - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight,
                item.getSuspensionTag());
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mTitlePadding, top + (bottom - top) / 2f + mBounds.height() / 2f, mPaint);
    }
}
