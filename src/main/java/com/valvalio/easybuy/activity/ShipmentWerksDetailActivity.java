/*
 * Shows, for one order, the goods and the business hall that ships each of them, and opens a map
 * screen for a tapped hall. onCreate reads the order id and an address from the intent and starts
 * the CG00187 request. The list is built in init only after a successful response has stored
 * shipmentWerksDetailVOList. Every failure path shows an OK dialog whose button leaves the screen
 * through onBackPressed. Each row's view carries its BusinessHallVO as its tag, and
 * onClickListener reads that tag back to build the map bundle.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG00187Request;
import com.valvalio.gx.mapp.model.rsp.CG00185Response;
import com.valvalio.gx.mapp.model.rsp.CG00187Response;

import java.util.List;

public class ShipmentWerksDetailActivity extends BaseActivity implements
        CustomerListView.OnContentViewClickListener {

    /**
     * Order id taken from the intent and sent as the key of the CG00187 request.
     */
    private String orderId;
    /**
     * Address taken from the intent; it is passed on unchanged as addrDetail whichever row is
     * tapped.
     */
    private String address;

    /**
     * Stays null until a successful response arrives; the adapter treats null as an empty list.
     */
    private List<CG00187Response.ShipmentWerksDetailVO> shipmentWerksDetailVOList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewHasNoTitle(R.layout.shipment_werks_detail_layout);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        address = intent.getStringExtra("address");
        // The request is fired on every onCreate, and savedInstanceState plays no part, so a
        // recreated activity fetches the data again.
        getCG00187Data();
    }

    public void getCG00187Data() {
        CG00187Request request = new CG00187Request();
        // The province id is read from the AppUtility singleton at the moment the request is
        // built.
        request.setProvinceId(AppUtility.getInstance().getProvinceId());
        request.setOrderId(orderId);
        new JsonService(this).requestCG00187(this, request, true,
                new JsonService.CallBack<CG00187Response>() {
                    @Override
                    public void oncallback(CG00187Response response) {
                        // Only the exact string "success" counts as success; comparing from the
                        // literal side sends a null getSuccess() to the error path instead of
                        // throwing.
                        if ("success".equals(response.getSuccess())) {
                            shipmentWerksDetailVOList = response
                                    .getShipmentWerksDetailVOList();
                            init();
                        } else {
                            handleError(response.getMessage());
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        // A null header falls back to the fixed failure text.
                        handleError(header != null ? header.getRespMsg() : "获取数据失败。");
                    }

                    @Override
                    protected boolean getNetWorkError() {
                        handleError("获取数据失败。");
                        // Returns true after its own dialog has been shown.
                        return true;
                    }

                    // All three failure callbacks funnel here, so confirming the dialog leaves the
                    // screen instead of showing an empty list.
                    private void handleError(String msg) {
                        DialogUtil.showOkAlertDialog(ShipmentWerksDetailActivity.this, msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        onBackPressed();
                                    }
                                });
                    }
                });
    }

    private void init() {
        TextView title = (TextView) findViewById(R.id.title_textView);
        title.setText("发货营业厅信息");
        // Swipe-back is switched off only when init runs, that is, after a successful load.
        getSwipeBackLayout().setEnableGesture(false);
        ShipmentWerksDetailAdapter adapter = new ShipmentWerksDetailAdapter(shipmentWerksDetailVOList);
        CustomerListView listView = (CustomerListView) findViewById(R.id.shipment_werks_detail_list);
        listView.setHasLine(true);
        // Row taps arrive in onClickListener below.
        listView.setOnContentViewClickLinstener(this);
        listView.setSeparateLayout(R.layout.devide_cc);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClickListener(View view, int curPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("cityName", "");
        bundle.putString("addrDetail", address);
        bundle.putString("title", "营业厅导航");
        // cityName is always empty and addrDetail is the order address for every row; only
        // businessHallVO differs between rows.
        bundle.putString("openType", "02");
        // The tag was set in getView to the row's BusinessHallVO, so the cast matches rows built
        // by this adapter.
        CG00185Response.BusinessHallVO businessHallVO = (CG00185Response.BusinessHallVO) view.getTag();
        bundle.putSerializable("businessHallVO", businessHallVO);
        launch(BaiduMapActivity.class, bundle);
    }

    private class ShipmentWerksDetailAdapter extends BaseAdapter {

        private List<CG00187Response.ShipmentWerksDetailVO> shipmentWerksDetailList;

        public ShipmentWerksDetailAdapter(
                List<CG00187Response.ShipmentWerksDetailVO> shipmentWerksDetailList) {
            this.shipmentWerksDetailList = shipmentWerksDetailList;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the list shows nothing instead of failing.
            return shipmentWerksDetailList != null ? shipmentWerksDetailList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Has no null check; it relies on the list view asking only for positions below
            // getCount.
            return shipmentWerksDetailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on each call, so nothing from a
            // previous row carries over.
            convertView = mInflater.inflate(R.layout.shipment_werks_detail_item,
                    parent, false);
            TextView name = (TextView) convertView.findViewById(R.id.text0);
            TextView amout = (TextView) convertView.findViewById(R.id.text1);
            TextView werksName = (TextView) convertView.findViewById(R.id.text2);
            CG00187Response.ShipmentWerksDetailVO detailVO = (CG00187Response.ShipmentWerksDetailVO) getItem(position);
            name.setText(detailVO.getGoodsName());
            // Quantity text: a goods amount of 3 gives 共3个.
            amout.setText("共" + detailVO.getGoodsAmout() + "个");
            werksName.setText("营业厅：" + detailVO.getWerksName());
            // This tag is what onClickListener reads when the row is tapped.
            convertView.setTag(detailVO.getBusinessHallVO());
            return convertView;
        }

    }

}
