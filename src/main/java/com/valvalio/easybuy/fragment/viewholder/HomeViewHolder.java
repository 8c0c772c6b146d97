/*
 * Base holder for home-page modules in a RecyclerView. Each instance inflates a shared frame with
 * a title bar, a body and a divider, inflates the subclass layout into the body, scales the body
 * to the screen width, and then lets the subclass find its views. getHolder creates holders by
 * view type: it reflects over a fixed class list and reads each HomeViewType annotation into a
 * static map. initData binds the title and its click target, and subclasses fill their own views
 * afterwards. A click passes the view's URL tag to the promotion parser.
 */
package com.valvalio.easybuy.fragment.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.views.RecyclerScrollerView;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;
import com.androidquery.AQuery;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块的化holder
 *
 */
public abstract class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	/**
	 * Maps a view type to its holder class, shared by all holders. It is built on the first
	 * getHolder call, or by init.
	 */
	public static SparseArray<Class< HomeViewHolder>>  viewMap;
	
	/**
	 * This AQuery is re-rooted at itemView, so aq.id(...) lookups resolve inside this module.
	 */
	protected AQuery aq;

	/**
	 * Model类
	 */
	private CG0008Response.Model mModel;

	/**
	 * 标题微标
	 */
	protected LinearLayout model_title;

	protected TextView title_name;

	protected ImageView title_img;

	protected ImageView title_more;
	protected Activity mConText;
	protected ViewGroup mRecylerView;
	/**
	 * Body height in pixels after scaling the design size to the screen width.
	 */
	protected int bodyHeight_truth;
	protected FrameLayout model_body;
	protected final int bodyWidth,bodyHeight,resoureceId;
    protected ImageView model_devide,next_img;

	public HomeViewHolder(Activity mConText,LayoutInflater inflater,ViewGroup mRecylerView,int resoureceId,int bodyWidthResId,int bodyHeightResId) {
		super(inflater.inflate(R.layout.home_model_layout, mRecylerView,false));
		this.mRecylerView=mRecylerView;
		this.mConText=mConText;
		aq = new AQuery(mConText);
		aq=aq.recycle(itemView);
		this.resoureceId=resoureceId;
		bodyHeight= mConText.getResources().getDimensionPixelOffset(bodyHeightResId);
		bodyWidth= mConText.getResources().getDimensionPixelOffset(bodyWidthResId);

		model_title= (LinearLayout) itemView.findViewById(R.id.model_title);
		model_body= (FrameLayout) itemView.findViewById(R.id.model_body);
		title_name= (TextView) model_title.findViewById(R.id.title_name);
		model_devide=(ImageView) itemView.findViewById(R.id.home_devide);
        next_img=(ImageView) itemView.findViewById(R.id.title_next);
        inflater.inflate(resoureceId,model_body, true);
        // 真实的body的高度
        int screenWidth=Helper.getMetrics(this.mConText).widthPixels;
        // Dividing as doubles keeps the fraction. With a 1080 px screen, a 720 px design width and
        // a 300 px design height, the result is 450. Integer division would give 1 × 300 = 300.
        bodyHeight_truth=(int)((double)screenWidth/bodyWidth*bodyHeight);

        model_body.getLayoutParams().height=bodyHeight_truth;
        model_body.getLayoutParams().width=screenWidth;
		// This runs inside the super constructor, before the subclass's field initializers. A
		// subclass field that is assigned here and also has an initializer is overwritten
		// afterwards.
		initBodyView(model_body);
	}

	protected abstract void initBodyView(ViewGroup model_body);

    /**
     * Total row height: the title height, plus the scaled body, plus the divider height.
     */
    public int getViewHeight(){
        return mConText.getResources().getDimensionPixelOffset(R.dimen.home_model_title_height)
                +bodyHeight_truth+mConText.getResources().getDimensionPixelOffset(R.dimen.home_model_devide_height);
    }

    /**
     * Returns null when the type has no registered class or when reflection fails. The exceptions
     * are printed, not rethrown. Each registered class needs a public (Activity, LayoutInflater,
     * ViewGroup) constructor.
     */
    public static  HomeViewHolder getHolder(Activity mConText,LayoutInflater inflater,ViewGroup mRecylerView,int viewType){
        if(viewMap==null){
            findHomeViewClass();
            LogUtil.e(viewMap);
        }
        try {
            Class<HomeViewHolder> mClass = viewMap.get(viewType);
			if(mClass == null){
				return null;
			}
            LogUtil.e("viewType = " + viewType + " getclassName = " + mClass.getName());
            Constructor<HomeViewHolder> constructor=mClass.getConstructor(Activity.class, LayoutInflater.class, ViewGroup.class);
            return constructor.newInstance(mConText,inflater,mRecylerView);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the type map eagerly, replacing any existing one.
     */
    public static void init(){
        findHomeViewClass();
    }
    /**
     * 解析自定义注解
     */
    private static void  findHomeViewClass(){
        viewMap=new SparseArray<Class< HomeViewHolder>>();
        // Only classes in getClasses are examined. If two of them share a type, the later put
        // replaces the earlier one.
        for (@SuppressWarnings("rawtypes") Class c:getClasses()) {
            if (c.isAnnotationPresent(HomeViewType.class)) {
                HomeViewType homeViewType=(HomeViewType) c.getAnnotation(HomeViewType.class);
                LogUtil.e("获得注解:"+c.getName()+" : "+homeViewType.ViewType());
                viewMap.put(homeViewType.ViewType(), c);
            }
        }
    }

    /**
     * HomeViewPagerHolder carries an annotation but is not in this list, so type 900 never maps to
     * a class.
     */
    private static List<Class<?>> getClasses() {
		List<Class<?>> list = new ArrayList<>();
		list.add(HomeFour0Holder.class);
		list.add(HomeOneHolder.class);
		list.add(HomeSixHolder.class);
		list.add(HomeThree0Holder.class);
		list.add(HomeThree1Holder.class);
		list.add(HomeTwoHolder.class);
		list.add(HomeViewPager0Holder.class);
		list.add(HomeViewPager1Holder.class);
		list.add(HomeTwo1Holder.class);
		list.add(HomeTwo2Holder.class);
		list.add(HomeThree2Holder.class);
		list.add(HomeFour1Holder.class);
		list.add(HomeFour2Holder.class);
		list.add(HomeSix1Holder.class);
		list.add(HomeOne1Holder.class);
		list.add(HomeFour3Holder.class);
		list.add(HomeSeven1Holder.class);

		return list;
	}

	public void initData(CG0008Response.Model model) {

		// A repeat bind of the same model object skips only the title, divider and arrow setup.
		// The subclass initData still refills its own views.
		if (this.mModel == model) {
            return;
        }
		this.mModel=model;
        // A null name, the literal "null" in any case, or a blank name hides the title bar.
        if (model.getName()!=null && !"null".equalsIgnoreCase(model.getName()) && model.getName().trim().length()>0) {
        	aq.id(model_title).visibility(View.VISIBLE);
			LogUtil.e(model.getName());
        	aq.id(title_name).text(model.getName());
		}else{
        	aq.id(model_title).visibility(View.GONE);
		}
        // Model types of 900 or more hide the divider. Lower types show it.
        if(model.getType()>=900){
            aq.id(model_devide).gone();
        }else{
            aq.id(model_devide).visible();
        }
		// When the URL is empty or blank, the arrow is hidden and the title's click handler is
		// removed, so a recycled row keeps no stale target.
		if(StringUtil.isNullString(model.getClickUrl()) || StringUtil.isNullString(model.getClickUrl().trim())){
            next_img.setVisibility(View.GONE);
			setOnClickListener(model_title,null);
		}else{

            next_img.setVisibility(View.VISIBLE);
			setOnClickListener(model_title,model.getClickUrl());
		}
	}
	/**
	 * Uses a default load width of 150.
	 */
	protected void setImageViewImg(String url,ImageView imgView,AQuery holder){
		setImageViewImg(url,imgView,holder,150);
	}
	protected void setImageViewImg(String url,ImageView imgView,AQuery holder,int width){
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		// In a RecyclerScrollerView, non-carousel holders do not load here. The view is cleared
		// and the AQuery, URL and width are stored as tags for whatever reads them later. Carousel
		// holders, and any other list type, load at once with default_img as the placeholder.
		if (mRecylerView instanceof RecyclerScrollerView) {
			if (this instanceof HomeViewPagerHolder) {
				holder.id(imgView).image(url,true, true, width,R.drawable.default_img,holder.getCachedImage(R.drawable.default_img),0);
			} else {
				imgView.setImageBitmap(null);
				imgView.setTag(R.id.tag_aq, holder);
				imgView.setTag(R.id.tag_url, url);
				imgView.setTag(R.id.tag_width, width);
			}
		} else {
			holder.id(imgView).image(url,true, true, width,R.drawable.default_img,holder.getCachedImage(R.drawable.default_img),0);
		}
	}
	/**
	 * Works like setImageViewImg, but leaves the ImageView's scale type as the layout set it.
	 */
	protected void setImageViewImgType(String url,ImageView imgView,AQuery holder,int width){
		if (mRecylerView instanceof RecyclerScrollerView) {
			if (this instanceof HomeViewPagerHolder) {
				holder.id(imgView).image(url, true, true, width,R.drawable.default_img,holder.getCachedImage(R.drawable.default_img),0);
			} else {
				imgView.setImageBitmap(null);
				imgView.setTag(R.id.tag_aq, holder);
				imgView.setTag(R.id.tag_url, url);
				imgView.setTag(R.id.tag_width, width);
			}
		} else {
			holder.id(imgView).image(url, true, true,width,R.drawable.default_img,holder.getCachedImage(R.drawable.default_img),0);
		}
	}

	/**
	 * A non-empty URL becomes the view's tag and makes this holder its listener. Otherwise both
	 * the tag and the listener are cleared.
	 */
	protected void setOnClickListener(View view,String clickUrl){
		if (!StringUtil.isNullString(clickUrl)) {
			view.setTag(clickUrl);
			view.setOnClickListener(this);
		} else {
			view.setTag(null);
			view.setOnClickListener(null);
		}
	}

	protected void setTextViewText(String text,TextView textView,AQuery holder){
        if (textView!=null) {
			holder.id(textView).text(text);
		}
	}

	@Override
	public void onClick(View v) {
		// Only String tags start navigation, so views tagged with anything else do nothing when
		// clicked.
		if (v.getTag() != null && v.getTag() instanceof String) {
			PromotionParseUtil.parsePromotionUrl(mConText,String.valueOf(v.getTag()));
		}
	}

}
