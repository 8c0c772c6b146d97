/*
 * Shows the goods the user has recently viewed, loaded from a local recents store, in a list that
 * shows a placeholder view when there is nothing to list. The store handle is taken in onCreate
 * and the list view is built in onCreateView. Each onResume then re-reads the whole list into
 * mRecentsList, which the adapter reads directly, and refreshUI redraws the rows and toggles the
 * placeholder. Tapping a row opens the goods detail screen with that item's goods, SKU and shop
 * ids.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.database.RecentsDBProvider;
import com.valvalio.easybuy.database.RecentsItem;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.List;

public class RecentsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String PREFER_NAME = "com.iflytek.setting";

    protected EditText mEditText;

    private JsonService service;

    private View view;

    private PullToRefreshListView mListView;

    private OrderAdapter mAdapter;

    private AQuery mListAq;

    /**
     * Replaced as a whole on every resume and read by the adapter on each draw; before the first
     * load it may be null, which the adapter treats as zero rows.
     */
    private List<RecentsItem> mRecentsList;

    private View mNoConentView;

    private RecentsDBProvider mRecentsProvider;

    public static RecentsFragment newInstance() {
        RecentsFragment recentsFragment = new RecentsFragment();
        return recentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so it is ready before onResume, which calls getRecents on every resume.
        mRecentsProvider = RecentsDBProvider.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made to the store while this fragment was
        // hidden, since nothing else refreshes the list.
        getRecents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListAq = new AQuery(getActivity());
        service = new JsonService(getActivity());
        view = inflater.inflate(R.layout.pull_refresh_listview_nocontent, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mNoConentView = view.findViewById(R.id.nocontent);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Pull gestures are turned off, so the list only changes when getRecents runs on resume.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new OrderAdapter();
        // The plain adapter is wrapped so rows animate in from below as they appear; the wrapper
        // must be attached to the inner ListView, not to the pull-to-refresh container.
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(animationAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void getRecents() {
        mRecentsList = mRecentsProvider.getRecents();
        refreshUI();

    }

    private void refreshUI() {
        // Both branches notify the adapter; they differ only in the placeholder, which shows when
        // the list is null or empty.
        if (mRecentsList != null && mRecentsList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            mNoConentView.setVisibility(View.GONE);
        } else {
            mAdapter.notifyDataSetChanged();
            mNoConentView.setVisibility(View.VISIBLE);
        }
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list yields zero rows, so the list can draw before the first load.
            return mRecentsList != null ? mRecentsList.size() : 0;
        }

        @Override
        public RecentsItem getItem(int position) {
            return mRecentsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and cached in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.mobile_order_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.item_img);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
                holder.price = (TextView) convertView.findViewById(R.id.item_price);
                holder.shopTitle = (TextView) convertView.findViewById(R.id.item_shoptitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecentsItem item = mRecentsList.get(position);
            // Binding the query to this recycled row keeps asynchronous image loads aimed at the
            // view now showing this item.
            AQuery listAq = mListAq.recycle(convertView);
            if (item.imageUrl == null) {
                listAq.id(holder.img).image(R.drawable.default_img);
            } else {
                // Loads the image with memory and file caching, a target width of 200, and
                // default_img both as the fallback and as the preset shown while loading, with no
                // animation.
                listAq.id(holder.img).image(item.imageUrl, true, true, 200, R.drawable.default_img, listAq.getCachedImage(R.drawable.default_img), 0);
            }
            holder.title.setText(item.gdsName);

            // The subtitle is never used for recents rows.
            holder.subTitle.setVisibility(View.GONE);

            // Visibility is set in both branches because a recycled row may carry the state of a
            // previous item.
            if (item.shopName == null) {
                holder.shopTitle.setVisibility(View.GONE);
            } else {
                holder.shopTitle.setVisibility(View.VISIBLE);
                holder.shopTitle.setText(item.shopName);
            }
            // A price of zero or less hides the price text instead of showing a formatted amount.
            if (item.price > 0) {
                holder.price.setText(MoneyUtils.formatToMoney100(item.price));
                holder.price.setVisibility(View.VISIBLE);
            } else {
                holder.price.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView img;

            TextView title;

            TextView shopTitle;

            TextView subTitle;

            TextView price;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
        // the list's first row is the pull-to-refresh header
        position = position - 1;
        // The header tap arrives as position 0, becomes -1 and is ignored; a tap on the first item
        // arrives as 1 and maps to index 0.
        if(position < 0) {
            return;
        }
        
        RecentsItem item = mAdapter.getItem(position);
        Bundle bundle=new Bundle();
        // The detail screen receives the item's goods, SKU and shop ids under these keys.
        bundle.putString("gdsId", item.gdsId);
        bundle.putString("skuId", item.skuId);
        bundle.putString("shopId", item.shopId);
        launch(GoodsDetailActivity2.class, bundle);
    }

}
