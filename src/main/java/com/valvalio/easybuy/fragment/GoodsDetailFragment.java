/*
 * Shows one product's detail page inside GoodsDetailActivity2. A CG0004 request loads the product;
 * the first reply builds the gallery, spec choosers, price, stock, promotion, gift, presale, crowd
 * and add-on rows, and later replies, sent after a spec change, only swap in the SKU-level goods
 * info. Three sources share the same price views and parent buttons: the base SKU price (with
 * ladder tiers by quantity), a promotion chosen into dpActivityMap, and the points price while
 * hasUsePoint is set, and each switch rewrites them. Buy-now and add-to-cart run a chain of checks
 * and popups, then CG0070 protocol requests, before a CG0013 cart request built from the same
 * fields. A drawer lets the user pick promotions and is folded back into the flow layout when it
 * closes; time-limited promotions tick once a second and pause with the fragment.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.CommissionDetailActivity4;
import com.valvalio.easybuy.activity.EvaluateActivity;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.ImageViewActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MobileCardViewActivity;
import com.valvalio.easybuy.activity.MobileOrderActivity;
import com.valvalio.easybuy.activity.ReduceNotifyActivity;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.activity.SignAgreementWebActivity;
import com.valvalio.easybuy.database.RecentsDBProvider;
import com.valvalio.easybuy.database.RecentsItem;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.share.ShareInfo;
import com.valvalio.easybuy.utils.AnimationShowUtil;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.ChooseShopCartPopUtil;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.HomeProductListUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ShareUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerExpandListView;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.easybuy.views.GoodsActChooseLayout;
import com.valvalio.easybuy.views.HorizontalListView;
import com.valvalio.easybuy.views.NumEditLayout;
import com.valvalio.easybuy.views.SingleChioseFlowLayout;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0004Request;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.req.CG0030Request;
import com.valvalio.gx.mapp.model.req.CG0032Request;
import com.valvalio.gx.mapp.model.req.CG0070Request;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.valvalio.gx.mapp.model.rsp.CG0004Response.AnotherLink;
import com.valvalio.gx.mapp.model.rsp.CG0004Response.GdsPricingList;
import com.valvalio.gx.mapp.model.rsp.CG0004Response.GoodsInfo;
import com.valvalio.gx.mapp.model.rsp.CG0004Response.GoodsMainInfo;
import com.valvalio.gx.mapp.model.rsp.CG0004Response.PresaleInfo;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG0030Response;
import com.valvalio.gx.mapp.model.rsp.CG0070Response;
import com.androidquery.AQuery;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情fragment
 * 
 */
