/*
 * Lets the user pick one shop from a paged pull-to-refresh list and passes its id to
 * ShopQuotationActivity.changeShop. Shops come from CG00100 requests in pages of 15; pulling from
 * the end loads the next page and appends it to brandList. currentShopId is set by init() and by
 * item taps, and getView uses it to keep the list's single checked row in step. The inner ListView
 * has a header at position 0, so list position p maps to adapter index p - 1. The response
 * callback touches mListView, so init() needs onCreateView to have run first.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ShopQuotationActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG00100Request;
import com.valvalio.gx.mapp.model.rsp.CG00100Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * choose shop for shop quotation page
 */
public class QuotationShopChooseFragment extends BaseFragment implements View.OnClickListener{
    private PullToRefreshListView mListView;
    private ItemAdapter adapter;
    /**
     * Holds shops, not brands, and grows one page at a time.
     */
    private List<CG00100Response.Shop> brandList;
    private JsonService mJsonService;
    private int pageSize = 15;
    /**
     * Id of the shop that should show as checked; every row compares its shop against it when
     * bound.
     */
    private String currentShopId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mJsonService = new JsonService(getActivity());
        View view = inflater.inflate(R.layout.fragment_quotation_choose_shop, container, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // The checked position lives in the inner ListView, and confirm() reads it back from
        // there.
        mListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        adapter = new ItemAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Subtracts the header, so tapping list position 1 selects adapter index 0; the
                // range check ignores taps outside the shop rows.
                int index = position - 1;
                if(index >= 0 && index < adapter.getCount()){
                    currentShopId = adapter.getItem(index).getShopId();
                }
            }
        });

        // Only pulling from the end triggers loading, which is why the pull-down callback is
        // empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMore();
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.confirm:
                confirm();
                break;
        }
    }

    public void init(String shopId){
        this.currentShopId = shopId;
        // The first call loads page 1; later calls only change currentShopId, which rows use the
        // next time they are bound.
        if(brandList == null){
            request00100(true);
        }
    }

    private void confirm(){
        // list position 0 is the pull-to-refresh header
        int position = mListView.getRefreshableView().getCheckedItemPosition() -1;
        // With nothing checked, getCheckedItemPosition() returns -1, so the position becomes -2; a
        // checked header becomes -1. Both cases leave without changing the shop.
        if(position < 0){
            return;
        }
        // The host activity is cast to ShopQuotationActivity, so this fragment has to be hosted
        // there.
        String shopId = adapter.getItem(position).getShopId();
        ((ShopQuotationActivity)getActivity()).changeShop(shopId);

    }

    private void getMore(){
        // Pull-up loads run without the progress dialog.
        request00100(false);
    }

    private void request00100(boolean dialog){
        CG00100Request cg00100Request = new CG00100Request();
        int pageNo = 1;
        if(brandList != null){
            // With 15 per page, 30 loaded shops requests page 1 + 30/15 = 3; a short last page
            // rounds up so it is not requested again.
            pageNo += (brandList.size() + pageSize - 1) / pageSize;
        }
        cg00100Request.setPage(pageNo);
        cg00100Request.setSize(pageSize);
        mJsonService.requestCG00100(getActivity(), cg00100Request, dialog, new JsonService.CallBack<CG00100Response>() {
            @Override
            public void oncallback(CG00100Response cg00100Response) {
                // Every callback path, including success, error and network error, ends the
                // refresh so the footer indicator stops.
                mListView.onRefreshComplete();
                // The first response's list becomes brandList itself; later pages are appended to
                // it.
                if(brandList == null){
                    brandList = cg00100Response.getShops();
                }else{
                    brandList.addAll(cg00100Response.getShops());
                }
                updateData();
            }

            @Override
            public void onErro(GXCHeader header) {
                mListView.onRefreshComplete();
            }

            @Override
            protected boolean getNetWorkError() {
                mListView.onRefreshComplete();
                return super.getNetWorkError();
            }
        });
    }

    private void updateData(){
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return brandList !=null? brandList.size() : 0;
        }

        @Override
        public CG00100Response.Shop getItem(int i) {
            return brandList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if(view == null){
                view = mInflater.inflate(R.layout.checked_textview_gray,viewGroup,false);
            }
            CG00100Response.Shop shop = getItem(position);
            ((CheckedTextView)view).setText(shop.getShopName());
            // Sets each bound row's checked state from currentShopId, adding 1 for the header: the
            // shop at adapter index 0 is list position 1. This keeps the single choice correct
            // after paging and recycling.
            if(TextUtils.equals(currentShopId, shop.getShopId())){
                ((ListView)viewGroup).setItemChecked(position+1,true);
            }else{
                ((ListView)viewGroup).setItemChecked(position+1,false);
            }
            return view;
        }
    }
}
