package com.valvalio.easybuy.activity;

import android.os.Bundle;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.EditUserBasicInfoFragment;

/**
 * 修改个人信息：承载 EditUserBasicInfoFragment（基本信息、头像、免打扰，cg0057），其中“修改”联系电话时
 * Fragment 自己把 fragment_container 换成 EditUserPhoneFragment。调用方在 extras 的 "userInfoMap" 里传入
 * 当前的个人信息；保存成功后 Fragment 以 RESULT_OK 关闭本页，调用方据此刷新。
 */
public class EditUserInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_userinfo);
		setTitle("修改个人信息");
		// 重建时 FragmentManager 会自己恢复当前的 Fragment（可能已是修改手机号那一步）
		if (savedInstanceState == null) {
			EditUserBasicInfoFragment fragment = new EditUserBasicInfoFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, fragment)
					.commit();
		}
	}
}
