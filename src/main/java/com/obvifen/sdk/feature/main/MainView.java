/*
 * Builds the SDK's main entry panel and routes its five text buttons to the register, login,
 * customer chat and real-name screens through ViewManager. The one-key button instead sends a
 * Register request and starts a one-second countdown on a Timer, which shows progress on the
 * button. If nothing stops the countdown first, it restores the button and shows a timeout toast.
 * The button's label and visibility are set once at construction from the stored unique id and the
 * QdSdkConfig, MainViewConfig and HttpConfig flags. Destroying the drawing cache cancels the
 * timer.
 */
package com.obvifen.sdk.feature.main;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.net.RegisterBean;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.Register;

import java.util.Timer;
import java.util.TimerTask;

public class MainView extends LinearLayout implements View.OnClickListener{
	//快速注册，账号登录，一键登录,xx客服，实名认证
	TextView quickregister, accountlogin, onekeyregister, callcustom, certification;
	private Context mContext;
	private final int TOTAL_COUNT= 5;
	private boolean isagree = true;
	/**
	 * Seconds left shown on the button; reset to TOTAL_COUNT when it reaches zero so the next tap
	 * counts from five again.
	 */
	private int count = TOTAL_COUNT;//倒计时
	/**
	 * Non-null only while a countdown runs; countDown uses this to ignore repeated taps.
	 */
	private Timer mTimer;//倒计时
	/**
	 * Label put back when the countdown ends; switched to the register wording when no unique id
	 * is stored.
	 */
	private String oneKeyStr = "一键登录";//一键登录文案

	public MainView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.obvifen_main, this);
		initView();
	}
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		Log.e("wutest", "destroyDrawingCache");
		// Stops the countdown so its task no longer posts button updates after the drawing cache
		// is released.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * 初始化界面控件并添加监听
	 */
	private void initView(){
		ImageView ivQdLogo = (ImageView) findViewById(R.id.qdazzlelogo);
		//是否显示logo
		ivQdLogo.setVisibility(VISIBLE);
		quickregister = (TextView) findViewById(R.id.quickregister);
		quickregister.setOnClickListener(this);

		accountlogin = (TextView) findViewById(R.id.accountlogin);
		accountlogin.setOnClickListener(this);

		onekeyregister = (TextView) findViewById(R.id.onekeyregister);
		onekeyregister.setOnClickListener(this);

		callcustom = (TextView) findViewById(R.id.callcustom);
		callcustom.setOnClickListener(this);

		certification = (TextView) findViewById(R.id.certification);
		certification.setOnClickListener(this);

		String uniqueID = SharedPreferencesService.getUniqueId();
		// A null id or the value "default" counts as no stored account, so the button offers
		// registration instead of login.
		if (uniqueID == null || uniqueID.equals("default")) {
			oneKeyStr = "一键注册";
			onekeyregister.setText(oneKeyStr);
		}
		// With open registration off, the logo and the one-key button are hidden and the button is
		// made unclickable.
		if(QdSdkConfig.getgOpenRegister() == 0){
			ivQdLogo.setVisibility(INVISIBLE);
			//界面上直接隐藏一键注册按钮
			onekeyregister.setClickable(false);
			onekeyregister.setVisibility(INVISIBLE);
		}
		//开关平台标识
		if (!MainViewConfig.isLogoShow()) {
			//关闭显示
			ivQdLogo.setVisibility(INVISIBLE);
		}
		if (HttpConfig.isZb()) {
			ivQdLogo.setVisibility(INVISIBLE);
		}
		if(mTimer != null){
			mTimer.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.quickregister){
			//注册页
			ViewManager.getInstance().showQuickRegisterView();
		}else if(view.getId() == R.id.accountlogin){
			//登录页
			ViewManager.getInstance().showLoginView();
		}else if(view.getId() == R.id.onekeyregister){
			//一键注册
			UserConfig.getInstance().setmSpeedRegisterType("speed_register");
			// The request is sent before the countdown starts; the countdown only changes the
			// label and ends with a toast, it does not touch the request.
			RequestUtils.sendRequest(new Register(),RegisterBean.class);
			countDown();
		}else if(view.getId()  == R.id.callcustom) {
			//联系你客服
			ViewManager.getInstance().startChatPage(mContext);
		}else if(view.getId() == R.id.certification){
			//实名认证
			ViewManager.getInstance().showRealNameAuthWithAccountView();
		}
	}

	private void countDown() {
		if (mTimer != null) {
			return;
		}
		/** 倒计时 */
		mTimer = new Timer();
		// The task runs on the timer thread, so each tick posts its view changes to the UI thread
		// of mContext, which must be an Activity for the cast to work.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				((Activity)mContext).runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								onekeyregister.setText("正在登录...("+count+"s)");
								onekeyregister.setClickable(false);
								// Starting from 5, five ticks show 5s, 4s, 3s, 2s, 1s; after the
								// fifth, count is 0 and the timer is torn down.
								count--;
								if (count == 0 && mTimer != null) {
									mTimer.cancel();
									mTimer = null;
									count = TOTAL_COUNT;
									onekeyregister.setClickable(true);
									onekeyregister.setText(oneKeyStr);
									ToastUtils.show("请求超时,请稍后重试");
								}
							}
						}
				);
			}
		};
		mTimer.schedule(task,count,1000);
	}
}
