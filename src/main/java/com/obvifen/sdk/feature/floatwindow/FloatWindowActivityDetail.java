/*
 * Chooses its role in onCreate. With a non-empty "custombrowserurl" extra it shows that page in a
 * WebView with JavaScript and DOM storage enabled, and Back steps through the page history.
 * Without the extra it opens a system content chooser and passes the result to the ValueCallback
 * held by FloatWebView, then finishes. The callback is cleared after delivery, so the next file
 * input starts with no stale callback.
 */
package com.obvifen.sdk.feature.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens "custombrowserurl" in an in-app WebView, or without it picks a file for the float web page's file chooser. */
public class FloatWindowActivityDetail extends Activity {
	private static final int FILE_CHOOSER_REQUEST = 1;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("custombrowserurl");
		if (url != null && !url.isEmpty()) {
			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			setContentView(webView);
			webView.loadUrl(url);
		} else if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.addCategory(Intent.CATEGORY_OPENABLE);
			pick.setType("*/*");
			startActivityForResult(Intent.createChooser(pick, null), FILE_CHOOSER_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes fall through, so this screen stays open for them.
		if (requestCode == FILE_CHOOSER_REQUEST) {
			ValueCallback<Uri[]> uploadMessage = FloatWebView.getmUploadMessage();
			if (uploadMessage != null) {
				// 取消时回传 null，网页才能再次选择文件
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				FloatWebView.setmUploadMessage(null);
			}
			// Finishes even when no callback was waiting, so this screen never outlives the
			// picker.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// webView is set only in browser mode and is null in chooser mode.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
