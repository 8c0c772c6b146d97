/*
 * Shows one package's parameter map inside a PackageViewFragment. The title and map come from the
 * intent extras "title" and "package". Keys are reordered by the number before their first
 * underscore. The fragment is then added to fragment_container. It receives the reordered map,
 * which is a LinkedHashMap, so it sees the keys in that order.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.PackageViewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileCardViewActivity extends BaseActivity {
	private String mPackTitle;
	private Map<String, String> mPackage;
	private PackageViewFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_card_view_layout);
		setTitle("套餐详情");
		
		Intent intent = getIntent();
		mPackTitle = (String)intent.getSerializableExtra("title");
		mPackage = (Map<String, String>)intent.getSerializableExtra("package");
		// Reordering happens before the fragment is created, because the fragment is built from
		// this map.
		mPackage = sort(mPackage);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		mFragment = PackageViewFragment.getInstance(mPackage, mPackTitle);
		ft.add(R.id.fragment_container,mFragment);
		ft.commit();
	}
	
	/**
	 * 对于套餐参数排序  按照"xxx_xxx"格式,按照"_"之前数据大小排序
	 */
	private Map<String, String> sort(Map<String,String> map){
		// Sorts a copy of the key set, so the incoming map is not reordered; for example "10_b",
		// "2_a" and "name" come out as "2_a", "10_b", "name".
		List<String> list =  new ArrayList<String>(map.keySet());
		Collections.sort(list,new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				Integer left = numericPrefix(lhs);
				Integer right = numericPrefix(rhs);
				// Numbers are compared as ints, so "9_x" comes before "10_y". Keys with no "_" or
				// a non-numeric prefix come after the numbered keys and compare as 0 among themselves.
				if(left == null || right == null){
					// Collections.sort is stable, so keys that compare as 0 keep the order the
					// source map's key set gave them.
					return left == null ? (right == null ? 0 : 1) : -1;
				}
				return left.compareTo(right);
			}
		});
		// A LinkedHashMap keeps insertion order, which here is the sorted key order.
		Map<String,String> mResult = new LinkedHashMap<String, String>();
		for(String key: list){
			mResult.put(key, map.get(key));
		}
		
		return mResult;
	}

	private static Integer numericPrefix(String key){
		// "3_name_x" splits into three parts and only "3" is parsed; "3_" splits into one part
		// because trailing empty strings are dropped, so it counts as unnumbered.
		String[] array = key.split("_");
		if(array.length < 2){
			return null;
		}
		try{
			return Integer.parseInt(array[0]);
		} catch (NumberFormatException e){
			// A failed parse, as with "_x" whose first part is empty, is logged and treated as
			// unnumbered.
			e.printStackTrace();
			return null;
		}
	}
}
