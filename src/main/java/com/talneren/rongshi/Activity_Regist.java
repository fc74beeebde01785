/*
 * Checks the registration form in a fixed order and stops at the first failure: empty account,
 * empty password, password length outside 2 to 20, an account that is neither an email nor a
 * mobile number, then a mismatched confirmation. Only when every check passes are the account and
 * password posted. A readable reply shows the server's message, and success opens the login screen
 * and closes this one.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.util.ValidateUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 注册：账号和密码按登录的规则检查，两次密码须一致
 */
public class Activity_Regist extends Activity implements View.OnClickListener {

	private EditText etaccount, etpassword, etrepassword;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		etaccount = (EditText) findViewById(R.id.regist_account);
		etpassword = (EditText) findViewById(R.id.regist_password);
		etrepassword = (EditText) findViewById(R.id.regist_repassword);
		findViewById(R.id.regist_btn).setOnClickListener(this);
		dialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		// Account and password are not trimmed, so spaces count toward the length and must match
		// exactly.
		String account = etaccount.getText().toString();
		String password = etpassword.getText().toString();
		if (TextUtils.isEmpty(account)) {
			ShowUtils.showMsg(this, "用户名不能为空..");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ShowUtils.showMsg(this, "密码不能为空..");
			return;
		}
		// Both bounds are inclusive: 2 and 20 characters pass, 1 or 21 fail.
		if (2 > password.length() || password.length() > 20) {
			ShowUtils.showMsg(this, "密码只能长度只能为：2--20之间..");
			return;
		}
		// This runs after the password checks, so an invalid account together with a too-short
		// password reports the password problem first.
		if (!ValidateUtil.isEmail(account) && !ValidateUtil.isMobile(account)) {
			ShowUtils.showMsg(this, "输入的用户名只能是手机号或者邮箱,请重新输入..");
			return;
		}
		// The confirmation is compared raw with equals, so case and spaces matter.
		if (!password.equals(etrepassword.getText().toString())) {
			ShowUtils.showMsg(this, "两次输入的密码不一致..");
			return;
		}
		// The dialog is shown only after every check passes and is dismissed in both callbacks.
		Constant.showProgressDialog(dialog);
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password", password);
		new AsyncHttpClient().post(Address.REGIST_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				Constant.exitProgressDialog(dialog);
				try {
					JSONObject jsonObject = new JSONObject(result);
					ShowUtils.showMsg(Activity_Regist.this, jsonObject.getString("message"));
					if (jsonObject.getBoolean("success")) {
						startActivity(new Intent(Activity_Regist.this, Activity_Login.class));
						finish();
					}
				} catch (Exception e) {
					// Reached when the reply is not JSON or lacks the message or success key; in
					// the last case the message has already been shown.
					ShowUtils.showMsg(Activity_Regist.this, "获取数据失败...");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String result, Throwable throwable) {
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(Activity_Regist.this, "获取数据失败...");
			}
		});
	}
}
