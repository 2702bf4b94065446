package cn.obvifen.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.feature.pay.DialogView;

import java.io.File;

public class PayWebView extends Activity implements View.OnClickListener {
    /**
     * Request code for the file picker, matched in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    private Button backBtn;

    /**
     * Holds the application context from start, so this static field keeps no Activity alive.
     */
    private static Context staticCon;

    WebView webView;

    private TextView titleTv;

    private LinearLayout qdazzlequestionWebbar;

    private Dialog dialog;

    /**
     * Extra key for the page address; onCreate reads it into url.
     */
    private static String URL = "url";

    private static String TITLE = "title";
    private boolean isfirstlogin = true;

    String url;

    private String urlsign = "";

    /**
     * Static handle so JSInterface.finish can close this screen; it is set in onCreate and cleared
     * once used or when this screen is destroyed.
     */
    public static PayWebView instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "obvifen_newweb_pay_activity"));
        backBtn = (Button) findViewById(ResUtil.getId(this, "obvifen_newpay_back"));

        backBtn.setOnClickListener(this);

        webView = (WebView) findViewById(ResUtil.getId(this, "obvifen_new_pay_wv"));
        Intent intent = getIntent();

        url = intent.getStringExtra(URL);

        initView();
        // Cancelling the waiting dialog closes the page instead of leaving a blank screen.
        dialog = DialogView.showWaitingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Set last, after the page and dialog are in place.
        instance = this;

    }

    public void initView() {

        // Caching and web storage are turned off and JavaScript is on, which the injected
        // doCallback and the bridge need.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
        // Exposes JSInterface to page scripts as WEB_CLOSE_OBECT; doCallback calls its finish.
        webView.addJavascriptInterface(new JSInterface(), "WEB_CLOSE_OBECT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("test==", url);
                // These pay links are sent to an outside app through ACTION_VIEW; returning true
                // stops the WebView from loading them itself.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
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
                // Defined again after every page load, so any loaded page can call doCallback to
                // step back and close the screen.
                webView.loadUrl("javascript:function doCallback(){window.history.go(-1);WEB_CLOSE_OBECT.finish();}");
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            // These three overloads carry no @Override; onShowFileChooser below is the public
            // callback and routes through the three-argument one.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                Log.i("UPFILE", "in openFile Uri Callback");
                if (mUploadMessage != null) {
                    // Only one at a time
                    mUploadMessage.onReceiveValue(null);
                }
                // Only one pending request is kept; the earlier one was answered with null just
                // above.
                mUploadMessage = uploadMsg;
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setType("*/*");
                startActivityForResult(Intent.createChooser(getContentIntent, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType);
                if (mUploadMessage != null) {
                    // Only one at a time
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // An empty accept type falls back to any file.
                getContentIntent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(getContentIntent, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("UPFILE", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
                if (mUploadMessage != null) {
                    // Only one at a time
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(getContentIntent, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            // Android 5.0 and later call this one: the same chooser, the picked file handed back as an array.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openFileChooser(uri -> filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri}),
                        TextUtils.join(",", fileChooserParams.getAcceptTypes()), null);
                // True tells the WebView the callback will be answered later.
                return true;
            }

        });


    }

    @Override
    public void onBackPressed() {

        // Closes without telling the page or any listener.
        finish();

    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer screen's handle is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        staticCon = context.getApplicationContext();
        intent.putExtra(URL, url);
        // Needed because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayWebView.class);
        context.startActivity(intent);
    }

    /**
     * Pending file request, or null when none is waiting; every branch in onActivityResult answers
     * and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A picker result with no pending request is ignored.
            if (null == mUploadMessage)
                return;
            Uri result = null;
            // A cancelled pick or empty data answers the page with null.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else {
                Log.i("UPFILE", "onActivityResult" + result.toString());
                // Content Uris become file paths through FileUtils; an empty path answers null,
                // otherwise the page gets a file Uri.
                String path = FileUtils.getPath(this, result);
                if (TextUtils.isEmpty(path)) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    Log.i("UPFILE", "onActivityResult after parser uri:" + uri.toString());
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
            }

        }

    }

    public class JSInterface {
        @JavascriptInterface
        public void finish() {
            Log.e("cloasepay", "yes");
            // instance is cleared after use, so repeated calls from the page do nothing.
            if (instance != null) {
                instance.finish();
                instance = null;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The back button acts the same as the system back key.
        if (v.getId() == ResUtil.getId(this, "obvifen_newpay_back")) {
            onBackPressed();
        }
    }
}
