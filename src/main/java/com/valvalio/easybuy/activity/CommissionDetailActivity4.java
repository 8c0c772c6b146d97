/*
 * Shows sales income as a table in the main frame with a right-side sliding filter menu, using
 * rows and headers passed in the intent. initData regroups the flat data rows under each
 * row-header group and computes column widths. The two doFilt overloads rebuild a narrower data,
 * header and width set and push it to the table fragment. Back presses close the open menu before
 * leaving the screen.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.CommissionFiltFragment;
import com.valvalio.easybuy.fragment.CommissionFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.CommissionTabFragment;
import com.valvalio.easybuy.fragment.CommissionTabFragmentBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售收益
 */
public class CommissionDetailActivity4 extends SlidingBaseActivity {
    private SlidingMenu menu;
    /**
     * One entry per row-header group, each holding that group's data rows in order.
     */
    private List<List<List<String>>> mData;
    /**
     * Column widths, where index 0 is the type column and index i+1 is group i.
     */
    private int[] widths;
    private List<List<String>> mColHeaders;// 表格顶端文本
    private List<List<String>> mRowHeaders;// 表格左侧文本
    /**
     * Index 0 is the type column label, and index i+1 is row-header group i with its title first.
     */
    private List<String[]> mHeaderData;
    private List<List<String>> mDataAll;
    private CommissionTabFragment commFragment;
    private CommissionFiltFragment commFiltFragment;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setTitle("销售收益");
        mDataAll = (List<List<String>>) getIntent().getSerializableExtra("datas");
        mColHeaders = (List<List<String>>) getIntent().getSerializableExtra("colheaders");
        mRowHeaders = (List<List<String>>) getIntent().getSerializableExtra("rowheaders");
        // Only column headers get an empty default; initData reads mRowHeaders and mDataAll
        // without such a guard.
        if (mColHeaders == null) {
            mColHeaders = new ArrayList<List<String>>();
        }

        initData();
        // The casts assume the intent extras and initData's lists are ArrayLists, which the
        // builders require.
        commFragment = CommissionTabFragmentBuilder.newCommissionTabFragment((ArrayList<List<String>>) mColHeaders, (ArrayList<List<List<String>>>) mData, (ArrayList<String[]>) mHeaderData, widths);
        commFiltFragment = CommissionFiltFragmentBuilder.newCommissionFiltFragment((ArrayList<List<List<String>>>) mData, (ArrayList<String[]>) mHeaderData);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, commFragment).commit();
        // 实例化滑动菜单
        menu = getSlidingMenu();

        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(2);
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

        setSlidingCustomer(true);

        setBehindContentView(R.layout.menu_frame);
        menu.setBehindScrollScale(0.0f);

        menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // Scales the menu from 0.75 when closed to 1.0 when fully open, about its centre;
                // at half open it is 0.875.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        });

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
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, commFiltFragment).commit();
    }

    /**
     * Entry 0 of each row-header group is the group title, and each later entry takes the next row
     * of mDataAll, starting at index 1. For example, groups [A,a1,a2] and [B,b1] give mData
     * [[row1,row2],[row3]] and widths [130,210,140].
     */
    private void initData() {
        widths = new int[mRowHeaders.size() + 1];
        mData = new ArrayList<List<List<String>>>();
        mHeaderData = new ArrayList<String[]>();
        String[] headerFirst = { "类型" };
        mHeaderData.add(headerFirst);
        widths[0] = 130;
        int count = 1;

        for (int i = 0; i < mRowHeaders.size(); i++) {
            List<String> mRowDtot = mRowHeaders.get(i);
            List<List<String>> mColData = new ArrayList<List<String>>();

            String[] headerRow = new String[mRowDtot.size()];
            for (int j = 0; j < mRowDtot.size(); j++) {
                if (j != 0) {
                    mColData.add(mDataAll.get(count));
                    count++;
                }
                headerRow[j] = mRowDtot.get(j);
            }
            // Each group is 70 units per header entry, including its title.
            widths[i + 1] = 70 * headerRow.length;
            mHeaderData.add(headerRow);
            mData.add(mColData);
        }
    }

    /**
     * Position 0 shows every group. Any other position is one-based: position 2 selects mData[1]
     * and header mHeaderData[2], with width 100 for each non-title column.
     */
    public void doFilt(int position) {
        menu.showContent();
        if (position == 0) {
            commFragment.refreshData(mData, mHeaderData, widths);
        } else {
            position -= 1;
            List<List<List<String>>> datas = new ArrayList<List<List<String>>>();
            datas.add(mData.get(position));

            List<String[]> headerDatas = new ArrayList<String[]>();
            headerDatas.add(mHeaderData.get(0));
            headerDatas.add(mHeaderData.get(position + 1));

            int width[] = { 130, 100 * (headerDatas.get(1).length - 1) };
            commFragment.refreshData(datas, headerDatas, width);
        }
    }

    /**
     * headPos is one-based like the menu position, and pos is zero-based within that group. For
     * example, headPos 2 with pos 0 shows mData[1][0] under the headers "类型" and [group title,
     * first column]. The menu closes only when isTable is true.
     */
    public void doFilt(boolean isTable, int headPos, int pos) {
        if (isTable) {
            menu.showContent();
        }
        List<List<List<String>>> datas = new ArrayList<List<List<String>>>();
        headPos = headPos - 1;
        List<String> title = mData.get(headPos).get(pos);
        List<List<String>> subTitle = new ArrayList<List<String>>();
        subTitle.add(title);
        datas.add(subTitle);

        List<String[]> subHead = new ArrayList<String[]>();
        subHead.add(mHeaderData.get(0));

        String[] header = { mHeaderData.get(headPos + 1)[0], mHeaderData.get(headPos + 1)[pos + 1] };
        subHead.add(header);
        int width[] = { 130, 100 };
        commFragment.refreshData(datas, subHead, width);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so an open menu is closed instead of the
        // screen.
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
}
