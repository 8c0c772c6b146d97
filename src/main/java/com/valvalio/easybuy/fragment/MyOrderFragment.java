/*
 * Shows the user's orders in a paged pull-to-refresh list and runs the actions each order row
 * offers. The first page is loaded at startup, or later through initData. Pulling up loads the
 * next page of the current filter, and doFilt, doFilt2 and refreshOrderList start the list over.
 * List loading goes through request09 and fillData, which share page, initFilter and
 * filterGeneration. Row buttons are routed by ItemAdapter3.onClick, keyed on the order status, to
 * dialogs, server requests or other activities. The order changed by an action or sent back by a
 * launched screen is merged into mOrderList, either by ordercode or at clickPosition, and the
 * adapter is then notified.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.EvaluationGoodsActivity;
import com.valvalio.easybuy.activity.ExpressGoodsListActivity;
import com.valvalio.easybuy.activity.OrderDetailActivity2;
import com.valvalio.easybuy.activity.OrderWybActivateActivity;
import com.valvalio.easybuy.activity.PayOfflineActivity;
import com.valvalio.easybuy.activity.PayWebActivity;
import com.valvalio.easybuy.activity.ShipmentWerksDetailActivity;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.fragment.OrderFiltFragment.OrderFilterListener;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.OrderUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomDialog;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0006Request;
import com.valvalio.gx.mapp.model.req.CG0009Request;
import com.valvalio.gx.mapp.model.req.CG0015Request;
import com.valvalio.gx.mapp.model.req.CG0016Request;
import com.valvalio.gx.mapp.model.req.CG0075Request;
import com.valvalio.gx.mapp.model.req.CG0079Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response.Order;
import com.valvalio.gx.mapp.model.rsp.CG0009Response.Order.Product;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.valvalio.gx.mapp.model.rsp.CG0075Response;
import com.valvalio.gx.mapp.model.rsp.CG0079Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment also acts as the list's item-click listener, so a tap on a row opens that order's
 * detail screen through goNext.
 */
