/*
 * Activity that loads a payment page URL in a WebView and hands WeChat and Alipay payment links to
 * their apps through a view intent. start() launches it with the URL in an extra, and onCreate
 * builds the WebView and shows a cancelable waiting dialog. That dialog is dismissed when a page
 * finishes loading, and cancelling it closes the activity. After each load, a doCallback function
 * is injected that steps back in history and calls finish through the WEB_CLOSE_OBECT bridge.
 * Finishing resets PayActivity.isPayViewShow.
 */
package com.obvifen.sdk.feature.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.utils.FileUtils;

import java.io.File;

/**
 * 微信，支付宝支付
 *
 */

public class PayWebView extends Activity implements View.OnClickListener{
	private static Context staticCon;
	private static String URL = "url";
	private static String TITLE ="title";
	private LinearLayout qdazzlequestionWebbar;
	WebView obvifenNewPayWv;
	Button obvifenNewpayBack;
	String url;
	private Dialog dialog;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Current activity, set in onCreate and cleared by the JavaScript bridge after it finishes the
	 * page.
	 */
	public static PayWebView instance;
	private static final int FILECHOOSER_RESULTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced only when the SDK config reports portrait; otherwise the declared
		// orientation stands.
		if(QdSdkConfig.isPortrait(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.obvifen_newweb_pay_activity);
		url = getIntent().getStringExtra(URL);
		initView();
		// Shown after initView has already started loading the URL; back-cancelling it closes the
		// whole payment page.
		dialog = DialogView.showWaitingDialog(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				Log.e("wutest", "dialog onCancel");
				finish();
			}
		});
		instance = this;
	}
	/**
	 * 初始化界面控件并添加监听
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initView(){
		obvifenNewpayBack = (Button) findViewById(R.id.obvifen_newpay_back);
		obvifenNewpayBack.setOnClickListener(this);


		obvifenNewPayWv = (WebView) findViewById(R.id.obvifen_new_pay_wv);
		// No cache, app cache, database or DOM storage is kept, so each payment page loads fresh.
		obvifenNewPayWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		obvifenNewPayWv.getSettings().setAppCacheEnabled(false);
		obvifenNewPayWv.getSettings().setDatabaseEnabled(false);
		obvifenNewPayWv.getSettings().setDomStorageEnabled(false);
		obvifenNewPayWv.getSettings().setJavaScriptEnabled(true);
		obvifenNewPayWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		obvifenNewPayWv.getSettings().setDefaultTextEncodingName("UTF-8");
		obvifenNewPayWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条在WebView里面显示
		obvifenNewPayWv.loadUrl(url);//加载url

		// Page scripts reach JSInterface as the WEB_CLOSE_OBECT object and can close this activity
		// through it.
		obvifenNewPayWv.addJavascriptInterface(new JSInterface(), "WEB_CLOSE_OBECT");
		obvifenNewPayWv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("test==", url);
				// The WebView cannot load these payment schemes, so they are marked handled and
				// sent to an external app; other URLs get the default handling.
				if (url.startsWith("weixin://wap/pay?")){
					openInnerApp(url);
					return true;
				}else if (url.startsWith("alipays://platformapi/startapp?")){
					openInnerApp(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("haha", "shenmea");

			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				DialogView.cancelDialog(dialog);
				// This only defines doCallback; it runs when page script calls it.
				obvifenNewPayWv.loadUrl("javascript:" + "function doCallback(){window.history.go(-1);WEB_CLOSE_OBECT.finish();}");
			}
		});
	}
	public class JSInterface{
		@JavascriptInterface
		public void finish() {
			// The null check makes a second bridge call do nothing once instance has been cleared.
			if (instance != null) {
				instance.finish();
				instance = null;
			}
		}
	}
	private void openInnerApp(String url){
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}catch(Exception e){
			Toast.makeText(this,"您的手机没有安装对应的APP，或者APP版本过低" ,Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
			if(v.getId() == R.id.obvifen_newpay_back){
				finish();
			}
	}
	@Override
	public void finish() {
		// Back press, the back button, the bridge and dialog cancel all end here, so the pay view
		// flag is reset in one place.
		super.finish();
		PayActivity.isPayViewShow = false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogView.cancelDialog(dialog);
	}

	public static void  start(Context con, String url,String title){
		Intent in = new Intent();
		staticCon = con.getApplicationContext();
		in.putExtra(URL, url);
		// NEW_TASK lets callers launch this from a context that is not an Activity.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.setClass(con, PayWebView.class);
		con.startActivity(in);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode== FILECHOOSER_RESULTCODE){
			if (null == mUploadMessage)return ;
			// A cancelled picker or a missing intent yields null; the pending callback still gets
			// null and is cleared so the page is not left waiting.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			if (result == null){
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
				return ;
			}
			Log.i("UPFILE", "onActivityResult" + result.toString());
			// The content Uri is resolved to a file path and sent back as a file Uri; if no path
			// resolves, the callback gets null.
			String pathByUri = FileUtils.getPath(this, result);
			if(TextUtils.isEmpty(pathByUri)){
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
				return;
			}
			result = Uri.fromFile(new File(pathByUri));
			Log.i("UPFILE", "onActivityResult after parser uri:" + result.toString());
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}
}
