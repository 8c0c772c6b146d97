/*
 * Shows a home-page module of two images, registered under view type 21. The base constructor
 * inflates frame_view_21 into the module body and then calls initBodyView, which finds both
 * ImageViews. initData fills them from the first two items, loading the first at width 246 and the
 * second at width 394, and gives each its own click URL.
 */
package com.valvalio.easybuy.fragment.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.easybuy.R;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;

import java.util.List;

/**
 * 两个ImageView holder
 *
 */
@HomeViewType(ViewType = 21)
public class HomeTwo1Holder extends HomeViewHolder {
    private ImageView img0,img1;
    public HomeTwo1Holder(Activity mConText,LayoutInflater inflater,ViewGroup mRecylerView) {
        super(mConText,inflater,mRecylerView,R.layout.frame_view_21,R.dimen.home_modey_body_width,R.dimen.home_model_type20_height);
    }
    @Override
	protected void initBodyView(ViewGroup model_body) {
        img0= (ImageView) model_body.findViewById(R.id.view0);
        img1= (ImageView) model_body.findViewById(R.id.view1);
	}
    @Override
    public void initData(CG0008Response.Model model) {
        super.initData(model);
        List<CG0008Response.Item> items = model.getItemList();
        // With fewer than two items both images keep whatever they showed before, although the
        // base class has already refreshed the title.
        if(items == null || items.size()<2){
            return;
        }
        setImageViewImg(items.get(0).getImgUrl(), img0, aq,246);
        setImageViewImg(items.get(1).getImgUrl(), img1, aq,394);

        setOnClickListener(img0, items.get(0).getClickUrl());
        setOnClickListener(img1, items.get(1).getClickUrl());
    }
}
