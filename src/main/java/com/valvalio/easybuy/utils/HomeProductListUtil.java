/*
 * Builds one titled, horizontally scrolling product section. getPListView inflates the section
 * layout, sets the title and attaches an AnotherAdapter over the given links, and the caller's
 * listener receives the item clicks. The adapter reuses row views through a ViewHolder, loads each
 * image with AQuery and shows the formatted price.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.HorizontalListView;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.androidquery.AQuery;

import java.util.List;

/**
 * 
 * 商品列表
 */
public class HomeProductListUtil {
	/**
	 * Returns a detached view that the caller must add to a parent; click positions match list
	 * indices because getItemId returns the position.
	 */
	public static LinearLayout getPListView(Context context,
			AQuery listAq, String str, List<CG0004Response.AnotherLink> proList,
			AdapterView.OnItemClickListener listener) {
		LinearLayout plistView = (LinearLayout) View.inflate(context, R.layout.product_list_layout,
				null);
		TextView titleTxt = (TextView) plistView.findViewById(R.id.title);
		titleTxt.setText(str);
		HorizontalListView hLists = (HorizontalListView) plistView.findViewById(R.id.list);
		hLists.setAdapter(new AnotherAdapter(context, listAq, proList));
		hLists.setOnItemClickListener(listener);
		return plistView;
	}
	/**
	 * 
	 * 跟你喜欢商品列表适配器
	 * 
	 * */
	public static class AnotherAdapter extends BaseAdapter {
		private Context mContext;
		private AQuery mListAq;
		private List<CG0004Response.AnotherLink> links;

		/**
		 * Private, so adapters are created only through getPListView.
		 */
		private AnotherAdapter(Context mContext, AQuery mListAq,
				List<CG0004Response.AnotherLink> links) {
			this.links = links;
			this.mContext = mContext;
			this.mListAq = mListAq;
		}

		@Override
		public int getCount() {

			return links.size();
		}

		@Override
		public CG0004Response.AnotherLink getItem(int position) {
			return links.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are inflated once and their children cached in the tag; recycled views
			// skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.h_list_item,
						null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binds the shared AQuery to this row so the image request targets the current view,
			// not a recycled row's old one.
			AQuery listAq = mListAq.recycle(convertView);
			CG0004Response.AnotherLink link = getItem(position);
			// Memory and file caching on, target width 200, default_img as fallback and as the
			// preset shown while loading, no animation.
			listAq.id(holder.img).image(link.getImgUrl(), true, true, 200,
					R.drawable.default_img,
					listAq.getCachedImage(R.drawable.default_img), 0);
			holder.title.setText(link.getName());
			// The price is turned into a long before MoneyUtils.formatToMoney100 formats it.
			holder.price.setText(MoneyUtils.formatToMoney100(link.getPrice().longValue()));
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView title;
			TextView price;
		}

	}
}
