/*
 * Full-screen image pager. The images come from "imagelist", or else from the single "image"
 * extra, or the list is empty. Each page is a new ImageView created in instantiateItem. Local Uris
 * are decoded at screen size, and remote URLs are loaded through AQuery. Pages are removed again
 * in destroyItem, and their views are not reused.
 */
package com.valvalio.easybuy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.BitmapUtil;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图，左右滑动翻页。extras：
 * <ul>
 * <li>"imagelist"（ArrayList&lt;String&gt; 图片地址）和 "position"（先显示第几张），商品详情的图片；</li>
 * <li>或只有一张 "image"：网络地址（订单的线下支付凭证），"type" 为 "local" 时是本机图片的 Uri（刚选的凭证）。</li>
 * </ul>
 */
public class ImageViewActivity extends BaseActivity {

	private ViewPager mPager;
	private List<String> mImages;
	private boolean mLocal;
	private AQuery aq;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		setTitle("查看图片");
		aq = new AQuery(this);

		// "imagelist" takes precedence; "image" is read only when no list was passed.
		mImages = (List<String>) getIntent().getSerializableExtra("imagelist");
		if (mImages == null) {
			mImages = new ArrayList<String>();
			String image = getIntent().getStringExtra("image");
			if (image != null) {
				mImages.add(image);
			}
		}
		// A single flag applies to every page, so a list cannot mix local and remote images.
		mLocal = "local".equals(getIntent().getStringExtra("type"));

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new ImageAdapter());
		// Defaults to the first image when no "position" is passed.
		mPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(ImageViewActivity.this);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String url = mImages.get(position);
			if (mLocal) {
				// 按屏幕大小缩小后解码，原图可能很大
				int width = getResources().getDisplayMetrics().widthPixels;
				int height = getResources().getDisplayMetrics().heightPixels;
				img.setImageBitmap(BitmapUtil.decodeFromUri(ImageViewActivity.this, Uri.parse(url), width, height));
			} else {
				// Memory and file caching are on. A target width of 0 means no downsampling, and
				// default_img is shown if loading fails.
				aq.id(img).image(url, true, true, 0, R.drawable.default_img);
			}
			container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
