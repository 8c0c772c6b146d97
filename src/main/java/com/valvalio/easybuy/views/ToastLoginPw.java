/*
 * A full-screen reminder dialog with a fixed "提醒" title, a message and two buttons that report to
 * a DialogListener. The constructor builds the Dialog from login_protocol_dialog and routes both
 * buttons to this object's onClick. showAtLocation works as a toggle: it sets the message and
 * shows the dialog, or closes it if it is already up. A button click calls its listener method
 * first and then dismisses the dialog.
 */
package com.valvalio.easybuy.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.easybuy.R;

public class ToastLoginPw implements View.OnClickListener {
    private Dialog mDialog = null;
    private View conview;
    private TextView mess;
    private Button mPositiveButton;
    private Button mNegativeButton;
    /**
     * Must be non-null before any button is clicked, because onClick calls it without a check.
     */
    private DialogListener dialogListener;

    /**
     * 处理按钮点击的接口
     */
    public interface DialogListener {
        void SureListener();

        void DismissListener();
    }

    public ToastLoginPw(Activity activity,
                        DialogListener dialogListener) {
        this.dialogListener = dialogListener;
        if (mDialog == null) {
            mDialog = new Dialog(activity, R.style.CustomProgressDialog);
            mDialog.setContentView(R.layout.login_protocol_dialog);
            conview = mDialog.findViewById(R.id.parent_panel);
            mDialog.setCanceledOnTouchOutside(true);
            // The width and height are written straight into the window's own attributes object.
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            Window win = mDialog.getWindow();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setGravity(Gravity.CENTER);// 此处可以设置dialog显示的位置
            win.setWindowAnimations(R.style.Dialog);
            TextView title = (TextView) mDialog.findViewById(R.id.title);
            title.setText("提醒");
            title.setTextSize(16);
            mess = (TextView) mDialog.findViewById(R.id.message);
            mPositiveButton = (Button) mDialog.findViewById(R.id.btn_positive);
            mNegativeButton = (Button) mDialog.findViewById(R.id.btn_negative);
            mPositiveButton.setOnClickListener(this);
            mNegativeButton.setOnClickListener(this);
            // This comes after setCanceledOnTouchOutside, so the back key does not cancel the
            // dialog; it closes through the buttons, dismiss() or a second showAtLocation call.
            mDialog.setCancelable(false);
        }
    }

    public View getContentView() {
        return conview;
    }

    public void setMode(int mode) {
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Mode 1 lets the window resize for the soft keyboard, mode 2 sets no preference, and any
        // other value leaves the mode unchanged.
        if (mode == 1)
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        else if (mode == 2)
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
    }

    // 显示提示框，已显示时则关闭
    public void showAtLocation(String message) {
        showAnimation(message);
    }

    private void showAnimation(String message) {
        // For example, a second call while the dialog is open closes it and ignores the new
        // message.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mess.setText(message);
            mDialog.show();
        }

    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismissal, so it still sees the dialog on screen.
            case R.id.btn_positive:
                dialogListener.SureListener();
                mDialog.dismiss();
                break;
            case R.id.btn_negative:
                dialogListener.DismissListener();
                mDialog.dismiss();
                break;
        }
    }
}
