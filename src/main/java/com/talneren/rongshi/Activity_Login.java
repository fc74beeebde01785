/*
 * Signs a user in with an email or mobile number and a password, then opens the tabbed main
 * screen. onClick checks the inputs and the network, shows the progress dialog and calls
 * getLoginDta. getLoginDta fetches the login URL on a new thread, leaves the raw reply in the
 * shared data field, and posts message 0 when a reply arrived or 1 when none did. handler runs on
 * the main thread, parses the JSON and dismisses the dialog in each of its branches. On success it
 * saves the user's id, display name, account and avatar into four preference files before moving
 * on.
 */
package com.talneren.rongshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.util.ValidateUtil;

import org.json.JSONObject;

public class Activity_Login extends Activity implements View.OnClickListener {

	private EditText etuser, etpassword;
	private Button btn_login, btn_reg;
	private ProgressDialog dialog;
	private SharedPreferences preferences;
	private int userId;
	private String nameString, paswString;
	/**
	 * Written by the request thread and read by handler; the message is sent only after this
	 * write, so case 0 reads the reply of the latest request.
	 */
	String data;
	private ImageView backImageView;

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views and start activities.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					JSONObject jsonObject = new JSONObject(data);
					boolean success = jsonObject.getBoolean("success");
					String message = jsonObject.getString("message");
					if (success) {
						Constant.exitProgressDialog(dialog);
						// entity must carry an integer id and a nickname, or the getters throw and
						// the catch below shows the network message.
						userId = jsonObject.getJSONObject("entity").getInt("id");
						String name=jsonObject.getJSONObject("entity").getString("nickname");

						SharedPreferences sharedImage = getSharedPreferences(
								"UserPhoto", Context.MODE_PRIVATE);
						if (jsonObject.getJSONObject("entity").toString()
								.contains("avatar")) {
							String avatar = jsonObject.getJSONObject("entity")
									.getString("avatar");

							// 保存用户的头像
							if (avatar != null) {
								sharedImage.edit().putString("avatar", avatar)
										.commit();
							} else {
								sharedImage.edit().putString("avatar", null)
										.commit();
							}
						} else {
							sharedImage.edit().putString("avatar", null)
									.commit();

						}
						
						ShowUtils.showMsg(Activity_Login.this, message);
						preferences = getSharedPreferences("userId",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putInt("id", userId);
						edit.commit();
						
						//用户信息（用户名）
						SharedPreferences sharedPreferences=getSharedPreferences("userName", Context.MODE_PRIVATE);
						// An empty nickname falls back to the typed account text, so "userName" is
						// not left holding an empty string.
						if(name!=null && !name.equals("") ){
							sharedPreferences.edit().putString("userName", name).commit();
						}else{
							sharedPreferences.edit().putString("userName", etuser.getText().toString()).commit();
						}
						
						//账户名
						SharedPreferences account=getSharedPreferences("account", Context.MODE_PRIVATE);
						account.edit().putString("account_name", etuser.getText().toString()).commit();
												
						Intent intent = new Intent(Activity_Login.this,
								Activity_Tabs.class);
						startActivity(intent);
						// finish removes the login screen, so pressing back from the tabs does not
						// return here.
						finish();
					} else {
						Constant.exitProgressDialog(dialog);
						ShowUtils.showMsg(Activity_Login.this, message);
					}
				} catch (Exception e) {
					// Any JSON error, such as a missing key, lands here and is reported as the
					// network-unavailable message.
					Constant.exitProgressDialog(dialog);
					ShowUtils.showMsg(Activity_Login.this, "网络不可用");
					e.printStackTrace();
				}
				break;
			case 1:
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(Activity_Login.this, "获取数据失败...");
				break;
			
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		this.isNetwork();
		initview();
		addListener();
	}

	private void initview() {
		etuser = (EditText) findViewById(R.id.etuser);
		etpassword = (EditText) findViewById(R.id.etpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_reg = (Button) findViewById(R.id.btn_reg);
		backImageView = (ImageView) findViewById(R.id.back);
		dialog = new ProgressDialog(this);
	}


	private void addListener() {
		btn_login.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_login:
			isNetwork();
			nameString = etuser.getText().toString();
			paswString = etpassword.getText().toString();
			// Checks run in order and stop at the first failure: empty name, empty password,
			// password length outside 2 to 20 inclusive, then a name that is neither an email nor
			// a mobile number. For example, a 1-character or 21-character password is rejected,
			// while a 20-character one passes.
			if (TextUtils.isEmpty(nameString)) {
				ShowUtils.showMsg(this, "用户名不能为空..");
				return;
			}
			if (TextUtils.isEmpty(paswString)) {
				ShowUtils.showMsg(this, "密码不能为空..");
				return;
			}
			if (2 > paswString.length() || paswString.length() > 20) {
				ShowUtils.showMsg(this, "密码只能长度只能为：2--20之间..");
				return;
			}

			if (!(ValidateUtil.isEmail(nameString))	&& !(ValidateUtil.isMobile(nameString))) {
				ShowUtils.showMsg(this, "输入的用户名只能是手机号或者邮箱,请重新输入..");
				return;
			}

			// The dialog is shown only when a request will actually start; handler is what
			// dismisses it.
			boolean networkAvailable = HttpManager.isNetworkAvailable(this);
			if (networkAvailable) {
				Constant.showProgressDialog(dialog);
				try {
					getLoginDta(nameString, paswString);
				} catch (Exception e) {
					
				}
				
			} else {
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(getApplicationContext(), "网络不可用,请检查网络");
			}
			break;
		case R.id.btn_reg:
			startActivity(new Intent(this, Activity_Regist.class));
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns at once; the result arrives later through handler as message 0 or 1.
	 */
	public void getLoginDta(final String name,final String pas){
		new Thread() {
			public void run() {
				Looper.prepare();
				String url=Address.GETLOGIN_URL(name, pas);
				data=HttpManager.getStringContent(url);
				if (data != null) {
					handler.obtainMessage(0).sendToTarget();
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}.start();
	
	}

	public void isNetwork() {
		boolean networkAvailable = HttpManager.isNetworkAvailable(this);
		if (!networkAvailable) {
			ShowUtils.showMsg(this, "网络不可用，请检查网络设置..");
		}

	}

	

	/**
	 * Reports the default display as width*height, for example "1080*1920".
	 */
	public String getPhoneSize() {
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		return width + "*" + height;
	}
}
