/*
 * Shows the detail of one evaluation, fetched through the CG0039 request using the "commentid"
 * intent extra. When the response arrives, fillData requires exactly one evaluation. It then fills
 * the product header from the activity's own views, builds a parallax header with four read-only
 * rating bars and tag labels, and finally loads the evaluation text and any replies into the list
 * adapter. The evaluation is kept in eva, which the click handler later reads for the order id,
 * and the clickable views only get their listener after eva is set.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.easybuy.views.ParallaxListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0039Request;
import com.valvalio.gx.mapp.model.rsp.CG0039Response;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ParallaxListView listView;
	private CustomAdapter adapter;
	private List<Map<String, String>> evaList;
	private CG0039Response.Evaluation eva;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_detail);
		setTitle("评价详细");
		// The footer is a plain white view 800 pixels high, added here before any adapter is set;
		// the adapter itself is attached only in fillAdapter, once data has arrived.
		listView=(ParallaxListView) findViewById(R.id.list_view);
		evaList=new ArrayList<Map<String,String>>();
		TextView tv=new TextView(this);
		tv.setHeight(800);
		tv.setBackgroundResource(R.color.white);
		adapter=new CustomAdapter();
		listView.addFooterView(tv);
		request039();
	}
	
	private void fillData(CG0039Response resp){
		// A null response, a null or empty list, or more than one evaluation is treated as an
		// error: only a toast is shown and no headers or rows are built.
		if(resp==null||resp.getEvaluations()==null||resp.getEvaluations().size()!=1){
			ToastUtil.show(this, "详细信息查询错误.");
		}else{
			// The three fills run in this order, so the parallax header is added to the list
			// before fillAdapter attaches the adapter.
			eva=resp.getEvaluations().get(0);
			//填充headerview
			fillHander(eva);
			//填充parallaxview
			fillParallaxedHeader(eva);
			//填充内容
			fillAdapter(eva);
		}
	}
	
	private void fillAdapter(CG0039Response.Evaluation eva){
		listView.setAdapter(adapter);
		// Cleared first so a repeated call does not duplicate rows; the buyer's own evaluation is
		// always index 0 of evaList and replies follow it.
		evaList.clear();
		//评论内容
		Map<String, String> map=new HashMap<String, String>();
		map.put("CONTENT",eva.getEvaluation());//评论
		map.put("TIME", eva.getEvaTime());//时间
		// Only the presence of the SELF key matters: getView uses it to pick the buyer's layout,
		// and reply maps are expected to lack it.
		map.put("SELF", "1");//仅是一个标识
		evaList.add(map);
		//回复内容处理
		Map<String, Object> expand = eva.getExpand();
		// Replies are taken as a list of maps with CONTENT and TIME keys, the same shape as the
		// buyer's row, so getView renders both the same way.
		if(expand!=null&&expand.get("REPLY")!=null){
			@SuppressWarnings("unchecked")
			List<Map<String, String>> replyList=(List<Map<String, String>>) expand.get("REPLY");
			evaList.addAll(replyList);
		}
		adapter.notifyDataSetChanged();
	}
	
	private void fillParallaxedHeader(CG0039Response.Evaluation eva) {
		View parallView=View.inflate(this, R.layout.evaluation_pa_header, null);
		
		View rb1=parallView.findViewById(R.id.rating_bar1);
		View rb2=parallView.findViewById(R.id.rating_bar2);
		View rb3=parallView.findViewById(R.id.rating_bar3);
		View rb4=parallView.findViewById(R.id.rating_bar4);
		fillText(rb1.findViewById(R.id.star_bar_title), "商品描述相符");
		fillText(rb2.findViewById(R.id.star_bar_title), "卖家服务态度");
		fillText(rb3.findViewById(R.id.star_bar_title), "卖家发货速度");
		fillText(rb4.findViewById(R.id.star_bar_title), "物流发货速度");
		initRatingBar(rb1.findViewById(R.id.ratingBar1),eva.getRating1());
		initRatingBar(rb2.findViewById(R.id.ratingBar1),eva.getRating2());
		initRatingBar(rb3.findViewById(R.id.ratingBar1),eva.getRating3());
		initRatingBar(rb4.findViewById(R.id.ratingBar1),eva.getRating4());
		
		String tagNames = eva.getTagNames();
		FlowLayout flowlayout=(FlowLayout) parallView.findViewById(R.id.flowlayout);
		if(tagNames!=null){
			flowlayout.removeAllViews();
			String[] data = tagNames.split(",");
			// split drops trailing empty strings and blank entries are skipped, so "a,,b, " yields
			// two tags, a and b.
			for (int i = 0; data.length>0&&i < data.length; i++) {
				String temp=data[i];
				if(temp==null||"".equals(temp.trim())) continue;
				TextView tv=(TextView) View.inflate(this, R.layout.evaluation_item_tag,null);
				tv.setText(""+temp);
				flowlayout.addView(tv);
			}
		}
		listView.addParallaxedHeaderView(parallView);
	}

	/**
	 * 填充文本信息
	 * @param id 需要填充文本信息的 id.
	 * @param text 需要填充的文本信息.
	 */
	private void fillText(int id, String text) {
		// Looks the id up in the activity layout; a null text hides the view instead of leaving it
		// blank.
		if(text!=null)
			((TextView)findViewById(id)).setText(text);
		else
			findViewById(id).setVisibility(View.GONE);
	}
	/**
	 * 填充文本信息
	 * @param view  需要填充的文本控件.
	 * @param text 需要填充的文本信息.
	 */
	private void fillText(View view,String text) {
		if(text!=null)
			((TextView)view).setText(text);
		else
			view.setVisibility(View.GONE);
	}
	/**
	 * 满意度
	 */
	private void initRatingBar(View  view,int progerss) {
		RatingBar rb=(RatingBar) view;
		// Disabled so the bar only displays the stored rating; the value is passed to setProgress
		// unchanged.
		rb.setEnabled(false);
		rb.setProgress(progerss);
	}

	/**
	 * 填充头部信息
	 */
	private void fillHander(CG0039Response.Evaluation eva){
		AQuery aQuery=new AQuery(this);
		// Loads the product picture with memory and file caching at target width 200, falling back
		// to default_img.
		aQuery.id(R.id.item_img).image(eva.getPtPath(), true, true, 200, R.drawable.default_img);
		fillText(R.id.item_title, eva.getGdsName());
		// With the label prefix this text is never null, so the order row is always shown, reading
		// "订单:null" when getOrderId returns null.
		fillText(R.id.item_orderid, "订单:"+eva.getOrderId());
		fillText(R.id.item_shoptitle, eva.getShopName());
		// Both the image and the order id open the order detail; onClick does not check which view
		// was tapped.
		findViewById(R.id.item_img).setOnClickListener(this);
		findViewById(R.id.item_orderid).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(this,OrderDetailActivity2.class);
		intent.putExtra("id", eva.getOrderId());
		launch(intent);
	}
	
	/**
	 * 请求评价详细信息
	 */
	private void request039() {
		mJsonService.requestCG0039(this, createRequest0039(), true, new JsonService.CallBack<CG0039Response>() {
					@Override
					public void oncallback(CG0039Response resp) {
						// Runs only on success; onErro below does nothing, so a failed request
						// leaves the screen without headers or rows.
						fillData(resp);
					}
					@Override
					public void onErro(GXCHeader headInfo) {
					}
		});
	}

	/**
	 * 创建评价详细请求参数
	 */
	private CG0039Request createRequest0039() {
		CG0039Request req = new CG0039Request();
		String commentid=getIntent().getStringExtra("commentid");
		req.setCommentId(commentid);
		return req;
	}
	
	public class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row is reserved at position 0 for the handle layout, so two evaluation
			// rows give a count of 3; an empty list shows no rows at all.
			return evaList.size()==0?0:(evaList.size()+1);
		}

		@Override
		public Map<String, String> getItem(int position) {
			return evaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view=null;
			if(pos==0){
				// Rows are inflated fresh on every call; convertView is never reused.
				view=View.inflate(EvaluationDetailActivity.this, R.layout.handle_item,null);
				return view;
			}
			// Shifted by one because position 0 is the handle row: position 1 maps to evaList
			// index 0, the buyer's own evaluation.
			Map<String, String> item = getItem(pos-1);
			TextView tv_content=null;
			if(item.containsKey("SELF")){
				view=View.inflate(EvaluationDetailActivity.this, R.layout.reply_item_me,null);
			}else{
				view=View.inflate(EvaluationDetailActivity.this, R.layout.reply_item_other,null);
				((TextView)view.findViewById(R.id.woego_shop)).setText("国代商");//默认是国代商发来的信息
			}
			// TIME must hold at least ten characters, because only its first ten are shown and the
			// substring call below throws on a shorter or missing value; a null CONTENT is shown
			// as "null".
			tv_content = (TextView) view.findViewById(R.id.item_content);
			tv_content.setText(""+item.get("CONTENT"));
			((TextView)view.findViewById(R.id.item_time)).setText(""+item.get("TIME").substring(0, 10));
			return view;
		}

	}
}
