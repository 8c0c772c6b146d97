/*
 * Shows a modal popup holding a quantity editor with cancel and save buttons, either centred on
 * the activity window or placed next to an anchor view. The PopupWindow is built once in the
 * constructor. Each show overload first runs preShow, which stores the position and starting
 * count, loads that count into the editor and picks up the listener. Save reads the editor's count
 * and passes it with the stored position to the listener before closing. Cancel, a tap on the
 * outer frame, or a touch outside the window only close the popup.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.MenuItem;
import com.valvalio.easybuy.views.NumEditLayout;

/**
 * 气泡数量调整控制
 * 
 */
public class NumEditPop implements View.OnClickListener {

	private Context mContext;
	//显示的气泡控件
	private PopupWindow mPopupWindow;
	//布局服务
	private LayoutInflater  mInflater;
	//显示窗体服务
	private WindowManager mWindowManager;
	//显示的子VIEW内容
	private View mContentView;
	//标题
	private TextView mHeaderTitleView;
	//数量编辑控件
	private NumEditLayout mEumEditor;
	//取消按钮
	private Button mCalBtn;
	//保存结果按钮
	private Button mSaveBtn;
	// 缩放比
	private float mScale;
	//默认宽度
	private int mWidth = 240;
	//当前的关联位置
	private int position;
	private int count;
	//关闭当前界面监听
	private OnPopMissListener mMissListener;

	public NumEditPop(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		mScale = dm.scaledDensity;
		setContentView(mInflater.inflate(R.layout.num_edit_pop_layout, null));
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(MenuItem item);
	}
	
	/**
	 * Pop监听
	 * 
	 */
	public interface OnPopMissListener {
		public void onDismiss(int count,int position);
	}

	static class ViewHolder {
		TextView title;
		CheckBox checkBox;
	}

	/**
	 * 设置显示子VIEW
	 * @param contentView
	 */
	private void setContentView(View contentView) {
		mContentView = contentView;
		mHeaderTitleView = (TextView) mContentView.findViewById(R.id.header_title);
		mEumEditor= (NumEditLayout) contentView.findViewById(R.id.mobile_num_layout);
		mCalBtn=  (Button) contentView.findViewById(R.id.cal_btn);
	    mSaveBtn= (Button) contentView.findViewById(R.id.save_btn);
		//设置监听
        mCalBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

		//设置内容窗体
		mEumEditor.setStyle();
		// Fills the whole screen with focus set, so the editor can take key input and the soft
		// keyboard while the popup is open.
		mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		// Outside touches close the popup and are consumed here; every other touch returns false
		// and reaches the content views.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		//是否保存软键盘
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// The outer frame fills the popup, so a tap on the dimmed area around the content closes
		// it.
		mContentView.findViewById(R.id.pop_frame).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// Touches in the content area that no child handles are consumed here, so they never reach
		// the frame's click listener and the popup stays open; buttons inside still get their
		// clicks first.
		mContentView.findViewById(R.id.pop_conent).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
        if(v == mCalBtn){
        	dismiss();
        }else if(v == mSaveBtn){
            // The count is read back only when a listener is set; without one, save acts like
            // cancel.
            if(mMissListener!=null){
            	count =  mEumEditor.getCount();
            	mMissListener.onDismiss(count, position);
            }
        	dismiss();
        }
	}
	
	/**
	 * 居中显示，不限制数量范围
	 * @param position
	 * @param count
	 * @param listener
	 */
	public void show(int position,int count,OnPopMissListener listener) {
		mEumEditor.setMinNum(-1);
		mEumEditor.setMaxNum(-1);
		show(null,position,count,listener);
	}
	
	/**
	 * 居中显示，限制数量范围
	 * @param position
	 * @param count
	 * @param minNum
	 * @param maxNum
	 * @param listener
	 */
	public void show(int position,int count,int minNum,int maxNum,OnPopMissListener listener) {
		mEumEditor.setMinNum(minNum);
		mEumEditor.setMaxNum(maxNum);
		show(null,position,count,listener);
	}

	/**
	 * 在指定的视图下显示
	 * @param parent
	 */
	public void show(View parent,int position,int count,OnPopMissListener listener) {
		preShow(position,count,listener);
		if (parent == null) {
			// With no anchor, the context must be an Activity, or this cast throws
			// ClassCastException.
			View view = ((Activity) mContext).getWindow().getDecorView();
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else {
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			Rect anchorRect = new Rect(location[0], location[1], location[0] + parent.getWidth(), location[1] + parent.getHeight());

			mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Measures with no size limit to get the content's natural height before it is shown,
			// so it can be placed against the screen bottom.
			mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int contentHeight = mContentView.getMeasuredHeight();// 测量出布局的长宽
            
            int height = mWindowManager.getDefaultDisplay().getHeight();

			// Centres the popup horizontally on the anchor by subtracting half of the popup's
			// configured width from the anchor's centre.
			int xPos = anchorRect.centerX() - mPopupWindow.getWidth() / 2;
			int yPos = 0;

			// Example: anchor top 650 and bottom 700, content height 300, screen height 960; 700 +
			// 300 = 1000 > 960, so the popup goes above the anchor at y = 350.
			boolean onBottom = anchorRect.bottom + contentHeight > height;
			
			if (onBottom) {
				yPos = anchorRect.top - contentHeight;
			}else{
				// A zero-height anchor (bottom equals top) takes the else branch and gets y = 50;
				// otherwise the popup starts 20 pixels above the anchor's bottom edge.
				if(anchorRect.bottom > anchorRect.top){
					yPos =  anchorRect.bottom - 20;
				}else{
					yPos = anchorRect.top - anchorRect.bottom + 50;
				}
				
			}
			mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xPos, yPos);
		}
	}

	/**
	 * 打开时前状态
	 */
	private void preShow(int position,int count,OnPopMissListener listener) {
		this.position = position;
		this.count = count;
		mMissListener = listener;
		mEumEditor.setCount(count);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	/**
	 * 关闭窗体
	 */
	public void dismiss() {
		// Checking isShowing means calling this on a closed popup does nothing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 判断是否被显示
	 * @return
	 */
	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setHeaderTitle(CharSequence title) {
		// The title view is made visible and focused only when a title is set here.
		mHeaderTitleView.setText(title);
		mHeaderTitleView.setVisibility(View.VISIBLE);
		mHeaderTitleView.requestFocus();
	}

	/**
	 * 设置宽度
	 * @param width
	 */
	public void setWidth(int width) {
		mWidth = width;
	}

	/**
	 * Any later show call replaces this listener with the one passed to it.
	 */
	public void setOndismissListener(OnPopMissListener listener) {
		mMissListener = listener;
	}
}
