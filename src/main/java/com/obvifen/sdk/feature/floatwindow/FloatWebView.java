/*
 * Shows a game web panel as a borderless dialog over part of the screen and gives the loaded page
 * a JavaScript bridge, Cfloatwindow, to close the panel, switch user, make contact, copy text,
 * open outside apps and manage downloads. The constructor sizes and places the panel from screen
 * metrics and orientation, sets a splash image and loads the page; show() loads it again. Links
 * off the two server domains go to an external browser. Downloads use the system DownloadManager
 * or FileDownloader, whose events reach a per-task ViewHolder that renames the finished apk and
 * opens the installer. The static instance lets static helpers reach the latest panel.
 */
package com.obvifen.sdk.feature.floatwindow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obvifen.sdk.QdSdkManager;
import com.obvifen.sdk.config.TimerConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.entity.net.CheckFloatwinRedBean;
import com.obvifen.sdk.net.CheckFloatwinRed;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Closing through the close button, the bridge's finish() or onStop goes through showFloat, which
 * dismisses the panel and calls FloatWindowService.isFloatShow(true).
 */
@SuppressLint("SetJavaScriptEnabled")
public class FloatWebView extends Dialog implements View.OnClickListener {
	private final static String TAG = FloatWebView.class.getCanonicalName();
	private Context mContext;
	/**
	 * Most recently constructed panel; it is set in the constructor and never cleared in this
	 * class, so static callers such as destroyFloatWebView act on it even after it was dismissed.
	 */
	public static FloatWebView instance;
	/**
	 * Guards the one-time work in onPageStarted so it runs only for the first page start of this
	 * dialog.
	 */
	private boolean firstEnter = true;
	private DisplayMetrics mDisplayMetrics;
	private Window mWindow;
	private int mDialogWidth;
	private int mDialogHeight;
	/**
	 * Vertical shift of the panel inside the window; it stays 0 for the landscape layout, and in
	 * the portrait-device branch it pushes the panel down so it fills the bottom of the screen.
	 */
	private int mOffsetY = 0;
	/**
	 * Own visibility flag that shadows Dialog.isShowing(): it is set true in the constructor and
	 * false only by the close button and onStop, so it does not follow plain dismiss() calls.
	 */
	private boolean isShowing = false;
	private LinearLayout webViewLayout;
	private LinearLayout closeout_layout;
	private ImageView webViewLoad;
	private WebView webViewPage;
	private String url = "";
	/**
	 * Query string appended after '?' to url when the page is loaded; empty or null means url is
	 * loaded as is.
	 */
	String requestSource = "";

	/**
	 * File-chooser callbacks kept static so code outside this dialog can reach them through the
	 * getters below; the Uri form is only set through its setter, while the Uri[] form is also set
	 * by onShowFileChooser.
	 */
	private static ValueCallback<Uri> mUploadMessagebefor5;
	private static ValueCallback<Uri[]> mUploadMessage;

	/**
	 * Download-state codes reported to the server; they match the webDownload states 0 (none) and
	 * 4 (installing).
	 */
	private final static String DOWN_NONE = "0";
	private final static String DOWN_INSTALL = "4";

	@Override
	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * Maps package name to game id for each download started through webDownload; a repeated
	 * package name replaces the earlier id.
	 */
	public static HashMap<String, String> mHashpackname = new HashMap<String, String>();

