/*
 * Shows a product's details in tabs: a ViewPager with a TabPageIndicator whose pages are web views
 * of HTML text or a parameter table, all filled from one CG0004 request. onCreateView builds an
 * empty pager, a caller then passes ids to getData, and the reply fills the content fields and the
 * tab titles. The tab set depends on isCrowd and the login state, and buildTitles, getItem and
 * goSpec must agree on its order.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0004Request;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewGoodsDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static ViewGoodsDetailFragment newInstance() {
        ViewGoodsDetailFragment fragment = new ViewGoodsDetailFragment();
        return fragment;
    }

    private JsonService mJsonService;
    /**
     * Set by the first reply. While it is non-null getData ignores calls, and onReload clears it.
     */
    private CG0004Response mResponse;
    String gdsId;
    String skuId;
    String catId;
    String shopId;
    private View mView;
    private TabPageIndicator indicator;
    private ZoomViewPager pager;
    private TabPagerAdapter adapter;
    private List<String> titles;
    private LinkedHashMap<Object, String> data;
    /**
     * Read when the reply arrives and whenever a page is created, so setIsCrowd should be called
     * before getData.
     */
    private boolean isCrowd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mJsonService = new JsonService(getActivity());
        mView = inflater.inflate(R.layout.commission_detail, container, false);
        mView.findViewById(R.id.btn).setVisibility(View.GONE);
        // initTable reads titles, which is still empty here, so the pager starts with zero pages.
        titles = new ArrayList<String>();
        initTable();
        return mView;
    }

    public void setIsCrowd(boolean isCrowd) {
        this.isCrowd = isCrowd;
    }

    /**
     * Loads at most once per reset: after a reply is stored, later calls with other ids do
     * nothing. Calls made before the first reply each send a request, because mResponse is set
     * only in the callback.
     */
    public void getData(String gdsId, String skuId, String catId, String shopId) {
        if (mResponse == null) {
            this.gdsId = gdsId;
            this.skuId = skuId;
            this.catId = catId;
            this.shopId = shopId;
            getData();
        }
    }

    private void getData() {
        CG0004Request request = new CG0004Request();
        request.setGdsId(gdsId);
        request.setSkuId(skuId);
        request.setShopId(shopId);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("catId", catId);
        request.setExpand(map);
        request.setRequestType("getdetail");
        mJsonService.requestCG0004(getActivity(), request, new JsonService.CallBack<CG0004Response>() {
            @Override
            public void oncallback(CG0004Response response) {
                // A reply with a null expand map still counts as loaded: mResponse is set, the
                // tabs stay empty and getData will not retry.
                mResponse = response;
                Map<String, Object> expand = response.getExpand();
                if (expand != null) {
                    // Titles are built first because getCount reads them when the adapter is
                    // notified below.
                    buildTitles();
                    mData = (Map<String, Map<String, String>>) expand.get("data");
                    html = (String) expand.get("html");
                    desc = (String) expand.get("desc");
                    part = (String) expand.get("part");
                    // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                    // its pages from getItem.
                    adapter.notifyDataSetChanged();
                    indicator.notifyDataSetChanged();
                    pager.setOffscreenPageLimit(titles.size());
                    // Page 0 is loaded here because no tab change has happened yet. initData
                    // ignores it unless it is a cached ViewWebFragment.
                    if (adapter.getCount() > 0) {
                        adapter.initData(0);
                    }
                }
            }

            // Errors are dropped. mResponse stays null, so getData can be called again.
            @Override
            public void onErro(GXCHeader header) {
            }
        });
    }

    /**
     * The tab order matches getItem. Non-crowd gives four tabs when logged in and two when logged
     * out; crowd gives two when logged in and one when logged out.
     */
    private void buildTitles() {
        titles = new ArrayList<String>();
        if (isCrowd) {
            if (AppUtility.getInstance().isLogin()) {
                titles.add("商品详细");
            }
            titles.add("规格参数");
        } else {
            if (AppUtility.getInstance().isLogin()) {
                titles.add("商品详细");
                titles.add("合约计划");
            }
            titles.add("规格参数");
            titles.add("外包清单");
        }
    }

    /**
     * The indicator owns the pager's page listener, so tab changes reach onPageSelected through
     * it.
     */
    private void initTable() {
        adapter = new TabPagerAdapter(getChildFragmentManager());
        pager = (ZoomViewPager) mView.findViewById(R.id.pager);
        pager.setDisabled(true);
        pager.setAdapter(adapter);
        pager.setFadingEdgeLength(0);
        pager.setOffscreenPageLimit(titles.size());
        indicator = (TabPageIndicator) mView.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions per mode: crowd logged in, 0 is the desc web page and 1 the spec table;
            // crowd logged out, 0 is the spec table; otherwise logged in, 0 desc, 1 html, 2 spec
            // table, 3 part; logged out, 0 spec table and 1 part. A created page is cached in
            // fragmentMap and reused on later calls.
            Fragment fragment = this.fragmentMap.get(position);
            if (fragment == null) {
                if (isCrowd) {
                    if (AppUtility.getInstance().isLogin()) {
                        if (position == 0) {
                            fragment = ViewWebFragmentBuilder.newViewWebFragment(desc);
                        } else if (position == 1) {
                            fragment = MobileDetailFragmentBuilder.newMobileDetailFragment((HashMap<String, Map<String, String>>) mData);
                        }
                        
                    } else {
                        if (position == 0) {
                            fragment = MobileDetailFragmentBuilder.newMobileDetailFragment((HashMap<String, Map<String, String>>) mData);
                        }
                    }

                } else {
                    if (AppUtility.getInstance().isLogin()) {
                        if (position == 0) {
                            fragment = ViewWebFragmentBuilder.newViewWebFragment(desc);
                        } else if (position == 1) {
                            fragment = ViewWebFragmentBuilder.newViewWebFragment(html);
                        } else if (position == 2) {
                            fragment = MobileDetailFragmentBuilder.newMobileDetailFragment((HashMap<String, Map<String, String>>) mData);
                        } else if (position == 3) {
                            fragment = ViewWebFragmentBuilder.newViewWebFragment(part);
                        }
                    } else {
                        if (position == 0) {
                            fragment = MobileDetailFragmentBuilder.newMobileDetailFragment((HashMap<String, Map<String, String>>) mData);
                        } else if (position == 1) {
                            fragment = ViewWebFragmentBuilder.newViewWebFragment(part);
                        }
                    }
                }
                this.fragmentMap.put(position, fragment);
            }

            return fragment;
        }

        /**
         * Only web pages have a load step; other pages and pages not yet created are skipped.
         */
        public void initData(int position) {
            Fragment fragment = this.fragmentMap.get(position);
            if (fragment instanceof ViewWebFragment) {
                ((ViewWebFragment) fragment).initData();
            }
        }

        private String getTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Drops the text up to the first underscore, e.g. 1_abc shows abc. An underscore at index
         * 0 stays, because the check needs an index above 0.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = adapter.getTitle(position);
            int index = title.indexOf("_");
            if (0 < index) {
                title = title.substring(index + 1);
            }
            return title;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public int getTextColorId(int position) {
            return R.color.black;
        }

        public int getTextColorSelectId(int position) {
            return R.color.orange_f71d1e;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipe-back works only on the first tab. getActivity must return a BaseActivity, or the
        // cast throws.
        if (position == 0) {
            ((BaseActivity) getActivity()).getSwipeBackLayout().setEnableGesture(true);
        } else {
            ((BaseActivity) getActivity()).getSwipeBackLayout().setEnableGesture(false);
        }
        adapter.initData(position);

    }

    private Map<String, Map<String, String>> mData;
    private String html, desc, part;

    /**
     * Jumps to the spec-table tab: 1 in crowd mode or 2 otherwise when logged in, and 0 when
     * logged out.
     */
    public void goSpec() {
        if (AppUtility.getInstance().isLogin()) {
            indicator.setCurrentItem(isCrowd ? 1 : 2);
        } else {
            indicator.setCurrentItem(0);
        }
    }

    /**
     * Resets for a fresh load: the new adapter has no titles and so no pages, and clearing
     * mResponse lets getData send a request again.
     */
    @Override
    protected void onReload() {
        titles = new ArrayList<String>();
        mResponse = null;
        adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(titles.size());
    }

}
