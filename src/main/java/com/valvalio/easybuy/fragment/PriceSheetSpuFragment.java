/*
 * Shows the models (spus) of the brands passed in brandIds, one expandable row per brand, each
 * with a grid of model cells the user can check. A single CG0093 request with query type "2" loads
 * the data into spuList when the view is created. The selection is kept as the checked cell views
 * themselves, and each cell's SpuInfo is read back from its tag. Confirm sends the chosen SpuInfo
 * list to PriceSheetActivity.onSpuChose, and the left button asks the activity to remove this
 * fragment. brandIds is filled from the fragment arguments by
 * PriceSheetSpuFragmentBuilder.injectArguments.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.PriceSheetActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.ExpandableLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0093Request;
import com.valvalio.gx.mapp.model.rsp.CG0093Response;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.List;

public class PriceSheetSpuFragment extends BaseFragment implements View.OnClickListener{
    private TextView selectedSpuView;
    private CustomerListView listView;
    private ItemAdapter adapter;
    private JsonService mJsonService;
    private List<CG0093Response.Spu> spuList;
    /**
     * Stores the cell views rather than data, in tap order; every cell's tag holds its SpuInfo.
     */
    private List<CheckedTextView> selectedSpuList = new ArrayList<CheckedTextView>();
    /**
     * One listener is shared by every model cell that getView creates.
     */
    private View.OnClickListener itemListener;
    @Arg
    ArrayList<String> brandIds;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mJsonService = new JsonService(getActivity());
        View view = inflater.inflate(R.layout.fragment_choose_spu, container, false);
        selectedSpuView = (TextView) view.findViewById(R.id.selected_spu);
        listView = (CustomerListView) view.findViewById(R.id.list_view);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        view.findViewById(R.id.left_button).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);


        // Created before request0093, so it already exists when the response triggers getView; the
        // adapter count stays zero until then.
        itemListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                CheckedTextView textView = (CheckedTextView)view;
                // A plain click listener does not toggle a CheckedTextView, so the state is
                // flipped here and the list is updated to match.
                boolean checked = !textView.isChecked();
                textView.setChecked(checked);
                if(checked){
                    selectedSpuList.add(textView);
                }else{
                    selectedSpuList.remove(textView);
                }
                refreshSelectedSpu();
            }
        };

        request0093();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_button:
                getParentActivity().removeSpuFragment();
                break;
            case R.id.reset:
                reset();
                break;
            case R.id.confirm:
                confirm();
                break;
        }
    }

    /**
     * Unchecks every stored cell first, then empties the list, so no cell keeps a checked look.
     */
    private void reset(){
        for(CheckedTextView spuView : selectedSpuList){
            spuView.setChecked(false);
        }
        selectedSpuList.clear();
        refreshSelectedSpu();
    }

    /**
     * With no picks it only shows a toast; otherwise it collects each cell's SpuInfo tag in tap
     * order for the activity.
     */
    private void confirm(){
        if(CommonUtils.isEmpty(selectedSpuList)){
            ToastUtil.show(getActivity(),"请选择型号");
        }else{
            List<CG0093Response.SpuInfo> list = new ArrayList<CG0093Response.SpuInfo>();
            for(CheckedTextView spuView :selectedSpuList){
                list.add((CG0093Response.SpuInfo)spuView.getTag());
            }
            getParentActivity().onSpuChose(list);

        }
    }

    private PriceSheetActivity getParentActivity(){
        return (PriceSheetActivity) getActivity();
    }

    /**
     * Sends one unpaged request for all the given brands; the response replaces spuList rather
     * than being added to it.
     */
    private void request0093(){
        CG0093Request cg0093Request = new CG0093Request();
        cg0093Request.setQueryType("2");
        cg0093Request.setBrandIds(brandIds);
        mJsonService.requestCG0093(getActivity(), cg0093Request, true, new JsonService.CallBack<CG0093Response>() {
            @Override
            public void oncallback(CG0093Response cg0093Response) {
                spuList = cg0093Response.getSpus();
                updateData();
            }

            // Errors are ignored, so the list stays empty or unchanged.
            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }


    private void updateData(){
        adapter.notifyDataSetChanged();
    }

    /**
     * refresh selected spu textview
     */
    private void refreshSelectedSpu(){
        // Joins names the same way as the brand screen: picks "X" then "Y" give "X,Y", and no
        // picks give a single space.
        StringBuilder sb =  new StringBuilder();
        for(CheckedTextView spuView : selectedSpuList){
            CG0093Response.SpuInfo spu = (CG0093Response.SpuInfo) spuView.getTag();
            sb.append(spu.getSpuName());
            sb.append(",");
        }
        String text;
        if(sb.length() > 0){
            text = sb.substring(0,sb.length()-1);
        }else{
            text = " ";
        }
        selectedSpuView.setText(text);
    }



    /**
     * One row per Spu: the title is its brand name, and the content grid holds one cell per
     * SpuInfo.
     */
    private class ItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return spuList != null? spuList.size() : 0;
        }

        @Override
        public CG0093Response.Spu getItem(int position) {
            return spuList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ExpandableLayout expandableLayout = (ExpandableLayout) view;
            // Only a freshly inflated row gets its content layout; a recycled row already has one.
            if(expandableLayout == null){
                expandableLayout = (ExpandableLayout) mInflater.inflate(R.layout.spu_expandable_layout_item,viewGroup,false);
                expandableLayout.setContent(R.layout.spu_expand_layout_item);
            }

            CG0093Response.Spu spu = getItem(position);
            expandableLayout.setTitle(spu.getBrand().getBrandName());

            GridLayout gridLayout = (GridLayout) expandableLayout.getContentView();
            // The grid is emptied and rebuilt on every bind, so a recycled row never keeps another
            // brand's cells; the new cells all start unchecked.
            gridLayout.removeAllViews();
            List<CG0093Response.SpuInfo> infos  = spu.getSpuInfos();
            for(CG0093Response.SpuInfo spuInfo : infos){
                TextView spuView = (TextView) mInflater.inflate(R.layout.price_spu_item,gridLayout,false);
                spuView.setTag(spuInfo);
                spuView.setText(spuInfo.getSpuName());
                gridLayout.addView(spuView);
                // The tag set above is what confirm() and refreshSelectedSpu() read back from this
                // cell.
                spuView.setOnClickListener(itemListener);
            }

            // toggle() is called on the first row each time it is bound with at least one model.
            if(position == 0 && !CommonUtils.isEmpty(infos)){
                expandableLayout.toggle();
            }
            return expandableLayout;
        }
    }

    /**
     * sample spus for testing the ui
     */
    private List<CG0093Response.Spu> testData(){
        // Builds 3 brands, brand0 to brand2, each with 5 models, spu0 to spu4, and no ids.
        List<CG0093Response.Spu> spus = new ArrayList<CG0093Response.Spu>();
        for(int i = 0; i < 3; i++){
            CG0093Response.Spu spu = new CG0093Response.Spu();
            CG0093Response.Brand brand = new CG0093Response.Brand();
            brand.setBrandName("brand" + i);
            spu.setBrand(brand);

            List<CG0093Response.SpuInfo> spuInfos = new ArrayList<CG0093Response.SpuInfo>();
            for(int j = 0; j < 5; j++){
                CG0093Response.SpuInfo spuInfo = new CG0093Response.SpuInfo();
                spuInfo.setSpuName("spu" + j);
                spuInfos.add(spuInfo);
            }
            spu.setSpuInfos(spuInfos);

            spus.add(spu);
        }
        return spus;
    }




}
