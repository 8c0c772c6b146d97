/*
 * Lets the user pick a daily do-not-disturb window in whole hours. The starting values and label
 * text come from the launching intent. Two pickers limited to 0–23 relabel the window on every
 * change. Save sends the hours as a CG0055 request and hands them and the label back to the caller
 * only after the server accepts.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0055Request;
import com.valvalio.gx.mapp.model.rsp.CG0055Response;

import net.simonvt.numberpicker.NumberPicker;

public class NumberPickerActivity extends Activity implements View.OnClickListener{
	private NumberPicker num_start,num_end;
	private TextView tv_time;
	private Button btnCancel,btnSave;
	private JsonService jsonService;
	private String disturbConfigId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_piker);
		// The extras must be present and carry startTime and endTime as decimal strings, since
		// Integer.valueOf throws on anything else; disturbConfigId is passed unchanged to the save
		// request.
		Bundle mBundle = getIntent().getExtras();
		disturbConfigId = mBundle.getString("disturbConfigId");
		
		tv_time = (TextView) findViewById(R.id.tv_msg_setting_time);
		btnCancel = (Button) findViewById(R.id.btn_numpiker_cancel);
		btnSave = (Button) findViewById(R.id.btn_numpiker_save);
		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		num_start = (NumberPicker)findViewById(R.id.num_picker_start);
		// The label shows the caller's text until a picker first changes.
		tv_time.setText(mBundle.getString("timeTxt"));
        num_start.setMinValue(0);  
        num_start.setMaxValue(23);  
        num_start.setFocusable(true);  
        num_start.setFocusableInTouchMode(true);  
        num_start.setValue(Integer.valueOf(mBundle.getString("startTime")));  
        
        num_end = (NumberPicker)findViewById(R.id.num_picker_end);
        num_end.setMinValue(0);  
        num_end.setMaxValue(23);  
        num_end.setFocusable(true);  
        num_end.setFocusableInTouchMode(true);  
        num_end.setValue(Integer.valueOf(mBundle.getString("endTime")));
        
        num_start.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// A start later than the end wraps past midnight: start 22 with end 6 reads
				// 每日22:00至次日6:00, while equal hours get no next-day marker.
				if(newVal > num_end.getValue()){
					tv_time.setText("每日"+newVal+":00至次日"+num_end.getValue()+":00");
				}else{
					tv_time.setText("每日"+newVal+":00至"+num_end.getValue()+":00");
				}
				
			}
		});
        num_end.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Same rule seen from the end picker: an end earlier than the start falls on the
				// next day.
				if(newVal < num_start.getValue() ){
					tv_time.setText("每日"+num_start.getValue()+":00至次日"+newVal+":00");
				}else{
					tv_time.setText("每日"+num_start.getValue()+":00至"+newVal+":00");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_numpiker_cancel://取消
			finish();
			break;

		case R.id.btn_numpiker_save://保存
			requestCG0055();
			break;
		default:
			break;
		}
		
	}

	
	private void requestCG0055(){
		jsonService = new JsonService(this);
		CG0055Request request = new CG0055Request();
		// Request type 1 and disturb flag "0" are fixed; the hours are sent as plain numbers
		// without padding, e.g. 7 rather than 07.
		request.setRequestType(1);
		request.setDisturbFlag("0");
		request.setStartTime(""+num_start.getValue());
		request.setEndTime(""+num_end.getValue());
		request.setDisturbConfigId(disturbConfigId);
		jsonService.requestCG0055(this, request, true, new JsonService.CallBack<CG0055Response>() {

			@Override
			public void onErro(GXCHeader header) {
				// On failure the screen stays open, so the user can retry.
				ToastUtil.show(NumberPickerActivity.this, "提交失败 "+header.getRespMsg());
			}

			@Override
			public void oncallback(CG0055Response resp) {
				// The result carries the label text and both hours as strings.
				Intent intent = new Intent();
				intent.putExtra("time", tv_time.getText().toString());
				intent.putExtra("startTime", ""+num_start.getValue());
				intent.putExtra("endTime", ""+num_end.getValue());
				setResult(Activity.RESULT_OK, intent);
			    finish(); 
				
			}
		});
	}
	
}
