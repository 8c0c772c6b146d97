/*
 * A list fragment that shows one inner list of dataList, chosen by childPosition, and opens a
 * different screen when a row is tapped. ExAdapter reads the fragment's argument fields directly.
 * Each row index also indexes the parallel arrays shopPics, allTypePics and allTypeSubtitle. The
 * list's styling and click listener are set in onActivityCreated. notyDataPosition switches the
 * visible list at runtime by changing childPosition and redrawing.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.CardPackageOrderActivity;
import com.valvalio.easybuy.activity.MobileOrderActivity;
import com.valvalio.easybuy.activity.SearchActivity;
import com.androidquery.AQuery;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;

public class SearchNextLevelFragment extends BaseListFragment implements
		AdapterView.OnItemClickListener {
	private ExAdapter mAdapter;
	@Arg
	ArrayList<String> shopIds;
	@Arg
	ArrayList<String> shopPics;
	@Arg
	ArrayList<ArrayList<String>> dataList;
	@Arg
	int childPosition;
	@Arg
	String[] allTypeSubtitle;
	@Arg
	int[] allTypePics;

	/**
	 * For the chosen branch, the parallel arrays must be at least as long as the selected inner
	 * list, or getView throws.
	 */
	public class ExAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Yields an empty list when no data is present; a childPosition past the end of
			// dataList still throws from get.
			if (dataList == null || dataList.get(childPosition) == null) {
				return 0;
			}
			return dataList.get(childPosition).size();
		}

		@Override
		public String getItem(int groupPosition) {
			return dataList.get(childPosition).get(groupPosition);
		}

		public String getShopPics(int position) {
			return shopPics.get(position);
		}

		public int getAllTypePic(int position) {
			return allTypePics[position];
		}

		public String getAllTypeSubTitle(int position) {
			return allTypeSubtitle[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int groupPosition, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.search_item, null);
				holder.itemTitle = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView
						.findViewById(R.id.item_subtitle);
				holder.itemImg = (ImageView) convertView
						.findViewById(R.id.item_img);
				convertView.setBackgroundResource(R.drawable.white_gray_seclector);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the subtitle is hidden first; only the childPosition 0 branch
			// shows it again.
			holder.subTitle.setVisibility(View.GONE);
			// Binds the shared AQuery to this row so the image request targets the recycled view.
			AQuery aq = listAq.recycle(convertView);
			if (childPosition == 2) {
				holder.itemImg.setVisibility(View.GONE);
			} else if (childPosition == 0) {
				holder.subTitle.setVisibility(View.VISIBLE);
				holder.itemImg.setVisibility(View.VISIBLE);
				aq.id(holder.itemImg).image(
						getAllTypePic(groupPosition));
				holder.subTitle.setText(getAllTypeSubTitle(groupPosition));
			} else if (childPosition == 3) {
				holder.itemImg.setVisibility(View.VISIBLE);
				// Loads the shop picture from its URL, showing the cached default_img while
				// loading and as the fallback.
				aq.id(holder.itemImg).image(getShopPics(groupPosition), true,
						true, 200, R.drawable.default_img,
						aq.getCachedImage(R.drawable.default_img), 0);
			}
			holder.itemTitle.setText(getItem(groupPosition));
			return convertView;
		}

		private class ViewHolder {
			ImageView itemImg;
			TextView itemTitle;
			TextView subTitle;
		}

	}

	/**
	 * Created in onActivityCreated; getView uses it, so rows must not be drawn before then.
	 */
	private AQuery listAq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ExAdapter();
		setListAdapter(mAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listAq = new AQuery(getActivity());
		getListView().setBackgroundResource(R.color.white);
		// A transparent cache hint and selector leave the pressed look to each row's own
		// background drawable.
		getListView().setCacheColorHint(0x00000000);
		getListView().setSelector(new ColorDrawable(0x00000000));
		getListView().setDivider(
				getResources().getDrawable(R.drawable.shape_desh_e5));
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions map to category ids; for example, tapping row 3 sends catId "200" to
		// MobileOrderActivity. Row 1 instead opens CardPackageOrderActivity and returns early.
		if (childPosition == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("key", "");
			bundle.putBoolean("filt", true);
			switch (position) {
			case 0:
				bundle.putString("catId", "100");
				break;
			case 1:
				Intent it1 = new Intent(getActivity(),
						CardPackageOrderActivity.class);
				it1.putExtra("filt", true);
				launch(it1);
				return;
			case 2:
				bundle.putString("catId", "300");
				break;
			case 3:
				bundle.putString("catId", "200");
				break;
			case 4:
				bundle.putString("catId", "400");
				break;

			default:
				break;
			}
			// Positions other than 0–4 also reach here, carrying only key and filt with no catId.
			Intent it = new Intent(getActivity(), MobileOrderActivity.class);
			it.putExtras(bundle);
			launch(it);
		} else if (childPosition == 2) {
			Intent it = new Intent(getActivity(), SearchActivity.class);
			it.putExtra("key", dataList.get(childPosition)
					.get(position));
			launch(it);
		} else if (childPosition == 3) {
			Intent it = new Intent(getActivity(), MobileOrderActivity.class);
			it.putExtra("shopId", shopIds.get(position));
			launch(it);
		}
	}

	/**
	 * 重新设置grouppostin 刷新数据
	 * 
	 * @param position
	 */
	public void notyDataPosition(int position) {
		// Only the field changes; the fragment's argument Bundle keeps the old value.
		this.childPosition = position;
		mAdapter.notifyDataSetChanged();
	}

}
