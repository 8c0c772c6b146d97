/*
 * Binds a single full-width image from the first model item, using layout frame_view_11, and
 * attaches that item's click URL to it.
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
 * 通栏
 */
@HomeViewType(ViewType = 11)
public class HomeOne1Holder extends HomeViewHolder {
	
	private ImageView img0;

	public HomeOne1Holder(Activity activity, LayoutInflater inflater, ViewGroup parent) {
		super(activity, inflater, parent, R.layout.frame_view_11, R.dimen.home_modey_body_width,
				R.dimen.home_model_type11_height);
	}

	@Override
	protected void initBodyView(ViewGroup view) {
		// img0 is assigned only here, so initData needs this method to have run first.
		img0 = (ImageView) view.findViewById(R.id.view0);
	}

	@Override
	public void initData(Model data) {
		super.initData(data);
		List<Item> list = data.getItemList();
		// A null or empty list binds nothing. Only item 0 is used, and any further items are
		// ignored.
		if(list != null && list.size() >= 1) {
			setImageViewImg(list.get(0).getImgUrl(),img0,aq,640);
			setOnClickListener(img0, list.get(0).getClickUrl());
		}
	}

}
