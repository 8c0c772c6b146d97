/*
 * Builder collects the title, message, optional custom view, button texts and listeners. create()
 * then inflates the dialog layout and shows or hides each part depending on what was set. A button
 * appears only when its text is non-null, and the divider appears only when both buttons do.
 * getButton returns the button views that create() stored on the dialog.
 */
package com.valvalio.easybuy.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;

/**
 * 应用统一样式的对话框：标题、文字或自定义内容、左“取消”右“确定”两个按钮，由 {@link Builder} 构造。
 * 按钮点击先回调监听（可为null），再关闭对话框；需要校验后才关闭的调用方可以自己改写按钮的点击事件。
 */
public class CustomDialog extends Dialog {

	/**
	 * Filled in by Builder.create(). They stay null for a dialog built with the plain constructor,
	 * so getButton returns null there.
	 */
	private Button mPositiveButton;
	private Button mNegativeButton;

	public CustomDialog(Context context) {
		super(context, R.style.StartpathCustomDialog);
	}

	/**
	 * DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE 对应的按钮，其他返回null。
	 */
	public Button getButton(int whichButton) {
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			return mPositiveButton;
		case DialogInterface.BUTTON_NEGATIVE:
			return mNegativeButton;
		default:
			return null;
		}
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		/**
		 * 0 keeps the text size from the layout; only positive values override it.
		 */
		private int messageTextSize;
		/**
		 * Applied only when a title is actually shown.
		 */
		private boolean titleSingleLine = true;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * One flag drives both back-key cancel and cancel on an outside touch.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 文字大小，单位sp */
		public Builder setMessageTextSize(int size) {
			this.messageTextSize = size;
			return this;
		}

		public Builder setTitleSingleLine(boolean singleLine) {
			this.titleSingleLine = singleLine;
			return this;
		}

		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			// The resource is resolved to a string immediately, using the builder's context.
			return setPositiveButton(context.getString(textId), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(textId), listener);
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			View layout = View.inflate(context, R.layout.startpath_custom_dialog, null);
			dialog.setContentView(layout);

			TextView titleView = (TextView) layout.findViewById(R.id.custom_dialog_title);
			// A null or empty title hides the whole title view.
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
				titleView.setSingleLine(titleSingleLine);
			}

			TextView messageView = (TextView) layout.findViewById(R.id.custom_dialog_message);
			// The message view is made visible only when there is text; otherwise it keeps the
			// visibility set in the layout.
			if (!TextUtils.isEmpty(message)) {
				messageView.setText(message);
				if (messageTextSize > 0) {
					messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
				}
				messageView.setVisibility(View.VISIBLE);
			}

			if (contentView != null) {
				FrameLayout content = (FrameLayout) layout.findViewById(R.id.custom_dialog_content);
				// addView throws if the view still has a parent, so the view is detached from any
				// previous parent first.
				if (contentView.getParent() instanceof ViewGroup) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				content.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				content.setVisibility(View.VISIBLE);
			}

			dialog.mPositiveButton = (Button) layout.findViewById(R.id.btn_positive);
			dialog.mNegativeButton = (Button) layout.findViewById(R.id.btn_negative);
			setupButton(dialog, dialog.mPositiveButton, positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			setupButton(dialog, dialog.mNegativeButton, negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			// The divider is shown only when both buttons are visible.
			if (positiveText != null && negativeText != null) {
				layout.findViewById(R.id.custom_dialog_button_divider).setVisibility(View.VISIBLE);
			}

			dialog.setCancelable(cancelable);
			// A non-cancelable dialog also ignores taps outside it.
			dialog.setCanceledOnTouchOutside(cancelable);
			return dialog;
		}

		public CustomDialog show() {
			CustomDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * A null text hides the button and gives it no click handler. A button with a null
		 * listener still dismisses the dialog when clicked.
		 */
		private void setupButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss, so it can still read views inside the
					// dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}
}