	public FloatWebView(Context context, String url,String requestSource) {
		super(context);
		// Set before the layout is built, so the static helpers can reach this dialog as soon as
		// it exists.
		isShowing = true;
		instance = this;
		this.mContext = getContext();
		this.url = url;
		this.requestSource = requestSource;
		clipboard= (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		// 设置window属性
		mWindow = getWindow();
		// Window features must be requested before setContentView below, which is why the title is
		// removed here first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Top-start gravity anchors the window at the top-left corner, so the panel's setY offset
		// is measured from the top of the screen.
		mWindow.setGravity(Gravity.START | Gravity.TOP);
		mWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.getDecorView().setPadding(0, 0, 0, 0);
		mWindow.setDimAmount(0.0f);

		// 获取屏幕分辨率
		mDisplayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mWindow.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		// Default is landscape: 4/5 of the width by the full height, e.g. 1920x1080 gives a
		// 1536x1080 panel at offset 0. A portrait SDK config uses the shorter side as width even
		// when the display reports landscape, and a portrait device takes full width by 4/5
		// height, e.g. 1080x1920 gives 1080x1536 with mOffsetY = 1920 - 1536 = 384, pinning the
		// panel to the bottom.
		mDialogWidth = mDisplayMetrics.widthPixels *4/5;
		mDialogHeight = mDisplayMetrics.heightPixels;
		if(QdSdkConfig.isPortrait(mContext)){
			Log.e("wutest===", "获取到配置为竖屏");
			if(mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels){
				mDialogWidth = mDisplayMetrics.heightPixels;
				mDialogHeight = mDisplayMetrics.widthPixels *4/5;
			}else {
				mDialogWidth = mDisplayMetrics.widthPixels;
				mDialogHeight = mDisplayMetrics.heightPixels*4/5;
			}
			mOffsetY = mDisplayMetrics.heightPixels - mDialogHeight;
		}else if(isPortrait()){
			mDialogWidth = mDisplayMetrics.widthPixels;
			mDialogHeight = mDisplayMetrics.heightPixels *4/5;
			mOffsetY = mDisplayMetrics.heightPixels - mDialogHeight;
		}


		this.setContentView(ResUtil.getLayoutId(mContext, "obvifen_float_webview"));
		// Either portrait signal, device orientation or SDK config, picks the portrait slide-in
		// animation.
		if(isPortrait()||QdSdkConfig.isPortrait(mContext)){
			mWindow.setWindowAnimations(ResUtil.getStyleId(mContext,"obvifen_float_webview_anim_portrait"));
		}else {
			mWindow.setWindowAnimations(ResUtil.getStyleId(mContext, "obvifen_float_webview_anim"));
		}

		webViewLayout = (LinearLayout) findViewById(ResUtil.getId(mContext, "obvifen_float_webview_layout"));
		webViewLoad = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_float_webview_load"));
		webViewPage = (WebView) findViewById(ResUtil.getId(mContext, "obvifen_float_webview_page"));
		closeout_layout = (LinearLayout) findViewById(ResUtil.getId(mContext, "obvifen_float_closeout"));
		closeout_layout.setOnClickListener(this);


		// The layout params are changed here but only applied by setLayoutParams after the splash
		// setup.
		webViewLayout.setY(mOffsetY);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webViewLayout.getLayoutParams();
		layoutParams.height = mDialogHeight;
		layoutParams.width = mDialogWidth;

		String resName = "";
		// Portrait here means the current configuration is portrait or configOrientations is "1".
		if(isPortrait() || isSetPortrait()){
			resName = "obvifen_sdk_splash_portrait";
		}else{
			resName = "obvifen_sdk_splash_landscape";
		}
		int id;
		// In the mode reported by HttpConfig.isZb the "_empty" variant of the splash drawable is
		// used.
		if (HttpConfig.isZb()) {
			id= ResUtil.getDrawableId(mContext, resName+"_empty");
		} else {
			id = ResUtil.getDrawableId(mContext, resName);
		}

		// Context.getDrawable needs API 21, so on older releases the loading view keeps the
		// background from its layout.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			/**检测是否是游戏自定义部分*/
			Drawable draw = mContext.getDrawable(id);
			// When the custom image switch is 1, the drawable is replaced by one read from the
			// configured file path; an exception is only logged and the default image is kept.
			if(QdSdkConfig.getgFloatWindowImgSwitch() == 1){
				String path = QdSdkConfig.getgFloatWindowReplaceImgPath();
				try{
					draw = Drawable.createFromPath(path);
				}catch(Exception e){
					Log.e("wutest",e.getMessage());
					e.printStackTrace();
				}
			}
			webViewLoad.setBackground(draw);
		}


		// Applying the params makes the panel lay out with the computed width and height.
		webViewLayout.setLayoutParams(layoutParams);
		// The page starts loading during construction, before show() is called.
		loadWebView();
	}

	public void updateRequestParams(String requestSource){
		this.requestSource = requestSource;
	}

