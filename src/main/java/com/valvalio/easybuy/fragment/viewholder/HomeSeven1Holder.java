/*
 * Binds up to seven images for a home-page block. initBodyView fills an array of seven views, and
 * initData walks the item list in order. Each image gets one of two values depending on its slot,
 * plus its click URL.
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
 * 七个推荐商品
 */
@HomeViewType(ViewType = 71)
public class HomeSeven1Holder extends HomeViewHolder {
	
	/**
	 * COUNT must match the number of lookups in initBodyView. If it is raised without adding
	 * lookups, the extra slots stay null.
	 */
	private static final int COUNT = 7;
	
	private ImageView[] imgs;
	
	public HomeSeven1Holder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		super(activity, inflater, parent, R.layout.frame_view_71, R.dimen.home_modey_body_width,
				R.dimen.home_model_type71_height);
	}

	@Override
	protected void initBodyView(ViewGroup view) {
		// Array index i holds layout id view{i}, so list item i always goes to that view.
		imgs = new ImageView[COUNT];
		imgs[0] = (ImageView) view.findViewById(R.id.view0);
		imgs[1] = (ImageView) view.findViewById(R.id.view1);
		imgs[2] = (ImageView) view.findViewById(R.id.view2);
		imgs[3] = (ImageView) view.findViewById(R.id.view3);
		imgs[4] = (ImageView) view.findViewById(R.id.view4);
		imgs[5] = (ImageView) view.findViewById(R.id.view5);
		imgs[6] = (ImageView) view.findViewById(R.id.view6);		
	}

	@Override
	public void initData(Model data) {
		super.initData(data);
		List<Item> list = data.getItemList();
		// A null list binds nothing. An empty list gives c = 0 and also binds nothing.
		if(list == null)
			return;
		// This caps the loop at both the list size and the slot count. For example, 5 items bind
		// slots 0 to 4 and leave slots 5 and 6 untouched, while 10 items bind only the first 7.
		int c = Math.min(list.size(), COUNT);
		for(int i=0;i<c;i++) {
			Item item = list.get(i);
			// 第 0、1、5、6 张图片使用较小宽度
			if(i==0 || i == 1 || i == 5 || i == 6) {
				setImageViewImg(item.getImgUrl(), imgs[i], aq, 160);
			}else {
				// Slots 2, 3 and 4 pass 320, double the value used for the other slots.
				setImageViewImg(item.getImgUrl(), imgs[i], aq, 320);
			}
			setOnClickListener(imgs[i], item.getClickUrl());
		}
	}

}