@SuppressLint("SimpleDateFormat")
public class MyOrderFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Payment screens are launched for this code. A RESULT_OK under it reaches onPayCallback,
     * which reloads the whole list.
     */
    private static final int pay_REQUESTCODE = 12;
    /**
     * Detail screens launched for this code return the updated order in the "order" extra.
     * onOrderDel applies it at clickPosition.
     */
    public static final int REQUEST_CODE = 11;// 订单详情返回
    /**
     * An evaluated order returned under this code is merged back into the list by ordercode
     * through onRefreshOrder.
     */
    private static final int REQUEST_EVAL = 15;// 评价
    /**
     * Caps the number of thumbnails in a multi-product row. ViewHolder.goods_imgs has three slots,
     * so this value must not exceed 3.
     */
    private static final int ORDER_MAX_COUNT = 3;// 订单商品显示的最大数量

    /**
     * When true, onActivityCreated skips the first load, and the list stays empty until initData
     * is called.
     */
    @Arg(required = false)
    boolean isAllOrder;
    /**
     * When non-null, the fragment shows only these orders. Pulling is disabled, and the ids are
     * sent with every list request.
     */
    @Arg(required = false)
    ArrayList<String> orderids;
    @Arg(required = false)
    String status;
    @Arg(required = false)
    String queryType;
    @Arg(required = false)
    String orderType;

    private PullToRefreshListView mListView; // 下拉刷新的订单列表容器
    /**
     * Backing list that ItemAdapter3 reads directly. It is appended to page by page and reset to
     * empty on every filter change.
     */
    private List<CG0009Response.Order> mOrderList; // 订单列表数据
    private ItemAdapter3 mAdapter;
    private AQuery mListAq;
    /**
     * Together with startTime, holds a yyyy-MM-dd window that initDate sets and the filter methods
     * overwrite.
     */
    private String endTime;
    private String startTime;
    private String ordercode;
    /**
     * Sent as activeStatus in list requests. Only doFilt sets it.
     */
    private String activeStatus; // 微营业厅订单状态
    /**
     * Number of the next page to request. It starts at 1 and is advanced only by fillData after a
     * non-empty page.
     */
    private int page = 1;
    /**
     * Incremented by every list reset. request09 captures it so that responses to requests made
     * before a reset are dropped.
     */
    private int filterGeneration;
    private View mView;
    /**
     * Page size sent with each list request.
     */
    private int size = 5;
    /**
     * Sent as "1" until a response's filter map has been handed to an activity implementing
     * OrderFilterListener. After that it is null.
     */
    private String initFilter = "1";
    private JsonService mJsonService;
    /**
     * Index into mOrderList of the order that a detail screen is working on. It is set by a row
     * tap or by the pay button, and read by onOrderDel.
     */
    private int clickPosition = -1;// 当前操作的位置
    private List<CG0018Response.Product> cardProducts;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Shared service for the action requests. request09 creates its own instance per call.
        mJsonService = new JsonService(getActivity());
        page = 1;
        mView = inflater.inflate(R.layout.pull_refresh_listview, null);
        mListAq = new AQuery(getActivity(), mView);
        mListView = (PullToRefreshListView) mView
                .findViewById(R.id.pull_refresh_list);
        // Divider height is converted from 10 dip to pixels so the gap looks the same on all
        // screen densities.
        mListView.getRefreshableView().setDividerHeight(Density.dip2px(10));
        mOrderList = new ArrayList<CG0009Response.Order>();
        mAdapter = new ItemAdapter3();
        // The adapter is wrapped so that rows animate in from the bottom. The wrapper needs the
        // inner ListView, set on the next line, to do this.
        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
                mAdapter);
        animAdapter.setAbsListView(mListView.getRefreshableView());
        // A fixed set of orders has no further pages, so both pull directions are switched off.
        if (orderids != null) {
            mListView.setMode(Mode.DISABLED);
        }
        mListView.setAdapter(animAdapter);
        mListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    // Pulling down only closes the refresh indicator. Fresh data comes only from
                    // the reset methods.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mListView.onRefreshComplete();
                    }

                    // Pulling up asks for the next page without the progress dialog.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        request09(false);
                    }

                });
        mListView.setOnItemClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The date window has to be set before the first request, because createReques09 reads
        // startTime and endTime.
        initDate();
        if (!isAllOrder) {
            request09(true);
        }

    }

    /**
     * Sets the default filter window: startTime is the same calendar day one year before today and
     * endTime is today, both formatted as yyyy-MM-dd.
     */
    private void initDate() {
        Calendar mCalendar = Calendar.getInstance();
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.add(Calendar.YEAR, -1);
        startTime = format.format(lastCalendar.getTime());
        endTime = format.format(mCalendar.getTime());

    }

    /**
     * Lazy load entry. It requests the first page only while the adapter is empty, so calling it
     * again after data has arrived does nothing.
     */
    public void initData() {
        if (mAdapter.getCount() == 0) {
            request09(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions from the pull-to-refresh list run one ahead of mOrderList. A tap on position
        // 1, for example, selects mOrderList index 0. The result is kept for onOrderDel.
        clickPosition = position - 1;
        goNext();
    }

    /**
     * Opens the detail screen for the order at clickPosition. clickPosition must already be a
     * valid adapter index.
     */
    private void goNext() {
        CG0009Response.Order order = mAdapter.getItem(clickPosition);
        goOrderDetail(order);
    }

    /**
     * Crowd orders pass the whole order object with a fixed title. Other orders pass only
     * ordercode and queryType, plus this fragment's orderType. Both are launched for REQUEST_CODE,
     * so the returned order goes to onOrderDel.
     */
    private void goOrderDetail(CG0009Response.Order order) {
        Bundle b = new Bundle();
        if (isCrowd(order)) {
            b.putString("title", "众筹单详情");
            b.putSerializable("order", order);
            b.putBoolean("gohome", false);
        } else {
            b.putSerializable("id", order.getOrdercode());
            b.putSerializable("query_type", order.getQueryType());
            b.putString("ordertype", orderType);
            b.putBoolean("gohome", false);
        }
        launchForResult(OrderDetailActivity2.class, REQUEST_CODE, b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("on activityResult 0  " + requestCode + "   " + resultCode);
        // Cancelled or failed results leave the list untouched.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE:
                // The detail screen returns the order it changed, such as a cancelled one, under
                // "order". onOrderDel puts it back at clickPosition.
                CG0009Response.Order canceledOrder = (CG0009Response.Order) data.getSerializableExtra("order");
                onOrderDel(canceledOrder);
                break;
            case pay_REQUESTCODE:
                onPayCallback();
                break;
            case REQUEST_EVAL:
                // 评价回调
                CG0009Response.Order evaluatedOrder = (CG0009Response.Order) data.getSerializableExtra("order");
                // The evaluation screen returns the order, which is merged by ordercode.
                // clickPosition is not used here.
                onRefreshOrder(evaluatedOrder);
                break;

            default:
                break;
        }
    }

    /**
     * 支付回调
     */
    private void onPayCallback() {
        // Because the payment status may lag, the list is reloaded only after the user dismisses
        // the notice, and it restarts from page 1.
        DialogUtil.showOkAlertDialog(getActivity(), "提示", "如果您已支付成功，订单状态可能会存在延迟，请稍后查看！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refreshOrderList();
            }
        });
    }

    /**
     * Handles one list response. The first response that reaches an OrderFilterListener activity
     * supplies the filter options. Empty pages do not advance page, while a non-empty page is
     * appended and page is moved on.
     */
    private void fillData(CG0009Response response) {
        // initFilter is cleared only when the activity accepts the filter map. Otherwise later
        // requests keep sending "1".
        if (initFilter != null) {
            FragmentActivity a = getActivity();
            if (a instanceof OrderFiltFragment.OrderFilterListener) {
                OrderFilterListener activity = (OrderFilterListener) a;
                activity.initFilter(response.getFilterMap());
                initFilter = null;
            }
        }
        // A null response, null orders and zero orders are all treated alike: the indicator closes
        // and the list keeps what it had.
        if (response == null || response.getOrders() == null || response.getOrders().size() == 0) {
            mListView.onRefreshComplete();
            // page is above 1 only after at least one page has loaded. For example, a first load
            // of 5 orders makes page 2, and an empty pull-up then shows the toast. An empty first
            // page shows the empty view instead.
            if (page > 1) {
                ToastUtil.show(getActivity(), "没有数据");
            }
            checkHasData();
            return;
        }
        // Only a page that returned orders moves the counter on, so a later pull-up asks for the
        // next unseen page.
        page++;
        mOrderList.addAll(response.getOrders());
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();

        checkHasData();
    }

    /**
     * Shows or hides the empty-content view. The values 8 and 0 are View.GONE and View.VISIBLE.
     */
    private void checkHasData() {
        if (mAdapter.getCount() > 0) {
            showNoContent(8);
        } else {
            showNoContent(0);
        }
    }

    private void showNoContent(int vison) {
        // The empty view belongs to the hosting BaseActivity, so this fragment must be attached to
        // one.
        getBaseActivity().showNoContent(vison);
    }

    /**
     * 创建订单列表请求
     */
    private CG0009Request createReques09() {
        // Builds a list request from the current filter fields and page number. Fields that were
        // never set are sent as null.
        CG0009Request r = new CG0009Request();
        r.setOrderids(orderids);
        r.setStatus(status);
        r.setActiveStatus(activeStatus);
        r.setOrdercode(ordercode);
        r.setStartTime(startTime);
        r.setEndTime(endTime);
        r.setPage(page);
        r.setSize(size);
        r.setOrderType(orderType);
        r.setQueryType(queryType);
        r.setInitFilter(initFilter);
        return r;
    }

    /**
     * Adapter over mOrderList that binds each order row. It is also the click listener for the row
     * action buttons, which OrderUtils.initButtons attaches with this adapter as listener.
     */
    private class ItemAdapter3 extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            return mOrderList.size();
        }

        @Override
        public CG0009Response.Order getItem(int position) {
            return mOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds an order row. The binder reuses convertView's holder when possible, and every
         * visibility is set explicitly because a recycled row may still show another order's
         * layout, images or labels.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            ViewHolder holder = null;
            // The holder caches the views found once per inflated row, so rebinding a recycled row
            // skips findViewById.
            if (convertView == null) {
                v = View.inflate(getActivity(), R.layout.my_order_item_layout3,
                        null);
                holder = new ViewHolder();

                holder.order_num = (TextView) v.findViewById(R.id.order_num);
                holder.order_title = (TextView) v.findViewById(R.id.order_title);
                holder.shop_name = (TextView) v.findViewById(R.id.shop_name);
                holder.price_title = (TextView) v.findViewById(R.id.price_title);
                holder.order_price = (TextView) v.findViewById(R.id.order_price);
                holder.order_status = (TextView) v.findViewById(R.id.order_status);
                holder.order_guodai = (TextView) v.findViewById(R.id.guodai);

                holder.one_goods_layout = v.findViewById(R.id.one_goods_layout);
                holder.goods_detail_pic = (ImageView) v.findViewById(R.id.item_img);
                holder.goods_detail_name = (TextView) v.findViewById(R.id.item_title);
                holder.goods_detail_count = (TextView) v.findViewById(R.id.item_count);
                holder.goods_detail_price = (TextView) v.findViewById(R.id.item_price);

                holder.many_goods_layout = v.findViewById(R.id.many_goods_layout);
                holder.goods_imgs[0] = (ImageView) v.findViewById(R.id.img1);
                holder.goods_imgs[1] = (ImageView) v.findViewById(R.id.img2);
                holder.goods_imgs[2] = (ImageView) v.findViewById(R.id.img3);
                holder.goods_more = v.findViewById(R.id.goods_more);

                holder.buttons_layout = v.findViewById(R.id.action_button_layout);
                holder.button1 = (TextView) v.findViewById(R.id.button1);
                holder.button2 = (TextView) v.findViewById(R.id.button2);

                holder.completion = v.findViewById(R.id.completion);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }
            CG0009Response.Order order = getItem(position);

            // initUI fetches its own holder from the tag, so the tag must be set before this call.
            initUI(v, order);
            // Recycles the AQuery bound to this row so image loads are tied to the current view.
            AQuery aq = mListAq.recycle(v);
            holder.order_price.setText(MoneyUtils.formatToMoney100(order
                    .getTotalPrice().longValue()));
            setStatus(holder, order);
            // The guodai label is shown only when the shop price type is exactly "01".
            if ("01".equals(order.getShopPriceType())) {
                holder.order_guodai.setVisibility(View.VISIBLE);
            } else {
                holder.order_guodai.setVisibility(View.GONE);
            }

            List<CG0009Response.Order.Product> products = order.getProducts();
            // A null product list counts as zero products, and the row then hides both product
            // layouts.
            int productCount = products != null ? products.size() : 0;
            if (productCount > 0) {
                if (productCount == 1) {
                    holder.one_goods_layout.setVisibility(View.VISIBLE);
                    holder.many_goods_layout.setVisibility(View.GONE);
                    CG0009Response.Order.Product p = products.get(0);
                    int goodsCount = p.getCount();
                    // A colour name, when present, is appended in parentheses after the product
                    // name.
                    String color = p.getColorName() != null ? "("
                            + p.getColorName() + ")" : "";
                    String goodsPrice = "0";
                    // If price formatting fails for any reason, the row shows "0" instead of
                    // failing the whole row bind.
                    try {
                        goodsPrice = MoneyUtils.formatToMoney100(p.getPrice());
                    } catch (Exception e) {
                        goodsPrice = "0";
                    }
                    holder.goods_detail_name.setText(p.getpName() + color);
                    holder.goods_detail_count.setText("共" + goodsCount + "件");
                    holder.goods_detail_price.setText(goodsPrice);
                    aq.id(holder.goods_detail_pic).image(p.getPic(), true, true,
                            200, R.drawable.default_img,
                            aq.getCachedImage(R.drawable.default_img), 0);
                } else {// 多个商品，取出前三个
                    holder.one_goods_layout.setVisibility(View.GONE);
                    holder.many_goods_layout.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the "more" marker's space, so the row
                    // layout does not shift between orders.
                    if (productCount > ORDER_MAX_COUNT) {
                        holder.goods_more.setVisibility(View.VISIBLE);
                    } else {
                        holder.goods_more.setVisibility(View.INVISIBLE);
                    }
                    // All three slots are hidden first, so a recycled row does not keep images
                    // left over from an order that had more products.
                    for (int i = 0; i < ORDER_MAX_COUNT; i++) {
                        holder.goods_imgs[i].setVisibility(View.INVISIBLE);
                    }
                    // Clamps the count to the slot count. For example, 5 products show images 1 to
                    // 3 plus the "more" marker, while 2 products show images 1 and 2 with slot 3
                    // and the marker hidden.
                    productCount = productCount < ORDER_MAX_COUNT ? productCount
                            : ORDER_MAX_COUNT;
                    for (int i = 0; i < productCount; i++) {
                        CG0009Response.Order.Product p = products.get(i);
                        aq.id(holder.goods_imgs[i]).image(p.getPic(), true, true,
                                200, R.drawable.default_img,
                                aq.getCachedImage(R.drawable.default_img), 0);
                        holder.goods_imgs[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.one_goods_layout.setVisibility(View.GONE);
                holder.many_goods_layout.setVisibility(View.GONE);
            }
            // The completion mark is shown only for status "06" and is hidden for every other
            // status.
            if (TextUtils.equals("06", order.getStatus())) {
                holder.completion.setVisibility(View.VISIBLE);
            } else {
                holder.completion.setVisibility(View.GONE);
            }
            initButtons(holder, order, position);
            return v;
        }

        /**
         * Most orders show the server's status name. For orders where isWyb is true, Constants
         * combines status, status name and activation status into one label.
         */
        private void setStatus(ViewHolder holder, CG0009Response.Order order) {
            String name;
            if (isWyb(order)) { // 微营业厅，现有订单状态+激活状态=激活状态来描述
                name = Constants.getOrderActiveStatusName(order.getStatus(),
                        order.getStatusName(), order.getActiveStatus());
            } else {
                name = order.getStatusName();
            }
            holder.order_status.setText("" + name);
        }

        private void initButtons(ViewHolder holder, CG0009Response.Order order,
                                 int position) {
            // OrderUtils decides which buttons appear for this order and wires them to this
            // adapter's onClick, passing the row position.
            OrderUtils.initButtons(holder.buttons_layout, order, this, position);
        }

        /**
         * Dispatches a row button by its view id and then by the order's status code. The order is
         * read from the clicked view's tag. Codes not listed under a button do nothing.
         */
        @Override
        public void onClick(View v) {
            CG0009Response.Order order = (CG0009Response.Order) v.getTag();
            switch (v.getId()) {
                case R.id.button0:// 延长收货
                    String status = order.getStatus();
                    // Only statuses "04" and "05" offer the delayed-receipt action. Other statuses
                    // ignore button0.
                    switch (status) {
                        case "05":// 延长收货
                            delayReceive(order);
                            break;
                        case "04":// 延长收货
                            delayReceive(order);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.button1:// 可在多种状态下存在
                    status = order.getStatus();
                    // Orders where isWyb is true go to activation whenever this button appears for
                    // status 02 to 06. Other orders cancel, view shipping or request a refund,
                    // depending on status.
                    switch (status) {
                        case "01":// 取消订单
                            cancelOrder(order);
                            break;
                        case "04":// 激活/查看物流
                            if (isWyb(order)) {
                                goActivateWyb(order);
                            } else {
                                goExpress(order);
                            }
                            break;
                        case "05":// 激活/查看物流
                            if (isWyb(order)) {
                                goActivateWyb(order);
                            } else {
                                goExpress(order);
                            }
                            break;
                        case "06":// 已完成
                            if (isWyb(order)) {
                                goActivateWyb(order);
                            }
                            break;
                        case "02":// 激活/众筹退款
                            if (isWyb(order)) {
                                // A non-Wyb order in status "02" gets a refund only when
                                // OrderUtils.isCrowdDingjin accepts it. Otherwise the click does
                                // nothing.
                                goActivateWyb(order);
                            } else if (OrderUtils.isCrowdDingjin(order)) {
                                // 众筹，退款申请
                                refund(order);
                            }
                            break;
                        case "03":// 激活
                            if (isWyb(order)) {
                                goActivateWyb(order);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.button2:// 支付/确认收货/评价
                    status = order.getStatus();
                    switch (status) {
                        case "01":// 支付
                            // The row index is recorded before paying, because payment goes
                            // through the detail screen and onOrderDel replaces the order at
                            // clickPosition when it returns.
                            clickPosition = (Integer) v.getTag(R.id.tag_1);
                            payOrder(order);
                            break;
                        case "04":// 确认收货
                            confirmReceived(order);
                            break;
                        case "05":// 确认收货
                            confirmReceived(order);
                            break;
                        case "06":// 已完成
                            go2EvaluationWrapper(order);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.button3:// 查看网点
                    goBusinessHallDetail(order);
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens the shipment outlet screen with the order code and the order's address text.
         */
        private void goBusinessHallDetail(CG0009Response.Order order) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", order.getOrdercode());
            bundle.putString("address", order.getAddress().getAddress());//这里取收货地址，不是店铺地址
            launch(ShipmentWerksDetailActivity.class, bundle);
        }

        /**
         * Fills the row header. Crowd orders show the crowd id, a title chosen by crowd type and
         * no shop link. Other orders show the ordercode and a clickable shop name.
         */
        private void initUI(View v, CG0009Response.Order order) {
            ViewHolder holder = (ViewHolder) v.getTag();
            boolean isCrowd = isCrowd(order);
            String title = "";
            String price = "";
            if (isCrowd) {
                CG0009Response.Crowd crowd = order.getCrowd();
                String type = crowd.getType();
                // Only crowd types "1" and "2" get a title and price label. Any other type leaves
                // both empty.
                switch (type) {
                    case "1":// 1-定金订单
                        title = "定金订单编号：" + order.getOrdercode();
                        price = "实付定金：";
                        break;
                    case "2":// 2-尾款订单
                        title = "尾款订单编号：" + order.getOrdercode();
                        price = "实付尾款：";
                        break;
                    default:
                        break;
                }
                holder.order_num.setText(crowd.getCrowdId());
                holder.shop_name.setText(title);
                // The click listener is cleared because a recycled row may still carry the shop
                // link from another order.
                holder.shop_name.setOnClickListener(null);
                v.findViewById(R.id.shop_icon).setVisibility(View.GONE);
                v.findViewById(R.id.next_level).setVisibility(View.GONE);
                // title is reused here: the type-based text has already gone into shop_name, and
                // the variable now holds the label for order_title.
                title = "众筹单编号：";
            } else {
                final String shopName = order.getShopName();
                final String shopId = order.getShopid();
                holder.order_num.setText(order.getOrdercode());
                holder.shop_name.setText(shopName);
                holder.shop_name.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goShop(shopId, shopName);
                            }
                        });
                v.findViewById(R.id.shop_icon).setVisibility(View.VISIBLE);
                v.findViewById(R.id.next_level).setVisibility(View.VISIBLE);
                title = "订单号：";
                price = "实付：";
            }
            holder.order_title.setText(title);
            holder.price_title.setText(price);
        }

        /**
         * Per-row view cache stored in the row's tag. The three-slot image array must cover
         * ORDER_MAX_COUNT.
         */
        class ViewHolder {
            TextView order_title;
            TextView order_num;
            TextView shop_name;
            TextView price_title;
            TextView order_price;
            TextView order_status;
            TextView order_guodai;

            View one_goods_layout;
            ImageView goods_detail_pic;
            TextView goods_detail_name;
            TextView goods_detail_count;
            TextView goods_detail_price;

            View many_goods_layout;
            ImageView[] goods_imgs = new ImageView[3];
            View goods_more;

            View buttons_layout;
            TextView button1;
            TextView button2;

            View completion;// 完成标记
        }

    }

    /**
     * Opens the shop page with the shop id and uses the shop name as the screen title.
     */
    private void goShop(String shopId, String shopName) {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        bundle.putString("title", shopName);
        launch(ShopDetailActivity.class, bundle);
    }

    /**
     * Delegates to OrderUtils. This test decides how orders are displayed, merged and refreshed
     * throughout the fragment.
     */
    private boolean isCrowd(CG0009Response.Order order) {
        return OrderUtils.isCrowd(order);
    }

    /**
     * Delegates to OrderUtils. cancelOrderInner uses it to add type=1 to cancel requests.
     */
    private boolean isCrowdDingjin(CG0009Response.Order order) {
        return OrderUtils.isCrowdDingjin(order);
    }

    /**
     * Copies all filter fields from the filter fragment, including activeStatus, clears the list
     * and loads the first page at once. The generation bump drops any page still in flight from
     * the old filter.
     */
    public void doFilt(OrderFiltFragment fragment) {
        ordercode = fragment.getmOrderCode();
        status = fragment.getmStatus();
        activeStatus = fragment.getActiveStatus();
        startTime = fragment.getmStartDate();
        endTime = fragment.getmEndDate();
        orderType = fragment.getmOrderType();
        page = 1;
        // A pull-up request started before this point captured the old generation, so its response
        // is ignored instead of being appended to the new list.
        filterGeneration++;
        mOrderList.clear();
        mAdapter.notifyDataSetChanged();
        request09(true);
    }

    /**
     * 订单支付
     *
     * @param order
     */
    private void payOrder(CG0009Response.Order order) {
        // Payment starts on the detail screen, so the result comes back under REQUEST_CODE rather
        // than pay_REQUESTCODE.
        goOrderDetail(order);// 去订单详情
    }

    /**
     * 线下支付 根据订单号，属性，到线下支付页面
     *
     * @param order
     */
    private void payOrderOffline(CG0009Response.Order order) {
        // Passes the whole order to the offline payment screen. Its result reaches onPayCallback.
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        launchForResult(PayOfflineActivity.class, pay_REQUESTCODE, bundle);
    }

    /**
     * 收银台支付
     *
     * @param order
     */
    private void payOrderCashier(CG0009Response.Order order) {
        // Requests a payment URL for the single order code, then opens it in the web payment
        // screen for pay_REQUESTCODE.
        CG0006Request request = new CG0006Request();

        List<String> orderCodes = new ArrayList<String>();
        orderCodes.add(order.getOrdercode());
        request.setOrderList(orderCodes);
        final BaseActivity baseActivity = (BaseActivity) getActivity();
        // Page clicks are blocked while the request runs and unblocked in both callbacks, so a
        // failed request does not leave the screen locked.
        baseActivity.setProgressBarTransparent(true);// 禁用主页面所有点击
        mJsonService.requestCG0006(getActivity(), request, true, new CallBack<CG0006Response>() {
                    @Override
                    public void oncallback(CG0006Response response) {
                        Bundle bundle = new Bundle();
                        bundle.putString("payurl", response.getPayUrl());
                        launchForResult(PayWebActivity.class, pay_REQUESTCODE, bundle);
                        baseActivity.setProgressBarTransparent(false);// 恢复主页面点击
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        baseActivity.setProgressBarTransparent(false);// 恢复主页面点击
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param order
     */
    private void cancelOrder(final CG0009Response.Order order) {
        // Orders that OrderUtils.isStoreOrder accepts must give a cancel reason in an edit dialog.
        // Other orders get a yes/no confirmation with no reason.
        if (OrderUtils.isStoreOrder(order)) {
            showCancelRemarkDialog(order);// 取消原因编辑框
        } else {
            String msg = "确认取消订单?";
            // The confirmation text changes when OrderUtils.isCrowdWeikuanReally accepts the
            // order. The request that follows is the same either way.
            if (OrderUtils.isCrowdWeikuanReally(order)) {
                msg = "取消订单将被扣除定金支付的众筹定金，您确定要取消该订单吗?";
            }
            DialogUtil.showYesNoAlertDialog(getActivity(), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A confirmed plain cancel sends a null remark.
                    cancelOrderInner(null, order);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * Asks for a cancel reason and sends the cancel request with the text the user typed. The
     * confirm button stays disabled until the field holds at least one character.
     */
    private void showCancelRemarkDialog(final CG0009Response.Order order) {
        Context context = getActivity();
        View contentView = View.inflate(context, R.layout.dialog_cancel_remark_edit_view, null);
        final TextView remarkTv = (TextView) contentView.findViewById(R.id.edit);
        CustomDialog.Builder builder = new CustomDialog.Builder(context)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = remarkTv.getText().toString();
                        cancelOrderInner(remark, order);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setContentView(contentView)
                .setCancelable(true);
        CustomDialog dialog = builder.create();
        // The button can only be looked up after create() has built the dialog, and it is disabled
        // before the dialog is shown.
        final Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setEnabled(false);// 确定按钮默认不可点击，当有输入内容的时候，可以点击
        remarkTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty only checks length, so a reason made of spaces still enables
                // the confirm button.
                if (TextUtils.isEmpty(s)) {
                    positiveBtn.setEnabled(false);
                } else {
                    positiveBtn.setEnabled(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * A confirmed refund goes to request0075. Declining does nothing.
     */
    private void refund(final CG0009Response.Order order) {
        DialogUtil.showYesNoAlertDialog(getActivity(), "确认退款?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        request0075(order);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
    }

    /**
     * Sends the refund request with the crowd id and the ordercode. The order must have crowd
     * data.
     */
    private void request0075(final CG0009Response.Order order) {
        CG0075Request req = new CG0075Request();
        req.setCrowdId(order.getCrowd().getCrowdId());// 设置众筹ID
        req.setChnlRobId(order.getOrdercode());// 设置订单号

        mJsonService.requestCG0075(getActivity(), req, true,
                new CallBack<CG0075Response>() {

                    @Override
                    public void oncallback(CG0075Response response) {
                        // Only a success value of exactly "success" re-fetches the order. The
                        // server message is shown as a toast in either case.
                        if (TextUtils.equals("success", response.getSuccess())) {
                            refreshOrder(order);
                        }
                        String tips = response.getMessage();
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtil.show(getActivity(), tips);
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header) {

                    }
                });
    }

    /**
     * Non-crowd orders open the evaluation screen at once. Crowd orders are first re-fetched by
     * ordercode, crowd type and crowd id, and the fresh copy returned by the server is evaluated.
     */
    private void go2EvaluationWrapper(CG0009Response.Order order) {
        if (!isCrowd(order)) {
            go2Evaluation(order);
            return;
        }
        /**
         * 众筹商品
         */
        // 众筹 request 0009 for status
        CG0009Request req = new CG0009Request();
        String id = order.getOrdercode();
        if (isCrowd(order)) {
            CG0009Response.Crowd crowd = order.getCrowd();
            req.setCrowdType(crowd.getType());
            req.setCrowdId(crowd.getCrowdId());
        }
        List<String> orderids = new ArrayList<>();
        orderids.add(id);
        req.setOrderids(orderids);
        final BaseActivity a = (BaseActivity) getActivity();
        a.setProgressBarTransparent(true);// 禁用主页面所有点击
        mJsonService.requestCG0009(getActivity(), req, true, new CallBack<CG0009Response>() {

            @Override
            public void oncallback(CG0009Response response) {
                a.setProgressBarTransparent(false);
                // If the re-fetch returns no orders, nothing opens and the progress block is
                // already lifted.
                if (response.getOrders() != null && response.getOrders().size() > 0) {
                    CG0009Response.Order order = response.getOrders().get(0);
                    go2Evaluation(order);
                }
            }

            @Override
            public void onErro(GXCHeader header) {
                a.setProgressBarTransparent(false);
            }
        });
    }

    /**
     * The evaluation screen is launched for REQUEST_EVAL, so its returned order is merged by
     * ordercode.
     */
    private void go2Evaluation(CG0009Response.Order order) {
        Bundle b = new Bundle();
        b.putSerializable("order", order);
        launchForResult(EvaluationGoodsActivity.class, REQUEST_EVAL, b);
    }

    /**
     * Opens the shipment list for this ordercode. There is no result, so the row is not updated
     * afterwards.
     */
    private void goExpress(CG0009Response.Order order) {
        Bundle b = new Bundle();
        b.putString("id", order.getOrdercode());
        launch(ExpressGoodsListActivity.class, b);
    }

    /**
     * 微营业厅里激活订单
     *
     * @param order
     */
    private void goActivateWyb(CG0009Response.Order order) {
        // Opens activation with the whole order. It is not launched for a result, so the row keeps
        // its old status until the list is refreshed.
        Bundle b = new Bundle();
        b.putSerializable("order", order);
        launch(OrderWybActivateActivity.class, b);
    }

    /**
     * 确认收货
     *
     * @param order
     */
    private void confirmReceived(final CG0009Response.Order order) {
        // Receipt is confirmed only after the user agrees in the dialog.
        DialogUtil.showCustomAlertDialogWithMessage(getActivity(), "确认收货",
                "是否确认收货？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        receiveOrder(order);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    private void receiveOrder(final CG0009Response.Order order) {
        // For orders that OrderUtils.isCrowdWeikuan accepts, the sub-order id of every product is
        // added to the request.
        CG0015Request req = new CG0015Request();
        req.setOrderId(order.getOrdercode());
        if (OrderUtils.isCrowdWeikuan(order)) {// 众筹尾款单，传子订单id列表
            List<String> subOrderIds = new ArrayList<>();
            for (Product product : order.getProducts()) {
                subOrderIds.add(product.getSubOrderId());
            }
            req.setSubOrderIds(subOrderIds);
        }

        // Unlike the other actions, this request does not block page clicks. On success the order
        // is re-fetched and merged.
        mJsonService.requestCG0015(getActivity(), req,
                new CallBack<GXCBody>() {
                    @Override
                    public void oncallback(GXCBody t) {
                        refreshOrder(order);
                    }

                    @Override
                    public void onErro(GXCHeader header) {

                    }
                });
    }

    /**
     * 取消订单，编辑框取消原因
     */
    private void cancelOrderInner(String cancelCode, final CG0009Response.Order order) {
        // Sends the cancel request for one order and re-fetches it on success. The cancelRemark
        // item is always set, even when it is null.
        CG0016Request req = new CG0016Request();
        String id = order.getOrdercode();
        if (isCrowdDingjin(order)) {// 众筹的定金单，传递参数type=1
            req.setExpandItem("type", "1");
        }
        req.setExpandItem("cancelRemark", cancelCode);
        List<String> orderids = new ArrayList<>();
        orderids.add(id);
        req.setOrderids(orderids);
        final BaseActivity a = (BaseActivity) getActivity();
        a.setProgressBarTransparent(true);// 禁用主页面所有点击
        mJsonService.requestCG0016(getActivity(), req, new CallBack<GXCBody>() {
            @Override
            public void oncallback(GXCBody t) {
                a.setProgressBarTransparent(false);
                refreshOrder(order);
            }

            @Override
            public void onErro(GXCHeader header) {
                a.setProgressBarTransparent(false);
            }
        });
    }

    /**
     * 延长收货
     */
    private void delayReceive(final CG0009Response.Order order) {
        // Delayed receipt is requested only after the user agrees in the dialog.
        DialogUtil.showCustomAlertDialogWithMessage(getActivity(), "延长收货",
                "是否延长收货？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request0079(order);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Sends a delayed-receipt request for the order using only the first product's sub-order id,
     * so the order needs at least one product.
     */
    private void request0079(final CG0009Response.Order order) {
        CG0079Request req = new CG0079Request();
        req.setOrderId(order.getOrdercode());
        List<Product> products = order.getProducts();//目前只取第一个商品
        String subOrderId = products.get(0).getSubOrderId();
        req.setSubOrder(subOrderId);
        final BaseActivity a = (BaseActivity) getActivity();
        a.setProgressBarTransparent(true);// 禁用主页面所有点击
        mJsonService.requestCG0079(getActivity(), req, true,
                new CallBack<CG0079Response>() {

                    @Override
                    public void oncallback(CG0079Response response) {
                        a.setProgressBarTransparent(false);
                        // A true code counts as success. The flag passed on is its negation, so a
                        // success sets the first product's ifExtendReceive to false before the
                        // adapter redraws.
                        boolean isSucess = response.getCode();
                        if (isSucess) {//更新状态
                            boolean ifExtendReceive = !isSucess;
                            updateDelayStatus(order, ifExtendReceive);
                        }
                        // Any non-empty server message is shown in an OK dialog, whether or not
                        // the request succeeded.
                        String msg = response.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            DialogUtil.showOkAlertDialog(getActivity(), msg,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        a.setProgressBarTransparent(false);
                    }
                });
    }

    /**
     * Changes the first product of the given order object in place. This shows in the list only if
     * that object is an element of mOrderList.
     */
    private void updateDelayStatus(CG0009Response.Order order, boolean ifExtendReceive) {
        List<Product> products = order.getProducts();//目前只取第一个商品
        Product product = products.get(0);
        product.setIfExtendReceive(ifExtendReceive);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * For crowd orders, copies status, status name and comment status onto every list order with
     * the same ordercode, then merges the product statuses. Non-crowd orders are ignored.
     */
    private void updateCrowdStatus(CG0009Response.Order order) {

        if (isCrowd(order)) {
            String crowdOrderId = order.getOrdercode();
            for (Order o : mOrderList) {
                if (TextUtils.equals(o.getOrdercode(), crowdOrderId)) {
                    o.setStatus(order.getStatus());
                    o.setStatusName(order.getStatusName());
                    o.setCommentStatus(order.getCommentStatus());
                    updateCrowdSubStatus(o, order);
                }
            }
        }

    }

    /**
     * Copies status and status name from each product of o2 onto the first product of o1 that has
     * the same sub-order id. Products without a match are left as they are.
     */
    private void updateCrowdSubStatus(CG0009Response.Order o1, CG0009Response.Order o2) {
        List<Product> list0 = o2.getProducts();
        List<Product> list1 = o1.getProducts();
        for (Product p0 : list0) {
            for (Product p1 : list1) {
                if (TextUtils.equals(p1.getSubOrderId(), p0.getSubOrderId())) {
                    p1.setStatus(p0.getStatus());
                    p1.setStatusName(p0.getStatusName());
                    break;
                }
            }
        }
    }

    /**
     * Re-fetches one order by ordercode, adding crowd type and id for crowd orders, and merges the
     * first order returned. An empty result leaves the list unchanged.
     */
    private void refreshOrder(CG0009Response.Order order) {
        CG0009Request req = new CG0009Request();
        String id = order.getOrdercode();
        if (isCrowd(order)) {
            CG0009Response.Crowd crowd = order.getCrowd();
            req.setCrowdType(crowd.getType());
            req.setCrowdId(crowd.getCrowdId());
        }
        List<String> orderids = new ArrayList<>();
        orderids.add(id);
        req.setOrderids(orderids);
        final BaseActivity a = (BaseActivity) getActivity();
        a.setProgressBarTransparent(true);// 禁用主页面所有点击
        mJsonService.requestCG0009(getActivity(), req, true,
                new CallBack<CG0009Response>() {

                    @Override
                    public void oncallback(CG0009Response response) {
                        a.setProgressBarTransparent(false);
                        if (response.getOrders() != null && response.getOrders().size() > 0) {
                            CG0009Response.Order order = response.getOrders().get(0);
                            onRefreshOrder(order);
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        a.setProgressBarTransparent(false);
                    }
                });
    }

    /**
     * Restarts the list from page 1 with the current filter and drops any page still in flight.
     */
    private void refreshOrderList() {
        page = 1;
        filterGeneration++;
        mOrderList.clear();
        mAdapter.notifyDataSetChanged();
        request09(true);
    }

    /**
     * Like doFilt, but it leaves activeStatus as it was and does not send a request. The list
     * stays empty until initData or another reset loads it.
     */
    public void doFilt2(OrderFiltFragment fragment) {
        ordercode = fragment.getmOrderCode();
        status = fragment.getmStatus();
        startTime = fragment.getmStartDate();
        endTime = fragment.getmEndDate();
        orderType = fragment.getmOrderType();
        page = 1;
        filterGeneration++;
        mOrderList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to CommonUtils. It decides the status label and the activation routing for
     * button1.
     */
    private boolean isWyb(CG0009Response.Order order) {
        return CommonUtils.isWyb(order);
    }

    /**
     * 请求订单列表
     */
    private void request09(final boolean isShowPross) {
        // Builds a list request from the current filter and page. Responses are applied only if no
        // reset has happened since the request was made.
        final int generation = filterGeneration;
        JsonService s = new JsonService(getActivity());
        CG0009Request r = createReques09();
        s.requestCG0009(getActivity(), r, isShowPross,
                new CallBack<CG0009Response>() {

                    @Override
                    public void oncallback(CG0009Response response) {// 请求订单列表成功
                        // A stale response would append old-filter orders and advance page for the
                        // new filter, so it is discarded.
                        if (generation != filterGeneration) {
                            return;
                        }
                        fillData(response);
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        if (generation != filterGeneration) {
                            return;
                        }
                        // On an error the list keeps its data and page number, so a later pull-up
                        // retries the same page.
                        mListView.onRefreshComplete();
                        checkHasData();
                    }
                });
    }

    /**
     * 订单详情返回
     *
     * @param order
     */
    public void onOrderDel(CG0009Response.Order order) {
        // Applies the order returned by the detail screen. Crowd orders are merged by ordercode.
        // Other orders replace the entry at clickPosition, keeping the list's picture.
        LogUtil.e("clickposition = " + clickPosition);
        LogUtil.e(order);
        if (isCrowd(order)) {
            updateCrowdStatus(order);
        } else {
            // The detail order keeps the picture already shown in the list, so the row image does
            // not change after returning.
            if (order != null && mOrderList.get(clickPosition) != null) {// 详情返回的订单沿用列表中的图片
                order.setPic(mOrderList.get(clickPosition).getPic()); // 将显示的图片，重新赋值给详情返回的订单对象
            }
            mOrderList.set(clickPosition, order);// 更新当前item的订单
        }
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }

    /**
     * 刷新列表中的单个订单
     *
     * @param order
     */
    private void onRefreshOrder(CG0009Response.Order order) {
        // Merges a refreshed order into the list. A non-crowd order replaces the first entry with
        // the same ordercode. A crowd order is merged through updateCrowdStatus, which is called
        // once per list entry. Nothing changes when the list is empty.
        boolean isCrowd = isCrowd(order);
        for (int i = 0; i < mOrderList.size(); i++) {
            CG0009Response.Order order1 = mOrderList.get(i);
            if (isCrowd) {
                updateCrowdStatus(order);
            } else {
                if (TextUtils.equals(order1.getOrdercode(), order.getOrdercode())) {
                    mOrderList.set(i, order);
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

}
