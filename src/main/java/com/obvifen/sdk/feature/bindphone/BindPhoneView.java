/*
 * Shows the bind-phone form, where the user requests an SMS code for a mobile number and then
 * submits the number and code through RequestHelper. A 60-second CountDownTimer locks the send
 * button after each request. The timer is released early when a CancelTimerWrap arrives over
 * EventBus. mIsForce, fixed at construction, decides whether skipping or going back leaves the
 * user on account login with the switch-account flag set, or posts LoginSuccessWrap to close the
 * flow.
 */
package com.obvifen.sdk.feature.bindphone;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.service.Status;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CancelTimerWrap;
import com.obvifen.sdk.entity.eventbus.LoginSuccessWrap;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机号的界面
 */
public class BindPhoneView extends LinearLayout implements View.OnClickListener{
	ImageView obvifen_bind_back;
	TextView  qdazzlebindmobileSendMessageMain;
	TextView qdazzlebindmobileConfirmMain;
	ImageView qdazzlebindmobileCancleMain;
	TextView qdazzlebindmobilePassBtn;
	RelativeLayout layoutInputpass, ObvifenLoginUserlayout, bottomlayout;
	TextView qdazzlelogo;
	TextView lineNew1, lineNew2, testbe;
	EditText obvifenBindmobileMobileMain;
	EditText obvifenBindmobileMessMain;

	private long mLastOnclickTime = 0;
	private boolean mIsForce = false; // 是否强制绑定 默认为false
	private Context mContext;

	/**
	 * Registration and the attach listener come before inflation, and initView needs the inflated
	 * layout so that its findViewById calls return the children.
	 */
	public BindPhoneView(Context context, boolean isForce) {
		super(context);
		mContext = context;
		mIsForce = isForce;
		// The isRegistered guard avoids the exception EventBus throws when the same subscriber is
		// registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		addOnAttachStateChangeListener(ViewManager.EVENTS_WHILE_SHOWN);
		LayoutInflater.from(context).inflate(R.layout.obvifen_bind_phone_view, this);
		initView();
	}

	/**
	 * Runs for 60 s with a tick each second; onTick writes into the send button found by initView,
	 * so the timer must not start before construction finishes.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated, for example 42500 ms gives "42秒后重试".
			int time = (int) (millisUntilFinished / 1000);
			String lastTime = time + "秒后重试";
			qdazzlebindmobileSendMessageMain.setEnabled(false);
			qdazzlebindmobileSendMessageMain.setText(lastTime);
			qdazzlebindmobileSendMessageMain.setClickable(false);
		}
		@Override
		public void onFinish() {
			timeFinish();
		}
	};

	/**
	 * Puts the send button back to its clickable "获取验证码" state; both the natural finish and
	 * cancelCountTime end here.
	 */
	private void timeFinish(){
		qdazzlebindmobileSendMessageMain.setText("获取验证码");
		qdazzlebindmobileSendMessageMain.setEnabled(true);
		qdazzlebindmobileSendMessageMain.setClickable(true);
	}

	private void initView() {
		qdazzlebindmobileSendMessageMain = (TextView) findViewById(R.id.obvifen_bindmobile_send_message_main);
		qdazzlebindmobileSendMessageMain.setOnClickListener(this);
		qdazzlebindmobileConfirmMain = (TextView) findViewById(R.id.obvifen_bindmobile_confirm_main);
		qdazzlebindmobileConfirmMain.setOnClickListener(this);
		qdazzlebindmobileCancleMain = (ImageView) findViewById(R.id.obvifen_bindmobile_cancle_main);
		qdazzlebindmobileCancleMain.setOnClickListener(this);
		obvifen_bind_back = (ImageView) findViewById(R.id.obvifen_bind_back);
		obvifen_bind_back.setOnClickListener(this);
		obvifenBindmobileMobileMain = (EditText) findViewById(R.id.obvifen_bindmobile_mobile_main);
		obvifenBindmobileMessMain = (EditText) findViewById(R.id.obvifen_bindmobile_mess_main);
		qdazzlebindmobilePassBtn  = (TextView) findViewById(R.id.obvifen_bindmobile_pass_btn);
		qdazzlebindmobilePassBtn.setOnClickListener(this);
		// INVISIBLE hides the skip button but keeps its space in the layout; the cancel icon still
		// leads to the forced branch of onClick.
		if(mIsForce) {
			qdazzlebindmobilePassBtn.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Delivered on the main thread because it stops the timer and edits the button text.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void cancelCountTime(CancelTimerWrap wrap) {
		timer.cancel();
		timeFinish();
	}

	@Override
	public void onClick(View view) {
		// Every click is first passed to isMisTouch with mLastOnclickTime, and a true result drops
		// the click entirely.
		if (FeatureUtils.isMisTouch(mLastOnclickTime)) return;

		if (view.getId() == R.id.obvifen_bindmobile_send_message_main) {
			String mobile = obvifenBindmobileMobileMain.getText().toString().trim();
			//判断手机号格式是否正确
			if(!FormatUtils.checkPhoneNumber(mobile, mContext).equals(FormatUtils.IS_OK)){
				ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
				return;
			}
			// The countdown starts before the request is sent, so the button stays locked even if
			// sending fails, until CancelTimerWrap resets it.
			timer.start();
			//发送绑定手机的验证码
			RequestHelper.sendVerificationCodeWithBindPhone(mobile, "get_code", "bind_account");
		}else if(view.getId() == R.id.obvifen_bindmobile_confirm_main){
			//获取用户输入的手机号码
			String mobile=obvifenBindmobileMobileMain.getText().toString().trim();
			//获取用户输入的验证码
			String validation_code=obvifenBindmobileMessMain.getText().toString().trim();
			//判断手机号格式是否正确
			if(!FormatUtils.checkPhoneNumber(mobile, mContext).equals(FormatUtils.IS_OK)){
				ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
				return;
			}
			// Any non-empty code passes here; only the phone number gets a format check.
			if(!StringUtils.isStringValid(validation_code)){
				ToastUtils.show(TipMessConfig.CONSTANT_FIVE_CODENIL);
				return;
			}
			// The empty third argument is passed as is; the result of binding is not handled in
			// this method.
			RequestHelper.bindPhone(mobile, "bind_account", "", validation_code);
		}else if(view.getId() == R.id.obvifen_bindmobile_cancle_main || view.getId() == R.id.obvifen_bindmobile_pass_btn){
			// 强制绑定时，给出提示并返回账号登录
			if (mIsForce) {
				ToastUtils.show("为了您的账号安全，建议您进行手机绑定，绑定后可通过手机号找回密码");
				// 显示账户登录
				ViewManager.getInstance().returnLoginView();
				// Returns to the login view and then opens account login; the switch-account flag
				// is set only on this forced path.
				ViewManager.getInstance().showAccountLoginView();
				SharedPreferencesService.setSwitchAccount(Status.YES);
				return;
			}

			// 非强制绑定时，直接执行关闭操作
			EventBus.getDefault().post(new LoginSuccessWrap());
		}else if(view.getId() == R.id.obvifen_bind_back){
			// Going back always returns to account login, and in forced mode it also shows the
			// advice toast and sets the switch-account flag.
			if(mIsForce) {
				ToastUtils.show("为了您的账号安全，建议您进行手机绑定，绑定后可通过手机号找回密码");
				SharedPreferencesService.setSwitchAccount(Status.YES);
			}
			ViewManager.getInstance().returnLoginView();
			ViewManager.getInstance().showAccountLoginView();

		}
	}
}
