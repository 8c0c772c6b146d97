package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builds CommissionDetailFragmnet with dataList stored under the "dataList" key, which
 * injectArguments reads back.
 */
public final class CommissionDetailFragmnetBuilder {

	private final Bundle mArguments;

	public CommissionDetailFragmnetBuilder(
			@NonNull
			ArrayList<LinkedHashMap<String, LinkedHashMap<String, String>>> dataList) {
		mArguments = new Bundle();

		mArguments.putSerializable("dataList", dataList);

	}

	@NonNull
	public static CommissionDetailFragmnet newCommissionDetailFragmnet(
			@NonNull ArrayList<LinkedHashMap<String ,LinkedHashMap<String ,String> >> dataList
	) {
		return new CommissionDetailFragmnetBuilder(dataList).build();
	}

	@NonNull
	public Bundle buildBundle() {
		// Returns a copy, so changes to it do not touch the bundle that build hands out.
		return new Bundle(mArguments);
	}

	/**
	 * Throws IllegalStateException when arguments are absent or lack "dataList". A stored null
	 * list passes and is handled in onCreateView.
	 */
	public static final void injectArguments(@NonNull CommissionDetailFragmnet fragment) {
		Bundle args = fragment.getArguments();
		if (args == null) {
			throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
		}

		if (!args.containsKey("dataList")) {
			throw new IllegalStateException("required argument dataList is not set");
		}
		fragment.dataList = (ArrayList<LinkedHashMap<String, LinkedHashMap<String, String>>>) args
				.getSerializable("dataList");
	}

	@NonNull
	public CommissionDetailFragmnet build() {
		CommissionDetailFragmnet fragment = new CommissionDetailFragmnet();
		// Every build call hands out this same bundle rather than a copy.
		fragment.setArguments(mArguments);
		return fragment;
	}
}
