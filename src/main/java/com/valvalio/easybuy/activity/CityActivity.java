/*
 * Shows a searchable, alphabetically indexed list of cities from CityManger and lets the user
 * switch the current city. onCreate builds the adapters and decorations in a fixed order: the top
 * header is set before the header count is read, and the hover decoration exists before initDatas
 * fills it. Once loaded, the city list is shared by the adapter, the index bar and the
 * SuspensionDecoration. Typing in the search box swaps in a filtered adapter and hides the index.
 * A tap calls CityManger.changeCity, and only a successful reply stores the new id and finishes
 * with RESULT_OK.
 */
package com.valvalio.easybuy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.city.adapter.CityAdapter;
import com.valvalio.easybuy.city.adapter.EmptyAdapter;
import com.valvalio.easybuy.city.decoration.DividerItemDecoration;
import com.valvalio.easybuy.city.model.CityBean;
import com.valvalio.easybuy.city.model.CityTopHeaderBean;
import com.valvalio.easybuy.city.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.valvalio.easybuy.city.utils.OnItemClickListener;
import com.valvalio.easybuy.city.utils.SearchHelper;
import com.valvalio.easybuy.city.utils.ViewHolder;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CityManger;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class CityActivity extends BaseActivity {
    private RecyclerView mRv;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private Context mContext;
    private LinearLayoutManager mManager;
    /**
     * Filled by initDatas and shared by reference with SuspensionDecoration and the IndexBar, so
     * it must be added to, not replaced.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    private SuspensionDecoration mDecoration;
    private CityAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private List<CityBean> mBodyDatas;
    private OnItemClickListener onItemClickListener;
    private DividerItemDecoration mDividerDecoration;
    private String mCurrentCityId;
    /**
     * Null when the stored city id matches none of CityManger's cities; the header then shows no
     * check mark.
     */
    private CG0025Response.AreaItem mCurrentCity;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setTitle("选择城市");
        mContext = this;
        // The stored city id is resolved against the city list so the header can show its name.
        mCurrentCityId = AppUtility.getInstance().getCityId();
        mCurrentCity = getCurrent(mCurrentCityId);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);

        mSourceDatas = new ArrayList<>();
        onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Both the full list and search results use this listener, so a tap works the same
                // either way.
                chooseCity((CityBean) o);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        };
        mAdapter = new CityAdapter(this, R.layout.city_item_select, mBodyDatas);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.city_item_header_top:
                        // The top header gets the current city name from the CityTopHeaderBean
                        // built in initCurrent, and a tick only when a current city was resolved.
                        holder.setText(R.id.tvCurrent, ((CityTopHeaderBean) o).getTxt());
                        CheckedTextView cv = (CheckedTextView) holder.getView(R.id.tvCurrent);
                        if (mCurrentCity != null) {
                            cv.setCheckMarkDrawable(R.drawable.icon_tick_checked);
                        } else {
                            cv.setCheckMarkDrawable(0);
                        }
                        break;
                }
            }
        };

        // Must run before the header count is passed to the decoration and IndexBar below, or they
        // would offset positions by zero headers.
        initCurrent();
        mRv.setAdapter(mHeaderAdapter);
        // Title strips are 35dp tall with 16sp text. This decoration holds mSourceDatas, which is
        // still empty here and is filled by initDatas.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFEFEFEF)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount()));
        // The divider is kept in a field because the search watcher removes and re-adds it.
        mDividerDecoration = new DividerItemDecoration(mContext, 1);
        mRv.addItemDecoration(mDividerDecoration);

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar

        // The header count lets the index bar skip the current-city header when it scrolls the
        // layout manager to a letter.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount());

        initSearch();

        // Must come after the decoration and IndexBar exist, since it pushes the loaded data into
        // both.
        initDatas();
    }

    private void initSearch() {

        mEditText = (EditText) findViewById(R.id.search_edit);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The divider is always removed first so each branch can re-add it without
                // registering it twice.
                mRv.removeItemDecoration(mDividerDecoration);
                if (TextUtils.isEmpty(s)) {
                    // Clearing the search restores the full header-wrapped list with its hover
                    // titles and index bar.
                    mRv.setAdapter(mHeaderAdapter);
                    mRv.addItemDecoration(mDecoration);//悬停索引Decoration
                    mRv.addItemDecoration(mDividerDecoration);
                    mIndexBar.setVisibility(View.VISIBLE);
                } else {
                    // Each change builds a new SearchHelper over the full list and searches with
                    // the whole current text.
                    List<CityBean> lists = new SearchHelper(mBodyDatas).search(s.toString());
                    if (lists == null || lists.size() == 0) {
                        EmptyAdapter adapter = new EmptyAdapter();
                        // When nothing matches, an empty adapter is shown with no divider.
                        mRv.setAdapter(adapter);
                    } else {
                        CityAdapter mAdapter = new CityAdapter(CityActivity.this, R.layout.city_item_select, lists);
                        mAdapter.setOnItemClickListener(onItemClickListener);
                        mRv.setAdapter(mAdapter);
                        mRv.addItemDecoration(mDividerDecoration);
                    }

                    // Hover titles and the index bar describe positions in the full list, so they
                    // are removed while filtered results are shown.
                    mRv.removeItemDecoration(mDecoration);//悬停索引Decoration
                    mIndexBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Does a linear scan using TextUtils.equals, so a null id matches only a null area id. Returns
     * null if the list is missing or nothing matches.
     */
    private CG0025Response.AreaItem getCurrent(String id) {
        List<CG0025Response.AreaItem> cities = CityManger.getCities();
        if (cities == null) {
            return null;
        }

        for (CG0025Response.AreaItem cityItem : cities) {
            if (TextUtils.equals(id, cityItem.getAreaId())) {
                return cityItem;
            }
        }
        return null;
    }

    /**
     * Always installs header 0, even when no current city was found; the bean then carries a null
     * name.
     */
    private void initCurrent() {
        String currentCityName = null;
        if (mCurrentCity != null) {
            currentCityName = mCurrentCity.getAreaName();
        }
        mHeaderAdapter.setHeaderView(0, R.layout.city_item_header_top, new CityTopHeaderBean(currentCityName));
    }

    /**
     * Converts each AreaItem to a CityBean with its id and name. If CityManger has no cities, the
     * method returns with an empty list, leaving the adapter and index untouched.
     */
    private void initDatas() {
        mBodyDatas = new ArrayList<>();
        List<CG0025Response.AreaItem> cities = CityManger.getCities();
        if (cities == null) {
            return;
        }
        for (CG0025Response.AreaItem cityItem : cities) {
            CityBean cb = new CityBean();
            cb.setCityId(cityItem.getAreaId());
            cb.setCity(cityItem.getAreaName());
            mBodyDatas.add(cb);
        }
        //使用indexBar
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        mAdapter.setDatas(mBodyDatas);
        mHeaderAdapter.notifyDataSetChanged();

        // The shared list is appended to rather than reassigned, so the decoration's reference
        // from onCreate stays valid.
        mSourceDatas.addAll(mBodyDatas);
        mIndexBar.setmSourceDatas(mSourceDatas)//设置数据
                .invalidate();
        mDecoration.setmDatas(mSourceDatas);
    }

    /**
     * The id is saved and the result set only in the success callback. On error a message is shown
     * and the screen stays open for another choice.
     */
    private void chooseCity(final CityBean cityBean) {
        CityManger.changeCity(this, cityBean.getCityId(), new JsonService.CallBack<CG0025Response>() {
            @Override
            public void oncallback(CG0025Response t) {
                AppUtility.getInstance().setCityId(cityBean.getCityId());
                setResult(RESULT_OK);//城市变更
                onBackPressed();
            }

            @Override
            public void onErro(GXCHeader header) {
                HandlerErroUtil.showError(CityActivity.this, header, "选择城市失败");
            }
        });
    }

    /**
     * 模拟数据
     */
    private void testDatas(final String[] data) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBodyDatas = new ArrayList<>();
                for (int i = 0; i < data.length; i++) {
                    CityBean cb = new CityBean();
                    cb.setCity(data[i]);
                    mBodyDatas.add(cb);
                }
                mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
                mAdapter.setDatas(mBodyDatas);
                mHeaderAdapter.notifyDataSetChanged();

                mSourceDatas.addAll(mBodyDatas);
                mIndexBar.setmSourceDatas(mSourceDatas)//设置数据
                        .invalidate();
                mDecoration.setmDatas(mSourceDatas);
            }
        }, 1000);
    }

}
