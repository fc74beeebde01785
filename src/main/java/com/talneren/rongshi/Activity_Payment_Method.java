/*
 * Shows the item name and description from the extras. The pay button calls PayService.pay with
 * the user id, the item id and the name. A true result broadcasts "purchase_ok" and closes the
 * screen; false shows a message and stays.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talneren.pay.PayService;
import com.talneren.util.ShowUtils;

/**
 * 购买课程：课程名、介绍和支付
 */
public class Activity_Payment_Method extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		((TextView) findViewById(R.id.pay_name)).setText(getIntent().getStringExtra("sellName"));
		((TextView) findViewById(R.id.pay_detail)).setText(getIntent().getStringExtra("detail"));
		findViewById(R.id.pay_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = getIntent();
		// The ids come from the extras "user_Id" and "common_Id", each 0 when absent.
		if (PayService.pay(intent.getIntExtra("user_Id", 0), intent.getIntExtra("common_Id", 0), intent.getStringExtra("sellName"))) {
			sendBroadcast(new Intent("purchase_ok"));
			finish();
		} else {
			ShowUtils.showMsg(this, "支付未完成，课程未购买");
		}
	}
}