	/**
	 * Dismisses the last constructed panel; does nothing when none has been built.
	 */
	public static void destroyFloatWebView() {
		if (null != instance) {
			instance.dismiss();
		}

	}

	/**
	 * Shared red-point state: the module flag is reset to 0 by the close button, and the check
	 * period is 5*60*1000 = 300000 ms, five minutes.
	 */
	public static int redPointModule = 0;
	public static int redpointTime = 5*60*1000;
	/**
	 * Orientation setting read by isSetPortrait; "1" means portrait, any other value landscape.
	 */
	public static String configOrientations = "0";
	public static Context gameContext = null;
	private boolean isSetPortrait(){
		return "1".equals(configOrientations);
	}
	/**
	 * Reads the current resource configuration, so it reflects the orientation at call time, not
	 * at construction.
	 */
	private boolean isPortrait(){
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			return true;
		}else{
			return false;
		}
	}

	ClipboardManager clipboard;

	
	
	 
	@SuppressLint("AddJavascriptInterface")
	public void loadWebView() {
		// Called from both the constructor and show(), so settings, listeners and the bridge are
		// applied again on each call.
		WebSettings webSettings = webViewPage.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(false);
		webSettings.setDomStorageEnabled(false);
		webSettings.setJavaScriptEnabled(true);
		// 允许js自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webViewPage.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webViewPage.setDownloadListener(new QCDownloadListener());
		String useurl = url;
		if(requestSource!= null && !requestSource.equals("")){
			useurl = url +"?"+requestSource;
		}
		Log.e("wutest",useurl);
		webViewPage.loadUrl(useurl);
		webViewPage.loadUrl("javascript:window.location.reload( true )");
		// Registers the bridge under the name Cfloatwindow; the helper functions injected in
		// onPageFinished call into this name.
		webViewPage.addJavascriptInterface(new JSInterface(), "Cfloatwindow");
		webViewPage.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any link containing that store host is cancelled outright: returning true tells
				// the WebView not to load it.
				if (url.indexOf("itunes.apple.com") != -1) {
					view.stopLoading();
					return true;
				}
				// 带 Cfloatwindow 接口的浮窗只打开游戏服务器的网页，其它网站的链接交给浏览器
				Uri uri = Uri.parse(url);
				// Off-server http(s) links open in an external browser; off-server links with
				// other schemes are dropped, since true is returned either way.
				if (!isServerPage(uri)) {
					if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
						new JSInterface().openBrowser(url);
					}
					return true;
				}
				// Server pages fall back to the default handling, which lets the WebView load them
				// itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Store links skip the first-page handling below.
				if (url.indexOf("itunes.apple.com") != -1) {
					return;
				}

				super.onPageStarted(view, url, favicon);
				if (firstEnter == true) {
					firstEnter = false;
					new Thread() {
						public void run() {
							try {
								Thread.sleep(5 * 1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The splash image stays over the page until a load finishes.
				webViewLoad.setVisibility(View.GONE);
				// Each javascript: URL defines a global page function that forwards to the
				// matching Cfloatwindow method, so page scripts can call closeFloat(),
				// changeUser() and the rest without naming the bridge.
				webViewPage.loadUrl("javascript:function closeFloat(){Cfloatwindow.finish();}");
				webViewPage.loadUrl("javascript:function changeUser(){Cfloatwindow.changeuser();}");
				webViewPage.loadUrl("javascript:function contactQQ(qqnumber){Cfloatwindow.openmqq(qqnumber);}");
				webViewPage.loadUrl("javascript:function contactmobile(number){Cfloatwindow.contactmobile(number);}");
				webViewPage.loadUrl("javascript:function HiddenFloatWin(){Cfloatwindow.hiddenfloatwindow();}");
                webViewPage.loadUrl("javascript:function DownLoadFileToC(downurl,filetype){Cfloatwindow.downloadfile(downurl,filetype);}");
                webViewPage.loadUrl("javascript:function ResetUserPaasword(username,password){Cfloatwindow.resetpassword(username,password);}");
                webViewPage.loadUrl("javascript:function FloatBindMobile(username){Cfloatwindow.BindMobile(username);}");
				webViewPage.loadUrl("javascript:function openBrowserWithUrl(url){Cfloatwindow.openBrowser(url);}");
				webViewPage.loadUrl("javascript:function copyPackageNumber(number){Cfloatwindow.copyPackageNumber(number);}");
				webViewPage.loadUrl("javascript:function openCustomBrowserWithUrl(url){Cfloatwindow.openCustomBrowser(url);}");
				webViewPage.loadUrl("javascript:function webDownloadWithUrl(url,state,id,packname,version){Cfloatwindow.webDownload(url,state,id,packname,version);}");
				webViewPage.loadUrl("javascript:function openWechatFunc(){Cfloatwindow.openWechat();}");

				// Last, calls paraminitSet(), which the loaded page itself must define; the
				// helpers above already exist when it runs.
				webViewPage.loadUrl("javascript:paraminitSet()");

			}
		});
		webViewPage.setWebChromeClient(new WebChromeClient() {
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

				// A pending callback from an earlier chooser is answered with null first, since
				// the WebView expects each callback to receive a value.
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
				mUploadMessage = filePathCallback;
				// The file pick happens in FloatWindowActivityDetail, and the stored callback is
				// reachable through getmUploadMessage. Returning true tells the WebView the
				// chooser request was taken.
				Intent intent = new Intent(mContext, FloatWindowActivityDetail.class);
				mContext.startActivity(intent);
				return true;
			}
		});



	}
	/** 是否游戏服务器（主域名或备用域名）上的 http(s) 网页 */
	private static boolean isServerPage(Uri uri) {
		// Compares only the host, ignoring case, with the hosts of the primary and backup domains;
		// port and path are ignored, and a URI without a host is never a server page.
		String host = uri.getHost();
		return host != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
				&& (host.equalsIgnoreCase(Uri.parse(HttpConfig.CONSTANT_DOMAIN).getHost())
				|| host.equalsIgnoreCase(Uri.parse(HttpConfig.CONSTANT_DOMAIN_BACKUP).getHost()));
	}

	public static void setmUploadMessagebefor5(ValueCallback<Uri> filepaths) {

		mUploadMessagebefor5= filepaths;
	}
	public static void setmUploadMessage( ValueCallback<Uri[]> filepath) {

		mUploadMessage = filepath;
	}

	public static ValueCallback<Uri> getmUploadMessagebefor5( ) {

		return mUploadMessagebefor5;
	}
	public static ValueCallback<Uri[]>  getmUploadMessage( ) {

		return mUploadMessage;
	}

	/**
	 * Methods called from page script; the WebView runs them on a background thread rather than
	 * the UI thread, and each uses the dialog's context.
	 */
	public class JSInterface {

		/**
		 * Closing from the page takes the showFloat route but, unlike the close button, leaves
		 * isShowing and redPointModule unchanged.
		 */
		@JavascriptInterface
		public void finish() {
			showFloat();
		}

		@JavascriptInterface
		public void changeuser() {
			switchUser();
		}
		@JavascriptInterface
		public void openmqq(String qqnumber) {
			// Scans installed packages for one fixed package name; when it is found one http link
			// is opened, otherwise a different web page for the same number.
			PackageManager pm = mContext.getPackageManager();
			boolean permission = false;
			List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
			if (installedPackages != null) {
				for (int i = 0; i < installedPackages.size(); i++) {
					if (installedPackages.get(i).packageName.equals("com.tencent.mobileqq")) {
						permission = true;
						break;
					}
				}
			}
			if(permission){
				String urlandroidqq = "https://wpa.b.qq.com/cgi/wpa.php?ln=2&uin="+qqnumber;
				Intent it = new Intent(Intent.ACTION_VIEW,
						Uri.parse(urlandroidqq));

				// NEW_TASK is added because the context may not be an Activity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);

			}else{
				String storeuurl = "https://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin="+qqnumber;
				Intent it=new Intent(Intent.ACTION_VIEW, Uri.parse(storeuurl));

				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
			}
		}

		@JavascriptInterface
		public void contactmobile(String number){
			// 直接拨打电话
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));

			// ACTION_CALL places the call without a confirmation screen and needs the CALL_PHONE
			// permission; without it startActivity throws SecurityException.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it);
		}
		@JavascriptInterface
		public void downloadfile(String url,String urltype){
			DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
			req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,url.substring(url.lastIndexOf("/") + 1));
			req.setVisibleInDownloadsUi(true);
			DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			long id = downloadManager.enqueue(req);

			if(urltype != null&&urltype.equals("apk")){
				DownUpdateBroadcastReceiver.addDownloadId(id);
			}
			Toast.makeText(mContext,"已加入下载，请注意查看",Toast.LENGTH_SHORT).show();


        }

		@JavascriptInterface
		public void hiddenfloatwindow(){
			// Does nothing when no panel has been built; otherwise the float service is shut down
			// together with the panel.
			if(FloatWebView.instance != null){
				FloatWebView.instance.dismiss();
				FloatWindowService.stopCheckService();
				FloatWindowService.destroyFloatService(mContext);
			}
		}

        @JavascriptInterface
        public void resetpassword(String username, String user_password) {
            // Stores the new password on the current account both plain and as an MD5 digest, sets
            // is_phone_number to 1 when the username passes the phone-number check and 0
            // otherwise, then saves through the account service and the local account store.
            SdkAccount account = UserConfig.getInstance().getCurrentAccount();
            String md5 = Md5Utils.md5Digest(user_password);
            int isphone = 0;
            if (FormatUtils.checkPhoneNumber(username)) {
                isphone = 1;
            }
            account.user_password_md5 = md5;
            account.user_password = user_password;
            account.is_phone_number = isphone;
            AccountService.getInstance().doUpdateAccount(account);
            AccountUtils.doUpdateLocalAccount(username, user_password, md5);

        }

        @JavascriptInterface
        public void BindMobile(String username) {
        }

        @JavascriptInterface
        public void openWechat() {
            try {

                // Copies a fixed text to the clipboard, then launches one app's launcher activity
                // by explicit component; if that app is absent, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                mContext.getContentResolver();
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", "gh_xxxxxxxxxxxx"));


                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(mContext, "检查到手机没安装微信，请安装后使用该功能", Toast.LENGTH_LONG);
                toast.show();

            }
        }
        @JavascriptInterface
        public void copyPackageNumber(String str){
			// Uses the clipboard manager fetched in the constructor.
			ClipData clidata = ClipData.newPlainText("label", str);
			clipboard.setPrimaryClip(clidata);
		}

		@JavascriptInterface
		public void openBrowser(String url) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it);


		}
		@JavascriptInterface
		public void openCustomBrowser(String url) {
			// Only on API 19 is the system browser used; every other release opens the URL inside
			// FloatWindowActivityDetail, passed as the custombrowserurl extra.
			if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);

			}else{
				Log.e("openbrowser","openbrowser:"+url);
				Intent it = new Intent(mContext, FloatWindowActivityDetail.class);
				it.putExtra("custombrowserurl",url);
				mContext.startActivity(it);
			}

		}
		@JavascriptInterface
        public void webDownload(String url, String state, String id, String packname, String version) {
            int downloadId = 0;
			int downstate = Integer.valueOf(state);
			int gameid = Integer.valueOf(id).intValue();
			switch (downstate) {
                case 0:
                    break;
                case 1:
                case 3:
					// start() returns the task id; the start is then reported to the server and
					// the package is remembered in mHashpackname.
					downloadId = (int) createDownloadTask(url,id,packname).start();

					Log.e("downidstart", "downidstart" + downloadId);
					RequestHelper.acquireGameDownloadList(id, state);
					Toast.makeText(mContext, "开始下载", Toast.LENGTH_SHORT).show();
                    mHashpackname.put(packname, id.toString());
                    break;
                case 2:
					// A new task for the same url and directory is built only to get its id, which
					// FileDownloader derives from url and path, so pause() reaches the running
					// download.
					downloadId = createDownloadTask(url,id,packname).getId();
                    FileDownloader.getImpl().pause(downloadId);
                    Log.e("downidpause", "downidpause" + downloadId);
                    RequestHelper.acquireGameDownloadList(id, state);
                    break;
                case 4:
                    // 安装
                    String _apkFilePath = Environment.getExternalStorageDirectory().getPath() + "/download/"
                            + packname + ".apk";
                    // Looks for the file that updateCompleted renames the download to, e.g.
                    // packname "com.game" gives <external storage>/download/com.game.apk; if
                    // found, state 4 is reported and the installer opens, if missing, state 0 is
                    // reported.
                    try {
						File file = new File(_apkFilePath);
						if(file.exists()){
							RequestHelper.acquireGameDownloadList(id, DOWN_INSTALL);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							mContext.startActivity(intent);
						}else{
							RequestHelper.acquireGameDownloadList(id, DOWN_NONE);
							Toast.makeText(mContext, "安装包不存在", Toast.LENGTH_SHORT).show();
						}

                    } catch (Exception e) {
                        e.printStackTrace();
						RequestHelper.acquireGameDownloadList(id, DOWN_NONE);
						Toast.makeText(mContext, "安装包不存在", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

		}
	/**
	 * Tag carried by each FileDownloader task; the listener in createDownloadTask casts getTag()
	 * back to this type and forwards each event here.
	 */
	private static class ViewHolder {
		private Context context;
		public ViewHolder(Context context, String filenameTv, String id, String packname) {
			this.context = context;
			this.filenameTv = filenameTv;
			this.id = id;
			this.packname = packname;
		}

		public void setFilenameTv(String filenameTv) {
			this.filenameTv = filenameTv;
		}


		public void updateConnected( String etag, String file_name) {
			// Replaces the stored name with the server's file name only when one was already set,
			// which createDownloadTask does through setFilenameTv.
			if (filenameTv != null) {
				filenameTv =  file_name;
			}

		}
		public void updateProgress(int sofar, int total, int speed) {
			// Logs only when the byte count is divisible by 20, which thins the log output.
			if(sofar % 20 == 0){
				Log.e("webdownpro", "webdownpro"+"\t,sofar:"+sofar+",total:"+total);
			}

		}

		public void updatePending(BaseDownloadTask task) {

		}

		public void updatePaused(int speed) {
			Toast.makeText(context,"暂停下载",Toast.LENGTH_SHORT).show();
		}

		public void updateError(Throwable e, int speed) {
			Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		public void updateCompleted(BaseDownloadTask task) {
			// Moves the download to <external storage>/download/<packname>.apk, the path
			// webDownload state 4 looks for, reports state 4 and opens the installer.
			String _apkFilePath = Environment.getExternalStorageDirectory().getPath() + "/download/"
					+ packname + ".apk";
			File targetFile = new File(_apkFilePath);
			File downloadedFile = new File(task.getTargetFilePath());

			downloadedFile.renameTo(targetFile);
			RequestHelper.acquireGameDownloadList(id, DOWN_INSTALL);
			context.startActivity(getInstallIntent(context, targetFile));

		}

		private String filenameTv;
		private String id;
		private String packname;
	}

	/**
	 * 安装 apk 的 Intent（也供 DownUpdateBroadcastReceiver 使用）
	 */
	static Intent getInstallIntent(Context context, File targetFile) {
		// From API 24 a file Uri cannot be shared with another app, so a content Uri from the
		// FileProvider with authority <package>.fileProvider is used and read access granted;
		// older releases use the file Uri with NEW_TASK. setFlags replaces the flags, so each
		// branch carries only its own flag.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(context
					,context.getApplicationContext().getPackageName()+".fileProvider", targetFile);
		}else{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			uri = Uri.fromFile(targetFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}

	private BaseDownloadTask createDownloadTask( String url,final String id,final String packname) {
		// Creates the shared download directory if needed; setPath with true marks the path as a
		// directory, so the file name comes from the download.
		String _dirPath = Environment.getExternalStorageDirectory().getPath()+"/download";
		File downloadDir =new File(_dirPath);
		if (!downloadDir.exists()){
			downloadDir.mkdirs();
		}
		// The ViewHolder name starts as the url and is then set to packname.
		final ViewHolder tag = new ViewHolder(mContext, url,id,packname);
		tag.setFilenameTv(packname);

		return FileDownloader.getImpl().create(url)
				.setPath(_dirPath, true)
				.setTag(tag)
				.setCallbackProgressTimes(300)
				.setMinIntervalUpdateSpeed(400)
				.setListener(new FileDownloadSampleListener(){
					@Override
					protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						super.pending(task, soFarBytes, totalBytes);
						((FloatWebView.ViewHolder) task.getTag()).updatePending(task);
					}

					@Override
					protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						super.progress(task, soFarBytes, totalBytes);
						((FloatWebView.ViewHolder) task.getTag()).updateProgress(soFarBytes, totalBytes, task.getSpeed());

					}

					@Override
					protected void error(BaseDownloadTask task, Throwable e) {
						super.error(task, e);
						((FloatWebView.ViewHolder) task.getTag()).updateError(e, task.getSpeed());

					}

					@Override
					protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
						super.connected(task, etag, isContinue, soFarBytes, totalBytes);
						((FloatWebView.ViewHolder) task.getTag()).updateConnected(etag, task.getFilename());

					}

					@Override
					protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						super.paused(task, soFarBytes, totalBytes);
						((FloatWebView.ViewHolder) task.getTag())
								.updatePaused(task.getSpeed());

					}

					@Override
					protected void completed(BaseDownloadTask task) {
						super.completed(task);
						((FloatWebView.ViewHolder) task.getTag()).updateCompleted(task);

					}
				});
	}



	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// The close button dismisses the panel through showFloat, clears the visibility flag and
		// resets redPointModule.
		if (v.getId() == ResUtil.getId(mContext,"obvifen_float_closeout")){
			showFloat();
			isShowing = false;
            redPointModule = 0;
		}
	}

    private void switchUser() {
        // Stops the red-point timer before dismissing, then hands the switch to the SDK manager
        // and calls FloatWindowService.isFloatShow(false).
        if (instance != null) {
            TimerConfig.timerCheckRedPointStop();
            instance.dismiss();
            QdSdkManager.getInstance().switchUser();
            FloatWindowService.isFloatShow(false);

        }
    }

    private void showFloat() {
        // Shared by the close button, the bridge's finish() and onStop; besides dismissing, it
        // marks the web panel as closed in FloatWindowService.
        if (instance != null) {
            instance.dismiss();
			FloatWindowService.isFloatShow(true);
			FloatWindowService.setIsCloseWeb(true);

        }
    }


	@Override
	public void show() {
		super.show();
		// A splash saved in the app's external DCIM folder, if present, replaces the loading
		// image; the red point is then cleared and the page reloaded on each show.
		String splashSavePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath()+File.separator+"obvifen_sdk_splash.png";
		Boolean exist = isSplashExist(splashSavePath);
		if(exist){
			Bitmap bitmap = BitmapFactory.decodeFile(splashSavePath);
			webViewLoad.setImageBitmap(bitmap);
		}
		FloatWindowView.setRedpointClose();
		loadWebView();

	}


	private boolean isSplashExist(String path){
		// Needs mounted external storage and an existing file; only existence is checked.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return false;
		}
		File file = new File(path);
		if (!file.exists()){
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onBackPressed() {
        super.onBackPressed();
    }

/**
 * Handles downloads started by the WebView itself; files go to the public Downloads folder, and
 * ids of URLs ending in .apk are registered with DownUpdateBroadcastReceiver.
 */
private class QCDownloadListener implements DownloadListener {
	@Override
	public void onDownloadStart(String url, String userAgent,
								String contentDisposition, String mimetype, long contentLength) {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,url.substring(url.lastIndexOf("/") + 1));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "obvifen.apk");

		request.setVisibleInDownloadsUi(true);
		request.setTitle("游戏下载中");
		DownloadManager downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloadManager.enqueue(request);
		if(url.endsWith(".apk")){
			DownUpdateBroadcastReceiver.addDownloadId(id);
		}

	}


}


	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop");
        showFloat();
		isShowing = false;

		RequestUtils.sendRequest(new CheckFloatwinRed(),CheckFloatwinRedBean.class);

	}
}
