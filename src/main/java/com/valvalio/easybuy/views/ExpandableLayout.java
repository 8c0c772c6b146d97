/*
 * Inflates a header and a content FrameLayout into itself. Clicking the header calls toggle(),
 * which flips mExpand, swaps the arrow, starts the animation and then notifies the listener.
 * Expanding measures the content at the current width and grows its height from 0 to that value.
 * Collapsing shrinks the content from its current height to 0 and then hides it. Both animations
 * end by restoring WRAP_CONTENT.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;

/**
 * 可展开/收起的区块：上面一行标题（带箭头），点标题展开或收起下面的内容。
 * 内容布局由 setContent 指定，getContentView 取内容布局的根View。初始为收起状态。
 */
public class ExpandableLayout extends LinearLayout {

	/**
	 * Duration in milliseconds, shared by expand and collapse.
	 */
	private static final int ANIM_DURATION = 200;

	/**
	 * 展开/收起监听
	 */
	public interface OnExpandListener {
		/**
		 * 状态切换后回调，isExpand 为切换后的状态
		 */
		void onExpand(boolean isExpand);
	}

	private View mHeader;
	private TextView mTitleView;
	private ImageView mArrowView;
	private FrameLayout mContentContainer;
	private View mContentView;
	/**
	 * Starts false, matching the content container that init sets to GONE.
	 */
	private boolean mExpand;
	private OnExpandListener mOnExpandListener;

	public ExpandableLayout(Context context) {
		super(context);
		init(context);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		inflate(context, R.layout.views_expandable_layout, this);
		mHeader = findViewById(R.id.expandable_header);
		mTitleView = (TextView) findViewById(R.id.expandable_title);
		mArrowView = (ImageView) findViewById(R.id.expandable_arrow);
		mContentContainer = (FrameLayout) findViewById(R.id.expandable_content);
		mContentContainer.setVisibility(GONE);
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * 设置内容布局，替换之前的内容
	 */
	public void setContent(int layoutResId) {
		mContentContainer.removeAllViews();
		// Inflated with a null root, then given MATCH_PARENT width and WRAP_CONTENT height when it
		// is added to the container.
		mContentView = inflate(getContext(), layoutResId, null);
		mContentContainer.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 内容布局的根View
	 */
	public View getContentView() {
		return mContentView;
	}

	public void setTitle(int resId) {
		mTitleView.setText(resId);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public boolean isExpand() {
		return mExpand;
	}

	public void setOnExpandListener(OnExpandListener listener) {
		mOnExpandListener = listener;
	}

	/**
	 * 展开 ⇄ 收起
	 */
	public void toggle() {
		// The state flips first, so both the listener and the collapse end callback see the new
		// value.
		mExpand = !mExpand;
		mArrowView.setImageResource(mExpand ? R.drawable.expandable_indicator_up : R.drawable.expandable_indicator_down);
		if (mExpand) {
			expand(mContentContainer);
		} else {
			collapse(mContentContainer);
		}
		// The listener fires right after the animation starts, not when it finishes.
		if (mOnExpandListener != null) {
			mOnExpandListener.onExpand(mExpand);
		}
	}

	private void expand(final View v) {
		// Cancels any running expand or collapse so that two animations do not both write the
		// height.
		v.clearAnimation();
		if (getWidth() == 0) {
			// 还没布局过（如列表项刚创建），直接显示
			v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			v.setVisibility(VISIBLE);
			return;
		}
		// Measures at the exact inner width with unlimited height to get the full content height.
		// Example: a 300px-wide layout with 16px padding on each side gives an exact width of
		// 268px.
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY);
		v.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int target = v.getMeasuredHeight();
		// The height is set to 0 before the view becomes VISIBLE, so the content does not appear
		// at full height for a frame.
		v.getLayoutParams().height = 0;
		v.setVisibility(VISIBLE);
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Height grows linearly: with a target of 200, time 0.5 gives 100. At time 1,
				// WRAP_CONTENT replaces the fixed number.
				v.getLayoutParams().height = interpolatedTime >= 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (target * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		anim.setDuration(ANIM_DURATION);
		anim.setAnimationListener(new EndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Sets WRAP_CONTENT again when the animation ends, whatever value the last frame
				// wrote.
				v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				v.requestLayout();
			}
		});
		v.startAnimation(anim);
	}

	private void collapse(final View v) {
		v.clearAnimation();
		// Uses the actual current height, so a collapse started during an expand begins from the
		// partly grown size.
		final int initial = v.getHeight();
		// There is nothing laid out to shrink, so the view is hidden immediately.
		if (initial <= 0) {
			v.setVisibility(GONE);
			v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			return;
		}
		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The final frame writes nothing; the end callback hides the view instead.
				if (interpolatedTime < 1) {
					// Example: an initial height of 200 at time 0.25 gives 200 - 50 = 150.
					v.getLayoutParams().height = initial - (int) (initial * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		anim.setDuration(ANIM_DURATION);
		anim.setAnimationListener(new EndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画途中又被展开时不再隐藏
				if (!mExpand) {
					v.setVisibility(GONE);
					// Restores WRAP_CONTENT while the view is hidden, so the container no longer
					// keeps the shrunk fixed height.
					v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
		});
		v.startAnimation(anim);
	}

	/**
	 * Empty start and repeat callbacks, so the anonymous listeners above only implement
	 * onAnimationEnd.
	 */
	private abstract static class EndListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
