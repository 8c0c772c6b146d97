/*
 * Binds a four-item home-page block in which each item has an image and a name. initBodyView finds
 * four image views and four text views. initData then fills the images, sets the names and
 * attaches click URLs, all in list order.
 */
package com.valvalio.easybuy.fragment.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.gx.mapp.model.rsp.CG0008Response.Item;
import com.valvalio.gx.mapp.model.rsp.CG0008Response.Model;

import java.util.List;

/**
 * 四个推荐商品，带名称
 */
@HomeViewType(ViewType = 43)
public class HomeFour3Holder extends HomeViewHolder {

	/**
	 * Index n of the list feeds both imgN and textN. For example, item 2's image goes to img2 and
	 * its name goes to text2.
	 */
	private ImageView img0;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private TextView text0;
	private TextView text1;
	private TextView text2;
	private TextView text3;

	public HomeFour3Holder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		super(activity, inflater, parent, R.layout.frame_view_43, R.dimen.home_modey_body_width, R.dimen.home_model_type43_height);
	}

	@Override
	protected void initBodyView(ViewGroup view) {
		// The image and text fields are assigned only here, so initData depends on this method
		// having run first.
		img0 = (ImageView) view.findViewById(R.id.view0);
		img1 = (ImageView) view.findViewById(R.id.view1);
		img2 = (ImageView) view.findViewById(R.id.view2);
		img3 = (ImageView) view.findViewById(R.id.view3);
		text0 = (TextView) view.findViewById(R.id.text0);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
	}

	@Override
	public void initData(Model data) {
		super.initData(data);
		List<Item> list = data.getItemList();
		// Needs at least four items. With a null list or fewer than four items, none of the eight
		// views are touched, and items after index 3 are ignored.
		if (list != null && list.size() >= 4) {
			// This block uses setImageViewImgType with 80 for every slot, unlike the other
			// four-item holders, which call setImageViewImg.
			setImageViewImgType(list.get(0).getImgUrl(), img0, aq, 80);
			setImageViewImgType(list.get(1).getImgUrl(), img1, aq, 80);
			setImageViewImgType(list.get(2).getImgUrl(), img2, aq, 80);
			setImageViewImgType(list.get(3).getImgUrl(), img3, aq, 80);
			setTextViewText(list.get(0).getName(), text0, aq);
			setTextViewText(list.get(1).getName(), text1, aq);
			setTextViewText(list.get(2).getName(), text2, aq);
			setTextViewText(list.get(3).getName(), text3, aq);
			// Click listeners are attached only to the four image views, not to the name views.
			setOnClickListener(img0, list.get(0).getClickUrl());
			setOnClickListener(img1, list.get(1).getClickUrl());
			setOnClickListener(img2, list.get(2).getClickUrl());
			setOnClickListener(img3, list.get(3).getClickUrl());
		}
	}

}
