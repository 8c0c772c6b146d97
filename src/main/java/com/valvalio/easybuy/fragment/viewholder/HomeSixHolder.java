/*
 * Binds a six-image home-page block built from frame_view_60. initBodyView finds six image views,
 * and initData fills them in list order with each item's image URL and click URL.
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
 * 六个推荐商品
 */
@HomeViewType(ViewType = 60)
public class HomeSixHolder extends HomeViewHolder {

	/**
	 * Slots 0 to 5 map to layout ids view0 to view5 and to list indexes 0 to 5. They are set only
	 * in initBodyView, so that call must precede initData.
	 */
	private ImageView img0;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;

	public HomeSixHolder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		super(activity, inflater, parent, R.layout.frame_view_60, R.dimen.home_modey_body_width,
				R.dimen.home_model_type60_height);
	}

	@Override
	protected void initBodyView(ViewGroup view) {
		img0 = (ImageView) view.findViewById(R.id.view0);
		img1 = (ImageView) view.findViewById(R.id.view1);
		img2 = (ImageView) view.findViewById(R.id.view2);
		img3 = (ImageView) view.findViewById(R.id.view3);
		img4 = (ImageView) view.findViewById(R.id.view4);
		img5 = (ImageView) view.findViewById(R.id.view5);
	}

	@Override
	public void initData(Model data) {
		// data must be non-null, because getItemList is called on it right after the base class
		// handles it.
		super.initData(data);
		List<Item> list = data.getItemList();
		// Needs at least six items. With a null list or fewer than six items, nothing is bound,
		// and items after index 5 are ignored.
		if (list != null && list.size() >= 6) {
			// All six slots pass 320, whereas HomeSix1Holder passes 214 for each slot.
			setImageViewImg(list.get(0).getImgUrl(), img0, aq, 320);
			setImageViewImg(list.get(1).getImgUrl(), img1, aq, 320);
			setImageViewImg(list.get(2).getImgUrl(), img2, aq, 320);
			setImageViewImg(list.get(3).getImgUrl(), img3, aq, 320);
			setImageViewImg(list.get(4).getImgUrl(), img4, aq, 320);
			setImageViewImg(list.get(5).getImgUrl(), img5, aq, 320);
			setOnClickListener(img0, list.get(0).getClickUrl());
			setOnClickListener(img1, list.get(1).getClickUrl());
			setOnClickListener(img2, list.get(2).getClickUrl());
			setOnClickListener(img3, list.get(3).getClickUrl());
			setOnClickListener(img4, list.get(4).getClickUrl());
			setOnClickListener(img5, list.get(5).getClickUrl());
		}
	}

}
