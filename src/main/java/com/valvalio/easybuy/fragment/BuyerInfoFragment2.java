/*
 * Builds the buyer's account screen: onCreateView inflates the layout and wires every clickable
 * part to this fragment, and onClick then routes each tap to another activity. Taps are dispatched
 * first by view id (logout, manager call, bank binding, order-status buttons) and otherwise by the
 * view's tag string. The three menu lists are filled by myAdapter from matching rows of TITLES and
 * ICONS, and each row is tagged with its own title so the tag branch can recognise it. mView is
 * set in onCreateView and must exist before onResume, because setBadgeView searches it for the
 * bank-card row.
 */
package com.valvalio.easybuy.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.FeedBackActivity;
import com.valvalio.easybuy.activity.JyhActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MyAttentionActivity;
import com.valvalio.easybuy.activity.MyEvaluatActivity;
import com.valvalio.easybuy.activity.MyOrderActivity;
import com.valvalio.easybuy.activity.MyOrderTypeActivity;
import com.valvalio.easybuy.activity.MyQRCodeActivity;
import com.valvalio.easybuy.activity.PayWebActivity;
import com.valvalio.easybuy.activity.RecentsActivity;
import com.valvalio.easybuy.activity.SubTitleActivity;
import com.valvalio.easybuy.activity.ViewPointActivity;
import com.valvalio.easybuy.database.RecentsDBProvider;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AnimationShowUtil;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;

import java.util.HashMap;

