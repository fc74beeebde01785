/*
 * Hosts the app's main screen: a ViewPager of five fragments, kept in step with radio buttons and
 * four text labels that are recolored to mark the chosen tab. Tab changes come from button clicks
 * (onClick), swipes (onPageSelected) and broadcasts handled by myReceiver. Each path sets the page
 * and shows the Navigation_menu bar, which is hidden only on the fourth page. Creation initialises
 * DataSet, registers the receiver, builds the views and asks a server for version info to offer an
 * upgrade screen. The back key is intercepted to confirm exit, which saves data, logs out, may
 * upload usage data, clears stored user info and kills the process.
 */
package com.talneren.rongshi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.database.DataSet;
import com.talneren.fragment.DownloadedFragment;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 主碎片
 */

public class Activity_Tabs extends FragmentActivity implements View.OnClickListener {

	 /**
	  * Registered in onCreate and unregistered in onDestroy; it reacts to the "guangbo", "shouye"
	  * and "back" actions.
	  */
	 private myReceiver myReceiver;
	private ViewPager pager;
	/**
	 * The list order is the page order: index 0 to 4 match rb_tab1 to rb_tab5, and Myadapter
	 * serves pages straight from this list.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private RadioButton rb_tab1;
	private RadioButton rb_tab2;
	private RadioButton rb_tab3;
	private RadioButton rb_tab4;
	private RadioButton rb_tab5;
	//退出
	private Dialog dialog;
	private LayoutInflater inflater;
	/**
	 * Obtained in onCreate and used only to log out when exit is confirmed.
	 */
	private GotyeAPI api;
	/**
	 * Filled by getUpgradeInfo; its versionName is compared with the version string the server
	 * returns.
	 */
	private PackageInfo info;
	private PackageManager manager;
	private ProgressDialog progressDialog;
	private TextView shouye_textView;
	private TextView kecheng_textView;
	private TextView zixun_textView;
	private TextView kaoshi_textView;
	/**
	 * Hidden only when the fourth page (index 3) is selected; every other page and every broadcast
	 * handler makes it visible again.
	 */
	public LinearLayout Navigation_menu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DataSet is initialised before anything else, and its data is written back by saveData
		// when exit is confirmed.
		DataSet.init(Activity_Tabs.this);
		setContentView(R.layout.activity_tabsmenu);
		api = GotyeAPI.getInstance();
		myReceiver = new myReceiver();
		//注册广播
		IntentFilter filter =new IntentFilter();
		filter.addAction("guangbo");
		filter.addAction("shouye");
		filter.addAction("back");
		
		// The receiver is registered before initview assigns pager. Receivers registered this way
		// run on the main thread, so none can fire before onCreate has returned and the views
		// exist.
		registerReceiver(myReceiver, filter);
		
