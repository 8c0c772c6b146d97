/*
 * Lets the user pick several brands from a paged grid and passes their ids to the parent
 * PriceSheetActivity. Brands come from a CG0093 request with query type "1" in pages of 21, and
 * each page is appended to brandList. The adapter adds a trailing "more" cell when the loaded
 * count is a positive multiple of the page size, and tapping that cell fetches the next page.
 * Chosen grid positions are kept in selectedBrands in tap order, and selectedBrandView shows their
 * names joined by commas. init() touches gridView, so it needs onCreateView to have run first.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.PriceSheetActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0093Request;
import com.valvalio.gx.mapp.model.rsp.CG0093Response;

import java.util.ArrayList;
import java.util.List;

public class PriceSheetBrandFragment extends BaseFragment implements View.OnClickListener{
    private GridView gridView;
    private TextView selectedBrandView;
    /**
     * Holds adapter positions, not brand ids, in tap order; they index into brandList and stay
     * valid because later pages are only appended after the existing ones.
     */
    private List<Integer> selectedBrands = new ArrayList<Integer>();
    private ItemAdapter adapter;
    private List<CG0093Response.Brand> brandList;
    private JsonService mJsonService;
    /**
     * Used both as the request page size and by hasMore(), so the two always agree on what a full
     * page is.
     */
    private int pageSize = 21;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mJsonService = new JsonService(getActivity());
        View view = inflater.inflate(R.layout.fragment_choose_brand, container, false);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        selectedBrandView = (TextView) view.findViewById(R.id.selected_brand);

        // The grid keeps each cell's checked state itself, and the click listener reads that state
        // back.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A cell that is not a CheckedTextView is taken to be the "more" cell.
                if(view instanceof CheckedTextView){
                    // In multiple choice mode the list toggles the item before calling this
                    // listener, so isChecked is already the new state.
                    boolean isChecked = ((CheckedTextView) view).isChecked();
                    if(isChecked){
                        selectedBrands.add(position);
                    }else{
                        // The Integer cast makes this remove(Object), which removes the value;
                        // remove(int) would remove by index instead.
                        selectedBrands.remove((Integer)position);
                    }
                    refreshSelectedBrand();
                }else{//more view
                    // Unchecks the "more" position so that, once the next page arrives and a brand
                    // takes that position, the brand does not start out checked.
                    gridView.setItemChecked(position,false);
                    request0093(true);
                }
            }
        });

        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        // Shows the empty-selection text; the loop never reads brandList while nothing is
        // selected, so a null list is not touched here.
        refreshSelectedBrand();
        return view;
    }

    /**
     * The first call loads page 1; later calls keep the loaded pages and only clear the selection.
     */
    public void init(){
        if(brandList == null){
            request0093(true);
        }else{
            reset();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next:
                chooseSpu();
                break;
            case R.id.reset:
                reset();
                break;
        }
    }

    /**
     * clear selected brand
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void reset(){
        gridView.clearChoices();
        // clearChoices() does not redraw by itself, so a layout pass is requested to drop the
        // checked look from visible cells.
        gridView.requestLayout();
        selectedBrands.clear();
        refreshSelectedBrand();
    }

    /**
     * Maps each stored position to its brand id, keeping tap order, and hands the list to the
     * activity, which adds the model screen.
     */
    private void chooseSpu(){
        if(selectedBrands.size() > 0){
            ArrayList<String> brandIds = new ArrayList<String>();
            for(int index : selectedBrands){
                brandIds.add(brandList.get(index).getBrandId());
            }
            getParentActivity().addSpuFragment(brandIds);
        }else{
            ToastUtil.show(getActivity(),"请选择品牌");
        }
    }

    /**
     * For picks "A" then "B" this builds "A,B," and trims it to "A,B"; with no picks the view
     * shows a single space.
     */
    private void refreshSelectedBrand(){
        StringBuilder sb = new StringBuilder();
        for(int index : selectedBrands){
            sb.append(brandList.get(index).getBrandName());
            sb.append(",");
        }
        String text;
        if(sb.length() > 0){
            text = sb.substring(0,sb.length()-1);
        }else{
            text = " ";
        }
        selectedBrandView.setText(text);
    }

    private PriceSheetActivity getParentActivity(){
        return (PriceSheetActivity) getActivity();
    }


    /** request brand data service */
    private void request0093(boolean dialog){
        CG0093Request cg0093Request = new CG0093Request();
        cg0093Request.setQueryType("1");
        // Integer division gives the next page: with 42 brands loaded, 1 + 42/21 = 3.
        int pageNo = 1;
        if(brandList != null){
            pageNo +=  brandList.size()/pageSize;
        }
        cg0093Request.setPageNo(pageNo);
        cg0093Request.setPageSize(pageSize);
        mJsonService.requestCG0093(getActivity(), cg0093Request, dialog, new JsonService.CallBack<CG0093Response>() {
            @Override
            public void oncallback(CG0093Response cg0093Response) {
                // The first response's list becomes brandList itself; later responses are appended
                // to it.
                if(brandList == null){
                    brandList = cg0093Response.getBrands();
                }else{
                    brandList.addAll(cg0093Response.getBrands());
                }
                updateData();
            }

            // Errors are ignored, so the list and the grid stay as they were.
            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }

    private void updateData(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses two view types so that recycled brand cells and recycled "more" cells never mix.
     */
    private class ItemAdapter extends BaseAdapter{
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_MORE = 1;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if(brandList == null){
                return 0;
            }else{
                int count = brandList.size();
                if(hasMore()){
                    count++;
                }
                return count;
            }
        }

        /**
         * For example, 21 or 42 loaded brands gives true; 13 or 0 gives false. It is only reached
         * when brandList is non-null.
         */
        private boolean hasMore(){
            int count = brandList.size();
            return count > 0 && count % pageSize == 0;
        }

        @Override
        public CG0093Response.Brand getItem(int i) {
            return brandList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // The "more" cell is always the last position: with 21 brands getCount() is 22, and
            // position 21 is the "more" cell.
            if(position == getCount() -1 && hasMore()){
                return TYPE_MORE;
            }else{
                return TYPE_NORMAL;
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int type = getItemViewType(position);
            switch (type){
                case TYPE_MORE:
                    return getMoreView(position,view,viewGroup);
                case TYPE_NORMAL:
                    return getBrandView(position,view,viewGroup);
                // getItemViewType() only returns the two handled types, so this branch is not
                // reached.
                default:
                    return null;
            }
        }

        private View getBrandView(int position, View view, ViewGroup viewGroup){
            // Because view types are kept apart, a recycled view here is always a brand cell.
            if(view == null){
                view = mInflater.inflate(R.layout.price_brand_item,viewGroup,false);
            }
            // Positions of type TYPE_NORMAL are always below brandList.size(), so this lookup
            // stays in range.
            CG0093Response.Brand brand = getItem(position);
            ((TextView)view).setText(brand.getBrandName());
            return view;
        }
        private View getMoreView(int position, View view, ViewGroup viewGroup){
            if(view == null){
                view = mInflater.inflate(R.layout.price_brand_item_more,viewGroup,false);
            }
            ((TextView)view).setText("查看更多");
            return view;
        }
    }


    /**
     * sample brands for testing the ui
     */
    private List<CG0093Response.Brand> testData() {
        // Builds 13 brands named brand0 to brand12 with no ids. That is fewer than one page, so
        // the adapter would show no "more" cell.
        List<CG0093Response.Brand> brands = new ArrayList<CG0093Response.Brand>();
        for (int i = 0; i < 13; i++) {
            CG0093Response.Brand brand = new CG0093Response.Brand();
            brand.setBrandName("brand" + i);
            brands.add(brand);
        }
        return brands;
    }
}