public class BuyerInfoFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Menu titles per list: row 0 feeds list1, row 1 list2, row 2 list3. onClick compares view
     * tags against these exact strings, so changing a title changes both the label and the action
     * it triggers.
     */
    private String[][] TITLES = new String[][] {
            {"我的订单", "我的收藏", "我的评价", "我的积分", "我的优惠券", "最近浏览"}, /* 0 */
            {"财富中心", "绑定银行卡", "会员须知"}, /* 1 */
            {"信息维护", "客户服务", "系统更新"}}; /* 2 */
    /**
     * Icons parallel to TITLES: ICONS[n][i] is drawn beside TITLES[n][i]. Each row needs at least
     * as many entries as its TITLES row (6, 3, 3), or getView indexes past the end and throws.
     */
    private int[][] ICONS = new int[][] {
            {R.drawable.item_01, R.drawable.item_02, R.drawable.wdpj, R.drawable.item_04, R.drawable.item_05, R.drawable.item_07},
            {R.drawable.item_11, R.drawable.bdyhk, R.drawable.item_14},
            {R.drawable.item_21, R.drawable.item_22, R.drawable.item_23}};

    /**
     * Tag strings checked in onClick's tag branch alongside TITLES; they only act on views whose
     * tag equals them exactly.
     */
    private static final String WDEWM = "我的二维码";
    private static final String CJJYH = "交易会";

    /**
     * These three hold the same text as TITLES[2], so taps on list3 rows are matched through these
     * constants.
     */
    private static final String KHFW = "客户服务";
    private static final String XTGX = "系统更新";
    private static final String XXWH = "信息维护";

    /**
     * Badge on the bank-card row; stays null until the first onResume, then holds the instance
     * setBadgeView returns so later calls reuse it.
     */
    private BadgeView mBadgeView2; // 绑定银行卡

    /**
     * Root view kept after onCreateView so setBadgeView can find tagged rows later.
     */
    private View mView;

    private BadgeView mUnReadView;
    private BadgeView mUnReadView1;

    /**
     * Takes no arguments; every setting comes from the AppUtility singleton when the view is
     * built.
     */
    public static BuyerInfoFragment2 newInstance() {
        BuyerInfoFragment2 fragment = new BuyerInfoFragment2();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // No parent is passed, so the view is attached by the fragment framework after it is
        // returned.
        mView = inflater.inflate(R.layout.buyer_info_layout2, null);

        mView.findViewById(R.id.logout).setOnClickListener(this);// 注销
        mView.findViewById(R.id.bind_tv).setOnClickListener(this);// 绑定银行卡

        // Only writes two new-year flags to the log; no view state depends on it.
        initTitleData();

        // 订单信息
        initOrderLayout((LinearLayout) mView.findViewById(R.id.order_layout));

        // 个人信息
        initStaffData(mView);
        // 标题条目
        initListLayout(mView);

        // Both title-bar buttons are hidden but keep their space, because INVISIBLE is used rather
        // than GONE.
        TitleBar titleBar = (TitleBar) mView.findViewById(R.id.title_bar);
        titleBar.getLeftButtonView().setVisibility(View.INVISIBLE);
        titleBar.getRightButtonView().setVisibility(View.INVISIBLE);
        titleBar.setTitle("我的沃易购");

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the red dot follows the current bind state; it is shown exactly
        // when no bank card is bound.
        mBadgeView2 = setBadgeView(mBadgeView2, TITLES[1][1],
                !AppUtility.getInstance().isHasBindBank());
    }

    private void initTitleData() {
        LogUtil.e("AppUtility.getInstance().isNewYear() = "
                + AppUtility.getInstance().isNewYear());
        LogUtil.e("PrefUtility.getBoolean(\"newyear\", false) = " + PrefUtility.getBoolean("newyear", false));
    }

    public void refreshData() {
    }

    @Override
    public void onClick(View v) {
        // Shared by the order-status cases; each case builds a new map, so no value carries over
        // between taps.
        HashMap<String, String> params = null;
        switch (v.getId()) {
        // Confirming logout marks the logout in both the intent extra and the preferences, clears
        // the session id and the recents database, then opens the login screen and finishes the
        // host activity; choosing No does nothing.
        case R.id.logout: // 注销
            DialogUtil.showYesNoAlertDialog(getActivity(), "提示", "还有很多低价终端，卡包，您确定要注销？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent(getActivity(), LoginActivity.class);
                    it.putExtra("logout", true);
                    PrefUtility.put("logout", true);
                    AppUtility.getInstance().setSessionId(null);
                    // 清空最近浏览数据库
                    RecentsDBProvider.getInstance(getActivity()).clear();
                    getActivity().startActivity(it);
                    getActivity().finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            break;
        // The manager name text and the dial button share one action.
        case R.id.manager_tv:
        case R.id.dail_btn:
            // 呼叫经理
            callToManager();
            break;
        case R.id.bind_tv:
            bindBankCard();
            break;
        // Each order-status button opens the same order list with the same title, differing only
        // in the status code sent as params: btn_dzf sends "01", btn_dfh "02", btn_yfh "04",
        // btn_ysh "06" and btn_yqx "99".
        case R.id.btn_dzf: {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            params = new HashMap<String, String>();
            params.put("status", "01");
            intent.putExtra("params", params);
            intent.putExtra("title", getActivity().getResources().getString(R.string.order_real));
            launch(intent);
        }
            break;
        case R.id.btn_dfh: {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            params = new HashMap<String, String>();
            params.put("status", "02");
            intent.putExtra("params", params);
            intent.putExtra("title", getActivity().getResources().getString(R.string.order_real));
            launch(intent);
        }
            break;
        case R.id.btn_yfh: {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            params = new HashMap<String, String>();
            params.put("status", "04");
            intent.putExtra("params", params);
            intent.putExtra("title", getActivity().getResources().getString(R.string.order_real));
            launch(intent);
        }
            break;
        case R.id.btn_ysh: {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            params = new HashMap<String, String>();
            params.put("status", "06");
            intent.putExtra("params", params);
            intent.putExtra("title", getActivity().getResources().getString(R.string.order_real));
            launch(intent);
        }
            break;
        case R.id.btn_yqx: {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            params = new HashMap<String, String>();
            params.put("status", "99");
            intent.putExtra("params", params);
            intent.putExtra("title", getActivity().getResources().getString(R.string.order_real));
            launch(intent);
        }
            break;
        default:
            // Views reaching here are menu rows or other tagged views. A missing tag is null, and
            // equals(null) returns false, so an untagged view matches no branch and the tap does
            // nothing.
            Object obj = v.getTag();
            // 我的订单
            if (TITLES[0][0].equals(obj)) {
                Intent intent = new Intent(getActivity(), MyOrderTypeActivity.class);
                launch(intent);
            }
            // 我的收藏
            else if (TITLES[0][1].equals(obj)) {
                launch(MyAttentionActivity.class);
            }
            // 我的评价
            else if (TITLES[0][2].equals(obj)) {
                Intent intent = new Intent(getActivity(), MyEvaluatActivity.class);
                launch(intent);
            }
            // 我的积分
            else if (TITLES[0][3].equals(obj)) {
                // The points and coupon entries open the same activity; only the "datatype" value
                // differs ("jf" or "hb").
                Bundle args = new Bundle();
                args.putString("datatype", "jf");
                launch(ViewPointActivity.class, args);
            }
            // 我的优惠券
            else if (TITLES[0][4].equals(obj)) {
                Bundle args = new Bundle();
                args.putString("datatype", "hb");
                launch(ViewPointActivity.class, args);
            }
            // 最近浏览
            else if (TITLES[0][5].equals(obj)) {
                launch(RecentsActivity.class);
            }
            // 财富中心
            else if (TITLES[1][0].equals(obj)) {
                // Sub-menus are described by parallel arrays: content[i] is drawn with icons[i],
                // so both arrays here must stay the same length.
                String[] contents = new String[] {"我的账户", "佣金查询", "二次充值"};
                Intent intent = new Intent(getActivity(), SubTitleActivity.class);
                intent.putExtra("content", contents);
                intent.putExtra("icons",
                        new int[] {R.drawable.wdzh, R.drawable.yjcx, R.drawable.ecxf});
                intent.putExtra("title", TITLES[1][0]);
                launch(intent);
            }
            // 绑定银行卡
            else if (TITLES[1][1].equals(obj)) {
                // Reached both from the list row and from the bind_tv view, so the two entry
                // points behave the same.
                bindBankCard();
            }
            // 会员须知
            else if (TITLES[1][2].equals(obj)) {
                String[] contents = new String[] {"六项承诺", "会员权益", "我的特权"};
                Intent intent = new Intent(getActivity(), SubTitleActivity.class);
                intent.putExtra("content", contents);
                intent.putExtra("icons", new int[] {R.drawable.item_6promise, R.drawable.item_right,
                        R.drawable.item_priv});
                intent.putExtra("title", "会员须知");
                launch(intent);
            }
            // 交易会
            else if (CJJYH.equals(obj)) {
                Intent intent = new Intent(getActivity(), JyhActivity.class);
                launch(intent);
            }
            // 我的二维码
            else if (WDEWM.equals(obj)) {
                launch(MyQRCodeActivity.class);
            }
            // 信息维护
            else if (XXWH.equals(obj)) {
                String[] contents = new String[] {"个人信息", "收货地址", "修改密码"};
                Intent intent = new Intent(getActivity(), SubTitleActivity.class);
                intent.putExtra("content", contents);
                intent.putExtra("icons", new int[] {R.drawable.grxx, R.drawable.shdz, R.drawable.xgmm});
                intent.putExtra("title", "信息维护");
                launch(intent);
            }
            // 客户服务
            else if (KHFW.equals(obj)) {
                launch(FeedBackActivity.class);
            }
            // 系统更新
            else if (XTGX.equals(obj)) {
                String[] contents = new String[] {"检查更新", "关于我们", "清除缓存"};
                Intent intent = new Intent(getActivity(), SubTitleActivity.class);
                intent.putExtra("content", contents);
                intent.putExtra("icons", new int[] {R.drawable.jcgx, R.drawable.gywm, R.drawable.qchc});
                intent.putExtra("title", "系统更新");
                launch(intent);
            }
            break;
        }
    }

    /**
     * Only a null number shows the toast; any other value is put after "tel:" and opened with
     * ACTION_DIAL, which fills in the dialer without placing the call.
     */
    private void callToManager() {
        if (AppUtility.getInstance().getManagerNumber() == null) {
            ToastUtil.show(getActivity(), "当前渠道经理没有在系统中留下电话号码");
        } else {
            Uri uri = Uri.parse("tel:" + AppUtility.getInstance().getManagerNumber());
            Intent it = new Intent();
            it.setAction(Intent.ACTION_DIAL);
            it.setData(uri);
            launch(it);
        }
    }

    /**
     * Each text falls back to "" when StringUtil.isNullString reports the value as missing, so the
     * views never show a null value.
     */
    private void initStaffData(View view) {
        // 名字
        ((TextView) view.findViewById(R.id.name_tv)).setText(StringUtil.isNullString(AppUtility
                .getInstance().getUserName()) ? "" : AppUtility.getInstance().getUserName());
        // 标签
        String role = AppUtility.getInstance().getLevelName();
        ((TextView) view.findViewById(R.id.medal_tv)).setText(StringUtil.isNullString(role) ? ""
                : role);
        // 渠道经理名字
        ((TextView) view.findViewById(R.id.manager_tv)).setText(new StringBuilder("渠道经理：")
                .append(
                        StringUtil.isNullString(AppUtility.getInstance().getManagerName()) ? ""
                                : AppUtility.getInstance().getManagerName()).toString());
        ((TextView) view.findViewById(R.id.manager_tv)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.dail_btn)).setOnClickListener(this);
    }

    /**
     * Every direct child of order_layout gets this fragment as its listener; children whose ids
     * match a btn_ case open the order list, and the rest fall through to the tag branch.
     */
    private void initOrderLayout(LinearLayout view) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            child.setOnClickListener(this);
        }
    }

    /**
     * The ordinal picks the TITLES and ICONS row, so list1, list2 and list3 must stay paired with
     * rows 0, 1 and 2.
     */
    private void initListLayout(View mView) {
        initCustomerListView((CustomerListView) mView.findViewById(R.id.list1), 0);
        initCustomerListView((CustomerListView) mView.findViewById(R.id.list2), 1);
        initCustomerListView((CustomerListView) mView.findViewById(R.id.list3), 2);
    }

    private void initCustomerListView(CustomerListView listView, int ordinal) {
        listView.setSeparateLayout(R.layout.devide_b4);
        listView.setAdapter(new myAdapter(TITLES[ordinal], ICONS[ordinal]));
    }

    public void request028() {
    }

    /**
     * Creates the badge only on first use and returns it; the caller must store the result, or
     * every call builds a new badge. For num 3 the text is "3" and the badge shows; for 0 or less
     * the text is still set but the badge is hidden.
     */
    private BadgeView setBadgeView(BadgeView badgeView, String tag, int num) {
        if (badgeView == null) {
            View target = mView.findViewWithTag(tag);
            badgeView = new BadgeView(getActivity(), target);
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBackgroundResource(R.drawable.shape_circle_red);
            badgeView.setTextSize(12f);
        }
        badgeView.setText("" + num);
        // 2: top-right corner
        badgeView.setBadgePosition(2);
        if (num > 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
        return badgeView;
    }

    /**
     * Dot variant: the text is a single space, so only the small red circle is visible, and isShow
     * alone decides visibility.
     */
    private BadgeView setBadgeView(BadgeView badgeView, String tag, boolean isShow) {
        if (badgeView == null) {
            // Finds the target by tag, which works only after myAdapter has tagged the row with
            // that title.
            View target = mView.findViewWithTag(tag);
            badgeView = new BadgeView(getActivity(), target);
            if (badgeView == null)
                return badgeView;
            badgeView.setTextColor(Color.WHITE);
            badgeView.setBackgroundResource(R.drawable.shape_circle_red);
            badgeView.setTextSize(8);
        }
        badgeView.setText(" ");
        // 2: top-right corner
        badgeView.setBadgePosition(2);
        if (isShow) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
        return badgeView;
    }

    /**
     * Asks the server for a bank-binding page and, on success, opens it in PayWebActivity using
     * the response's pay URL. The error callback is empty, so a failed request leaves the screen
     * unchanged.
     */
    private void bindBankCard() {
        new JsonService(getActivity()).requestCG0033(getActivity(), null, true,
                new JsonService.CallBack<CG0006Response>() {

                    @Override
                    public void oncallback(CG0006Response t) {
                        Intent it = new Intent(getActivity(), PayWebActivity.class);
                        it.putExtra("payurl", t.getPayUrl());
                        it.putExtra("flag", true);
                        launch(it);
                    }

                    @Override
                    public void onErro(GXCHeader gxcHeader) {

                    }
                });
    }

    /**
     * Toggles the visibility of the bank_list view through AnimationShowUtil.
     */
    private void bindBankCard(View view) {
        View itemListView = view.findViewById(R.id.bank_list);
        AnimationShowUtil.toggle(itemListView);
    }

    /**
     * Adapter for one menu list; contents and iconRes are parallel arrays shared with TITLES and
     * ICONS, not copied.
     */
    class myAdapter extends BaseAdapter {
        private String[] contents;
        private int[] iconRes;

        public myAdapter(String[] contents, int[] iconRes) {
            this.contents = contents;
            this.iconRes = iconRes;
        }

        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public String getItem(int position) {
            return contents[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which is enough here because each list is fixed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String title = getItem(position);
            // Recycled rows are reused; everything below is set again on every call so a recycled
            // row never keeps an earlier title, icon or tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.account_list_item,
                        null);
            }
            convertView.setBackgroundResource(R.drawable.gray_white_seclector);
            ImageView iv = (ImageView) convertView.findViewById(R.id.item_iv);
            TextView tv = (TextView) convertView.findViewById(R.id.item_tv);

            iv.setBackgroundResource(iconRes[position]);
            tv.setText(title);

            // Routes row taps into onClick; together with the title tag below, this is how the tag
            // branch learns which row was tapped.
            convertView.setOnClickListener(BuyerInfoFragment2.this);
            // The tag is the title string itself, which setBadgeView's findViewWithTag and
            // onClick's string checks both depend on.
            convertView.setTag(title);

            return convertView;
        }
    }

}
