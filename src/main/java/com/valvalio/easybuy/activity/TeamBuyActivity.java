/*
 * Shows a tabbed pager of fragments. Tabs are either activity floors returned by a CG0022 request
 * (activityType 0) or three fixed message categories. Each tab title is the first key of a map in
 * data, and a drop-down FlowLayout mirrors the tabs for direct jumps. Selecting a page goes
 * through adapter.initData, which loads the fragment that is actually current. A background
 * TimeTask ticks once a second to refresh group-buy countdowns; it is suspended in onStop and
 * resumed in onResume. Adding to cart sends a CG0013 request, reveals the animated cart button
 * with its count badge, and progress-bar calls are routed to the current fragment.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.BaseFragment;
import com.valvalio.easybuy.fragment.GiftFragment;
import com.valvalio.easybuy.fragment.GiftFragmentBuilder;
import com.valvalio.easybuy.fragment.GroupBuyFragment3;
import com.valvalio.easybuy.fragment.GroupBuyFragment3Builder;
import com.valvalio.easybuy.fragment.MessageCenterFragment;
import com.valvalio.easybuy.fragment.MessageCenterFragmentBuilder;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.easybuy.views.XButton;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.req.CG0022Request;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG0022Response;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives the pager's page events through the indicator and clicks from the arrows, the grey pop
 * area and every tagged title in the flow layout; fields here are shared with the inner adapter,
 * timer and gesture classes.
 */
