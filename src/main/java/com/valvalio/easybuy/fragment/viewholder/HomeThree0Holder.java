/*
 * Binds a three-image home-page block built from frame_view_30. initBodyView finds three image
 * views, and initData fills them in list order with image and click URLs.
 */
package com.valvalio.easybuy.fragment.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.easybuy.R;
import com.valvalio.gx.mapp.model.rsp.CG0008Response.Item;
import com.valvalio.gx.mapp.model.rsp.CG0008Response.Model;

import java.util.List;

/**
 * 三个推荐商品
 */
@HomeViewType(ViewType = 30)
public class HomeThree0Holder extends HomeViewHolder {

	/**
	 * Slots 0 to 2 map to ids view0 to view2 and to list indexes 0 to 2. They are assigned only in
	 * initBodyView, which must run first.
	 */
	private ImageView img0;
	private ImageView img1;
	private ImageView img2;

	public HomeThree0Holder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		super(activity, inflater, parent, R.layout.frame_view_30, R.dimen.home_modey_body_width,
				R.dimen.home_model_type30_height);
	}

	@Override
	protected void initBodyView(ViewGroup view) {
		img0 = (ImageView) view.findViewById(R.id.view0);
		img1 = (ImageView) view.findViewById(R.id.view1);
		img2 = (ImageView) view.findViewById(R.id.view2);
	}

	@Override
	public void initData(Model data) {
		super.initData(data);
		List<Item> list = data.getItemList();
		// Needs at least three items. A null or shorter list binds nothing, and items after index
		// 2 are ignored.
		if (list != null && list.size() >= 3) {
			// All three slots pass the same value, 320.
			setImageViewImg(list.get(0).getImgUrl(), img0, aq, 320);
			setImageViewImg(list.get(1).getImgUrl(), img1, aq, 320);
			setImageViewImg(list.get(2).getImgUrl(), img2, aq, 320);
			setOnClickListener(img0, list.get(0).getClickUrl());
			setOnClickListener(img1, list.get(1).getClickUrl());
			setOnClickListener(img2, list.get(2).getClickUrl());
		}
	}

}
