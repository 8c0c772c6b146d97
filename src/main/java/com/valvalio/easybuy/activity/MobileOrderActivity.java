/*
 * Shows a product listing with a filter panel that slides in from the right. onCreate picks a
 * category id from the fq_catList JSON parameter, then the catId parameter, then the catId intent
 * extra. It then builds two separate parameter maps, one for the list fragment and one for the
 * filter fragment, and uses the category and type to choose the title. When the menu closes,
 * changed filter parameters go to the list through doFilt. The menu's open state decides whether
 * Back closes it and whether a progress bar is shown.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MobileFiltFragment2;
import com.valvalio.easybuy.fragment.MobileFiltFragment2Builder;
import com.valvalio.easybuy.fragment.MobileOrderFragment;
import com.valvalio.easybuy.fragment.MobileOrderFragmentBuilder;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.gx.mapp.model.rsp.CG000302Response.FilterCondition;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类目、品牌列表页
 *
 * 包括 filter, order, progress bar
 */
public class MobileOrderActivity extends SlidingBaseActivity {
    /**
     * Cubic ease-out curve computed as (t-1)^3+1: t=0 gives 0, t=0.5 gives 0.875 and t=1 gives 1,
     * so motion is fast at first and slows at the end.
     */
    private static Interpolator interp = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };
    private SlidingMenu menu;
    private MobileOrderFragment mOrderOrderFragment;
    private MobileFiltFragment2 mOrderFiltFragment;

    /**
     * Intent extra "type"; the value "-300" marks the points-exchange listing, which isScore and
     * the title check recognise.
     */
    private String type;

    /**
     * The suppression covers the raw List.class conversion below, which yields an unchecked
     * List<String>.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inherited map can be null, so it is replaced by an empty map before the get and put
        // calls below.
        if (paramsMap == null) {
            paramsMap = new HashMap<String, String>();
        }

        // fq_catList holds a JSON array string, and only its first element becomes the category;
        // for example ["12","34"] gives catId "12".
        String catIdJsonString = paramsMap.get("fq_catList");
        String catId = null;
        if (catIdJsonString != null) {
            JsonConverter jsonConverter = new JsonConverter();

            try {
                List<String> catIdList = jsonConverter.readJsonStringToObject(catIdJsonString, List.class);

                if (catIdList != null && catIdList.size() > 0) {
                    catId = catIdList.get(0);
                }
            } catch (Exception e) {
                // unreadable category list: fall back to the catId parameters below
            }
        }

        // Fallback order: the first fq_catList element, then the catId parameter, then the catId
        // intent extra; a parse failure or an empty array falls through to these.
        if (StringUtil.isNullString(catId)) {
            catId = paramsMap.get("catId");
        }
        if (StringUtil.isNullString(catId)) {
            catId = getIntent().getStringExtra("catId");
        }

        type = getIntent().getStringExtra("type");

        setContentView(R.layout.content_frame);

        // 热销排行中积分兑换去除是否有货
        if (isScore(type)) {
            // Points-exchange listings drop the in-stock filter entirely; other listings keep a
            // value the caller supplied, or default to "1" (in stock only).
            paramsMap.remove("instock");
        } else {
            // 是否有货，只显示有货的商品
            String instock = paramsMap.get("instock");

            if (instock == null) {
                instock = "1";
            }

            paramsMap.put("instock", instock);
        }

        // Copy of paramsMap, so the keys added below reach the fragments without changing
        // paramsMap itself.
        HashMap<String, String> orderParams = new HashMap<String, String>(
                paramsMap);

        // 类目上方的筛选搜索也要传，传到筛选接口
        if (!TextUtils.isEmpty(catId)) {
            // The chosen category is written back as a one-element JSON array, e.g. catId 12
            // becomes ["12"], replacing any longer incoming list.
            orderParams.put("fq_catList", "[\"" + catId + "\"]");
        }

        String q = orderParams.get("q");
        if (!TextUtils.isEmpty(q)) {
            // The search keyword q is also passed as fq_searchKey, so the filter request sees it
            // too.
            orderParams.put("fq_searchKey", q);
        }

        //filt 的 params
        HashMap<String, String> filtParams = new HashMap<String, String>(
                orderParams);

        mOrderOrderFragment = MobileOrderFragmentBuilder.newMobileOrderFragment(orderParams, type);
        mOrderFiltFragment = MobileFiltFragment2Builder.newMobileFiltFragment2(filtParams, true,type);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mOrderOrderFragment)
                .commit();

        menu = getSlidingMenu();
        // Margin mode opens the menu only by a swipe from the screen edge; showRightButton
        // switches this to NONE when filtering is hidden.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // customize the SlidingMenu
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setShadowDrawable(R.drawable.shadowright);

        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);

        setSlidingCustomer(true);
        setBehindContentView(R.layout.menu_frame);

        // With scroll scale 0 the menu does not slide along with the content. The transformer
        // scales the menu from 0.75 when closed to 1.0 when fully open, around its centre;
        // percentOpen 0.5 gives 0.875.
        menu.setBehindScrollScale(0.0f);
        menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mOrderFiltFragment)
                .commit();

        // Known category ids come first. Type "-300" is checked only when no category matched.
        // After that, a floorTitle parameter is used if present, and "商品订购" otherwise.
        if (Constants.PRODUCT_CATID_MOBILE.equals(catId)) {// 手机
            setTitle("手机");
        } else if (Constants.PRODUCT_CATID_ATTACHMENT.equals(catId)) {
            setTitle("3C数码、配件");
        } else if (Constants.PRODUCT_CATID_NETCARD.equals(catId)) {
            setTitle("卡类");
        } else if (Constants.PRODUCT_CATID_PACKAGE.equals(catId)) {
            setTitle("套包订购");
        } else if ("-100".equals(catId)) {
            setTitle("明星机型");
        } else if ("-200".equals(catId)) {
            setTitle("千元智能机");
        } else if ("-400".equals(catId)) {
            setTitle("功能机");
        }else if (Constants.PRODUCT_CATID_WYB.equals(catId)) {
            setTitle("沃易保");
        } else if("-300".equals(type)){
            setTitle("积分兑换");
        } else {
            if (getParamsMap() != null && getParamsMap().get("floorTitle") != null) {
                setTitle((String) getParamsMap().get("floorTitle"));
            } else {
                setTitle("商品订购");
            }
        }

        // The "筛选" title button toggles the filter menu open or closed.
        mTitleBar.setRightButton(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (menu.isMenuShowing()) {
							menu.showContent();
						} else {
							showMenu();
						}

					}
				}, "筛选");
    }

    /**
     * Confirm only closes the menu; filters are applied in onMenuClosed. Reset is delegated to the
     * filter fragment.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_sure:
                menu.showContent();
                break;
            case R.id.reset:
                // 重置
                mOrderFiltFragment.reset();
                break;
        }

    }

    // 初始化筛选控件
    public void initSearch(Map<String, List<FilterCondition>> cgMap) {
        mOrderFiltFragment.initSearch(cgMap);
    }

    /**
     * Builds a filter tree under the keys "filters" (source keys containing catId or shopId) and
     * "sub_filters" (all others). Each source key becomes a parent node whose children are that
     * key's inner map entries, with the inner key as id and the value as name. Category children
     * then get a nested chain from testMultiLevel.
     */
    private Map<String, List<FilterCondition>> testData(
            LinkedHashMap<String, Map<String, String>> sourceMap) {

        Map<String, List<FilterCondition>> cgMap = new HashMap<String, List<FilterCondition>>();

        List<FilterCondition> cgList = new ArrayList<FilterCondition>();
        List<FilterCondition> cgList2 = new ArrayList<FilterCondition>();

        cgMap.put("filters", cgList);
        cgMap.put("sub_filters", cgList2);

        Set<String> sourceKeySet = sourceMap.keySet();

        for (String key : sourceKeySet) {
            List<FilterCondition> targetList = null;

            if (key.contains("catId") || key.contains("shopId")) {
                targetList = cgList;
            } else {
                targetList = cgList2;
            }

            FilterCondition cg = new FilterCondition();
            List<FilterCondition> children = new ArrayList<FilterCondition>();
            cg.setChildConditions(children);
            cg.setId(key);
            cg.setName(key);
            cg.setHasChildren("1");
            Map<String, String> targetData = sourceMap.get(key);

            Set<String> targetKeySet = targetData.keySet();

            for (String k : targetKeySet) {
                FilterCondition vo = new FilterCondition();
                vo.setParentId(key);
                vo.setId(k);
                vo.setName(targetData.get(k));
                children.add(vo);
            }

            targetList.add(cg);

            // 是类目的测试多层树结构数据
            if (key.contains("catId")) {
                List<FilterCondition> childConditions = cg.getChildConditions();

                for (int i = 0; i < childConditions.size(); i++) {
                    testMultiLevel(childConditions.get(i), 1);
                }
            }
        }

        return cgMap;
    }

    /**
     * Replaces cg's children with a single child whose id is cg's id plus "-0", and recurses while
     * level > 0. With level 1, node "A" gets "A-0", which in turn gets "A-0-0".
     */
    private void testMultiLevel(FilterCondition cg, int level) {
        List<FilterCondition> list = new ArrayList<FilterCondition>();

        for (int i = 0; i < 1; i++) {
            FilterCondition cg2 = new FilterCondition();
            cg2.setParentId(cg.getId());
            cg2.setId(cg.getId() + "-" + i);
            cg2.setName(cg.getId() + "-" + i);
            list.add(cg2);

            if (level > 0) {
                testMultiLevel(cg2, level - 1);
            }
        }

        cg.setChildConditions(list);
        cg.setHasChildren("1");
    }

    @Override
    protected void onMenuOpened() {
    }

    @Override
    protected void onMenuClosed() {
        mOrderFiltFragment.onClosed();

        // The list is refiltered only when the filter fragment reports a change, so closing the
        // menu untouched causes no reload.
        if(mOrderFiltFragment.isParamChanged()){
            mOrderOrderFragment.doFilt(mOrderFiltFragment.getSearchParams());
        }
    }

    public void showFilt() {
        // Opens the menu 200 ms later on the calling thread's looper rather than immediately.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showMenu();

            }
        }, 200);
    }

    /**
     * 捕捉返回事件按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts only on ACTION_DOWN. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is routed through onBackPressed, so an open menu closes instead of the
            // activity; returning true consumes the key.
            onBackPressed();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (menu.isMenuShowing()) {
            menu.showContent();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean hasProgressBar() {

        // 当侧边筛选的时候，不显示进度条和“加载中..."
        if (menu.isMenuShowing()) {
            return false;
        }

        return mOrderOrderFragment.hasProgressBar();
    }

    @Override
    public void showProgressBar(int pageTotal) {
        // With zero pages there is nothing to filter, so the filter button is disabled.
        if (pageTotal == 0) {
            mTitleBar.getRightButtonView().setEnabled(false);
        } else {
            mTitleBar.getRightButtonView().setEnabled(true);
        }

        mOrderOrderFragment.showProgressBar(pageTotal);
    }

    private boolean isScore(String type){
        if("-300".equals(type)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Hiding the button also turns off edge-swipe opening, so neither way reaches the menu;
     * INVISIBLE keeps the button's layout space.
     */
    public void showRightButton(boolean show) {
        if (show) {
            mTitleBar.getRightButtonView().setVisibility(View.VISIBLE);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        } else {
            mTitleBar.getRightButtonView().setVisibility(View.INVISIBLE);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the filter fragment's two request codes are handed to it directly; all
        // others go to the default handling.
        if (requestCode == MobileFiltFragment2.REQUEST_CODE_FILTER
                || requestCode == MobileFiltFragment2.REQUEST_CODE_SUB_FILTER) {
            mOrderFiltFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
