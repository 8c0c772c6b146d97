/*
 * Shows a fixed list of image banners, each of which opens an in-app promotion page when tapped.
 * initList fills two parallel arrays, resIds with one drawable per row and urls with one page path
 * per row. It picks a three-entry set when the fair flag is on and a two-entry set otherwise. The
 * adapter draws rows from resIds, and onItemClick reads urls at the same position and passes it to
 * PromotionParseUtil. The title bar's side buttons are hidden.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.views.TitleBar;
import com.androidquery.AQuery;

public class SearchFragment4 extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mList;

    private MyAdapter mAdapter;

    private AQuery listAq;

    private View mView;

    /**
     * Parallel to urls: the same index must name the banner and its page, and both arrays must be
     * the same length.
     */
    private int[] resIds;

    private String[] urls;

    public static SearchFragment4 newInstance() {
        return new SearchFragment4();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listAq = new AQuery(getActivity());
        mView = inflater.inflate(R.layout.search4, null);
        mList = (ListView) mView.findViewById(android.R.id.list);
        TitleBar bar = (TitleBar) mView.findViewById(R.id.title_bar);
        bar.getLeftButtonView().setVisibility(View.INVISIBLE);
        bar.getRightButtonView().setVisibility(View.INVISIBLE);
        bar.setTitle("发现");
        initList();
        return mView;
    }

    private void initList() {
        // The flag is read each time the view is created, so the banner set is fixed for that
        // view's lifetime.
        if (AppUtility.getInstance().isFairOn()) {
            resIds = new int[] { R.drawable.trade_fair, R.drawable.activity_area, R.drawable.shopping_center };
            urls = new String[] { "/woego/fair/fairMain", "/woego/actzone/pageInit", "/woego/integralmall/pageInit" };
        } else {
            resIds = new int[] { R.drawable.activity_area, R.drawable.shopping_center };
            urls = new String[] { "/woego/actzone/pageInit", "/woego/integralmall/pageInit" };
        }
        mAdapter = new MyAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from resIds alone, so urls must have an entry for every
            // drawable.
            return resIds.length;
        }

        @Override
        public Integer getItem(int position) {
            return resIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating against the parent without attaching keeps the layout's own row layout
                // params.
                convertView = inflater.inflate(R.layout.mask_imageview, parent, false);
            }
            // The row's root view is itself the image target, showing the drawable for this
            // position.
            listAq.recycle(convertView).id(convertView).image(getItem(position).intValue());
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header rows, so the click position indexes urls directly.
        String url = urls[position];
        PromotionParseUtil.parsePromotionUrl(getActivity(), url);
    }

}
