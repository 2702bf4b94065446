/*
 * Hosts the SDK login flow as a stack of BaseView pages, showing only the top page inside a
 * ScrollView. The static start() stores the callback and the account-change flag before launching,
 * and onCreate reads both. Every onCreate path ends with the login layout and a LoginView on the
 * stack; a fresh login first clears the session, builds hotline and QQ text from saved contacts or
 * manifest meta-data, and records an "open" statistic. Back pops pages, and popping the last one
 * reports quit (-2) to the callback and finishes. Success is reported with code 0, and other pages
 * drive the waiting dialog and title bar through IActivityManager.
 */
package cn.obvifen.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManager;
import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ContactsInfo;
import cn.obvifen.sdk.entity.GameLoginResult;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.entity.SdkBaseInfo;
import cn.obvifen.sdk.entity.Session;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.login.view.FindPasswordView;
import cn.obvifen.sdk.login.view.LoginView;
import cn.obvifen.sdk.utils.CommMessage;

import java.util.Stack;

public class LoginActivity extends Activity implements View.OnClickListener,
		IActivityManager {

	/**
	 * Set by start() to the context that launched the activity.
	 */
	static Context staticmContext = null;

	public static Intent FubiaoIntent = null;

	Context mContext = null;

	/** main stack information of windows **/
	private Stack<BaseView> vStack = new Stack<BaseView>();

	/** the instance of LayoutInflater **/
	private android.view.LayoutInflater inflater;

	/** the main content of ScrollView **/
	private ScrollView content;

	/**
	 * Set by start(); receives -2 with a null result on quit and 0 with the result on success.
	 */
	private static QdLoginCallback loginCallback = null;

	private static int needFastPay = 0;

	/**
	 * One shared params object, reused for every page so each fills the ScrollView.
	 */
	private FrameLayout.LayoutParams ScrollViewLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	/** progress dialog **/
	private Dialog waitingDialog = null;

	/** rotate animation **/
	private RotateAnimation rotate_anim = null;

	/**
	 * Spinner shown while init() runs.
	 */
	private ImageView rotate_anim_img = null;

	private LinearLayout titleBar;
	ImageView backBt;
	private TextView titleDes;
	private LinearLayout titleSteps;
	private Button titleStep1, titleStep2;

	GameLoginResult InitRst = null;

	PowerManager powerManager = null;
	/**
	 * Acquired in onResume and released in onPause, so the screen stays on only while the activity
	 * is in the foreground.
	 */
	PowerManager.WakeLock wakeLock = null;

	private TextView startDisplayTv;
	private TextView startHotlineTv;
	private TextView startQQTv;
	private Button startConfirmBtn;
	SdkAsyncTask<String> initAsyncTask;

	/**
	 * Formatted hotline and QQ labels; each stays empty when neither saved contacts nor meta-data
	 * supply a value.
	 */
	String phone = "";
	String qq = "";

	PackageManager pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.print_red("oncreate() callled");
		// Writes the system-wide screen timeout to 600000 ms (10 minutes) where the app may write
		// system settings (always before Android 6, since then only with the write-settings
		// permission); it is not undone when the activity closes.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this))
			Settings.System
					.putInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
		// The no-title feature must be requested before any setContentView call below, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Reset on each creation, so a new instance never shows the forced-bind warning until
		// setMessBind(true) is called.
		isBindMust = false;
		inflater = LayoutInflater.from(getBaseContext());
		mContext = getBaseContext();
		powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		// Created here because onResume acquires it right after onCreate.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"M_Lock");
		// Static value written by start(); it defaults to true when start() has not run.
		if (isChangingAccount) {
			setContentView(ResUtil.getLayoutId(mContext,
					"obvifen_login_activity"));
			initView();
			pushViewToStack(new LoginView(getBaseContext(), this));
			setFinishOnTouchOutside(false);
		} else {
			// A fresh login discards any stored session before the login pages appear.
			Session.clear(mContext);
			setContentView(ResUtil.getLayoutId(mContext,
					"obvifen_start_view"));
			startDisplayTv = (TextView) findViewById(ResUtil.getId(mContext,
					"obvifen_start_display_tv"));
			startHotlineTv = (TextView) findViewById(ResUtil.getId(mContext,
					"obvifen_start_hotline_tv"));
			startQQTv = (TextView) findViewById(ResUtil.getId(mContext,
					"obvifen_start_qq_tv"));
			startConfirmBtn = (Button) findViewById(ResUtil.getId(mContext,
					"obvifen_start_confirm_btn"));
			startConfirmBtn.setOnClickListener(this);
			rotate_anim_img = (ImageView) findViewById(ResUtil.getId(mContext,
					"obvifen_start_img_rotate"));
			pm = this.getPackageManager();
			// Contacts saved by init()'s success path take priority over the manifest meta-data.
			ContactsInfo cinfo = DevUtil.getContactsInfo(getBaseContext());
			ObvifenBaseInfo.isObvifenLogin = false;
			if (cinfo != null && cinfo.phone != null
					&& !"".equals(cinfo.phone)) {
				// Every "x" in the hotline template is replaced by the number, e.g. template "Tel:
				// x" with phone "123" gives "Tel: 123".
				phone = ResourceUtil.getStringFromRes(getBaseContext(),
						ResUtil.getStringId(mContext, "obvifen_hotline"))
						.replace("x", cinfo.phone);
			} else {
				// Fallback to the SERVICES_PHONE meta-data; any exception, including an absent
				// meta-data bundle, is only logged and phone stays empty.
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo(
							getPackageName(), PackageManager.GET_META_DATA);

					Bundle metaData = appInfo.metaData;
					String servicesPhone = "";
					if (metaData.get("SERVICES_PHONE") != null) {
						servicesPhone = metaData.get("SERVICES_PHONE").toString();
					}
					if (servicesPhone != null && !"".equals(servicesPhone)) {
						phone = ResourceUtil.getStringFromRes(getBaseContext(),
								ResUtil.getStringId(mContext,
										"obvifen_hotline")).replace("x", servicesPhone);
					}
				} catch (Exception e) {
					Logger.print_red(e.getMessage());
				}
			}
			// Same order as the phone: saved QQ first, then the SERVICES_QQ meta-data.
			if (cinfo != null && cinfo.qq != null && !"".equals(cinfo.qq)) {
				qq = ResourceUtil.getStringFromRes(getBaseContext(),
						ResUtil.getStringId(mContext, "obvifen_qq")).replace(
						"x", cinfo.qq);
			} else {
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo(
							getPackageName(), PackageManager.GET_META_DATA);

					Bundle metaData = appInfo.metaData;
					String servicesQQ = "";
					if (metaData.get("SERVICES_QQ") != null) {
						servicesQQ = metaData.get("SERVICES_QQ").toString();
					}
					if (servicesQQ != null && !"".equals(servicesQQ)) {
						qq = ResourceUtil.getStringFromRes(getBaseContext(),
								ResUtil.getStringId(mContext, "obvifen_qq"))
								.replace("x", servicesQQ);
					}
				} catch (Exception e) {
					Logger.print_red(e.getMessage());
				}
			}
			// The labels are filled on the start view, which is then replaced by the login layout;
			// the start-view fields keep their references for init().
			startHotlineTv.setText(phone);
			startQQTv.setText(qq);
			setContentView(ResUtil.getLayoutId(mContext,
					"obvifen_login_activity"));
			initView();
			pushViewToStack(new LoginView(getBaseContext(), this));
			// The "open" statistic is recorded only on a fresh login, not on an account change.
			HttpReq.doStatistics(this, "login", "open", "");
			setFinishOnTouchOutside(false);
		}

	}

	/**
	 * Built once and reused; one turn takes 1500 ms, and the linear interpolator keeps the speed
	 * even across the turn.
	 */
	private RotateAnimation getRotateAnim() {
		if (rotate_anim == null) {
			rotate_anim = new RotateAnimation(0, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			// 旋转一周的时长
			rotate_anim.setDuration(1500);
			// 重复方式为重新开始
			rotate_anim.setRepeatMode(Animation.RESTART);
			// 永远旋转
			rotate_anim.setRepeatCount(Animation.INFINITE);
			rotate_anim.setInterpolator(new LinearInterpolator());
		}

		return rotate_anim;
	}

	/** notify the logincallback that the quit of the login **/
	public void notifyLoginQuit() {
		// The dragon flag is cleared only when leaving a fresh login, not an account change.
		if (!isChangingAccount) {
			DragonControllerView.DRAGON_IS_READY_TO_SHOW = false;
		}

		if (loginCallback != null)
			loginCallback.callback(-2, "quit", null);
		else {
			Logger.print_red("logincallback is null");
		}
		// Finishes after the callback, so the caller is notified even as the activity closes.
		finish();
		Logger.print_red("LoginActivity Finished");
	}

	/** notify the logincallback that the success of the login **/
	public void notifyLoginSuccess(QdLoginResult loginResult) {
		// Set before the callback so that onBackPressed skips the "cancel" statistic once login
		// has succeeded.
		ObvifenBaseInfo.isObvifenLogin = true;
		// The dragon and havedlogin flags change only when a callback exists.
		if (loginCallback != null) {
			DragonControllerView.DRAGON_IS_READY_TO_SHOW = true;
			loginCallback.callback(0, "success", loginResult);
			CommMessage.havedlogin = true;
			Log.e("notify Login", "login is succeed");
		} else {
			Log.e("notify Login", "login callback is null");
		}
	}

	/** 用户退出 */
	public static void userlogout() {

		QdSdkManager.getInstance().turnLogout();
	}

	/**
	 * Same effect as notifyLoginSuccess, for callers without a LoginActivity instance.
	 */
	public static void staticnotifyLoginSuccess(QdLoginResult loginResult,
			Context context) {
		ObvifenBaseInfo.isObvifenLogin = true;
		if (loginCallback != null) {
			DragonControllerView.DRAGON_IS_READY_TO_SHOW = true;
			loginCallback.callback(0, "success", loginResult);
			CommMessage.havedlogin = true;

			Log.e("notify Login", "login is succeed");
		} else {
			Log.e("notify Login", "login callback is null");
		}
	}

	/**
	 * Run by the start confirm button: it hides the button and text and spins the image until a
	 * result or network error arrives.
	 */
	private void init() {

		startConfirmBtn.setVisibility(View.GONE);
		startDisplayTv.setVisibility(View.GONE);
		rotate_anim_img.setVisibility(View.VISIBLE);
		rotate_anim_img.startAnimation(getRotateAnim());
		// With no network, the spinner stops and the error text and confirm button return so the
		// user can retry.
		if (!NetworkImpl.isNetworkConnected(getBaseContext())) {
			showToastMsg(ResourceUtil.getStringFromRes(getBaseContext(),
					ResUtil.getStringId(mContext, "obvifen_no_netwrok_connected")));
			rotate_anim_img.clearAnimation();
			rotate_anim_img.setVisibility(View.GONE);
			startDisplayTv.setText(ResourceUtil.getStringFromRes(
					getBaseContext(), ResUtil.getStringId(mContext,
							"obvifen_sdk_init_local_network_error")));
			startDisplayTv.setVisibility(View.VISIBLE);
			startConfirmBtn.setVisibility(View.VISIBLE);
		} else {
			// Kept in a field so onDestroy can cancel it.
			initAsyncTask = new SdkAsyncTask<String>() {
				@Override
				protected String doInBackground() {
					return "";
				}

				@Override
				public Activity getOwnerActivity() {
					return LoginActivity.this;
				}

				@Override
				protected void onCancelled() {
				}

				@Override
				protected void onPostExecute(String rst) {

					rotate_anim_img.clearAnimation();
					rotate_anim_img.setVisibility(View.GONE);
					// A null result shows the server error text; in every case the button and text
					// become visible again afterwards.
					if (rst != null) {
						if (rst.equals("ok")) {
							// On "ok", the service tel, QQ and email are saved as contacts, which
							// onCreate reads on a later launch.
							DevUtil.saveContactsInfo(
									mContext,
									new ContactsInfo(SdkBaseInfo.getServTel(mContext),
											SdkBaseInfo.getServQQ(mContext),
											SdkBaseInfo.getServEmail(mContext)));
							//first init ,then start up this loginlayout views
							setContentView(ResUtil.getLayoutId(mContext,
									"obvifen_login_activity"));
							initView();
							pushViewToStack(new LoginView(getBaseContext(),
									LoginActivity.this));
						}
					} else {
						startDisplayTv.setText(ResourceUtil.getStringFromRes(
								getBaseContext(), ResUtil.getStringId(mContext,
										"obvifen_sdk_init_network_server_error")));
					}
					startConfirmBtn.setVisibility(View.VISIBLE);
					startDisplayTv.setVisibility(View.VISIBLE);
				}
			};
			startDisplayTv.setText(ResourceUtil.getStringFromRes(
					getBaseContext(),
					ResUtil.getStringId(mContext, "obvifen_sdk_init")));
			initAsyncTask.execute();
		}
	}

	/**
	 * Must run after the login layout is set, because findViewById searches the current content
	 * and updateContent needs the ScrollView.
	 */
	private void initView() {
		titleBar = (LinearLayout) findViewById(ResUtil.getId(mContext,
				"obvifen_title_bar"));
		backBt = (ImageView) findViewById(ResUtil.getId(mContext,
				"obvifen_back"));
		backBt.setOnClickListener(this);
		titleDes = (TextView) findViewById(ResUtil.getId(mContext,
				"obvifen_title_desc"));
		titleSteps = (LinearLayout) findViewById(ResUtil.getId(mContext,
				"obvifen_title_steps"));
		titleStep1 = (Button) findViewById(ResUtil.getId(mContext,
				"obvifen_step1"));
		titleStep1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The step buttons act only when a FindPasswordView is the top page; other pages
				// ignore the clicks.
				if (vStack.peek() instanceof FindPasswordView) {
					FindPasswordView temp = (FindPasswordView) vStack.peek();
					temp.leftClicked();
				}
			}
		});
		titleStep2 = (Button) findViewById(ResUtil.getId(mContext,
				"obvifen_step2"));
		titleStep2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vStack.peek() instanceof FindPasswordView) {
					FindPasswordView temp = (FindPasswordView) vStack.peek();
					temp.rightClicked();
				}
			}
		});
		content = (ScrollView) findViewById(ResUtil.getId(mContext,
				"obvifen_login_content"));
	}

	@Override
	public void pushViewToStack(BaseView view) {
		// The new page is shown at once; earlier pages stay beneath it for back navigation.
		vStack.push(view);
		updateContent(view);
	}

	@Override
	public void popViewFromStack() {
		// Does nothing on an empty stack and leaves the display unchanged; callers refresh it
		// themselves.
		if (vStack.size() > 0)
			vStack.pop();
	}

	// 出栈但不结束登录界面，即使栈已为空
	@Override
	public void NewpopViewFromStack() {
		if (vStack.size() > 0) {
			BaseView curView = vStack.peek();
			// A top page with a viewId clears the whole stack, e.g. [LoginView, FindPasswordView]
			// becomes empty, and the last shown page stays on screen.
			if (curView.viewId != null) {
				vStack.clear();
			}
			popViewFromStack();

			if (!vStack.isEmpty())
				updateContent(vStack.peek());

		}
	}

	/** update the main content of ScrollView **/
	public void updateContent(View cv) {
		// Old children are removed first because a ScrollView accepts only one direct child.
		content.setVisibility(View.VISIBLE);
		content.removeAllViews();
		content.addView(cv, ScrollViewLayoutParams);
	}

	public void setContentAttr(boolean isScroll) {
	}

	@Override
	public void onBackPressed() {
		Log.e("test", "testtest");
		// The toast is only a notice; the pop below still runs.
		if (isBindMust) {
			Toast.makeText(mContext, "请完成绑定，否则无法进入游戏", Toast.LENGTH_LONG)
					.show();
		}
		// Locks on the activity so stack changes from this path do not interleave.
		synchronized (this) {

			// The stack can already be empty (NewpopViewFromStack leaves the activity open); back
			// then closes the login flow as the last pop does.
			if (!vStack.isEmpty() && vStack.peek().viewId != null) {
				vStack.clear();
			}
			// Example: [LoginView, FindPasswordView] with no viewId shows LoginView again;
			// [LoginView] empties the stack and quits.
			popViewFromStack();
			if (vStack.size() > 0) {
				updateContent(vStack.peek());
			} else {
				// The spinner exists only after the fresh-login path, hence the null check.
				if (rotate_anim_img != null) {
					rotate_anim_img.clearAnimation();
				}
				notifyLoginQuit();
				// "cancel" is recorded only when the flow ends without a successful login.
				if (!ObvifenBaseInfo.isObvifenLogin)
					HttpReq.doStatistics(this, "login", "cancel", "");
			}
		}
	}

	/**
	 * Written through setMessBind; while true, back shows a warning toast.
	 */
	private boolean isBindMust;// 是否是强制绑定

	public void setMessBind(boolean isGo) {
		isBindMust = isGo;
	}

	/** the OnClickListener of views **/
	@Override
	public void onClick(View v) {
		// Ids are looked up by resource name on each click and compared with the clicked view.
		if (v.getId() == ResUtil.getId(mContext, "obvifen_back")) {
			onBackPressed();
		} else if (v.getId() == ResUtil
				.getId(mContext, "obvifen_start_confirm_btn")) {
			init();
		}
	}

	@Override
	public void onDestroy() {
		// Cancels the pending init task before the activity is torn down.
		if (initAsyncTask != null) {
			initAsyncTask.cancel(true);
		}
		super.onDestroy();
	}

	/** start LoginActivity **/
	public static void start(Context cxt, boolean needFastPay,
			boolean isCAccount, QdLoginCallback icallback) {
		// Without a context or callback nothing is launched and no static state changes.
		if (cxt == null || icallback == null) {
			return;
		}
		staticmContext = cxt;
		Intent intent = new Intent(cxt, LoginActivity.class);

		// Static fields are written before startActivity so onCreate of the new instance reads
		// them.
		loginCallback = icallback;

		isChangingAccount = isCAccount;
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(intent);
	}

	public static boolean isChangingAccount = true;

	/**
	 * show toast msg in ui thread
	 * 
	 * @param msg
	 */
	@Override
	public void showToastMsg(final String msg) {
		// Posts to the UI thread so pages may call this from background threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LoginActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** show waiting dialog **/
	@Override
	public void showWaitingDialog() {
		// Any existing dialog is dismissed first, so at most one is shown.
		cancelWaitingDialog();
		View dialogView = inflater.inflate(ResUtil.getLayoutId(mContext,
				"obvifen_waiting_dialog"), null);
		LinearLayout dialogLayout = (LinearLayout) dialogView
				.findViewById(ResUtil.getId(mContext,
						"obvifen_waiting_dialog_layout"));
		ImageView iv = (ImageView) dialogView.findViewById(ResUtil.getId(
				mContext, "obvifen_waiting_img"));
		iv.startAnimation(AnimationUtils.loadAnimation(this,
				ResUtil.getAnimId(mContext, "obvifen_waiting_anim")));
		waitingDialog = new Dialog(this, ResUtil.getStyleId(mContext,
				"obvifen_waiting_dialog"));
		// Back can cancel the dialog but touching outside cannot; cancelling toasts and stops the
		// top page's sync task.
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		waitingDialog.setCancelable(true);
		waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (vStack.size() > 0) {
					showToastMsg(ResourceUtil
							.getStringFromRes(
									getBaseContext(),
									ResUtil.getStringId(mContext,
											"obvifen_operate_cancelled")));
					vStack.peek().stopSyncTask(true);
				}
			}
		});
		waitingDialog.show();
	}

	/** cancel waiting dialog **/
	@Override
	public void cancelWaitingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later call never dismisses a stale
		// dialog.
		waitingDialog = null;
	}

	@Override
	public void popViewFromStackWithUpdatedContent() {
		// Same as back: pops, then shows the new top page or quits when the stack is empty.
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each acquire here is paired with the release in onPause.
		wakeLock.acquire();

	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	@Override
	public void showTitleBar(boolean showing) {
		if (showing) {
			if (titleBar != null) {
				titleBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (titleBar != null) {
				titleBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showTitleSteps(int showing, int stepnumber) {
		// showing is a View visibility constant; step 1 or 2 selects that button, any other number
		// leaves the selection unchanged.
		titleSteps.setVisibility(showing);
		if (stepnumber == 1) {

			titleStep1.setSelected(true);
			titleStep2.setSelected(false);
		} else if (stepnumber == 2) {

			titleStep1.setSelected(false);
			titleStep2.setSelected(true);
		}

	}

	@Override
	public void setTitleDesc(int showing, String title) {
		titleDes.setVisibility(showing);
		// A null title keeps the previous text, but the visibility still applies.
		if (title != null) {
			titleDes.setText(title);
		}
	}

	@Override
	public void setTitleStep1Content(String content) {
		titleStep1.setText(content);
	}

	@Override
	public void setTitleStep2Content(String content) {
		titleStep2.setText(content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showLogoBar(int showing) {

	}

}
