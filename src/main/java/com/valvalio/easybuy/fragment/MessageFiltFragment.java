/*
 * Holds two text fields, one for an order code and one for an express code, and returns their
 * current text to callers.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvalio.easybuy.R;

public class MessageFiltFragment extends BaseFragment {
	private EditText order_edit;
	private EditText express_edit;

	public static MessageFiltFragment getInstance() {
		return new MessageFiltFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_filt_layout, null);
		// Each field sits inside its own included row, so the lookup goes through that row's view
		// first.
		order_edit = (EditText) view.findViewById(R.id.item_layout0).findViewById(R.id.edit);
		express_edit = (EditText) view.findViewById(R.id.item_layout1).findViewById(R.id.express_edit);
		return view;
	}

	/**
	 * Valid only after onCreateView has run, because the fields are unset before then.
	 */
	public String getOrderCode() {
		return order_edit.getText().toString();
	}

	public String getExpressCode() {
		return express_edit.getText().toString();
	}
}