public class GoodsDetailFragment extends BaseFragment implements CustomerListView.OnContentViewClickListener, View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, DrawerLayout.DrawerListener,
        NumEditLayout.onNumChangeListener {

    /** 商品图片轮播 */
    private ViewPager mGallery;
    /** 圆点指示器 */
    private CirclePageIndicator mIndicator;
    /** 商品规格列表 */
    private LinearLayout mChioseRow;
    /** gallery适配器 */
    private ImageAdapter mAdapter;
    /** 列表项 */
    private CustomerListView mListView;
    /** 列表适配器 */
    private CustomAdapter mCustomerAdapter;
    /** 商品详情 */
    private CG0004Response mProduct;
    /** 选中属性 */
    private Map<String, String> propSelectMap;
    /** Infalter */
    private LayoutInflater inflater;
    /** 是否已获取sku信息 */
    private boolean hasGetSkuInfo;
    /** 可购买物品数目 */
    private int mStock;
    /** 标题 */
    private List<String> titles;

    /**
     * Root inflated in onCreateView; the private findViewById looks up every child through it, so
     * no view work here can run before onCreateView.
     */
    private View mView;

    /**
     * AQuery bound to the activity, shared by the recommendation lists and recycled per gallery
     * page in ImageAdapter.
     */
    private AQuery mListAq;

    /** 请求json服务 */
    private JsonService mJsonService;

    /**
     * Flow layout holding one tag view per promotion; rebuilt both from the server promotion list
     * and from the drawer's current choices.
     */
    private FlowLayout mPromotionsActivityView;

    /** 数量编辑器 */
    private NumEditLayout mNumEditor;

    /**
     * Drawer hosting actChooseLayout; kept locked closed except while open, so only a tap on the
     * promotion row opens it.
     */
    private DrawerLayout drawer;

    /** 侧边活动选择布局 */
    private GoodsActChooseLayout actChooseLayout;

    /** 赠品适配器 */
    private GiftAdapter giftAdapter;

    /** 是否正在请求 */
    private boolean isRequest;

    /** 限时活动列表 */
    private CustomerListView mActTimeLimitListView;

    /** 限时活动适配器 */
    private ActTimeLimitAdapter mActTimeLimitAdapter;

    /** 页面标题 */
    private String title;

    /**
     * Promotion list last shown by initActFlowLayout; each map has one key naming a group whose
     * value is that group's promotions.
     */
    List<Map<String, List<Map<String, String>>>> activityList;
    /** 标题显示列表 */
    private List<String> ITEMTIELS;
    /** 标题描述列表 */
    private List<String> ITEMTIELS_DES;
    
    /**
     * Shop name from the first response; it is both the first title row and the text
     * onClickListener matches to open the shop.
     */
    private String shopName;
    
    /** 是否小二价 */
    private static final String NOT_CUSTOMER_PRICE = "0";
    /**
     * Flag values for mCustomerPrice, which is sent as isCustomerPrice with the main product in
     * cart requests.
     */
    private static final String CUSTOMER_PRICE = "1";
    /**
     * Reset to "0" by setCustomerPrice whenever a promotion or points price replaces the base
     * price.
     */
    private String mCustomerPrice = NOT_CUSTOMER_PRICE;

    /**
     * Takes no arguments; product ids come from the host activity's intent each time
     * createRequest004 builds a request.
     */
    public static GoodsDetailFragment newInstance() {
        GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
        return goodsDetailFragment;
    }

    /**
     * Restarts the per-second promotion refresh and the presale countdown, both stopped in
     * onPause; the countdown resumes from the stored remaining time less the time spent paused.
     */
    public void onResume() {
        super.onResume();
        if (mActTimeLimitAdapter != null) {
            mActTimeLimitAdapter.onResume();
        }

        startPresaleCountDown();
    }

    /**
     * Cancels both timers before the superclass pause; stopPresaleCountDown also stamps the pause
     * time that startPresaleCountDown subtracts later.
     */
    @Override
    public void onPause() {
        if (mActTimeLimitAdapter != null) {
            mActTimeLimitAdapter.onPause();
        }

        stopPresaleCountDown();
        super.onPause();
    }

    /**
     * Retry hook from the base fragment; reload clears the product so the next response rebuilds
     * the page from scratch.
     */
    @Override
    protected void onReload() {
        reload();
    }

    /**
     * Inflates the drawer layout, hides the scroll content until fillData shows it, and starts the
     * first product request. The drawer starts locked closed; onClick opens it from the promotion
     * row, and the drawer listener unlocks and relocks it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        mJsonService = new JsonService(getActivity());
        mView = inflater.inflate(R.layout.goods_layout_drawer2, container, false);
        scroller = (ScrollView) findViewById(R.id.scroller);
        scroller.setVisibility(View.INVISIBLE);
        mListAq = new AQuery(getActivity());
        request004();
        drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        actChooseLayout = (GoodsActChooseLayout) findViewById(R.id.goods_act_choose);
        drawer.setDrawerListener(this);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return mView;
    }

    /**
     * Searches only inside mView, so it works only after onCreateView has inflated the layout.
     */
    private View findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * Delegates to the host BaseActivity's empty-state view; request004 passes 0 when the first
     * load fails.
     */
    private void showNoContent(int type) {
        ((BaseActivity) getActivity()).showNoContent(type);
    }

    /**
     * Closing the drawer commits the user's promotion choices: the flow layout is rebuilt from the
     * drawer's data, which also selects or clears dpActivityMap, and the swipe-back gesture turned
     * off on open is restored. onChange then reapplies ladder pricing for the current quantity.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        ((BaseActivity) getActivity()).getSwipeBackLayout().setEnableGesture(true);
        initActFlowLayoutClosed(actChooseLayout.getDataList(), this);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        onChange(mNumEditor.getCount());
    }

    /**
     * Swipe-back is turned off so dragging the open drawer does not also leave the page, and the
     * lock is released so the drawer can be dragged shut.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        ((BaseActivity) getActivity()).getSwipeBackLayout().setEnableGesture(false);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Slide progress is not used.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Builds two lists indexed by row position: ITEMTIELS holds row titles and ITEMTIELS_DES the
     * right-hand text, both read by CustomAdapter. The shop row is always first; the rating row is
     * left out for crowdfunding products, and catalogue id "700" adds a package row.
     */
    @SuppressLint("NewApi")
    private void buildTitleList() {
        titles = new ArrayList<String>();
        titles.add(getString(R.string.goods_detail3));
        titles.add(getString(R.string.goods_contract));
        titles.add(getString(R.string.goods_spec));

        ITEMTIELS = new ArrayList<String>();
        ITEMTIELS_DES = new ArrayList<String>();
        ITEMTIELS.add(shopName);
        ITEMTIELS_DES.add("进店逛逛");
        
        if (!isCrowd()) {
            ITEMTIELS.add(getString(R.string.goods_evlas));
            // evalCount must already be summed by fillData, since its value is fixed into this
            // text when the list is built.
            ITEMTIELS_DES.add("已有" + evalCount + "人评分");
        }
        
        if ("700".equals(mProduct.getMainInfo().getCatId())) {
            ITEMTIELS.add(getString(R.string.packages_detail));
            ITEMTIELS_DES.add("");
            
        }
        
    }

    /**
     * Attaches three add-on products with fixed names, prices and stocks to mProduct and sets the
     * main product's commission to 800 and its adapt flag to "1"; only the first gets an explicit
     * zero count, the others read as zero through getWybCount's default.
     */
    private List<CG0004Response> testWyb() {
        List<CG0004Response> list = new ArrayList<CG0004Response>();
        CG0004Response wyb1 = new CG0004Response();
        GoodsMainInfo wyb1Main = new GoodsMainInfo();
        GoodsInfo wyb1Goods = new GoodsInfo();
        wyb1Main.setGdsName("保险1");
        wyb1Goods.setPrice(100000L);
        wyb1Goods.setStock(999);
        wyb1.setMainInfo(wyb1Main);
        wyb1.setGoodsInfo(wyb1Goods);
        updateWybCount(wyb1, 0);
        list.add(wyb1);

        CG0004Response wyb2 = new CG0004Response();
        GoodsMainInfo wyb2Main = new GoodsMainInfo();
        GoodsInfo wyb2Goods = new GoodsInfo();
        wyb2Main.setGdsName("保险2");
        wyb2Goods.setPrice(10000L);
        wyb2Goods.setStock(999);
        wyb2.setMainInfo(wyb2Main);
        wyb2.setGoodsInfo(wyb2Goods);
        list.add(wyb2);

        CG0004Response wyb3 = new CG0004Response();
        GoodsMainInfo wyb3Main = new GoodsMainInfo();
        GoodsInfo wyb3Goods = new GoodsInfo();
        wyb3Main.setGdsName("保险3");
        wyb3Goods.setPrice(1000L);
        wyb3Goods.setStock(10);
        wyb3.setMainInfo(wyb3Main);
        wyb3.setGoodsInfo(wyb3Goods);
        list.add(wyb3);

        mProduct.setWyb(list);
        mProduct.getMainInfo().setCommission(800L);
        mProduct.getMainInfo().setAdaptBrandModal("1");
        return list;
    }

    /**
     * Binds the fixed page views once, on the first response, and needs mProduct because
     * initHorizontalList reads it. Login state chooses between the full price rows and a single
     * row that sends the user to log in.
     */
    private void initView() {
        mChioseRow = (LinearLayout) findViewById(R.id.chiose_row);
        mListView = (CustomerListView) findViewById(R.id.item_list);
        mListView.setHasLine(true);
        mListView.setSeparateLayout(R.layout.devide_e5);
        mListView.setOnContentViewClickLinstener(this);

        mCustomerAdapter = new CustomAdapter();
        mListView.setAdapter(mCustomerAdapter);

        mGallery = (ViewPager) findViewById(R.id.viewpager);
        // Gallery height is three tenths of the screen height, by integer math: 1920 px gives 576
        // px.
        int screenHeight = Helper.getMetrics(getActivity()).heightPixels;
        int height1 = screenHeight * 3 / 10;
        ViewGroup.LayoutParams layoutParams = mGallery.getLayoutParams();
        layoutParams.height = height1;
        mGallery.setLayoutParams(layoutParams);
        mIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        float density = getResources().getDisplayMetrics().density;
        // Indicator dot radius is 4 dp converted to pixels with the display density.
        mIndicator.setRadius(4 * density);
        mIndicator.setPageColor(0xFFcccccc);
        mIndicator.setFillColor(0xFFff7700);
        mIndicator.setStrokeWidth(0);
        findViewById(R.id.coupon).setOnClickListener(this);
        mPromotionsActivityView = (FlowLayout) findViewById(R.id.act_flowlayout);
        mActTimeLimitListView = (CustomerListView) findViewById(R.id.activity_timelimit);
        mActTimeLimitAdapter = new ActTimeLimitAdapter();
        mActTimeLimitListView.setAdapter(mActTimeLimitAdapter);
        initHorizontalList();
        // Logged-out users get no strike price, flow layout or expand row; check_delivery_price is
        // their only entry, and its tap goes through onClick to goLogin.
        if (isLogin()) {
            findViewById(R.id.mobile_sale_price).setVisibility(View.VISIBLE);
            findViewById(R.id.flowlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.price_expand_row).setVisibility(View.VISIBLE);
            findViewById(R.id.price_expand_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.check_delivery_price).setVisibility(View.GONE);
            
        } else {
            findViewById(R.id.mobile_sale_price).setVisibility(View.GONE);
            findViewById(R.id.flowlayout).setVisibility(View.GONE);
            findViewById(R.id.price_expand_row).setVisibility(View.GONE);
            findViewById(R.id.price_expand_divider).setVisibility(View.GONE);
            View view = findViewById(R.id.check_delivery_price);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        }
        updateMobilePriceText();
        
        findViewById(R.id.point_btn).setVisibility(View.GONE); //禁用积分
    }

    /**
     * 推荐列表显示
     */
    private void initHorizontalList() {
        // Crowdfunding products show no recommendations. Otherwise the extend area is cleared and
        // gets up to two horizontal lists, the like list first and the recommend list second, each
        // only when non-empty; item taps come back to onItemClick.
        if (isCrowd()) {
            return;
        }

        ((LinearLayout) findViewById(R.id.extend_layout)).removeAllViews();
        if (mProduct.getMainInfo().getLikeList() != null && mProduct.getMainInfo().getLikeList().size() > 0) {
            View recomSaleLayout = HomeProductListUtil.getPListView(getActivity(), mListAq, "猜你喜欢", mProduct.getMainInfo().getLikeList(), this);
            ((LinearLayout) findViewById(R.id.extend_layout)).addView(recomSaleLayout);
        }
        if (mProduct.getMainInfo().getRecommenList() != null && mProduct.getMainInfo().getRecommenList().size() > 0) {
            View recomSaleLayout = HomeProductListUtil.getPListView(getActivity(), mListAq, "强力推荐", mProduct.getMainInfo().getRecommenList(), this);
            ((LinearLayout) findViewById(R.id.extend_layout)).addView(recomSaleLayout);
        }

    }

    /**
     * 显示购物车
     */
    private void showShopCart() {
        // Delegates to the host activity, which getParent casts to GoodsDetailActivity2.
        getParent().showShopCart();
    }

    /**
     * 是否买手机卡
     * 
     * @return
     */
    private boolean isMobileCard() {
        // Catalogue id "700" marks the mobile-card product; such products skip the spec choosers,
        // send no property map and always pass checkProp.
        return mProduct != null && "700".equals(mProduct.getMainInfo().getCatId());
    }

    /**
     * Null before the first response and again after reload.
     */
    public CG0004Response getData() {
        return mProduct;
    }

    /**
     * 填充数据
     * 
     * @param product
     */
    private void fillData(CG0004Response product) {
        // Called for every successful CG0004 response. A null mProduct marks the first load: the
        // whole page is built and the preselected specs are read into propSelectMap. Later
        // responses come from spec changes and only replace the SKU-level goods info, then
        // recompute stock and ladder price. The price tags, presale, minimum quantity and recents
        // are refreshed in both cases.
        scroller.setVisibility(View.VISIBLE);
        getParent().onGetGoods();
        if (mProduct == null) {
            mProduct = product;
            propSelectMap = new HashMap<String, String>();
            shopName = product.getMainInfo().getShopName();
            Map<String, Integer> eval = mProduct.getMainInfo().getEvalCount();
            if (eval != null) {
                // Review count is the sum of the three counters, e.g. 5 good, 2 middle and 1 bad
                // give 8; it must be set before buildTitleList writes it into the rating row.
                evalCount = eval.get("GOOD_COUNT") + eval.get("MIDDLE_COUNT") + eval.get("NO_COUNT");
            }
            buildTitleList();
            initView();
            // The product title replaces the activity title only when none is set, counting blank
            // text and the literal "null" as none.
            if (title == null || "".equals(title.trim()) || "null".equalsIgnoreCase(title)) {
                ((BaseActivity) getActivity()).setTitle(product.getMainInfo().getTitle());
            }
            initGoodsDescription();

            mAdapter = new ImageAdapter(getActivity(), mProduct.getMainInfo().getPicList());
            mGallery.setAdapter(mAdapter);

            mIndicator.setViewPager(mGallery);

            // Spec choosers are built before setStock and initColor records the preselected
            // options in propSelectMap, so checkProp can pass without any taps.
            if (!isMobileCard()) {
                initColor(mProduct.getMainInfo().getPropeties());
            }
            initGiftLayout();
            initCount();
            showShopCart();
            setStock(true);
            // mNumEditor is created in initCount just above, so this first ladder pricing must
            // come after it.
            onChange(mNumEditor.getCount());
            
            initCoupon();
            initWyb();
            initCrowd();
            initPostfree();
            initPresale();
            getParent().initJoinUpinButton();
            
            
            getParent().initJoinUpinButton();
        } else {
            // Spec change: only goodsInfo is replaced; main info, properties and the add-on list
            // from the first response are kept.
            mProduct.setGoodsInfo(product.getGoodsInfo());
            setStock(true);
            onChange(mNumEditor.getCount());
        }

        // 设置小二价
        setCustomerPrice(mProduct.getGoodsInfo().getIsCustomerPrice(), mProduct.getGoodsInfo().getShopPriceType());

        // 显示app专享价
        updateAppPriceTag();

        // Crowd and presale prices both derive from goodsInfo, so they are recomputed after every
        // SKU swap; updateCount then resets the quantity bound from the new stock.
        updateCrowdPrice();
        updatePresalePrice();
        updateCount();
        initMinBuyCount();
        // 存储最近浏览
        saveRecents(mProduct);

    }

    private void initMinBuyCount() {
        // The minimum order row shows only for logged-in users when the minimum is above zero and
        // no ladder, presale or selected promotion applies; e.g. a minimum of 5 with none of those
        // shows "起批量: 5".
        TextView tv = (TextView) findViewById(R.id.min_buy_count);
        if (!AppUtility.getInstance().isLogin()) {
            tv.setVisibility(View.GONE);
            return;
        }
        // 显示最小购买量
        long minCount = mProduct.getMainInfo().getMinBuyCount();
        if (minCount > 0) {
            CG0004Response.PresaleInfo presale = mProduct.getMainInfo().getPresaleInfo();
            if ((hasLadder() || presale != null || dpActivityMap != null) ? false : true) {
                tv.setVisibility(View.VISIBLE);
                fillText(R.id.min_buy_count, "起批量: " + minCount);
            } else {
                tv.setVisibility(View.GONE);
            }

        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 商品描述
     */

    private void initGoodsDescription() {
        // Crowdfunding and presale products hide the description row, though the text is still
        // filled when present; a missing description hides it for every product.
        View contain = findViewById(R.id.goods_prom);
        if (isCrowd() || mProduct.getMainInfo().isPreSale()) {
            contain.setVisibility(View.GONE);
        }
        if (mProduct.getMainInfo().getAdesc() != null) {
            fillText(R.id.goods_prom, mProduct.getMainInfo().getAdesc());
        } else {
            contain.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化包邮UI
     */
    private void initPostfree() {
        // Free-shipping tiers come as a list of lists; the row shows only the first tier, without
        // links, and a tap opens the dialog listing every tier with clickable product names. With
        // no tiers the row keeps its layout visibility.
        View postfreeLayout = findViewById(R.id.postfree_layout);
        View divider = findViewById(R.id.postfree_divider);
        List<List<GdsPricingList>> postfreeList = mProduct.getMainInfo().getGdsPricingList();
        if (postfreeList != null && postfreeList.size() > 0) {
            postfreeLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            TextView text = (TextView) postfreeLayout.findViewById(R.id.item_tv);
            text.setText(buildPostfreeText(postfreeList.get(0), false));

            postfreeLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPostfreeDialog();
                }
            });
        }
    }

    /**
     * 初始化预售UI
     */
    private void initPresale() {
        // Runs once on first load when presale info exists. Pay type "01" labels the row as
        // deposit and any other value as full payment; the same choice sets the countdown caption
        // and the sale-method text. Ends by starting the countdown from the info's remaining
        // millis.
        View layout = findViewById(R.id.goods_presale_layout);
        PresaleInfo presale = mProduct.getMainInfo().getPresaleInfo();
        if (presale != null) {
            layout.setVisibility(View.VISIBLE);
            String type, type2;
            if (presale.getPayType().equals("01")) {
                type = "定金";
                type2 = type;
            } else {
                type = "全款";
                type2 = "全额";
            }

            TextView payType = (TextView) layout.findViewById(R.id.pay_type);
            payType.setText(type + "￥");

            updatePresalePrice();

            TextView count = (TextView) layout.findViewById(R.id.sale_count);
            count.setText(presale.getCount() + "件已定");

            TextView presaleTimeText = (TextView) layout.findViewById(R.id.presale_time_text);
            presaleTimeText.setText("距支付" + type + "结束:");

            TextView presaleStart = (TextView) layout.findViewById(R.id.presale_start_time);
            presaleStart.setText("预售开始：" + presale.getStartTime());

            TextView presaleEnd = (TextView) layout.findViewById(R.id.presale_end_time);
            presaleEnd.setText("预售结束：" + presale.getEndTime());

            TextView delivery = (TextView) layout.findViewById(R.id.presale_dilivery_time);
            delivery.setText("预售发货：" + presale.getDeliveryTime());

            TextView saleType = (TextView) layout.findViewById(R.id.presale_type);
            saleType.setText("预售方式：" + type2 + "支付");

            startPresaleCountDown();
        }
    }

    /**
     * Pay type "01" shows the deposit amount; otherwise the SKU price, or the guide price for
     * logged-out users. Runs after each SKU swap because the full price depends on goodsInfo.
     */
    private void updatePresalePrice() {
        View layout = findViewById(R.id.goods_presale_layout);
        PresaleInfo presale = mProduct.getMainInfo().getPresaleInfo();
        if (presale != null) {
            long price = 0;
            if (presale.getPayType().equals("01")) {
                price = presale.getBargainMoney();
            } else {
                price = mProduct.getGoodsInfo().getPrice();
                // 导购价
                if (!isLogin()) {
                    price = mProduct.getGoodsInfo().getGuidePrice();
                }
            }

            TextView money = (TextView) layout.findViewById(R.id.money);
            money.setText(MoneyUtils.formatToMoney100NoUnit(price));
        }
    }

    /**
     * 更新预售剩余时间
     * 
     * @param millisUntilFinished
     */
    private void updatePresaleRemainTime(long millisUntilFinished) {
        // Stores the remaining time back into the presale info so a later startPresaleCountDown
        // resumes from it, then splits it into fields. E.g. 90061000 ms gives 1 day, 1 hour, 1
        // minute and 1 second, shown as "1天" 01 01 01; negative input counts as zero.
        if (millisUntilFinished < 0) {
            millisUntilFinished = 0;
        }
        mProduct.getMainInfo().getPresaleInfo().setRemainMillis(millisUntilFinished);

        long day = millisUntilFinished / DateUtils.DAY_IN_MILLIS;
        int hour = (int) ((millisUntilFinished % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS);

        int minute = (int) ((millisUntilFinished % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);

        int second = (int) ((millisUntilFinished % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);

        View rootView = findViewById(R.id.goods_presale_layout);
        TextView tv = (TextView) rootView.findViewById(R.id.day);
        // The day field is hidden once less than one full day remains and is not made visible
        // again here.
        if (day <= 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(day + "天");
        }
        tv = (TextView) rootView.findViewById(R.id.hour);
        tv.setText((hour < 10) ? ("0" + hour) : (hour + ""));
        tv = (TextView) rootView.findViewById(R.id.minute);
        tv.setText((minute < 10) ? ("0" + minute) : (minute + ""));
        tv = (TextView) rootView.findViewById(R.id.second);
        tv.setText((second < 10) ? ("0" + second) : (second + ""));

    }

    /**
     * Ticks once a second while the fragment is resumed; cancelled and cleared in
     * stopPresaleCountDown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Elapsed-realtime stamp taken at pause; zero until the first pause, which tells
     * startPresaleCountDown there is no paused time to subtract.
     */
    private long presaleCountDownBaseMillis;

    /**
     * 开始预售倒计时
     */
    private void startPresaleCountDown() {

        // Does nothing until a product with presale info is loaded. The timer length is the last
        // stored remaining time minus the time since the last pause; e.g. 60000 ms stored and a
        // 15000 ms pause start a 45000 ms timer. Elapsed realtime is used so wall-clock changes do
        // not shift it.
        if (mProduct == null) {
            return;
        }
        PresaleInfo presaleInfo = mProduct.getMainInfo().getPresaleInfo();
        if (presaleInfo == null) {
            return;
        }
        long millisInFuture = presaleInfo.getRemainMillis();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long broughtTime = 0;
        if (presaleCountDownBaseMillis != 0) {
            broughtTime = (elapsedRealtime - presaleCountDownBaseMillis);
        }

        countDownTimer = new CountDownTimer(millisInFuture - broughtTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updatePresaleRemainTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updatePresaleRemainTime(0);

            }
        };
        countDownTimer.start();

    }

    /**
     * 暂停预售倒计时，准备计时
     */
    private void stopPresaleCountDown() {
        // The pause stamp is taken even when no timer ran, so the next start always measures from
        // this call.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        presaleCountDownBaseMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 显示包邮列表
     */
    private void showPostfreeDialog() {
        // Lists every free-shipping tier in a dialog fragment owned by the child fragment manager;
        // the close button dismisses it.
        List<List<GdsPricingList>> postfreeList = mProduct.getMainInfo().getGdsPricingList();
        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_postfree_list, null);
        final CustomDialogFragment postfreeDialog = new CustomDialogFragment(view);
        ListView list = (ListView) postfreeDialog.findView(R.id.list);
        list.setAdapter(new PostfreeAdapter(postfreeList));
        postfreeDialog.findView(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                postfreeDialog.dismiss();

            }
        });
        postfreeDialog.show(getChildFragmentManager(), "PostfreeDialog");
    }

    /**
     * One row per tier, its text built by buildPostfreeText with links enabled; a null list yields
     * no rows.
     */
    private class PostfreeAdapter extends BaseAdapter {

        private List<List<GdsPricingList>> postfreeList;

        public PostfreeAdapter(List<List<GdsPricingList>> postfreeList) {
            this.postfreeList = postfreeList;
        }

        @Override
        public int getCount() {
            return postfreeList != null ? postfreeList.size() : 0;
        }

        @Override
        public List<GdsPricingList> getItem(int position) {
            return postfreeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.popup_postfree_list_item, parent, false);
            }
            List<GdsPricingList> gdsList = getItem(position);

            TextView text = (TextView) contentView.findViewById(R.id.text);
            // LinkMovementMethod lets the ClickableSpan in the text receive taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            text.setText(buildPostfreeText(gdsList, true));
            return contentView;
        }
    }

    /**
     * 构建包邮文字
     * 
     * @param goodsList
     * @param needClick
     * @return
     */
    private CharSequence buildPostfreeText(List<GdsPricingList> goodsList, boolean needClick) {
        // Joins each item as its count, "个以上", then its name, separated by " + ", and ends with
        // "免邮". E.g. items (2, A) and (1, B) give "2个以上A + 1个以上B免邮". With needClick only the name
        // carries a span that opens the item's goods URL; an empty list yields empty text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int size = goodsList.size();
        for (int j = 0; j < size; j++) {
            final GdsPricingList goods = goodsList.get(j);
            builder.append(goods.getGdsCount() + "个".toString() + "以上".toString());
            int start = builder.length();
            builder.append(goods.getGdsName());
            int end = builder.length();
            if (needClick) {
                builder.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint text) {
                        // Keeps the link colour but removes the underline the default drawing
                        // would add.
                        text.setColor(text.linkColor);
                        text.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        PromotionParseUtil.parsePromotionUrl(getActivity(), goods.getGoodsUrl());
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (j < size - 1) {
                builder.append(" + ");
            } else {
                builder.append("免邮");
            }
        }
        return builder;
    }

    private void initReduceNotify(long reduceNotify) {
        // The price-drop notice button needs login and a positive price; updateUiByPrice passes
        // the price currently shown.
        final View view = findViewById(R.id.reduce_notify);
        view.setOnClickListener(this);
        if (AppUtility.getInstance().isLogin() && reduceNotify > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化众筹UI
     */
    private void initCrowd() {
        // Logged-in users get the crowd price layout in place of the normal price layout; price,
        // quantity and description are filled regardless of login.
        if (isCrowd()) {
            if (isLogin()) {
                findViewById(R.id.goods_price_layout).setVisibility(View.GONE);
                findViewById(R.id.goods_crowd_layout).setVisibility(View.VISIBLE);
            }
            updateCrowdPrice();
            updateCrowdQuantity();
            updateCrowdDes();
        }
    }

    private void updateCrowdPrice() {
        // The crowd price is one tenth of the SKU price by integer division: 250000 gives 25000,
        // shown next to the full 250000.
        if (isCrowd()) {
            long th = mProduct.getGoodsInfo().getPrice();
            TextView thPrice = (TextView) findViewById(R.id.crowd_th_price);
            thPrice.setText(MoneyUtils.formatToMoney100(th));

            TextView price = (TextView) findViewById(R.id.crowd_price);
            price.setText(MoneyUtils.formatToMoney100(th / 10));
        }
    }

    /**
     * 设置众筹数量
     */
    private void updateCrowdQuantity() {
        // Shows the goods' total stock as the crowdfunding quantity with the unit "台".
        TextView point = (TextView) findViewById(R.id.crowd_quantity);
        point.setText(mProduct.getMainInfo().getGdsTotalStock() + "台");
    }

    /**
     * The description row shows only for non-empty text.
     */
    private void updateCrowdDes() {
        String des = mProduct.getMainInfo().getAdesc();
        View tag = findViewById(R.id.crowd_des_row);
        if (!TextUtils.isEmpty(des)) {
            tag.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.crowd_des)).setText(des);
        } else {
            tag.setVisibility(View.GONE);
        }
    }
    
    private void initWyb() {

        // Two parts. When the product itself has catalogue id "800", a positive commission is
        // shown per unit and the adapt row reads all models for "00" or part of the models with a
        // link to the spec page. Separately, an attached add-on list turns the embedded row into
        // an entry for the add-on dialog; with no add-ons the row and divider are hidden.
        if (TextUtils.equals("800", mProduct.getMainInfo().getCatId())) {
            TextView wybCommission = (TextView) findViewById(R.id.wyb_commission);
            long c = mProduct.getMainInfo().getCommission();
            if (c > 0) {
                String text = "0";
                try {
                    text = MoneyUtils.formatToMoney100NoUnit((long) c);
                } catch (NumberFormatException e) {

                }
                wybCommission.setVisibility(View.VISIBLE);
                wybCommission.setText("激活可获得佣金" + text + "元/份");
            }
            findViewById(R.id.wyb_adapt_row).setVisibility(View.VISIBLE);
            TextView adaptType = (TextView) findViewById(R.id.wyb_adapt_type);
            if (TextUtils.equals("00", mProduct.getMainInfo().getAdaptBrandModal())) {
                adaptType.setText("全部");
            } else {
                adaptType.setText("部分机型");
                View show = findViewById(R.id.wyb_show_detail);
                show.setVisibility(View.VISIBLE);
                show.setOnClickListener(this);
            }
        }
        List<CG0004Response> wyb = mProduct.getWybList();
        View layout = findViewById(R.id.wyb_embeded_layout);
        View layoutDivider = findViewById(R.id.wyb_embeded_divider);
        if (wyb == null || wyb.size() <= 0) {
            layout.setVisibility(View.GONE);
            layoutDivider.setVisibility(View.GONE);
        } else {
            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showWyb();
                }
            });
            updateEmbededWyb();
        }
    }

    private void updateEmbededWyb() {
        // Sums the counts kept in each add-on's expand data, e.g. 1 and 2 give "已选购3份"; a zero
        // total shows the buy prompt. Runs again each time the add-on dialog is dismissed.
        View layout = findViewById(R.id.wyb_embeded_layout);
        TextView text = (TextView) layout.findViewById(R.id.tv_right_arrow);
        int count = 0;
        for (CG0004Response cg : mProduct.getWybList()) {
            count += getWybCount(cg);
        }
        if (count > 0) {
            text.setText("已选购" + count + "份");
        } else {
            text.setText("去购买");
        }
    }

    /**
     * 显示优惠卷
     */
    private void initCoupon(){
        // The coupon rows show only when the main info's expand map holds Boolean true under
        // "coupon"; a string value does not match.
        if(mProduct != null && mProduct.getMainInfo().getExpand() != null
                && Boolean.TRUE.equals(mProduct.getMainInfo().getExpand().get("coupon"))) {
            findViewById(R.id.coupon).setVisibility(View.VISIBLE);
            findViewById(R.id.view_coupon).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_coupon_row).setVisibility(View.VISIBLE);
        }
    }
    
    

    /**
     * 保存最近浏览
     */
    private void saveRecents(CG0004Response product) {
        // Writes the current SKU to the recents database on each fillData, so a spec change
        // records the new SKU id and price. The first picture becomes the thumbnail when there is
        // one.
        RecentsItem items = new RecentsItem();
        GoodsMainInfo info = product.getMainInfo();
        GoodsInfo goodsInfo = product.getGoodsInfo();
        items.gdsId = info.getGdsId();
        items.skuId = goodsInfo.getSkuId();
        items.shopId = info.getShopid();
        items.gdsName = info.getGdsName();
        items.shopName = info.getShopName();
        List<String> imageList = info.getPicList();
        if(imageList != null && imageList.size() > 0){
            items.imageUrl = info.getPicList().get(0);
        }
        items.price = goodsInfo.getPrice();
        if (mRecentsProvider == null) {
            mRecentsProvider = RecentsDBProvider.getInstance(getActivity());
        }
        mRecentsProvider.update(items);

    }

    /**
     * Fetched on first save and reused.
     */
    private RecentsDBProvider mRecentsProvider;

        /**
     * 初始化规格选择
     * 
     * @param colorMap
     */
    private void initColor(LinkedHashMap<String, Map<String, String>> colorMap) {
        // Builds one row per property title in the LinkedHashMap's order, each with a
        // single-choice flow of radio buttons. Null properties leave the chooser as it was.
        if (colorMap == null) {
            return;
        }
        mChioseRow.removeAllViews();
        for (String title : colorMap.keySet()) {
            LinearLayout root = (LinearLayout) View.inflate(getActivity(), R.layout.goods_choose_item, null);
            TextView name = (TextView) root.findViewById(R.id.item_name);
            SingleChioseFlowLayout chioseLayout = (SingleChioseFlowLayout) root.findViewById(R.id.item_chiose);
            fillText(name, title + ":");
            Map<String, String> itemMap = colorMap.get(title);
            fillChioseLayout(chioseLayout, itemMap);
            mChioseRow.addView(root);
        }
    }

    /**
     * 填充规格选项
     * 
     * @param chioseLayout
     * @param itemMap
     */
    private void fillChioseLayout(SingleChioseFlowLayout chioseLayout, Map<String, String> itemMap) {

        // itemMap maps each option label to a value of two parts joined by "_"; the first part
        // becomes the propSelectMap key and the second its value. The keys "hasselect", naming the
        // preselected label, and "order" are skipped. The preselected button is checked before its
        // listener is attached, so the initial selection starts no request.
        Iterator<String> itemIter = itemMap.keySet().iterator();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String hasSelect = itemMap.get("hasselect");
        while (itemIter.hasNext()) {
            String str = itemIter.next();
            if ("hasselect".equals(str) || "order".equals(str)) {
                continue;
            }
            String value = itemMap.get(str);
            String[] idAndPrice = value.split("_");
             RadioButton raybtn = (RadioButton) View.inflate(getActivity(), R.layout.radio_btn, null);
             raybtn.setText(str);
             raybtn.setTag(idAndPrice);
             chioseLayout.addView(raybtn, params);
            if (raybtn.isEnabled() && str.equals(hasSelect)) {
                chioseLayout.setChecked(raybtn);
                propSelectMap.put(idAndPrice[0], idAndPrice[1]);
            }
            raybtn.setOnCheckedChangeListener(this);
        }
    }

    
   

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a newly checked button acts: the parent flow layout unchecks its siblings, and the
        // button's tag pair goes to refreshInfo.
        if (isChecked) {
            ((SingleChioseFlowLayout) buttonView.getParent()).setChecked(buttonView);
            refreshInfo((String[]) buttonView.getTag());
        }
    }

    private void refreshInfo(String[] idAndPrice) {
        // Taps are dropped, not queued, while a spec request is in flight; both request004
        // callbacks clear isRequest.
        if (isRequest) {
            return;
        }

        // The choice replaces any earlier value for the same key, and the request goes out only
        // once every property has a choice.
        propSelectMap.put(idAndPrice[0], idAndPrice[1]);
        if (checkProp()) {
            isRequest = true;
            request004();
        }
    }

    /**
     * 设置库存相关的UI
     * 
     * @param isSuccess
     */
    private void setStock(boolean isSuccess) {
        // hasGetSkuInfo records the outcome and gates buy, cart and favourite actions through
        // chechSkuInfo. On success the stock, contract and guide prices, badges, points and
        // deposit rows, promotions and the parent's buttons are redrawn, and any points use is
        // dropped so the base or promotion price shows again. On failure those rows are hidden.
        hasGetSkuInfo = isSuccess;

        if (isSuccess) {
            AnimationShowUtil.animateShow(findViewById(R.id.mobile_price_layout));
            boolean isCrowd = isCrowd();
            if (isCrowd) {
                AnimationShowUtil.animateGone(findViewById(R.id.stock_row));
                findViewById(R.id.view_stock_row).setVisibility(View.GONE);
            } else {
                AnimationShowUtil.animateShow(findViewById(R.id.stock_row));
                findViewById(R.id.view_stock_row).setVisibility(View.VISIBLE);
            }

            // 库存和合约机价格
            mStock = mProduct.getGoodsInfo().getStock();
            fillText(R.id.mobile_stock, mStock + "");

            fillText(R.id.mobile_price_js, MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getContractPrice()));
            fillText(R.id.mobile_price_zd, MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getGuidePrice()));
            // 权益产品信息
            if ("1".equals(mProduct.getGoodsInfo().getIsRightGoods())) {
                findViewById(R.id.rights_gds_info).setVisibility(View.VISIBLE);
                fillText(R.id.rights_gds_info_time, "权益有效期：" + mProduct.getGoodsInfo().getRightGoodsInvalidTime() + "前有效");
            } else {
                findViewById(R.id.rights_gds_info).setVisibility(View.GONE);
            }
            // 是否代开发票和价保
            if (isMobileCard()) {
                findViewById(R.id.mobile_isTicket).setVisibility(View.GONE);
                findViewById(R.id.mobile_isInsured).setVisibility(View.GONE);
            } else {
                findViewById(R.id.mobile_isTicket).setVisibility(View.VISIBLE);
                findViewById(R.id.mobile_isInsured).setVisibility(View.VISIBLE);
                if (mProduct.getMainInfo().isTicket()) {
                    fillText(R.id.mobile_isTicket, "代开发票");
                    findViewById(R.id.mobile_isTicket).setBackgroundResource(R.drawable.shape_green_round);
                } else {
                    fillText(R.id.mobile_isTicket, "不代开发票");
                    findViewById(R.id.mobile_isTicket).setBackgroundResource(R.drawable.shape_gray_round);
                }

                if (mProduct.getMainInfo().isInsured()) {
                    fillText(R.id.mobile_isInsured, "有价保");
                    findViewById(R.id.mobile_isInsured).setBackgroundResource(R.drawable.shape_green_round);
                } else {
                    fillText(R.id.mobile_isInsured, "无价保");
                    findViewById(R.id.mobile_isInsured).setBackgroundResource(R.drawable.shape_gray_round);
                }
            }

            // initJFLayout must run before the stock buttons below because it refreshes
            // expand_fair, which decides whether an out-of-stock product still offers deposit
            // ordering.
            initJFLayout();
            // 初始化商品活动列表
            initActivity();

            // Zero stock shows "无货" and tells the parent whether a deposit option exists;
            // setJdStock right after may override both the text and the buttons.
            if (mStock <= 0) {
                fillText(R.id.mobile_stock, "无货");
                boolean hasFair = AppUtility.getInstance().isFairOn() && expand_fair != null;
                getParent().updateButtonByStock(mStock, hasFair);
            } else {
                getParent().updateButtonByStock(mStock, false);
            }

            setJdStock();

            // 不使用积分
            unUsePoint();

            // 更新价格名称
            updateMobilePriceText();

        } else {
            AnimationShowUtil.animateGone(findViewById(R.id.stock_row));
            AnimationShowUtil.animateGone(findViewById(R.id.mobile_price_layout));
            AnimationShowUtil.animateGone(findViewById(R.id.fair_row));
            AnimationShowUtil.animateGone(findViewById(R.id.point_row));
            findViewById(R.id.view_point_row).setVisibility(View.GONE);
            findViewById(R.id.view_stock_row).setVisibility(View.GONE);
            findViewById(R.id.view_fair_row).setVisibility(View.GONE);
            AnimationShowUtil.animateGone(mPromotionsActivityView);
        }
    }

    private void updateMobilePriceText() {
        // Logged-out users see the retail label; logged-in users see the reference-price label for
        // out-of-stock isIot products and the normal label otherwise.
        if (isLogin()) {
            if (mProduct.getMainInfo().isIot() && mStock <= 0) {
                fillText(R.id.mobile_price_name, getActivity().getResources().getString(R.string.reference_price_th));
            } else {
                fillText(R.id.mobile_price_name, getActivity().getResources().getString(R.string.mobile_price_th));
            }
        } else {
            fillText(R.id.mobile_price_name, getActivity().getResources().getString(R.string.retail_price));
        }
    }

    /**
     * 设置京东库存
     */
    private void setJdStock() {
        // Applies only when the goodsInfo expand flag "isJdShop" is "1": the outside stock status
        // then sets the text and passes stock 1 or 0 to the parent, whatever mStock holds.
        if ("1".equals((String) mProduct.getGoodsInfo().getExpandItem("isJdShop"))) {
            if ("1".equals((String) mProduct.getGoodsInfo().getExpandItem("outsideStockStatus"))) {
                fillText(R.id.mobile_stock, "有货");
                getParent().updateButtonByStock(1, false);
            } else {
                fillText(R.id.mobile_stock, "无货");
                getParent().updateButtonByStock(0, AppUtility.getInstance().isFairOn() && expand_fair != null);
            }

        }

    }

    private void updateUiByPrice(long price) {
        // A non-positive price hides the struck-through price and makes the price row ignore taps;
        // a positive one shows it and routes taps to onClick, though logged-out users never see
        // it. The parent updates its buttons from the price, and the price-drop notice is reshown
        // under the same rule.
        View mobilePriceLayout = findViewById(R.id.mobile_price_layout_total);
        View salePrice = findViewById(R.id.mobile_sale_price);
        if (price <= 0) {
            salePrice.setVisibility(View.GONE);
            mobilePriceLayout.setOnClickListener(null);
        } else {
            salePrice.setVisibility(View.VISIBLE);
            mobilePriceLayout.setOnClickListener(this);
        }

        if (!isLogin()) {
            salePrice.setVisibility(View.GONE);
        }

        getParent().updateButtonByPrice(price);
        initReduceNotify(price);
    }

    /**
     * 设置库存
     * 
     * @param stock
     */
    private void setActStock(int stock) {
        // Used when a selected promotion carries its own remaining stock. Non-positive stock shows
        // "无货" even in the "isJdShop" case and tells the parent whether deposit ordering is on.
        mStock = stock;
        fillText(R.id.mobile_stock, mStock + "");
        if ("1".equals((String) mProduct.getGoodsInfo().getExpandItem("isJdShop"))) {
            fillText(R.id.mobile_stock, "有货");
        }
        if (mStock <= 0) {
            fillText(R.id.mobile_stock, "无货");
            boolean hasFair = AppUtility.getInstance().isFairOn() && expand_fair != null;
            getParent().updateButtonByStock(mStock, hasFair);
        } else {
            // 根据库存更新对应按钮
            getParent().updateButtonByStock(mStock, false);
        }
    }

    /**
     * 是否含有阶梯信息
     * 
     * @return
     */
    private boolean hasLadder() {
        // True when the goodsInfo expand map has a "ladders" key; that key alone also hides the
        // minimum-quantity row.
        return mProduct.getGoodsInfo().getExpand() != null && mProduct.getGoodsInfo().getExpand().containsKey("ladders");
    }

    /**
     * 根据购买数量初始化阶梯价格
     */
    private void initLadder(int amount) {
        // Each ladder map has one "begin-end" key mapped to a price string; the first range
        // holding the amount wins and an end of 0 means no upper limit. E.g. with "1-9" to "5000"
        // and "10-0" to "4000", amount 12 picks 4000. The tier price replaces the shown price,
        // with the SKU price struck through; no match leaves the price views unchanged.
        if (hasLadder()) {
            String price = null;

            List<Map<String, String>> ladders = (List<Map<String, String>>) mProduct.getGoodsInfo().getExpand().get("ladders");
            for (Map<String, String> ladder : ladders) {
                String key = ladder.keySet().iterator().next();
                int beginCount = Integer.valueOf(key.split("-")[0]);
                int endCount = Integer.valueOf(key.split("-")[1]);
                if (beginCount <= amount && (amount <= endCount || endCount == 0)) {
                    price = ladder.get(key);
                    break;
                }
            }
            if (price != null) {
                long priceLong = Long.valueOf(price);
                String ladderPrice = MoneyUtils.formatToMoney100(priceLong);
                if (priceLong <= 0) {
                    ladderPrice = "暂无定价";
                }
                updateUiByPrice(priceLong);
                fillText(R.id.mobile_price, ladderPrice);
                fillTextWithDeleteLine(R.id.mobile_sale_price, MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getPrice()));
            }
        }
    }

    /**
     * 初始化活动列表
     */
    private void initActivity() {

        // Promotions live under "PROMOTION" in the goodsInfo expand map as a list of single-key
        // maps. A missing or empty list clears the drawer and hides the row; otherwise the flow
        // layout, the time-limited list and the drawer are all fed the same list.
        if (mProduct.getGoodsInfo().getExpand() == null) {
            actChooseLayout.showData(null);
            showActivity(false);
            return;
        }

        if (mProduct.getGoodsInfo().getExpand().get("PROMOTION") == null) {
            actChooseLayout.showData(null);
            showActivity(false);
            return;
        }

        List<Map<String, List<Map<String, String>>>> promotionsList = (List<Map<String, List<Map<String, String>>>>) mProduct.getGoodsInfo().getExpand().get("PROMOTION");

        if (promotionsList.isEmpty()) {
            actChooseLayout.showData(null);
            showActivity(false);
        } else {
            showActivity(true);
            initActFlowLayout(promotionsList, this);
            initActTimeLimit(promotionsList);
            actChooseLayout.showData(promotionsList);
        }

    }

    /**
     * 是否显示活动
     * 
     * @param isShow
     */
    private void showActivity(boolean isShow) {
        // The row and its divider always change visibility together.
        View root = findViewById(R.id.activity_row);
        View divider = findViewById(R.id.view_activity_row);
        if (isShow) {
            root.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void showActTimeLimit(boolean isShow) {
        View recomSaleLayout = findViewById(R.id.activity_timelimit);
        View divider = findViewById(R.id.divider_activity_timelimit);
        if (isShow) {
            recomSaleLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            recomSaleLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void initActTimeLimit(List<Map<String, List<Map<String, String>>>> promotionsList) {
        // Collects, across all groups, promotions with typeCategory "01" and activityType "4";
        // these get countdown rows, and the list is hidden when none match. Each group map is read
        // through its first key only.
        List<Map<String, String>> timeLimitList = new ArrayList<Map<String, String>>();
        for (Map<String, List<Map<String, String>>> map : promotionsList) {
            if (map != null) {
                for (Map<String, String> promotion : map.get(map.keySet().iterator().next())) {
                    String category = promotion.get("typeCategory");
                    String type = promotion.get("activityType");
                    if (TextUtils.equals("01", category) && TextUtils.equals("4", type)) {
                        timeLimitList.add(promotion);
                        continue;
                    }
                }
            }
        }
        mActTimeLimitAdapter.update(timeLimitList);
        showActTimeLimit(timeLimitList.size() > 0);
    }

    /**
     * 限时活动适配器，每秒刷新各活动的剩余时间
     */
    private class ActTimeLimitAdapter extends BaseAdapter {

        /**
         * The only message type; each delivery advances currentTime by one second and redraws, and
         * refreshTimes keeps at most one pending by removing before sending.
         */
        private static final int MSG_COUNTDOWN = 1;

        /** 当前时间，单位秒 */
        private long currentTime;

        /**
         * Promotion maps shown, index-aligned with actTimeList.
         */
        private List<Map<String, String>> dataList;

        /**
         * Per promotion, its running or future periods in seconds, in received order; ended
         * periods are pruned as time passes.
         */
        private List<List<ActTime>> actTimeList = new ArrayList<List<ActTime>>();

        /**
         * Countdown views in the order getView inflated them; refreshTimes pairs view i with
         * promotion i, so this order must match list positions.
         */
        private List<TextView> timeViewList = new ArrayList<TextView>();

        /**
         * Time advances by increments rather than by rereading the clock, so onResume resets
         * currentTime from the wall clock after a pause.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                currentTime++;
                refreshTimes();
            }
        };

        public ActTimeLimitAdapter() {
        }

        public void onResume() {
            // Resyncs with the wall clock after a pause and restarts ticking if any period
            // remains.
            currentTime = System.currentTimeMillis() / 1000;
            refreshTimes();
        }

        public void onPause() {
            // Stops ticking; no time is counted while paused.
            mHandler.removeMessages(MSG_COUNTDOWN);
        }

        public void update(List<Map<String, String>> dataList) {
            // Replaces the data and reparses periods; clearing the view list means refreshTimes
            // only reaches rows inflated after this call, while notifyDataSetChanged redraws
            // existing rows through getView.
            this.dataList = dataList;
            actTimeList.clear();
            timeViewList.clear();
            updateTimes();
            notifyDataSetChanged();
        }

        /**
         * 解析各活动的时段，格式为"开始毫秒|结束毫秒;..."，并去掉已结束的时段
         */
        private void updateTimes() {
            // Each "timeLimitList" value is periods separated by ";", each "start|end" in
            // milliseconds, converted to seconds. A malformed period is logged and skipped, a
            // promotion with no value gets an empty list, and periods already over are dropped
            // before the first redraw.
            if (dataList != null) {
                for (Map<String, String> item : dataList) {
                    List<ActTime> times = new ArrayList<ActTime>();
                    String timeLimit = item.get("timeLimitList");
                    if (timeLimit != null) {
                        String[] periods = timeLimit.split(";");
                        if (periods.length > 0) {
                            for (String period : periods) {
                                try {
                                    String[] startAndEnd = period.split("\\|");
                                    long start = Long.parseLong(startAndEnd[0]) / 1000;
                                    long end = Long.parseLong(startAndEnd[1]) / 1000;
                                    times.add(new ActTime(start, end));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    actTimeList.add(times);
                }

                currentTime = System.currentTimeMillis() / 1000;
                for (List<ActTime> times : actTimeList) {
                    for (int i = times.size() - 1; i >= 0; i--) {
                        ActTime time = times.get(i);
                        if (currentTime > time.endTime) {
                            times.remove(i);
                        }
                    }
                }
                refreshTimes();
            }
        }

        private void refreshTimes() {
            // Redraws every promotion's text and schedules the next tick only while some promotion
            // still has a period left; once all have ended ticking stops until update or onResume.
            boolean hasTime = false;
            for (int i = 0; i < actTimeList.size(); i++) {
                List<ActTime> times = actTimeList.get(i);
                TextView timeView = null;
                if (i < timeViewList.size()) {
                    timeView = timeViewList.get(i);
                }
                refreshATime(times, timeView);
            }

            for (List<ActTime> times : actTimeList) {
                if (times.size() > 0) {
                    hasTime = true;
                    break;
                }
            }

            if (hasTime) {
                mHandler.removeMessages(MSG_COUNTDOWN);
                mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }

        private void refreshATime(List<ActTime> times, TextView timeView) {
            // Finds the first period that has not ended: before its start the text counts down to
            // the next period, inside it the text counts down to its end, and earlier periods are
            // removed. E.g. periods 100–200 and 300–400 at time 250 give "距下一时段  00:00:50" and
            // drop the first. With none left the text is "活动已结束" and the list empties.
            String text = "活动已结束";
            if (times.size() != 0) {
                int index = 0;
                String timeText = null;
                for (; index < times.size(); index++) {
                    ActTime time = times.get(index);
                    if (currentTime < time.startTime) {
                        timeText = "距下一时段  " + formatTime(time.startTime - currentTime);
                        break;
                    }
                    if (currentTime >= time.startTime && currentTime < time.endTime) {
                        timeText = "距活动结束  " + formatTime(time.endTime - currentTime);
                        break;
                    }
                }
                if (timeText != null) {
                    text = timeText;
                }
                // 去掉当前时段之前已结束的时段
                if (index > 0) {
                    while (--index >= 0) {
                        times.remove(index);
                    }
                }
            }
            if (timeView != null) {
                timeView.setText(text);
            }
        }

        private String formatTime(long seconds) {
            // Hours do not wrap at 24: 3725 seconds gives 01:02:05 and 90000 gives 25:00:00.
            long second = seconds % 60;
            long minute = seconds / 60 % 60;
            return String.format("%02d:%02d:%02d", seconds / 3600, minute, second);
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Map<String, String> getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A time view is registered only when a row is first inflated; every call redraws the
            // row's countdown directly from the position's periods.
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.act_timelimit_item,
                        parent, false);
                TextView timeView = (TextView) convertView.findViewById(R.id.time_limit);
                timeViewList.add(timeView);
            }
            Map<String, String> item = getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView timeLimit = (TextView) convertView.findViewById(R.id.time_limit);
            refreshATime(actTimeList.get(position), timeLimit);
            name.setText(item.get("typeName"));
            return convertView;
        }

        /**
         * Start and end in seconds since the epoch; a period is running when start ≤ now < end.
         */
        private class ActTime {
            public long startTime;
            public long endTime;

            public ActTime(long startTime, long endTime) {
                this.startTime = startTime;
                this.endTime = endTime;
            }
        }
    }

    /**
     * 初始化活动标签
     * 
     * @param promotionsList
     * @param listener
     */
    private void initActFlowLayout(List<Map<String, List<Map<String, String>>>> promotionsList, OnClickListener listener) {

        // Shows one tag per promotion across all groups in server order; tapping the layout
        // toggles the drawer through onClick. Checked promotions also become the selection,
        // because getActItemView calls onActSelectBack for them unless points are in use.
        findViewById(R.id.act_flowlayout).setOnClickListener(listener);
        activityList = promotionsList;
        mPromotionsActivityView.removeAllViews();
        for (Map<String, List<Map<String, String>>> map : promotionsList) {
            if (map != null) {
                for (Map<String, String> promotion : map.get(map.keySet().iterator().next())) {
                    mPromotionsActivityView.addView(getActItemView(promotion));
                }
            }
        }
    }

    /**
     * The promotion applied to the price, null when none. It drives the shown price, cart
     * parameters, the group-buy popup, the price-drop notice price and whether the app-price tag
     * and minimum quantity show.
     */
    private Map<String, String> dpActivityMap;

    /**
     * 活动选择抽屉关闭后刷新UI
     * 
     * @param list
     * @param listener
     */
    private void initActFlowLayoutClosed(List<Map<String, String>> list, OnClickListener listener) {
        // Rebuilds the tags from the drawer's flat item list in two passes: SaleType "1" and
        // checked items first, then SaleType "2" and unchecked items. Maps holding only
        // "TITLENODE" are skipped. The last checked item becomes dpActivityMap; with none the base
        // price returns through onActUnSelectBack, otherwise its "surplusStock" becomes the stock,
        // or 0 when it does not parse.
        if (list == null || list.isEmpty()) {
            showActivity(false);
        } else {
            showActivity(true);
        }

        findViewById(R.id.act_flowlayout).setOnClickListener(listener);
        mPromotionsActivityView.removeAllViews();
        dpActivityMap = null;
        if (list != null) {
            for (Map<String, String> item : list) {

                if (item != null && item.size() == 1 && item.containsKey("TITLENODE")) {
                    continue;
                }
                if (item != null && "1".equals(item.get("SaleType"))) {
                    mPromotionsActivityView.addView(getActItemView(item));
                } else {
                    if ("1".equals(item.get("HASCHECKED"))) {
                        dpActivityMap = item;
                        mPromotionsActivityView.addView(getActItemView(item));
                    }

                }
            }
            for (Map<String, String> item : list) {
                if (item != null && item.size() == 1 && item.containsKey("TITLENODE")) {
                    continue;
                }
                if (item != null && "2".equals(item.get("SaleType"))) {
                    mPromotionsActivityView.addView(getActItemView(item));
                } else {
                    if ("0".equals(item.get("HASCHECKED"))) {
                        mPromotionsActivityView.addView(getActItemView(item));
                    }

                }
            }
        }
        if (dpActivityMap == null) {
            onActUnSelectBack();
        } else {
            int stock = 0;
            try {
                stock = Integer.valueOf(dpActivityMap.get("surplusStock"));
            } catch (Exception e) {

            }

            setActStock(stock);
        }

    }

    /**
     * 获取活动view
     */
    private View getActItemView(Map<String, String> itemMap) {
        // SaleType "1" tags are always red. Other tags turn red and are applied through
        // onActSelectBack when checked and points are off, otherwise grey, so building a tag can
        // select its promotion.
        TextView text = new TextView(getActivity());
        text.setPadding(6, 3, 6, 3);
        text.setText(itemMap.get("typeName"));
        if ("1".equals(itemMap.get("SaleType"))) {
            text.setTextColor(Color.WHITE);
            text.setBackgroundResource(R.drawable.red_e71f19_rect);
        } else {
            if (!hasUsePoint && "1".equals(itemMap.get("HASCHECKED"))) {
                text.setTextColor(Color.WHITE);
                text.setBackgroundResource(R.drawable.red_e71f19_rect);
                onActSelectBack(itemMap);
            } else {
                text.setTextColor(Color.WHITE);
                text.setBackgroundResource(R.drawable.white_888888_rect);
            }
        }
        return text;
    }

    /**
     * True while the points price is shown; it outranks any promotion in cart parameters and
     * suppresses promotion selection and the app-price tag.
     */
    private boolean hasUsePoint;
    /**
     * Points offer from the goodsInfo expand "jifen", read for "Integration" and "price"; null
     * hides the points row.
     */
    private Map<String, String> expand_jf = null;
    /**
     * Deposit offer from the main info expand "FAIR", read for "FAIR_PRICE" and "FAIR_CODE"; with
     * the AppUtility deposit switch on, its presence makes buying open the deposit popup.
     */
    private Map<String, String> expand_fair = null;

    /**
     * 初始化积分和定金信息
     */
    private void initJFLayout() {
        // Re-reads both offers on each successful setStock, so a SKU without them clears the
        // fields. The rows show points plus remaining price, and the deposit price.
        if (mProduct.getGoodsInfo().getExpand() != null) {
            expand_jf = (Map<String, String>) mProduct.getGoodsInfo().getExpand().get("jifen");
        } else {
            expand_jf = null;
        }
        if (mProduct.getMainInfo().getExpand() != null) {
            expand_fair = (Map<String, String>) mProduct.getMainInfo().getExpand().get("FAIR");
        } else {
            expand_fair = null;
        }

        if (expand_jf != null) {
            AnimationShowUtil.animateShow(findViewById(R.id.point_row));
            findViewById(R.id.view_point_row).setVisibility(View.VISIBLE);
            fillText(R.id.mobile_point, expand_jf.get("Integration") + "积分" + "+" + MoneyUtils.formatToMoney100(Long.valueOf(expand_jf.get("price"))));
            findViewById(R.id.point_btn).setOnClickListener(this);
        } else {
            AnimationShowUtil.animateGone(findViewById(R.id.point_row));
            findViewById(R.id.view_point_row).setVisibility(View.GONE);
        }

        if (expand_fair != null) {
            AnimationShowUtil.animateShow(findViewById(R.id.fair_row));
            findViewById(R.id.view_fair_row).setVisibility(View.VISIBLE);
            fillText(R.id.mobile_fair, MoneyUtils.formatToMoney100(Long.valueOf(expand_fair.get("FAIR_PRICE"))));

        } else {
            AnimationShowUtil.animateGone(findViewById(R.id.fair_row));
            findViewById(R.id.view_fair_row).setVisibility(View.GONE);
        }
    }

    /**
     * 赠品初始化
     */
    private void initGiftLayout() {
        // Gifts come from the main info expand "gifts"; without them the row and divider are
        // hidden. The adapter is created and attached once and reused with new data.
        if (mProduct.getMainInfo().getExpand() == null) {
            AnimationShowUtil.animateGone(findViewById(R.id.gift_row));
            findViewById(R.id.view_gift_row).setVisibility(View.GONE);

            return;
        }
        List<Map<String, String>> giftList = (List<Map<String, String>>) mProduct.getMainInfo().getExpand().get("gifts");
        if (giftList == null || giftList.size() == 0) {
            AnimationShowUtil.animateGone(findViewById(R.id.gift_row));
            findViewById(R.id.view_gift_row).setVisibility(View.GONE);

            return;
        } else {
            AnimationShowUtil.animateShow(findViewById(R.id.gift_row));
            findViewById(R.id.view_gift_row).setVisibility(View.VISIBLE);
        }
        if (giftAdapter == null) {
            giftAdapter = new GiftAdapter();
            ((CustomerExpandListView) findViewById(R.id.gift_list_row)).setAdapter(giftAdapter);
        }
        giftAdapter.setGiftList(giftList);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化数量选择器
     */
    private void initCount() {
        // Binds the quantity editor and caps it at the stock; zero stock forces the count to 0 so
        // getData refuses to buy.
        mNumEditor = (NumEditLayout) findViewById(R.id.mobile_num_layout);
        mNumEditor.setOnNumChangeListener(this);
        mStock = mProduct.getGoodsInfo().getStock();
        mNumEditor.setMaxNum(mStock);
        if (mStock == 0) {
            mNumEditor.setCount(0);
        }
    }
    
    private void updateCount() {
        // The bound follows the SKU stock unless a FAIR offer exists, when -1 is passed instead;
        // fillData calls this after setStock has refreshed expand_fair.
        int stock = mProduct.getGoodsInfo().getStock();
        if (expand_fair != null) {
            stock = -1;
        }
        mNumEditor.setMaxNum(stock);
    }

    @Override
    public void onChange(int count) {
        // Every quantity change reprices through the ladder tiers; without tiers nothing changes.
        initLadder(count);
    }

    private void fillText(int id, String text) {
        // A null text hides the view with animation instead of clearing it; an empty string still
        // sets text.
        if (text != null) {
            ((TextView) findViewById(id)).setText(text);
        } else {
            AnimationShowUtil.animateGone(findViewById(id));
        }
    }

    private void fillText(TextView tv, String text) {
        if (text != null) {
            tv.setText(text);
        } else {
            AnimationShowUtil.animateGone(tv);
        }
    }

    private void fillTextWithDeleteLine(int id, String text) {
        // Strikes the text through; null hides the view. setFlags replaces the paint's flags with
        // strike-through alone.
        if (text != null) {
            ((TextView) findViewById(id)).setText(text);
            ((TextView) findViewById(id)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    private CG0004Request createRequest004() {
        // Ids are reread from the activity intent on every call, and once a product is loaded its
        // shop id replaces the intent's. Mobile-card products send no property map; others send
        // propSelectMap, which is null before the first load.
        CG0004Request request = new CG0004Request();
        mSkuId = getActivity().getIntent().getStringExtra("skuId");
        mGdsId = getActivity().getIntent().getStringExtra("gdsId");
        mShopId = getActivity().getIntent().getStringExtra("shopId");
        request.setGdsId(mGdsId);
        request.setSkuId(mSkuId);
        request.setShopId(mShopId);
        if (!isMobileCard()) {
            request.setProp(propSelectMap);
        }
        if (mProduct != null && mProduct.getMainInfo() != null) {
            request.setShopId(mProduct.getMainInfo().getShopid());
        }
        return request;
    }

    private String mGdsId;
    private String mSkuId;
    private String mShopId;

    /**
     * 获取商品详情信息
     */
    private void request004() {
        // Both callbacks clear isRequest so spec taps are accepted again, and a null response
        // counts as an error. A first-load failure shows the empty state; later ones keep the
        // page, show a toast and hide the SKU rows, with hasGetSkuInfo left false so buying waits
        // for a later success.
        mJsonService.requestCG0004(getActivity(), createRequest004(), new CallBack<CG0004Response>() {

            @Override
            public void oncallback(CG0004Response response) {
                isRequest = false;
                if (response != null) {
                    showNoContent(8);
                    fillData(response);
                } else {
                    onErro(null);
                }
            }

            @Override
            public void onErro(GXCHeader header) {
                isRequest = false;
                hasGetSkuInfo = false;
                if (mProduct == null) {
                    showNoContent(0);
                } else {
                    ToastUtil.show(getActivity(), "获取单品信息失败");
                    setStock(false);
                }
            }
        });

    }

    /**
     * 是否是小二价
     * 
     * @return
     */
    private boolean isCustomerPrice() {
        return mProduct != null && "1".equals(mProduct.getGoodsInfo().getIsCustomerPrice());
    }

    /**
     * Stores the flag sent as isCustomerPrice, defaulting to "0" when empty; promotion and points
     * paths pass "0" explicitly. The second argument only decides the tag beside the price, shown
     * for "01".
     */
    private void setCustomerPrice(String isCustomerPrice, String payType) {
        mCustomerPrice = NOT_CUSTOMER_PRICE;
        if (!TextUtils.isEmpty(isCustomerPrice)) {
            mCustomerPrice = isCustomerPrice;
        }
        View tag = findViewById(R.id.mobile_is_guodai);
        if ("01".equals(payType)) {
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Horizontal recommendation lists hold link objects whose goods URL goes through
        // PromotionParseUtil; any other list opens the image viewer at the tapped position.
        if (parent instanceof HorizontalListView) {
            String url = ((AnotherLink) parent.getAdapter().getItem(position)).getGoodsUrl();
            PromotionParseUtil.parsePromotionUrl(getActivity(), url);
        } else {
            Intent intent = new Intent(getActivity(), ImageViewActivity.class);
            intent.putExtra("imagelist", (ArrayList<String>) mProduct.getMainInfo().getPicList());
            intent.putExtra("position", position);
            launch(intent);
        }

    }

    /**
     * 活动选中回调
     */
    public void onActSelectBack(Map<String, String> itemMap) {

        // Applies a promotion: its "price" string becomes the shown price, or "暂无定价" when not
        // positive, with the SKU price struck through. The customer-price flag is reset, and the
        // app tag and minimum quantity are recomputed because both depend on dpActivityMap.
        this.dpActivityMap = itemMap;
        long price = Long.valueOf(itemMap.get("price"));
        String bizPrice = MoneyUtils.formatToMoney100(price);
        if (price <= 0) {
            bizPrice = "暂无定价";
        }
        updateUiByPrice(price);
        fillText(R.id.mobile_price, bizPrice);
        fillTextWithDeleteLine(R.id.mobile_sale_price, MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getPrice()));

        setCustomerPrice(NOT_CUSTOMER_PRICE, null);
        // 显示app专享价
        updateAppPriceTag();
        initMinBuyCount();

    }

    /**
     * 活动未选中返回
     */
    public void onActUnSelectBack() {
        // 更新UI
        setStock(true);

        // setStock(true) above redraws the base price through unUsePoint; the customer-price flag,
        // app tag and minimum quantity are then restored from goodsInfo.
        setCustomerPrice(mProduct.getGoodsInfo().getIsCustomerPrice(), mProduct.getGoodsInfo().getShopPriceType());
        updateAppPriceTag();
        initMinBuyCount();
    }

    private void reload() {
        // Clearing mProduct makes the next fillData a first load, and clearing propSelectMap sends
        // no property choices in that request.
        mProduct = null;
        propSelectMap = null;
        request004();
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for the page buttons, the promotion row, and the popup and dialog buttons
        // registered with this listener.
        switch (v.getId()) {
            case R.id.btn_buy:
                if (isLogin()) {
                    buyNow(v);
                } else {
                    goLogin();
                }

                break;
            case R.id.btn_add_cart:
                if (isLogin()) {

                    // Add-to-cart checks, in order: order permission, a loaded SKU, every property
                    // chosen, then the deposit popup, which ends the tap. Out of stock registers
                    // an arrival notice instead; otherwise quantity and stock, the group popup and
                    // a notice for rights goods come before the protocol chain that ends in
                    // addToCart.
                    if(!((BaseActivity)getActivity()).checkOrderPermission()){
                        return;
                    }
                    if (!chechSkuInfo()) {
                        return;
                    }
                    if (!checkProp()) {
                        ToastUtil.show(getActivity(), "没有选择商品");
                        return;
                    }

                    if (checkFair()) {
                        return;
                    }

                    if (mStock <= 0) {
                        add2Notice();
                    } else {
                        if (!getData(true)) {
                            return;
                        }
                        if (checkGroup(String.valueOf(v.getTag()))) {
                            return;
                        }
                        if ("1".equals(mProduct.getGoodsInfo().getIsRightGoods())) {

                            String goodsName = mProduct.getMainInfo().getGdsName();
                            String message = "您所购买的产品【" + goodsName + "】属于虚拟产品，基于虚拟产品的性质和特征，您所购买的虚拟产品不能进行退货、换货、退款；一旦售出，概不退货，请知晓！";
                            DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(), "提示", message, "确认", "取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Crowd products need the pre-purchase agreement; others go
                                    // through the 5G check, which leads to the shop protocol check
                                    // and then the cart.
                                    if (isCrowd()) {
                                        checkAgreement();
                                    }else {
                                        check5GProtocolData(false, "50", null);
                                    }

                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                        } else {

                            if (isCrowd()) {
                                checkAgreement();
                            } else {
                                check5GProtocolData(false, "50", null);
                            }

                        }
                    }

                } else {
                    goLogin();
                }
                break;
            case R.id.btn_fav:
                if (isLogin()) {
                    if (!chechSkuInfo()) {
                        return;
                    }
                    if (!checkProp()) {
                        ToastUtil.show(getActivity(), "没有选择商品");
                    } else {
                        addAttention(v);
                    }
                } else {
                    goLogin();
                }

                break;
            case R.id.check_delivery_price:
                goLogin();
                break;
            case R.id.add_jyh:
                // Popup option that forwards its tag as the event type, e.g. "fair", with no stock
                // check; isBuyNow, set when buy-now opened the popup, picks the target and is
                // cleared afterwards.
                ChooseShopCartPopUtil.hidPop();
                if (!chechSkuInfo()) {
                    return;
                }

                if (!getData(false)) {
                    return;
                }
                if (isBuyNow) {
                    buyNowInner(String.valueOf(v.getTag()));
                    isBuyNow = false;
                } else {
                    addToCart(String.valueOf(v.getTag()));
                }
                break;
            case R.id.add_nomal:
                // Popup option for the plain purchase: out of stock registers an arrival notice,
                // otherwise quantity and stock are checked and the group check gets the button's
                // tag.
                ChooseShopCartPopUtil.hidPop();
                if (!chechSkuInfo()) {
                    return;
                }
                if (mStock <= 0) {
                    add2Notice();
                } else {
                    if (!getData(true)) {
                        return;
                    }
                    if (checkGroup(String.valueOf(v.getTag()))) {
                        return;
                    }
                    if (isBuyNow) {
                        buyNowInner(null);
                        isBuyNow = false;
                    } else {
                        addToCart(null);
                    }
                }

                break;
            case R.id.eval_layout:
                go2Evaluate();
                break;
            case R.id.add_cancel:
                ChooseShopCartPopUtil.hidPop();
                isBuyNow = false;
                break;
            case R.id.act_flowlayout:
                if (!drawer.isDrawerOpen(actChooseLayout)) {
                    drawer.openDrawer(actChooseLayout);
                } else {
                    drawer.closeDrawer(actChooseLayout);
                }
                break;
            case R.id.coupon:
                goShop();
                break;
            case R.id.point_btn:
                checkPoint();
                break;
            case R.id.reduce_notify:
                goReduceNotify();
                break;
            case R.id.wyb_confirm:
                // Confirming only dismisses the dialog; counts are already stored on each item and
                // the dismiss listener refreshes the embedded row.
                chooseWyb();
                break;
            case R.id.wyb_more:
                goSearchWyb();
                break;
            case R.id.wyb_show_detail:
                goSpec();
                break;
        }

    }

    private void goReduceNotify() {
        // The price passed is the selected promotion's price; otherwise the app reduce price when
        // positive, else the SKU price.
        Bundle params = new Bundle();
        long price;
        if (dpActivityMap != null) {
            price = Long.valueOf(dpActivityMap.get("price"));
        } else {
            price = isAppPrice() ? mProduct.getGoodsInfo().getAppReduce() : mProduct.getGoodsInfo().getPrice();
        }
        params.putLong("price", price);
        params.putString("gdsId", mProduct.getMainInfo().getGdsId());
        params.putString("skuId", mProduct.getGoodsInfo().getSkuId());
        launch(ReduceNotifyActivity.class, params);
    }

    private void goLogin() {
        launchForResult2(LoginActivity.class, Constants.REQUEST_LOGIN, null);
    }

    private void goSearchWyb() {
        // Opens the order list filtered to catalogue id "800", the id initWyb and
        // createProductParams check for add-on products.
        Bundle bundle = new Bundle();
        bundle.putString("catId", "800");
        launch(MobileOrderActivity.class, bundle);
    }

    private void goSpec() {
        getParent().goSpec();
    }

    private void chooseWyb() {
        dismissWyb();
    }

    /**
     * 跳转到商家页面
     */
    private void goShop() {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", mProduct.getMainInfo().getShopid());
        bundle.putString("title", mProduct.getMainInfo().getShopName());
        launch(ShopDetailActivity.class, bundle);
    }

    /**
     * 切换是否使用积分
     */
    private void checkPoint() {
        // Toggles points pricing. With a promotion selected the user must confirm, since only one
        // discount applies; declining changes nothing.
        if (!hasUsePoint) {
            if (dpActivityMap != null) {
                DialogUtil.showYesNoAlertDialog(getActivity(), "商品只支持在商品优惠和积分优惠中选择一项！", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        usePoint();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            } else {
                usePoint();
            }

        } else {
            unUsePoint();
        }
    }

    /**
     * 使用积分
     */
    private void usePoint() {
        // Shows the points price from expand_jf with the SKU price struck through. With a
        // promotion selected, the tags are rebuilt so checked items turn grey under hasUsePoint,
        // while dpActivityMap still holds the checked item.
        hasUsePoint = true;
        fillText(R.id.point_btn, "取消使用");
        long price = Long.valueOf(expand_jf.get("price"));
        String bizPrice = MoneyUtils.formatToMoney100(price);
        if (price <= 0) {
            bizPrice = "暂无定价";
        }
        updateUiByPrice(price);
        fillText(R.id.mobile_price, bizPrice);
        fillTextWithDeleteLine(R.id.mobile_sale_price, MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getPrice()));

        if (dpActivityMap != null) {
            initActFlowLayoutClosed(actChooseLayout.getDataList(), this);
        }
        setCustomerPrice(NOT_CUSTOMER_PRICE, null);
        // 显示app专享价
        updateAppPriceTag();
    }

    private void unUsePoint() {
        // Restores a non-points price. With a promotion selected its price is shown and the tags
        // rebuilt, which reapplies it. Otherwise the SKU price shows, or the guide price when
        // logged out, with the agent price struck through when positive and the customer-price
        // flag restored from goodsInfo.
        hasUsePoint = false;
        fillText(R.id.point_btn, "使用积分");
        if (dpActivityMap != null) {

            long price = Long.valueOf(dpActivityMap.get("price"));
            String bizPrice = MoneyUtils.formatToMoney100(price);
            if (price <= 0) {
                bizPrice = "暂无定价";
            }
            updateUiByPrice(price);
            fillText(R.id.mobile_price, bizPrice);
            fillTextWithDeleteLine(R.id.mobile_sale_price, MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getPrice()));

            initActFlowLayoutClosed(actChooseLayout.getDataList(), this);

        } else {

            long price = mProduct.getGoodsInfo().getPrice();
            // 导购价
            if (!isLogin()) {
                price = mProduct.getGoodsInfo().getGuidePrice();
            }
            String bizPrice = MoneyUtils.formatToMoney100(price);
            if (price <= 0) {
                bizPrice = "暂无定价";
            }
            updateUiByPrice(price);
            fillText(R.id.mobile_price, bizPrice);

            if(mProduct.getGoodsInfo().getAgentPrice() > 0){
                fillTextWithDeleteLine(R.id.mobile_sale_price, MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getAgentPrice()));
            } else {
                // An empty string, unlike null, keeps the view and clears its text.
                fillTextWithDeleteLine(R.id.mobile_sale_price, "");
            }
            
            setCustomerPrice(mProduct.getGoodsInfo().getIsCustomerPrice(), mProduct.getGoodsInfo().getShopPriceType());
        }
        // 显示app专享价
        updateAppPriceTag();

    }

    /**
     * 检查属性是否全部选择了
     * 
     * @return
     */
    private boolean checkProp() {
        // Complete when the number of chosen keys equals the number of properties, e.g. colour and
        // memory need two entries; mobile cards need none.
        if (isMobileCard()) {
            return true;
        }
        return propSelectMap.size() == mProduct.getMainInfo().getPropeties().size();
    }

    /**
     * 检查skuinfo是否有误
     * 
     * @return
     */
    private boolean chechSkuInfo() {
        // Blocks actions after a failed or not yet finished SKU load.
        if (!hasGetSkuInfo) {
            ToastUtil.show(getActivity(), "当前获取的商品信息有误，或不完整，请您重新获取。");
            return false;
        }
        return true;
    }

    private int evalRating = 0;
    /**
     * Total reviews, set on first load; zero makes the rating row show a notice instead of opening
     * reviews.
     */
    private int evalCount = 0;

    /**
     * 跳转到评价界面
     */
    private void go2Evaluate() {
        if (evalCount == 0) {
            DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前没有评价信息", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("shopId", mProduct.getMainInfo().getShopid());
            bundle.putString("gdsId", mProduct.getMainInfo().getGdsId());
            bundle.putString("skuId", mProduct.getGoodsInfo().getSkuId());
            bundle.putString("shopLocaleCode", mProduct.getMainInfo().getShopLocaleCode());
            bundle.putSerializable("counts", (HashMap<String, Integer>) mProduct.getMainInfo().getEvalCount());
            launch(EvaluateActivity.class, bundle);
        }
    }

    /**
     * 关注商品
     * 
     * @param view
     */
    private void addAttention(final View view) {
        // Parameters go as a hand-built object string: shop id and locale are quoted, numeric ids
        // and prices are not. A failure whose message contains "已经关注" still marks the button, so
        // an existing follow looks the same as a new one.
        CG0030Request request = new CG0030Request();
        request.setRequestType(1);
        String shopId = "\"" + mProduct.getMainInfo().getShopid() + "\"";
        request.setParams("{shopId:" + shopId + ",skuId:" + mProduct.getGoodsInfo().getSkuId() + ",clearPrice:"
                + mProduct.getGoodsInfo().getAgentPrice() + ",shopLocaleCode:\"" + mProduct.getMainInfo().getShopLocaleCode() + "\""
                + ",salePrice:" + mProduct.getGoodsInfo().getGuidePrice() + ",cfPrice:" + mProduct.getGoodsInfo().getContractPrice() + "}");
        mJsonService.requestCG0030(getActivity(), request, true, new CallBack<CG0030Response>() {

            @Override
            public void oncallback(CG0030Response response) {
                ToastUtil.show(getActivity(), "关注成功");
                setFavorited(view);
            }

            @Override
            public void onErro(GXCHeader header) {
                if (header.getRespMsg() != null && header.getRespMsg().contains("已经关注")) {
                    setFavorited(view);
                }
            }
        });

    }

    private void setFavorited(View view) {
        // Expects the tapped view to be a TextView; swaps its text and top icon.
        TextView tv = (TextView) view;
        tv.setText("已收藏");
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favorited, 0, 0);
    }

    /**
     * 添加到货通知
     */
    private void add2Notice() {
        // Registers an arrival notice for the current SKU; used in place of add-to-cart when stock
        // is zero or below.
        CG0032Request request = new CG0032Request();
        String para = "{shopId:\"" + mProduct.getMainInfo().getShopid() + "\",skuId:" + mProduct.getGoodsInfo().getSkuId() + ",shopLocaleCode:\""
                + mProduct.getMainInfo().getShopLocaleCode() + "\",gdsId:" + mProduct.getMainInfo().getGdsId() + "}";
        request.setParams(para);
        mJsonService.requestCG0032(getActivity(), request, true, new CallBack<GXCBody>() {

            @Override
            public void oncallback(GXCBody t) {
                DialogUtil.showOkAlertDialog(getActivity(), "提示", "添加成功！", null);
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showErrorDialog(getActivity(), header, "添加失败！", null);
            }
        });
    }

    /**
     * 添加到购物车
     * 
     * @param eventType
     */
    private void addToCart(String eventType) {

        // 同一时间只允许一个加购请求
        if (isGettingData) {
            return;
        }
        // Cleared again in either request0013 callback.
        isGettingData = true;

        CG0013Request request = createRequest013(eventType);
        // The cart request marks itself with "rediRect" "01" in the request expand; buy-now
        // instead puts redirect "02" into the product parameters.
        request.setExpandItem("rediRect", "01");
        request0013(request);
    }

    private void checkAgreement() {
        // Pre-purchase agreement check for crowd products: signed users proceed to buy-now or the
        // cart according to isBuyNow, unsigned users get the signing dialog and must tap again
        // after signing. An error clears isBuyNow.
        CG0070Request request = new CG0070Request();
        request.setRequestType("00");
        request.setShopId(mProduct.getMainInfo().getShopid());
        mJsonService.requestCG0070(getActivity(), request, true, new CallBack<CG0070Response>() {

            @Override
            public void oncallback(CG0070Response response) {
                if (response.getIsSignedYugouAgree()) {
                    if (isBuyNow) {
                        isBuyNow = false;
                        buyNowInner(null);
                    } else {
                        addToCart(null);
                    }
                } else {
                    showSignDialog(response.getUrl());
                }
            }

            @Override
            public void onErro(GXCHeader header) {
                isBuyNow = false;
                HandlerErroUtil.showErrorDialog(getActivity(), header, "获取协议信息失败", null);
            }
        });
    }

    private void check5GProtocolData(final boolean isBuyNow, final String requestType, Long pageId) {

        // First step of the protocol chain. Type "50" asks whether the SKU needs the 5G protocol;
        // if so its text is shown and accepting sends "51" with the returned page id. A "51"
        // reply, or any SKU not needing it, moves on to the shop protocol check with "60".
        // isBuyNow here is a parameter, carried to the end of the chain.
        CG0070Request request = new CG0070Request();
        request.setRequestType(requestType);
        request.setSkuId(mProduct.getGoodsInfo().getSkuId());
        request.setShopId(mProduct.getMainInfo().getShopid());
        request.setShopLocaleCode(mProduct.getMainInfo().getShopLocaleCode());
        if (pageId != null) {
            request.setPageId(pageId);
        }
        mJsonService.requestCG0070(getActivity(), request, true, new CallBack<CG0070Response>() {

            @Override
            public void oncallback(final CG0070Response response) {

                if (response.isIf5gSku()) {
                    if ("50".equals(requestType)) {
                        show5GProtocolDialog(response.getProtocolData(), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                check5GProtocolData(isBuyNow, "51", Long.valueOf(response.getPageId()));
                            }
                        });
                    } else {
                        checkHuaShengShopProtocolData(isBuyNow, "60", null);
                    }

                } else {
                    checkHuaShengShopProtocolData(isBuyNow, "60", null);
                }
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showErrorDialog(getActivity(), header, "保存协议失败", null);
            }
        });
    }

    private void checkHuaShengShopProtocolData(final boolean isBuyNow, final String requestType, Long pageId) {

        // Type "60" with the shop agreement unsigned shows an info dialog, then the agreement
        // text; agreeing sends "61" with the page id, or reports failure when there is none. A
        // signed "61" reply confirms and then proceeds; every other reply proceeds at once to
        // buy-now or the cart.
        CG0070Request request = new CG0070Request();
        request.setRequestType(requestType);
        request.setSkuId(mProduct.getGoodsInfo().getSkuId());
        request.setShopId(mProduct.getMainInfo().getShopid());
        request.setShopLocaleCode(mProduct.getMainInfo().getShopLocaleCode());
        request.setGdsId(mProduct.getMainInfo().getGdsId());
        request.setPageId(pageId);
        mJsonService.requestCG0070(getActivity(), request, true, new CallBack<CG0070Response>() {

            @Override
            public void oncallback(final CG0070Response response) {

                if (!response.getIsSignedChnlShopAgree() && "60".equals(requestType)) {
                    showHuaShengShopProtocolDialog("签约提示信息", response.getUrl(), "继续", "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showHuaShengShopProtocolDialog("协议内容", response.getProtocolData(), "我同意", "我不同意", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (!StringUtil.isEmpty(response.getPageId())) {
                                        checkHuaShengShopProtocolData(isBuyNow, "61", Long.valueOf(response.getPageId()));
                                    } else {
                                        DialogUtil.showOkAlertDialog(getActivity(), "提示", "签约失败", null);
                                    }

                                }
                            });
                        }
                    });
                } else if (response.getIsSignedChnlShopAgree() && "61".equals(requestType)) {
                    DialogUtil.showOkAlertDialog(getActivity(), "提示", "您好，签约成功！", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isBuyNow) {
                                buyNowInner(null);

                            } else {
                                addToCart(null);

                            }
                        }
                    });
                } else if (isBuyNow) {
                    buyNowInner(null);
                } else {
                    addToCart(null);
                }

            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showErrorDialog(getActivity(), header, "保存协议失败", null);
            }
        });
    }

    private void showSignDialog(String url) {
        // Agreeing calls signAgreement; cancelling does nothing.
        CharSequence signInfo = buildUrlText(url);
        DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(), "预购签约协议", signInfo, "同意", "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                signAgreement();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

    }

    private void show5GProtocolDialog(String protocolData, DialogInterface.OnClickListener listener) {

        DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(), "协议内容", protocolData, "确定", "取消", listener, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private void showHuaShengShopProtocolDialog(String title, String url, String commitText, String cancelText, DialogInterface.OnClickListener listener) {
        // The url argument is shown as the dialog's message text; both steps of the shop protocol
        // pass response text through it.
        DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(), title, url, commitText, cancelText, listener, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private CharSequence buildUrlText(String url) {
        // Makes the agreement title a link; a tap opens the agreement page with the span's URL and
        // dismisses the dialog.
        SpannableStringBuilder signInfo = new SpannableStringBuilder();
        signInfo.append("我已阅读并同意沃易购的");
        int start = signInfo.length();
        signInfo.append("《终端众筹4.0合作商服务协议》");
        signInfo.setSpan(new URLSpan(url) {
            @Override
            public void onClick(View widget) {

                Bundle bundle = new Bundle();
                bundle.putString("url", getURL());
                launch(SignAgreementWebActivity.class, bundle);
                DialogAnotherUtil.dismissDialog();
            }
        }, start, signInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return signInfo;
    }

    private void signAgreement() {
        // Type "01" records the signature; success only shows a confirmation and errors are
        // ignored, so the purchase is not resumed.
        CG0070Request request = new CG0070Request();
        request.setRequestType("01");

        mJsonService.requestCG0070(getActivity(), request, true, new CallBack<CG0070Response>() {

            @Override
            public void oncallback(CG0070Response response) {
                DialogAnotherUtil.showOkAlertDialog(getActivity(), "签约成功", null);
            }

            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }

    /**
     * Remembers that a popup or the crowd agreement step came from buy-now, so the continuation
     * calls buyNowInner rather than addToCart; each consumer clears it.
     */
    private boolean isBuyNow;

    private void buyNow(View view) {

        // Same checks as add-to-cart, except it never registers an arrival notice and sets
        // isBuyNow before popups or the crowd agreement so their continuation buys instead of
        // adding to the cart.
        if(!((BaseActivity)getActivity()).checkOrderPermission()){
            return;
        }


        if (!chechSkuInfo()) {
            return;
        }
        if (!checkProp()) {
            ToastUtil.show(getActivity(), "没有选择商品");
            return;
        }

        if (checkFair()) {
            isBuyNow = true;
            return;
        }

        if (!getData(true)) {
            return;
        }
        if (checkGroup(String.valueOf(view.getTag()))) {
            isBuyNow = true;
            return;
        }
        if ("1".equals(mProduct.getGoodsInfo().getIsRightGoods())) {

            String goodsName = mProduct.getMainInfo().getGdsName();
            String message = "您所购买的产品【" + goodsName + "】属于虚拟产品，基于虚拟产品的性质和特征，您所购买的虚拟产品不能进行退货、换货、退款；一旦售出，概不退货，请知晓！";
            DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(), "提示", message, "确认", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (isCrowd()) {
                        isBuyNow = true;
                        checkAgreement();
                    }else {
                        check5GProtocolData(true, "50", null);
                    }

                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

        } else {

            if (isCrowd()) {
                isBuyNow = true;
                checkAgreement();
            } else {
                check5GProtocolData(true, "50", null);
            }

        }

    }

    /**
     * 立即购买
     */
    private void buyNowInner(String eventType) {
        // Adds the item with redirect "02" and opens the cart on success; it does not use the
        // isGettingData guard or the add animation.
        CG0013Request request = createRequest013(eventType, "02");
        mJsonService.requestCG0013(getActivity(), request, true, new CallBack<CG0013Response>() {

            @Override
            public void oncallback(CG0013Response response) {
                // 跳转到购物车
                getParent().gotoShopCast();
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showErrorDialog(getActivity(), header, "加入购物车失败", null);
            }
        }, false);
    }

    private boolean checkFair() {
        // When deposit ordering is on and a FAIR offer exists, shows a bottom popup instead of
        // buying: the deposit per unit, plus an arrival-notice option when out of stock or the
        // full price copied from the shown price text. Returning true stops the caller.
        if (AppUtility.getInstance().isFairOn() && expand_fair != null) {
            if (mStock <= 0) {
                ChooseShopCartPopUtil.showPopAtBotoom(getActivity(), getActivity().getWindow().getDecorView(),
                        "付定金:" + MoneyUtils.formatToMoney100(Long.valueOf(expand_fair.get("FAIR_PRICE"))) + "/每台", "到货通知", "fair", this);
            } else {
                ChooseShopCartPopUtil.showPopAtBotoom(getActivity(), getActivity().getWindow().getDecorView(),
                        "付定金:" + MoneyUtils.formatToMoney100(Long.valueOf(expand_fair.get("FAIR_PRICE"))) + "/每台",
                        "付全款:" + ((TextView) findViewById(R.id.mobile_price)).getText().toString() + "/每台", "fair", this);
            }
            return true;
        }
        return false;
    }

    private boolean checkGroup(String tag) {
        // Applies when the selected promotion has activityType "5" and points are off: a popup
        // offers the promotion price as a deposit or the SKU price in full. A tag of "group" skips
        // the popup, so a call carrying that tag goes on to the purchase.
        if (!hasUsePoint && !"group".equals(tag) && dpActivityMap != null && "5".equals(dpActivityMap.get("activityType"))) {
            if (mStock <= 0) {
                ChooseShopCartPopUtil.showPopAtBotoom(getActivity(), getActivity().getWindow().getDecorView(),
                        "付定金:" + MoneyUtils.formatToMoney100(Long.valueOf(dpActivityMap.get("price"))) + "/每台", "到货通知", "group", this);
            } else {
                ChooseShopCartPopUtil.showPopAtBotoom(getActivity(), getActivity().getWindow().getDecorView(),
                        "付定金:" + MoneyUtils.formatToMoney100(Long.valueOf(dpActivityMap.get("price"))) + "/每台", "付全款:"
                                + MoneyUtils.formatToMoney100(mProduct.getGoodsInfo().getPrice()) + "/每台", "group", this);
            }
            return true;
        }
        return false;
    }

    /**
     * 创建013请求
     * 
     * @return
     */
    public CG0013Request createRequest013(String eventType) {
        // No redirect; used by addToCart.
        return createRequest013(eventType, null);
    }

    public CG0013Request createRequest013(String eventType, String redirect) {
        // Builds the cart request with type "0". With add-ons, "params" in the expand map is a
        // list: the main product first, with its redirect, then each add-on whose count is above
        // zero; without them it is the main map alone. The main amount is mCount, set by getData,
        // so each purchase path runs getData first.
        CG0013Request request = new CG0013Request();
        request.setRequestType("0");
        Map<String, Object> extendMap = new HashMap<String, Object>();
        List<Map<String, String>> paramsList = null;
        //有附加商品时，主商品和附加商品一起提交
        if (!CommonUtils.isEmpty(mProduct.getWybList())) {
            paramsList = new ArrayList<Map<String, String>>();
            Map<String, String> mainProductParamsMap = createProductParams(mProduct, eventType, mCount, true);
            //将重定向标志设置到传到交易的products数组中
            mainProductParamsMap.put("redirect", redirect);
            paramsList.add(mainProductParamsMap);
            for (CG0004Response prod : mProduct.getWybList()) {
                int count = getWybCount(prod);
                if (count > 0) {
                    paramsList.add(createProductParams(prod, null, count, false));
                }
            }
            extendMap.put("params", paramsList);
        } else {
            Map<String, String> mainProductParamsMap = createProductParams(mProduct, eventType, mCount, true);
            //将重定向标志设置到传到交易的products数组中
            mainProductParamsMap.put("redirect", redirect);
            extendMap.put("params", mainProductParamsMap);
        }
        request.setExpand(extendMap);

        return request;
    }

    /**
     * 判断当前商品是否有外围活动
     * @return
     */
    private boolean hasWaiWeiActivity() {
        // True when any drawer item's activityType parses to a number above 10000, e.g. "10001";
        // non-numeric types are logged and skipped.
        List<Map<String, String>> dataList = actChooseLayout.getDataList();
        if (dataList != null) {
            for (Map<String, String> item : dataList) {
                try{
                    String typeStr = item.get("activityType");
                    if (null != typeStr) {
                        if(Long.parseLong(typeStr) > 10000){
                            return true;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                
            }
        }
        return false;
    }

    private Map<String, String> createProductParams(CG0004Response product, String eventType, int number, boolean isMain) {
        // Common fields for one product, prices as raw long strings. cartType is "03" for presale
        // with its deposit terms, "04" for the "fair" event with the FAIR price and code, else
        // "06" for the add-on catalogue constant or "01". Only on that last path does the main
        // product get promotion or points fields. The main product carries the customer-price
        // flag; "800" add-ons get wybEmbedding "1".
        Map<String, String> paramneter = new HashMap<String, String>();
        paramneter.put("shopId", product.getMainInfo().getShopid());
        paramneter.put("shopName", product.getMainInfo().getShopName());
        paramneter.put("gdsId", product.getMainInfo().getGdsId());
        paramneter.put("shopLocaleCode", product.getMainInfo().getShopLocaleCode());
        paramneter.put("skuId", product.getGoodsInfo().getSkuId());
        paramneter.put("gdsName", product.getMainInfo().getGdsName());
        paramneter.put("cBoxInfo", "");
        paramneter.put("catId", product.getMainInfo().getCatId());
        paramneter.put("catFirst",Long.toString(product.getMainInfo().getCatFirst()));

        paramneter.put("price", "" + product.getGoodsInfo().getPrice());

        paramneter.put("amount", "" + number);

        if (product.getMainInfo().isPreSale()) {
            paramneter.put("cartType", "03");
            paramneter.put("prePayType", product.getMainInfo().getPrePayType());
            paramneter.put("payPrice", "" + product.getMainInfo().getPreSaleBargainMoney());
        } else if ("fair".equals(eventType)) {
            paramneter.put("cartType", "04");
            paramneter.put("prePayType", "01");
            Map<String, String> fair = (Map<String, String>) product.getMainInfo().getExpand().get("FAIR");
            if (fair != null) {
                paramneter.put("payPrice", fair.get("FAIR_PRICE"));
                paramneter.put("fairCode", fair.get("FAIR_CODE"));
            }
        } else {
            if (Constants.PRODUCT_CATID_WYB.equals(product.getMainInfo().getCatId())) {
                paramneter.put("cartType", "06");
            } else {
                paramneter.put("cartType", "01");
            }

            if (isMain) {
                addMainProductParams(paramneter, eventType);
            }
        }

        if (isMain) {
            paramneter.put("isCustomerPrice", mCustomerPrice);
        } else {
            if (TextUtils.equals("800", product.getMainInfo().getCatId())) {
                paramneter.put("wybEmbedding", "1");
            }
        }

        // 是否有外围活动
        paramneter.put("outActivity", String.valueOf(hasWaiWeiActivity()));

        return paramneter;
    }

    /**
     * 主商品添加额外参数
     * 
     * @param paramneter
     * @param eventType
     */
    private void addMainProductParams(Map<String, String> paramneter, String eventType) {
        // For a group-buy promotion (activityType "5") without points, promotion fields are added
        // only for the "group" event, with groupPayType "00", and other events buy at the SKU
        // price. Every other case calls addActivityParams. haveScoreInfo marks any product with a
        // points offer, used or not.
        if (hasUsePoint || dpActivityMap == null || !"5".equals(dpActivityMap.get("activityType"))) {
            addActivityParams(paramneter);
        } else {
            if ("group".equals(eventType)) {
                paramneter.put("groupPayType", "00");
                addActivityParams(paramneter);
            }
        }

        if (expand_jf != null) {
            paramneter.put("haveScoreInfo", "1");
        }

    }

    /**
     * 添加活动参数
     * 
     * @param paramneter
     */
    private void addActivityParams(Map<String, String> paramneter) {
        // Points win over promotions: price becomes the points price with isCreditPay "01" and the
        // points count as discountPrice. Otherwise a selected promotion sets its price,
        // isCreditPay "00", and its id and type; with neither the SKU price stays.
        if (expand_jf != null && hasUsePoint) {
            paramneter.put("price", "" + expand_jf.get("price"));
            paramneter.put("isCreditPay", "01");
            paramneter.put("discountPrice", "" + expand_jf.get("Integration"));
        } else {
            if (dpActivityMap != null) {
                paramneter.put("price", "" + dpActivityMap.get("price"));
                paramneter.put("isCreditPay", "00");
                paramneter.put("discountPrice", "" + dpActivityMap.get("price"));
                paramneter.put("activityId", "" + dpActivityMap.get("activityId"));
                paramneter.put("activityType", "" + dpActivityMap.get("activityType"));
            }
        }

    }

    /**
     * Set while an add-to-cart request is pending; further add-to-cart calls are dropped until a
     * callback clears it.
     */
    private boolean isGettingData;

    /**
     * 请求013接口
     * 
     * @param request
     */
    private void request0013(CG0013Request request) {
        // Records where the add animation starts before the request; the reply's cart count drives
        // the parent's animation, and failure passes -1.
        getParent().initAnimationLocation();
        mJsonService.requestCG0013(getActivity(), request, true, new CallBack<CG0013Response>() {

            @Override
            public void oncallback(CG0013Response response) {
                isGettingData = false;
                getParent().showBuyAnimation(response.getCartCount());
            }

            @Override
            public void onErro(GXCHeader header) {
                isGettingData = false;
                HandlerErroUtil.showErrorDialog(getActivity(), header, "加入购物车失败", null);
                getParent().showBuyAnimation(-1);
            }
        }, false);

    }

    /**
     * Quantity captured by getData for the next cart request.
     */
    private int mCount;

    private boolean getData(boolean needChkStock) {
        // A count of 0 is rejected; with needChkStock the count must also not exceed mStock, e.g.
        // 3 against stock 2 fails.
        mCount = mNumEditor.getCount();
        if (mCount == 0) {
            ToastUtil.show(getActivity(), "选择商品数量");
            return false;
        }
        if (needChkStock && mStock < mCount) {
            ToastUtil.show(getActivity(), "库存不足");
            return false;
        }

        return true;
    }

    /**
     * 列表项点击事件处理
     */
    @Override
    public void onClickListener(View view, int position) {
        // Rows are matched by title text, not position, so a title equal to one of these string
        // resources picks that action, and the shop name is checked last. The goods_detail2 branch
        // does nothing.
        String tag = ITEMTIELS.get(position);
        if (getString(R.string.goods_detail2).equals(tag)) {
        } else if (getString(R.string.goods_commission).equals(tag)) {
            go2CommissionDetail();
        } else if (getString(R.string.packages_detail).equals(tag)) {
            go2PackageDetail();
        } else  if (getString(R.string.goods_evlas).equals(tag)) { //评价
            if(evalCount == 0){
                DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前没有评价信息", null);
            }else{
                go2Evaluate();
            }
        } else if(tag.equals(shopName)) {
            goShop();
        }

    }

    private CustomDialogFragment mWybDialog;

    /**
     * 显示附加商品列表
     */
    private void showWyb() {
        // Builds a new dialog and adapter each time; confirm and the search link come back through
        // onClick, and dismissal refreshes the embedded row's total.
        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_wyb_list, null);
        mWybDialog = new CustomDialogFragment(view);
        mWybDialog.findView(R.id.wyb_confirm).setOnClickListener(this);
        mWybDialog.findView(R.id.wyb_more).setOnClickListener(this);
        ListView list = (ListView) mWybDialog.findView(R.id.list);
        list.setAdapter(new WybAdapter(mProduct.getWybList()));

        mWybDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                updateEmbededWyb();
            }
        });
        mWybDialog.show(getChildFragmentManager(), "WybDialog");
    }

    private void dismissWyb() {
        if (mWybDialog != null) {
            mWybDialog.dismiss();
            mWybDialog = null;
        }
    }

    private class WybAdapter extends BaseAdapter {

        private List<CG0004Response> mWybList;

        public WybAdapter(List<CG0004Response> wybList) {
            mWybList = wybList;
        }

        @Override
        public int getCount() {
            return mWybList != null ? mWybList.size() : 0;
        }

        @Override
        public CG0004Response getItem(int position) {
            return mWybList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Rows are recycled, so the old watcher is removed before refreshCount writes the new
            // count; otherwise that setText would fire it and store this count on the previous
            // item. Minus stops at 0; plus is capped at the stock and at a digit limit.
            if (contentView == null) {
                contentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wyb_list_item,
                        parent, false);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) contentView.findViewById(R.id.name);
                holder.minus = (TextView) contentView.findViewById(R.id.good_num_minus);
                holder.numEdit = (EditText) contentView.findViewById(R.id.good_num_edit);
                holder.plus = (TextView) contentView.findViewById(R.id.good_num_plus);
                contentView.setTag(holder);
            }
            final CG0004Response item = getItem(position);
            final ViewHolder holder = (ViewHolder) contentView.getTag();

            String name = item.getMainInfo().getGdsName();
            String price = MoneyUtils.formatToMoney100(item.getGoodsInfo().getPrice());
            String itemName = name + " " + price;
            holder.name.setText(itemName);
            if (holder.watcher != null) {
                holder.numEdit.removeTextChangedListener(holder.watcher);
                holder.watcher = null;
            }
            refreshCount(holder, getWybCount(item));

            holder.minus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int oldCount = getWybCount(item);
                    int newCount = oldCount - 1;
                    if (newCount >= 0) {
                        updateWybCount(item, newCount);
                        refreshCount(holder, newCount);
                    }
                }

            });

            holder.plus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int count = getWybCount(item);
                    Integer stock = item.getGoodsInfo().getStock();
                    if (++count > stock) {
                        count = stock;
                    }

                    // Rejects counts longer than R.integer.product_max_length digits: with a limit
                    // of 3 the divisor is 100, and 1000 / 100 = 10 stops the change.
                    if (count / ((int) Math.pow(10, getActivity().getResources().getInteger(R.integer.product_max_length) - 1)) >= 10) {
                        return;
                    }

                    updateWybCount(item, count);
                    refreshCount(holder, count);
                }
            });

            holder.watcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typed counts are stored as entered, without the stock cap; empty or
                    // non-numeric text leaves the stored count unchanged.
                    try {
                        if (s.length() <= 0) {
                            return;
                        }
                        int count = Integer.parseInt(s.toString());
                        updateWybCount(item, count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.numEdit.addTextChangedListener(holder.watcher);

            return contentView;
        }

        private void refreshCount(ViewHolder holder, int newCount) {
            // Puts the cursor at the end so further typing appends.
            holder.numEdit.setText(Integer.toString(newCount));
            holder.numEdit.setSelection(holder.numEdit.getText().length());
        }

        class ViewHolder {
            public TextView name;
            public TextView minus;
            public TextView plus;
            public EditText numEdit;
            public TextWatcher watcher;
        }
    }

    private void updateWybCount(CG0004Response wyb, int count) {
        // Counts live in each add-on's expand data under "wyb_count", read by the dialog, the
        // embedded row and createRequest013.
        wyb.setExpandItem("wyb_count", count);
    }

    private int getWybCount(CG0004Response wyb) {
        // Unset means zero.
        Integer count = (Integer) wyb.getExpandItem("wyb_count");
        return count != null ? count : 0;
    }

    private void go2CommissionDetail() {
        // Requests commission data with type "getcommission" and the product's category, brand and
        // spu type. Row and column headers must both be non-empty; otherwise, or with no expand,
        // the user is told none is configured. Errors are ignored.
        CG0004Request request = new CG0004Request();
        request.setRequestType("getcommission");
        request.setGdsId(mGdsId);
        request.setSkuId(mProduct.getGoodsInfo().getSkuId());
        request.setShopId(mProduct.getMainInfo().getShopid());
        Map<String, Object> expand = new HashMap<String, Object>();
        expand.put("catId", mProduct.getMainInfo().getCatId());
        expand.put("brandId", mProduct.getMainInfo().getBrandId());
        expand.put("spuType", mProduct.getMainInfo().getSpuType());
        request.setExpand(expand);

        mJsonService.requestCG0004(getActivity(), request, new CallBack<CG0004Response>() {

            @Override
            public void oncallback(CG0004Response response) {
                Map<String, Object> expand = response.getExpand();
                if (expand == null) {
                    DialogUtil.showOkAlertDialog(getActivity(), "当前商品没有配置销售收益！", null);
                } else {
                    ArrayList<String> colheaders = (ArrayList<String>) expand.get("colheaders");
                    ArrayList<String> rowheaders = (ArrayList<String>) expand.get("rowheaders");
                    if (colheaders == null || colheaders.isEmpty()) {
                        DialogUtil.showOkAlertDialog(getActivity(), "当前商品没有配置销售收益！", null);
                    } else {
                        if (rowheaders == null || rowheaders.isEmpty()) {
                            DialogUtil.showOkAlertDialog(getActivity(), "当前商品没有配置销售收益！", null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "销售收益");
                            bundle.putSerializable("datas", (ArrayList<String>) expand.get("datas"));
                            bundle.putSerializable("rowheaders", rowheaders);
                            bundle.putSerializable("colheaders", colheaders);
                            launch(CommissionDetailActivity4.class, bundle);
                        }
                    }
                }

            }

            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }

    private void go2PackageDetail() {
        // For each property title reads that property's value stored under the same title key,
        // keeping property order, and opens the card view with the result.
        Bundle bundle = new Bundle();
        LinkedHashMap<String, Map<String, String>> data = mProduct.getMainInfo().getPropeties();
        LinkedHashMap<String, String> current = new LinkedHashMap<String, String>();
        for (String title : data.keySet()) {
            Map<String, String> map = data.get(title);
            current.put(title, map.get(title));
        }
        bundle.putSerializable("title", mProduct.getMainInfo().getGdsName());
        bundle.putSerializable("package", current);
        launch(MobileCardViewActivity.class, bundle);
    }

    private boolean isAppPrice() {
        // True only for a non-null, positive app reduce price.
        return mProduct.getGoodsInfo().getAppReduce() != null && mProduct.getGoodsInfo().getAppReduce() > 0;
    }

    /**
     * app专享价，显示标签
     */
    private void updateAppPriceTag() {
        // Shown only when logged in, with no points or promotion in use and a positive app reduce
        // price. The amount is agent price minus app price, e.g. 10000 and 8000 give 2000,
        // formatted into the less_than_pc string.
        View tag = findViewById(R.id.app_price_row);
        if (!AppUtility.getInstance().isLogin()) {
            tag.setVisibility(View.GONE);
            return;
        }

        boolean needShow = !hasUsePoint && dpActivityMap == null;
        if (needShow && isAppPrice()) {
            tag.setVisibility(View.VISIBLE);
            long reducePrice = 0;
            try {
                long price = mProduct.getGoodsInfo().getAgentPrice();
                long appPrice = mProduct.getGoodsInfo().getAppReduce();
                reducePrice = price - appPrice;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String priceStr = MoneyUtils.formatToMoney100NoUnit2(reducePrice);
            String priceText = String.format(getActivity().getResources().getString(R.string.less_than_pc), priceStr);
            ((TextView) findViewById(R.id.price_less_than)).setText(priceText);
        } else {
            tag.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭操作抽屉
     * 
     * @return
     */
    public boolean closeDrawer() {
        // Returns true when it closed an open drawer, so the host can consume a back press; false
        // otherwise.
        if (drawer.isDrawerOpen(actChooseLayout)) {
            drawer.closeDrawer(actChooseLayout);
            return true;
        }

        return false;
    }

    private GoodsDetailActivity2 getParent() {
        // The host must be a GoodsDetailActivity2; the cast fails otherwise.
        return ((GoodsDetailActivity2) getActivity());
    }

    /**
     * Hidden in onCreateView and shown by fillData, so a failed first load leaves the content
     * hidden.
     */
    private ScrollView scroller;

    /** 当前商品详情 */
    public CG0004Response getProduct() {
        return mProduct;
    }

    private boolean isLogin() {
        return AppUtility.getInstance().isLogin();
    }

    /**
     * 是否是众筹
     * 
     * @return
     */
    public boolean isCrowd() {
        // False before a product is loaded.
        if (mProduct != null) {
            return mProduct.getMainInfo().getIsCrowd();
        }
        return false;
    }

    /**
     * Built once; later calls return the same object even after a SKU change.
     */
    private ShareInfo mShareInfo;

    public ShareInfo getShareInfo() {
        // If first called before the product loads, the cached object stays without url, title or
        // image.
        if (mShareInfo != null) {
            return mShareInfo;
        }
        mShareInfo = new ShareInfo();

        if (mProduct != null) {

            mShareInfo.url = buildShareUrl();

            mShareInfo.title = mProduct.getMainInfo().getTitle();
            mShareInfo.desc = getActivity().getResources().getString(R.string.share_desc);
            List<String> image = mProduct.getMainInfo().getPicList();
            if (image != null && image.size() > 0) {
                mShareInfo.imageUrl = mProduct.getMainInfo().getPicList().get(0);
            }
        }

        return mShareInfo;
    }

    private String buildShareUrl() {
        // Joins the share host and port from ShareUtil with the goods page path and the gdsId and
        // skuId query values; shopLocaleCode is appended only when the host activity's parameter
        // map has it.
        if (mProduct != null) {
            Map<String, String> params = ((BaseActivity)getActivity()).getParamsMap();
            String shopLocaleCode = null;
            if(params != null){
                shopLocaleCode = params.get("shopLocaleCode");
            }
            String gdsId = mProduct.getMainInfo().getGdsId();
            String skuId = mProduct.getGoodsInfo().getSkuId();
            StringBuilder sb = new StringBuilder();
            sb.append("http://").append(ShareUtil.getShareHostAndPort()).append("/goods/pageInit?gdsId=")
            .append(gdsId).append("&skuId=").append(skuId);
            if(shopLocaleCode != null){
                sb.append("&shopLocaleCode=").append(shopLocaleCode);
            }
            return sb.toString();
        }
        return null;
    }

    private Bitmap getFirstBitmap() {
        // Takes the drawable of the pager's first child page; any failure, such as no child or a
        // drawable that is not a bitmap, yields null.
        ImageView pic = null;
        Bitmap bitmap = null;
        try {
            pic = (ImageView) mGallery.getChildAt(0).findViewById(R.id.image);
            bitmap = ((BitmapDrawable) pic.getDrawable()).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Pager adapter over picture URLs; each page loads through a recycled AQuery with the default
     * image until loaded, and a tap opens the viewer at the pager's current item rather than the
     * page's own position.
     */
    public class ImageAdapter extends PagerAdapter {
        private Context mContext;

        private List<String> mList;

        public ImageAdapter(Context c, List<String> list) {
            mContext = c;
            mList = list;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list.
            return mList.size();
        }

        public String getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.product_image, container, false);
            ImageView img = (ImageView) root.findViewById(R.id.image);
            AQuery aQuery = mListAq.recycle(root);

            aQuery.id(img).image(getItem(position), true, true, 400, R.drawable.default_img, aQuery.getCachedImage(R.drawable.default_img), 0);
            root.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    int position = mGallery.getCurrentItem();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("imagelist", (ArrayList<String>) mList);
                    launch(ImageViewActivity.class, bundle);
                }
            });
            container.addView(root);
            return root;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }
    }

    /**
     * Rows come from the ITEMTIELS and ITEMTIELS_DES lists built by buildTitleList, matched by
     * position; the left icon is always hidden.
     */
    private class CustomAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return ITEMTIELS.size();
        }

        @Override
        public String getItem(int position) {
            return ITEMTIELS.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.account_list_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.item_iv);
                holder.title = (TextView) convertView.findViewById(R.id.item_tv);
                holder.arrow = (TextView) convertView.findViewById(R.id.tv_right_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            convertView.setBackgroundResource(R.drawable.gray_white_seclector);
            holder.img.setVisibility(View.GONE);
            holder.title.setText(getItem(position));
            holder.arrow.setText(ITEMTIELS_DES.get(position));
            return convertView;
        }

        private class ViewHolder {
            ImageView img;
            TextView title;
            TextView arrow;
        }
    }

    /**
     * GiftAdapter
     * 
     */
    private class GiftAdapter extends BaseAdapter {
        /**
         * Replaced, not copied, by setGiftList.
         */
        private List<Map<String, String>> giftList = new ArrayList<Map<String, String>>();

        public void setGiftList(List<Map<String, String>> giftList) {
            this.giftList = giftList;

        }

        @Override
        public int getCount() {
            return giftList.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return giftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call without reuse; a missing "pic" shows the default
            // image, and text and amount are shown as " text" and " X amount".
            View ll = View.inflate(getActivity(), R.layout.gift_item, null);
            Map<String, String> map = getItem(position);
            AQuery aQuery = new AQuery(getActivity());
            if (map.get("pic") == null) {
                aQuery.id(ll.findViewById(R.id.item_img)).image(R.drawable.default_img);
            } else {
                aQuery.id(ll.findViewById(R.id.item_img))
                        .image(map.get("pic"), true, true, 200, R.drawable.default_img, aQuery.getCachedImage(R.drawable.default_img), 0);
            }
            TextView textTv = (TextView) ll.findViewById(R.id.item_text);
            textTv.setText(" " + map.get("text"));
            TextView countTv = (TextView) ll.findViewById(R.id.item_count);
            countTv.setText(" X " + map.get("amount"));
            return ll;
        }
    }

}
