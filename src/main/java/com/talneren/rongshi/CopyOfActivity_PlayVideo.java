/*
 * Hosts a course video page: each resume fetches the course details on a worker thread, and
 * getString then reads the first catalogue entry's video URL, id, free flag and type. The type
 * picks one of two players: a DWMediaPlayer drawn on a SurfaceView, or an IjkVideoView when the
 * type is "BAOLI" (isBL). Playback starts from the play button or a "play" broadcast, gated by the
 * free flag, login (userId != 0), the purchase flag isok and, for the button only, a Wi-Fi-only
 * preference. One shared Timer posts a progress tick every second once isPrepared is set, and it
 * can also count down the hiding of the bottom controls. A TabHost below shows course, related and
 * lazily added catalogue activities, and the top bar offers collect, download, feedback and share
 * actions.
 */
package com.talneren.rongshi;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.easefun.polyvsdk.ijk.IjkMediaController;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.PolyvOnPreparedListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.database.DataSet;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ParamsUtil;
import com.talneren.util.ScreenUtil;
import com.talneren.util.ShowUtils;
import com.talneren.util.VerticalSeekBar;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own click, tab, DWMediaPlayer and surface listener, so the callbacks below all share
 * the fields declared here.
 */
public class CopyOfActivity_PlayVideo extends ActivityGroup implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener,MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener, SurfaceHolder.Callback{
	
