/*
 * Shows search results for the intent's "key" with a right-side sliding filter menu. Results and
 * filter fragments both start from the parameter instock=1, in separate maps. The menu cannot be
 * swiped open; the filter button toggles it, and back closes it first. When the menu closes, the
 * filter fragment is notified. Only if its parameters changed are they pushed into the search
 * fragment. Activity results for the filter's request codes are forwarded to the filter fragment.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MobileFiltFragment2;
import com.valvalio.easybuy.fragment.MobileFiltFragment2Builder;
import com.valvalio.easybuy.fragment.SearchFragment;
import com.valvalio.easybuy.fragment.SearchFragmentBuilder;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends SlidingBaseActivity implements View.OnClickListener {
    private SlidingMenu menu;

    private SearchFragment fragment;
    private MobileFiltFragment2 mOrderFiltFragment;


    private String key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewHasNoTitle(R.layout.content_frame);

        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        HashMap<String, String> params = new HashMap<>();
        params.put("instock", "1");

        // A separate copy, so changes the filter fragment makes to its map do not alter the map
        // given to the search fragment.
        HashMap<String, String> filterParams = new HashMap<>();
        filterParams.putAll(params);
        fragment = SearchFragmentBuilder.newSearchFragment(key, params);
        mOrderFiltFragment = MobileFiltFragment2Builder.newMobileFiltFragment2(filterParams, false, null);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();

        menu = getSlidingMenu();
        // Touch-to-open is disabled, so the menu only opens via the filter button.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setShadowDrawable(R.drawable.shadowright);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        setSlidingCustomer(true);
        setBehindContentView(R.layout.menu_frame);
        // A scroll scale of 0 keeps the menu still while the content slides over it.
        menu.setBehindScrollScale(0.0f);
        menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // Grows the menu from 75% to full size as it opens: percentOpen 0 gives 0.75, 0.5
                // gives 0.875 and 1 gives 1.0, scaled about the canvas centre.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, canvas.getWidth() / 2,
                        canvas.getHeight() / 2);
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mOrderFiltFragment).commit();

    }

    /**
     * Inflates the layout itself so the same view can also be registered with mHelper as the
     * sliding menu's above view, filling the parent.
     */
    @Override
    public void setContentViewHasNoTitle(int layoutResID) {
        View v = getLayoutInflater().inflate(layoutResID, null);
        super.setContentViewHasNoTitle(v);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHelper.registerAboveContentView(v, p);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                mOrderFiltFragment.reset();
                break;
            case R.id.add_sure:
                menu.showContent();
                break;
            case R.id.filter:
                // Toggles the menu: open closes it, closed opens it.
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    showMenu();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open menu is closed instead of leaving the screen; that close also runs onMenuClosed.
        if (menu.isMenuShowing()) {
            menu.showContent();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onMenuClosed() {
        // The fragment is told it closed before isParamChanged is read, and a new search runs only
        // when the filters actually changed.
        mOrderFiltFragment.onClosed();

        if (mOrderFiltFragment.isParamChanged()) {
            fragment.doFilt(mOrderFiltFragment.getSearchParams());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001、1002 为筛选页面发起的请求，交给筛选 fragment 处理
        if (requestCode == MobileFiltFragment2.REQUEST_CODE_FILTER
                || requestCode == MobileFiltFragment2.REQUEST_CODE_SUB_FILTER) {
            // Only the two filter request codes go to the filter fragment; all others take the
            // default path.
            mOrderFiltFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void initSearch(Map<String, List<CG0003Response.FilterCondition>> mFilterMap) {
    }

}
