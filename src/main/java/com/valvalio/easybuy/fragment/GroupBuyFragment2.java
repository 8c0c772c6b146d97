/*
 * Shows group-buy activities as an expandable list, with one group per activity and each group's
 * products as rows of two pictures. The first request goes out with requestType "-1", and
 * initPosition turns the ACTIVITYNAME map in its response into the groups, then expands the first
 * group. Expanding a group sets the shared requestType to that group's actId and fetches page 1 of
 * up to 20 products, which fillData stores in that group. The callback chooses initPosition or
 * fillData from requestType's value when the response arrives. Each group's hasNoProduct flag
 * decides whether an empty group shows a spinner or a message.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.AnimatedExpandableListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0022Request;
import com.valvalio.gx.mapp.model.rsp.CG0022Response;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupBuyFragment2 extends BaseFragment implements ExpandableListView.OnGroupExpandListener
{
    /**
     * View shown while there are no groups.
     */
    private View imgView;
    private AnimatedExpandableListView listView;
    private MyExpandAdapter mAdapter;
    /**
     * One ItemData per activity; initPosition replaces the whole list, and the adapter reads it
     * through getGroupCount and getGroup.
     */
    private List<ItemData> mDatas;
    private AQuery aQuery;
    /**
     * Starts at "-1" to ask for the activity list; onGroupExpand overwrites it with the expanded
     * group's actId, and both createRequest022 and the response callback read it.
     */
    private String requestType = "-1";

    public static GroupBuyFragment2 newInstance()
    {
        return new GroupBuyFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.expand_layout_nocontent, null);
        initView(v);
        return v;
    }

    protected void initView(View v)
    {
        aQuery = new AQuery(getActivity());
        mDatas = new ArrayList<ItemData>();
        imgView = v.findViewById(R.id.nocontent);
        listView = (AnimatedExpandableListView) v.findViewById(android.R.id.list);
        mAdapter = new MyExpandAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnGroupExpandListener(this);
        // Handling group clicks here and returning true stops the list's own toggle, so expanding
        // and collapsing by tap always run with animation.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                if (listView.isGroupExpanded(groupPosition))
                {
                    listView.collapseGroupWithAnimation(groupPosition);
                }
                else
                {
                    listView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        //首先进行查询列表
        request022(true, -1);
    }

    /**
     * Clears the group's empty flag so its placeholder row shows the spinner until the response
     * arrives, then requests that group's products without a wait dialog.
     */
    @Override
    public void onGroupExpand(int groupPosition)
    {
        ItemData data;
        data = mAdapter.getGroup(groupPosition);
        data.hasNoProduct = false;
        requestType = mAdapter.getGroup(groupPosition).actId;

        request022(false, groupPosition);
    }

    /**
     * groupPosition is -1 for the activity-list request and a group index for product requests;
     * the callbacks use it to choose which group to fill or mark.
     */
    private void request022(boolean showWait, final int groupPosition)
    {
        JsonService jsonService = new JsonService(getActivity());
        jsonService.requestCG0022(getActivity(), createRequest022(), showWait,
                new JsonService.CallBack<CG0022Response>()
                {
                    @Override
                    public void oncallback(CG0022Response response)
                    {
                        // requestType is read when the response arrives, not when the request was
                        // sent, so routing follows the field's latest value.
                        if ("-1".equals(requestType))
                        {
                            initPosition(response, groupPosition);
                        }
                        else
                        {
                            fillData(response, groupPosition);
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header)
                    {
                        // The activity-list request passes -1, so its failure marks no group.
                        if (groupPosition >= 0)
                        {
                            mAdapter.getGroup(groupPosition).hasNoProduct = true;
                            mAdapter.notifyDataSetChanged();
                        }
                        // The no-content view shows only while there are no groups.
                        if (mAdapter.getGroupCount() > 0)
                        {
                            showNoContent(View.GONE);
                        }
                        else
                        {
                            showNoContent(View.VISIBLE);
                        }
                    }
                });
    }

    //设置活动列表
    protected void initPosition(CG0022Response response, int group)
    {
        if (response != null)
        {
            if (response.getExpand() != null)
            {
                // When expand is present it must hold ACTIVITYNAME, or hm is null and the loop
                // throws a NullPointerException. The LinkedHashMap's key order becomes the group
                // order.
                LinkedHashMap<Object, Object> hm = (LinkedHashMap) response.getExpand().get(
                        "ACTIVITYNAME");
                mDatas = new ArrayList<ItemData>();
                for (Object key : hm.keySet())
                {
                    // Only String keys other than SORT become groups; the key is the title and the
                    // value's string form is the actId.
                    if (key instanceof String && !"SORT".equals(key))
                    {
                        ItemData data = new ItemData();
                        mDatas.add(data);
                        String actId = String.valueOf(hm.get(key));
                        data.title = String.valueOf(key);
                        data.actId = actId;
                        if (actId.contains("_/"))
                        {
                            actId = actId.split("_/")[0];
                        }

                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            // Expands the first group with animation 300 ms after the data change is posted.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    listView.expandGroupWithAnimation(0);
                }
            }, 300);

        }
    }

    /**
     * Every request asks for page 1 with size 20, so a group holds at most the first 20 products
     * returned.
     */
    private CG0022Request createRequest022()
    {
        CG0022Request request = new CG0022Request();
        request.setRequestType(requestType);
        request.setPage(1);
        request.setSize(20);
        return request;
    }

    //显示第一页查询出新商品和活动信息
    private void fillData(CG0022Response response, int groupPosition)
    {
        // An empty or missing product list marks the group as empty, so its placeholder row
        // switches from the spinner to the no-products message.
        if (response == null || response.getProducts() == null || response.getProducts().size() == 0)
        {
            String actName;
            // Falls back to a generic activity name when the group or its title is missing.
            if (mDatas.get(groupPosition) != null && mDatas.get(groupPosition).title != null)
            {
                actName = mDatas.get(groupPosition).title;
            }
            else
            {
                actName = "当前活动";
            }
            ToastUtil.show(getActivity(), actName + ",没有商品上架");
            mAdapter.getGroup(groupPosition).hasNoProduct = true;
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Clearing before adding replaces the group's products, so expanding the same group again
        // does not duplicate them.
        mDatas.get(groupPosition).getProducts().clear();
        mDatas.get(groupPosition).getProducts().addAll(response.getProducts());
        mAdapter.notifyDataSetChanged();
    }

    private void showNoContent(int show)
    {
        imgView.setVisibility(show);
    }

    /**
     * Adapter that reads groups from mDatas and shows each group's products as two-picture rows.
     */
    private class MyExpandAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
    {

        private LayoutInflater inflater;

        public MyExpandAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public int getGroupCount()
        {
            return mDatas.size();
        }

        @Override
        public ItemData getGroup(int groupPosition)
        {
            return mDatas.get(groupPosition);
        }

        @Override
        public CG0022Response.Product getChild(int groupPosition, int childPosition)
        {
            return getGroup(groupPosition).getProducts().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent)
        {
            ChildHolder holder;
            if (convertView == null)
            {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.group_buy_item_child, parent, false);
                holder.img0 = (ImageView) convertView.findViewById(R.id.item_child_0);
                holder.img1 = (ImageView) convertView.findViewById(R.id.item_child_1);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ChildHolder) convertView.getTag();
            }
            ItemData group = getGroup(groupPosition);

            // count decides between a single placeholder row and product rows.
            int count = group.getProducts().size();
            final AQuery impl = aQuery.recycle(convertView);
            // Clearing both pictures first stops a recycled row from showing images from an
            // earlier position.
            holder.img0.setImageDrawable(null);
            holder.img1.setImageDrawable(null);
            if (count == 0)
            {
                // true means a response came back empty or failed, so the message shows; false
                // means a load is pending, so the spinner shows.
                if (group.hasNoProduct)
                {
                    holder.progress.setVisibility(View.GONE);
                    
                    holder.itemText.setVisibility(View.VISIBLE);
                    holder.itemText.setText("亲！这个商家很懒，暂未上架商品哦！");
                    
                }
                else
                {
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.itemText.setVisibility(View.GONE);
                }
                holder.img0.setVisibility(View.GONE);
                holder.img1.setVisibility(View.GONE);
            }
            else
            {
                holder.itemText.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                holder.img0.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                // each child row shows two products
                int p0 = childPosition * 2;
                int p1 = p0 + 1;
                // With 5 products, row 2 has p0 = 4 and p1 = 5: count 5 > 4 fills img0, but 5 > 5
                // fails, so img1 stays visible and empty.
                if (count > p0)
                {
                    CG0022Response.Product subChild = group.getProducts().get(p0);
                    // Loaded with memory and file caching, target width 200, and default_img as
                    // placeholder and fallback.
                    impl.id(holder.img0).image(subChild.getPic(), true, true, 200, R.drawable.default_img,
                            impl.getCachedImage(R.drawable.default_img), 0);
                }
                if (count > p1)
                {
                    CG0022Response.Product subChild = group.getProducts().get(p1);
                    impl.id(holder.img1).image(subChild.getPic(), true, true, 200, R.drawable.default_img,
                            impl.getCachedImage(R.drawable.default_img), 0);
                }
            }
            return convertView;
        }

        /**
         * Returns 0 with no groups, 1 placeholder row for a group with no products, and otherwise
         * half the product count rounded up; 5 products give 3 rows and 4 give 2.
         */
        @Override
        public int getRealChildrenCount(int groupPosition)
        {
            if (mDatas.isEmpty())
            {
                return 0;
            }
            int count = getGroup(groupPosition).getProducts().size();
            if(count == 0){
            		return 1;
            }
           return count%2 == 0? count/2 : (count+1)/2;

        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent)
        {
            HeaderHolder holder;
            if (convertView == null)
            {
                holder = new HeaderHolder();
                convertView = inflater.inflate(R.layout.group_buy_item_header, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.header_title);
                convertView.setTag(holder);
            }
            else
            {
                holder = (HeaderHolder) convertView.getTag();
            }

            ItemData group = getGroup(groupPosition);
            // Concatenating with an empty string shows a null title as the text null.
            holder.title.setText("" + group.title);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

        private class HeaderHolder
        {
            TextView title;
        }

        private class ChildHolder
        {
            ImageView img0;
            ImageView img1;
            ProgressBar progress;
            TextView itemText;
        }

    }

    /**
     * One activity group: title and actId come from the ACTIVITYNAME map, products from that
     * activity's response, and hasNoProduct picks the empty-row state.
     */
    private class ItemData
    {
        String title;
        List<CG0022Response.Product> products;
        String actId; //活动id
        boolean hasNoProduct;

        /**
         * Creates the list on first use, so callers can clear, add and count without a null check.
         */
        public List<CG0022Response.Product> getProducts()
        {
            if (products == null)
            {
                products = new ArrayList<CG0022Response.Product>();
            }
            return products;
        }
    }

}