	/**
	 * Wi-Fi-only preference, read from the "numb" preferences key "isboolean" each time a paid
	 * video is played from the button.
	 */
	private boolean isCheck;
	/**
	 * Width-to-height ratio for the IjkVideoView container; initalIjkVideo sets it to 4:3.
	 */
	private float ratio; 
	/**
	 * Created in onCreate before initView so the surface callbacks find it; onDestroy releases it
	 * and sets it to null.
	 */
	private DWMediaPlayer mediaPlayer;
	/**
	 * Rebuilt by initPlayHander each time, because a TimerTask can be scheduled only once;
	 * initPlayInfo schedules it.
	 */
	private TimerTask timerTask;
	/**
	 * Set by getString from the first catalogue child or by a "play" broadcast; on the
	 * IjkVideoView path it is passed as the video id.
	 */
	private String videoUrl;
	private AudioManager audioManager;	
	private ProgressDialog progressDialog;
	private RelativeLayout rl;
	/**
	 * Written by the worker thread in getCourse_details and read on the main thread by getString
	 * after message 0.
	 */
	private  String dataString;
	int kpointId;
	private String message;
	private RadioGroup radioGroup;
	/**
	 * Free flag carried by a "play" broadcast, kept apart from isfree, which comes from the course
	 * details.
	 */
	private int free;
	private int isfree;
	private TabHost tabhost;
	/**
	 * Ensures the catalogue tab is added only on its first selection, since a TabHost tag must be
	 * added once.
	 */
	private boolean catalogueAdded;
	String result_pay;
	int price;
	int ifContain;
	private RelativeLayout playrelat;
	private ImageView playback;
	private int userId;
	private int courseId;
	private LinearLayout back_layout, only_layout, downloads_layout,feels_layout,share_layout;
	private TextView texttitleplay;
	private String backMessage; 
	private JSONObject jsonObject;
	private JSONObject jsonObjectEntity;
	private JSONArray array_catalogList;
	private boolean flag;
	private JSONObject courseObject;
	private String detail;
	private String name;
	private ImageView playsd;
	private RelativeLayout playerSurfaceViewRL;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private ImageView playOp;
	private ProgressBar bufferProgressBar;
	private TextView playDuration;
	private TextView videoDuration;
	private SeekBar skbProgress;
	private RelativeLayout playerBottomLayout;
	private ImageButton playScreen;
	/**
	 * Set only in onPrepared; while false, timer ticks post nothing and the play button does
	 * nothing.
	 */
	private boolean isPrepared;
	/**
	 * 0 means portrait and 1 landscape; it starts at 0, and setScreenOrientation keeps it current.
	 */
	int screenOrientation;
	/**
	 * Cached on first use; 0 means not yet measured.
	 */
	private int screenWidth;
	private Handler playerHandler;
	/**
	 * Shared by the progress task and the hide countdown; onDestroy cancels it, after which
	 * scheduling on it throws.
	 */
	private Timer timer = new Timer();
	/**
	 * Makes sure the hide countdown task is scheduled on the shared timer only once.
	 */
	private boolean isStart=true;
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		// Target position in milliseconds, converted from the bar position; it is also updated
		// when the progress ticks call setProgress, not only by user drags.
		int progress = 0;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the drag ends, to the last value computed in onProgressChanged.
			mediaPlayer.seekTo(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales bar units to milliseconds: with duration 600000, max 100 and bar position 25,
			// the target is 150000.
			this.progress = mediaPlayer.getDuration() * progress / seekBar.getMax();

		}
	};
	private boolean isDisplay=false;
	/**
	 * Each tap-down toggles the controls, but only after preparation; returning false lets the
	 * surface's click handler run as well.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(isPrepared&&event.getAction()==MotionEvent.ACTION_DOWN){
				if(isDisplay){
					setLayoutVisibility(View.GONE,false);
				}else{
					setLayoutVisibility(View.VISIBLE,true);
				}
			}
			return false;
		}
	};
	/**
	 * Runs on the main thread: 0 parses the fetched details, 1 reports a failed fetch, and 3 is
	 * one tick of the control-hiding countdown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				getString();
				break;
			case 1:
				ShowUtils.showMsg(CopyOfActivity_PlayVideo.this, "获取数据失败");
				break;
			case 3:
				// A tap sets vcodenum to 10, so the bar hides after ten one-second ticks; later
				// ticks take it below zero and hide nothing more until the next tap resets it.
				vcodenum--;
				if (vcodenum == 0) {
					playerBottomLayout.setVisibility(View.GONE);
				}
				
				break;
			}
		};
	};

	// 播放出错时提示并关闭页面
	private Handler alertHandler = new Handler() {
		AlertDialog.Builder builder;
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CopyOfActivity_PlayVideo.this.finish();
			}
		};

		@Override
		public void handleMessage(Message msg) {
			// Maps the player error code from onError to a message; only the three known codes
			// show a dialog, and any other code is ignored without closing the page.
			String message = "";
			boolean isSystemError = false;
			if (ErrorCode.INVALID_REQUEST.Value() == msg.what) {
				message = "无法播放此视频，请检查视频状态";
			} else if (ErrorCode.NETWORK_ERROR.Value() == msg.what) {
				message = "无法播放此视频，请检查网络状态";
			} else if (ErrorCode.PROCESS_FAIL.Value() == msg.what) {
				message = "无法播放此视频，请检查帐户信息";
			} else {
				isSystemError = true;
			}
			if (!isSystemError) {
				// The dialog cannot be cancelled, so its OK button, which finishes the activity,
				// is the only way out.
				builder = new AlertDialog.Builder(CopyOfActivity_PlayVideo.this);
				builder.setTitle("提示").setMessage(message)
						.setPositiveButton("OK", onClickListener)
						.setCancelable(false).show();
			}
			super.handleMessage(msg);
		}
	};

	VerticalSeekBar.OnSeekBarChangeListener seekBarChangeListener = new VerticalSeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
		}

		@Override
		public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress,
				boolean fromUser) {
			// Sets the music stream volume directly to the bar value and mirrors it in
			// currentVolume.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			currentVolume = progress;
		}
	};

	private String path;
	private String vid;
	private boolean isLandscape;
	private int h;
	private int w;
	private WindowManager wm;
	private IjkVideoView videoview;
	private int vcodenum;
	private int stopPosition;
	private IjkMediaController mediaController;
	private int adjusted_h;
	private RelativeLayout botlayout;
	private ProgressBar progressBar;
	int audition;
	private Timer visible_gone;
	private MyRecive myRecive;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers the receiver first so "play" and "purchase_ok" broadcasts reach this page
        // while the tabs load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
       myRecive = new MyRecive();
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("play");
       intentFilter.addAction("purchase_ok");
       registerReceiver(myRecive, intentFilter);
        
        mediaPlayer = new DWMediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        progressDialog=new ProgressDialog(this);
		// A stored id of 0 stands for "not logged in" throughout this class.
		userId=getSharedPreferences("userId", MODE_PRIVATE).getInt("id",0);
		courseId = getIntent().getIntExtra("courseId",0);
       initView();
		tabhost = (TabHost) findViewById(android.R.id.tabhost);
		// An ActivityGroup TabHost must be given the local activity manager before tabs whose
		// content is an Intent can be added.
		tabhost.setup(getLocalActivityManager());
		radioGroup = (RadioGroup) findViewById(R.id.menu_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		Intent intentCourse = new Intent(this, Activity_Course.class);
		intentCourse.putExtra("userId", userId);
		intentCourse.putExtra("courseId", courseId);
		intentCourse.putExtra("courseShow", "noback");
		tabhost.addTab(tabhost.newTabSpec("Course_Shwo").setIndicator("Course").setContent(intentCourse));

		Intent intentKeCheng = new Intent(this, Activity_CourKe.class);
		intentKeCheng.putExtra("userId", userId);
		intentKeCheng.putExtra("courseId", courseId);
		intentKeCheng.putExtra("backKeCheng", "noback");
		tabhost.addTab(tabhost.newTabSpec("Course_Related").setIndicator("KeCheng").setContent(intentKeCheng));
		// Runs after initView and replaces the size that initView gave the player container with a
		// 4:3 one.
		initalIjkVideo();


    }
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Fetches on every resume, so returning from the login or payment screens refreshes isok
		// and the video fields.
		getCourse_details(userId,courseId);
	}
	/**
	 * Requires initPlayHander to have run first, so that timerTask is a fresh, unscheduled task;
	 * playback itself starts in onPrepared.
	 */
	private void initPlayInfo(){
		DataSet.savePlayRecord(courseId, name, videoName(kpointId));
		timer.schedule(timerTask, 0, 1000); 
		// Cleared before reset so ticks that arrive during the reset do not read a player that is
		// being reset.
		isPrepared=false;
		mediaPlayer.reset();
		mediaPlayer.setOnErrorListener(this);
		try {
			    // On an exception the player stays unprepared and the buffer indicator stays
			    // visible.
			    mediaPlayer.setVideoPlayInfo(videoUrl, "YOUR_CC_USER_ID","YOUR_CC_API_KEY",this);
				mediaPlayer.prepareAsync();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the main-thread handler that moves the seek bar and the ticking task that feeds it.
	 */
	private void initPlayHander(){
		playerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(mediaPlayer!=null){
					int position = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();
					if (duration > 0) {
						// Converts milliseconds to bar units: max 100, position 30000 and duration
						// 120000 give 25; a zero duration is skipped to avoid dividing by zero.
						long pos = skbProgress.getMax() * position / duration;
						playDuration.setText(ParamsUtil.millsecondsToStr(mediaPlayer.getCurrentPosition()));
						skbProgress.setProgress((int) pos);
					}
				}
				}
		};
		timerTask = new TimerTask() {
			public void run() {
				if (isPrepared) {
					// Runs on the timer thread, so it only posts; all player and view access
					// happens in playerHandler on the main thread.
					playerHandler.sendEmptyMessage(0);
				}
			}
		};
	}
	
	/**
	 * Type 0 sizes the container to the screen width with a 3:2 shape (width 1080 gives height
	 * 720) and leaves fullscreen; type 1 fills the parent in fullscreen; other values keep the
	 * current size.
	 */
	private void setPlayViewSize(int type){
		ViewGroup.LayoutParams layoutParams = playerSurfaceViewRL.getLayoutParams();
		if(screenWidth==0){
			screenWidth = ScreenUtil.getInstance(this).getScreenWidth();
			ScreenUtil.getInstance(this).getScreenHeight();
		}
		if(type==0){
			full(false);
			layoutParams.width = screenWidth;
			layoutParams.height = layoutParams.width * 2 / 3;
		}else if(type==1){
			full(true);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		playerSurfaceViewRL.setLayoutParams(layoutParams);
	}
	
	/**
	 * 设置全屏
	 * @param enable
	 */
	private void full(boolean enable) {
		// FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
		// over the screen decorations; both are cleared together when leaving.
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
	        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().setAttributes(attr);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}
	/**
	 * Does nothing until the player reports a positive duration, so taps before playback neither
	 * show the controls nor flip isDisplay.
	 */
	private void setLayoutVisibility(int visibility,boolean isDisplay){
		if(mediaPlayer!=null&&mediaPlayer.getDuration()>0){
			this.isDisplay = isDisplay;
			playerBottomLayout.setVisibility(visibility);
			playrelat.setVisibility(visibility);
		}
	}
	private int currentVolume;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys refresh the cached volume and reveal the controls, then the event is passed
		// on so the system still changes the volume.
		if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN||event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP){
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(currentVolume!=volume){
				currentVolume = volume;
			}
			if(isPrepared){
				setLayoutVisibility(View.VISIBLE, true);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void initView() {
		
		playScreen = (ImageButton) findViewById(R.id.playScreen);
		playrelat = (RelativeLayout) findViewById(R.id.playrelat);
		playback = (ImageView) findViewById(R.id.playback);
		playback.setOnClickListener(this);
		texttitleplay = (TextView) findViewById(R.id.texttitleplay);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		 currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		playsd = (ImageView) findViewById(R.id.playsd);

		playerSurfaceViewRL = (RelativeLayout) findViewById(R.id.playerSurfaceViewRL);
		// Needs playerSurfaceViewRL to be looked up first, because setPlayViewSize reads its
		// layout params.
		setPlayViewSize(0);
		surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		surfaceView.setOnClickListener(this);		
		playOp = (ImageView) findViewById(R.id.btnPlay);
		bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
		playDuration = (TextView) findViewById(R.id.playDuration);
		videoDuration = (TextView) findViewById(R.id.videoDuration);
		playDuration.setText(ParamsUtil.millsecondsToStr(0));
		videoDuration.setText(ParamsUtil.millsecondsToStr(0));
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
		playerBottomLayout = (RelativeLayout) findViewById(R.id.playerBottomLayout);
		playOp.setOnClickListener(this);
		playsd.setOnClickListener(this);
		playScreen.setOnClickListener(this);
		surfaceHolder = surfaceView.getHolder();
		// Registers this activity for surface events; surfaceCreated attaches the DWMediaPlayer to
		// this holder.
		surfaceHolder.addCallback(this);
		surfaceView.setOnTouchListener(touchListener);
		/**
		 * 实现点击功能
		 */
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		only_layout = (LinearLayout) findViewById(R.id.only_layout);
		downloads_layout = (LinearLayout) findViewById(R.id.downloads_layout);
		feels_layout = (LinearLayout) findViewById(R.id.feels_layout);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);

		back_layout.setOnClickListener(this);
		only_layout.setOnClickListener(this);
		downloads_layout.setOnClickListener(this);
		feels_layout.setOnClickListener(this);
		share_layout.setOnClickListener(this);
		
	}
	/**
	 * Values other than 0 or 1 are stored but change neither the icon, the orientation nor the
	 * size.
	 */
	private void setScreenOrientation(int Orientation){
		screenOrientation = Orientation;
		if(Orientation==0){
			playScreen.setImageResource(R.drawable.iv_media_quanping);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setPlayViewSize(0);
		}else if(Orientation==1){
			playScreen.setImageResource(R.drawable.iv_media_esc);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setPlayViewSize(1);
		}
	}
	
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.playsd:
			// Only shows a toast when offline; the rest of the click still runs.
			isNetWork();
			// The play count is posted on every press, before the URL or the access checks.
			addPlayes(userId, courseId, kpointId);
			Intent intentMyAppMulu = new Intent("intentMyAppMulu");
			sendBroadcast(intentMyAppMulu);
			Log.i("xm", videoUrl+"！！！");
			if (TextUtils.isEmpty(videoUrl)) {
				ShowUtils.showMsg(this, "该视频无法播放！");
			} else {
				// Free videos play at once; otherwise the user must be logged in, must own the
				// course (isok) and, with the Wi-Fi-only preference on, must be on Wi-Fi.
				if (isfree==1) {
					// isBL false uses the DWMediaPlayer on the surface; true hands videoUrl to the
					// IjkVideoView; isBL stays true until getString reads a type.
					if (!isBL) {
						playsd.setVisibility(View.GONE);
						videoview.setVisibility(View.GONE);
						bufferProgressBar.setVisibility(View.VISIBLE);
						playerBottomLayout.setVisibility(View.VISIBLE);
						initPlayHander();
						initPlayInfo();	
					} else {
						playsd.setVisibility(View.GONE);
						videoview.setVisibility(View.VISIBLE);
						videoview.setVideoId(videoUrl);
						DataSet.savePlayRecord(courseId, name, videoName(kpointId));
					}
				} else {
					if (userId == 0) {
						ShowUtils.showDiaLog(this, "登陆", "你还没有登陆，是否去登陆？",
								Activity_Login.class);
					} else {
						if (isok) {
							preferences = getSharedPreferences("numb",
									MODE_PRIVATE);
							isCheck = preferences.getBoolean("isboolean",
									false);
							if (isCheck) {
								flag= HttpManager.isWifiActive(this);
								if(flag){
									if (!isBL) {
										playsd.setVisibility(View.GONE);
										videoview.setVisibility(View.GONE);
										bufferProgressBar.setVisibility(View.VISIBLE);
										initPlayHander();
										initPlayInfo();	
									} else {
										playsd.setVisibility(View.GONE);
										videoview.setVisibility(View.VISIBLE);
										videoview.setVideoId(videoUrl);
										DataSet.savePlayRecord(courseId, name, videoName(kpointId));
									}
								}else{
									Toast.makeText(this, "请在WIFI下观看！", Toast.LENGTH_SHORT).show();
								}
							}else {
								if (!isBL) {
									playsd.setVisibility(View.GONE);
									videoview.setVisibility(View.GONE);
									bufferProgressBar.setVisibility(View.VISIBLE);
									
									initPlayHander();
									initPlayInfo();
									
								} else {
									playsd.setVisibility(View.GONE);
									videoview.setVisibility(View.VISIBLE);
									videoview.setVideoId(videoUrl);
									DataSet.savePlayRecord(courseId, name, videoName(kpointId));
								}
								
							}
	
						} else {
							getAlerDialog();
						}
					}
				}
			}

			break;
		case R.id.playerSurfaceView:
			// Shows the bottom bar and restarts the ten-second hide countdown that handler message
			// 3 counts down.
			playerBottomLayout.setVisibility(View.VISIBLE);
			if (visible_gone == null) {
				visible_gone = new Timer();
			}
			vcodenum = 10;
			if (isStart) {
				isStart = false;
				// Scheduled once on the shared timer and then left running; later taps only reset
				// vcodenum.
				timer.schedule(new TimerTask() {
					public void run() {
						handler.obtainMessage(3).sendToTarget();
					}
				}, 0, 1000);
			}
		break;
		case R.id.playback:
			// Toggles between portrait and landscape, just as playScreen does.
			if (screenOrientation == 0) {
				setScreenOrientation(1);
			} else if (screenOrientation == 1) {
				setScreenOrientation(0);
			}
			break;
		case R.id.btnPlay:
			// Ignored until onPrepared has run, so presses during loading have no effect.
			if (isPrepared) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playOp.setImageResource(R.drawable.btn_play);
				} else {
					mediaPlayer.start();
					playOp.setImageResource(R.drawable.playon);
				}
			}
			break;
		case R.id.playScreen:
			if (screenOrientation == 0) {
				setScreenOrientation(1);
			} else if (screenOrientation == 1) {
				setScreenOrientation(0);
			}
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.only_layout:
			if (userId == 0) {
				ShowUtils.showDiaLog(this, "温馨提示", "你还没有登陆，请前去登录!", Activity_Login.class);
			}else {
			// The progress dialog is closed in both the success and the failure callbacks of
			// collectCourse.
			Constant.showProgressDialog(progressDialog);
			collectCourse(userId, courseId);
			}
			break;
		case R.id.downloads_layout:
			if (userId == 0) {
				ShowUtils.showDiaLog(this, "温馨提示", "你还没有登陆，请前去登录!", Activity_Login.class);
			}else {
			// Downloads are offered only for courses the details response marks as owned.
			if (isok) {
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				intent.putExtra("courseId", courseId);
				intent.setClass(this, Activity_DownLoad_Course.class);
				startActivity(intent);
			} else {
				getAlerDialog();
			}
			}
			break;
		case R.id.feels_layout:
			if (userId == 0) {
				ShowUtils.showDiaLog(this, "温馨提示", "你还没有登陆，请前去登录!", Activity_Login.class);
			}else {
			Intent intentfeels = new Intent(this, Activity_Feedback.class);
			startActivity(intentfeels);
			}
			break;
		case R.id.share_layout:	
			isNetWork();
			if (userId == 0) {
				ShowUtils.showDiaLog(this, "温馨提示", "你还没有登陆，请前去登录!", Activity_Login.class);
			}else {
			showShare();
			
			}
			break;
		}
	}
	/**
	 * Purchase prompt; the confirm button opens the payment screen with the course id, name and
	 * detail text.
	 */
	public void getAlerDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				this)
				.setTitle("温馨提示！")
				.setMessage("您未购买该课程,是否购买该课程!")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent pay_intent = new Intent(CopyOfActivity_PlayVideo.this,Activity_Payment_Method.class);
							pay_intent.putExtra("user_Id", userId);
							pay_intent.putExtra("common_Id", courseId);
							pay_intent.putExtra("sellName", name);
							pay_intent.putExtra("detail",detail);
							CopyOfActivity_PlayVideo.this.startActivity(pay_intent);
						} catch (Exception ex) {
							ex.printStackTrace();
							Toast.makeText(CopyOfActivity_PlayVideo.this,
									R.string.remote_call_failed, Toast.LENGTH_SHORT)
									.show();
						}

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Sends a GET and shows the server's message whether success is true or false; an empty body
	 * only closes the progress dialog.
	 */
	private void collectCourse(int userId, int courseId) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Address.getCollectUrl(userId, courseId),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						Constant.exitProgressDialog(progressDialog);
						boolean empty = TextUtils.isEmpty(content);
						try {
							if (!empty) {
								Constant.exitProgressDialog(progressDialog);
								JSONObject jsonObject = new JSONObject(content);
								message = jsonObject.getString("message");
								boolean success = jsonObject.getBoolean("success");
								if (success) {
									ShowUtils.showMsg(CopyOfActivity_PlayVideo.this, message);
								} else {
									ShowUtils.showMsg(getApplicationContext(), message);
								}
							}
						} catch (Exception e) {
							ShowUtils.showMsg(CopyOfActivity_PlayVideo.this, "获取数据失败");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String content, Throwable error) {
						Constant.exitProgressDialog(progressDialog);
						ShowUtils.showMsg(CopyOfActivity_PlayVideo.this, "获取数据失败");
					}
				});
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.bottom_menu_show:
			tabhost.setCurrentTabByTag("Course_Shwo");
			break;
		case R.id.bottom_menu_log:
			// onCreate adds the other two tabs; the catalogue tab is added on its first selection.
			if (!catalogueAdded) {
				catalogueAdded = true;
				Intent intentFolder = new Intent(this, Activity_MuLu.class);
				intentFolder.putExtra("courseId", courseId);
				intentFolder.putExtra("userId", userId);
				intentFolder.putExtra("catalogueData", "noback");
				tabhost.addTab(tabhost.newTabSpec("Course_Folder")
						.setIndicator("FangTan").setContent(intentFolder));
			}
			tabhost.setCurrentTabByTag("Course_Folder");
			break;
		case R.id.bottom_menu_about:
			isNetWork();
			tabhost.setCurrentTabByTag("Course_Related");
			break;
		}
	}

	/**
	 * Shares the course name with a link built from Address.SHARD and the course id; the dialog
	 * comes from the OnekeyShare library.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(name);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(Address.SHARD+ courseId+"");
		// text是分享文本
		oks.setText(name+"\n" + Address.SHARD+ courseId);
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");// 确保SDcard下面存在此张图片
		// url是分享的链接
		oks.setUrl(Address.SHARD+ courseId);
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(Address.SHARD+ courseId);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(Address.SHARD+ courseId);

		// 启动分享GUI
		oks.show(this);
	}

	public void isNetWork() {
		boolean networkAvailable = HttpManager.isNetworkAvailable(this);
		if (!networkAvailable) {
			Toast.makeText(this, "网络不可用,请检测网络设置！", Toast.LENGTH_SHORT).show();
		}
	}

// 网络获得数据
	public void getCourse_details(final int userId,final int courseId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				String url = Address.getCourse(courseId,userId);
				Log.i("info", url);
				dataString = HttpManager.getStringContent(url);
				if (dataString != null) {
					handler.obtainMessage(0).sendToTarget();

				} else {
					handler.obtainMessage(1).sendToTarget();
				}

			}

		}).start();

	}

	
	/**
	 * Runs on the main thread; on a JSONException, parsing stops and fields already set keep their
	 * new values while later ones keep their old ones.
	 */
	public void getString() {
		try {
			Constant.exitProgressDialog(progressDialog);
			jsonObject = new JSONObject(dataString);
			boolean success = jsonObject.getBoolean("success");
			backMessage = jsonObject.getString("message");
			if (success) {			
				jsonObjectEntity = jsonObject.getJSONObject("entity");
				array_catalogList = jsonObjectEntity
						.getJSONArray("catalogList");		
				isok = jsonObjectEntity.getBoolean("isok");
				courseObject = jsonObjectEntity.getJSONObject("course");
				name = courseObject.getString("name");
		        detail = courseObject.getString("context");
				texttitleplay.setText(name);							
				// Reads chapter 0, its element at index 1 and the first entry of its childList;
				// chapter arrays hold their child lists from index 1 on, as videoName also
				// assumes.
				videoUrl = array_catalogList.getJSONArray(0).getJSONObject(1)
						.getJSONArray("childList").getJSONObject(0)
						.getString("videoUrl");
				kpointId =array_catalogList.getJSONArray(0).getJSONObject(1)
						.getJSONArray("childList").getJSONObject(0)
						.getInt("videoId");
				isfree=array_catalogList.getJSONArray(0).getJSONObject(1)
						.getJSONArray("childList").getJSONObject(0)
						.getInt("isfree");
				String videoType=array_catalogList.getJSONArray(0).getJSONObject(1)
						.getJSONArray("childList").getJSONObject(0)
						.getString("videoType");
				// "BAOLI" selects the IjkVideoView path and hides the SurfaceView used by the
				// other player.
				if (videoType.equals("BAOLI")) {
					isBL=true;
					surfaceView.setVisibility(View.GONE);
					
				}else{
					isBL=false;
				}
			} else {
				ShowUtils.showMsg(CopyOfActivity_PlayVideo.this, backMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Fixes the buffer to the new surface size and reattaches the player, so the display
		// follows size changes.
		holder.setFixedSize(width, height); 
		mediaPlayer.setDisplay(holder);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
		
			// Attaches the listeners here, once the surface exists; onPrepared then starts
			// playback and hides the buffer indicator.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
		
		} catch (Exception e) {
			Log.e("videoPlayer", "error", e);
		}
		Log.i("videoPlayer", "surface created");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops and resets the player when the surface goes; clearing isPrepared halts progress
		// updates until initPlayInfo runs again.
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.reset();
			isPrepared = false;
		} 
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Forwards the player's what code to alertHandler, which picks the message on the main
		// thread.
		Message msg = new Message();
		msg.what = what;
		alertHandler.sendMessage(msg);
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		// Starts as soon as preparation ends, then shows the total duration.
		mediaPlayer.start();
		bufferProgressBar.setVisibility(View.GONE);
		videoDuration.setText(ParamsUtil.millsecondsToStr(mediaPlayer.getDuration()));
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}
	private SharedPreferences preferences;
	boolean isok;
	/**
	 * Starts true, so the IjkVideoView path is used until getString reads the video type.
	 */
	private boolean isBL=true;
	@Override
	   protected void onDestroy() {
	    super.onDestroy();
	    // Unregisters the receiver registered in onCreate; after the release, mediaPlayer is null,
	    // which is why playerHandler and setLayoutVisibility check for null.
	    unregisterReceiver(myRecive);
	    isBL=true;
	    timer.cancel();
	    if (visible_gone != null) {
	    	visible_gone.cancel();
	    }
	    mediaPlayer.release();
	    mediaPlayer = null;
	   }
	/**
	 * Handles "play" by checking the URL, login and access (a free flag of 1 or isok) before
	 * starting the chosen player; unlike the button, it applies no Wi-Fi check.
	 */
	class MyRecive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("play")) {
			   videoUrl = intent.getStringExtra("URL");
			   // A missing id gives -1, for which videoName returns "".
			   kpointId = intent.getIntExtra("videoId", -1);
			   free=intent.getIntExtra("Isfree", 0);
			   if(TextUtils.isEmpty(videoUrl)){
				   ShowUtils.showMsg(CopyOfActivity_PlayVideo.this, "此视频无法播放");
			   }else if (userId==0) {
				ShowUtils.showDiaLog(CopyOfActivity_PlayVideo.this, "登陆", "你还没有登陆，是否去登陆？", Activity_Login.class);
			} else if (free==1 || isok) {
		       	  playsd.setVisibility(View.GONE);
				  if (isBL) {
					  videoview.setVisibility(View.VISIBLE);
					  videoview.setVideoId(videoUrl);
					  DataSet.savePlayRecord(courseId, name, videoName(kpointId));
				  } else {
					  bufferProgressBar.setVisibility(View.VISIBLE);
					  initPlayHander();
					  initPlayInfo();	
				  }
				  // Counts a play only when playback was actually started.
				  addPlayes(userId, courseId, kpointId); 
			}
			else {
				getAlerDialog();
			}
			  
			
		}else if (action.equals("purchase_ok")) {
			Log.e("info", "这个是从Activity_QuickPayment传来的");
			// Parses the last stored details response again.
			getString();
		}
			}

	
	}
	/**
	 * 视频播放活跃度
	 */
	public void addPlayes(int userId,int courseId,int kpointId) {
		RequestParams params = new RequestParams();
		params.add("courseId", courseId+"");
		params.add("kpointId", kpointId+"");           
		params.add("userId", userId+"");
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(Address.ADDPLAYS_URL, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.i("infd",responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.i("infd", "-=-=");
			}
		});
	}
	/**
	 * 目录中 videoId 对应的视频名
	 */
	private String videoName(int videoId) {
		try {
			for (int i = 0; i < array_catalogList.length(); i++) {
				JSONArray chapter = array_catalogList.getJSONArray(i);
				for (int j = 1; j < chapter.length(); j++) {
					JSONArray childList = chapter.getJSONObject(j).getJSONArray("childList");
					for (int k = 0; k < childList.length(); k++) {
						if (childList.getJSONObject(k).getInt("videoId") == videoId) {
							return childList.getJSONObject(k).getString("videoName");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 初始化IjkVideoView播放器
	 */
	void initalIjkVideo() {
		wm = this.getWindowManager();
		// Display size at creation time, kept for the orientation changes below.
		w = wm.getDefaultDisplay().getWidth();
		h = wm.getDefaultDisplay().getHeight();
		ratio = 4.0f / 3.0f;
		int adjusted_w = w;
		// Height for the 4:3 container, rounded up: width 1080 gives 810.
		adjusted_h = (int) Math.ceil(w / ratio);

		botlayout = (RelativeLayout) findViewById(R.id.botlayout);

		rl = (RelativeLayout) findViewById(R.id.playerSurfaceViewRL);
		LinearLayout.LayoutParams params_rl = new LinearLayout.LayoutParams(
				adjusted_w, adjusted_h);
		// rl is the same container as playerSurfaceViewRL, so this replaces the 3:2 size set in
		// initView.
		rl.setLayoutParams(params_rl);
		videoview = (IjkVideoView) findViewById(R.id.videoview);

		progressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);

		videoview.setMediaBufferingIndicator(progressBar);

		mediaController = new IjkMediaController(this, false);
		videoview.setMediaController(mediaController);

		// path and vid have not been assigned at this point, so the listener gets nulls.
		videoview.setOnPreparedListener(new MyListener(path, vid));

		videoview
				.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
					@Override
					public void onStatus(int status) {
					}
				});

		// 横竖屏切换的监听
		mediaController
				.setOnBoardChangeListener(new IjkMediaController.OnBoardChangeListener() {

					@Override
					public void onPortrait() {
						changeToLandscape();
					}

					@Override
					public void onLandscape() {
						changeToPortrait();
					}
				});

		// 视频显示布局变换监听
		mediaController
				.setOnVideoChangeListener(new IjkMediaController.OnVideoChangeListener() {
					@Override
					public void onVideoChange(int layout) {
						// Applies the chosen layout code and names it in a toast; codes outside 0
						// to 3 are applied without a toast.
						videoview.setVideoLayout(layout);

						switch (layout) {
						case 0:
							Toast.makeText(CopyOfActivity_PlayVideo.this, "VIDEO_LAYOUT_ORIGIN",
									Toast.LENGTH_LONG).show();
							break;
						case 1:
							Toast.makeText(CopyOfActivity_PlayVideo.this, "VIDEO_LAYOUT_SCALE",
									Toast.LENGTH_LONG).show();
							break;
						case 2:
							Toast.makeText(CopyOfActivity_PlayVideo.this, "VIDEO_LAYOUT_STRETCH",
									Toast.LENGTH_LONG).show();
							break;
						case 3:
							Toast.makeText(CopyOfActivity_PlayVideo.this, "VIDEO_LAYOUT_ZOOM",
									Toast.LENGTH_LONG).show();
							break;
						}
					}
				});

		// 上一个,下一个控制
		mediaController
				.setOnPreNextListener(new IjkMediaController.OnPreNextListener() {
					@Override
					public void onPreviou() {
						// 上一个

					}

					@Override
					public void onNext() {
						// 下一个

					}
				});
	}

	// 横屏
	public void changeToLandscape() {

		// Uses the start-up height as width and the width as height, which fills the rotated
		// screen when those values were taken in portrait.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h, w);
		rl.setLayoutParams(p);
		full(true);
		stopPosition = (int) videoview.getCurrentPosition();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		botlayout.setVisibility(View.VISIBLE);
		isLandscape = true;
		// Layout code 2, which onVideoChange labels VIDEO_LAYOUT_STRETCH.
		videoview.setVideoLayout(2);
	}

	// 竖屏
	public void changeToPortrait() {

		// Restores the 4:3 portrait size computed in initalIjkVideo.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, adjusted_h);
		rl.setLayoutParams(p);
		full(false);
		stopPosition = (int) videoview.getCurrentPosition();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		botlayout.setVisibility(View.GONE);
		videoview.setVideoLayout(2);
		isLandscape = false;
	}

	class MyListener extends PolyvOnPreparedListener {

		/**
		 * Passes path and vid to the library listener and adds no behaviour of its own.
		 */
		public MyListener(String path, String vid) {
			super(path, vid);

		}

		@Override
		public void onPrepared(IMediaPlayer mp) {
			super.onPrepared(mp);
		}
	}

	/*
	 * 切换屏幕方向时触发
	 */
	@Override
	public void onConfigurationChanged(Configuration arg0) {

		super.onConfigurationChanged(arg0);
		// On the DWMediaPlayer path, the back arrow shows only in landscape; on the IjkVideoView
		// path, the controller is hidden after each change.
		if (!isBL) {
			if (arg0.orientation == Configuration.ORIENTATION_PORTRAIT) {

				playback.setVisibility(View.GONE);

			}
			if (arg0.orientation == Configuration.ORIENTATION_LANDSCAPE) {

				playback.setVisibility(View.VISIBLE);
			}
		}else {
			mediaController.hide();
		}
	

	}
	void setScreen() {
		ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
		if(screenWidth==0){
			screenWidth = ScreenUtil.getInstance(this).getScreenWidth();
			ScreenUtil.getInstance(this).getScreenHeight();
		}
		// Edits the layout params object in place to a 3:2 size, so width 720 gives height 480.
		layoutParams.width = screenWidth;
		layoutParams.height = layoutParams.width * 2 / 3;
	}
}
