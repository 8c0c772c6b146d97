/*
 * Hosts a tabbed pager of MyOrderFragment pages, one for each key of titleMap in insertion order.
 * Each page gets the key's map value as its orderType, with isAllOrder set to true. Pages load
 * lazily through initData: the first page 200 ms after the view is created, and the others when
 * they are selected. Filters and order deletions are passed on to the page fragments cached by the
 * adapter. Page selection also switches the sliding-menu touch mode and the swipe-back gesture,
 * which requires the host activity to be a MyOrderNewActivity.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MyOrderNewActivity;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MyOrderListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabPageIndicator indicator;
    private ZoomViewPager pager;
    private TabPagerAdapter adapter;
    /**
     * Tab shown last, starting at 0; onOrderDel and doFilt use it to find the current page.
     */
    private int currentIndex;

    /**
     * Keys of titleMap in order, so a tab's position indexes both its title and its map key.
     */
    private List<String> titles;

    /**
     * Each key is a tab title, whose part up to the first "_" is hidden, and its value is the
     * order type for that tab.
     */
    private LinkedHashMap<String, String> titleMap;

    /**
     * The map is stored in a field, not in the arguments, so a fragment recreated by the system
     * has a null map. onCreateView then replaces it with an empty one, which gives zero tabs.
     */
    public static MyOrderListFragment newInstance(final LinkedHashMap<String, String> mTitleMap) {
        MyOrderListFragment fr = new MyOrderListFragment();
        fr.titleMap = mTitleMap;
        return fr;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (titleMap == null) {
            titleMap = new LinkedHashMap<String, String>();
        }

        // Must run before the adapter is created, because getCount and the titles both read
        // titles.
        buildTitles();

        View view = inflater.inflate(R.layout.commission_detail, null);
        pager = (ZoomViewPager) view.findViewById(R.id.pager);
        adapter = new TabPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setDisabled(false);

        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        indicator.notifyDataSetChanged();

        // Waits 200 ms so the pager can instantiate page 0 into fragmentList first. If it has not,
        // initData finds nothing and page 0 is not loaded here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.initData(0);
            }
        }, 200);

        return view;
    }

    private void buildTitles() {
        titles = new ArrayList<String>();
        Iterator<String> iterator = titleMap.keySet().iterator();
        while (iterator.hasNext()) {
            titles.add(iterator.next());
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        /**
         * Fragments keyed by page position, filled by getItem and instantiateItem, so the pages
         * can be reached for loading, filtering and deletion.
         */
        private SparseArray<MyOrderFragment> fragmentList = new SparseArray<MyOrderFragment>();

        public TabPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int index) {

            MyOrderFragment fragment = fragmentList.get(index);

            if (fragment == null) {
                // The order type is the map value for this tab's key, looked up through the tab
                // title.
                fragment = new MyOrderFragmentBuilder().orderType(titleMap.get(getTitle(index))).isAllOrder(true)
                        .build();

                fragmentList.put(index, fragment);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int index) {
            // Fragments restored by the fragment manager skip getItem, so they are cached here too.
            final MyOrderFragment fragment = (MyOrderFragment) super.instantiateItem(container, index);
            fragmentList.put(index, fragment);
            return fragment;
        }

        /**
         * Does nothing for a page whose fragment has not been created yet.
         */
        public void initData(final int index) {
            MyOrderFragment myOrderFragment = fragmentList.get(index);
            if (myOrderFragment != null) {
                myOrderFragment.initData();
            }
        }

        private String getTitle(final int currentIndex) {
            return titles.get(currentIndex);
        }

        public MyOrderFragment getCurrentFragment(final int currentPage) {
            return fragmentList.get(currentPage);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(final int currentIndex) {
            // Drops everything up to and including the first "_" when it is past the start:
            // "1_All" shows as "All", while "_All" and "All" stay unchanged.
            String title = adapter.getTitle(currentIndex);
            int index = title.indexOf("_");
            if (index > 0) {
                title = title.substring(index + 1);
            }
            return title;
        }

        @Override
        public int getTextColorId(final int position) {
            // Returns a resolved color value, not a resource id, despite the method name.
            return getResources().getColor(R.color.black);

        }

        @Override
        public int getTextColorSelectId(final int position) {
            return getResources().getColor(R.color.red);

        }

        @Override
        public int getIconResId(final int index) {
            return 0;
        }

        @Override
        public int getItemPosition(final Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and instantiate it again.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrollStateChanged(final int arg0) {

    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

    }

    @Override
    public void onPageSelected(final int currentIndex) {
        this.currentIndex = currentIndex;
        adapter.initData(currentIndex);
        // The sliding menu uses full-screen touch mode on the last tab, or when there are no tabs,
        // and margin mode on every other tab.
        if ((adapter.getCount() == 0) || (currentIndex == (adapter.getCount() - 1))) {
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
        else {
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }

        // The swipe-back gesture is enabled only on the first tab.
        if (currentIndex == 0) {
            ((MyOrderNewActivity) getActivity()).getSwipeBackLayout().setEnableGesture(true);
        }
        else {
            ((MyOrderNewActivity) getActivity()).getSwipeBackLayout().setEnableGesture(false);
        }
    }

    public void onOrderDel(final CG0009Response.Order order) {
        // Passes the deletion to the cached fragment of the tab shown now.
        adapter.getCurrentFragment(currentIndex).onOrderDel(order);
    }

    public void doFilt(final OrderFiltFragment fr) {
        // The current page gets doFilt and every other created page gets doFilt2. Pages that have
        // not been created yet are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == currentIndex) {
                if (adapter.getCurrentFragment(currentIndex) != null) {
                    adapter.getCurrentFragment(currentIndex).doFilt(fr);

                }
            }
            else {
                if (adapter.getCurrentFragment(i) != null) {
                    adapter.getCurrentFragment(i).doFilt2(fr);
                }
            }
        }

    }

    /**
     * Casts the host activity, so this fragment works only inside a MyOrderNewActivity.
     */
    public SlidingMenu getSlidingMenu() {
        return ((MyOrderNewActivity) getActivity()).getSlidingMenu();
    }
}
