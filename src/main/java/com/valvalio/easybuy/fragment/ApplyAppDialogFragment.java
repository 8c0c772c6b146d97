/*
 * Shows a caller-supplied view as a cancelable dialog pinned to the bottom of the screen, full
 * width and as tall as its content. The view comes in through the constructor, and onCreateDialog
 * uses it as the content view. findView searches inside that same view. The dialog closes itself
 * whenever the fragment pauses. onDismiss runs the base handling first and then passes the event
 * on to the listener, if one was set.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvalio.easybuy.R;

public class ApplyAppDialogFragment extends DialogFragment {


    /**
     * Set only by the one-argument constructor, so the no-argument constructor leaves it null.
     */
    private View mContentView;

    private DialogInterface.OnDismissListener listener;

    public ApplyAppDialogFragment() {

    }

    @SuppressLint("ValidFragment")
	public ApplyAppDialogFragment(View view) {
        mContentView = view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built from the PushBottomInDialog style, which the rest of this method
        // places at the bottom.
        Dialog dialog = new Dialog(getActivity(), R.style.PushBottomInDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mContentView);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager m = window.getWindowManager();
        Point wdSize = new Point();
        m.getDefaultDisplay().getSize(wdSize);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onPause() {
        // The dismissal allows state loss, so pausing after the state has been saved still closes
        // the dialog.
        dismissAllowingStateLoss();
        super.onPause();
    }


    public View findView(int id) {
        // Returns null rather than throwing when no content view was given.
        return mContentView != null ? mContentView.findViewById(id) : null;
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
