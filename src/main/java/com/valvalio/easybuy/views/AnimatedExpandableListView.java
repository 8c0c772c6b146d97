/*
 * Animates group expand and collapse by making the adapter report a single placeholder child while
 * a group animates. The view's methods mark the group in the adapter's per-group GroupInfo.
 * getChildView then builds a DummyView that measures and draws the real children into itself.
 * HeightAnimation grows or shrinks its height, storing the current height back in GroupInfo so a
 * reversal starts from there. When an expand ends, the adapter clears the state and refreshes;
 * when a collapse ends, it calls back into the view to really collapse the group.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开/收起带动画的ExpandableListView。
 * 动画期间该组只显示一个"替身"子项（DummyView），替身里画出该组的各子项，高度从0渐变到全部子项的高度
 * （收起时反过来），动画结束后换回真正的子项。Adapter 须继承 AnimatedExpandableListAdapter，
 * 用 getRealChildView / getRealChildrenCount 代替 getChildView / getChildrenCount。
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	/**
	 * Null when the adapter is not an AnimatedExpandableListAdapter; the animated methods then
	 * fall back to plain expand and collapse.
	 */
	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter) adapter;
			// Gives the adapter the back-reference it needs for the duration and the post-collapse
			// callback.
			this.adapter.setParent(this);
		} else {
			this.adapter = null;
		}
	}

	/**
	 * 带动画展开一组
	 */
	public boolean expandGroupWithAnimation(int groupPos) {
		if (adapter == null) {
			return expandGroup(groupPos);
		}
		// An expanded group that is not collapsing returns false, so repeated taps do nothing.
		if (isGroupExpanded(groupPos)) {
			// 收起动画进行中：掉头展开
			if (adapter.isCollapsing(groupPos)) {
				// The group is still expanded in the list during a collapse animation, so only the
				// adapter state flips, and the refresh restarts the dummy in the other direction.
				adapter.startExpandAnimation(groupPos);
				adapter.notifyDataSetChanged();
				return true;
			}
			return false;
		}
		// getFlatListPosition gives -1 when the group's row is unknown; the on-screen checks are
		// then skipped and the animation starts.
		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		if (groupFlatPos != -1) {
			int childIndex = groupFlatPos - getFirstVisiblePosition();
			if (childIndex >= 0 && childIndex < getChildCount()) {
				// 组标题已在列表最底部，展开的内容看不见，不用动画
				View v = getChildAt(childIndex);
				// The header reaches the bottom padding edge, so nothing below it would be
				// visible.
				if (v.getBottom() >= getHeight() - getPaddingBottom()) {
					return expandGroup(groupPos);
				}
			}
		}
		// The animation state is set before expandGroup, because expanding makes the list query
		// the adapter, which must already report the single dummy child.
		adapter.startExpandAnimation(groupPos);
		return expandGroup(groupPos);
	}

	/**
	 * 带动画收起一组
	 */
	public boolean collapseGroupWithAnimation(int groupPos) {
		if (adapter == null) {
			return collapseGroup(groupPos);
		}
		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		if (groupFlatPos != -1) {
			int childIndex = groupFlatPos - getFirstVisiblePosition();
			if (childIndex >= 0 && childIndex < getChildCount()) {
				View v = getChildAt(childIndex);
				// 组标题在最底部，子项看不见，直接收起
				if (v.getBottom() >= getHeight() - getPaddingBottom()) {
					return collapseGroup(groupPos);
				}
			} else {
				// 组标题不在屏幕上，直接收起
				return collapseGroup(groupPos);
			}
		}
		// 第一个子项不在屏幕上时也直接收起
		long packedChild = getPackedPositionForChild(groupPos, 0);
		// The first child must be on screen; otherwise there is nothing visible to animate.
		int childFlatPos = getFlatListPosition(packedChild);
		if (childFlatPos == -1 || childFlatPos > getLastVisiblePosition()) {
			return collapseGroup(groupPos);
		}
		// The group stays expanded while the dummy shrinks; the real collapse happens in
		// collapseGroupAfterAnimation.
		adapter.startCollapseAnimation(groupPos);
		adapter.notifyDataSetChanged();
		// Returns whether the group is still expanded, which is true while the animation runs.
		return isGroupExpanded(groupPos);
	}

	/**
	 * 收起动画结束：真正收起该组
	 */
	private void collapseGroupAfterAnimation(int groupPos) {
		// The state is cleared first, so the refresh caused by the collapse sees real children,
		// not the dummy.
		adapter.stopAnimation(groupPos);
		collapseGroup(groupPos);
	}

	private int getAnimationDuration() {
		return ANIMATION_DURATION;
	}

	/**
	 * Per-group animation state: whether the group animates, in which direction, and the dummy's
	 * last height, where -1 means none yet.
	 */
	private static class GroupInfo {
		boolean animating = false;
		boolean expanding = false;
		int dummyHeight = -1;
	}

	/**
	 * 支持展开/收起动画的Adapter
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private static final int TYPE_REAL = 0;
		private static final int TYPE_DUMMY = 1;

		/**
		 * Keyed by group position and created lazily by getGroupInfo; entries are only reset,
		 * never removed.
		 */
		private final SparseArray<GroupInfo> groupInfo = new SparseArray<GroupInfo>();
		private AnimatedExpandableListView parent;

		private void setParent(AnimatedExpandableListView parent) {
			this.parent = parent;
		}

		/**
		 * 代替 getChildView：真正的子项View
		 */
		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		/**
		 * 代替 getChildrenCount：真正的子项数
		 */
		public abstract int getRealChildrenCount(int groupPosition);

		private GroupInfo getGroupInfo(int groupPosition) {
			GroupInfo info = groupInfo.get(groupPosition);
			if (info == null) {
				info = new GroupInfo();
				groupInfo.put(groupPosition, info);
			}
			return info;
		}

		private void startExpandAnimation(int groupPosition) {
			GroupInfo info = getGroupInfo(groupPosition);
			// 收起动画进行中又展开：从当前高度开始展开
			if (!info.animating) {
				// A fresh start: -1 tells getChildView to begin at 0 when expanding or at the full
				// height when collapsing.
				info.dummyHeight = -1;
			}
			info.animating = true;
			info.expanding = true;
		}

		private void startCollapseAnimation(int groupPosition) {
			GroupInfo info = getGroupInfo(groupPosition);
			// 展开动画进行中又收起：从当前高度开始收
			if (!info.animating) {
				info.dummyHeight = -1;
			}
			info.animating = true;
			info.expanding = false;
		}

		private boolean isCollapsing(int groupPosition) {
			GroupInfo info = getGroupInfo(groupPosition);
			return info.animating && !info.expanding;
		}

		private void stopAnimation(int groupPosition) {
			GroupInfo info = getGroupInfo(groupPosition);
			info.animating = false;
			info.dummyHeight = -1;
		}

		/**
		 * Two view types let the list recycle DummyView and real child views separately.
		 */
		@Override
		public final int getChildTypeCount() {
			return 2;
		}

		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			return getGroupInfo(groupPosition).animating ? TYPE_DUMMY : TYPE_REAL;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			// A group that is animating shows exactly one child, the dummy.
			if (getGroupInfo(groupPosition).animating) {
				return 1;
			}
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parentView) {
			final GroupInfo info = getGroupInfo(groupPosition);
			if (!info.animating) {
				return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parentView);
			}

			DummyView dummyView;
			// A recycled DummyView is reused, which keeps any animation already running on it.
			if (convertView instanceof DummyView) {
				dummyView = (DummyView) convertView;
			} else {
				dummyView = new DummyView(parentView.getContext());
				dummyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			}
			Animation running = dummyView.getAnimation();
			// getChildView runs again on every layout refresh, and restarting here would jump back
			// to the start height.
			if (running != null && running.hasStarted() && !running.hasEnded()) {
				if (dummyView.expanding == info.expanding) {
					// 同方向的动画进行中（列表刷新时再次取View）：继续原来的动画
					return dummyView;
				}
				// 反方向：从当前高度开始新的动画
				dummyView.clearAnimation();
			}

			// 画出全部子项（超出列表高度的部分看不见，不再生成）
			dummyView.clearViews();
			// Children are never attached to the list, so they are measured at the list's inner
			// width and laid out by hand.
			int width = parentView.getWidth() - parentView.getPaddingLeft() - parentView.getPaddingRight();
			int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
			int clipHeight = parentView.getHeight();
			int totalHeight = 0;
			int count = getRealChildrenCount(groupPosition);
			for (int i = 0; i < count; i++) {
				// convertView is null, so each child is created fresh for the dummy.
				View child = getRealChildView(groupPosition, i, i == count - 1, null, parentView);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					child.setLayoutParams(lp);
				}
				// An explicit positive height is used exactly; wrap or match content is measured
				// unbounded.
				int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(widthSpec, heightSpec);
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
				totalHeight += child.getMeasuredHeight();
				dummyView.addFakeView(child);
				// Measuring stops once the children fill the list height. For example, 20 rows of
				// 100px in an 800px list measure 8 rows, so the target height is 800, not 2000.
				if (totalHeight >= clipHeight) {
					break;
				}
			}

			int from;
			int to;
			if (info.expanding) {
				// After a reversal, dummyHeight holds where the previous animation stopped; a
				// collapse interrupted at 240px expands from 240 to totalHeight.
				from = info.dummyHeight == -1 ? 0 : info.dummyHeight;
				to = totalHeight;
			} else {
				from = info.dummyHeight == -1 ? totalHeight : info.dummyHeight;
				to = 0;
			}
			// The height is set before the animation starts so the first layout matches the
			// starting value.
			dummyView.getLayoutParams().height = from;
			info.dummyHeight = from;

			final boolean expanding = info.expanding;
			HeightAnimation animation = new HeightAnimation(dummyView, from, to, info);
			// The duration comes from the parent, so setParent must already have run through
			// setAdapter.
			animation.setDuration(parent.getAnimationDuration());
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 动画被另一方向的动画取代时不收尾
					if (!info.animating || info.expanding != expanding) {
						return;
					}
					if (expanding) {
						// At the end of an expand, falling back to real children and refreshing
						// shows the real rows.
						stopAnimation(groupPosition);
						notifyDataSetChanged();
					} else {
						parent.collapseGroupAfterAnimation(groupPosition);
					}
				}
			});
			// Recorded so a later getChildView can tell a same-direction refresh from a reversal.
			dummyView.expanding = expanding;
			dummyView.startAnimation(animation);
			return dummyView;
		}
	}

	/**
	 * 动画期间代替一组子项的View：依次画出各子项
	 */
	private static class DummyView extends View {
		/**
		 * Child views that are measured and laid out but never attached; they are only drawn.
		 */
		private final List<View> views = new ArrayList<View>();
		/** 当前动画是展开还是收起 */
		boolean expanding;

		public DummyView(Context context) {
			super(context);
		}

		void addFakeView(View v) {
			views.add(v);
		}

		void clearViews() {
			views.clear();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save();
			// Clipping to the current animated height hides the children below it, which produces
			// the reveal.
			canvas.clipRect(0, 0, getWidth(), getHeight());
			for (View v : views) {
				v.draw(canvas);
				// Each child is drawn one measured height below the previous one.
				canvas.translate(0, v.getMeasuredHeight());
			}
			canvas.restore();
		}
	}

	/**
	 * 改变View高度的动画
	 */
	private static class HeightAnimation extends Animation {
		private final View view;
		private final int from;
		private final int delta;
		private final GroupInfo info;

		HeightAnimation(View view, int from, int to, GroupInfo info) {
			this.view = view;
			this.from = from;
			// Storing the delta lets applyTransformation interpolate; from 0 to 300 at
			// interpolatedTime 0.5 gives 150.
			this.delta = to - from;
			this.info = info;
			view.getLayoutParams().height = from;
			view.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int height = from + (int) (delta * interpolatedTime);
			// Writing the current height back lets a reversal start from the visible height.
			info.dummyHeight = height;
			view.getLayoutParams().height = height;
			view.requestLayout();
		}

		@Override
		public boolean willChangeBounds() {
			// Reports that this animation changes the view's bounds.
			return true;
		}
	}
}
