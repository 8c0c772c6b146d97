/*
 * Compound view that inflates an image, a text and a count badge from image_text_count_view into
 * this FrameLayout. The constructors read styled attributes into fields. onFinishInflate finds the
 * children, applies those values and sizes and places the badge. The setters use the children
 * found there and need it to have run. setCount shows the badge only for positive counts, writing
 * the number unless dot mode is on.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.Density;

public class ImageTextCountView extends FrameLayout {

    private LayoutInflater mInflater;

	private ImageView mImageView;
	private TextView mTextView;
	private TextView mCountView;
	private Drawable image;
	private CharSequence text;
	private Drawable countBackground;
	private int countTextColor;
	private boolean showCountAsDot;
	private int countRadius;
	private int marginH;
	private int marginV;

	public ImageTextCountView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ImageTextCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ImageTextCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {

		// Values are read by index within R.styleable.ImageTextCountView. Defaults are white count
		// text, no dot mode, a radius of Density.dip2px(5) pixels and zero margins.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextCountView);

		try {
			image = a.getDrawable(6);
			text = a.getText(0);
			countBackground = a.getDrawable(1);
			countTextColor = a.getColor(5, 0xFFFFFFFF);
			showCountAsDot = a.getBoolean(7, false);
			countRadius = a.getDimensionPixelSize(4, Density.dip2px(5.0F));
			marginH = a.getDimensionPixelSize(2, 0);
			marginV = a.getDimensionPixelSize(3, 0);
		} finally {
			// In finally so the TypedArray is recycled even if a read throws.
			a.recycle();
		}

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the layout's views direct children of this view.
        mInflater.inflate(R.layout.image_text_count_view, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mImageView = ButterKnife.findById(this, R.id.image);
		mTextView = ButterKnife.findById(this, R.id.text);
		mCountView = ButterKnife.findById(this, R.id.count);
		if (image != null) {
			mImageView.setImageDrawable(image);
		}
		if (text != null) {
			mTextView.setText(text);
		}
		if (countBackground != null) {
			mCountView.setBackgroundDrawable(countBackground);
		}
		mCountView.setTextColor(countTextColor);
		// Sizes and positions the badge from the attribute values now that mCountView exists.
		applyLayoutParams();
	}

	public void setImage(int res) {
		mImageView.setImageResource(res);
	}

	public void setText(int res) {
		mTextView.setText(res);
	}

	public void setText(CharSequence text) {
		mTextView.setText(text);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setCount(int count) {
		// In dot mode no number is written, so the badge shows only its background; e.g.
		// setCount(0) hides it, and setCount(3) shows "3" or a dot.
		if (!showCountAsDot) {
			mCountView.setText(Integer.toString(count));
		}
		showCount(count > 0);
	}

	public void setCountBg(int res) {
		mCountView.setBackgroundResource(res);
	}

	public void setCountColor(int color) {
		mCountView.setTextColor(color);
	}

	public void showImage(boolean show) {
		if (show) {
			mImageView.setVisibility(View.VISIBLE);
		} else {
			mImageView.setVisibility(View.GONE);
		}
	}

	public void showText(boolean show) {
		if (show) {
			mTextView.setVisibility(View.VISIBLE);
		} else {
			mTextView.setVisibility(View.GONE);
		}
	}

	public void showCount(boolean show) {
		if (show) {
			mCountView.setVisibility(View.VISIBLE);
		} else {
			mCountView.setVisibility(View.GONE);
		}
	}

	public void setShowCountAsDot(boolean showCountAsDot) {
		// Reapplies nothing by itself; it affects the next setCount and the next applyLayoutParams
		// call from setCountRadius or setCountMargin.
		this.showCountAsDot = showCountAsDot;
	}

	public void setCountRadius(int countRadius) {
		this.countRadius = countRadius;
		applyLayoutParams();
	}

	public void setCountMargin(int marginH, int marginV) {
		this.marginH = marginH;
		this.marginV = marginV;
		applyLayoutParams();
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) mCountView.getLayoutParams();
		// Returns early while the badge has no layout params yet.
		if (params == null)
			return;
		if (showCountAsDot) {
			// Dot mode makes the badge a square of side twice the radius with no padding, e.g.
			// radius 5 px gives 10 x 10 px.
			params.height = countRadius * 2;
			params.width = params.height;
			mCountView.setPadding(0, 0, 0, 0);
		}
		// The params object is edited in place without a requestLayout call here, so the new
		// margins show on the next layout pass.
		params.topMargin = marginV;
		params.rightMargin = marginH;
	}
}
