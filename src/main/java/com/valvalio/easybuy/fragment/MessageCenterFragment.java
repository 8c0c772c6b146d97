/*
 * Shows a paged list of messages of type msgType, fetched with the CG0031 request, and marks a
 * message read with CG0036 when it is tapped. initData loads only when the list is empty, pulling
 * up loads the next page, and pulling down just ends the refresh animation. doFilt sets the order
 * and express codes, clears the list, resets page and bumps mFilterGen, so that a response to a
 * request sent before the filter changed is dropped in request31's callback. Tapped messages of
 * type 1 open ExpressActivity, and every other type is treated as a promotion URL.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ExpressActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0031Request;
import com.valvalio.gx.mapp.model.req.CG0036Request;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;
import com.valvalio.gx.mapp.model.rsp.CG0036Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ItemAdapter mAdapter;
	private PullToRefreshListView mListView;
	private JsonService mJsonService;
	// 布局图片
	private View imgView;
	/**
	 * Filled in through the fragment-args annotation, and parsed with Integer.valueOf when each
	 * request is built, so it must hold decimal integer text.
	 */
	@Arg
	String msgType;

	/**
	 * The next page to request, advanced by fillData only when a response has messages, and reset
	 * to 1 only by doFilt.
	 */
	private int page = 1;
	private int size = 10;
	private AQuery mListAq;
	private List<CG0031Response.Message> mMessages;
	private String order_code;
	private String express_code;
	/**
	 * A generation counter bumped by each doFilt. For example, a request sent at generation 0
	 * whose reply arrives after doFilt has made it 1 is ignored, because 0 != 1.
	 */
	private int mFilterGen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mJsonService = new JsonService(getActivity());
		View view = inflater.inflate(R.layout.pull_refresh_listview_nocontent, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mListAq = new AQuery(getActivity());
		imgView = view.findViewById(R.id.nocontent);
		mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mMessages = new ArrayList<CG0031Response.Message>();
		mAdapter = new ItemAdapter();
		SwingBottomInAnimationAdapter binamMationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		binamMationAdapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(binamMationAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down sends no request, so new messages only appear through pull-up or
				// doFilt.
				mListView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				request31(false);
			}
		});
		mListView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh ListView counts its header row in position, so one is subtracted to
		// get the adapter index.
		position = position - 1;
		// The read mark is sent before navigating and does not wait for it. The callback updates
		// the message that was at this index when it was clicked.
		markRead(mAdapter.getItem(position).getMsg_id(), position);
		// In type 1 messages the text is data that ExpressActivity receives under the "data"
		// extra; for every other type the text is a promotion URL.
		if (mAdapter.getItem(position).getMessage_type() != 1) {
			String url = mAdapter.getItem(position).getMessage();
			PromotionParseUtil.parsePromotionUrl(getActivity(), url);
		} else if (mAdapter.getItem(position).getMessage_type() == 1) {
			/**
			 * 去物流
			 */
			Bundle param = new Bundle();
			param.putString("data", mAdapter.getItem(position).getMessage());
			Intent intent = new Intent(getActivity(), ExpressActivity.class);
			intent.putExtra("data", mAdapter.getItem(position).getMessage());
			launch(intent);
		}

	}

	private void markRead(String msg_id, final int position) {
		final CG0031Response.Message message = mAdapter.getItem(position);

		mJsonService.requestCG0036(getActivity(), create36Request(msg_id), false,
				new JsonService.CallBack<CG0036Response>() {

			@Override
			public void onErro(GXCHeader header) {

			}

			@Override
			public void oncallback(CG0036Response response) {
				// The flag is set on the captured message object, and the refresh redraws its icon
				// and title color as read.
				message.setHas_read(1);
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	private CG0036Request create36Request(String msgId) {
		CG0036Request request = new CG0036Request();
		request.setMsg_id(msgId);
		request.setQueryType("1"); // 标注为已读
		return request;
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public CG0031Response.Message getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.msg_item_layout, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.msg_date = (TextView) convertView.findViewById(R.id.msg_date);
				holder.msg_title = (TextView) convertView.findViewById(R.id.msg_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CG0031Response.Message nid = getItem(position);
			AQuery recycle = mListAq.recycle(convertView);
			// The icon depends on both the type and the read flag: type 1 uses wuliu or wuliu2,
			// other types use event or event2, with the "2" image for read messages.
			if (nid.getMessage_type() != 1) {

				if (nid.getHas_read() == 1) {
					recycle.id(holder.img).image(R.drawable.event2);
				} else {
					recycle.id(holder.img).image(R.drawable.event);
				}
			} else if (nid.getMessage_type() == 1) {
				if (nid.getHas_read() == 1) {
					recycle.id(holder.img).image(R.drawable.wuliu2);
				} else {
					recycle.id(holder.img).image(R.drawable.wuliu);
				}
			}

			holder.msg_date.setText(nid.getMsg_time());
			holder.msg_title.setText(nid.getMsg_des());

			// Read titles use the lighter 666666 grey, and unread titles use the darker 333333.
			if (nid.getHas_read() == 1) {
				holder.msg_title.setTextColor(getResources().getColor(R.color.black_666666));
			} else {
				holder.msg_title.setTextColor(getResources().getColor(R.color.black_333333));
			}

			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView msg_date;
			TextView msg_title;
		}
	}

	private void fillData(CG0031Response response) {
		// An empty or missing page leaves page unchanged and shows a toast, so the next pull-up
		// asks for the same page.
		if (response == null || response.getMsgs() == null || response.getMsgs().size() == 0) {
			mListView.onRefreshComplete();
			ToastUtil.show(getActivity(), "没有更多数据");
			if (mAdapter.getCount() > 0) {
				showNoContent(View.GONE);
			} else {
				showNoContent(View.VISIBLE);
			}
			return;
		}
		// Pages are appended without clearing, because only doFilt empties the list. For example,
		// loading page 1 makes the next pull-up ask for page 2.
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

	private void showNoContent(int visible) {
		imgView.setVisibility(visible);
	}

	private CG0031Request createReques31() {
		CG0031Request mRequest = new CG0031Request();
		mRequest.setPage(page);
		mRequest.setSize(size);
		mRequest.setMsgId("");
		mRequest.setMsgType(Integer.valueOf(msgType));
		// The expand map with ORDERCODE and EXPRESSCODE is sent only when an order code is set;
		// the express code is put in as it is, even when null.
		if (order_code != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ORDERCODE", order_code);
			map.put("EXPRESSCODE", express_code);
			mRequest.setExpand(map);
		}

		return mRequest;
	}

	private void request31(boolean showProgress) {
		// The generation is captured when the request is sent, so the callback can tell whether a
		// doFilt happened while it was in flight.
		final int gen = mFilterGen;

		mJsonService.requestCG0031(getActivity(), createReques31(), showProgress,
				new JsonService.CallBack<CG0031Response>() {

			@Override
			public void onErro(GXCHeader header) {
				// The error path does not check the generation; it only ends the refresh and
				// updates the placeholder.
				mListView.onRefreshComplete();
				if (mAdapter.getCount() > 0) {
					showNoContent(View.GONE);
				} else {
					showNoContent(View.VISIBLE);
				}
			}

			@Override
			public void oncallback(CG0031Response response) {
				if (gen != mFilterGen) {
					return;
				}
				fillData(response);
			}
		});
	}

	public void initData() {
		// A non-empty list is kept as it is, so calling this again does not refetch or reset
		// paging.
		if (mAdapter.getCount() == 0) {
			request31(true);
		}
	}

	public void doFilt(String order_code, String express_code) {
		this.order_code = order_code;
		this.express_code = express_code;
		// The list is cleared, page is reset and the generation is bumped before request31 runs,
		// so the new request asks for page 1 and carries the new generation, while older replies
		// are dropped.
		mMessages.clear();
		mAdapter.notifyDataSetChanged();
		page = 1;
		mFilterGen++;
		request31(true);

	}
}