		initview();
		// The version check runs on every creation of this activity.
		getUpgradeInfo();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	private void initview() {
		
		pager = (ViewPager) findViewById(R.id.viewpage);
		//缓存
		pager.setOffscreenPageLimit(4);
		fragmentList.add(new Activity_One());
		fragmentList.add(new Activity_Allcourse());
		fragmentList.add(new Activity_GroupChat());
		fragmentList.add(new Activity_Exam());
		fragmentList.add(new DownloadedFragment());

		rb_tab1 = (RadioButton) findViewById(R.id.rb_tab1);
		rb_tab2 = (RadioButton) findViewById(R.id.rb_tab2);
		rb_tab3 = (RadioButton) findViewById(R.id.rb_tab3);
		rb_tab4 = (RadioButton) findViewById(R.id.rb_tab4);
		rb_tab5 = (RadioButton) findViewById(R.id.rb_tab5);
		// Must run after all five buttons are found, because it attaches this activity as their
		// click listener.
		addListener();
		
		// The adapter is set only after fragmentList has its five entries, since getCount reads
		// the list size.
		pager.setAdapter(new Myadapter(getSupportFragmentManager()));
		
		shouye_textView=(TextView) findViewById(R.id.shouye_textView);
		kecheng_textView=(TextView) findViewById(R.id.kecheng_textView);
		zixun_textView=(TextView) findViewById(R.id.zixun_textView);
		kaoshi_textView=(TextView) findViewById(R.id.kaoshi_textView);
		
		Navigation_menu=(LinearLayout) findViewById(R.id.Navigation_menu);
		// The listener uses the labels and Navigation_menu, so they are looked up first.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			
			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the index of the newly selected page. Each case repeats the matching
				// onClick branch so that swiping and tapping leave the same visual state.
				switch (arg0) {
				case 0:
					Log.i("lala", "000000000");
					pager.setCurrentItem(0);
					rb_tab1.setChecked(true);
					rb_tab2.setChecked(false);
					rb_tab3.setChecked(false);
					rb_tab4.setChecked(false);
					shouye_textView.setTextColor(getResources().getColor(R.color.tabs_color));
					kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					Navigation_menu.setVisibility(View.VISIBLE);
					break;
				case 1:
					Log.i("lala", "111111111");
					pager.setCurrentItem(1);
					rb_tab1.setChecked(false);
					rb_tab2.setChecked(true);
					rb_tab3.setChecked(false);
					rb_tab4.setChecked(false);
					shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(R.color.tabs_color));
					zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					Navigation_menu.setVisibility(View.VISIBLE);
					break;
				case 2:
					Log.i("lala", "2222222222");
					pager.setCurrentItem(2);
					rb_tab1.setChecked(false);
					rb_tab2.setChecked(false);
					rb_tab3.setChecked(true);
					rb_tab4.setChecked(false);
					shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(R.color.tabs_color));
					kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					Navigation_menu.setVisibility(View.VISIBLE);
					break;
				case 3:
					Log.i("lala", "3333333333");
					// The login check reads int "id" from the "userId" preferences; 0, also the
					// default when the key is absent, means not logged in.
					SharedPreferences preferences= getSharedPreferences("userId", MODE_PRIVATE);//判断是否登录 
					int shezhi_userId=preferences.getInt("id", 0);
					if(shezhi_userId==0){	
						// The labels and buttons are left unchanged here; both buttons of
						// showDialog send the pager back to page 0.
						showDialog();	//没有登陆就弹出消息框
					}else{
						pager.setCurrentItem(3);
						rb_tab1.setChecked(false);
						rb_tab2.setChecked(false);
						rb_tab3.setChecked(false);
						rb_tab4.setChecked(true);
						
						// The "open" broadcast is sent only when page 3 is reached while logged
						// in.
						Intent intent=new Intent();
						intent.setAction("open");
						sendBroadcast(intent);
						
						
						shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
						kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
						zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
						kaoshi_textView.setTextColor(getResources().getColor(R.color.tabs_color));
						Navigation_menu.setVisibility(View.GONE);
					}
					break;
				// On the fifth page, rb_tab1 to rb_tab4 are cleared and all four labels take the
				// plain color; rb_tab5 is not set checked here.
				case 4:
					Log.i("lala", "444444444");
					pager.setCurrentItem(4);
					rb_tab1.setChecked(false);
					rb_tab2.setChecked(false);
					rb_tab3.setChecked(false);
					rb_tab4.setChecked(false);
					shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					Navigation_menu.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}
	
	private void addListener() {
		rb_tab1.setOnClickListener(this);
		rb_tab2.setOnClickListener(this);
		rb_tab3.setOnClickListener(this);
		rb_tab4.setOnClickListener(this);
		rb_tab5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// ViewPager calls onPageSelected when setCurrentItem changes the page, so tapping rb_tab4
		// still passes through the login check in the case-3 branch above.
		switch (v.getId()) {
		case R.id.rb_tab1:
			pager.setCurrentItem(0);
			rb_tab1.setChecked(true);
			rb_tab2.setChecked(false);
			rb_tab3.setChecked(false);
			rb_tab4.setChecked(false);
			shouye_textView.setTextColor(getResources().getColor(R.color.tabs_color));
			kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			Navigation_menu.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_tab2:
			pager.setCurrentItem(1);
			rb_tab1.setChecked(false);
			rb_tab2.setChecked(true);
			rb_tab3.setChecked(false);
			rb_tab4.setChecked(false);
			shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(R.color.tabs_color));
			zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			Navigation_menu.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_tab3:
			pager.setCurrentItem(2);
			rb_tab1.setChecked(false);
			rb_tab2.setChecked(false);
			rb_tab3.setChecked(true);
			rb_tab4.setChecked(false);
			shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(R.color.tabs_color));
			kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			Navigation_menu.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_tab4:
			pager.setCurrentItem(3);
			rb_tab1.setChecked(false);
			rb_tab2.setChecked(false);
			rb_tab3.setChecked(false);
			rb_tab4.setChecked(true);
			shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kaoshi_textView.setTextColor(getResources().getColor(R.color.tabs_color));
			Navigation_menu.setVisibility(View.GONE);
			break;
		case R.id.rb_tab5:
			pager.setCurrentItem(4);
			rb_tab1.setChecked(false);
			rb_tab2.setChecked(false);
			rb_tab3.setChecked(false);
			rb_tab4.setChecked(false);
			shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kaoshi_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			Navigation_menu.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * Serves fragments from fragmentList, so its count is the list size, five after initview.
	 */
	class Myadapter extends FragmentPagerAdapter{

		public Myadapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		
	}
	
	
	// 返回键监听
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean result;
			// Only the back key's ACTION_DOWN is handled here; its ACTION_UP and all other keys go
			// to the default dispatch.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				
				 inflater = LayoutInflater.from(this);
					View view = inflater.inflate(R.layout.dialog_show, null);

					WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					// Integer division happens first: a 1080-pixel-wide screen gives 1080 / 3 =
					// 360, times 2 = 720; a width of 1000 gives 333 * 2 = 666.
					int dialogWidth = width / 3 * 2;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.width = dialogWidth;
					view.setLayoutParams(params);
					// A new dialog is built on each back press, and the dialog field always holds
					// the most recent one.
					dialog = new Dialog(this, R.style.custom_dialog);
					dialog.setContentView(view);
					dialog.show();
					Button btnsure = (Button) view.findViewById(R.id.dialogbtnsure);
					TextView tvmessage = (TextView) view.findViewById(R.id.textmessage);
					tvmessage.setText("确定要退出吗?");
					TextView tvmessages = (TextView) view.findViewById(R.id.texttitles);
					tvmessages.setText("温馨提示");
					btnsure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {	
							
							//数据存入本地
							DataSet.saveData();
							
							// Data is saved locally before the chat session is logged out.
							api.logout();
							//退出时上传本地数据
							int shezhi_userId = Constant.getSharedPreferencesUserId(Activity_Tabs.this, "userId", MODE_PRIVATE, "id", 0);
							//获取网络状态
							boolean networkAvailable = HttpManager.isNetworkAvailable(Activity_Tabs.this);
							// Usage data is uploaded only when a nonzero user id is stored and the
							// network is reachable; otherwise this step is skipped.
							if(shezhi_userId != 0 && networkAvailable){	//如果有网络以及userId不为0，则进行上传行为
								// The phone size is the "widthxheight" string from getPhoneSize,
								// for example "720x1280".
								Constant.upData(Activity_Tabs.this, shezhi_userId, Constant.getPhoneType(), Constant.getPhoneBrand(), 2, getPhoneSize());
							}
							Intent intent2 = new Intent();
						 	// setPackage limits the matching service to this app's own package, so
						 	// only that service is stopped.
						 	intent2.setAction("com.education268.action.MY_SERVICE");
						 	intent2.setPackage(getPackageName());
						 	stopService(intent2);

							SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
							SharedPreferences.Editor sharedata = userInfo.edit();
							// Clears userId and userName in the "UserInfo" preferences; the int
							// "id" in the "userId" preferences, which drives the login check, is
							// not touched here.
							sharedata.putString("userId", "");
							sharedata.putString("userName", "");
							sharedata.commit();
							
							//结束自己，打开手机桌面
							Intent home = new Intent(Intent.ACTION_MAIN);  
							home.addCategory(Intent.CATEGORY_HOME);  
							home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
							// The home screen is started, then System.exit ends the whole process.
							startActivity(home);  
							System.exit(0);   
				             
				             dialog.cancel();
							
						}
					});
					Button btncancle = (Button) view.findViewById(R.id.dialogbtncancle);
					btncancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				// Returning true consumes the key, so the default back handling does not run while
				// the dialog is up.
				result = true;
			}else{
				result = super.dispatchKeyEvent(event);	
			}
			return result;
		}
		
		//获得手机尺寸
		public String getPhoneSize() {
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			// Width and height are joined with an "x", for example 720 and 1280 give "720x1280".
			return width + "x" + height;
		}
		
		/**
		 * 获取更新信息
		 */
		private void getUpgradeInfo() {
			progressDialog = new ProgressDialog(Activity_Tabs.this);
			
			manager = this.getPackageManager();
			try {
				// If the lookup throws, info stays null.
				info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}	
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(Address.UPDATE_URL, new TextHttpResponseHandler() {
								
				@Override
				public void onStart() {
					super.onStart();
					// The progress dialog is shown when the request starts and closed in both
					// onSuccess and onFailure.
					Constant.showProgressDialog(progressDialog);
				}
						
				@Override
				public void onSuccess(int statusCode, Header[] arg1, String infos) {
					Log.i("infd", infos);
					Constant.exitProgressDialog(progressDialog);
					
					// The body is expected as version name, comma, download URL; the split uses
					// the first comma, and a body without any comma is ignored.
					int po = infos.indexOf(",");//这个是某个符号在字符串中的位置
					if (po < 0) {
						return;
					}

					String versionname = infos.substring(0, po);//字符串提取，0的位置到逗号的位置
					String updataUrl = infos.substring(po+1, infos.length());//逗号到最后一个的位置
					
					Log.i("infd", versionname+"....." + info.versionName);
					
					//通过跟原有版本比较，如果服务器版本不一致，那么就弹出提示跳转。
					if (versionname != null && updataUrl != null && !versionname.equals(info.versionName)) {
						Intent intent1 = new Intent();
						intent1.setClass(Activity_Tabs.this, UpdateEditionActivity.class);
						intent1.putExtra("name", versionname);
						intent1.putExtra("url", updataUrl);
						intent1.putExtra("flag", 2); 
						startActivity(intent1);					
					}
					
					
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					// On failure no update screen is shown; the user only sees a message asking
					// them to check the network settings.
					Constant.exitProgressDialog(progressDialog);
					ShowUtils.showMsg(Activity_Tabs.this, "联网失败，请检查网络设置！");
				}
			});
					
			
		}
		/**
		 * Shown when the fourth page is reached without login. It cannot be dismissed by back or
		 * an outside tap, so one of its two buttons must be pressed, and both return the pager to
		 * page 0.
		 */
		public void showDialog() {
			inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_show, null);

			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int dialogWidth = width / 3 * 2;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.width = dialogWidth;
			view.setLayoutParams(params);
			dialog = new Dialog(this, R.style.custom_dialog);
			dialog.setCancelable(false);
			dialog.setContentView(view);
			dialog.show();
			Button btnsure = (Button) view.findViewById(R.id.dialogbtnsure);
			TextView tvmessage = (TextView) view.findViewById(R.id.textmessage);
			tvmessage.setText("你还没有登陆，请前去登录!");
			TextView tvmessages = (TextView) view.findViewById(R.id.texttitles);
			tvmessages.setText("溫馨提示");
			btnsure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(0);
					// The confirm button also opens the login screen.
					startActivity(new Intent(Activity_Tabs.this, Activity_Login.class));
					dialog.cancel();
				}
			});
			Button btncancle = (Button) view.findViewById(R.id.dialogbtncancle);
			btncancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					pager.setCurrentItem(0);
				}
			});

		}
		
		
	//监听广播
		class myReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				String action=intent.getAction();
				 // "guangbo" moves to page 1 and forwards a level to that page through an
				 // "aPageGetData" broadcast.
				 if(action.equals("guangbo")){
					 pager.setCurrentItem(1);
					 Intent intent2=new Intent();
					 intent2.setAction("aPageGetData");
					 // A missing "name" extra reads as -1. Values 0, 1 and 2 are forwarded
					 // unchanged as "data"; any other value, including -1, becomes 3.
					 int num =intent.getIntExtra("name", -1);//获取等级信息，显示哪个列表
					 if(num==0){
						intent2.putExtra("data", 0);
						sendBroadcast(intent2);
					 }else if(num==1){
						 intent2.putExtra("data", 1);
						 sendBroadcast(intent2);
					 }else if(num==2){
						 intent2.putExtra("data", 2);
						 sendBroadcast(intent2);
					 }else{
						 intent2.putExtra("data", 3);
						 sendBroadcast(intent2);
					 }
				 }else if(action.equals("shouye")){	//跳转到首页；
					 pager.setCurrentItem(0);
					 Navigation_menu.setVisibility(View.VISIBLE);
				 }else if(action.equals("back")){			//跳转到首页；
					 pager.setCurrentItem(0);
					 Navigation_menu.setVisibility(View.VISIBLE);
				 }
				
			}
			
		}
}
