/*
 * Attaches to an AbsListView and shows a back-to-top button once the list has scrolled further
 * than its own height; tapping the button jumps back to the first item. On each scroll event the
 * helper gets the offset from ScrollUtil, passing a cache of item heights, and updates the button.
 * It then reports reaching the top or bottom edge to an optional OverScrollListener. The
 * constructor replaces any scroll listener the list already had.
 */
package com.valvalio.easybuy.utils;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.HashMap;

/**
 * 从底部滑动到顶部按钮控制功能帮助类
 * 注意此处隐藏了对ListView设置了setOnScrollListener（OnScrollListener l）方法
 */
public class ToTopListViewHelper {
	/**
	 * Heights keyed by item position, handed to ScrollUtil.getScroll on every scroll event and
	 * kept for the helper's whole lifetime.
	 */
	private HashMap<Integer, Integer> listViewItemHeights = new HashMap<Integer, Integer>();
	private AbsListView mListView;
	private View toTopButton;
	/**
	 * Zero until the first scroll event. The list height is then read once and the button styled,
	 * and later scrolls reuse that height.
	 */
	private int mViewHeight;
	private OverScrollListener overScrollListener;
	
	public interface OverScrollListener{
		void onOverScrollTop();
		void onOverScrollBottom();
	}
	
	public ToTopListViewHelper(AbsListView listView,View toTopButton) {
		this.mListView = listView;
		this.toTopButton = toTopButton;
		
		this.mListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			    int scrollY = ScrollUtil.getScroll(view, listViewItemHeights);
			    showToTopButton(scrollY);
			    checOverScroll();
			}
		});
		
		this.toTopButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mListView.setSelection(0);
			}
			
		});
	}
	
	public void setOverScrollListener(OverScrollListener onOverScrollListener){
		this.overScrollListener = onOverScrollListener;
	}
	
    private void showToTopButton(int scrollY){
    	// If getHeight still returns 0, the read and the styling are repeated on the next scroll
    	// event.
    	if(mViewHeight == 0){
    		mViewHeight = this.mListView.getHeight();
    		CommonUtils.setToTopButtonStyle(this.mListView, this.toTopButton);
    	}
    	
    	// For a list 800 pixels tall, the button appears at a scroll of 801 and hides again at 800
    	// or less.
    	if(scrollY > mViewHeight){
    		toTopButton.setVisibility(View.VISIBLE);
    	}else{
    		toTopButton.setVisibility(View.GONE);
    	}
    }
    
    private void checOverScroll(){
    	if(overScrollListener != null){
    		// The top check wins: when all the content fits, both edges hold and only
    		// onOverScrollTop fires. Either callback fires again on every scroll event while the
    		// list stays at that edge.
    		if(isInAbsoluteStart()){
    			overScrollListener.onOverScrollTop();
    		}else if(isInAbsoluteEnd()){
        		overScrollListener.onOverScrollBottom();
    		}
    	}
    }
    
    private boolean isInAbsoluteStart(){
        boolean isInAbsoluteStart = false;
	        // An empty list has no children, so it never counts as being at the start.
	        if (mListView.getChildCount() > 0) {
	        boolean firstItemVisible = !canScrollListUp();
	        if (firstItemVisible) {
	        	isInAbsoluteStart = true;
	        }
	    }
	    return isInAbsoluteStart;
    }
    
    private boolean isInAbsoluteEnd() {
    	boolean isInAbsoluteEnd = false;
	        if (mListView.getChildCount() > 0) {
	        boolean lastItemVisible = !canScrollListDown();
	        if (lastItemVisible) {
	        	isInAbsoluteEnd = true;
	        }
	    }
	    return isInAbsoluteEnd;
    } 
    
    private boolean canScrollListUp() {
	    boolean canScroll = false;

	    View topChild = mListView.getChildAt(0);
	    if (topChild != null) {
	        // The list counts as scrolled when the first visible position is past 0, or when the
	        // first child's top sits above the top padding.
	        canScroll = mListView.getFirstVisiblePosition() > 0 || topChild.getTop() < mListView.getListPaddingTop();
	    }
	    return canScroll;
    }

    private boolean canScrollListDown() {
    	boolean canScroll = false;

	    int childCount = mListView.getChildCount();
	    if (childCount > 0) {
	        int totalItemsCount = mListView.getCount();
	        // This is the position just past the last visible child: with first position 10 and 5
	        // children it is 15, so a list of 20 items can still scroll down.
	        int lastVisibleItemPosition = mListView.getFirstVisiblePosition()
	                + childCount;
	        View bottomChild = mListView.getChildAt(childCount - 1);
	        // Even with the last item shown, the list can still scroll while that child's bottom
	        // lies below the height minus the bottom padding.
	        canScroll = lastVisibleItemPosition < totalItemsCount || bottomChild.getBottom() > mListView.getHeight()- mListView.getListPaddingBottom();
	    }
	    return canScroll;
    }

}
