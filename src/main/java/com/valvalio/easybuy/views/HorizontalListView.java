/*
 * Keeps as children only the adapter items that overlap the visible width. Scrolling is driven
 * through mNextX: touch and fling change it, and requestLayout leads to onLayout. onLayout clamps
 * mNextX to [0, mMaxX] and moves children pushed off either edge into mRemovedViewQueue. It then
 * adds new items from the adapter, reusing queued views as convertView, and lays children out from
 * mDisplayOffset. While the Scroller is still flinging, each layout pass posts another
 * requestLayout, so the view advances one step per frame. Item positions are derived from
 * mLeftViewIndex plus the child index.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表（商品推荐等）：按Adapter依次从左到右排列子View，可拖动、惯性滑动，
 * 移出屏幕的子View回收复用，点一项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 屏幕左侧第一个不可见项的位置 */
	private int mLeftViewIndex = -1;
	/** 屏幕右侧第一个不可见项的位置 */
	private int mRightViewIndex = 0;
	/** 当前滚动距离 */
	private int mCurrentX;
	/** 下一次布局要滚动到的距离 */
	private int mNextX;
	/** 最大滚动距离，最后一项加载后才知道 */
	private int mMaxX = Integer.MAX_VALUE;
	/** 第一个子View的左边相对本控件左边的偏移 */
	private int mDisplayOffset = 0;
	/**
	 * Set by the adapter observer. The next layout then rebuilds all children while keeping the
	 * scroll distance.
	 */
	private boolean mDataChanged = false;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Detached item views, handed back to the adapter as convertView.
	 */
	private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private final Rect mRect = new Rect();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data drops all children and resets the scroll position.
			reset();
			invalidate();
		}
	};

	/**
	 * A single reused Runnable that posts the next fling step.
	 */
	private final Runnable mRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
		initView();
	}

	private void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		// Stops any fling so the next layout does not resume from an old position.
		mScroller.forceFinished(true);
	}

	private void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Cached views came from the old adapter, so they are discarded.
		mRemovedViewQueue.clear();
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// wrap_content：高度取第一项的高度
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// Borrows a recycled view if one exists and returns it to the queue afterwards, so
			// measuring never adds a child.
			View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
			measureItem(child, MeasureSpec.UNSPECIFIED, 0);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				// AT_MOST caps the first item's height at the parent's limit.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			mRemovedViewQueue.offer(child);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private void measureItem(View child, int heightMode, int height) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		// Default params wrap the width and fill the height. Here they are stored on the child;
		// addAndMeasureChild passes them to addViewInLayout instead.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		// Positive pixel sizes are used exactly. WRAP_CONTENT and MATCH_PARENT widths are measured
		// unbounded, and heights use the mode passed in.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(height, heightMode);
		child.measure(widthSpec, heightSpec);
	}

	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// The child's height is limited to this view's inner height.
		measureItem(child, MeasureSpec.AT_MOST, getHeight() - getPaddingTop() - getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// 数据变化：保持滚动位置，重新生成子View
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			// Restores the scroll target that initView zeroed. Items refill from index 0 and are
			// shifted left by the old scroll distance through dx.
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// A running fling supplies the next position.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamps at both ends and stops the fling there. mMaxX stays Integer.MAX_VALUE until the
		// last item has been added once.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// dx is the change in on-screen position. Example: mCurrentX 100 and mNextX 130 give dx =
		// -30, which moves every child 30px left.
		int dx = mCurrentX - mNextX;
		// Order matters: removal and filling test edges shifted by dx before positionItems applies
		// that shift.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;

		// Keeps stepping while the fling runs.
		if (!mScroller.isFinished()) {
			post(mRequestLayout);
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		// With no children both edges start at 0, so filling begins at the left edge.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		int count = mAdapter.getCount();
		// Adds items while the right edge, after the pending shift, is still inside the view.
		while (rightEdge + dx < getWidth() && mRightViewIndex < count) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (mRightViewIndex == count - 1) {
				// The right end of the content in scroll coordinates, minus the view width.
				// Example: mCurrentX 0, last item ending at 900 and a width of 600 give 300.
				// Content narrower than the view gives 0.
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Adds items on the left while a gap would open there. mLeftViewIndex of -1 means item 0
		// is already shown.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			// Moves the offset left by the new child's width so the existing children keep their
			// place.
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge would be at or left of 0 after the shift is recycled. Its width
		// is added to mDisplayOffset, so the next child starts where it was.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		// On the right side, mRightViewIndex steps back so the item is fetched again when it
		// scrolls back in.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// dx is applied once here; mDisplayOffset is the first child's left edge.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			// Children are placed at the top padding, with no vertical gravity.
			int top = getPaddingTop();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector sees every event too; the event
		// counts as handled if either one handles it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any fling at once.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Works in scroll coordinates. The velocity is negated because a leftward swipe moves
			// mNextX up, and the fling is bounded to 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 横向拖动时不让外层（ScrollView等）抢走事件
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			// distanceX is positive when the finger moves left, so adding it moves the content
			// with the finger.
			mNextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(mRect);
				if (mRect.contains((int) e.getX(), (int) e.getY())) {
					// Child i is adapter item mLeftViewIndex + 1 + i, because mLeftViewIndex is
					// the last item off the left edge. Example: with mLeftViewIndex 2, child 2 is
					// item 5.
					int position = mLeftViewIndex + 1 + i;
					performItemClick(child, position, mAdapter.getItemId(position));
					break;
				}
			}
			return true;
		}
	};
}
