/*
 * Acts as the game-facing entry point of the SDK: a lazily created singleton that passes calls on
 * to configuration holders, view managers, request helpers and the plugin held by Plugins. init
 * must run first. It stores the activity and context, starts logging and one-tap login, resolves
 * the channel id, and on its first run fills QdSdkConfig and starts CoreManager. CoreManager's
 * success callback starts the service, reports status and uploads pending logs. login, logout, pay
 * and uploadRoleInfo rely on that context and on callbacks registered through setCallback. The
 * lifecycle methods forward to the plugin, and onDestroy clears the init flag so a later init runs
 * in full.
 */
package com.obvifen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.plugin_interface.PluginManager;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.config.TimerConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.config.UserInfoConfig;
import com.obvifen.sdk.core.CoreManager;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.protocol.IQdInitCallback;
import com.obvifen.sdk.core.protocol.IQdLoginCallback;
import com.obvifen.sdk.core.protocol.IQdLogoutCallback;
import com.obvifen.sdk.core.protocol.IQdPayCallback;
import com.obvifen.sdk.core.protocol.IQdRegisterCallback;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.service.Status;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.PayInfoBean;
import com.obvifen.sdk.entity.RoleStatisticsInfoBean;
import com.obvifen.sdk.feature.CallbackManager;
import com.obvifen.sdk.feature.ExitGameDialog;
import com.obvifen.sdk.feature.PayViewManager;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.floatwindow.FloatWebView;
import com.obvifen.sdk.feature.floatwindow.FloatWindowService;
import com.obvifen.sdk.feature.redrainfloatwindow.RedRainTask;
import com.obvifen.sdk.log.QdLogcatCrashHandler;
import com.obvifen.sdk.net.ReportLogFileRequest;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.service.QdServiceSdk;
import com.xuanwu.jiyansdk.AuthHelper;
import com.xuanwu.jiyansdk.GlobalAuthInfo;
import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QdSdkManager {

	private static final String TAG = QdSdkManager.class.getSimpleName();
	private static QdSdkManager sdkManager;
	/**
	 * Static guard set on the first full init and cleared in onDestroy. While it is true, init
	 * still refreshes the context, logging, channel and domain, but skips configuration and
	 * CoreManager start-up.
	 */
	private static boolean isInit = false;
	/**
	 * True until the first login call, which runs checkTips instead of showing the login views.
	 */
	private boolean isFistLogin = true;
	// 登出之后是否需要显示退出对话框 true：是 false：否
	private boolean isShowExitDialog = false;
	// 登出之后退出对话框显示的消息内容
	private String exitMsg = "";

	private Context mContext;
	private Activity mActivity;
	private static boolean isShow = false;
	private Intent mFloatWindowIntent;
	
	protected QdSdkManager() {
	}

	public static QdSdkManager getInstance() {
		if (sdkManager == null) {
			sdkManager = new QdSdkManager();
		}
		return sdkManager;
	}

	public Activity getActivity(){
		return mActivity;
	}

	/**
	 * 初始化参数
	 * @param gameid 游戏gameid 由数字组成唯一
	 * @param loginkey 游戏loginkey
	 * @param gameName 游戏的名字
	 * @param channelId 渠道id
	 */
	public void init(final Activity context, String gameid, String loginkey, String gameName, String channelid,String openRegister,String floatLocation,String protocolUrl,
			final IQdInitCallback initCallback) {

		// Both fields start as the same activity; Create later replaces mContext with the
		// activity's base context.
		mActivity=context;
		mContext = context;

		CoreManager.initLog(mContext);
		QdLogcatCrashHandler.getInstance().init(mContext);

		//初始化一键登录
		initAutomatically();

		// The anonymous CoreManager callback captures effectively final copies; channelid may
		// still be reassigned below before finalChannelid_real is taken.
		final String finalGameId = gameid;

		/**
		 * 对今日头条进行处理，处理为反射获取渠道，如果未获取到则默认使用后台配置的渠道好
		 */
		try {
			// The channel SDK is reached by reflection, so the build works without it; if the
			// class or method is missing, the exception is logged and the channelid argument stays
			// in use.
			Class<?> aClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
			Method getChannel = aClass.getMethod("getChannel", Context.class);
			Object invoke = getChannel.invoke(aClass.newInstance(), context);
			// Only the digits of the returned channel are kept, e.g. "ch_1024 " becomes "1024".
			String channelid_real = getRealTouTiaoChannelID((String) invoke);
			Logger.i("TouTiao使用反射获取到channelid,channelid:" + channelid_real);
			channelid = channelid_real;
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
			e.printStackTrace();
			Logger.i("TouTiao反射获取不到channelid，使用默认配置的channelid,channelid:" + channelid);
		}
		final String finalChannelid_real = channelid;
		//初始化域名
		CoreManager.initDomain(mContext);
		// Everything above runs on every call; past this point only the first call after start-up
		// or onDestroy continues.
		if(isInit){
			return;
		}
		isInit = true;
		CallbackManager.getInstance().setContext(mContext);
		ViewManager.init(mActivity);
		PayViewManager.getInstance().init(mActivity);
		Logger.d("初始化参数：gameid = " + gameid + ",loginkey = " + loginkey
				+ ",gamename = "+gameName);
		QdSdkConfig.setgGameId(gameid);
		QdSdkConfig.setgLoginKey(loginkey);
		QdSdkConfig.setgGameName(gameName);
		QdSdkConfig.setgChannelId(channelid);
		QdSdkConfig.setgProcotolUrl(protocolUrl);
		//设置中心位置
		float floatLocationFloat=0.5f;
		try{
			// The float location is a fraction of the screen. Values outside 0..1 and text that
			// fails to parse leave 0.5, e.g. "1.3" gives 0.5 and "0.2" stays 0.2.
			floatLocationFloat=Float.parseFloat(floatLocation);
			if(floatLocationFloat>1||floatLocationFloat<0){
				//防止超出屏幕外
				floatLocationFloat=0.5f;
			}
		}catch(Exception e){
			Logger.e("floatLocationFloat参数错误: "+e.getMessage());
			e.printStackTrace();
		}
		QdSdkConfig.setgFloatLocationPer(floatLocationFloat);

		// Only the exact text "0" sets 0; any other value, including the empty string, sets 1.
		if(openRegister.equals("0")){
			QdSdkConfig.setgOpenRegister(0);
		}else{
			QdSdkConfig.setgOpenRegister(1);
		}
		
		// initCallback.success is called inside this callback, after QdServiceSdk receives the
		// resolved game and channel ids and the init status request is sent.
		CoreManager.init(mContext, new IQdInitCallback() {
			@Override
			public void success() {
				QdServiceSdk.getInstance().init(mContext, finalGameId,
						finalChannelid_real);
				RequestHelper.doInitStatusRequest();
				initCallback.success();
				// When getIsReport is false, the log file and the logcat file are sent on a new
				// thread; otherwise the flag is only reset to false.
				if(!QdLogcatCrashHandler.getInstance().getIsReport()){
					//上报日志文件
					String logPath=QdJvLog.getReportFilePath(mContext);
					String logcatPath=QdLogcatCrashHandler.getInstance().getLogcatPath();
					ReportLogFileRequest.reportCrashNewThread(mContext,logPath,logcatPath,null);
				}else{
					QdLogcatCrashHandler.getInstance().setIsReport(false);
				}
			}
		});
		// Runs on the first full init as soon as CoreManager.init returns, without waiting for the
		// success callback.
		RequestHelper.checkDomain();
	}

	/**
	 * 设置用户信息
	 * @param roleInfo
	 */
	public void setUserInfo(RoleStatisticsInfoBean roleInfo){
		// Overwrites the static role fields from any earlier role; setLogoutState clears them.
		UserInfoConfig.roleId = roleInfo.getRoleId();
		UserInfoConfig.roleName = roleInfo.getRoleName();
		UserInfoConfig.serverId = roleInfo.getServerId();
		UserInfoConfig.serverName = roleInfo.getServerName();
		UserInfoConfig.roleLevel = roleInfo.getRoleLevel();
	}

	
	/**
	 * 初始化第三方SDK的方法，debug提示，传入APPkey,channel,context
	 * @param context
	 * @param pluginParams
	 */
	public void initPlugin(Context context,Map<String,String> pluginParams){
		// Returning early leaves Plugins without an explicit plugin, so getPlugin later falls back
		// to its default.
		if(pluginParams==null||context==null){
			Logger.e("initPlugin error");
			Logger.e("插件参数或者Context为空");
			QdJvLog.error(TAG,"initPlugin error, 插件参数或者Context为空");
			return ;
		}
		/**
		 * 对今日头条进行处理，处理为反射获取渠道，如果未获取到则默认使用后台配置的渠道好
		 */
		try {
			Class<?> aClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
			Method getChannel = aClass.getMethod("getChannel", Context.class);
			Object invoke = getChannel.invoke(aClass.newInstance(), context);
			// The map is changed in place: the digits-only channel replaces any "Channel" entry
			// the caller supplied.
			pluginParams.put("Channel", getRealTouTiaoChannelID((String) invoke));
			Logger.i("TouTiao使用反射获取到channelid,channelid:" + invoke);
			Log.e("guoshijie", pluginParams.toString());
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
			e.printStackTrace();
			Logger.i("TouTiao反射获取不到channelid，使用默认配置的channelid,channelid:" + pluginParams.get("Channel"));
		}
		// Each call installs a new PluginManager, and its onCreate receives the possibly updated
		// map.
		Plugins.getInstance().init(new PluginManager());
		Plugins.getInstance().getPlugin().onCreate(context,pluginParams);
	}

	/**
	 * Removes every non-digit and then trims; input with no digits gives the empty string.
	 */
	private String getRealTouTiaoChannelID(String channelid) {
		String regEx="[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(channelid);
		return m.replaceAll("").trim();
	}

	/**
	 * 设置回调函数
	 */
	public void setCallback(IQdLoginCallback loginCallback,IQdLogoutCallback logoutCallback) {
		// logout reads the logout callback from CallbackManager, so register it before the first
		// logout or switchUser.
		CallbackManager.getInstance().setLoginCallback(loginCallback);
		CallbackManager.getInstance().setmLogoutCallback(logoutCallback);
	}
	
	/**
	 * 切换账号
	 */
	public void switchUser(){
		// A switch is a plain logout; the login views appear only on a later login call.
		logout();
	}

	/**
	 * 登录
	 */
	public void login(){
		//销毁悬浮网页
		FloatWebView.destroyFloatWebView();
		// The first call runs only checkTips and flips the flag; each later call opens the login
		// views through showLogin.
		if (!isFistLogin) {
			showLogin();
		} else {
			RequestHelper.checkTips();
			isFistLogin = false;
		}
	}
	
	/**
	 * 登出
	 */
	public void logout() {
		// Local state is cleared before the game is told. Then the plugin logs out, the heartbeat
		// stops and an offline report is sent, and last the token and login flag are reset.
		setLogoutState();
		CallbackManager.getInstance().getmLogoutCallback().success();
		//调渠道的调代码登出
		Plugins.getInstance().getPlugin().logout();
		//关闭心跳计时上报状态
		TimerConfig.timerOnlineReportStop();
		RequestHelper.onlineReportStatistics("offline");
		UserConfig.getInstance().setOnlineToken("");
		UserConfig.getInstance().setLoginState(false);
	}

	/**
	 * 设置为登出状态
	 */
	public void setLogoutState() {
		// Marks the next start as an account switch, then tears down role data, the red-rain task,
		// the float window and its check service, and drops the stored login callback data.
		SharedPreferencesService.setSwitchAccount(Status.YES);
		Log.e("logintest", "isSwitchAccount　maybe yes");
		UserInfoConfig.clear();
		QdSdkManager.getInstance().hideRedRainWindow();
		QdSdkManager.getInstance().hideFloatWindow();
		FloatWindowService.setIsRedRain(false);
		FloatWindowService.destroyFloatService(mContext);
		FloatWindowService.stopCheckService();
		CallbackManager.getInstance().clearLoginCallbackBean();
	}

	/**
	 * 显示退出游戏Dialog版本的登出
	 */
	public void logout(String msg){
		//登出账号
		logout();
		//设置登出后需要显示对话框 并设置对话框的具体信息
		setIsShowExitDialog(msg,true);
	}

	/**
	 * 设置退出游戏Dialog版本的登出内容
	 */
	public void setIsShowExitDialog(String msg,boolean isShow){
		// showExitDialog reads both values at the next showLogin.
		isShowExitDialog = isShow;
		exitMsg = msg;
	}

	/**
	 * 充值
	 */
    public void pay(PayInfoBean data,IQdPayCallback payCallback) {
        // Stores the callback and the order, then requests coupons for the order; no payment view
        // is opened directly here.
        CallbackManager.getInstance().setPayCallback(payCallback);
        PayViewManager.getInstance().setPayInfoBean(data);
        RequestHelper.getCouponList(data);

    }
    
	/**
	 * 角色事件信息统计
	 */
    public void uploadRoleInfo(String eventId,RoleStatisticsInfoBean roleInfo){
    	// Only a valid eventId with a non-null role is handled. create_role and role_level_up also
    	// go to the plugin, enter_server starts the red-rain task, and every accepted event is
    	// uploaded.
    	if(StringUtils.isStringValid(eventId)&&roleInfo != null){
            if (eventId.equals("create_role")) {
                Plugins.getInstance().getPlugin().RoleEvent();
            }else if (eventId.equals("role_level_up")){
                // The plugin gets only digit-only levels, e.g. "12" sends 12, while "12a" is
                // skipped but still uploaded.
                if (isNumeric(roleInfo.getRoleLevel())){
                    Plugins.getInstance().getPlugin().LevelEvent(Integer.parseInt(roleInfo.getRoleLevel()));
                }
            }else if (eventId.equals("enter_server")){
            	showRedRainWindow();
            }
    		RequestHelper.uploadRoleStatistics(eventId,roleInfo);
    	}
    }
    //判断string字符串是否为纯数字；
    public static boolean isNumeric(String str){
        // The whole string must be one or more ASCII digits, so both the empty string and "-3"
        // give false.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

	/**
	 * 隐藏悬浮窗
	 */
	public void hideFloatWindow(){
		FloatWindowService.destroyFloatService(mContext);
	}
   
    /**
	 * 设置注册回调
	 */
    public void setRegisterCallback(IQdRegisterCallback callback){
    		CallbackManager.getInstance().setRegisterCallback(callback);
    }

	/**
	 * 显示悬浮窗
	 */
	public void showFloatWindow(Context context){
		// Uses the context passed in, whereas hideFloatWindow uses mContext.
		if(!QdSdkConfig.isOpenFloatWindow()){
			Logger.e("后台已配置关闭悬浮窗");
			return;
		}
		FloatWindowService.startFloatService(context);
	}
	/**
	 * 显示登录界面
	 */
	public void showLogin(){

		//如果之前账号登录过，显示上次账号登录
		//如果没有账号登录过，显示默认的界面
		if(MainViewConfig.IS_JIYAN_ONKEY_LOGIN&&!GlobalAuthInfo.getSecurityPhone().equals("")){
			// Reached only when one-tap login is enabled and GlobalAuthInfo reports a non-empty
			// security phone. In both branches, when a last account exists, the account login view
			// is opened after the base view.
			if(AccountService.getInstance().getLastAccount()!=null){
				ViewManager.getInstance().showOneclickLoginView();
				ViewManager.getInstance().showAccountLoginView();
			}else{
				ViewManager.getInstance().showOneclickLoginView();
			}
		}else{
			if(AccountService.getInstance().getLastAccount()!=null){
				ViewManager.getInstance().showPhoneLoginView();
				ViewManager.getInstance().showAccountLoginView();
			}else{
				ViewManager.getInstance().showPhoneLoginView();
			}
		}
		// Runs after the login views, so a message set by logout(msg) is shown along with them.
		showExitDialog();
	}
	//启动红包雨任务
	public void showRedRainWindow(){
		// Each call builds a new task from mContext; hideRedRainWindow closes it through the
		// static closeTask.
		new RedRainTask(mContext).init();
	}

	//关闭红包雨任务
	public void hideRedRainWindow(){
		RedRainTask.closeTask();
	}
	/**
	 * 显示退出游戏相关的对话框
	 */
	private void showExitDialog(){
		if(isShowExitDialog == true){
			ExitGameDialog.Builder builder = new ExitGameDialog.Builder(mContext);
			builder.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Resetting after show makes the dialog appear once for each logout(msg); its positive
			// button only dismisses it.
			builder.create(exitMsg).show();
			//重置退出游戏相关的标志
			setIsShowExitDialog("",false);
		}
	}

	/**
	 * 生命周期
	 */
	public void Create(Activity activity) {	
		// Float-window, red-rain and dialog calls later use this base context instead of the init
		// activity.
		mContext=activity.getBaseContext();
	}
	public void onResume(Activity activity) {
		Plugins.getInstance().getPlugin().onResume();
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("wutest", "onActivityResult");
	}
	public void onStop(Activity activity) {
	}
	public void onDestroy(Activity activity) {
		Plugins.getInstance().getPlugin().onDestroy();
		ViewManager.getInstance().dismissDialog();
		// Clearing the static flag makes the next init redo the full setup, including CoreManager.
		isInit = false;
	}
	public void onPause(Activity activity) {
		Plugins.getInstance().getPlugin().onPause();
	}
	public void onRestart(Activity activity) {
		Plugins.getInstance().getPlugin().onRestart();
	}
	public void onNewIntent(Intent intent) {
	}

	//一键登录的自动初始化
	private void initAutomatically() {
		// Starts the one-tap SDK asynchronously and only logs the result; showLogin later checks
		// GlobalAuthInfo for a security phone.
		AuthHelper.setDebugMode(false);
		QdJvLog.info("yijiandenglu","一键登录进行初始化");
		AuthHelper.initJiYanSDK(mContext, new CompletionCallback() {
			@Override
			public <T> void handler(T t, JiYanException e) {
				if (e != null) {
					QdJvLog.info("yijiandenglu","init fail \n" + e.getDetail());
					Log.e("Demo", e.getDetail());
				} else {
					QdJvLog.info("yijiandenglu","init success");
					Log.e("DemoApplication", GlobalAuthInfo.getInitOpType());
				}
			}
		});
	}

	public void endAntiAddict() {
	}

	public void startAntiAddict() {
	}
}
