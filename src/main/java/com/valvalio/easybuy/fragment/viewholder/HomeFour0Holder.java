/*
 * Binds a four-image home-page block. initBodyView finds four image views in the inflated body.
 * initData then fills each view from the matching entry of the model's item list and attaches that
 * entry's click URL.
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
 * 四个推荐商品
 */
@HomeViewType(ViewType = 40)
public class HomeFour0Holder extends HomeViewHolder {

	/**
	 * Slots 0 to 3 map to layout ids view0 to view3 and to list indexes 0 to 3. They are assigned
	 * only in initBodyView, so initData relies on that having run first.
	 */
	private ImageView img0;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;

	public HomeFour0Holder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		super(activity, inflater, parent, R.layout.frame_view_40, R.dimen.home_modey_body_width,
				R.dimen.home_model_type40_height);
	}

	@Override
	protected void initBodyView(ViewGroup view) {
		img0 = (ImageView) view.findViewById(R.id.view0);
		img1 = (ImageView) view.findViewById(R.id.view1);
		img2 = (ImageView) view.findViewById(R.id.view2);
		img3 = (ImageView) view.findViewById(R.id.view3);
	}

	@Override
	public void initData(Model data) {
		// data must be non-null, because getItemList is called on it right after the base class
		// handles it.
		super.initData(data);
		List<Item> list = data.getItemList();
		// Needs at least four items. A null or shorter list leaves all four views untouched by
		// this call, and items after index 3 are ignored.
		if (list != null && list.size() >= 4) {
			// All four slots pass the same value, 320, as the last argument.
			setImageViewImg(list.get(0).getImgUrl(), img0, aq, 320);
			setImageViewImg(list.get(1).getImgUrl(), img1, aq, 320);
			setImageViewImg(list.get(2).getImgUrl(), img2, aq, 320);
			setImageViewImg(list.get(3).getImgUrl(), img3, aq, 320);
			setOnClickListener(img0, list.get(0).getClickUrl());
			setOnClickListener(img1, list.get(1).getClickUrl());
			setOnClickListener(img2, list.get(2).getClickUrl());
			setOnClickListener(img3, list.get(3).getClickUrl());
		}
	}

}
