/*
 * Lists the products of one order, whose id comes from the "id" intent extra, with each product's
 * status and a button for its logistics details. refreshOrder sends a CG0009 request for that
 * single id. The callback stores the first returned order in mOrder and refreshes the adapter,
 * which reads products straight from mOrder. Until that response arrives, or if it holds no
 * orders, the list stays empty. For products in the qualifying statuses, the button looks up the
 * matching express record in the same order and opens ExpressInfoActivity with it.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0009Request;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.OrdExpress;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**物流商品列表
 */     
public class ExpressGoodsListActivity extends BaseActivity implements CustomerListView.OnContentViewClickListener {

	private CustomerListView mGoodsListView;
	private GoodsAdapter mGoodsAdapter;
	/**
	 * Set only by the request callback; while it is null the adapter reports zero rows.
	 */
	private CG0009Response.Order mOrder;
	private String mOrderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_goods);
		
		setTitle("物流查询");
		mGoodsListView = (CustomerListView) findViewById(R.id.goods_list);
		mGoodsListView.setOnContentViewClickLinstener(this);
		mGoodsAdapter = new GoodsAdapter();
		mGoodsListView.setAdapter(mGoodsAdapter);
		mOrderId = getIntent().getStringExtra("id");
		refreshOrder();
	}
	/** 
	 * 获取订单信息
	 */
	private void refreshOrder() {
		CG0009Request req09 = new CG0009Request();
		List<String> orderids = new ArrayList<String>();
		orderids.add(mOrderId);
        req09.setOrderids(orderids);
        request09(req09);
	}
	
	/** 
	 * 请求订单接口，获取物流信息 
	 * @param req09 
	 */
    private void request09(CG0009Request req09) {   
        // An empty or null order list leaves mOrder unchanged and nothing is refreshed; errors are
        // ignored in onErro.
        mJsonService.requestCG0009(this, req09, true, new JsonService.CallBack<CG0009Response>() {
					@Override
					public void oncallback(CG0009Response resp) {
						if (resp.getOrders() != null && resp.getOrders().size() > 0) {
							CG0009Response.Order order = resp.getOrders().get(0);
							mOrder = order;
							mGoodsAdapter.notifyDataSetChanged();
						}
					}
					@Override
					public void onErro(GXCHeader headInfo) {
					}
		});
    }
	
	@Override
    public void onClickListener(View view, int position) {
	}
	
	private class GoodsAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			if (mOrder == null || mOrder.getProducts() == null) {
                return 0;
            }
			return mOrder.getProducts().size();
		}
		
		@Override
		public CG0009Response.Order.Product getItem(int position) {
			return mOrder.getProducts().get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Views are recycled through the ViewHolder, so each field below has to be set on
			// every call, not only when inflating.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(ExpressGoodsListActivity.this, R.layout.list_item_express_goods, null);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				holder.price = (TextView) convertView.findViewById(R.id.item_price);
				holder.price.getPaint().setFakeBoldText(false);
				holder.priceTotal = (TextView) convertView.findViewById(R.id.item_price_total);
				holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.location_layout);
				holder.btn = (Button) convertView.findViewById(R.id.order_receive_btn);
				holder.nextImg = (ImageView) convertView.findViewById(R.id.the_next_img);
				holder.imemLocation = (TextView) convertView.findViewById(R.id.item_location);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(R.drawable.white_gray_seclector);
			//更新界面数据
			final CG0009Response.Order.Product product = getItem(position);
			// Category "900" always shows the built-in SIM card image instead of loading the
			// product picture.
			if("900".equals(product.getCatId())){
				holder.img.setImageResource(R.drawable.cardsim);
			}else{
				AQuery aq = new AQuery(ExpressGoodsListActivity.this);
				// Loads with memory and file cache at target width 200, showing the cached default
				// image while loading and default_img as the fallback.
				aq.id(holder.img).image(product.getPic(), true, true, 200, 
						R.drawable.default_img,aq.getCachedImage(R.drawable.default_img),0);
			}
			//商品数量
			final int ivalue=product.getCount();
			// A colour is appended in brackets, so "Phone" in "Black" reads "Phone(Black)";
			// without a colour only the name shows.
			String goodsSplitStr = product.getColorName()!=null?"("+product.getColorName()+")":"";
			holder.title.setText(product.getpName()+goodsSplitStr);
			holder.subTitle.setVisibility(View.GONE);
			try {
				holder.price.setGravity(Gravity.RIGHT);
				holder.price.setTextColor(getResources().getColor(R.color.black_333333));
				// Prices are in fen, so 12345 stands for 123.45 yuan; a null price or a formatting
				// failure is only logged.
				holder.price.setText(MoneyUtils.formatToMoney100(product.getPrice().longValue()));// 分转换成元
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			// The quantity is shown as a count, for example 3 gives "共3件".
			holder.priceTotal.setText("共" + ivalue + "件");
			//更新物流信息
			holder.locationLayout.setVisibility(View.VISIBLE);
			try {
                String statusName = product.getStatusName();
                // Concatenation turns a null status name into the text "null" rather than
                // throwing.
                holder.imemLocation.setText("" + statusName);
            } catch (Exception e) {
                ToastUtil.show(ExpressGoodsListActivity.this, "您的订单状态可能没有正确解析，请尝试重新登陆！");
            }
			// 设置按钮
			if("04".equals(product.getStatus())||"06".equals(product.getStatus())){
				// Only statuses "04" and "06" get an enabled "查看物流" button; all others show a
				// disabled "暂无".
				holder.btn.setEnabled(true);
				holder.btn.setVisibility(View.VISIBLE);
				holder.btn.setText("查看物流");
				// A new listener is bound on each call so that it captures this row's product, not
				// the one a recycled view showed before.
				holder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String subOrderId = product.getSubOrderId();
						// The express record is matched by sub-order id with TextUtils.equals,
						// which also treats two nulls as equal; with no list or no match, the tap
						// does nothing.
						List<OrdExpress> ordExpressList = mOrder.getOrdExpressList();
						OrdExpress targetExpress=null;
						if(ordExpressList!=null){
							for (OrdExpress express : ordExpressList) {
								if(TextUtils.equals(subOrderId, express.getSubOrder())){
									targetExpress=express;
									break;
								}
							}
							if(targetExpress!=null){
								Bundle bundle=new Bundle();
								// The address, product and express record are passed to
								// ExpressInfoActivity as Serializable extras.
								bundle.putSerializable("address", mOrder.getAddress().getAddress());
								bundle.putSerializable("product", product);
								bundle.putSerializable("express", targetExpress);
								launch(ExpressInfoActivity.class,bundle);
							}
						}
					}
				});
			}else{
				holder.btn.setText("暂无");
				// The button is disabled here, so a listener left over from a recycled row cannot
				// fire.
				holder.btn.setEnabled(false);
			}
			holder.nextImg.setVisibility(View.GONE);
			return convertView;
		}
		class ViewHolder{
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView price;
			TextView priceTotal;
			LinearLayout locationLayout;
			Button btn;
			ImageView nextImg;
			TextView imemLocation;
		}
	}
}
