/*
 * Shop detail screen with two fragments. A product list fragment for one shop fills the main
 * frame, and a filter fragment sits in a right-hand sliding menu; both start from the same shop id
 * and in-stock parameters. Buttons and back open and close the menu. When the menu closes, any
 * changed filter parameters are pushed into the product list through doFilt. Results for the two
 * filter request codes are routed to the filter fragment.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MobileFiltFragment2;
import com.valvalio.easybuy.fragment.MobileFiltFragment2Builder;
import com.valvalio.easybuy.fragment.ShopDetailFragment;
import com.valvalio.easybuy.fragment.ShopDetailFragmentBuilder;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetailActivity extends SlidingBaseActivity{
	
	private ShopDetailFragment mShopDetailFragment;
	private MobileFiltFragment2 mOrderFiltFragment;
	private SlidingMenu menu;
    private String shopId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(paramsMap != null){
            // paramsMap is inherited; a shopId found there takes precedence over the intent extra.
            shopId = paramsMap.get("shopId");
        }
        // Falls back to the intent extra when the map gave a value that StringUtil.isNullString
        // rejects.
        if(StringUtil.isNullString(shopId)){
            shopId = getIntent().getStringExtra("shopId");
        }
		setContentViewWithProgress(R.layout.content_frame);
		
		HashMap<String , String> paramsMapTemp = new HashMap<String , String>();
		paramsMapTemp.put("instock", "1");//只展示有货的
		// The id is wrapped as a one-element JSON-style array, so shopId 88 gives ["88"].
		paramsMapTemp.put("fq_shopId", "[\""+shopId+"\"]");
        mShopDetailFragment = ShopDetailFragmentBuilder.newShopDetailFragment(paramsMapTemp , shopId);
        HashMap<String , String> mapParams = new HashMap<String , String>();
        // A separate copy, so the filter fragment and the detail fragment do not hold the same map
        // instance.
        mapParams.putAll(paramsMapTemp);
        mOrderFiltFragment = MobileFiltFragment2Builder.newMobileFiltFragment2(mapParams, true , null);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mShopDetailFragment).commit();
		
		/**
		 * 把筛选的这个fragment放入右侧边栏
		 */
		menu = getSlidingMenu();

        	menu.setTouchModeAbove(2);
        	menu.setShadowWidthRes(R.dimen.shadow_width);
        	menu.setMode(SlidingMenu.RIGHT);
        	menu.setShadowDrawable(R.drawable.shadowright);
        	menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        	menu.setFadeDegree(0.35f);
        	setSlidingCustomer(true);
		
		
		// The behind view is set before menu_frame is filled by the transaction below.
		setBehindContentView(R.layout.menu_frame);
        menu.setBehindScrollScale(0);
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
			    float f = 1 - percentOpen;

			    // f is 1 - percentOpen, so this is 0.75 + 0.25 × percentOpen: 0.75 when closed,
			    // 0.875 half open and 1.0 fully open, scaled about the canvas centre.
			    float scale = (float) (.75 + (1 - f) * .25);
		        canvas.scale(scale, scale, canvas.getWidth()/2, canvas.getHeight()/2);
			}
		});

		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mOrderFiltFragment).commit();

		setTitle("店铺详情");
	}
	
	public void initSearch(Map<String, List<CG0003Response.FilterCondition>> filtData){
	}

	/**
	 * Handles three button ids; any other id falls through and does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_sure:
			menu.showContent();
			break;
		case R.id.reset://重置
			mOrderFiltFragment.reset();
			break;
		case R.id.filter:
			if(menu.isMenuShowing()){
				menu.showContent();
			}else{
				showMenu();
			}
			break;
		}
	}
	
	/**
	 * The menu opens 200 ms later through a Handler bound to the calling thread's looper, not at
	 * once.
	 */
	public void showFilt(){
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
			}
		}, 200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is acted on at key down and consumed. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
  	public void onBackPressed() {
		// An open menu is closed first, so a second back press is needed to leave the screen.
		if(menu.isMenuShowing()){
			menu.showContent();
		}else{
			super.onBackPressed();
		}
  	}
	
	@Override
    protected void onMenuClosed() {
		// onClosed runs before isParamChanged is read. The list is refiltered only when the
		// parameters changed, so closing without changes sends no new search.
		mOrderFiltFragment.onClosed();
		if(mOrderFiltFragment.isParamChanged()){
			mShopDetailFragment.doFilt(mOrderFiltFragment.getSearchParams());
		}
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Both filter request codes are forwarded to the filter fragment; every other code goes to
        // the superclass.
        case MobileFiltFragment2.REQUEST_CODE_FILTER:
        case MobileFiltFragment2.REQUEST_CODE_SUB_FILTER:
        	//刷新筛选条件
        	mOrderFiltFragment.onActivityResult(requestCode, resultCode, data);
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	@Override
	public boolean hasProgressBar() {
		// No progress bar is shown while the menu is open.
		if(menu.isMenuShowing()){
			return false;
		}else{
			return super.hasProgressBar();
		}
	}
	
}
