/*
 * Provides the phone-registration screen of the login flow, where the user asks for an SMS code
 * and then registers, and after registering logs straight in. A click on the send or confirm
 * control runs doBindCodeRequest, which checks the input and posts the registration request on a
 * background task. Success on the code request starts a once-a-second countdown that a Handler
 * shows on the send button. Success on registration records the authentication state in fields,
 * and RegisterSuccess then logs in, saves the account locally and chooses between finishing login
 * and real-name verification.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManager;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.RealCerterActivity;
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.logresult.GeneratedAccountResult;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BBRegister extends BaseView{
	
		private Button 		SendMess;
		private EditText bb_user_txt,bb_password_txt,bb_mobile_txt,bb_mess_code;
		private TextView registsure,registcancle;
		SdkAsyncTask<String> registerPhoneAsyncTask;
		String generatedAccount;
		SdkAsyncTask<String>		registerAsyncTask			= null;
		SdkAsyncTask<GeneratedAccountResult> getAccountAsyncTask 	= null;
		/**
		 * Time in milliseconds of the last accepted or ignored click, used by onClick to drop
		 * clicks that come too fast.
		 */
		private long				lastTime					= 0;
		SdkAsyncTask<String> loginSyncTask	= null;
		/**
		 * Set from the registration reply and read by RegisterSuccess to decide whether real-name
		 * verification follows; RegisterSuccess resets it once it has gone that way.
		 */
		private boolean isauthenticate =false;
		/**
		 * Holds the registration reply's authenticate number as text, for example "2" for
		 * authenticate 2; RegisterSuccess may overwrite it with "3" before passing it on.
		 */
		private String authensign="0";
		/**
		 * Created on each successful code request and cancelled by the handler when the countdown
		 * reaches zero.
		 */
		Timer timer;
		Context mContext;
		IActivityManager		activityMgr;
		/**
		 * The activity manager passed in is cast to LoginActivity, so the constructor throws
		 * ClassCastException for any other implementation.
		 */
		private LoginActivity ownerActivity;
		DBHelper   dbHelper ;

		/**
		 * Loads the register_bb_mobile layout, then wires the click listeners and the input
		 * fields. initButton and initView must run after super() has inflated the layout, because
		 * both look up views by id.
		 */
		public BBRegister(Context context, IActivityManager activityMgr) {
			super(context, ResUtil.getLayoutId(context, "register_bb_mobile"));
			mContext=context;
			this.activityMgr =activityMgr;
			ownerActivity=(LoginActivity)activityMgr;
			dbHelper = DBHelper.getInstance(mContext);
			this.initButton();
			this.initView();
			
		}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Asks for a redraw once the view is attached.
		this.postInvalidate();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	
	/**
	 * Registers this view as the click listener of the send-code button and of the confirm and
	 * cancel controls, so every press ends up in onClick.
	 */
	private void initButton(){
		
		SendMess = (Button) this.findViewById(ResUtil.getId(mContext, "bb_code_send"));
		SendMess.setOnClickListener(this);
		SendMess.setClickable(true);
		registsure  = (TextView)this.findViewById(ResUtil.getId(mContext,"bb_register_confirm"));
		registsure.setOnClickListener(this);
		registcancle  = (TextView)this.findViewById(ResUtil.getId(mContext,"bb_register_cancle"));
		registcancle.setOnClickListener(this);
		
	}
	private void initView(){
		
		bb_user_txt = (EditText) this.findViewById(ResUtil.getId(mContext, "bb_mobile_name"));
		bb_password_txt = (EditText) this.findViewById(ResUtil.getId(mContext, "bb_mobile_password"));
		bb_mobile_txt = (EditText) this.findViewById(ResUtil.getId(mContext, "bb_mobile_number"));
		bb_mess_code = (EditText) this.findViewById(ResUtil.getId(mContext, "bb_register_code"));
	}
	
	@Override
	public void onClick(View v){
		// A click less than 1500 ms after the previous one is ignored, yet it still moves lastTime
		// forward, so repeated tapping keeps being dropped until the user pauses for 1.5 s.
		long nowTime = System.currentTimeMillis();
		if(nowTime - lastTime < 1500)
		lastTime = nowTime;
		else
		{
			lastTime = nowTime;
			int vid =v.getId();
			if(vid ==ResUtil.getId(mContext, "bb_register_confirm"))
			{
				// Confirm sends the full registration (action 1), while the send control at the
				// end only asks for a code (action 0).
				doBindCodeRequest(1);
			}
			else if(vid == ResUtil.getId(mContext, "bb_register_cancle"))
			{
				// Cancel leaves this screen by popping it off the view stack.
				activityMgr.NewpopViewFromStack();

			}
			else if(vid == ResUtil.getId(mContext, "bb_code_send"))
			{
				doBindCodeRequest(0);

			}
		
		}

	}
	@Override
	public void stopSyncTask(boolean stop) {

		// Cancels the tasks held in registerAsyncTask and getAccountAsyncTask, when set, passing
		// stop through.
		if (registerAsyncTask != null) {
			registerAsyncTask.cancel(stop);
		}
		if (getAccountAsyncTask != null) {
			getAccountAsyncTask.cancel(stop);
		}
	}
	/**
	 * 执行注册操作
	 *action 0 表示是获取验证码，1表示是注册
	 */
	public void doBindCodeRequest(final int action) {
		
		 final String username = bb_user_txt.getText().toString().trim();
		 final String password = bb_password_txt.getText().toString().trim();
		 final String mobile = bb_mobile_txt.getText().toString().trim();
		final  String code = bb_mess_code.getText().toString().trim();
		 // Checks happen in order (username, password, phone number, then the code only for action
		 // 1, then the network), and the first failure shows its own toast and stops before any
		 // request is built.
		 String user_rst		= Checker.checkUsername(username, getContext());
		if (user_rst.equals(Checker.IS_OK)) {
			String pass_rst = Checker.checkPassword(password, getContext());
			if (!pass_rst.equals(Checker.IS_OK)) {
				Toast.makeText(getContext(), TipMessSingle.five_passnil, Toast.LENGTH_LONG).show();
			} else {
				
				String mobile_format = Checker.checkPhoneNumber(mobile, mContext);
				if (!mobile_format.equals(Checker.IS_OK)) {
					Toast.makeText(mContext, TipMessSingle.five_mobilenil,     Toast.LENGTH_SHORT).show();
				} else {
					 // A code is needed only when registering; the code request goes ahead with an
					 // empty code field.
					 if(action == 1 && (code == null || code.equals("")))
					 {
						    Toast.makeText(mContext, TipMessSingle.five_codenil, Toast.LENGTH_SHORT).show();
					 }
					 else
					 {
							
							if (!NetworkImpl.isNetworkConnected(getContext())) {
								Toast.makeText(mContext,  TipMessSingle.ten_networkerr,     Toast.LENGTH_LONG).show();
							} else {
						
								final Map<String, String> regMap;
								// Action 0 builds the code-request parameters without the code,
								// while action 1 adds it; both maps come from ObvifenBaseInfo and
								// go to the same HttpReq.doBBregister call.
								if(action==0){
									  regMap =ObvifenBaseInfo.getInstance().BBregisterGetCode(getContext(), username, password, mobile);
								}
								else
								{
									 regMap =ObvifenBaseInfo.getInstance().BBregister(getContext(), username, password, mobile,code);
								}
								// A null map means the parameters could not be built, and a toast
								// is shown in place of a request.
								if (regMap == null) {
									
									Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
								} else {
									registerPhoneAsyncTask = new SdkAsyncTask<String>() {
										@Override
										protected String doInBackground() {
											return HttpReq.doBBregister(regMap);
										}
									
										@SuppressWarnings("static-access")
										@Override
										protected void onPostExecute(String rst) {
											// Turning null into "" lets a missing and an empty
											// reply share the network-error toast in the last else
											// branch.
											if (rst == null) {
												rst = "";
											}
											if (rst != null
													&& !rst.equals("")) {
												try {
													JSONObject json = new JSONObject(
															rst);
													// status_code 1000 means success; in that case the
													// content field holds a JSON string that is parsed a
													// second time to reach msg_cn, authenticate and uid.
													int code = json.getInt("status_code");
													
													if (code == 1000) {
														if(action == 0)
														{
															//获取验证码
															Log.e("test===========",rst);
															String msg=json.getString("content");
															JSONObject msgjson = new JSONObject(msg);
															String msg_cn = msgjson.optString("msg_cn");
															if(msg_cn ==null || msg_cn.equals(""))
															{
																// Without a server message a fixed success text is
																// shown; otherwise the server's msg_cn is shown.
																Toast.makeText(mContext, "获取成功，验证码有效时间为1小时", Toast.LENGTH_LONG).show();	
															}
															else
															{
																Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();	
															}
															// The send button stays disabled until the handler
															// gets the final zero message and enables it again.
															SendMess.setEnabled(false);
														
															timer =new Timer();
														 TimerTask timerTask = new TimerTask() {
										                	// The first run fires at once with 55, then once per
										                	// second with 54, 53 and so on, so 0 arrives after
										                	// about 55 seconds. The messages go through the
										                	// handler because run() is on the Timer thread.
										                	int i = 55;
										                    @Override
											               public void run() {
										                    Message msg = new Message();
										                    msg.what =i--;
										                    handler.sendMessage(msg);
										              }
												      };
												        timer.schedule(timerTask, 0, 1000);		
														}else if(action == 1)
														{
															//注册成功
															String msg=json.getString("content");
															JSONObject msgjson = new JSONObject(msg);
															int intauthenticate = msgjson.optInt("authenticate");
			
															// Only authenticate values 1, 2 or 3 mark the
															// account for real-name verification; for example 0
															// leaves isauthenticate false but still sets
															// authensign to "0".
															if(intauthenticate ==1 || intauthenticate ==2 || intauthenticate ==3 )
															{
																isauthenticate =true;
															}
															authensign=""+intauthenticate;
															String uid = msgjson.optString("uid");
															// These credentials are the ones the user typed, and
															// they are reused to log in.
															RegisterSuccess(uid, username, password);
														}
														
													} else {
														// On failure the message is read from the top-level
														// msg_cn; if that key is absent, the JSONException
														// branch shows the network-error toast.
														String msg 			= json.getString("msg_cn").trim();
														Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
													}
												} catch (JSONException e) {
													Log.d("BindPhone", "registed phone returns error msg");
													e.printStackTrace();
													Toast.makeText(mContext,   TipMessSingle.ten_networkerr,     Toast.LENGTH_LONG).show();
												}
											} else {
												Toast.makeText(mContext,   TipMessSingle.ten_networkerr,     Toast.LENGTH_LONG).show();
											}
										}
									
										@Override
										protected void onCancelled() {
										}
										
										@Override
										public Activity getOwnerActivity(){
											return ownerActivity;
										}
									};
									registerPhoneAsyncTask.execute();
								}
							}
						 
						 
					 }
				
					
				}
			}
		} else {
			Toast.makeText(getContext(), TipMessSingle.four_usernil, Toast.LENGTH_LONG).show();

		}
	
	}



	/**
	 * 注册成功之后，直接登录操作
	 * @param uid
	 * @param uname
	 * @param upass
	 */
	private void RegisterSuccess(final String uid, final String uname, final String upass) {
		// step 1. do login request
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildParams(getContext(), uname, upass, "login");
		// A null parameter map stops the login here with a toast, and no request is sent.
		if (params == null) {
			Toast.makeText(getContext(), "传入参数有误...", Toast.LENGTH_LONG).show();
		
		} else {
			loginSyncTask = new SdkAsyncTask<String>() {

				@Override
				protected String doInBackground() {
					return HttpReq.doRequest(params);
				}

				@SuppressWarnings("static-access")
				@Override
				protected void onPostExecute(String rst) {
					if (rst == null) {
						rst = "";
					}
					// When logging is on, only the parameter names and the raw reply are uploaded,
					// not the parameter values.
					if(QdSdkManager.open_log.equals("1"))
					{
						QdUploadLogManager.Upload(BBRegister.this.getContext(), params.keySet().toString(), rst, "login");
					}
					if (rst != null && !"".equals(rst)) {
						try {
							JSONObject json = new JSONObject(rst);

							// Login replies use code 0 for success and put the user data as a JSON
							// string in message, unlike the registration reply's status_code and
							// content.
							int code = json.getInt("code");
							String msg = json.getString("message");
							if (code == 0) {
								if (msg != null && !msg.equals("")) {
									JSONObject msgjson = new JSONObject(msg);
									if (msgjson != null) {
										String user_id = msgjson.optString("uid");
										String token = msgjson.optString("ticket");
										String time =  msgjson.optString("time");
										int need_bind_flag = msgjson.optInt("need_bind");
										CommMessage.setCmCert(msgjson.optString("cm"));
										int canchange = msgjson.optInt("change_authenticate_table");
									    int bind_to_real = msgjson.optInt("pass_authenticate");
									    // pass_authenticate is stored as text and also chooses,
									    // further down, whether the user skips real-name
									    // verification.
									    CommMessage.SetMBR(""+bind_to_real);
									    try{
									    	CommMessage.SetApuId(msgjson.optString("auid"));
									    }catch (Exception ex){
									    	Log.e("SdkApuid", "SdkApuid is null");
									    	ex.printStackTrace();
									    }
										

										// step 2. store the local account information
										DBHelper.SDK_ACCOUNT s_acct = new DBHelper.SDK_ACCOUNT();
										// The same credentials go into two stores: the
										// AccountHelper local list and the database row, which is
										// updated if it exists and inserted otherwise, with
										// auto-login set to 1.
										s_acct.auto_login = 1;
										s_acct.user_name = uname;
										s_acct.user_password = upass;
										s_acct.is_valid = AccountHelper.ACCOUNT_VALID;
										s_acct.user_id = user_id;
										AccountHelper.Local_Account local_acct = new AccountHelper.Local_Account();
										local_acct.username = uname;
										local_acct.password = upass;
										local_acct.isValid = AccountHelper.ACCOUNT_VALID;
										AccountHelper.updateLocalAccounts(local_acct);
										
										if (dbHelper.isAccountPresent(s_acct)) {
											dbHelper.updateAccount(s_acct);
										} else {
											dbHelper.insertNewAccount(s_acct);
										}

										CommMessage.GetSwitchCode(mContext,ownerActivity);
										QdLoginResult loginResult = new QdLoginResult(user_id, uname, token, time, "0", ""+need_bind_flag);
										// These calls reset the shared flags to defaults before
										// the conditions below override them. For example,
										// authensign "1" with canchange 1 gives bindlogin "1" and
										// a required real-name check, and isauthenticate with
										// canchange 0 gives bindlogin "2".
										CommMessage.setcctobind(false);
										CommMessage.setcctoreal(true);
										CommMessage.setccbindlogin("0");
										CommMessage.setccrealmust(false);
										// This test reads authensign before the lines below may
										// rewrite it to "3", so the order of these blocks matters.
										if(authensign.equals("1") && canchange ==1)
										{
											CommMessage.setccbindlogin("1");
											CommMessage.setccrealmust(true); 
										}
										else if(isauthenticate && canchange==0)
										{
											CommMessage.setccbindlogin("2");
										}
										// authensign becomes "3" when canchange is 1 and either
										// binding is needed (need_bind 1 or 2) or no binding is
										// needed but the account is marked for verification. For
										// example, need_bind 0, isauthenticate true and canchange
										// 1 gives "3".
										if(need_bind_flag ==1 ||need_bind_flag == 2)
										{
											if(canchange==1)
											{
												authensign="3";
											}
										}
										else if(need_bind_flag==0 && isauthenticate && canchange ==1)
										{
											authensign="3";
										}
										//是否去实名
								        if(bind_to_real == 1)
								        {
								        	//直接通知登录成功
	                                       	 ownerActivity.notifyLoginSuccess(loginResult);
	                                       	 ownerActivity.finish();
								        }
								        else
								        {
								        //需要调用接口，获取签章
								        	CommMessage.GetSelectsign(mContext,ownerActivity);
										// With verification pending, the flag is cleared and the
										// credentials and authensign are saved through
										// SetLoginAuMess. Then "3" opens the in-stack CCRealView,
										// and any other value starts RealCerterActivity and closes
										// the login activity.
										if(isauthenticate)
										{
											CommMessage.SetHaverReal(true);
											CommMessage.setRealType("register");
											isauthenticate = false;
											ObvifenBaseInfo.getInstance().SetLoginAuMess(uname, upass, authensign);
											if (authensign != null && authensign.equals("3")) {
												CommMessage.setcctobind(false);
								                activityMgr.pushViewToStack(new CCRealView(mContext, activityMgr));
												                 
											} else {
												RealCerterActivity.start(mContext, null);
												ownerActivity.finish();
											}
										} else {
											// No verification is pending, so the login result goes
											// straight back and the activity closes.
											ownerActivity.notifyLoginSuccess(loginResult);
											ownerActivity.finish();
										}
								        }
									}
								}
							} else {
								// A non-zero code shows the server's msg_cn; a missing key falls
								// through to the JSONException handler.
								String msg_cn = json.getString("msg_cn");
								Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();

							}

						} catch (JSONException e) {

							e.printStackTrace();
							// Unlike doBindCodeRequest, errors here are shown through
							// activityMgr.showToastMsg using the obvifen_netwrok_error string
							// resource.
							activityMgr.showToastMsg(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_netwrok_error")));
						}
					} else {
						activityMgr.showToastMsg(ResourceUtil.getStringFromRes(getContext(), ResUtil.getStringId(mContext, "obvifen_netwrok_error")));
					}
				}

				@Override
				protected void onCancelled() {

				}
				
				@Override
				public Activity getOwnerActivity(){
					return ownerActivity;
				}
			};
			loginSyncTask.execute();
		}
	}

	
	
	/**
	 * The Handler is created with this view, so the countdown messages sent from the Timer thread
	 * are handled on this view's thread, where the button can be changed.
	 */
	Handler  handler = new Handler() {
		
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what >0) {

           // %02d pads the seconds to two digits, so 5 is shown as 05.
           SendMess.setText(String.format("请%02d秒后重试", msg.what));

        } else {     //0秒

      	  // At zero the label is reset, the button is enabled again and the shared timer is
      	  // cancelled, which ends the ticks for this code request.
      	  SendMess.setText("重新获取");
      	  SendMess.setEnabled(true);
           timer.cancel();

        }

    }

};


	
	
}
