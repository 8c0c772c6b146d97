/*
 * Shows the details of one card package: onCreate reads the package, card and order identifiers
 * from the launching intent and sends a CG0019 request for that package and the current area. When
 * the response carries a product map, findPackage picks the entry whose 套餐ID equals the requested
 * pack id and keeps it with its title. Only then is the two-page pager built, so the adapter never
 * runs before mPackage is set. Page 0 shows the card order view, page 1 the package view, and
 * swipe-back is enabled only on page 0.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.CardOrderFragmentBuilder;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.views.PackageViewFragment;
import com.valvalio.easybuy.views.jazzyviewpager.JazzyViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0019Request;
import com.valvalio.gx.mapp.model.rsp.CG0019Response;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardPackageViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    private String packid;

    /**
     * Fields of the matched package, keyed by name; stays null until findPackage succeeds, and
     * getCount reports zero pages while it is null.
     */
    private Map<String, String> mPackage = null;

    private String mPackTitle;
    
    private String cardid;
    private String orderId;
    private String subOrderId;
    private String groupType;

    private JazzyViewPager viewPager;

    private CardFragmentAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_hot_layout);
        setTitle("卡包明细");

        packid = getIntent().getStringExtra("packid");
        cardid = getIntent().getStringExtra("cardid");
        orderId = getIntent().getStringExtra("orderId");
        subOrderId = getIntent().getStringExtra("subOrderId");
        groupType = getIntent().getStringExtra("groupType");
        // The pager is not set up here but from this request's callback, so the screen stays empty
        // if the request errors or no package matches.
        request019();

    }

    private void initView()
    {
        viewPager = (JazzyViewPager) findViewById(R.id.home_pager);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        adapter = new CardFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.home_indicator);
        indicator.setViewPager(viewPager);
        final float density = getResources().getDisplayMetrics().density;
        // The radius is in pixels, so it is scaled by density: at density 2.0 the dots get a
        // radius of 8 px.
        indicator.setRadius(4 * density);
        indicator.setPageColor(0xFFFFFFFF);
        indicator.setFillColor(0xFFFF7700);
        indicator.setStrokeWidth(0);
        // The listener goes on the indicator rather than the pager because setViewPager makes the
        // indicator the pager's listener, and it forwards page changes to this one.
        indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position)
    {
        // Swipe-back is only allowed on the first page
        if (position == 0)
        {
            getSwipeBackLayout().setEnableGesture(true);
        }
        else
        {
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    private void fillData()
    {
        initView();
    }

    /**
     * Returns true and stores the first entry whose 套餐ID value equals packid, with its key as the
     * title; returns false for a null map or when nothing matches.
     */
    private boolean findPackage(
            Map<String, LinkedHashMap<String, String>> packages)
    {
        if (packages == null)
        {
            return false;
        }

        for (final Iterator<String> it = packages.keySet().iterator(); it
                .hasNext();)
        {
            String title = it.next();
            if (packid.equals(packages.get(title).get("套餐ID")))
            {
                mPackage = packages.get(title);
                mPackTitle = title;
                return true;
            }
        }
        return false;
    }

    private void request019()
    {
        mJsonService.requestCG0019(this, createRequest019(), true,
                new JsonService.CallBack<CG0019Response>()
                {
                    @Override
                    public void oncallback(final CG0019Response response)
                    {
                        if (response != null
                                && response.getProductManageMap() != null)
                        {
                            if (findPackage(response.getProductManageMap()))
                            {
                                fillData();
                            }
                        }

                    }

                    @Override
                    public void onErro(GXCHeader header)
                    {
                    }
                });
    }

    private CG0019Request createRequest019()
    {
        final CG0019Request request = new CG0019Request();
        request.setPackid(packid);
        request.setEparchyCode(AppUtility.getInstance().getAreaId());
        return request;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    class CardFragmentAdapter extends FragmentPagerAdapter
    {

        public CardFragmentAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {

            Fragment fragment = null;

            if (position == 0)
            {
                // The single card id is wrapped in a one-item list; the cast below holds because
                // the list is an ArrayList.
                List<String> codesList = new ArrayList<String>();
                codesList.add(cardid);
                // The order fragment gets the pack id as its goods id and its price from the
                // package's 0_单卡价格 entry.
                fragment = new CardOrderFragmentBuilder()
                        .boxCodes((ArrayList<String>) codesList)
                        .gdsId(packid)
                        .orderId(orderId)
                        .subOrderId(subOrderId)
                        .groupType(groupType)
                        .isView(true)
                        .itemPrice(mPackage.get("0_单卡价格"))
                        .build();
            }
            else if (position == 1)
            {
                fragment = PackageViewFragment.getInstance(mPackage,
                        mPackTitle);
            }

            // Each fragment is registered under its position so JazzyViewPager can find the page
            // it animates during the Tablet transition.
            viewPager.setObjectForPosition(fragment, position);
            return fragment;
        }

        @Override
        public int getCount()
        {
            // Two pages once a package is found, so only positions 0 and 1 reach getItem.
            if (mPackage == null)
            {
                return 0;
            }
            return 2;
        }
    }
}
