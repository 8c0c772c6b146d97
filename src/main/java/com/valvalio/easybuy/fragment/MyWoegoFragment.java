/*
 * Builds and refreshes a signed-in user's account screen: a header with a city label and a message
 * badge, a profile block, order-status counters, a wealth row, a menu grid and a stock-and-sales
 * grid. onCreateView inflates the layout, caches the views and registers this fragment as the
 * click listener for its buttons. refreshData, called from outside, either requests the account
 * summary (CG0061) and avatar (CG0029) when logged in or feeds zeroed values when not, and then
 * shows or hides sections by login and province state. onClick routes first by view id and then,
 * for grid cells, by the Item stored in the view's tag. Views are looked up only in onCreateView,
 * so refreshData, setUnRead and onActivityResult need it to have run first.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.barcode.ui.BarCodeCaptureActivity;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ChangePasswdActivity;
import com.valvalio.easybuy.activity.CityActivity;
import com.valvalio.easybuy.activity.FeedBackActivity;
import com.valvalio.easybuy.activity.LocationRecActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.MyAttentionActivity2;
import com.valvalio.easybuy.activity.MyOrderActivity;
import com.valvalio.easybuy.activity.MyOrderTypeActivity;
import com.valvalio.easybuy.activity.RecentsActivity;
import com.valvalio.easybuy.activity.UserInfoActivity;
import com.valvalio.easybuy.activity.ViewWebActivity;
import com.valvalio.easybuy.database.RecentsDBProvider;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.h5.bridge.action.webview.WebOpenUtils;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CityManger;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DevUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ObjectSaveUtil;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.ImageTextCountView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.req.CG0061Request;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.valvalio.gx.mapp.model.rsp.CG0061Response;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyWoegoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the city picker. onActivityResult matches on it to redraw the city label.
     */
    private static final int REQUEST_CITY = 1;

    /**
     * Menu entries for the main grid. initTitleData clears and refills the list, and
     * initListLayout turns each entry into one grid cell whose tag is the Item itself.
     */
    private List<Item> mItemList = new ArrayList<Item>(8);
    private List<Item> stockSalesItemList = new ArrayList<Item>();
    /**
     * Root view inflated in onCreateView. Later lookups such as the logout button and the order
     * counters go through it.
     */
    private View mView;
    private TextView mCityView;
    private View mWealthLayout;
    private RelativeLayout infoLayout;
    private ImageView photoView;
    private Button toLoginBtn;
    /**
     * Section holding the stock-and-sales grid. showAndHide shows it only for a logged-in user who
     * is not a province user.
     */
    private View stockSalesLayout;
    /**
     * Extra grid cell built in initListLayout but not added to the grid there. updateJoinUpin
     * inserts or removes it depending on login state and the URL returned by CG0061.
     */
    private ImageTextCountView upinChild;
    private ImageTextCountView msgBtn;
    private GridLayout gridLayout;

    /**
     * Item types that decide what a grid tap does. onClick handles H5 and NATIVE directly and
     * passes every other type to doOther.
     */
    private static final int ITEM_TYPE_H5 = 0x01;
    private static final int ITEM_TYPE_NATIVE = 0x02;
    private static final int ITEM_TYPE_BINDCARD = 0x03;
    private static final int ITEM_TYPE_YJCX = 0x04;
    private static final int ITEM_TYPE_UPXD = 0x05;
    /**
     * Counts consecutive taps on the info layout for trySetDevOption. devTimeoutHandler sets it
     * back to 0.
     */
    private int clickCount;
    private Dialog devDialog;
    /**
     * Any message posted to this handler resets the tap counter. trySetDevOption posts one delayed
     * by a second after each tap, so a pause longer than that starts the count over.
     */
    private Handler devTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            clickCount = 0;
        }
    };

    private static final int INDEX_PRE_PAY = 0;
    private static final int INDEX_SCORE = 1;
    private static final int INDEX_COUPON = 2;
    private static final int INDEX_FAV = 3;
    private static final int INDEX_RECENT = 4;
    private static final int INDEX_WEALTH = 5;
    private static final int INDEX_EVALUATION = 6;
    private static final int INDEX_MEMBER = 7;
    private static final int INDEX_LAST = 8;


    /**
     * Each entry ties a status key in the CG0061 order-count map to its label, counter button id
     * and icon. The same table builds the buttons in initOrderLayout and updates them in
     * updateOrders. The status string also becomes the button's tag, which onClick sends as the
     * "status" parameter.
     */
    private static final OrderInfo[] ORDERINFOS = new OrderInfo[]{
            new OrderInfo("01", "待支付", R.id.btn_dzf, R.drawable.item_dzf),
            new OrderInfo("02", "待发货", R.id.btn_dfh, R.drawable.item_dfh),
            new OrderInfo("04", "已发货", R.id.btn_yfh, R.drawable.item_yfh),
            new OrderInfo("06", "已收货", R.id.btn_ysh, R.drawable.item_ysh)
    };

    public static MyWoegoFragment newInstance() {
        return new MyWoegoFragment();
    }

    public MyWoegoFragment() {
    }


    /**
     * Wiring order matters. initListLayout creates gridLayout and upinChild, initStaffData binds
     * infoLayout, photoView and toLoginBtn, and initHeaderLayout binds mCityView and msgBtn.
     * refreshData and its helpers all depend on these. The layout is inflated without a parent, so
     * any root layout params from XML are not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.my_woego_layout, null);
        mWealthLayout = mView.findViewById(R.id.wealth_layout);
        stockSalesLayout = mView.findViewById(R.id.stockSales_layout);
        mView.findViewById(R.id.logout).setOnClickListener(this);
        mView.findViewById(R.id.info_layout).setOnClickListener(this);
        initOrderLayout((LinearLayout) mView.findViewById(R.id.order_layout));
        initWealthLayout(mWealthLayout);
        initStaffData(mView);
        initListLayout(mView);
        initStockSalesItemListLayout(mView);
        initHeaderLayout();
        return mView;
    }

    /**
     * Sets up the message badge in the header with a red circular count background and white count
     * text. Taps go to onClick, which opens the message summary page.
     */
    private void initHeaderLayout() {
        View header = mView.findViewById(R.id.header_layout);
        mCityView = (TextView) header.findViewById(R.id.city);
        msgBtn = (ImageTextCountView) header.findViewById(R.id.msg_btn);
        msgBtn.setImage(R.drawable.ic_home_msg);
        msgBtn.setCountBg(R.drawable.shape_circle_red);
        msgBtn.setCountColor(getActivity().getResources().getColor(R.color.white));
        msgBtn.setOnClickListener(this);
    }

    /**
     * Updates the badge number on the message button. It requires onCreateView to have bound
     * msgBtn already.
     */
    public void setUnRead(int unRead) {
        msgBtn.setCount(unRead);
    }

    /**
     * When logged in, shows the profile block and the logout button and hides the login button,
     * and shows the stock-and-sales section only for non-province users. When logged out, shows
     * only the login button.
     */
    private void showAndHide() {
        if (AppUtility.getInstance().isLogin()) {
            infoLayout.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.logout).setVisibility(View.VISIBLE);
            toLoginBtn.setVisibility(View.GONE);
            if (AppUtility.getInstance().isProvince()) {
                stockSalesLayout.setVisibility(View.GONE);
            } else {
                stockSalesLayout.setVisibility(View.VISIBLE);
            }
        } else {
            toLoginBtn.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            mView.findViewById(R.id.logout).setVisibility(View.GONE);
            stockSalesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-in users get their avatar from the CG0029 user-info request, which updates it
     * asynchronously. Logged-out users get the default avatar right away.
     */
    private void refreshAvatar() {
        if (AppUtility.getInstance().isLogin()) {
            request029();
        } else {
            photoView.setImageResource(R.drawable.default_avatar_2);
        }
    }

    /**
     * Requests the USERINFO data set, page 1 with 10 rows. updateAvatar reads only the first row.
     */
    private CG0029Request createRequest029() {
        CG0029Request request = new CG0029Request();
        request.setDataType("USERINFO");
        request.setPage(1);
        request.setSize(10);
        return request;
    }

    /**
     * Errors are ignored, so on failure the photo keeps whatever image it showed before.
     */
    private void request029() {
        JsonService jsonService = new JsonService(getActivity());
        CG0029Request request = createRequest029();
        jsonService.requestCG0029(getActivity(), request, false,
                new JsonService.CallBack<CG0029Response>() {
                    protected boolean getNetWorkError() {
                        return true;
                    }

                    @Override
                    public void onErro(GXCHeader head) {
                    }

                    @Override
                    public void oncallback(CG0029Response rs) {
                        updateAvatar(rs);
                    }
                });
    }

    /**
     * Reads the "头像" value from the first map in the response's data list. An empty or missing URL
     * returns early and leaves the current image in place. Otherwise AQuery loads the URL with
     * memory and file caching and falls back to default_avatar_2.
     */
    private void updateAvatar(CG0029Response rsp) {
        String url = (String) ((HashMap) rsp.getDataList().get(0)).get("头像");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        AQuery aquery = new AQuery(getActivity());
        aquery.id(photoView).image(url, true, true, 0, R.drawable.default_avatar_2, null, 0);
    }

    /**
     * Clearing the compound drawables first makes sure the down arrow disappears when the user
     * stops meeting the tappable-city condition. The label is shown only for logged-in,
     * non-province users. Only staff type "50" with staff level "02" gets a click listener and an
     * arrow that opens the city picker.
     */
    private void refreshCity() {
        AppUtility util = AppUtility.getInstance();
        mCityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        boolean cityVisible = util.isLogin() && !util.isProvince();
        if (cityVisible) {
            mCityView.setVisibility(View.VISIBLE);
            CG0025Response.AreaItem area = CityManger.getCity(util.getCityId());
            // If CityManger has no entry for the current city id, the method returns early, so the
            // text and listener from the previous call stay as they were.
            if (area == null) {
                return;
            }
            mCityView.setText(area.getAreaName());
            if (TextUtils.equals(util.getStaffType(), "50")
                    && TextUtils.equals(util.getStaffLevel(), "02")) {
                mCityView.setOnClickListener(this);
                mCityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                mCityView.setOnClickListener(null);
            }
        } else {
            mCityView.setVisibility(View.GONE);
            mCityView.setOnClickListener(null);
        }
    }

    /**
     * The circle flag is passed straight to JsonService.requestCG0061. refreshData always passes
     * false. A successful response fills every counter through updateData, and errors are ignored,
     * so the old values stay on screen.
     */
    private void request0061(boolean circle) {
        CG0061Request request = new CG0061Request();
        JsonService service = new JsonService(getActivity());
        service.requestCG0061(getActivity(), request, circle, new JsonService.CallBack<CG0061Response>() {
            @Override
            public void oncallback(CG0061Response rs) {
                updateData(rs);
            }

            protected boolean getNetWorkError() {
                return true;
            }

            @Override
            public void onErro(GXCHeader head) {

            }
        });
    }

    /**
     * Used both for real CG0061 responses and for the zeroed response that refreshData builds when
     * logged out. Because of that, every section is reset on logout as well.
     */
    private void updateData(CG0061Response rs) {
        updateOrders(rs);
        updatePrePay(rs.getPrepay());
        updateScore(rs.getScore());
        updateCoupon(rs.getCouponCount());
        updateVip(rs.getRightCount());
        updateJoinUpin(rs);
    }

    /**
     * The extra cell is shown only when logged in and CG0061 returned a non-empty URL. That URL is
     * stored on the cell's Item, and doOther later opens it. Inserting at index 3 places the cell
     * right after the first three menu entries. Otherwise the cell is hidden and removed from the
     * grid.
     */
    private void updateJoinUpin(CG0061Response rs) {
        if (AppUtility.getInstance().isLogin() && !TextUtils.isEmpty(rs.getMyCloubUrl())) {
            Item item = (Item) upinChild.getTag();
            item.setH5Url(rs.getMyCloubUrl());
            upinChild.setVisibility(View.VISIBLE);
            // 已添加过则不再重复添加
            if (upinChild.getParent() == null) {
                gridLayout.addView(upinChild, 3);
            }
        } else {
            upinChild.setVisibility(View.GONE);
            gridLayout.removeView(upinChild);
        }
    }

    /**
     * Each wealth button contains a text1 view for the value. This writes into it, leaving the
     * text2 label untouched.
     */
    private void updateWealthData(int id, String data) {
        TextView text = (TextView) mWealthLayout.findViewById(id).findViewById(R.id.text1);
        text.setText(data);
    }

    /**
     * Status keys missing from the map show 0. For example, if the map holds only "01"→"3", the
     * first button shows 3 and the other three show 0.
     */
    private void updateOrders(CG0061Response mrResponse) {
        Map<String, String> data = mrResponse.getOrderCounts();
        for (OrderInfo info : ORDERINFOS) {
            String count = data.get(info.status);
            if (count != null) {
                updateOrderCount(info.viewId, count);
            } else {
                updateOrderCount(info.viewId, "0");
            }
        }
    }

    /**
     * A count that is not numeric, such as "", prints a stack trace and displays 0 instead of
     * failing.
     */
    private void updateOrderCount(int id, String count) {
        ImageTextCountView imageTextCountView = (ImageTextCountView) mView.findViewById(id);
        int cnt = 0;
        try {
            cnt = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        imageTextCountView.setCount(cnt);
    }

    /**
     * 更新价保返利
     * 单位 分
     */
    private void updatePrePay(long data) {
        // The amount in cents is turned into display text by MoneyUtils before it is written into
        // the rebate button.
        String prepayText = MoneyUtils.formatToMoney100NoUnit2(data);
        updateWealthData(R.id.btn_prepay, prepayText);
    }

    private void updateScore(String data) {
        updateWealthData(R.id.btn_score, data);
    }

    private void updateCoupon(String data) {
        updateWealthData(R.id.btn_coupon, data);
    }

    private void updateVip(String data) {
        updateWealthData(R.id.btn_vip, data);
    }

    /**
     * Entries are added in display order, so their order here is the order of the grid cells.
     * Bundles travel with the NATIVE items as launch extras. The address entry passes isView=true
     * and the user-info entry passes datatype=USERINFO, the same extra that tapping the photo
     * sends.
     */
    private void initTitleData() {
        if (mItemList == null) {
            return;
        }
        mItemList.clear();
        mItemList.add(new Item("佣金",
                R.drawable.item_yj, ITEM_TYPE_YJCX));
        mItemList.add(new Item("我的收藏",
                R.drawable.item_spsc, ITEM_TYPE_NATIVE, MyAttentionActivity2.class));
        mItemList.add(new Item("最近浏览",
                R.drawable.item_zjll, ITEM_TYPE_NATIVE, RecentsActivity.class));
        Bundle mbd = new Bundle();
        mbd.putBoolean("isView", true);
        mItemList.add(new Item("收货地址管理",
                R.drawable.item_dzgl, ITEM_TYPE_NATIVE, LocationRecActivity.class, mbd));
        mItemList.add(new Item("修改密码",
                R.drawable.item_xgmm, ITEM_TYPE_NATIVE, ChangePasswdActivity.class));
        mItemList.add(new Item("银行卡管理",
                R.drawable.item_bdk, ITEM_TYPE_BINDCARD));
        mItemList.add(new Item("我的评价", R.drawable.item_wdpj, ITEM_TYPE_H5,
                "/h5/modules/comment/list.html"));
        Bundle userInfoBundle = new Bundle();
        userInfoBundle.putString("datatype", "USERINFO");
        mItemList.add(new Item("个人信息",
                R.drawable.item_grxx, ITEM_TYPE_NATIVE, UserInfoActivity.class, userInfoBundle));

        mItemList.add(new Item("消息设置",
                R.drawable.item_xxsz, ITEM_TYPE_H5, "/h5/modules/msg/setting.html"));
        mItemList.add(new Item("客户服务",
                R.drawable.item_khfw, ITEM_TYPE_NATIVE, FeedBackActivity.class));
        mItemList.add(new Item("系统更新",
                R.drawable.item_xtgx, ITEM_TYPE_H5, "/h5/modules/update/menu.html"));
        mItemList.add(new Item("用户须知", R.drawable.item_yhxz, ITEM_TYPE_H5, "/h5/modules/member/menu.html"));
    }

    /**
     * The two scan entries open the same capture activity and differ only by the capturetype extra
     * (3 or 4). onClick reads that value to start the activity for a result instead of a plain
     * launch.
     */
    private void initstockSalesTitleData() {
        if (stockSalesItemList == null) {
            return;
        }
        stockSalesItemList.clear();
        Bundle instorageBundle = new Bundle();
        instorageBundle.putInt("capturetype", 3);
        stockSalesItemList.add(new Item("入库扫描", R.drawable.in_scanning,
                ITEM_TYPE_NATIVE, BarCodeCaptureActivity.class, instorageBundle));
        Bundle deliveryBundle = new Bundle();
        deliveryBundle.putInt("capturetype", 4);
        stockSalesItemList.add(new Item("销售出库", R.drawable.sales_out,
                ITEM_TYPE_NATIVE, BarCodeCaptureActivity.class, deliveryBundle));
        stockSalesItemList.add(new Item("调拨/返销", R.drawable.stock_menu,
                ITEM_TYPE_H5, "/h5/modules/stock/menu.html"));
    }

    /**
     * Logged-in users get counters from a CG0061 request that finishes later. Logged-out users get
     * a locally built response of zeros with an empty order map, applied at once. After that, the
     * city, visibility, avatar and staff texts are refreshed in either case. initStaffData runs
     * again so that name, level and manager reflect the current AppUtility state.
     */
    public void refreshData() {
        if (AppUtility.getInstance().isLogin()) {
            request0061(false);
        } else {
            CG0061Response response = new CG0061Response();
            response.setOrderCounts(new HashMap<String, String>());
            response.setPrepay(0L);
            response.setScore("0");
            response.setCouponCount("0");
            response.setRightCount("0");
            updateData(response);
        }
        refreshCity();
        showAndHide();
        refreshAvatar();
        initStaffData(mView);
    }

    /**
     * Cases that end with return are fully handled by their id. Cases that end with break, and
     * views whose id matches no case, fall through to the tag check below. That check acts only
     * when the view's tag is an Item.
     */
    public void onClick(View v) {
        Intent intent = null;
        HashMap<String, String> params = new HashMap<String, String>();
        switch (v.getId()) {
            // The logout itself runs only after the user confirms. The negative button does
            // nothing.
            case R.id.logout:
                DialogUtil.showYesNoAlertDialog(getActivity(), "提示",
                        "还有很多低价终端，卡包，您确定要注销？", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                return;
            case R.id.city:
                launchForResult2(CityActivity.class, REQUEST_CITY, null);
                return;
            case R.id.btn_score: {
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("h5Url", "/h5/modules/credit/credit.html");
                launch(intent);
                return;
            }
            case R.id.btn_coupon: {
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("h5Url", "/h5/modules/coupon/coupon.html");
                launch(intent);
                return;
            }
            case R.id.btn_vip: {
                intent = new Intent(getActivity(), ViewWebActivity.class);
                intent.putExtra("unlogin", true);
                intent.putExtra("url", RequestURL.getVipUrl());
                launch(intent);
                return;
            }
            case R.id.btn_prepay: {
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("h5Url", "/h5/modules/member/rebate.html");
                launch(intent);
                return;
            }
            case R.id.btn_wealth_center:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("h5Url", "/h5/modules/fortune/menu.html");
                launch(intent);
                return;
            case R.id.all_order:
                launch(MyOrderTypeActivity.class);
                break;
            // All four order buttons share this path. The status they send is the tag set in
            // initOrderItemLayout, for example "02" for the second button, and query_type is fixed
            // to "01".
            case R.id.btn_dzf:
            case R.id.btn_dfh:
            case R.id.btn_yfh:
            case R.id.btn_ysh:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                params.put("status", (String) v.getTag());
                //实物
                params.put("query_type", "01");
                intent.putExtra("params", params);
                intent.putExtra("title", getActivity().getResources().getString(R.string.order_real));
                launch(intent);
                return;
            case R.id.dail_btn:
            case R.id.manager_tv:
                callToManager();
                return;
            case R.id.photo_iv: {
                intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("datatype", "USERINFO");
                launch(intent);
                break;
            }
            case R.id.to_login_btn:
                launch(LoginActivity.class);
                break;
            case R.id.info_layout:
                trySetDevOption();
                return;
            case R.id.msg_btn: {
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("h5Url", "/h5/modules/msg/sum.html");
                launch(intent);
                return;
            }
        }
        Object tag = null;
        tag = v.getTag();
        // Grid cells carry their Item as the tag. Order buttons carry a String tag, so they never
        // reach this branch.
        if (tag instanceof Item) {
            Item item = (Item) tag;
            switch (item.type) {
                case ITEM_TYPE_H5:
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("h5Url", item.h5Url);
                    launch(intent);
                    break;
                case ITEM_TYPE_NATIVE:
                    // Bundle.getInt returns 0 when the key is absent, so only entries with a
                    // non-zero capturetype, the two scan items, are started with launchForResult
                    // using that value. All other native entries launch with their bundle, which
                    // may be null.
                    if (item.bundle != null && (item.bundle.getInt("capturetype") != 0)) {
                        launchForResult(item.activityClass, item.bundle.getInt("capturetype"), null);
                    } else {
                        launch(item.activityClass, item.bundle);
                    }
                    break;
                default:
                    doOther(item);
                    break;
            }
        }
    }

    /**
     * Handles the item types that onClick does not open directly. Commission goes to a web page
     * through WebOpenUtils, and the bank-card entry uses its bindBankCard helper. The extra grid
     * cell opens its stored URL in WebActivity under the "url" extra when logged in, or opens the
     * login screen otherwise.
     */
    private void doOther(Item item) {
        WebOpenUtils activityOpenUtils = new WebOpenUtils(getActivity());

        switch (item.type) {
            case ITEM_TYPE_YJCX:
                activityOpenUtils.go2Web("佣金查询", "yjcx");
                break;
            case ITEM_TYPE_BINDCARD:
                activityOpenUtils.bindBankCard();
                break;
            case ITEM_TYPE_UPXD:
                if (AppUtility.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", item.getH5Url());
                    intent.putExtra("title", " ");
                    intent.putExtra("isLogin", false);
                    launch(intent);
                } else {
                    launch(LoginActivity.class);
                }
            default:
                break;
        }
    }

    /**
     * Clears the session in order: it resets the AppUtility singleton and saves the fresh
     * instance, blanks the stored password, replaces the push tags with an empty set, and empties
     * the recents database. Then it signs in again as a guest.
     */
    private void logout() {
        AppUtility.setInstance(null);
        ObjectSaveUtil.saveObj(getActivity(), AppUtility.getInstance());
        PrefUtility.put("password", "");
        HashSet<String> tags = new HashSet<String>();
        JPushInterface.setTags(getActivity(), 1, tags);
        RecentsDBProvider rdb = RecentsDBProvider.getInstance(getActivity());
        rdb.clear();
        loginGuest();
    }

    /**
     * Signs in with the remembered username and an empty password. Success and failure both call
     * MainActivity.reload, so the screen is rebuilt either way. The cast requires the host
     * activity to be a MainActivity.
     */
    private void loginGuest() {
        String guestname = PrefUtility.get("username", "");
        String guestpasswd = "";
        JsonService json = new JsonService(
                getActivity());
        LoginValidate lv = new LoginValidate();
        lv.login(getActivity(), json, guestname, guestpasswd, true, false, false,
                new LoginValidate.LoginCallback() {
                    @Override
                    public void loginsuccess(String username, String passwd) {
                        ((MainActivity) getActivity()).reload();
                    }

                    @Override
                    public void loginFailed(GXCHeader head) {
                        ((MainActivity) getActivity()).reload();
                    }

                    @Override
                    public void onUpdateSeesion() {
                    }
                });
    }

    /**
     * With no manager number stored, a toast is shown and nothing else happens. Otherwise
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void callToManager() {
        if (AppUtility.getInstance().getManagerNumber() == null) {
            ToastUtil.show(getActivity(), "当前渠道经理没有在系统中留下电话号码");
            return;
        }
        Uri uri = Uri.parse("tel:" + AppUtility.getInstance().getManagerNumber());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        launch(intent);
    }

    /**
     * Fills the name, level and manager texts, using an empty string wherever
     * StringUtil.isNullString flags the value. It also binds the views that showAndHide and
     * refreshAvatar use later. Calling it again, as refreshData does, re-binds the same views and
     * re-registers the same listeners.
     */
    private void initStaffData(View layout) {
        TextView nameTv = (TextView) layout.findViewById(R.id.name_tv);
        nameTv.setText(StringUtil.isNullString(AppUtility.getInstance().getUserName()) ? ""
                : AppUtility.getInstance().getUserName());

        String level = AppUtility.getInstance().getLevelName();
        TextView medalTv = (TextView) layout.findViewById(R.id.medal_tv);
        medalTv.setText(StringUtil.isNullString(level) ? "" : level);

        TextView manTv = (TextView) layout.findViewById(R.id.manager_tv);
        manTv.setText("渠道经理："
                + (StringUtil.isNullString(AppUtility.getInstance().getManagerName()) ? ""
                : AppUtility.getInstance().getManagerName()));
        manTv.setOnClickListener(this);
        layout.findViewById(R.id.dail_btn).setOnClickListener(this);

        infoLayout = (RelativeLayout) layout.findViewById(R.id.info_relative_layout);
        photoView = (ImageView) layout.findViewById(R.id.photo_iv);
        photoView.setOnClickListener(this);
        toLoginBtn = (Button) layout.findViewById(R.id.to_login_btn);
        toLoginBtn.setOnClickListener(this);
    }

    /**
     * 订单
     */
    private void initOrderLayout(LinearLayout layout) {
        // The "all orders" row reuses a generic row layout. Its left icon is hidden and its text
        // is set in code.
        View orderView = layout.findViewById(R.id.all_order);
        TextView leftText = (TextView) orderView.findViewById(R.id.left_text);
        leftText.setText("我的订单");
        TextView rightText = (TextView) orderView.findViewById(R.id.right_text);
        rightText.setText("查看全部订单");
        orderView.findViewById(R.id.left_icon).setVisibility(View.GONE);
        orderView.setOnClickListener(this);

        View itemContainer = layout.findViewById(R.id.order_item_container);
        for (OrderInfo info : ORDERINFOS) {
            initOrderItemLayout(itemContainer, info.viewId, info.drawableId, info.statusName,
                    info.status);
        }
    }

    private void initToCLayout(View layout) {
        ImageTextCountView child = (ImageTextCountView) layout.findViewById(R.id.superior);
        child.setImage(R.drawable.item_superior);
        child.setText("选品配置");
        child.setOnClickListener(this);
    }

    /**
     * The status string stored as the tag is what onClick later sends as the order query's status.
     */
    private void initOrderItemLayout(View layout, int id, int img, String text, String status) {
        ImageTextCountView child = (ImageTextCountView) layout.findViewById(id);
        child.setTag(status);
        child.setImage(img);
        child.setText(text);
        child.setOnClickListener(this);
        child.setCountBg(R.drawable.shape_circle_red);
        child.setCountColor(getActivity().getResources().getColor(R.color.white));
    }

    private void initWealthLayout(View layout) {
        View leftView = layout.findViewById(R.id.wealth_left);
        // The value is divided before it is multiplied, so the remainder is dropped first. A
        // 1080-pixel screen gives 1080/4=270, then 810. A 1083-pixel screen also gives 810.
        int wid = Density.getSceenWidth(getActivity()) / 4 * 3;
        leftView.getLayoutParams().width = wid;

        View scoreButton = layout.findViewById(R.id.btn_score);
        initWealthItem(scoreButton, "积分");

        View prepayButton = layout.findViewById(R.id.btn_prepay);
        initWealthItem(prepayButton, "价保返利");

        View couponButton = layout.findViewById(R.id.btn_coupon);
        initWealthItem(couponButton, "优惠券");

        View vipButton = layout.findViewById(R.id.btn_vip);
        initWealthItem(vipButton, "权益");

        View wealthCenterButton = layout.findViewById(R.id.btn_wealth_center);
        wealthCenterButton.setOnClickListener(this);
    }

    /**
     * Every wealth item starts at "0" until updateData writes real values. All of them route taps
     * to onClick by their view id.
     */
    private void initWealthItem(View layout, String label) {
        TextView text1 = (TextView) layout.findViewById(R.id.text1);
        TextView text2 = (TextView) layout.findViewById(R.id.text2);
        text1.setText("0");
        text2.setText(label);
        layout.setOnClickListener(this);
    }

    /**
     * 佣金、我的收藏、最近浏览、收货地址管理、修改密码、银行卡管理、我的评价、个人信息、消息设置、客户服务、系统更新、用户须知
     */
    private void initListLayout(View layout) {
        // Removing all views first keeps cells from being duplicated if the layout is set up
        // again. The extra grid cell is inflated against the grid for its layout params but is not
        // added here. It starts hidden until updateJoinUpin decides whether to insert it.
        initTitleData();
        gridLayout = (GridLayout) layout.findViewById(R.id.gridlayout);
        //清空gridlayout
        gridLayout.removeAllViews();
        //添加gridlayout
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mItemList.size(); i++) {
            Item data = mItemList.get(i);
            ImageTextCountView child = (ImageTextCountView) inflater.inflate(R.layout.my_woego_gridlayout_item, gridLayout, false);
            child.setText(data.title);
            child.setImage(data.iconResId);
            child.setTag(data);
            child.setOnClickListener(this);
            gridLayout.addView(child);
        }

        // Starts with an empty URL. updateJoinUpin replaces it with the URL from CG0061 before the
        // cell becomes visible.
        Item data = new Item("优品小店",
                R.drawable.item_ypxd, ITEM_TYPE_UPXD, "");
        upinChild = (ImageTextCountView) inflater.inflate(R.layout.my_woego_gridlayout_item, gridLayout, false);
        upinChild.setText(data.title);
        upinChild.setImage(data.iconResId);
        upinChild.setTag(data);
        upinChild.setOnClickListener(this);
        upinChild.setVisibility(View.GONE);
    }

    /**
     * Unlike the main grid, this grid is not cleared before cells are added, so every call appends
     * the three cells again.
     */
    private void initStockSalesItemListLayout(View layout) {
        initstockSalesTitleData();
        GridLayout gridLayout = (GridLayout) layout.findViewById(R.id.stockSales_GridLayout);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < stockSalesItemList.size(); i++) {
            Item data = stockSalesItemList.get(i);
            ImageTextCountView child = (ImageTextCountView) inflater.inflate(R.layout.my_woego_gridlayout_item, gridLayout, false);
            child.setText(data.title);
            child.setImage(data.iconResId);
            child.setTag(data);
            child.setOnClickListener(this);
            gridLayout.addView(child);
        }
    }

    /**
     * Only a RESULT_OK from the city picker redraws the label. Cancelling leaves it unchanged, and
     * other request codes go to the base class.
     */
    public void onActivityResult(int rc, int rs, Intent data) {
        switch (rc) {
            case REQUEST_CITY:
                if (rs == Activity.RESULT_OK) {
                    refreshCity();
                }
                break;

            default:
                super.onActivityResult(rc, rs, data);
                break;
        }
    }

    /**
     * Describes one grid cell. Depending on type, either h5Url or activityClass and bundle are
     * used. Each constructor fills only the fields of its own kind and leaves the others null.
     */
    private static class Item {
        public int iconResId;
        public String title;
        public int type;
        public Class<? extends Activity> activityClass;
        public Bundle bundle;
        public String h5Url;

        /**
         * Used for types handled in doOther, which need neither a URL nor an activity class.
         */
        public Item(String title, int iconResId, int type) {
            this(title, iconResId, type, (String) null);
        }

        public Item(String title, int iconResId, int type, String h5url) {
            this.title = title;
            this.iconResId = iconResId;
            this.type = type;
            this.h5Url = h5url;
        }

        public Item(String title, int iconResId, int type,
                    Class<? extends Activity> activityClass) {
            this(title, iconResId, type, activityClass, null);
        }

        public Item(String title, int iconResId, int type,
                    Class<? extends Activity> activityClass, Bundle bundle) {
            this.title = title;
            this.iconResId = iconResId;
            this.type = type;
            this.activityClass = activityClass;
            this.bundle = bundle;
        }

        public String getH5Url() {
            return h5Url;
        }

        /**
         * Only updateJoinUpin calls this. It stores the URL that doOther opens for the extra grid
         * cell.
         */
        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }
    }

    /**
     * One order-status counter. status is the key looked up in the CG0061 order-count map and the
     * value sent when the button is tapped.
     */
    private static class OrderInfo {
        public String status;
        public String statusName;
        public int viewId;
        public int drawableId;

        public OrderInfo(String status, String statusName, int viewId, int drawableId) {
            this.status = status;
            this.statusName = statusName;
            this.viewId = viewId;
            this.drawableId = drawableId;
        }
    }

    /**
     * Each tap increments the counter, cancels the pending reset and schedules a new one a second
     * later. Taps must therefore follow each other within one second. On the 16th such tap the
     * count exceeds 15, the counter resets and DevUtil.setDevOptions runs. On that path the
     * earlier reset message is not removed, so a reset is still posted as well, which only zeroes
     * an already-zero counter.
     */
    private void trySetDevOption() {
        clickCount++;
        final int NUM = 15;
        boolean ok = clickCount > NUM;
        if (ok) {
            clickCount = 0;
            DevUtil devUtil = new DevUtil(getActivity());
            devUtil.setDevOptions();
        } else {
            devTimeoutHandler.removeMessages(1);
        }
        final long TIME = 1000;
        devTimeoutHandler.sendEmptyMessageDelayed(1, TIME);

    }
}
