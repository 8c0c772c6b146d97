/*
 * Shows four search entries as a flat list. Tapping an entry slides a SearchNextLevelFragment into
 * content_frame beside the list, moves a cursor view to the tapped row and toggles a shadow view.
 * The list rows stay blank until initView runs once. initView fills the static children and
 * subtitles data, does the base class setup and rebinds the list. Visibility of content_frame is
 * the only open/closed flag; setSublevelVisiAble animates it and clears any drag offset. While the
 * panel is open, list touches also go through a gesture detector: a rightward drag shifts the
 * panel, and lifting the finger after a drag closes it.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MyAttentionActivity;
import com.valvalio.easybuy.activity.SearchActivity;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Helper;
import com.androidquery.AQuery;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public  class SearchFragment3 extends SearchFragment implements View.OnTouchListener {
	private View mFragmentView;
	private SearchNextLevelFragment nextFragment;		//子fragment
	private static final String[] titles = {"所有分类","我的关注","热门搜索","热门店铺"};
	private static final int[] title_imgs = {R.drawable.syfl,R.drawable.wdsc,R.drawable.rmss,R.drawable.rmdp};
	/**
	 * Entry 2 is overwritten by initChilder with the joined hot keywords. The array is static, so
	 * that text is shared across instances.
	 */
	private static final String[] subtitles = {"手机/配件/号卡","关注/收藏","","中国联通"};
	private static final String[][] children = {
		 	{"手机分类","移动业务卡包","上网卡分类","手机配件"}
			,new String[0]
		 	,new String[0]
			,new String[0]};
	@Arg
	String key;
	private ListView mList;
	private BaseAdapter adapter;
	private List<String> shopIds;
	private List<String> shopPics;
	/**
	 * Layout params of the cursor. onItemClick moves the cursor by setting their top margin.
	 */
	private RelativeLayout.LayoutParams corsorParams;			//游标动画偏移
	private View mView;   
	private View mYinyingView;									//阴影
	private View corsorView;									//游标
	private AQuery listAq;
	private static final int[] allTypePics = {R.drawable.shouji,R.drawable.yidongkabao,R.drawable.shangwangka,R.drawable.peijian };
	private static final String[] allTypeSubTitles = {"小米/三星/苹果/联想","本地通话/长途漫游/上网流量","包月套餐/包年套餐","电源类/蓝牙类/保护/音频"};
	private GestureDetector mGestureDetector;
	/**
	 * Set by onScroll during a rightward drag and cleared by onTouch on ACTION_UP or ACTION_CANCEL
	 * after it closes the panel.
	 */
	private boolean isScrolling ;	//滑屏状态，判断后续动画处理
	private int verticalMinDistance = 20;		//滑屏最小距离
	private int minVelocity         = 0;		//滑屏最小速度
	/**
	 * -1 means no row has been opened yet, so the first tap never counts as a repeat tap.
	 */
	private int currentPosition = -1;			//当前位置
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listAq = new AQuery(getActivity());
		mView = inflater.inflate(R.layout.search3, null);
		mList = (ListView) mView.findViewById(android.R.id.list);
		initList();
		mGestureDetector = new GestureDetector(getActivity(), new NextFragmentGesture());
		mList.setOnTouchListener(this);
		mFragmentView = mView.findViewById(R.id.content_frame);
		mYinyingView = mView.findViewById(R.id.yinying);
		return mView;
	}
	/**
	 * Runs its body only once, because corsorView is assigned first and checked on entry. The
	 * final notifyDataSetChanged rebinds rows that getView left blank while corsorView was null.
	 */
	public void initView(){
		if(corsorView!=null){
			return ;
		}
		corsorView = mView.findViewById(R.id.yinying_img);
		corsorParams = (android.widget.RelativeLayout.LayoutParams) corsorView.getLayoutParams();
		// A tap on this area reaches onClick, which closes the panel.
		mView.findViewById(R.id.fragment_content).setOnClickListener(this);
		initChilder();
		initTitle(mView);
		initClickListener(mView);
		adapter.notifyDataSetChanged();
	}
	public class ExAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public String getItem(int groupPosition) {
			return titles[groupPosition];
		}
		public int getItemPic (int groupPosition){
			return title_imgs[groupPosition];
		}
		public String getItemSubTitle(int groupPosition){
			return subtitles[groupPosition]==null?"":subtitles[groupPosition];
		}
		
		@Override
		public long getItemId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public View getView(int groupPosition, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.search_item, null);
				holder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				holder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
				// Scales the image 1.6 times, for example 50 px to 80 px. This happens only when a
				// row is first inflated, so recycled rows are not enlarged again.
				holder.itemImg.getLayoutParams().width =(int) (holder.itemImg.getLayoutParams().width * 1.6 );
				holder.itemImg.getLayoutParams().height =(int) (holder.itemImg.getLayoutParams().height *1.6);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Until initView sets the cursor, rows are returned empty.
			if(corsorView==null){
				return convertView;
			}
			AQuery aq = listAq.recycle(convertView);
			aq.id(holder.itemImg).image(getItemPic(groupPosition));
			holder.itemTitle.setText(getItem(groupPosition));
			holder.subTitle.setText(getItemSubTitle(groupPosition));
			return convertView;
		}

		private class ViewHolder{
			private TextView itemTitle, subTitle;
			private ImageView itemImg;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// While the panel is open, the detector sees the event but result stays false, so the list
		// still scrolls and gets item clicks. Only lifting the finger after a drag is consumed.
		if(v == mList && isShowSubLevel() ){
			mGestureDetector.onTouchEvent(event);
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if ( isScrolling) {
						//判断
						setSublevelVisiAble(false);
						isScrolling = false;
						result = true;
					}
					break;
			}
		}else{
			// With the panel closed, every gesture callback returns false, so this normally passes
			// false through and leaves the event to the list.
			result = mGestureDetector.onTouchEvent(event);
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		// A tap beside the open panel closes it; every other view falls through to the base class
		// handler.
		if (v.getId() == R.id.fragment_content) {
			setSublevelVisiAble(false);
			return;
		}
		super.onClick(v);
	}
	private void initChilder() {
		LinkedHashMap<Object, String> hotKeys = (LinkedHashMap<Object, String>) AppUtility.getInstance().getPropMap().get("SEARCH_HOTKEYS");
		if(hotKeys!=null){
			children[2] = new String[hotKeys.keySet().size()];
			Iterator<Object> keyIt = hotKeys.keySet().iterator();
			int i = 0;
			// The values are joined with "/" to form the group 2 subtitle. For example, "a", "b",
			// "c" become "a/b/c".
			String hotKeysStr ="";
			while(keyIt.hasNext()) {
				Object key = keyIt.next();
				children[2][i] = hotKeys.get(key);
				hotKeysStr = hotKeysStr + hotKeys.get(key);
				if(keyIt.hasNext()){
					hotKeysStr = hotKeysStr + "/";
				}
				i++;
			}
			subtitles[2] = hotKeysStr;
		}else{
			children[2] = new String[0];
		}
		LinkedHashMap<Object, String> hotShops = (LinkedHashMap<Object, String>) AppUtility.getInstance().getPropMap().get("SEARCH_HOTSHOPS");
		LinkedHashMap<Object, String> hotShopspics = (LinkedHashMap<Object, String>) AppUtility.getInstance().getPropMap().get("SEARCH_HOTSHOPS_PIC");
		// Both maps are required. Each picture is looked up by the same key as its shop id, so
		// shopPics stays aligned with shopIds and children[3].
		if(hotShops !=null &&hotShopspics!=null){
			children[3] = new String[hotShops.keySet().size()];
			Iterator<Object> shopIt = hotShops.keySet().iterator();
			shopIds = new ArrayList<String>();
			shopPics = new ArrayList<String>();
			int i = 0;
			while(shopIt.hasNext()) {
				Object key = shopIt.next();
				children[3][i] = buildTitle(key);
				shopIds.add(hotShops.get(key));
				shopPics.add(hotShopspics.get(key));
				i++;
			}
		}else{
			children[3] = new String[0];
		}
		
	}
	private String buildTitle(Object str) {
		String s="";
		if(str instanceof String){
			s = (String) str;
			int index = s.indexOf("_");
			if(index>0){
				s = s.substring(index+1);
			}
		}
		return s;
	}
	private void initList() {
		mList.setCacheColorHint(Color.TRANSPARENT);//无划动底色
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		mList.setSelector(drawable_tranparent_);
		mList.setDivider(getResources().getDrawable(R.drawable.shape_desh_e5));
		adapter = new ExAdapter();
		mList.setAdapter(adapter);
		// Item taps are handled by onItemClick in this class.
		mList.setOnItemClickListener(this);
	}

	@Override
	public void search() {
		Intent it = new Intent(getActivity(),SearchActivity.class);
		it.putExtra("key", mEditText.getText().toString());
		launch(it);
	}

	/**
	 * 子Fragment是否显示
	 */
	public boolean isShowSubLevel(){
		return mView.findViewById(R.id.content_frame).getVisibility() == View.VISIBLE;
		
	}
	public void setSublevelVisiAble(boolean visiable){
		View fragmentView = mView.findViewById(R.id.content_frame);
		// Any slide still running is cancelled first, so the new animation starts without overlap.
		Animation currentAnimation = fragmentView.getAnimation();
		if(currentAnimation != null){
			currentAnimation.cancel();
		}
		Animation animation;
		if (visiable) {
			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in4search);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// The panel becomes visible as soon as sliding in starts. The shadow is hidden
					// while it moves and shown when it ends.
					mFragmentView.setVisibility(View.VISIBLE);
					mYinyingView.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mYinyingView.setVisibility(View.VISIBLE);
					if(Helper.getSDKVersion()>=11){
						// Clears any offset left by a drag in onScroll; setTranslationX needs API
						// 11, hence the version check.
						mFragmentView.setTranslationX(0);
					}
				}
			});
		}else{
			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out4search);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					mYinyingView.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					// The panel is set to GONE only when sliding out ends, so it stays visible
					// while it animates away.
					mFragmentView.setVisibility(View.GONE);
					if(Helper.getSDKVersion()>=11){
						mFragmentView.setTranslationX(0);
					}
					mYinyingView.setVisibility(View.INVISIBLE);
				}
			});
		}
		// 300 ms, the same as the delay before onItemClick shows the shadow.
		animation.setDuration(300);
		fragmentView.startAnimation(animation);
	}
	
	
	private class NextFragmentGesture implements GestureDetector.OnGestureListener {
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean result = false;
			// 判断是否可以启用Fragmemt移动
			if (Helper.getSDKVersion() >= 11 && isShowSubLevel()) {
				// The distance is measured from the press point, and only a rightward drag
				// (positive) moves the panel. For example, a 120 px drag shifts the panel 120 px.
				float dystance = e2.getRawX() - e1.getRawX();
				if (dystance > 0) {
					mYinyingView.setVisibility(View.INVISIBLE);
					mFragmentView.setTranslationX(dystance);
					isScrolling = true;
					result = true;
				}
			}
			return result;
		}

		@Override
		public void onLongPress(MotionEvent e) {}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 1 opens the attention screen and hides the panel and shadow. It returns before the
		// cursor moves or currentPosition is updated.
		if(position==1){
			Intent it = new Intent(getActivity(),MyAttentionActivity.class);
			launch(it);
			mView.findViewById(R.id.yinying).setVisibility(View.INVISIBLE);
			mView.findViewById(R.id.content_frame).setVisibility(View.GONE);
			return;
		}
		// Centres the cursor on the tapped row. For example, with a row top of 200, a row height
		// of 100 and a cursor height of 40: 200 + 50 - 20 = 230.
		int cousor_height = view.getTop()+view.getHeight()/2-corsorView.getHeight()/2;		//游标移动目标点
		corsorView.setVisibility(View.VISIBLE);
		// Offset from the old cursor top to the new one. It is used as the start of the
		// TranslateAnimation, so the cursor appears to slide from its previous spot.
		int move_height = corsorView.getTop()-cousor_height;  								//游标滑动距离
		// On the first tap the child fragment is built once, with copies of all the list data.
		// Later taps reuse it through notyDataPosition.
		if(nextFragment ==null ){
		//顶部fragment 未创建状态
				mView.findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.yinying).setVisibility(View.INVISIBLE);
				corsorParams.setMargins(0, cousor_height, 0, 0);
				// Each static children row is copied into an ArrayList, which is the form the
				// generated builder takes.
				ArrayList<ArrayList<String>> childList = new ArrayList();
				for(String[] childs : children){
					ArrayList<String> child = new ArrayList();
					if(childs!=null){
						for(String item : childs){
							child.add(item);
						}
					}
					childList.add(child);
				}
				nextFragment = SearchNextLevelFragmentBuilder.newSearchNextLevelFragment(
						allTypePics,
						allTypeSubTitles,
						position,
						childList,
						(ArrayList<String>) shopIds,
						(ArrayList<String>) shopPics);
				FragmentManager manager = getChildFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.setCustomAnimations(R.anim.push_right_in4search, R.anim.push_right_out);
				transaction.replace(R.id.content_frame, nextFragment);
				transaction.commit();
				//延时显示阴影
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mView.findViewById(R.id.yinying).setVisibility(View.VISIBLE);
					}
				}, 300);
		}else if(currentPosition ==position){
			
			// Tapping the same row again toggles the panel open or closed.
			if (isShowSubLevel()) {
				setSublevelVisiAble(false);
			}else{
				setSublevelVisiAble(true);
			}
		//顶部fragment  创建/未创建  状态 切换
		}else 
		{
			// For a different row, the cursor moves and the fragment is pointed at the new
			// position. A closed panel slides in; an open one fades its content while the cursor
			// slides.
			corsorParams.setMargins(0, cousor_height, 0, 0);
			nextFragment.notyDataPosition(position);
			if(!isShowSubLevel()){
				setSublevelVisiAble(true);
			}else{
				View fragmentView = mView.findViewById(R.id.content_frame);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
				animation.setDuration(300);
				fragmentView.startAnimation(animation);
				Animation corsor_animation = new TranslateAnimation(0,0,move_height,0);
				corsor_animation.setDuration(300);
				corsorView.startAnimation(corsor_animation);
				mYinyingView.setVisibility(View.VISIBLE);
			}
		}
		// Saved so the next tap can tell a repeat tap from a new row.
		currentPosition = position;
	}
}
