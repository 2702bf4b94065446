/*
 * Entry point a game calls into: a lazily created singleton whose init must run first, since it
 * stores the static context and sets up device identifiers, crash reporting, the downloader and an
 * install receiver that later calls use. Payment first asks the server for permission on a worker
 * thread and, by the returned code, opens the payment screen, real-name certification or a toast.
 * Login, account switch and logout go to the login activities, while the floating window, its
 * red-point polling timer and the logout Handler live in shared fields that onResume, onPause and
 * Ondestroy switch on and off.
 */
package cn.obvifen.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.crash.QCCrashHandler;
import cn.obvifen.sdk.crash.QCCrashUser;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.floatwind.FloatWebView;
import cn.obvifen.sdk.floatwind.FloatWindowService;
import cn.obvifen.sdk.floatwind.FloatWindowView;
import cn.obvifen.sdk.floatwind.MyWindowManager;
import cn.obvifen.sdk.log.QdJvLog;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.QdLoginCallback;
import cn.obvifen.sdk.login.RealCerterActivity;
import cn.obvifen.sdk.login.ServerBindMobile;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.login.utils.MobileSignHelper;
import cn.obvifen.sdk.openwebview.OpenWebView;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.QdPayCallback;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.RoleMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.obvifen.service.QdServiceSdk;

import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 发布出去，调用接口的入口类，内部使用的全局变量放在QdazzleBaseInfo
 */
public class QdSdkManager {
	/**
	 * Set by init and read by RealAfterPay, destroyFloat, the red-point timer and the install
	 * receiver; openTimer's task and the FileDownloader setup cast it to Activity, so init must
	 * receive an Activity.
	 */
	public static Context mcontext = null;
	public QdServiceSdk serviceSDK;
	public static int qdsdk = 0;
	public static int MSDN = 1;
	/**
	 * Filled from the judge callback during init; RoleStatis uploads its request and response logs
	 * only when this equals "1".
	 */
	public static String open_log = "";
	/**
	 * Non-null after createFloat starts the float service and until destroyFloat stops it; both
	 * methods use it as the running flag so neither acts twice.
	 */
	private Intent mFubiaoIntent = null;
	/**
	 * Red-point polling timer; closeTimer cancels and nulls it, and openTimer creates a new one
	 * because a cancelled Timer cannot schedule again.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Handler registered by setLogoutListen; turnLogout sends it an empty message with what 0.
	 */
	private static Handler logoutHandler = null;
	/**
	 * Shared by StartAnimating and StopAnimating; a second StartAnimating replaces the reference,
	 * so StopAnimating only cancels the latest dialog.
	 */
	private static Dialog waitingDialog;
	/**
	 * Listener remembered by startpay so RealAfterPay, which takes no listener argument, can reuse
	 * the one from the last startpay call.
	 */
	private static QdPayCallback paycall;
	private DBHelper dbHelper;
	
	private QdSdkManager() {
	}
	
	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and JVM
	 * class initialization guarantees a single instance even with concurrent first calls.
	 */
	private static class QdSdkManagerHolder {

		private static QdSdkManager instance = new QdSdkManager();
	}
	
	public static QdSdkManager getInstance() {
		return QdSdkManagerHolder.instance;
	}
	
