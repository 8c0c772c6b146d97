/*
 * Lists sales income with a right-side sliding filter menu whose content comes from a CG0040
 * request keyed by the menu id in the intent. Both fragments start with empty maps. When the reply
 * arrives, its first sum table supplies the date options to the filter fragment and the titles
 * plus a default date to the list fragment. Applying the filter closes the menu and hands the
 * filter fragment to the list fragment. Back presses close the open menu before leaving the
 * screen.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.CommFiltFragment;
import com.valvalio.easybuy.fragment.CommFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionListFragment;
import com.valvalio.easybuy.fragment.CommissionListFragmentBuilder;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0040Request;
import com.valvalio.gx.mapp.model.rsp.CG0040Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 销售收益
 */
public class CommissionQueryActivity extends SlidingBaseActivity {
    private SlidingMenu menu;
    private LinkedHashMap<String, String> dates;
    private LinkedHashMap<String, String> titles;
    private String menuId;
    private CommissionListFragment listFragment;
    private CommFiltFragment mOrderFiltFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        titles = new LinkedHashMap<String, String>();
        dates = new LinkedHashMap<String, String>();
        // The menu id selects the query type for CG0040 and is also passed to both fragments.
        menuId = getIntent().getStringExtra("menuid");
        listFragment = CommissionListFragmentBuilder.newCommissionListFragment(titles);
        mOrderFiltFragment = CommFiltFragmentBuilder.newCommFiltFragment(menuId, dates);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listFragment).commit();
        // 实例化滑动菜单
        menu = getSlidingMenu();

        // 设置滑动阴影的宽度
        menu.setShadowWidthRes(R.dimen.shadow_width);
        // 菜单从右侧滑出
        menu.setMode(SlidingMenu.RIGHT);
        // 设置阴影图片
        menu.setShadowDrawable(R.drawable.shadowright);
        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(2);

        setSlidingCustomer(true);

        setBehindContentView(R.layout.menu_frame);
        menu.setBehindScrollScale(0.0f);

        // Scales the menu from 0.75 when closed to 1.0 when fully open, about its centre.
        menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mOrderFiltFragment).commit();

        setTitle(getIntent().getStringExtra("title"));
        // 自定义titleBar右侧按钮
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
        // Runs after both fragments are attached, since the reply refreshes them directly.
        request0040();
    }

    /**
     * 获取筛选列表
     */
    private void request0040() {
        mJsonService.requestCG0040(this, createRequest40(), true, new JsonService.CallBack<CG0040Response>() {
            @Override
            public void onErro(GXCHeader header) {
            }

            @Override
            public void oncallback(CG0040Response t) {
                // Only the first sum table is used. Its "DATE" and "TITLE" entries are each
                // optional maps.
                List<LinkedHashMap<String, LinkedHashMap<String, String>>> data = t.getSumTables();
                if (data != null && data.size() > 0) {
                    LinkedHashMap<String, LinkedHashMap<String, String>> map = data.get(0);
                    String key = null;
                    if (map.get("DATE") != null) {
                        // The default date is the value of the first key in the DATE map, in
                        // insertion order; it stays null if there is no DATE map.
                        key = map.get("DATE").get(((LinkedHashMap<String, String>) map.get("DATE")).keySet().iterator().next());
                        mOrderFiltFragment.refreshList(map.get("DATE"));
                    }
                    if (map.get("TITLE") != null) {
                        // Runs after the date is chosen so the list fragment gets that default
                        // date along with the titles and menu id.
                        listFragment.refreshList(map.get("TITLE"), key, menuId);
                    }

                }
            }
        });
    }

    /**
     * 请求体 CG0040Request
     */
    private CG0040Request createRequest40() {
        CG0040Request request = new CG0040Request();
        request.setQueryType(menuId);
        return request;
    }

    /**
     * Closes the menu first, then passes the filter fragment to the list fragment so it can apply
     * the current choices.
     */
    public void onClick(View v) {
        menu.showContent();
        listFragment.doFilt(mOrderFiltFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so an open menu is closed first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 判断当前是否处于菜单显示状态
        if (menu.isMenuShowing()) {
            // 隐藏菜单
            menu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    private static Interpolator interp = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };

}
