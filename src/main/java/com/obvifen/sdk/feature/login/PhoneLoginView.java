/*
 * Runs a two-panel phone login. The input panel takes a phone number; the next-step button
 * switches to the verification panel, starts a 60-second resend countdown and asks RequestHelper
 * to send a code. Six TextView boxes mirror a hidden EditText: each typed or pasted digit moves
 * into a shared StringBuffer, and a full six-digit buffer triggers loginActionAndRegister. An SMS
 * receiver registered at construction pulls a six-digit code from incoming messages and shows it
 * on a board the user can tap to fill the boxes. A separate java.util.Timer counts down a
 * quick-register attempt, and destroyDrawingCache stops that timer and unregisters the receiver.
 */
package com.obvifen.sdk.feature.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.net.RegisterBean;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.net.Register;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;
import com.xuanwu.jiyansdk.GlobalAuthInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every clickable child is routed through the single onClick below by view id. The view must be
 * created with an Activity context, because the constructor casts it.
 */
public class PhoneLoginView extends LinearLayout implements
		View.OnClickListener {

	/** 六个输入框，仿验证码输入界面，输入数字 */
	private EditText verify_editText;
	/**
	 * Holds the six display boxes in on-screen order, index 0 to 5; securityCodeViewInit fills it
	 * before any listener can fire.
	 */
	private TextView[] TextViews;
	/**
	 * Holds the digits entered so far, never more than VERIFY_CODE_COUNT; the EditText is emptied
	 * after every change, so this buffer is the real input.
	 */
	private StringBuffer stringBuffer = new StringBuffer();
	/**
	 * Tracks the buffer length for deletion: afterTextChanged sets it, onKeyDelete decrements it
	 * and sets it back to 6 once it is 0.
	 */
	private int count = VERIFY_CODE_COUNT;
	private static final int VERIFY_CODE_COUNT = 6;
	
	/**
	 * Time of the last accepted click, compared on each click to drop rapid repeats.
	 */
	private long mLastOnclickTime = 0;

	TextView obvifenLoginInputMobileNumber;
	Button obvifenLoginNextStep;
	TextView obvifenAgreement;
	TextView obvifenContactService;
	TextView obvifen_account_login;
	TextView obvifen_quick_login;
	TextView verify_pannel_phone_num;
	TextView obvifenMobileSendMessage;
	TextView verify_code_showboard;
	ImageView obvifenLoginAgreeSignImg;
	ImageView obvifenLoginBack;
	ImageView phone_verify_back;
	ImageView cancleNewRealCc;
	ImageView qdazzlelogo_new;
	RelativeLayout obvifen_phone_verify_pannel;
	RelativeLayout obvifen_phone_input_pannel;
	/**
	 * True from startVerifyCount until onFinish runs; the next-step handler only sends a new code
	 * while it is false.
	 */
	private boolean isTimerTick = false;

	private Context mContext;
	private Activity mActivity;
	
	/**用于存储上一次发送验证码的手机号*/
	private String lastPhoneNumber = "";

	/** 验证码输入框填满，回调 */
	private InputCompleteListener inputCompleteListener;
	/** 输入的内容 */
	private String inputContent;
	private boolean isagree = true; // 是否勾选协议

	/** 发送验证码按钮倒计时 */
	CountDownTimer verifyTimer = new CountDownTimer(60 * 1000, 1000) {

		// Integer division truncates, so 42,300 ms remaining shows "42s"; the button stays
		// disabled on every tick.
		public void onTick(long millisUntilFinished) {
			String time = millisUntilFinished / 1000 + "s";
			obvifenMobileSendMessage.setEnabled(false);
			obvifenMobileSendMessage.setText(time);
			obvifenMobileSendMessage.setClickable(false);
		}

		// Besides running when the minute ends, this is called directly after cancel() so the
		// button is restored at once.
		@Override
		public void onFinish() {

			isTimerTick = false;
			obvifenMobileSendMessage.setText("重新发送");
			obvifenMobileSendMessage.setEnabled(true);// 重新获得点击
			obvifenMobileSendMessage.setClickable(true);// 获取验证码
			obvifenMobileSendMessage
					.setBackgroundResource(R.drawable.obvifen_verify_get);
			obvifenMobileSendMessage.setTextColor(getResources().getColor(
					R.color.obvifen_login_link_blue));
		}

	};

	/**
	 * The flag is set before the timer starts so a click during the countdown sees it running;
	 * onFinish later swaps the grey style back to blue.
	 */
	private void startVerifyCount() {
		isTimerTick = true;
		verifyTimer.start();
		obvifenMobileSendMessage.setTextColor(getResources().getColor(
				R.color.obvifen_input_text));
		obvifenMobileSendMessage
				.setBackgroundResource(R.drawable.obvifen_verify_timer_outer);
	}

	/**
	 * cancel() alone would leave the button disabled with the last tick's text and isTimerTick
	 * true, so onFinish is run by hand.
	 */
	private void stopVerifyCount() {
		verifyTimer.cancel();
		verifyTimer.onFinish();
	}

	/**
	 * The layout is inflated into this view before initView looks anything up; the SMS receiver is
	 * registered first.
	 */
	public PhoneLoginView(Context context) {
		super(context);
		mContext = context;
		mActivity = (Activity) mContext;
		LayoutInflater.from(context).inflate(R.layout.obvifen_phone_login,
				this, true);
		registBR();
		initView();
	}
	
	private void initView() {
		
		obvifenLoginBack = (ImageView) findViewById(R.id.obvifen_login_back);
		obvifenLoginBack.setOnClickListener(this);
		// The back arrow is made visible only when one-key login is on and GlobalAuthInfo returns
		// a non-empty security phone; otherwise the layout's visibility stands.
		if (MainViewConfig.IS_JIYAN_ONKEY_LOGIN && !GlobalAuthInfo.getSecurityPhone().equals("")) {
			obvifenLoginBack.setVisibility(VISIBLE);
		}
		obvifenLoginNextStep = (Button) findViewById(R.id.obvifen_login_nextstep);
		obvifenLoginNextStep.setOnClickListener(this);

		obvifenAgreement = (TextView) findViewById(R.id.obvifen_agreement);
		obvifenAgreement.setOnClickListener(this);
		obvifenContactService = (TextView) findViewById(R.id.obvifen_contact_service);
		obvifenContactService.setOnClickListener(this);
		obvifenLoginInputMobileNumber = (TextView) findViewById(R.id.obvifen_login_input_mobile_number);
		obvifenLoginInputMobileNumber.setOnClickListener(this);

		obvifen_phone_verify_pannel = (RelativeLayout) findViewById(R.id.obvifen_phone_verify_pannel);
		obvifen_phone_input_pannel = (RelativeLayout) findViewById(R.id.obvifen_phone_input_pannel);

		verify_pannel_phone_num = (TextView) obvifen_phone_verify_pannel
				.findViewById(R.id.obvifen_login_verify_phone_num);
		obvifenMobileSendMessage = (TextView) obvifen_phone_verify_pannel
				.findViewById(R.id.obvifen_mobile_send_message);
		obvifenMobileSendMessage.setOnClickListener(this);
		verify_code_showboard = (TextView) obvifen_phone_verify_pannel.findViewById(R.id.obvifen_verify_code_showBoard);
		verify_code_showboard.setOnClickListener(this);
		verify_code_showboard.setVisibility(INVISIBLE);
		phone_verify_back = (ImageView) obvifen_phone_verify_pannel
				.findViewById(R.id.phone_verify_back);
		phone_verify_back.setOnClickListener(this);

		obvifen_account_login = (TextView) findViewById(R.id.obvifen_account_login);
		obvifen_account_login.setOnClickListener(this);
		obvifenLoginAgreeSignImg = (ImageView) findViewById(R.id.obvifen_login_agree_sign_img);
		obvifenLoginAgreeSignImg.setOnClickListener(this);
		cancleNewRealCc = (ImageView) findViewById(R.id.cancle_new_real_cc);
		cancleNewRealCc.setOnClickListener(this);
		obvifen_phone_verify_pannel.findViewById(R.id.cancle_new_real_cc)
				.setOnClickListener(this);

		// The boxes and hidden EditText are wired, then the phone field is prefilled with the
		// newest phone account's user_name, or left empty when there is none.
		securityCodeViewInit(mContext);
		SdkAccount sdkAccount = AccountService.getInstance().getNewestPhoneAccunt();
		String newestPhoneNum = sdkAccount == null ? "" :sdkAccount.user_name;

		obvifenLoginInputMobileNumber.setText(newestPhoneNum);
		// The view always opens on the input panel.
		showVerifyPannel(false);
		obvifen_quick_login = (TextView) findViewById(R.id.obvifen_quick_login);
		obvifen_quick_login.setOnClickListener(this);
		obvifen_quick_login.setVisibility(MainViewConfig.isIsPhoneSpeedRegisterShow() ? View.VISIBLE
				: View.INVISIBLE);
		// When getgOpenRegister returns 0, the quick-register button is hidden and unclickable
		// whatever MainViewConfig said above.
		if (QdSdkConfig.getgOpenRegister() == 0) {
			obvifen_quick_login.setClickable(false);
			obvifen_quick_login.setVisibility(INVISIBLE);
		}

		qdazzlelogo_new = (ImageView) findViewById(R.id.qdazzlelogo_new);
		// isZb() hides the logo outright and also picks the zb agreement string below.
		if (HttpConfig.isZb())
			qdazzlelogo_new.setVisibility(INVISIBLE);
		else
			qdazzlelogo_new
					.setVisibility(MainViewConfig.isLogoShow() ? View.VISIBLE
							: View.INVISIBLE);

		obvifenAgreement.setText(mContext.getString(HttpConfig.isZb() ? R.string.zb_user_agreement_policy : R.string.obvifen_user_agreement_policy));
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		
		// A click that isMisTouch rejects is dropped and does not refresh mLastOnclickTime.
		if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
			Log.e("wutest", "频繁点击");
			return;
		}
		mLastOnclickTime = System.currentTimeMillis();
		
		// Resend restarts the countdown and requests a code for the field's current text;
		// lastPhoneNumber is left as it was.
		if (v.getId() == R.id.obvifen_mobile_send_message) { // 发送验证码
			String phoneNumber = obvifenLoginInputMobileNumber.getText()
					.toString().trim();

			startVerifyCount();
			RequestHelper.sendVerificationCodeWithRegister(phoneNumber,
					"phone", "get_code");

		} else if (v.getId() == R.id.obvifen_login_nextstep) { // 下一步
			
			// The agreement checkbox must be on; the toast text depends on isZb().
			if (!isagree) {
				ToastUtils.show(HttpConfig.isZb() ?
						TipMessConfig.CONSTANT_FOUR_ZBAGREE :
							TipMessConfig.CONSTANT_FOUR_NORAGREE);
				return;
			}
			String phoneNumber = obvifenLoginInputMobileNumber.getText()
					.toString().trim();
			String checkRet = FormatUtils.checkPhoneNumber(phoneNumber,
					mContext);
			if (!checkRet.equals(FormatUtils.IS_OK)) {
				ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
				return;
			}

//			用户修改手机号也需要清空原有验证码内容
			clearEditText();
//			如果两次发送验证码的手机号不同，就要停止上一个手机发送验证码的倒计时
			if (!phoneNumber.equals(lastPhoneNumber)) {
				// Stopping clears isTimerTick, so a code for the new number goes out below at
				// once. Example: a code went to number A 20 s ago and the user enters B; the timer
				// stops and B gets a code. Submitting A again instead sends nothing and just
				// reopens the panel.
				stopVerifyCount();
			}
			
			//验证码倒计时未在进行时才发送验证码，并且记录用户现在填写的号码
			if (!isTimerTick) {
				// Recorded only when a code is actually sent, so the comparison above is against
				// the last number that received one.
				lastPhoneNumber = phoneNumber;
				startVerifyCount();
				RequestHelper.sendVerificationCodeWithRegister(phoneNumber,
						"phone", "get_code");
			}

			// Runs even when no new code was sent, so the panel reopens with empty boxes.
			hideInputKeyboard(PhoneLoginView.this);
			String acountmessage = String.format("发送至 %1$s", phoneNumber);
			verify_pannel_phone_num.setText(acountmessage);
			showVerifyPannel(true);
		} else if (v.getId() == R.id.obvifen_contact_service) { // 联系客服
			ViewManager.getInstance().startChatPage(mContext);
		} else if (v.getId() == R.id.obvifen_agreement) { // 用户协议
			
			
			// A configured protocol URL wins; otherwise the bundled asset if FileUtils finds it;
			// otherwise a page under CONSTANT_DOMAIN whose file name depends on isZb().
			if (QdSdkConfig.getgProcotolUrl().equals("")) {
				if (FileUtils.assertsFileIsExists(mContext,
						"file:///android_asset/register_protocol.html")) {

					ProtocolView.start(mContext,
							"file:///android_asset/register_protocol.html",
							"用户协议");
				} else {
					String allowProtocolWebView = HttpConfig.CONSTANT_DOMAIN
							+ "api/protocol/" + "register_protocol.html";
					if(HttpConfig.isZb()) {
						allowProtocolWebView = HttpConfig.CONSTANT_DOMAIN
								+ "api/protocol/" + "xw_reg_protocol.html";
					}
					ProtocolView.start(mContext, allowProtocolWebView, "");
				}
			} else {
				ProtocolView.start(mContext, QdSdkConfig.getgProcotolUrl(), "");
			}

		} else if (v.getId() == R.id.phone_verify_back) { // 验证码页返回按钮
			// Returns to the input panel without stopping the countdown, so the same number cannot
			// get a new code until it ends.
			showVerifyPannel(false);
			hideInputKeyboard(PhoneLoginView.this);
		} else if (v.getId() == R.id.obvifen_account_login) { // 账号登录按钮
			ViewManager.getInstance().showAccountLoginView();
		} else if (v.getId() == R.id.obvifen_login_agree_sign_img) {
			// The image is set for the new state before the flag flips.
			if (!isagree) {
				obvifenLoginAgreeSignImg
						.setBackgroundResource(R.drawable.obvifen_agree_game_checkbox_true);
			} else {
				obvifenLoginAgreeSignImg
						.setBackgroundResource(R.drawable.obvifen_disagree_game_checkbox_true);
			}
			isagree = !isagree;
		} else if (v.getId() == R.id.obvifen_quick_login) {
			// 极速游戏
			UserConfig.getInstance()
					.setmSpeedRegisterType("phone_speed_register");
			// Sends the Register request with the speed-register type set above; countDown then
			// shows a five-second wait on the button.
			RequestUtils.sendRequest(new Register(), RegisterBean.class);
			countDown();

		} else if (v.getId() == R.id.cancle_new_real_cc) {
			// 关闭验证码界面
			ViewManager.getInstance().dismissDialog();
			// Cancelled and reset after the dialog closes, so isTimerTick is false for the next
			// use.
			verifyTimer.cancel();
			verifyTimer.onFinish();
		}
		else if (v.getId() == R.id.obvifen_verify_code_showBoard) {
			// The code is fed through the EditText so the TextWatcher fills all six boxes and, for
			// six digits, starts login.
			verify_code_showboard.setVisibility(INVISIBLE);
			clearEditText();
			verify_editText.setText(verify_code_showboard.getText());
		}else if (v.getId() == R.id.obvifen_login_back) {
			ViewManager.getInstance().returnPreviousView();
		}
	}


	/**
	 * The two panels are always set to opposite visibility.
	 */
	private void showVerifyPannel(boolean isShow) {
		obvifen_phone_input_pannel.setVisibility(isShow ? View.INVISIBLE
				: View.VISIBLE);
		obvifen_phone_verify_pannel.setVisibility(isShow ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * 手机号登录或注册
	 */
	private void loginActionAndRegister() {
		// The phone number is read again from the field, so it is the current text that gets
		// checked and sent.
		String phoneNum = obvifenLoginInputMobileNumber.getText().toString()
				.trim();

		String verify = inputContent;

		String checkRet = FormatUtils.checkPhoneNumber(phoneNum, mContext);
		if (!checkRet.equals(FormatUtils.IS_OK)) {
			ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
			return;
		}
		// inputContent holds the code, since the EditText itself is always empty.
		if (!StringUtils.isStringValid(verify)) {
			ToastUtils.show(TipMessConfig.CONSTANT_ONE_PASSNIL);
			return;
		}
		Log.e("wutest", "phoneNumber:: " + phoneNum);

		// The current account is set in UserConfig before the request is sent.
		SdkAccount account = new SdkAccount(phoneNum, "", 1);
		UserConfig.getInstance().setCurrentAccount(account);
		RequestHelper.phoneLoginAndRegister(phoneNum, "phone", "", verify);
		return;
	}


	/**
	 * Uses the window token of the given view to close the soft keyboard.
	 */
	private void hideInputKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(mActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	/**
	 * Only one quick timer runs at a time; a second call while one is active returns at once.
	 */
	private void countDown() {
		if (quickTimer != null) {
			return;
		}
		quickTimer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				((Activity) mContext)
				.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The UI update and the decrement both run on the main thread. Trace: with
						// timeCount 5 it shows 5s, 4s, 3s, 2s, 1s; after the tick showing 1s it
						// reaches 0, so stopQuickCount restores the button and a timeout toast
						// appears.
						obvifen_quick_login.setText("正在登录...("+timeCount+"s)");
						obvifen_quick_login.setClickable(false);
						timeCount--;
						if(timeCount==0 && quickTimer != null){
							stopQuickCount();
							ToastUtils.show("请求超时,请稍后重试");
						}
					}
				});
				
			}
		};

		// timeCount is also the first delay in milliseconds, so the first tick runs almost at
		// once, then every 1000 ms.
		quickTimer.schedule(task, timeCount, 1000);
	}

	/**
	 * Nulling the timer lets countDown start again, and timeCount goes back to TOTAL_COUNT for the
	 * next attempt.
	 */
	private void stopQuickCount() {
		obvifen_quick_login.setText(R.string.obvifen_quick_game);
		quickTimer.cancel();
		quickTimer = null;
		timeCount = TOTAL_COUNT;
		obvifen_quick_login.setClickable(true);
	}

	/**
	 * 用户输入信息完毕
	 */
	private void inputComplete() {
		loginActionAndRegister();
		hideInputKeyboard(PhoneLoginView.this);
	}

	/**
	 * Each of the six ids must exist in the inflated layout, because the loop below dereferences
	 * every entry.
	 */
	public void securityCodeViewInit(Context context) {
		TextViews = new TextView[VERIFY_CODE_COUNT];
		verify_editText = (EditText) findViewById(R.id.obvifen_mobile_regist_verification_code_et);
		TextViews[0] = (TextView) findViewById(R.id.obvifen_item_code_iv1);
		TextViews[1] = (TextView) findViewById(R.id.obvifen_item_code_iv2);
		TextViews[2] = (TextView) findViewById(R.id.obvifen_item_code_iv3);
		TextViews[3] = (TextView) findViewById(R.id.obvifen_item_code_iv4);
		TextViews[4] = (TextView) findViewById(R.id.obvifen_item_code_iv5);
		TextViews[5] = (TextView) findViewById(R.id.obvifen_item_code_iv6);
		for (int i = 0; i < TextViews.length; i++) {
			TextViews[i].setText("");
			TextViews[i]
					.setBackgroundResource(R.drawable.obvifen_bg_verify_code_grey);
		}
		
		// 让光标不可见
		verify_editText.setCursorVisible(false);
		setListener();
	}

	/**
	 * 验证码输入框的输入和删除监听
	 */
	private void setListener() {
		verify_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			/**
			 * 输入 删除填充、取出数据
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// The setText("") calls below re-enter this callback with empty text, and this
				// return ignores that pass.
				if (s.toString().equals("")) {
					return;
				} else {
					// Once six digits are held, further input is thrown away by clearing the
					// field.
					if (stringBuffer.length() > VERIFY_CODE_COUNT - 1) {
						verify_editText.setText("");
						return;
					}
					// 粘贴的内容只取剩余的位数，最多六位
					stringBuffer.append(s, 0, Math.min(s.length(), VERIFY_CODE_COUNT - stringBuffer.length()));
					verify_editText.setText("");
					count = stringBuffer.length();
					inputContent = stringBuffer.toString();
					// inputComplete runs before the boxes are repainted, so login starts with the
					// digits in inputContent.
					if (stringBuffer.length() == VERIFY_CODE_COUNT) {

						inputComplete();
					}
					// Only the filled boxes are repainted here; boxes that were emptied are
					// cleared by onKeyDelete or clearEditText.
					for (int index = 0; index < stringBuffer.length(); index++) {
						TextViews[index].setText(String
								.valueOf(inputContent.charAt(index)));
						TextViews[index]
								.setBackgroundResource(R.drawable.obvifen_bg_verify_code_blue);
					}
				}
			}
		});

		// The EditText is always empty, so the delete key acts on the buffer instead; every delete
		// key-down is consumed whatever onKeyDelete returns.
		verify_editText.setOnKeyListener(new View.OnKeyListener() {
//			点击删除键的监听
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
//					执行删除动作
					if (onKeyDelete()) {
						return true;
					}

					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 删除逻辑
	 */
	public boolean onKeyDelete() {
//		如果内容长度为0的话
		
		
		if (count == 0) {
			// count reaches 0 after the last digit is deleted; the next delete only resets it to 6
			// and removes nothing.
			count = VERIFY_CODE_COUNT;
			return true;

		}
//		如果内容长度大于0的话
		if (stringBuffer.length() > 0) { // 删除相应位置的字符

			// Assumes count equals the buffer length. Example: "1234" with count 4 removes index
			// 3, leaving "123" and count 3.
			stringBuffer.delete(count - 1, count);
			count--;
			inputContent = stringBuffer.toString();
			// The box at the new length is the one just vacated, e.g. box 3 after going from
			// "1234" to "123".
			TextViews[stringBuffer.length()].setText("");
			TextViews[stringBuffer.length()]
					.setBackgroundResource(R.drawable.obvifen_bg_verify_code_grey);
			deleteContent(true);
		}
		return false;
	}


	/**
	 * Empties the buffer, sets inputContent to "" and greys all six boxes; count is not changed.
	 */
	public void clearEditText() {
		stringBuffer.delete(0, stringBuffer.length());
		inputContent = stringBuffer.toString();
		for (int i = 0; i < TextViews.length; i++) {
			TextViews[i].setText("");
			TextViews[i]
					.setBackgroundResource(R.drawable.obvifen_bg_verify_code_grey);
		}
	}

	private void deleteContent(boolean isDelete) {
		

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops a running quick timer and unregisters the receiver once; nulling smsReceiver keeps a
	 * second call from unregistering again.
	 */
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		Log.e("wutest", "destroyDrawingCache");
		if (quickTimer != null) {
			stopQuickCount();
		}
		if (smsReceiver != null) {
			if (mContext != null) {
				mContext.unregisterReceiver(smsReceiver);
				smsReceiver = null;
			}
		}
	}

	/**
	 * 输入框内容输入完成的回调
	 */
	public void setInputCompleteListener(
			InputCompleteListener inputCompleteListener) {
		this.inputCompleteListener = inputCompleteListener;
	}

	/**
	 * Returns null until a digit is entered or clearEditText runs, since inputContent starts
	 * unset.
	 */
	public String getEditContent() {
		return inputContent;
	}

	/**
	 * 输入完成的接口回调
	 */
	public interface InputCompleteListener {
		public void inputComplete();

		public void deleteContent(boolean isDelete);
	}

	/**
	 * Only cancel() is called here, so isTimerTick and the resend button keep their state from the
	 * last tick.
	 */
	@Override
	protected void onDisplayHint(int hint) {
		super.onDisplayHint(hint);
		if (hint == View.INVISIBLE) {
			verifyTimer.cancel();
		}
	}

	/**
	 * Serves as both the starting second count and the first schedule delay in milliseconds.
	 */
	private final int TOTAL_COUNT = 5;
	private int timeCount = TOTAL_COUNT;

	private Timer quickTimer;

	/**
	 * Non-null only between registBR and destroyDrawingCache.
	 */
	BroadcastReceiver smsReceiver;

	/**
	 * Registers at most once; the filter matches the system SMS-received broadcast action.
	 */
	public void registBR() {
		if (smsReceiver == null) {
			smsReceiver = new SMSReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
			filter.setPriority(10000);
			mContext.registerReceiver(smsReceiver, filter);
		}

	}

	public class SMSReceiver extends BroadcastReceiver {

		public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
		public static final String TAG = "SMSReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
				SmsMessage[] messages = getMessagesFromIntent(intent);
				for (SmsMessage message : messages) {
					String  dm = message.getDisplayMessageBody();
					String result = getCode(dm);
					// The code is shown only while the verify panel is visible; each message in
					// one broadcast overwrites the board in turn.
					if(verify_code_showboard!=null && obvifen_phone_verify_pannel.getVisibility() == View.VISIBLE){
						verify_code_showboard.setVisibility(VISIBLE);
						verify_code_showboard.setText(result);
					}
				}
			}
		}
		
		/**
		 * Finds the first six digits not followed by another digit. "code 123456." gives "123456";
		 * "1234567" fails at index 0 because 7 follows, then matches "234567", so a longer run
		 * yields its last six. With no match the preset string is returned.
		 */
		public String getCode(String body) {
			String patten = "[0-9]{6,6}(?![0-9])";
			String result = "000000";
			Pattern pattern = Pattern.compile(patten);
			Matcher matcher = pattern.matcher(body);
			if (matcher.find()) {
				result = matcher.group(0);
			}
			return result;
		}
		

		/**
		 * Reads the "pdus" extra as raw PDU byte arrays and builds one SmsMessage per PDU, keeping
		 * broadcast order.
		 */
		public final SmsMessage[] getMessagesFromIntent(Intent intent) {
			Object pdus[] = (Object[]) intent.getSerializableExtra("pdus");
			byte pdusObj[][] = new byte[pdus.length][];
			for (int i = 0; i < pdus.length; i++) {
				pdusObj[i] = (byte[]) pdus[i];
			}
			byte[][] pdu = new byte[pdusObj.length][];
			int pduCount = pdu.length;
			SmsMessage[] msgs = new SmsMessage[pduCount];
			for (int i = 0; i < pduCount; i++) {
				pdu[i] = pdusObj[i];
				msgs[i] = SmsMessage.createFromPdu(pdu[i]);
			}
			return msgs;
		}

	}
}
