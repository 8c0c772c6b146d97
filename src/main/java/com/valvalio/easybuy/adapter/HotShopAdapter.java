/*
 * Shows a list of shops, each row with a logo, name, an optional sales line and a strip of two
 * equally wide product cells. The caller supplies the shop list through updateShops, which
 * triggers a redraw. getView binds the row and then rebuilds its product cells through addProduct
 * and setImage. One click listener is shared by the shop title area, every product cell and the
 * shop-title label shown to logged-out users. Each clickable view carries its click URL, or null,
 * in its tag, so the listener must read the URL from the clicked view's tag.
 */
package com.valvalio.easybuy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.gx.mapp.model.rsp.CG0045Response.Product;
import com.valvalio.gx.mapp.model.rsp.CG0045Response.Shop;
import com.androidquery.AQuery;

import java.util.List;

public class HotShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<Shop> mShops;
    /**
     * Created once from the context; getView rebinds it to each recycled row with
     * recycle(convertView), so image loads target that row's views.
     */
    private AQuery   listAq;
    /**
     * getView reads this, but setShowSale does not call notifyDataSetChanged, so rows already on
     * screen change only when they are rebound.
     */
    private boolean mIsShow;
    /**
     * Attached to views while getView runs, so it should be set before rows are built; rows bound
     * earlier keep the old listener until they are rebound.
     */
    private View.OnClickListener mListener;
    public HotShopAdapter(Context context) {
        mContext = context;
        listAq = new AQuery(context);
    }

    public void setOnClickListener(View.OnClickListener listener){
        mListener = listener;
    }
    
    /**
     * Stores the caller's list reference as given; a null list is allowed and makes getCount
     * return 0.
     */
    public void updateShops(List<Shop> shops){
        mShops = shops;
        notifyDataSetChanged();
    }
    
    public void setShowSale(boolean show){
        mIsShow = show;
    }
    
    @Override
    public int getCount() {
        return mShops != null ? mShops.size() : 0;
    }

    @Override
    public Shop getItem(int position) {
        // No bounds or null check; the list widget only asks for positions below getCount.
        return mShops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated once and its child views are cached in a ViewHolder stored as
        // the tag; recycled rows skip every findViewById call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.hot_shop_item, null);
            holder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.imgLogo = (ImageView)convertView.findViewById(R.id.item_img);
            holder.listView = (LinearLayout) convertView.findViewById(R.id.list);
            holder.titleLayout = (LinearLayout)convertView.findViewById(R.id.item_title_layout);
            holder.secondLine = convertView.findViewById(R.id.second_line);
            holder.saleAmount = (TextView)convertView.findViewById(R.id.sale_amount);
            holder.goodsAmount = (TextView)convertView.findViewById(R.id.goods_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shop shop = getItem(position);
        AQuery aq = listAq.recycle(convertView);
        holder.imgLogo.setVisibility(View.VISIBLE);
        // Loads the shop icon with memory and file caching at a target width of 100, falls back to
        // default_img on failure and shows the cached default_img while loading.
        aq.id(holder.imgLogo).image(shop.getShopIcon(), true, true, 100, R.drawable.default_img,
                aq.getCachedImage(R.drawable.default_img), 0);
        holder.itemTitle.setText(shop.getShopName());
        // The listener finds the shop URL through this tag.
        holder.titleLayout.setTag(shop.getShopClickUrl());
        holder.titleLayout.setOnClickListener(mListener);
        if(mIsShow)
        {
        	 holder.secondLine.setVisibility(View.VISIBLE);
        	 holder.saleAmount.setText("销量"+shop.getSaleAmount());
        	 holder.goodsAmount.setText("共"+shop.getGdsAmount()+"件宝贝");
        }else
        {
        	 holder.secondLine.setVisibility(View.GONE);
        }
        
        List<Product> products = shop.getProducts();
        // Recycled rows still hold the previous shop's product cells; without clearing them, cells
        // from each binding would pile up in the strip.
        holder.listView.removeAllViews();
        addProduct(holder.listView, products, aq);
        return convertView;
    }

    private void addProduct(LinearLayout rootParent, List<Product> products, AQuery aq) {
        // Always builds exactly two cells, whatever the list size; products past the second are
        // never shown.
        for (int i = 0; i < 2; i++) {
            View productView = View.inflate(mContext, R.layout.mobile_order_list_item2, null);
            productView.setBackgroundResource(R.color.white);
            // Zero width with weight 1 splits the strip's width evenly between the two cells.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            productView.setLayoutParams(params);
            View itemSubTitle = productView.findViewById(R.id.item_subtitle);
            itemSubTitle.setVisibility(View.GONE);
            TextView textActDesc = (TextView) productView.findViewById(R.id.act_desc);
            TextView textTitle = (TextView) productView.findViewById(R.id.item_title);
            ImageView imgView = (ImageView) productView.findViewById(R.id.item_img);
            
            TextView textPrice = (TextView) productView.findViewById(R.id.item_price);
            TextView textSold = (TextView)productView.findViewById(R.id.item_sold);
            textSold.setVisibility(View.VISIBLE);
            TextView itemShopTitle = (TextView)productView.findViewById(R.id.item_shoptitle);
            View app_price_tag = productView.findViewById(R.id.app_price_tag);
            Product product = null;
            // Fewer than two products leaves the slot empty
            try{
            	product = products.get(i);
            }catch(Exception e)
            {
            	
            }
            setImage(aq, imgView, product);
           if(product!=null){
            textTitle.setText(product.getName());
            String sTextPrice = product.getPrice();
            try {
                // A price such as "1999" parses to 1999 and is passed to formatToMoney100; a null
                // or non-numeric price throws NumberFormatException and hides the price view.
                long price = Long.parseLong(sTextPrice);
                textPrice.setText(MoneyUtils.formatToMoney100(price));
                textPrice.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                textPrice.setVisibility(View.GONE);
            }
            
            if(product.getExpand()!= null){
                String sale = (String) product.getExpand().get("sale");
                if(sale!= null){
                    // A sale value that fails to parse stays 0, so the sold count still shows,
                    // with 0.
                    long value = 0;
                    try {
                        value = Long.parseLong(sale);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    textSold.setText(value + "人付款");
                }
                String act_desc = (String) product.getExpand().get("TIPS");
                // Cells are inflated fresh on every binding, so the tip view starts in its
                // layout-default state and needs no reset when TIPS is empty.
                if (!TextUtils.isEmpty(act_desc)) {
					textActDesc.setText(act_desc);
					textActDesc.setVisibility(View.VISIBLE);
				}
            }
            
            // The flag passed is always true, so the app-price tag is always shown for a filled
            // cell.
            updateAppPrice(app_price_tag,true);
            // Logged-in users see no shop-title label; logged-out users get it styled and wired to
            // the shared listener.
            if (AppUtility.getInstance().isLogin()) {
            	itemShopTitle.setVisibility(View.GONE);
            }else
            {
            	itemShopTitle.setVisibility(View.VISIBLE);
            	CommonUtils.setDeliveryPriceStyle(itemShopTitle);
            	itemShopTitle.setOnClickListener(mListener);
            }
            productView.setTag(product.getClickUrl());
           }else{
        	   // An empty slot still gets the listener below, so the listener must handle a null
        	   // tag.
        	   productView.setTag(null);
           }
            productView.setOnClickListener(mListener);
            
            rootParent.addView(productView);
        }
    }
    
    private void updateAppPrice(View view,boolean isAppPrice)
    {
    	if(isAppPrice)
    	{
    		view.setVisibility(View.VISIBLE);
    	}else
    	{
    		view.setVisibility(View.GONE);
    	}
    }

    /**
     * A null product shows the img_hotshop_hope placeholder. Otherwise the image URL loads at a
     * target width of 300, falling back to img_hotshop_false and showing default_img while
     * loading.
     */
    private void setImage(AQuery aq, ImageView imgView, Product product) {
        imgView.setScaleType(ScaleType.FIT_CENTER);
    	if(product == null){
    		aq.id(imgView).image(R.drawable.img_hotshop_hope);
    		return;
    	}
        aq.id(imgView).image(product.getImgUrl(), true, true, 300, R.drawable.img_hotshop_false,
                aq.getCachedImage(R.drawable.default_img), 0);
    }

    private class ViewHolder {
        TextView itemTitle;
        ImageView imgLogo;
        LinearLayout titleLayout;
        LinearLayout listView;
        View secondLine;
        TextView saleAmount;
        TextView goodsAmount;
    }
}
