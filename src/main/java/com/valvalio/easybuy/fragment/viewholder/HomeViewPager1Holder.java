/*
 * Shows a vertical text ticker of item names, registered under view type 910. A ViewFlipper
 * alternates between two TextViews. initData writes the first item into whichever TextView is
 * showing. Each showNextPager call advances a wrapping index, writes that item into the hidden
 * TextView and flips to it with push-in and push-out animations.
 */
package com.valvalio.easybuy.fragment.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvalio.easybuy.R;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * viewpager使用 ViewFlipper框架
 *
 */
@HomeViewType(ViewType = 910)
public class HomeViewPager1Holder extends HomeViewPagerHolder {
	private ViewFlipper viewFlipper;
	private TextView text0;
	private TextView text1;
	/**
	 * Index of the item currently shown. initData resets it to 0.
	 */
	private int currentIndex;

	private OnScrollListener onScrollListener;
	private Random random;
	private List<CG0008Response.Item>  items = new ArrayList<CG0008Response.Item>();

	public HomeViewPager1Holder(Activity mConText,LayoutInflater inflater,ViewGroup mRecylerView) {
		super(mConText,inflater,mRecylerView,R.layout.frame_viewpager_11,R.dimen.home_modey_body_width,R.dimen.home_model_type910_height);
	}
	@Override
	protected void initBodyView(ViewGroup model_body){
		 viewFlipper= (ViewFlipper) model_body.findViewById(R.id.viewpager1);
		text0= (TextView) model_body.findViewById(R.id.text0);
		text1= (TextView) model_body.findViewById(R.id.text1);
		viewFlipper.setInAnimation(mConText, R.anim.push_bottom_in);
		viewFlipper.setOutAnimation(mConText, R.anim.push_top_out);
		random = new Random();
	}

	private void setText(TextView view,CG0008Response.Item item){

		view.setText("    "+item.getName());

		setOnClickListener(view, item.getClickUrl());
	}
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void showNextPager() {
		// With zero or one item the ticker stays still.
		if(getItemCount()<2){
			return;
		}
		currentIndex++;
		// The index wraps around. With three items, index 2 advances to 3, which resets it to 0.
		if (currentIndex >= getItemCount()) {
			currentIndex = 0;
		}
		setText(getNextView(),getItem(currentIndex));
		viewFlipper.showNext();
	}

	@Override
	public void initData(CG0008Response.Model model) {

		super.initData(model);
		//模版数据填充
		items = model.getItemList();
		currentIndex = 0;
		if(getItemCount()>0){
			// The first item goes onto the view that is actually showing, so it appears at once
			// even after earlier flips.
			setText(viewFlipper.getCurrentView()==text1?text1:text0,getItem(0));
		}
	}


	private int getItemCount(){
		return items!=null?items.size():0;
	}


	private CG0008Response.Item getItem(int position){

		return items.get(position);
	}

	/**
	 * Picks whichever of the two TextViews is not currently displayed.
	 */
	private TextView getNextView() {
		if (viewFlipper.getCurrentView() == text0) {
			return text1;
		}
		return text0;
	}
}
