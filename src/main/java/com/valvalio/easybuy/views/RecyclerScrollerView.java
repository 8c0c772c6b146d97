/*
 * Recycler view that loads row pictures lazily. Rows leave the picture address, an optional AQuery
 * instance and a width in tags on each image view. This view walks its children and loads only
 * image views that still carry an address and are at least partly on screen. Loading is triggered
 * when scrolling stops, after each idle layout, and when the host reports it is shown; it is
 * skipped while the host reports it is hidden.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.valvalio.easybuy.R;

/**
 * 首页列表：图片延迟加载。列表项只把图片地址存在ImageView的tag里
 * （R.id.tag_aq / tag_url / tag_width，见 HomeViewHolder.setImageViewImg），
 * 本控件在停止滑动、布局完成或界面重新显示时，才加载当前屏幕上看得见的那些图片。
 */
public class RecyclerScrollerView extends RecyclerView {

	/** 所在界面是否正在显示 */
	private boolean mVisable = true;
	/**
	 * A single reusable rectangle for getGlobalVisibleRect checks.
	 */
	private final Rect mRect = new Rect();
	/**
	 * Posted from onLayout so that loading runs after the layout pass has finished.
	 */
	private final Runnable mLoadTask = new Runnable() {
		@Override
		public void run() {
			loadVisibleImages();
		}
	};

	public RecyclerScrollerView(Context context) {
		super(context);
	}

	public RecyclerScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerScrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 所在界面显示/隐藏时调用；显示时加载屏幕上还没加载的图片
	 */
	public void checkIsVisable(boolean isVisable) {
		mVisable = isVisable;
		// Hiding only sets the flag, which makes later load passes return at once.
		if (isVisable) {
			loadVisibleImages();
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Nothing is loaded while the list is dragging or settling; only a stop triggers a pass.
		if (state == SCROLL_STATE_IDLE) {
			loadVisibleImages();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Rebinding fills the tags during layout; the images are loaded right after it.
		if (getScrollState() == SCROLL_STATE_IDLE) {
			// Removing the task before posting keeps at most one pending pass, however many
			// layouts happen in a row.
			removeCallbacks(mLoadTask);
			post(mLoadTask);
		}
	}

	private void loadVisibleImages() {
		if (!mVisable) {
			return;
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			loadImages(getChildAt(i));
		}
	}

	private void loadImages(View view) {
		if (view.getVisibility() != VISIBLE) {
			return;
		}
		if (view instanceof ImageView) {
			Object url = view.getTag(R.id.tag_url);
			// Only pictures at least partly on screen are loaded.
			if (url instanceof String && view.getGlobalVisibleRect(mRect)) {
				loadImage((ImageView) view, (String) url);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				loadImages(group.getChildAt(i));
			}
		}
	}

	private void loadImage(ImageView imageView, String url) {
		Object aqTag = imageView.getTag(R.id.tag_aq);
		// Falls back to a new AQuery on this view's context when the row stored none.
		AQuery aq = aqTag instanceof AQuery ? (AQuery) aqTag : new AQuery(getContext());
		Object widthTag = imageView.getTag(R.id.tag_width);
		// A width of 0 is passed when no width tag is set.
		int width = widthTag instanceof Integer ? (Integer) widthTag : 0;
		// The tag is cleared so the picture is requested once per bind.
		imageView.setTag(R.id.tag_url, null);
		// The default drawable serves as the fallback and, taken from the cache, as the
		// placeholder. The two true flags turn on AQuery's memory and file caches.
		aq.id(imageView).image(url, true, true, width, R.drawable.default_img,
				aq.getCachedImage(R.drawable.default_img), 0);
	}
}