	/**
	 * 支付
	 * @param propsId 道具id
	 * @param gamename 游戏名称
	 * @param item_desc 道具描述
	 * @param money 价格
	 * @param title 订单详情
	 * @param listener
	 */
	public void pay(final Context context,final String propsId,final String gamename,int money,String title,String item_desc,String ext,final QdPayCallback listener){
		startpay(context, propsId,gamename, money, title, item_desc, ext,listener);
	}
	/**
	 * Uses the listener saved by the last startpay and the context saved by init; called before
	 * either, the matching value passed on is null.
	 */
	public void RealAfterPay(String propsId,String gamename,int money,String title,String item_desc,String ext){
		PayActivity.start(mcontext, propsId,gamename, money, title, item_desc, ext,paycall);
	}
	/**
	 * 支付
	 */
	public void startpay(Context context,final String propsId,final String gamename,final int money,final String title,final String item_desc,final String ext,final QdPayCallback listener){
		paycall = listener;
		if(!NetworkImpl.isNetworkConnected(context)){
			Toast.makeText(context, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		// The server request parameters come from stored SDK state, not from the item arguments;
		// those only reach the payment screen or the stash used for certification.
		final Map<String,String> params = ObvifenBaseInfo.getInstance().getPayRealSing(context);
		if( params == null){
			Toast.makeText(context, "传入参数有误...", Toast.LENGTH_LONG).show();
			return ;
		}

		final Context _context = context;
		final QdPayCallback _listener = listener;
		final String _propsId = propsId;
		final String _gamename = gamename;
		final int _money = money;
		final String _title= title;
		final String _item_desc= item_desc;
		final String _ext= ext;
		
		// Each branch prepares a Looper on this worker thread so Toast and activity starts can be
		// issued from it, and Looper.loop then blocks the thread processing their messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					String payrequset = HttpReq.doRequestRealPay(params);
					JSONObject json = new JSONObject(payrequset);
					if(json == null){
						Looper.prepare();
						Toast.makeText(_context, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
						Looper.loop();
						return;
					}
					// Codes: 0 allows payment, 2 needs real-name certification, 3 carries an
					// anti-addiction verdict, -2 means missing parameters, and any other value
					// shows the server's message.
					int code = json.getInt("code");
					if(code == 0){
						Looper.prepare();
						PayActivity.start(_context, _propsId,_gamename, _money, _title, _item_desc, _ext,_listener);
						Looper.loop();
					}else if(code == 2){
						// The order details are stashed in ObvifenBaseInfo and the real type set
						// to "charge" so the certification flow has them, since it is opened with
						// a null callback.
						Looper.prepare();
						int anti_addiction = json.getInt("authenticate");
						CommMessage.setRealType("charge");
						CommMessage.SetHaverReal(true);
						ObvifenBaseInfo.getInstance().SetPayAuMess(_propsId,_gamename,_money+"",_title,_item_desc,_ext,anti_addiction+"");
						RealCerterActivity.start(_context,null);
						Looper.loop();
					}else if(code == 3){
						int anti_addiction = json.getInt("anti_addiction");
						// 1 pays after a moderation reminder, 2 means the daily top-up limit is
						// reached; any other value does nothing.
						if(anti_addiction == 1){
							Looper.prepare();
							Toast.makeText(_context, "适度游戏，享受健康生活", Toast.LENGTH_LONG).show();
							PayActivity.start(_context, _propsId, _gamename, _money, _title, _item_desc, _ext,_listener);
							Looper.loop();
						}else if(anti_addiction == 2){
							Looper.prepare();
							Toast.makeText(_context, "您今日充值金额已达上限", Toast.LENGTH_LONG).show();
							Looper.loop();
						}
					}else if(code == -2){
						Looper.prepare();
						Toast.makeText(_context, "参数缺失", Toast.LENGTH_LONG).show();
						Looper.loop();
					}else{
						Looper.prepare();
						String msg = json.getString("message");
						Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
						Looper.loop();
					}


				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
	
	/**
	 *显示浮标 
	 */
	public void showFloat(Context cxt){
		// Both float methods act only when CommMessage reports the float feature enabled.
		if(CommMessage.getFloatStatus()){
			createFloat(cxt);
		}
	}
	
	/**
	 * 关闭浮标
	 */
	public void hideFloat(Context cxt){
		if(CommMessage.getFloatStatus()){
			destroyFloat();
		}
	}
	
	/**
	 * 添加统计信息
	 * @param context
	 * @param bundle
	 * @param ac
	 */
	public void rolestatis(Context context,Bundle bundle,String ac){
		RoleStatis.sendStatis(context,bundle , ac);
	}
	
	/**
	 * 保存用户信息
	 * @param context
	 * @param bundle
	 */
	public void rolemessage(Context context,Bundle bundle){
		RoleMessage.SendRoleMessage(context, bundle);
	}
	
	
	/**
	 * 判定用户存在
	 * @param context
	 * @param icallback
	 */
	public void judge(Context context,QdJudgeCallback icallback){
		QdJudgeManager.Judge(context, "", icallback);
	}
	
	
	/**
	 * 登录接口
	 * @param cxt activity对象
	 * @param icallback 回调
	 */
	public void login(Context cxt, QdLoginCallback icallback) {
		// A null context or callback returns silently; an existing floating window is torn down
		// before the login screen opens again.
		if(cxt == null || icallback == null) return;
		if(CommMessage.havedlogin){
			destroyFloat();
		}
		LoginActivity.start(cxt,false,false, icallback);
	}
	
	/**
	 * 切换账号
	 * @param context
	 * @param icallback
	 */
	public void ChangeAccount(Context context,QdLoginCallback icallback) {
		// The stored account info is cleared before the null check, so it is cleared even when
		// nothing is launched.
		ObvifenBaseInfo.getInstance().clear();
		if(context == null || icallback == null) return;
		LoginActivity.start(context,false,true, icallback);
	}
	
	/**
	 * 注销
	 */
	public void logout(Context  cxt) {
		LoginActivity.userlogout();
		// Stopping the timer halts red-point polling for the signed-out account.
		closeTimer();
	}
	
	/**
	 * 注销回调
	 * @param handle
	 */
	public void setLogoutListen(Handler handle,Context cxt){
		// A null handler is rejected with a toast and any earlier handler is kept.
		if(handle == null){
			Toast.makeText(cxt, "注销对象不能为空", Toast.LENGTH_SHORT).show();
		}else{
			logoutHandler = handle;
		}
	}
	
	/**
	 * 收到注销请求
	 */
	public void turnLogout(){
		// Without a registered handler the login flag stays set.
		if(logoutHandler != null){
			logoutHandler.sendEmptyMessage(0);
			CommMessage.havedlogin = false;
		}
	}
	
	/**
	 * 账号信息编辑
	 * @param cxt
	 * @param icallback
	 */
	public void SelecServerAction(Context cxt,QdLoginCallback icallback){
		if(cxt == null || icallback == null) return;
		// When binding is disabled the callback gets code 11 with an empty message and null data
		// instead of a screen.
		if(CommMessage.GetSelectBind()){
			ServerBindMobile.start(cxt,icallback);
		}else{
			icallback.callback(11, "", null);
		}
	}
	
	
	/**
	 * 初始化参数信息
	 * 信息放到baseinfo实体类
	 * @param context
	 * @param chanleid
	 * @param logosign
	 */
	public void init(Context context,String gameid,String chanleid,String loginkey,String appid,String gamename,String ticket,boolean logosign){
		// Static contexts are set first because the float service, the web view and later steps of
		// init read them.
		QdSdkManager.mcontext = context;
		FloatWindowService.AppContent = context;
		FloatWebView.gameContext = context;
		ObvifenBaseInfo.getInstance().init(context, gameid,chanleid,loginkey, appid,gamename,ticket,  logosign);
		
		String packagename = context.getPackageName();
		CommMessage.setMacFile(packagename);
		serviceSDK = new QdServiceSdk();
		serviceSDK.initCore(context, gameid, chanleid);

		// Must be assigned before initIdentifile, which reads and writes through it.
		dbHelper = DBHelper.getInstance(context);

		// Initial QdJvLog
		boolean ret = QdJvLog.Initial(context);
		// A failed log setup is only reported; init carries on.
		if(!ret) {
			Log.e("qdsdk", "Failed to initial QdJvLog.");
		}
		QdJvLog.info("QdSdkManager", "Succeed to initialize QdJvLog.");
		initIdentifile();
		// 判定用户是否加载白名单用户
		judge(context,new QdJudgeCallback(){
			@Override
			public void callback(int resultCode, QdChannelSwitchResult result) {
				open_log = result.openlog_flags;
			}
		});
		CommMessage.getTipMessage(context);
		
		// "default" and the empty string both mean no identifier; only when the database and file
		// MAC copies both hold a real value does CommMessage.getRegisterWW run, otherwise
		// identifiers are rebuilt once more.
		String dbmac = ObvifenBaseInfo.getInstance().getDevieSignWithK("logmac");
		String filemac = ObvifenBaseInfo.getInstance().getDevieSignWithK("logmacfile");
		if(dbmac != null && filemac != null && !dbmac.equals("") && !dbmac.equals("default") && !filemac.equals("") && !filemac.equals("default")){
			CommMessage.getRegisterWW(context);
		}else{
			initIdentifile();
		}
		CommMessage.getFloatWindowStatus(context);
		CommMessage.getLoginHearthSwitch(context);
		AdsActivate(context);//激活上报
		// Removes any floating window this instance already started, so init finishes without one.
		destroyFloat();
		MobileSignHelper.uodateSVNversion(ObvifenBaseInfo.getInstance().getSvnVersion());
		QCCrashUser.getInstance().init(context);
		// A previous run that stored "iscrash" as "1" is reported once here and the flag reset to
		// "0"; the crash handler is installed only afterwards.
		String crashValue = MobileSignHelper.getValueForKey("iscrash");
		if(crashValue!= null && crashValue.equals("1")){
			QCCrashUser.getInstance().ReportCrash();
			MobileSignHelper.updateKeyValue("iscrash", "0");
		}
		QCCrashHandler.getInstance().init(context);
		CommMessage.getAPKList(mcontext);
		
		// Connect and read timeouts are 5*60*1000 = 300000 ms, five minutes, with no proxy; the
		// cast requires init to have received an Activity.
		FileDownloader.setupOnApplicationOnCreate(((Activity)mcontext).getApplication())
	        .connectionCreator(new FileDownloadUrlConnection
	                .Creator(new FileDownloadUrlConnection.Configuration()
	                .connectTimeout(5*60*1000)
	                .readTimeout(5*60*1000)
	                .proxy(Proxy.NO_PROXY) // set proxy
	        ))
	        .commit();

		registerIntentReceiver();
		CommMessage.getQuitView(mcontext);
	}
	/**
	 * Restores four device identifiers, a MAC and an IMEI each kept in the database and in a file,
	 * into ObvifenBaseInfo: a stored value that is neither null, empty nor "default" wins together
	 * with its saved time, otherwise the current reading is written back with the current time.
	 * For example, a database MAC recorded on an earlier run stays in use even if
	 * getLocalMacAddress now returns another value, so the first recorded value persists.
	 */
	private void initIdentifile(){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  
        String timedate = sDateFormat.format(new java.util.Date()); 
		String mac = ObvifenBaseInfo.getInstance().getLocalMacAddress(mcontext);
		// With no row yet one is inserted with id 1; a row holding an unset value is updated in
		// place instead.
		if(dbHelper.isvaildSing()){
			String dbmac = dbHelper.getMobileSign();
			if(dbmac == null || dbmac.equals("default") || dbmac.equals("")){
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmac", mac);
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmacctime", timedate);
				dbHelper.updateMobilesign(mac, timedate);
			}else{
				String ctime = dbHelper.getMacCtime();
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmacctime", ctime);
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmac", dbmac);
			}
		}else{
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmac", mac);
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmacctime", timedate);
			dbHelper.insetMobileSign(1, mac, timedate);
		}
		String txtmac = MobileSignHelper.getMobileSigntext();
		if(txtmac == null || txtmac.equals("") || txtmac.equals("default")){
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmacfile", mac);
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmacfilectime", timedate);
			MobileSignHelper.updateMobileSign(mac, timedate);
		}else{
			String ctime = MobileSignHelper.getMobileSignctime();
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmacfile", txtmac);
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logmacfilectime", ctime);
		}
		
		String imei = ObvifenBaseInfo.getInstance().getIMEI(mcontext);
		if(dbHelper.isvalidimei()){
			String dbimei = dbHelper.getdbimei();
			if(dbimei == null || dbimei.equals("default") || dbimei.equals("")){
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logimei", imei);
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logimeictime", timedate);
				dbHelper.updatedbimei(imei, timedate);
			}else{
				String ctime = dbHelper.getimeiCtime();
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logimei", dbimei);
				ObvifenBaseInfo.getInstance().setDevieSignWithKV("logimeictime", ctime);
			}
		}else{
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logimei", imei);
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logimeictime", timedate);
			dbHelper.imsertImei(1, imei, timedate);
		}
		// File copies are checked independently of the database, so the two sources can end up
		// holding different values.
		String fileimei = MobileSignHelper.getImeitext();
		if(fileimei == null || fileimei.equals("") || fileimei.equals("default")){
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logfileimei", imei);
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logfileimeictime", timedate);
			MobileSignHelper.updateMobileimei(imei, timedate);
		}else{
			String ctime = MobileSignHelper.getImeictime();
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logfileimei", fileimei);
			ObvifenBaseInfo.getInstance().setDevieSignWithKV("logfileimeictime", ctime);
		}
	}
	
	/**
	 * 广告激活上报
	 */
	private void AdsActivate(Context context) {
		// Parameters are built on the caller's thread; only the request and the logging of its
		// reply run on the worker.
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildAdsActivateParams(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ret = HttpReq.doAdsActivateRequest(params);
				Log.e("ObvifenSDK", ret);
			}
		}).start();
	}
	
	/**
	 * 流程启动
	 */
	public void StartAnimating(Activity context){
		waitingDialog = DialogView.showWaitingDialog(context);
	}
	/**
	 * 流程结束
	 */
	public void StopAnimating(Context context){
		DialogView.cancelDialog(waitingDialog);
	}
	
	/**
	 * 释放资源并结束进程
	 */
	public void Ondestroy(){
		// Log shutdown, window removal, timer stop and red-point reset must come before
		// killProcess, since nothing after it runs.
		QdJvLog.Destroy();
		MyWindowManager.removefloatWindow(mcontext.getApplicationContext());
        closeTimer();
    	CommMessage.setOpenRedPoint(false);
    	android.os.Process.killProcess(android.os.Process.myPid());
	}
	public void onResume(){
		Log.e("qdsdkmanagerresume", "qdsdkmanagerresume");
		// Allows the float again and restarts polling; onPause reverses both.
		FloatWindowService.canopenfloat = true;
        openTimer();
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");

	}
	public void onPause(){
		FloatWindowService.canopenfloat = false;
		closeTimer();
	}
	/**
	 * 获取认证状态
	 * @return
	 */
	public String getCmCertStatus() {
		return CommMessage.getCmCert();
	}
	/**
	 * 请求完成实名认证页面
	 * @param callback
	 */
	public void requestCmCert(Context mContext, QdLoginCallback callback) {
		RealCerterActivity.start(mContext,callback);
	}
	/**
	 * @des 销毁浮标
	 */
	public void destroyFloat(){
		if(mFubiaoIntent==null) return;
		if(mcontext == null){
			Log.e("floaterror", "showFloat cxt is null");
		}else{
	    mcontext.getApplicationContext().stopService(mFubiaoIntent);
		MyWindowManager.removefloatWindow(mcontext.getApplicationContext());
		FloatWindowService.canopenfloat = false;
		mFubiaoIntent = null;
		}
	}
	/**
	 * 创建浮标
	 * @param cxt
	 */
	public void createFloat(Context cxt){
		if(mFubiaoIntent != null) return;
		if(cxt == null){
			Log.e("floaterror", "showFloat cxt is null");
		}else{
		mFubiaoIntent = new Intent(cxt.getApplicationContext(), FloatWindowService.class);
		FloatWindowService.canopenfloat = true;
		cxt.startService(mFubiaoIntent);
		FloatWindowService.isshowflat = false;
		}
	}
	private void openTimer(){
		Log.e("QdSdkDemo_openredpoint_timer", "QdSdkDemo_openredpoint_timer");
        // Polling starts only when logged in and the float window is enabled; the first check
        // comes after 1000 ms, then every FloatWebView.redpointTime ms.
        if(CommMessage.isHavedlogin()&&CommMessage.OpenFloatWin){ 
        	mTimer = new Timer(); 	
        	mTimer.schedule(new TimerTask(){ 
        		@Override 
        		public void run() {
        			// Runs on the Timer thread, so the view update is posted to the UI thread
        			// through the Activity held in mcontext.
        			CommMessage.setOpenRedPoint(true);
        			
        			CommMessage.getFloatRedpointStatus(mcontext);
        			((Activity)mcontext).runOnUiThread(updateredpoint);
        		} 	
        		}, 1000,FloatWebView.redpointTime);       
        }
	}
	
	public void closeTimer(){
		// Can be called repeatedly; a null timer is skipped.
		if(mTimer!=null){
	        		mTimer.cancel();
	        		mTimer = null;
	        	}
	}
	
	Runnable updateredpoint = new Runnable() {
        public void run() {
           // A nonzero redpointModule shows the red point and sets the open flag; zero hides it
           // and clears the flag.
           if(FloatWebView.redpointModule != 0){
        	   Log.e("timerredopen", "timerredopen");
        	   CommMessage.setOpenRedPoint(true);
        	   FloatWindowView.setRedpointOpen();
           }else{
        	   Log.e("timerredclose", "timerredclose");
        	   CommMessage.setOpenRedPoint(false);
        	   FloatWindowView.setRedpointClose();
           }
        }
	};
	
	public void showWebView(Context cxt, String url, Map<String,String> params){
		Log.d("CommMessage", "OpenWebView:" + url);
		// params may be null; it is then logged as an empty string and passed on unchanged.
		Log.i("CommMessage", params==null?"":params.toString());
		if(!NetworkImpl.isNetworkConnected(cxt)){
			Toast.makeText(cxt, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
			return;
		}
		OpenWebView.start(cxt, url, params);
	}
	
	private final BroadcastReceiver mAppInstallReceive = new AppInstallReceive();

	/**
	 * Listens for package added and changed broadcasts on mcontext so installs of packages tracked
	 * by FloatWebView can be reported.
	 */
	private void registerIntentReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
		mcontext.registerReceiver(mAppInstallReceive, filter);
	}

	/**
	 * Only installs are handled: the data URI "package:com.example.game" becomes
	 * "com.example.game", and if that name is a key in FloatWebView.mHashpackname, status "5" is
	 * reported with the stored id; PACKAGE_CHANGED broadcasts arrive but are ignored.
	 */
	private class AppInstallReceive extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// 安装完成后触发
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				Uri uri = intent.getData();
				String packname = uri.toString();
				String uripackname = packname.replace("package:", "");
				Log.e("packname", "packname"+uripackname);
				if(FloatWebView.mHashpackname.containsKey(uripackname)){
					String id = FloatWebView.mHashpackname.get(uripackname);
					 CommMessage.getWebDownloadAPKStatus(context, "5",id);
					 Log.e("packadd", "packadd"+uripackname);
				}
			}
		}
	}

	public boolean getQuitDialogSwitch() {
        Log.e("switch", "switch:"+CommMessage.isCustomDialog);
		return CommMessage.isCustomDialog;
	}
}
