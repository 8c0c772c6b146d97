/*
 * Shows the "more" settings screen as a list of eight icon-and-title rows with pull-to-refresh
 * turned off and a logout button footer, and routes each row tap to an activity, a dialog or a
 * server request. Titles are read from a string array into a static field in onCreate, and the row
 * adapter reads that field, so onCreate must run before the list is drawn. The update row sends
 * the installed version to the server and compares it with the versions in the reply. If the user
 * confirms, it downloads an APK into the app cache and opens it with a view intent of the APK
 * type.
 */
package com.valvalio.easybuy.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.valvalio.easybuy.activity.FeedBackActivity;
import com.valvalio.easybuy.activity.LocationRecActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.PayWebActivity;
import com.valvalio.easybuy.activity.TeamBuyActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.utils.Version;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0011Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0011Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

public class MoreFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	public static MoreFragment newInstance() {
		return new MoreFragment();
	}

	/**
	 * Icon for each row, matched by index to the titles array; getView indexes this array by row
	 * position, so the titles array must not have more than these eight entries.
	 */
	private static final int[] ICONS = new int[] { R.drawable.message_wizard,
        R.drawable.bank,
        R.drawable.delivery_address, R.drawable.change_password,
			R.drawable.updates, R.drawable.feedback, R.drawable.about_us,
			R.drawable.clear_cache };

	/**
	 * Static, so it is shared by every instance and replaced on each onCreate; it is null until
	 * the first onCreate, so the adapter must not be asked for its count before then.
	 */
	private static String[] CONTENT = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CONTENT = getResources().getStringArray(R.array.more_titles);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_layout, null);
		PullToRefreshListView listView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// DISABLED turns off pull-to-refresh, leaving a plain scrolling list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setAdapter(new AccountListAdapter());
		listView.setOnItemClickListener(this);
        // The footer is added to the inner ListView returned by getRefreshableView, because the
        // pull-to-refresh wrapper is not itself a ListView.
        addFoot(listView.getRefreshableView());
		TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.getLeftButtonView().setVisibility(View.INVISIBLE);
		titleBar.getRightButtonView().setVisibility(View.INVISIBLE);
		titleBar.setTitle("更多");
		return view;
	}

    private void addFoot(ListView listView) {
        View view = View.inflate(getActivity(), R.layout.btn_layout, null);
        Button btn = (Button) view.findViewById(R.id.logout);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout only happens on the positive answer; the negative listener is empty, so
                // that choice just closes the dialog.
                DialogUtil.showYesNoAlertDialog(getActivity(), "提示",
                        "还有很多低价终端，卡包，您确定要注销？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent it = new Intent(getActivity(), LoginActivity.class);
                                // Marks the start as a logout for LoginActivity to read; finishing
                                // the host activity afterwards takes it off the back stack, so
                                // Back does not return to this screen.
                                it.putExtra("logout", true);
                                getActivity().startActivity(it);
                                getActivity().finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

        listView.addFooterView(view);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		int index = position - 1;
		// Subtracting one maps the first row to 0. A tap on the header gives -1 and, like any
		// index above 7, falls through to the default toast.
		switch (index) {
		case 0: // 拼团
		{
            Intent teamIntent = new Intent(getActivity(), TeamBuyActivity.class);
            teamIntent.putExtra("activity", 1);
			launch(teamIntent);
		}
			break;
		case 1:// 绑定银行卡
		{
			bindBankCard();
        }
            break;
        case 2: {
            Intent locationIntent = new Intent(getActivity(), LocationRecActivity.class);
            locationIntent.putExtra("isView", true);
            launch(locationIntent);
        }
            break;
		case 3: // 修改密码
		{
            Intent passwdIntent = new Intent(getActivity(), ChangePasswdActivity.class);
            launch(passwdIntent);
            break;
        }
		case 4: // 版本更新
			checkUpdate();
			break;
		case 5: // 意见反馈
        {
            Intent it = new Intent(getActivity(), FeedBackActivity.class);
            launch(it);
            break;
		}
		case 6: // 关于我们
			DialogUtil.showOkAlertDialog(getActivity(),
					getString(R.string.about_us_title),
					getString(R.string.about_us_content), null);
			break;
		case 7: // 清除缓存
			DialogUtil.showYesNoAlertDialog(getActivity(), "确定清除缓存！",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the in-memory bitmap cache, then removes AQuery's file cache
							// in the background; with a trigger size and target size of zero, all
							// cached files are removed.
							BitmapAjaxCallback.clearCache();
							AQUtility.cleanCacheAsync(getActivity(), 0, 0);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			break;
		default:
            ToastUtil.showCenter(getActivity(), "功能模块开发中...");
			break;
		}
	}

	private void bindBankCard() {
		// Requests a payment page address with no request object and, on success, opens it in
		// PayWebActivity with the flag extra set to true. The error callback is empty, so a failed
		// request leaves the screen as it was.
		new JsonService(getActivity()).requestCG0033(getActivity(), null, true,
				new JsonService.CallBack<CG0006Response>() {

					@Override
					public void oncallback(CG0006Response t) {
                        Intent it = new Intent(getActivity(), PayWebActivity.class);
                        it.putExtra("payurl", t.getPayUrl());
                        it.putExtra("flag", true);
                        launch(it);

					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	private void checkUpdate() {
		CG0011Request request = new CG0011Request();
		// The key identifies this client to the version service, and the version sent is the
		// installed version name.
		request.setKey("gx_mobile_android");
		request.setVersion(Helper.getVersionName(getActivity()));
        new JsonService(getActivity()).requestCG0011(getActivity(), request,
				true, new JsonService.CallBack<CG0011Response>() {

					@Override
					public void oncallback(final CG0011Response t) {
						// Prompts when the installed version compares lower than either the
						// required version or the latest version. For example, installed 1.2,
						// required 1.1 and latest 1.3 fail the first test but pass the second, so
						// the dialog appears. A null reply or a missing version field shows the
						// up-to-date toast instead.
						if (t != null
								&& t.getVersion() != null
								&& t.getRequiredVersion() != null
								&& (new Version(Helper.getVersionName(getActivity()))
										.compareTo(new Version(t
												.getRequiredVersion())) < 0 || new Version(Helper
										.getVersionName(getActivity()))
										.compareTo(new Version(t.getVersion())) < 0)) {
							DialogUtil.showYesNoAlertDialog(getActivity(),
									"有新版本需要升级吗？", t.getRemark(),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The download starts only after the user accepts, and
											// it uses the address from this reply.
											update(t.getDownload());
										}
									}, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
						} else {
                            ToastUtil.show(getActivity(), "当前版本已是最新.");
						}
					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

    private void update(String url) {
        DialogUtil.dismissDialog();
        // The app's own cache, as the other update paths use, where no other app can replace the
        // package before it is installed.
        File target = new File(getActivity().getCacheDir(), "temp/temp.apk");
        ProgressDialog dialog = DialogUtil.getCustomerProgressBarDialog(getActivity(),
                "新版本正在升级");
        AQuery mAQuery = new AQuery(getActivity());
        // AQuery shows the progress dialog while the file downloads to the target path. The
        // callback receives a null file when the download fails, and then nothing is opened.
        mAQuery.progress(dialog).download(url, target, new AjaxCallback<File>() {
            @Override
            public void callback(String url, File object, AjaxStatus status) {
                if (object != null) {
                    openFile(object);
                }
            }
        });
    }

	private void openFile(File file) {
		Intent intent = new Intent();
		// NEW_TASK lets the opened screen start in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 设置intent的data和Type属性。
		// 把文件作为数据传递，必须设置URI的scheme为"file"
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// 跳转
		startActivity(intent);
	}

	/**
	 * Adapter over the static titles that uses the row position as the item id. A recycled
	 * convertView has its background, icon and text reset every time, so a reused row always shows
	 * the data for its new position.
	 */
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.account_list_item, null);
			}
			convertView.setBackgroundResource(R.drawable.gray_white_seclector);
			ImageView iv = (ImageView) convertView.findViewById(R.id.item_iv);
			TextView tv = (TextView) convertView.findViewById(R.id.item_tv);
			iv.setBackgroundResource(ICONS[position]);
			tv.setText(getItem(position));
			return convertView;
		}
	}
}