public class TeamBuyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ZoomViewPager pager;
    private TabPagerAdapter adapter;
    private List<String> titles;
    /**
     * Created at most once, only after a CG0022 response yields a non-empty data list.
     */
    private TimeTask timeTask;
    private TabPageIndicator indicator;
    /**
     * Each map is read for its first key only: the key becomes the tab title and its value is
     * handed to that page's fragment.
     */
    private List<Map<String, String>> data;

    /**
     * Cleared in onDestroy so both loops in TimeTask.doInBackground can end.
     */
    private boolean taskAlive = true;
    /**
     * Tab to open or highlight: parsed from the "index" extra, replaced by buildTitles when a
     * floor matches floorId, and set by adapter.initData once a page is really current.
     */
    private int index = 0;
    // 当前viewpager的滚动状态
    private int viewpagerScrollState;

    private View btn_down;// 下弹箭头
    private View btn_up;// 上收箭头
    private View titlePopLayout;// 标题栏下弹的布局
    private View flowContent;// 标题栏下弹的布局(包括浅灰色区域)
    private FlowLayout flowLayout;
    private XButton shopCart;// 购物车按钮
    private BadgeView buyNumView;
    /**
     * True while a CG0013 request is in flight; both callbacks reset it so addToCart accepts the
     * next tap.
     */
    private boolean isGettingData;
    private boolean isScrolling;

    private int activityType;// 活动类型（0是团购2是赠品其他是消息中心）
    private String floorId;// 某一楼层id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithProgress(R.layout.commission_detail);
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        // A missing extra yields 0, which opens the group-buy mode.
        activityType = getIntent().getIntExtra("activity", 0);// 获取活动类型
        if (this.getParamsMap() != null) {
            // Compared in buildTitles with each tab's floor id to choose the starting tab.
            floorId = (String) this.getParamsMap().get("actFloorId");
        }
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric extra, so
            // both cases fall back to the first tab.
            index = Integer.valueOf(getIntent().getStringExtra("index"));
        } catch (NumberFormatException e) {
            index = 0;
        }

        // In group-buy mode the tabs are unknown until request022 answers, so the pager below
        // starts with zero pages and is refilled in the callback.
        if (activityType == 0) {// 团购
            setTitle("活动专区");
            request022();
        } else {
            pushReceiver = null;
            // Fixed tabs for the other modes; the value of each single-entry map is passed to the
            // fragment of that tab.
            data = new ArrayList<Map<String, String>>();
            data.add(buildMap("物流信息", "1"));
            data.add(buildMap("通知信息", "0"));
            data.add(buildMap("每日消息", "5"));
            setTitle("消息中心");
            initData();
        }
        // In group-buy mode data is still null here, so titles is an empty list and the adapter
        // reports zero pages.
        buildTitles();
        adapter = new TabPagerAdapter(getSupportFragmentManager());

        pager = (ZoomViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        pager.setFadingEdgeLength(0);
        // A limit equal to the tab count keeps every page's fragment created, which initData and
        // refreshTime need because they only look fragments up in the cache; with zero tabs
        // ViewPager falls back to its default limit of 1.
        pager.setOffscreenPageLimit(titles.size());

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The listener is set on the indicator, not the pager, because the indicator takes over
        // the pager's listener and forwards page events here.
        indicator.setOnPageChangeListener(this);

        btn_down = findViewById(R.id.btn);
        btn_down.setOnClickListener(this);

        btn_up = findViewById(R.id.btn_up);
        btn_up.setOnClickListener(this);

        titlePopLayout = findViewById(R.id.title_pop_layout);
        flowContent = findViewById(R.id.flow_content);
        flowContent.setOnClickListener(this);

        initShopcart();
    }

    /**
     * Single-entry map, matching buildTitles, which reads only the first key.
     */
    private Map<String, String> buildMap(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }

    /**
     * 等待adapter完成后再加载初始化数据（PS:Adapter的onPage必须初始化完成后再初始化数据）
     */
    private void initData() {
        // The 200 ms delay lets the pager create its fragments first; if the fragment for index is
        // still absent from the cache, adapter.initData loads nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.initData(index);
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open title pop first and leaves the activity only when it is hidden.
        if (isShowFlow()) {
            hideTitlePop();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The switch handles the arrows and the grey area; title views in the flow layout have no
        // ids here and are handled by the tag check below.
        switch (v.getId()) {
            case R.id.btn:
                showTitlePop();
                break;
            case R.id.btn_up:
                hideTitlePop();
                break;
            case R.id.flow_content:
                hideTitlePop();
                break;
        }

        Object tag = v.getTag();
        // Only the flow-layout title views get Integer tags (0..n-1 in buildTitles), so a tap
        // jumps to that page, which triggers onPageSelected and loads it when the page changes.
        if (tag != null && tag instanceof Integer) {
            hideTitlePop();
            pager.setCurrentItem((Integer)tag);
        }
    }

    private boolean isShowFlow() {
        return titlePopLayout.getVisibility() == View.VISIBLE;
    }

    private void showTitlePop() {
        // Children are found by their Integer tag, so tag i is the title of page i; the current
        // index gets the selected look and the rest are reset.
        int count = flowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = flowLayout.findViewWithTag(i);
            if (i == index) {
                view.setBackgroundResource(R.drawable.sale_select_seclector);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                }
                continue;
            }
            view.setBackgroundResource(R.drawable.sale_item_seclector);
            ((TextView) view).setTextColor(getResources().getColor(R.color.black_333333));
        }
        // setTranslationY exists from API 11; this clears any offset left by a drag in
        // FlowGesture.onScroll.
        if (Helper.getSDKVersion() >= 11) {
            titlePopLayout.setTranslationY(0);
        }

        // Drops an animation still attached, such as an unfinished slide-out, before sliding the
        // layout in.
        titlePopLayout.clearAnimation();
        titlePopLayout.setVisibility(View.VISIBLE);
        titlePopLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
    }

    private void hideTitlePop() {
        // Same view as titlePopLayout, looked up again by id.
        View view = findViewById(R.id.title_pop_layout);
        view.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
        // The layout becomes GONE only when the slide-out ends, so isShowFlow stays true while it
        // animates.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (Helper.getSDKVersion() >= 11) {
                    titlePopLayout.setTranslationY(0);
                }
                titlePopLayout.setVisibility(View.GONE);
            }
        });
        titlePopLayout.setAnimation(anim);
    }

    private void request022() {
        CG0022Request request = new CG0022Request();
        request.setRequestType("-1");
        mJsonService.requestCG0022(this, request, true, new JsonService.CallBack<CG0022Response>() {
            @Override
            public void onErro(GXCHeader head) {
            }

            @Override
            public void oncallback(CG0022Response response) {
                if (response.getExpand() != null) {
                    // 设置活动标签数据
                    data = (List) response.getExpand().get("ACTIVITYNAME");
                }
                findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);// 显示标签

                // Titles are rebuilt before notifying, and getItemPosition returns POSITION_NONE,
                // so every existing page is re-instantiated against the new list.
                buildTitles();
                adapter.notifyDataSetChanged();

                indicator.notifyDataSetChanged();
                // Raised now that the tab count is known, so all pages stay created.
                pager.setOffscreenPageLimit(titles.size());

                // Loads the starting tab, which buildTitles may have moved to the floorId match.
                initData();

                // The thread pool is used on API 11 and above because the task loops until
                // destroyed and would otherwise hold the serial executor that other AsyncTasks
                // share.
                if (data != null && data.size() > 0 && timeTask == null) {
                    timeTask = new TimeTask();
                    if (Helper.getSDKVersion() >= 11) {
                        timeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        timeTask.execute();
                    }
                }
            }
        });
    }

    /**
     * Fills titles and picks the starting tab: each tab's floor id is its value cut at the first
     * "_/", so a value "12_/x" gives floor "12", and a match with floorId sets the field index to
     * that tab's position. Then the flow layout is rebuilt with one tagged TextView per title.
     */
    private void buildTitles() {
        // 构建顶部标签集合
        titles = new ArrayList<String>();

        // With no data the titles list is empty and the flow layout keeps its old children.
        if (data == null) {
            return;
        }

        Set<String> set;
        Iterator<String> itr;
        Object objKey;
        // Local counter that shadows the field; the field is written through this.index.
        int index = 0;
        for (Map<String, String> map : data) {
            set = map.keySet();
            itr = set.iterator();
            if (itr.hasNext()) {
                objKey = itr.next();
                // The raw-cast list may hold non-String keys, which add no tab and don't advance
                // the counter.
                if (objKey instanceof String) {
                    // String.valueOf turns a null value into "null", so a missing value never
                    // matches floorId.
                    String floor = String.valueOf(map.get(objKey));
                    titles.add(String.valueOf(objKey));
                    if (floor.contains("_/"))
                        floor = floor.split("_/")[0];
                    // If several floors match, the last one wins.
                    if (floorId != null && floorId.equals(floor)) {
                        this.index = index;
                    }
                    index++;
                }
            }
        }
        LogUtil.e("current index = " + this.index);
        flowLayout.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView view = new TextView(this);
            view.setText(titles.get(i));
            // The tag is the page position read back by showTitlePop and onClick.
            view.setTag(i);
            view.setOnClickListener(this);
            flowLayout.addView(view);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Swipe-back is allowed only on the first page, so horizontal swipes on later pages move
        // the pager instead.
        if (position == 0) {
            getSwipeBackLayout().setEnableGesture(true);
        } else {
            getSwipeBackLayout().setEnableGesture(false);
        }

        hideShopCart();
        // The page is now current, so initData loads it at once and records it in index.
        adapter.initData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // TimeTask skips refreshes unless this is 0 (idle).
        viewpagerScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the timer while the activity is not visible; onResume releases it.
        setSuspend(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag before cancel(true) matters: the interrupt breaks a wait or sleep, the
        // InterruptedException is logged, and the loops then see taskAlive false and exit.
        taskAlive = false;
        if (timeTask != null) {
            timeTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setSuspend(false);
    }

    public void setSuspend(boolean suspend) {
        // No-op until the CG0022 callback has created the timer.
        if (timeTask != null) {
            timeTask.setSuspend(suspend);
        }
    }

    /**
     * Fragments are cached by position because initData, refreshTime and the progress-bar methods
     * look them up outside the pager's own creation path.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        private SparseArray<Fragment> fragmentList = new SparseArray<Fragment>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as removed so notifyDataSetChanged rebuilds all of them after the
            // tabs change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is also called directly by hasProgressBar and showProgressBar, so a cached
            // fragment is returned rather than a new one.
            Fragment fragment = fragmentList.get(position);
            if (fragment == null) {
                if (activityType == 0) {
                    // The value stored under this tab's title in the matching data map is passed
                    // to the builder; the fragment class follows activityType.
                    fragment = GroupBuyFragment3Builder.newGroupBuyFragment3(data.get(position).get(getTitle(position)));
                } else {
                    if (activityType == 2) {
                        fragment = GiftFragmentBuilder
                                .newGiftFragment(data.get(position).get(getTitle(position)));
                    } else {
                        fragment = MessageCenterFragmentBuilder.newMessageCenterFragment(data.get(position).get(
                                getTitle(position)));
                    }
                }
                fragmentList.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored by the fragment manager skip getItem, so they are cached here too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Replaces the cache entry with the instance the fragment manager really shows, which
            // may be a restored one.
            fragmentList.put(position, fragment);
            return fragment;
        }

        public void initData(int position) {
            // An out-of-range position falls back to 0, e.g. 5 with 3 tabs becomes 0.
            if (position >= getCount()) {
                position = 0;
            }
            // When the page is not current, switching to it fires onPageSelected, which calls back
            // here with the page current, so the load happens on that second call.
            if (position != pager.getCurrentItem()) {
                pager.setCurrentItem(position);
                return;
            }
            // Remembered so the title pop can highlight the shown tab.
            index = position;

            if (activityType == 0) {
                // The cast matches the fragment class that getItem creates for this activityType;
                // a page not yet created is skipped.
                GroupBuyFragment3 fragment = (GroupBuyFragment3) fragmentList.get(position);
                if (fragment != null) {
                    fragment.initData();
                }
            } else {
                if (activityType == 2) {
                    GiftFragment fragment = (GiftFragment) fragmentList.get(position);
                    if (fragment != null) {
                        fragment.initData();
                    }
                } else {
                    MessageCenterFragment fragment = (MessageCenterFragment) fragmentList.get(position);
                    if (fragment != null) {
                        fragment.initData();
                    }
                }
            }
        }

        private String getTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        public void refreshTime(int position) {
            // Only group-buy pages are refreshed by the timer.
            if (activityType == 0) {
                GroupBuyFragment3 fragment = (GroupBuyFragment3) fragmentList.get(position);
                if (fragment != null) {
                    fragment.refreshTime();
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Text after the first underscore is shown, e.g. "3_Sale" shows "Sale"; with no
            // underscore, or one at position 0, the whole title is shown.
            String title = adapter.getTitle(position);
            int chartIndex = title.indexOf("_");
            if (chartIndex > 0)
                return title.substring(chartIndex + 1);
            else
                return title;
        }

        @Override
        public int getTextColorId(int position) {
            // Tab text is black and the selected tab is red.
            return getResources().getColor(R.color.black);
        }

        @Override
        public int getTextColorSelectId(int position) {
            return getResources().getColor(R.color.red);
        }

        @Override
        public int getIconResId(int index) {
            // 0 means the tabs have no icons.
            return 0;
        }
    }

    /**
     * Background ticker that, once a second while resumed and alive, asks the adapter to refresh
     * the current group-buy page on the main thread.
     */
    class TimeTask extends AsyncTask<Void, Void, Void> {

        private boolean suspend = false;
        private final Object control = new Object();

        /**
         * Repeated values are ignored; only resuming notifies the lock, while suspending takes
         * effect at the worker's next pass through the wait loop.
         */
        public void setSuspend(boolean suspend) {
            LogUtil.e("suspend = " + this.suspend + " --> params = " + suspend);
            if (this.suspend == suspend)
                return;
            this.suspend = suspend;
            if (!this.suspend) {
                synchronized (control) {
                    control.notifyAll();
                }
            }
        }

        public boolean isSuspend() {
            return suspend;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each pass waits while suspended, then sleeps one second and publishes, so after a
            // resume the first refresh comes up to one second later.
            while (true && taskAlive) {
                synchronized (control) {
                    while (suspend && taskAlive) {
                        try {
                            // Woken by notifyAll from setSuspend(false) or by the interrupt from
                            // cancel(true).
                            control.wait();
                        } catch (InterruptedException e) {
                            LogUtil.e(e);
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                    // Skipped when the sleep is interrupted; the loop condition is then checked
                    // again.
                    publishProgress();
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            if (pager == null) {
                return;
            }
            // 如果是当前正在滚动 刷新时间毫无意义。
            if (viewpagerScrollState != 0) {
                return;
            }

            // Only the visible page is refreshed.
            adapter.refreshTime(pager.getCurrentItem());
        }
    }

    /**
     * Lets an upward drag on the open title pop follow the finger: only negative offsets are
     * applied, e.g. dragging 40 px up sets translationY to -40 and consumes the event.
     */
    private class FlowGesture implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Helper.getSDKVersion() < 11) {
                return false;
            }
            if (isShowFlow()) {
                float y = e2.getRawY() - e1.getRawY();
                if (y < 0) {
                    titlePopLayout.setTranslationY(y);
                    isScrolling = true;
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    /**
     * 商品加入购物车
     *
     * @param product
     *            商品
     */
    public void addToCart(CG0022Response.Product product) {
        // Ignores taps while a previous add is still waiting for its response.
        if (isGettingData)
            return;// 防止重复点击
        isGettingData = true;
        request0013(createRequest013(product));
    }

    /**
     * 构建加入购物车的013请求
     *
     * @param product
     *            商品
     */
    private CG0013Request createRequest013(CG0022Response.Product product) {
        CG0013Request request = new CG0013Request();
        // The cart fields go into a "params" map that is itself placed under "params" in the
        // request's expand map.
        request.setRequestType("0");
        Map<String, Object> rootMap = new HashMap<String, Object>();
        Map<String, String> params = new HashMap<String, String>();
        rootMap.put("params", params);

        params.put("shopId", product.getShopid());
        params.put("gdsId", product.getPid());
        params.put("shopLocaleCode", product.getShopLocaleCode());
        params.put("skuId", product.getSkuId());

        params.put("cBoxInfo", "");
        params.put("catId", product.getCatId());

        // Each tap adds one unit.
        params.put("amount", "1");
        params.put("cartType", "01");

        addActivityParams(params, product);

        request.setExpand(rootMap);
        return request;
    }

    /**
     * Fills in the activity fields; groupPayType is sent only for activity type "5", and the "" +
     * concatenation turns a null id or type into "null".
     */
    private void addActivityParams(Map<String, String> params, CG0022Response.Product product) {
        // 增加活动参数activityType，activityId
        if ("5".equals(product.getActivityType())) {
            params.put("groupPayType", "00");
        }
        params.put("isCreditPay", "00");
        params.put("activityId", "" + product.getActivityId());
        params.put("activityType", "" + product.getActivityType());
    }

    /**
     * 发送加入购物车的013请求
     *
     * @param request
     *            请求
     */
    private void request0013(CG0013Request request) {
        mJsonService.requestCG0013(this, request, true, new JsonService.CallBack<CG0013Response>() {
            @Override
            public void onErro(GXCHeader head) {
                // The flag is reset on both paths so a later add is accepted.
                isGettingData = false;
                DialogUtil.showOkAlertDialog(TeamBuyActivity.this, "提示", "加入购物车失败", null);
            }

            @Override
            public void oncallback(CG0013Response response) {
                isGettingData = false;
                // The cart is revealed first, then the badge shows the cart count from the
                // response.
                showShopCart();
                buyNumView.setText("" + response.getCartCount());
                buyNumView.setBadgePosition(2);
                buyNumView.show();
            }
        });
    }

    private void initShopcart() {
        shopCart = (XButton) findViewById(R.id.shopping_img_cart);
        // The cart button stays hidden until the first successful add.
        shopCart.setVisibility(View.GONE);
        // The count badge is attached to the cart button.
        buyNumView = new BadgeView(this, shopCart);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.drawable.shape_circle_red);
        buyNumView.setTextSize(12);
        shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShopCast();
            }
        });
    }

    private void showShopCart() {
        // An already visible cart is not animated again.
        if (shopCart.getVisibility() == View.VISIBLE)
            return;// 防止重复点击
        int[] location = new int[2];
        shopCart.setVisibility(View.VISIBLE);
        View view = findViewById(R.id.shopping_cart);
        view.getLocationInWindow(location);
        // The slide starts at location[1] minus this value relative to its final place, e.g. a top
        // at 1500 and a value of 1080 start 420 px lower, then it moves up over 500 ms.
        int screenHeight = Density.getSceenWidth(this);
        TranslateAnimation showAnim = new TranslateAnimation(0, 0, location[1] - screenHeight, 0);
        showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnim.setDuration(500);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(showAnim);
    }

    private void hideShopCart() {
        if (shopCart.getVisibility() == View.GONE)
            return;// 防止重复点击

        int[] location = new int[2];
        View view = findViewById(R.id.shopping_cart);
        view.getLocationInWindow(location);
        int screenHeight = Density.getSceenWidth(this);
        // Mirror of showShopCart: the view slides from its place to the same offset.
        TranslateAnimation hideAnim = new TranslateAnimation(0, 0, 0, location[1] - screenHeight);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束才去初始化按钮
                buyNumView.hide();
                // Hiding only at the end keeps the slide visible; GONE also lets showShopCart
                // animate again later.
                shopCart.setVisibility(View.GONE);
            }
        });
        hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnim.setDuration(500);
        view.startAnimation(hideAnim);
    }

    @Override
    public boolean hasProgressBar() {
        // Progress bars are routed to the current page when it is a BaseFragment; getItem creates
        // and caches the fragment if it does not exist yet.
        if (adapter != null && pager != null && adapter.getCount() > 0) {
            Fragment fragment = adapter.getItem(pager.getCurrentItem());
            if (fragment != null && fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).hasProgressBar();
            }
        }
        // Used when there are no pages yet or the current page is not a BaseFragment.
        return super.hasProgressBar();
    }

    @Override
    public void showProgressBar(int visibility) {
        if (adapter != null && pager != null && adapter.getCount() > 0) {
            Fragment fragment = adapter.getItem(pager.getCurrentItem());
            if (fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).showProgressBar(visibility);
                return;
            }
        }
        super.showProgressBar(visibility);
    }
}
