package com.valvalio.easybuy.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.MessageListActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0031Request;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;
import com.valvalio.gx.mapp.model.rsp.CG0031Response.MessageType;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 消息盒子
 */
public class MessageTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private JsonService mJsonService;
    private ItemAdapter mAdapter;
    private List<MessageType> mMessageTypes;
    private AQuery mListAq;

    public static MessageTypeFragment newInstance() {
        MessageTypeFragment fragment = new MessageTypeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mJsonService = new JsonService(getActivity());
        View view = inflater.inflate(R.layout.pull_refresh_listview, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        request0031();
    }

    private void initView(View view) {
        mListAq = new AQuery(getActivity());
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mAdapter = new ItemAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);

        // 添加尾巴
        ListView refreshableView = mListView.getRefreshableView();
        refreshableView.setFooterDividersEnabled(true);
        Drawable divider = refreshableView.getDivider();
        if (divider != null) {
            refreshableView.setFooterDividersEnabled(false);
            Drawable background = divider.getConstantState().newDrawable();
            background.mutate();
            View footer = new View(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, refreshableView.getDividerHeight());
            footer.setLayoutParams(layoutParams);
            footer.setBackground(background);
            refreshableView.addFooterView(footer, null, false);
        }
    }

    private void updateData(CG0031Response response) {
        if (response == null || response.getMessageTypes() == null || response.getMessageTypes().size() == 0) {
            mListView.onRefreshComplete();
            ToastUtil.show(getActivity(), "没有更多数据");
            if (mAdapter.getCount() > 0) {
                showNoContent(View.GONE);
            } else {
                showNoContent(View.VISIBLE);

            }
            mMessageTypes = null;
            return;
        }
        mMessageTypes = response.getMessageTypes();
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        if (mAdapter.getCount() > 0) {
            showNoContent(View.GONE);
        } else {
            showNoContent(View.VISIBLE);
        }
    }

    private void showNoContent(int noContentMark) {
        ((BaseActivity) getActivity()).showNoContent(noContentMark);
    }

    private void request0031() {
        CG0031Request requet0031 = new CG0031Request();
        requet0031.setRequestType("1");
        mJsonService.requestCG0031(getActivity(), requet0031, true,
                new JsonService.CallBack<CG0031Response>() {

                    @Override
                    public void oncallback(CG0031Response response) {
                        updateData(response);

                    }

                    @Override
                    public void onErro(GXCHeader head) {
                        mListView.onRefreshComplete();
                        if (mAdapter.getCount() > 0) {
                            showNoContent(View.GONE);
                        } else {
                            showNoContent(View.VISIBLE);
                        }
                    }

                });
    }


    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessageTypes != null ? mMessageTypes.size() : 0;
        }

        @Override
        public MessageType getItem(int position) {
            return mMessageTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.list_item_message_type, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.messageTypeIcon);
                holder.typeName = (TextView) convertView.findViewById(R.id.messageTypeTitle);
                holder.date_con = (TextView) convertView
                        .findViewById(R.id.messageTypeTime);
                holder.content = (TextView) convertView.findViewById(R.id.messageTypeDesc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageType item = getItem(position);
            holder.typeName.setText(item.getTypeName());
            holder.date_con.setText(item.getNewTime());
            holder.content.setText(item.getNewName());
            holder.img.setImageResource(getImageResByType(item.getTypeId()));
            int count = 0;
            try {
                count = Integer.parseInt(item.getCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setUnRead(holder, count);

            return convertView;
        }

        private int getImageResByType(String typeId) {
            switch (typeId) {
                case "1":
                    return R.drawable.ic_message_wuliu;
                default:
                    return R.drawable.ic_message_youhui;
            }
        }

        /**
         * 设置未读数量
         *
         * @param holder 列表项
         * @param num    数量
         */
        public void setUnRead(ViewHolder holder, int num) {
            BadgeView badge = holder.badgeView;
            if (badge == null) {
                badge = new BadgeView(getActivity(), holder.img);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundResource(R.drawable.shape_circle_red);
                badge.setTextSize(12);
                badge.setBadgeMargin(0);
                holder.badgeView = badge;
            }
            badge.setText(num + "");
            badge.setBadgePosition(2);
            if (num > 0) {
                badge.show();
            } else {
                badge.hide();
            }
        }

        class ViewHolder {
            ImageView img;
            TextView typeName;
            TextView date_con;
            TextView content;
            BadgeView badgeView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        MessageType item = (MessageType) adapterview.getItemAtPosition(position);
        switch (item.getTypeId()) {
            case "1":
                goExpressMessage(item);
                break;
            default:
                goMessage(item);
                break;
        }
    }

    private void goExpressMessage(MessageType item) {
        goMessage(item);
    }

    private void goMessage(MessageType item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        launch(MessageListActivity.class, bundle);
    }
}
