/*
 * A title bar that finds its child views by id once its layout XML has been inflated, then lets a
 * screen set the title text and turn the right-hand text button into an action. onFinishInflate
 * caches the title, left image and right text views, hides the right button and makes the left one
 * a back button. Each right-button setter puts a label on the button, makes it visible and
 * replaces its click listener, so the latest call wins. The setters need those views to exist, so
 * call them only after inflation and with a layout that holds those ids.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.utils.LogUtil;

public class TitleBar extends RelativeLayout {

	/** 文本型标题 */
	protected RelativeLayout mTitleLayout = null;
	protected TextView mTitleTextView = null;
	/** 左侧按钮 */
	protected ImageView mLeftButton = null;
	/** 右侧按钮 */
	protected TextView mRightButton = null;

	/** 左侧图片 */
	protected int mLeftRes = R.drawable.back_seclector;
	/** 标题背景 */
	protected int mTopRes = R.drawable.topban;
	/** 右侧图片 */
	protected int mRightRes = R.drawable.right_seclector;
	/** 标题字体颜色 */
	protected int mColorRes = R.color.white;

	/**
	 * The context given to the constructor: the back button casts it to BaseActivity, and the
	 * right-button setters read their labels from its string resources.
	 */
	protected Context mContext = null;

	public TitleBar(Context context) {
		super(context);
		mContext = context;
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// findViewById returns null when an id is absent from the inflated layout, and setTitle,
		// setTitleClick and the right-button setters would then throw a NullPointerException.
		mTitleLayout = (RelativeLayout) findViewById(R.id.title_text_layout);
		mTitleTextView = (TextView) findViewById(R.id.title_textView);

		mLeftButton = (ImageView) findViewById(R.id.left_button);
		mRightButton = (TextView) findViewById(R.id.right_button);
		if (mRightButton != null) {
			// INVISIBLE rather than GONE, so the button keeps its space in the layout until one of
			// the setRight calls shows it.
			mRightButton.setVisibility(View.INVISIBLE);
		}

		if (mLeftButton != null) {
			// Back navigation is the default for the left button, but only when the layout
			// contains it.
			setLeftAsBackButton();
		}
	}

	/** 设置标题 */
	public void setTitle(String txt) {
		mTitleTextView.setText(txt);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	/** 设置标题点击事件 */
	public void setTitleClick(OnClickListener clickListener) {
		// A null listener is ignored, so this method cannot clear a listener that was set before.
		if (clickListener != null) {
			mTitleLayout.setOnClickListener(clickListener);
		}
	}

	public TextView getTitleView() {
		return mTitleTextView;
	}

	/** 左侧点击返回 */
	public void setLeftAsBackButton() {
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the context is not a BaseActivity, the ClassCastException is caught and
				// logged, and the click does nothing.
				try {
					((BaseActivity) mContext).onBackPressed();
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
				}
			}
		});
	}

	/** 右侧点击后进入下一步 */
	public void setRightAsNextButton(OnClickListener listener) {
		// Like the setters below, this keeps any text size set earlier; only the label, visibility
		// and listener change.
		mRightButton.setText(mContext.getString(R.string.str_next_step));
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	/** 右侧Button自定义 */
	public void setRightButton(OnClickListener listener, String tx) {
		mRightButton.setText(tx);
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	/** 右侧点击后相当于OK */
	public void setRightAsOkButton(OnClickListener listener) {
		mRightButton.setText(mContext.getString(R.string.str_confirm));
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	/** 右侧点击后相当于完成 */
	public void setRightAsFinishButton(OnClickListener listener) {
		mRightButton.setText(mContext.getString(R.string.str_finished));
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	/** 右侧点击后相当于提交 */
	public void setRightAsSubmitButton(OnClickListener listener) {
		mRightButton.setText(mContext.getString(R.string.str_submit));
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	/** 右侧点击自定义事件 */
	public void setRightAsCustom(String txt, OnClickListener listener) {
		mRightButton.setText(txt);
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	public void setRightAsCustom(String txt, OnClickListener listener,
			int textSize) {
		mRightButton.setText(txt);
		// TextView.setTextSize(float) reads the value as scaled pixels (sp), so 14 means 14sp.
		mRightButton.setTextSize(textSize);
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so if MainActivity is already in the task,
	 * the activities above it are finished and it comes to the front.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}
	};

	/**如果右侧按钮是退出*/
	public void setRightAsExitButton(OnClickListener listener){
		mRightButton.setText(mContext.getString(R.string.str_exit));
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}
	
	public TextView getRightButtonView() {
		return mRightButton;
	}

	public ImageView getLeftButtonView() {
		return mLeftButton;
	}

}
