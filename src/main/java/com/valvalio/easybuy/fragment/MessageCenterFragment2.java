/*
 * Shows a paged list of messages fetched with CG0031 requests and opens each message's target when
 * its row is tapped. Pulling up asks for the next page, and fillData appends the results and
 * advances page. doFilt clears the list, resets page to 1 and requests again with the order and
 * express codes in the request's expand map. Tapping a row first sends a CG0036 request that marks
 * the message read, then routes by message type. mFilterGen ties each CG0031 reply to the filter
 * it was sent under, so a reply from before a doFilt call is dropped.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ExpressGoodsListActivity;
import com.valvalio.easybuy.activity.ViewPolicyActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0031Request;
import com.valvalio.gx.mapp.model.req.CG0036Request;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;
import com.valvalio.gx.mapp.model.rsp.CG0031Response.Message;
import com.valvalio.gx.mapp.model.rsp.CG0036Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterFragment2 extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mListView;
	private JsonService mJsonService;
	private ItemAdapter mAdapter;
	private List<Message> mMessages;
	/**
	 * Next page number to request; it starts at 1, and only fillData advances it, after a
	 * non-empty page.
	 */
	private int page = 1;
	private int size = 10;
	/**
	 * Set from the fragment arguments by MessageCenterFragment2Builder.injectArguments; when
	 * non-empty, createReques31 parses it as an integer message type.
	 */
	@Arg
	String msgType;
	private View imgView;
	private AQuery mListAq;

	/**
	 * Parses the server's msg_time; format2 and format3 then split that moment into a date header
	 * and a time of day for each row.
	 */
	private SimpleDateFormat format1 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat format2 = new SimpleDateFormat("yy年MM月dd日");
	private SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
	/**
	 * Filter values stored by doFilt; a non-null order_code is what adds the filter map to list
	 * requests.
	 */
	private String order_code;
	private String express_code;
	/**
	 * Generation counter that each doFilt call raises, so request31 can tell when a reply belongs
	 * to an older filter.
	 */
	private int mFilterGen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mJsonService = new JsonService(getActivity());
		View view = inflater.inflate(R.layout.pull_refresh_listview_nocontent,
				null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mListAq = new AQuery(getActivity());
		imgView = view.findViewById(R.id.nocontent);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mMessages = new ArrayList<Message>();
		mAdapter = new ItemAdapter();
		try {
			// A failure while removing the divider is only logged, so it does not stop the rest of
			// the list setup.
			mListView.getRefreshableView().setDividerHeight(0);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		mListView.setAdapter(mAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down does not reload; it only ends the refresh animation, so new
						// rows come only from pull-up or doFilt.
						mListView.onRefreshComplete();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up fetches the page held in page, without a progress dialog.
						request31(false);
					}
				});
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// The clicked list position is taken as one ahead of the adapter position, so list
		// position 1 maps to mMessages[0].
		int trueposition = position - 1;
		// The read mark is sent before navigation and does not wait for its reply.
		markRead(mAdapter.getItem(trueposition).getMsg_id(), trueposition);
		if (mAdapter.getItem(trueposition).getMessage_type() == 1) {
			String message = mAdapter.getItem(trueposition).getMessage();
			if (message != null) {
				// Type 1 messages hold an '&&'-separated string; the first piece is passed as the
				// id for the express goods list.
				String[] msg = message.split("&&");
				if (msg.length < 1) {
					DialogUtil.showOkAlertDialog(getActivity(), "提示",
							"数据错误，无法查看物流！", null);
					return;
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("id", msg[0]);
					launch(ExpressGoodsListActivity.class, bundle);
				}
			}

		} else {
			if (mAdapter.getItem(trueposition).getMessage() != null) {
				String message = mAdapter.getItem(trueposition).getMessage();
				if (isURLNull(message)) {
					return;
				}
				// Other text containing a slash or dot goes to the promotion URL parser; anything
				// else is treated as an id shown in ViewPolicyActivity.
				if (message.contains("/") || message.contains(".")) {
					PromotionParseUtil
							.parsePromotionUrl(getActivity(), message);
				} else {
					Intent intent = new Intent(getActivity(),
							ViewPolicyActivity.class);
					intent.putExtra("id", message);
					intent.putExtra("title", "消息详情");
					launch(intent);
				}
			}
		}

	}

	/**
	 * Treats null, empty and the literal text "null" all as having no link.
	 */
	private boolean isURLNull(String url) {
		if (url == null || url.length() == 0) {
			return true;
		} else if ("null".equals(url)) {
			return true;
		}
		return false;
	}

	private void markRead(String msgId, final int position) {
		// The item is captured now, so the success callback flags that same object.
		final Message readItem = mAdapter.getItem(position);
		mJsonService.requestCG0036(getActivity(), create36Request(msgId),
				false, new JsonService.CallBack<CG0036Response>() {

					@Override
					public void oncallback(CG0036Response response) {
						// Only the local item changes; an error leaves it shown as unread.
						readItem.setHas_read(1);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onErro(GXCHeader head) {

					}

				});
	}

	private CG0036Request create36Request(String msgId) {
		CG0036Request request = new CG0036Request();
		request.setMsg_id(msgId);
		request.setQueryType("1");
		return request;
	}

	private void fillData(CG0031Response response) {
		// An empty or missing page ends the refresh and tells the user there is no more data. It
		// leaves page unchanged, so the next pull-up asks for the same page again.
		if (response == null || response.getMsgs() == null
				|| response.getMsgs().size() == 0) {
			mListView.onRefreshComplete();
			ToastUtil.show(getActivity(), "没有更多数据");
			if (mAdapter.getCount() > 0) {
				showNoContent(View.GONE);
			} else {
				showNoContent(View.VISIBLE);
			}
			return;
		}
		// Example: after page 1 returns messages, page becomes 2, and the next pull-up requests
		// page 2 and appends to the existing rows.
		page++;
		mMessages.addAll(response.getMsgs());
		mAdapter.notifyDataSetChanged();
		mListView.onRefreshComplete();
		if (mAdapter.getCount() > 0) {
			showNoContent(View.GONE);
		} else {
			showNoContent(View.VISIBLE);
		}
	}

	private void showNoContent(int noContentMark) {
		imgView.setVisibility(noContentMark);
	}

	private CG0031Request createReques31() {
		CG0031Request request = new CG0031Request();
		request.setPage(page);
		request.setSize(size);
		request.setMsgId("");
		if (!StringUtil.isEmpty(msgType)) {
			request.setMsgType(Integer.valueOf(msgType));
		}
		// Filter keys go into the expand map only after doFilt has stored an order code;
		// express_code is sent alongside it as it stands.
		if (order_code != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ORDERCODE", order_code);
			map.put("EXPRESSCODE", express_code);
			request.setExpand(map);
		}
		return request;
	}

	private void request31(boolean showDialog) {
		// Captures the generation now; if doFilt runs before the reply arrives, the reply belongs
		// to the old filter and is discarded instead of appended.
		final int gen = mFilterGen;
		mJsonService.requestCG0031(getActivity(), createReques31(), showDialog,
				new JsonService.CallBack<CG0031Response>() {

					@Override
					public void oncallback(CG0031Response response) {
						if (gen != mFilterGen) {
							return;
						}
						fillData(response);

					}

					@Override
					public void onErro(GXCHeader head) {
						// A failed request only ends the refresh and updates the empty-state view;
						// page is not advanced.
						mListView.onRefreshComplete();
						if (mAdapter.getCount() > 0) {
							showNoContent(View.GONE);
						} else {
							showNoContent(View.VISIBLE);

						}
					}

				});
	}

	/**
	 * Reads straight from mMessages, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Message getItem(int position) {

			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused; the ViewHolder kept in the tag saves repeated findViewById calls on
			// recycled rows.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.msg_item_layout2, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.date_header = (TextView) convertView
						.findViewById(R.id.date_top);
				holder.date_con = (TextView) convertView
						.findViewById(R.id.date_con);
				holder.content = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Message item = getItem(position);
			// AQuery is rebound to the recycled row before it loads the read or unread icon.
			AQuery aQuery = mListAq.recycle(convertView);
			// Read rows get grey text with a black time; unread rows get black text with an orange
			// time.
			if (item.getHas_read() == 1) {
				holder.content.setTextColor(getResources().getColor(
						R.color.white_8c8c8c));
				holder.date_con.setTextColor(getResources().getColor(
						R.color.black));

			} else {
				holder.content.setTextColor(getResources().getColor(
						R.color.black));
				holder.date_con.setTextColor(Color.rgb(0xFF, 0x79, 0x00));

			}

			// Types other than 5 show msg_des, plus an orange "点击查看>>" line when the message
			// carries a link.
			if (item.getMessage_type() != 5) {
				String desc = item.getMsg_des();
				if (isURLNull(item.getMessage())) {
					holder.content.setText(desc);
				} else {
				// Span bounds: for desc "abc", i1 is 4 (just after the newline) and i2 is 10, so
				// only the six-character prompt is coloured.
				int i1 = (desc + "\n").length();
				int i2 = (desc + "\n" + "点击查看>>").length();
				SpannableStringBuilder style = new SpannableStringBuilder(desc
						+ "\n" + "点击查看>>");
				style.setSpan(new ForegroundColorSpan(Color.rgb(0xFF, 0x79,
						0x00)), i1, i2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.content.setText(style);
				}

			} else {
				// Type 5 rows take their text from the CONTENT entry of the expand map, and fall
				// back to blank when there is no map.
				String desc = "";
				if (item.getExpand() != null) {
					desc = (String) item.getExpand().get("CONTENT");
				}
				holder.content.setText("" + desc);
			}
			String date = item.getMsg_time();
			if (date != null) {
				// A time that fails to parse is only logged, and the date fields are not set from
				// it.
				try {
					Date date2 = format1.parse(date);
					holder.date_header.setText(format2.format(date2));
					holder.date_con.setText(format3.format(date2));

				} catch (ParseException e) {
					LogUtil.e(e);
				}

			}
			if (item.getHas_read() == 1) {
				aQuery.id(holder.img).image(R.drawable.read);
			} else {
				aQuery.id(holder.img).image(R.drawable.unread);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView date_header;
			TextView date_con;
			TextView content;
		}
	}

	/**
	 * Loads the first page with a progress dialog only while the list is empty, so repeated calls
	 * do not duplicate rows.
	 */
	public void initData() {
		if (mAdapter.getCount() == 0) {
			request31(true);
		}
	}

	/**
	 * Clears the rows and resets paging before it raises mFilterGen and requests page 1 under the
	 * new codes; a null order code sends no filter map.
	 */
	public void doFilt(String order_code, String express_code) {
		this.order_code = order_code;
		this.express_code = express_code;
		mMessages.clear();
		mAdapter.notifyDataSetChanged();
		page = 1;
		mFilterGen++;
		request31(true);

	}
}
