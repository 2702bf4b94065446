/*
 * Shows the page named by the url extra in a WebView with a back arrow, opened through start.
 * onCreate shows a waiting dialog that onPageFinished dismisses, and cancelling that dialog closes
 * the activity. When the page asks for a file, the WebChromeClient stores the page's callback in
 * mUploadMessage and opens a system chooser. onActivityResult turns the picked content Uri into a
 * file Uri through FileUtils and hands it back, or null on cancel or failure, then clears the
 * callback so each request is answered once.
 */
package com.obvifen.sdk.feature.protocol;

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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.feature.pay.DialogView;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.NetworkUtils;

import java.io.File;

public class ProtocolView extends Activity implements View.OnClickListener {

	
	private static Context staticCon;
	
	WebView obvifenProtocolWeb;
	TextView obvifenProtocolTitle;
	ImageView obvifenProtocolBack;
	
	private static String URL = "url";
	private static String TITLE = "";
	String url;
	
	private Dialog dialog;
	
	/**
	 * The page's pending upload callback; each chooser overload answers an older one with null
	 * before replacing it, so an earlier request is not left unanswered.
	 */
	private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked only when QdSdkConfig reports portrait; otherwise orientation is left
		// unchanged.
		if(QdSdkConfig.isPortrait(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Must come before setContentView, since Android rejects a window feature requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.obvifen_protocol);

		url = getIntent().getStringExtra(URL);
		initView();
		// Cancelling the dialog, e.g. with the back key while the page loads, finishes the
		// activity.
		dialog = DialogView.showWaitingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		obvifenProtocolBack = (ImageView) findViewById(R.id.obvifen_protocol_back);
		obvifenProtocolBack.setOnClickListener(this);
		
		obvifenProtocolTitle = (TextView) findViewById(R.id.obvifen_protocol_title);
		obvifenProtocolWeb = (WebView) findViewById(R.id.obvifen_protocol_web);
		
		// Offline the WebView falls back to a cached copy; online it skips the cache and fetches
		// the page.
		if (!NetworkUtils.isNetworkConnected()) {
			obvifenProtocolWeb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else{
			obvifenProtocolWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		obvifenProtocolWeb.getSettings().setAppCacheEnabled(false);
		obvifenProtocolWeb.getSettings().setDatabaseEnabled(false);
		obvifenProtocolWeb.getSettings().setDomStorageEnabled(false);
		
		obvifenProtocolWeb.getSettings().setJavaScriptEnabled(true);
		obvifenProtocolWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		obvifenProtocolWeb.getSettings().setDefaultTextEncodingName("UTF-8");
		obvifenProtocolWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		obvifenProtocolWeb.loadUrl(url);
		obvifenProtocolWeb.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismisses the waiting dialog from onCreate once the page has loaded.
				DialogView.cancelDialog(dialog);
			}

			
		});
		// File upload callbacks used by the page; each opens a chooser and hands the result to onActivityResult
		obvifenProtocolWeb.setWebChromeClient(new WebChromeClient(){

			   // Each overload receives the upload callback in a different form; all three store
			   // it in mUploadMessage and open the same chooser under FILECHOOSER_RESULTCODE.
			   // The legacy overloads are not in the public SDK, so they carry no @Override.
			public
		       void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		           Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
		           if(mUploadMessage != null){
		        	   mUploadMessage.onReceiveValue(null);
		           }
		           mUploadMessage = uploadMsg;
				   Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			       intent.addCategory(Intent.CATEGORY_OPENABLE);
				   // An empty accept type means any file.
				   intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
			       startActivityForResult(
			                        Intent.createChooser(intent, "File Chooser"),
			                        FILECHOOSER_RESULTCODE);
		       }
			   
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			   	Log.i("UPFILE", "in openFile Uri Callback");
			   	if(mUploadMessage != null){
			     	   mUploadMessage.onReceiveValue(null);	
			        }
			       mUploadMessage = uploadMsg;
			       Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			       intent.addCategory(Intent.CATEGORY_OPENABLE);
			       intent.setType("*/*");
			       startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
			  }
			
			public void openFileChooser(ValueCallback valueCallback, String acceptType) {
			   	Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType);
			   	if(mUploadMessage != null){
			     	  mUploadMessage.onReceiveValue(null);	
			        }
			       mUploadMessage = valueCallback;
			       Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			       intent.addCategory(Intent.CATEGORY_OPENABLE);
			       intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
			       startActivityForResult(
			                        Intent.createChooser(intent, "File Chooser"),
			                        FILECHOOSER_RESULTCODE);
			  }

			// Android 5.0 and later call this one: the same chooser, the picked file handed back as an array.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				openFileChooser(uri -> filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri}),
						TextUtils.join(",", fileChooserParams.getAcceptTypes()), null);
				return true;
			}
			
		});
	}
	
	@Override
	public void onBackPressed() {
		// Closes the activity directly instead of stepping back through the WebView's history.
		finish();
	}

	public static void start(Context context, String url, String title) {
		Intent intent = new Intent();
		intent.putExtra(URL, url);
		// Lets start be called from a non-Activity context such as an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ProtocolView.class);
		staticCon = context.getApplicationContext();

		context.startActivity(intent);
		TITLE = title;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 super.onActivityResult(requestCode, resultCode, intent);
		    // Only chooser results are handled, and only while a callback is pending.
		    if (requestCode == FILECHOOSER_RESULTCODE) {
		        if (null == this.mUploadMessage) {
		        return;
		        }
		        
		        Uri result = null;

		        // A cancelled chooser, or one returning no data, leaves result null, and the page
		        // receives null.
		        if (intent != null && resultCode == RESULT_OK) {
		             result = intent.getData();
		        }
		        if(result == null){
		   	 		mUploadMessage.onReceiveValue(null);
		            mUploadMessage = null;
		   	 		return ;
		        }
		        Log.i("UPFILE", "onActivityResult" + result.toString());
		     	String  filePath = FileUtils.getPath(this, result);
		     	if(TextUtils.isEmpty(filePath)){
		     		mUploadMessage.onReceiveValue(null);
		            mUploadMessage = null;
		            return;
		     	}
		    	Uri resultUri = Uri.fromFile(new File(filePath));
		    	Log.i("UPFILE", "onActivityResult after parser uri:" + resultUri.toString());
			    mUploadMessage.onReceiveValue(resultUri);
			    mUploadMessage = null;			   
			
		    }
	  }

	@Override
	public void onClick(View view) {
		// The back arrow goes through onBackPressed, so it acts like the system back key.
		if(view.getId()==R.id.obvifen_protocol_back){
			onBackPressed();
		}
	}
	
	
	

}
