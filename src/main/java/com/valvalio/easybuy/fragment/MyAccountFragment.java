/*
 * Builds the account screen: a fixed list of icon-and-title rows plus a logout footer, with the
 * user's name and role shown above it. Row titles come from a string array resource that onCreate
 * loads into a static field, which the list adapter reads. Icons come from a parallel drawable
 * array indexed by the same position. Tapping a row routes by position to an order, address or
 * password screen, and the footer button asks for confirmation before returning to the login
 * screen.
 */
package com.valvalio.easybuy.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ChangePasswdActivity;
import com.valvalio.easybuy.activity.LocationRecActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MyOrderActivity;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;

/**
 * 我的帐户
 */
public final class MyAccountFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Indexed by list position alongside CONTENT, so the title array resource must not have more
     * entries than this array, or getView goes out of bounds.
     */
    private static final int[] ICONS = new int[]{
            R.drawable.pending_payment_order,
            R.drawable.upon_receipt_of_orders,
            R.drawable.all_orders,
            R.drawable.delivery_address,
            R.drawable.change_password
    };

    /**
     * Filled in onCreate and read by the adapter, so it has to be loaded before the list asks for
     * a row count.
     */
    private static String[] CONTENT;

    public static MyAccountFragment newInstance() {
        MyAccountFragment f = new MyAccountFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so CONTENT is set by the time the adapter is
        // attached.
        CONTENT = getResources().getStringArray(R.array.my_account_titles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_account_layout, null);
        ListView listView = (ListView) v.findViewById(android.R.id.list);
        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        addFoot(listView);
        listView.setAdapter(new AccountListAdapter());
        listView.setOnItemClickListener(this);

        final TextView name = (TextView) v.findViewById(R.id.name_tv);
        // Falls back to an empty string whenever StringUtil.isNullString reports the stored user
        // name as null.
        name.setText(StringUtil.isNullString(AppUtility.getInstance().getUserName()) ? "" : AppUtility.getInstance().getUserName());
        final TextView medal = (TextView) v.findViewById(R.id.medal_tv);
        // The role label is looked up from the stored data code, and the same null check keeps an
        // unmatched code from showing as text.
        String role = Constants.getRole(AppUtility.getInstance().getDataCode());
        medal.setText(StringUtil.isNullString(role) ? "" : role);
        return v;
    }

    private void addFoot(ListView listView) {
        View v = View.inflate(getActivity(), R.layout.btn_layout, null);
        Button logout = (Button) v.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog's negative listener is empty, so choosing no just closes
                // the dialog and the user stays on this screen.
                DialogUtil.showYesNoAlertDialog(getActivity(), "提示", "还有很多低价终端，卡包，您确定要注销？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens login with a "logout" flag and finishes the hosting activity, so
                        // pressing back does not return to this account screen.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        //标注从退出登录跳到登录页面
                        intent.putExtra("logout",true);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

        listView.addFooterView(v);
    }

    class AccountListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public String getItem(int position) {
            return CONTENT[position];
        }

        @Override
        public long getItemId(int position) {
            // Ids are only positions, and onItemClick switches on position rather than on id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.account_list_item, null);
            }
            ImageView iconIv = (ImageView) convertView.findViewById(R.id.item_iv);
            TextView contentTv = (TextView) convertView.findViewById(R.id.item_tv);
            // Icon and text are both set on every bind, so a recycled row never keeps the previous
            // row's content.
            iconIv.setBackgroundResource(ICONS[position]);
            contentTv.setText(getItem(position));
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of ICONS and the title array. The first two rows open the
        // order list with a status extra, and the third opens it with no status. Any other
        // position, such as the footer row, shows a toast.
        switch (position) {
            case 0://待付款订单
                Intent intent0 = new Intent(getActivity(), MyOrderActivity.class);
                intent0.putExtra("status", "01");
                launch(intent0);
                break;
            case 1://待收货订单
                Intent intent1 = new Intent(getActivity(), MyOrderActivity.class);
                intent1.putExtra("status", "04");
                launch(intent1);
                break;
            case 2://全部订单
                Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
                launch(intent2);
                break;
            case 3://收货地址
                Intent intent = new Intent(getActivity(), LocationRecActivity.class);
                intent.putExtra("isView",true);
                launch(intent);
                break;
            case 4://修改密码
                launch(new Intent(getActivity(), ChangePasswdActivity.class));
                break;
            default:
                ToastUtil.showCenter(getActivity(), "功能模块开发中...");
                break;
        }
    }

}
