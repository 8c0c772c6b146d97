/*
 * Shows one product on a two-page vertical pager. Page 0 is the main detail fragment. Page 1 is a
 * second fragment that is filled only when the user swipes to it, using ids read from page 0's
 * data. The bottom buy, add-to-cart and favourite buttons pass their clicks to the detail
 * fragment. Public methods here show the bottom bar, switch buttons by price and stock, and play a
 * fly-to-cart animation. Joining the seller's selection sends CG00186; a "check" answer leads
 * through agreement dialogs, a CG0070 save, then a retry of the join.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.BaseFragment;
import com.valvalio.easybuy.fragment.GoodsDetailFragment;
import com.valvalio.easybuy.fragment.ViewGoodsDetailFragment;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ChooseShopCartPopUtil;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.views.ArcTranslateAnimation;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.easybuy.views.VerticalViewPager;
import com.valvalio.easybuy.views.XButton;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG00186Request;
import com.valvalio.gx.mapp.model.req.CG0070Request;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.valvalio.gx.mapp.model.rsp.CG00186Response;
import com.valvalio.gx.mapp.model.rsp.CG0070Response;
import com.androidquery.AQuery;

/**
 * 商品详情页面
 */
public class GoodsDetailActivity2 extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private boolean isGettingData;
    private VerticalViewPager mVerticalViewPager;

    /**
     * Both are assigned only inside GoodsAdapter.getItem, so they stay null until the pager has
     * built the matching page.
     */
    private GoodsDetailFragment mGoodsDetailFragment;
    private ViewGoodsDetailFragment mViewFragment;

    /**
     * mNoSaleBtn has no click listener; updateButtonByPrice only swaps its visibility with
     * mAddCartBtn.
     */
    private TextView mBuyNowBtn, mAddCartBtn, mfavBtn, mNoSaleBtn;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewHasNOContent(R.layout.goods_detail_layout_container);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The title comes from the "good_title" extra; when it is absent, setTitle is not called
        // here.
        title = getIntent().getStringExtra("good_title");
        if (title != null) {
            setTitle(title);
        }

        mVerticalViewPager = (VerticalViewPager) findViewById(R.id.verticalviewpager);
        // The adapter creates both fragments lazily. Registering this activity as page listener is
        // what lets page 1 load its data on selection.
        GoodsAdapter adapter = new GoodsAdapter(getSupportFragmentManager());
        mVerticalViewPager.setAdapter(adapter);
        mVerticalViewPager.setOnPageChangeListener(this);
        mBuyNowBtn = (TextView) findViewById(R.id.btn_buy);
        mAddCartBtn = (TextView) findViewById(R.id.btn_add_cart);
        mfavBtn = (TextView) findViewById(R.id.btn_fav);

        mfavBtn.setOnClickListener(this);
        mBuyNowBtn.setOnClickListener(this);
        mAddCartBtn.setOnClickListener(this);
        mNoSaleBtn = (TextView) findViewById(R.id.btn_no_sale);
        initRightButton();
        initShopcart();
    }

    /**
     * 初始化右上角按钮
     */
    private void initRightButton() {
        // In the left, top, right, bottom order this puts the icon above the button text.
        mTitleBar.getRightButtonView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.aae, 0, 0);
        // Opens ShareActivity with the detail fragment's share info under "shareInfo", so page 0
        // must exist before the button is tapped.
        mTitleBar.setRightAsCustom("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("shareInfo", mGoodsDetailFragment.getShareInfo());
                launch(ShareActivity.class, bundle);
                // Must follow the launch directly to replace the default transition with a slide
                // from the bottom.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 needs no work. Page 1 reloads every time it is selected, not only the first time.
        switch (position) {
            case 0:

                break;
            case 1:
                // Null until the detail fragment has its data. In that case the swipe loads
                // nothing, and nothing retries until page 1 is selected again.
                CG0004Response response = mGoodsDetailFragment.getData();
                if (response != null) {
                    String gdsId = response.getMainInfo().getGdsId();
                    String skuId = response.getGoodsInfo().getSkuId();
                    String catId = response.getMainInfo().getCatId();
                    String shopId = response.getMainInfo().getShopid();
                    // The crowd flag is handed over before getData runs, so the view fragment has
                    // it when the request starts.
                    mViewFragment.setIsCrowd(mGoodsDetailFragment.isCrowd());
                    mViewFragment.getData(gdsId, skuId, catId, shopId);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Buy, add-to-cart and favourite all pass the view itself, so the fragment can tell them
        // apart by id. The join button only gets this listener from initJoinUpinButton.
        switch (v.getId()) {
            case R.id.btn_buy:
            case R.id.btn_add_cart:
                mGoodsDetailFragment.onClick(v);
                break;
            case R.id.btn_fav:
                mGoodsDetailFragment.onClick(v);
                break;
            case R.id.join_upin_btn_img:
                joinUpin();
                break;

        }

    }
    
    /**
     * 加入优品
     */
    private void joinUpin(){
        // Assumes the detail data is already loaded. The join button is shown only after
        // initJoinUpinButton read that same data. This method is also re-entered after an
        // agreement is saved.
        CG0004Response response = mGoodsDetailFragment.getData();
        CG0004Response.GoodsMainInfo info = response.getMainInfo();
        CG0004Response.GoodsInfo goodsInfo = response.getGoodsInfo();
        // Final so the callbacks can pass it on to checkUpProtocol and reuse its ids for the
        // CG0070 request.
        final CG00186Request request = new CG00186Request();
        request.setGdsId(info.getGdsId());
        request.setShopId(info.getShopid());
        request.setShopLocaleCode(info.getShopLocaleCode());
        request.setSkuId(goodsInfo.getSkuId());
        mJsonService.requestCG00186(this, request, true, new JsonService.CallBack<CG00186Response>() {

            @Override
            public void oncallback(CG00186Response response) {
                // success is a string with four outcomes: "true", "false", "check", and anything
                // else, including null, which is a generic failure. TextUtils.equals accepts null
                // on either side.
                String success = response.getSuccess();
                if (TextUtils.equals("true", success)) {
                    DialogUtil.showOkAlertDialog(getActivity(), "提示", "加入选品成功", null);
                } else if (TextUtils.equals("false", success)) {
                    String str = "加入选品失败";
                    // A server message, when non-empty, replaces the default failure text.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        str = response.getMessage();
                    }
                    DialogUtil.showOkAlertDialog(getActivity(), "提示", str, null);
                } else if (TextUtils.equals("check", success)) {
                    // "check" means signing is required. The "error" entry picks the agreement
                    // type: "showSign" sends "61", "showYugouSign" sends "01", and any other text
                    // is shown to the user as the message.
                    String error = (String) response.getPerRs().get("error");
                    if (TextUtils.equals("showSign", error)) {
                        checkUpProtocol("61",response,request);
                    } else if (TextUtils.equals("showYugouSign", error)) {
                        checkUpProtocol("01",response,request);
                    } else {
                        DialogUtil.showOkAlertDialog(getActivity(), "提示", error, null);
                    }
                } else {
                    DialogUtil.showOkAlertDialog(getActivity(), "提示", "加入选品失败", null);
                }
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showErrorDialog(getActivity(), header, "加入选品失败", null);
            }
        });
    }

    /**
     * 签约检测
     */
    private void checkUpProtocol(final String requestType, final CG00186Response response, final CG00186Request request){
        // With a prompt, two dialogs run in sequence, the prompt then the agreement html; without
        // one, only the agreement is shown. Only the agreeing button continues, each time.
        final String txtPrompt = (String) response.getPerRs().get("txtPrompt");//签约提示语
        if(!TextUtils.isEmpty(txtPrompt)){
            showUpProtocolDialog("签约提示信息", txtPrompt, "继续", "取消", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showUpProtocolDialog("协议内容", (String) response.getPerRs().get("html"), "我同意", "我不同意", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveUpProtocolData(requestType, response,request);
                        }
                    }); 
                }
            });
        }else{
            showUpProtocolDialog("协议内容", (String) response.getPerRs().get("html"), "我同意", "我不同意", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveUpProtocolData(requestType, response,request);
                }
            }); 
        }

        
    }
    
    /**
     * 显示协议框
     * @param title
     * @param message
     * @param rightStr
     * @param leftStr
     * @param ok
     */
    private void showUpProtocolDialog(String title, String message, String rightStr, String leftStr, DialogInterface.OnClickListener ok ){
        // rightStr is paired with the given listener, and leftStr with an empty one. Declining
        // therefore sends nothing and ends the flow.
        DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(), title, message,
                rightStr, leftStr, ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }
    
    /**
     * 保存协议
     * @param requestType
     * @param response
     * @param request
     */
    private void saveUpProtocolData(String requestType, CG00186Response response, CG00186Request request) {
        // With no pageId the save is abandoned with a failure dialog. Otherwise it is parsed as a
        // decimal long, for example "123" becomes 123L.
        String pageId = (String)response.getPerRs().get("pageId");
        if(TextUtils.isEmpty(pageId)){
            DialogUtil.showOkAlertDialog(getActivity(), "提示", "签约失败", null);
            return;
        }
        // The ids are copied from the original join request, so the agreement targets the same
        // goods, shop, locale and sku.
        CG0070Request request2 = new CG0070Request();
        request2.setRequestType(requestType);
        request2.setSkuId(request.getSkuId());
        request2.setShopId(request.getShopId());
        request2.setShopLocaleCode(request.getShopLocaleCode());
        request2.setGdsId(request.getGdsId());
        request2.setPageId(Long.valueOf(pageId));
        mJsonService.requestCG0070(getActivity(), request2, true, new JsonService.CallBack<CG0070Response>() {
            
            @Override
            public void oncallback(CG0070Response response) {
                // Confirming this dialog calls joinUpin again, which rereads the fragment data and
                // sends a fresh CG00186. If the server still answers "check", the signing flow
                // repeats.
                DialogUtil.showOkAlertDialog(getActivity(), "提示", "您好，签约成功！", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        joinUpin();
                    }
                });
            }
            
            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showErrorDialog(getActivity(), header, "保存协议失败", null);
            }
        });
    }
    
    /**
     * Lets the anonymous callbacks above name this activity as a Context without writing
     * GoodsDetailActivity2.this.
     */
    private Context getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: first the shop-cart popup, then the fragment's drawer. Only
        // when neither was open does it leave the screen.
        if(ChooseShopCartPopUtil.isShow()){
            ChooseShopCartPopUtil.hidPop();
            return;
        }else if (closeDrawer()){
            return;
        }
        super.onBackPressed();
    }
    
    private boolean closeDrawer(){
        // True means the fragment closed a drawer, and back is consumed.
        return mGoodsDetailFragment.closeDrawer();
    }

    private class GoodsAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem; any other position would return a null fragment.
         */
        private static final int COUNT = 2;

        public GoodsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // Storing the instance is a side effect the activity depends on. Every later
                    // use of the fragments goes through these fields.
                    mGoodsDetailFragment = GoodsDetailFragment.newInstance();
                    fragment = mGoodsDetailFragment;
                    break;
                case 1:
                    mViewFragment = ViewGoodsDetailFragment.newInstance();
                    fragment = mViewFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return COUNT;
        }

    }

    private void addToCart(String skuId) {
    }

    public void initShopcart() {
        // The badge is attached to the cart button and later shows buyNum after an add-to-cart
        // animation.
        shopCart = (XButton) findViewById(R.id.shopping_img_cart);
        buyNumView = new BadgeView(this, shopCart);// 显示数字的View
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.drawable.shape_circle_red);
        buyNumView.setTextSize(12);
        shopCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoShopCast();

            }
        });
    }

    /**
     * Slides the cart bar in vertically. With the bar at window y 1500 and Density.getSceenWidth
     * returning 1080, fromYDelta is 420. The bar starts 420 px below its place and rises to 0 in
     * 500 ms.
     */
    public void showShopCart() {
        int[] location = new int[2];
        shopCart.setVisibility(View.VISIBLE);
        View shopping = findViewById(R.id.shopping_cart);
        shopping.getLocationInWindow(location);
        int height = Density.getSceenWidth(this);
        TranslateAnimation anim = new TranslateAnimation(0, 0, location[1] - height, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());// 设置加速曲线
        anim.setDuration(500);// 设置动画持续时间
        shopping.setVisibility(View.VISIBLE);
        shopping.startAnimation(anim);
    }

    public void initJoinUpinButton() {

        // Reads autoReplaceGrant from the loaded detail data, so the data must exist first. Only
        // when it is true is the button shown and wired to onClick.
        boolean autoReplaceGrant = mGoodsDetailFragment.getData().getMainInfo().isAutoReplaceGrant();
        View view = findViewById(R.id.join_upin_btn);
        if (autoReplaceGrant) {
            view.setVisibility(View.VISIBLE);
            findViewById(R.id.join_upin_btn_img).setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * State for the fly-to-cart animation. initAnimationLocation builds it, and showBuyAnimation
     * plays it.
     */
    private ImageView buyImg;
    private int[] start_location;// 初始位置
    private ViewGroup anim_mask_layout;// 动画层

    private BadgeView buyNumView;// 加入购物车数目
    /**
     * The last non-negative count passed to showBuyAnimation, which showBadge displays.
     */
    private int buyNum = 0;

    private AnimationSet aniset;

    private View aniView;

    private XButton shopCart;

    /**
     * 初始化加入购物车动画
     */
    public void initAnimationLocation() {
        start_location = new int[2];// 初始位置
        // The flying image starts from the add-to-cart button's current window position.
        mAddCartBtn.getLocationInWindow(start_location);
        // The first call builds the image and an overlay layer on the decor view. Later calls only
        // move the existing image's margins to the button's new position.
        if (buyImg == null) {
            buyImg = new ImageView(this);
            buyImg.setVisibility(View.INVISIBLE);
            buyImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Uses the first product picture at a target width of 50 with memory and file caching,
            // falling back to default_img. With no pictures it shows default_img directly.
            CG0004Response data = mGoodsDetailFragment.getProduct();
            if (data.getMainInfo().getPicList() != null && data.getMainInfo().getPicList().size() > 0) {
                new AQuery(this).id(buyImg).image(data.getMainInfo().getPicList().get(0), true, true, 50, R.drawable.default_img);
            } else {
                new AQuery(this).id(buyImg).image(R.drawable.default_img);
            }
            anim_mask_layout = createAnimLayout();
            // addViewToAnimLayout right after replaces these params with LinearLayout params that
            // carry the start margins.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(50, 50);
            anim_mask_layout.addView(buyImg, params);
            aniView = addViewToAnimLayout(anim_mask_layout, buyImg, start_location);
        } else {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)buyImg.getLayoutParams();
            params2.leftMargin = start_location[0];
            params2.topMargin = start_location[1];
        }

        // Kept hidden until onAnimationStart makes it visible.
        buyImg.setVisibility(View.GONE);

        int[] end_location = new int[2];
        shopCart.getLocationInWindow(end_location);
        // Offsets run from the start to the cart's centre. For a start of (100,1800) and an 80×80
        // cart at (900,1700), endX = 900−100+40 = 840 and endY = 1700−1800+40 = −60.
        int endX = end_location[0] - start_location[0] + shopCart.getWidth() / 2;
        int endY = end_location[1] - start_location[1] + shopCart.getHeight() / 2;

        // 计算位移
        ArcTranslateAnimation arcAnimation = new ArcTranslateAnimation(0, endX * 5, 0, endY * 5);// 属性：开始x,结束x,开始y,结束y

        arcAnimation.setRepeatCount(0);// 动画重复执行的次数
        arcAnimation.setFillAfter(false);// 动画执行完后截图是否结束在执行完的位置

        // Shrinks to 20% around the view's top-left corner, the default pivot of this constructor.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f);
        scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
        scaleAnimation.setFillAfter(false);// 动画执行完后截图是否结束在执行完的位置

        // The 800 ms set below is applied to both child animations.
        aniset = new AnimationSet(false);// 为false不共享一个Interpolator
        aniset.setFillAfter(false);// 动画执行完后是否停留在执行完的状态

        aniset.addAnimation(arcAnimation);
        aniset.addAnimation(scaleAnimation);

        // 播放时长
        aniset.setDuration(800);
        // The image appears when the set starts. At the end it hides again and the badge updates.
        aniset.setAnimationListener(new Animation.AnimationListener() {
            // 动画开始时启动
            @Override
            public void onAnimationStart(Animation animation) {
                buyImg.setVisibility(View.VISIBLE);
            }

            // 重复的时候执行
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // 结束时执行
            @Override
            public void onAnimationEnd(Animation animation) {
                buyImg.setVisibility(View.GONE);
                showBadge();
            }
        });
    }

    /**
     * 将要执行动画的View添加到动画层，布局的位置参数和执行动画的View一致
     * 
     * @param vg 动画层
     * @param view 商品图片View
     * @param location 商品图片开始动画位置[x,y]
     * @return 设置好位置的商品图片View
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        // The margins place the 50×50 image at the start point inside the full-screen LinearLayout
        // overlay.
        int left = location[0];
        int top = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50, 50);
        lp.leftMargin = left;
        lp.topMargin = top;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 创建AnimationLayout动画层
     * 
     * @return 动画层
     */
    private ViewGroup createAnimLayout() {
        // 获取Window中的根视图
        ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        // 宽高均填满父布局
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        animLayout.setId(Integer.MAX_VALUE);
        // 设置Background为透明色，然后添加到根试图中，最后将该动画层返回
        animLayout.setBackgroundResource(android.R.color.transparent);
        // The layer is added to the decor view on each call. initAnimationLocation calls this only
        // while buyImg is null, so it is added once.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 商品添加到购物车动画效果
     */
    public void showBuyAnimation(int number) {
        // A negative count cancels: the image is hidden, nothing plays and the badge keeps its old
        // value. Zero is accepted.
        if (number < 0) {
            if (buyImg != null) {
                buyImg.setVisibility(View.GONE);
            }
            return;
        }
        buyNum = number;
        DialogUtil.dismissDialog();
        // Runs at 800 ms, matching the set's duration, and does the same work as onAnimationEnd,
        // so the badge update happens either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buyImg.setVisibility(View.GONE);
                showBadge();
            }
        }, 800);

        // aniView and aniset exist only after initAnimationLocation has run.
        aniView.startAnimation(aniset);
    }

    private void showBadge() {
        // The count is converted to text by string concatenation.
        buyNumView.setText(buyNum + "");
        // 右上角
        buyNumView.setBadgePosition(2);
        buyNumView.show();
    }

    public void updateButtonByPrice(long price) {
        // A price of zero or below swaps add-to-cart for the no-sale label. The buy-now button is
        // left as it is here.
        if (price <= 0) {
            mAddCartBtn.setVisibility(View.GONE);
            mNoSaleBtn.setVisibility(View.VISIBLE);
        } else {
            mAddCartBtn.setVisibility(View.VISIBLE);
            mNoSaleBtn.setVisibility(View.GONE);
        }
    }

    public void updateButtonByStock(int stock, boolean isOverDayStock) {
        // Out of stock still sells when isOverDayStock is true. Otherwise only the label changes
        // to an arrival notice and buy-now is hidden; clicks still reach the fragment through the
        // btn_add_cart id.
        if (stock <= 0) {
            if (isOverDayStock) {
                mAddCartBtn.setText("加入购物车");
                mBuyNowBtn.setVisibility(View.VISIBLE);
            } else {
                mAddCartBtn.setText("到货通知");
                mBuyNowBtn.setVisibility(View.GONE);
            }
        } else {
            mAddCartBtn.setText("加入购物车");
            mBuyNowBtn.setVisibility(View.VISIBLE);
        }
    }

    public void onGetGoods() {
        // The bottom button bar stays hidden until this is called.
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);

    }

    public void goSpec() {
        // Both branches scroll to page 1. Changing the page fires onPageSelected, which loads its
        // data. goSpec is passed on only when the view fragment already exists.
        if (mViewFragment != null) {
            mVerticalViewPager.setCurrentItem(1, true);
            mViewFragment.goSpec();
        } else {
            mVerticalViewPager.setCurrentItem(1, true);
        }
    }

}
