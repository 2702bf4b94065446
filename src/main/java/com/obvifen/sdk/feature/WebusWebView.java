/*
 * Shows a web page in a dialog sized to a fraction of the screen and lets the page call back into
 * Android through a JavaScript bridge. The constructor sizes the layout, registers the bridge
 * under the name Cfloatwindow, installs clients and settings, then loads the URL. After each page
 * finishes, three global functions are injected that forward to the bridge's methods. Those
 * methods close the dialog, open a URL in an external app, or open a contact link whose form
 * depends on whether a particular app package is installed.
 */
package com.obvifen.sdk.feature;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obvifen.sdk.core.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class WebusWebView extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Overwritten by every constructor call, so it holds the most recently created dialog.
     */
    public static WebusWebView instance;
    Context mContext = null;

    public WebusWebView(Context context, String urlString, int theme) {
        super(context, theme);
        mContext = context;
        instance = this;
        this.setContentView(ResUtil.getLayoutId(context, "login_webview"));
        LinearLayout shadeLayout = (LinearLayout) findViewById(ResUtil.getId(context, "login_webview_layout"));//该的id 就是撑满屏幕的布局的id
        // The cast requires the layout's parent to be a LinearLayout, since only then are its
        // params of this type.
        LinearLayout.LayoutParams shadeLayParams = (LinearLayout.LayoutParams) shadeLayout.getLayoutParams();//取控件布局参数(LinearLayout.LayoutParams)

        DisplayMetrics dm = new DisplayMetrics();//取得窗口属性
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
//窗口的宽度
        int screenWidth = dm.widthPixels;
//窗口高度
        int screenHeight = dm.heightPixels;
        // Multiplying before dividing keeps integer precision: on a 1080x1920 display this gives a
        // 432-pixel width and a 1152-pixel height.
        shadeLayParams.width = screenWidth * 2 / 5;//宽度为屏幕的的 五分之二
        shadeLayParams.height = screenHeight * 3 / 5;//高度为屏幕的的 五分之三
        shadeLayout.setLayoutParams(shadeLayParams);//为控件设置新的布局参数
        final WebView webView = (WebView) findViewById(ResUtil.getId(context, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);//启用支持javascript
        // The name Cfloatwindow must match the object the injected functions call; only methods
        // marked @JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(new JSInterface(), "Cfloatwindow");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing this host are stopped and reported as handled, so the WebView
                // never navigates to them; other URLs get the default behavior.
                if (url.indexOf("itunes.apple.com") != -1) {
                    view.stopLoading();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Returns early for the same host, leaving out the base start handling.
                if (url.indexOf("itunes.apple.com") != -1) {
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 注入供页面调用的JS函数
                webView.loadUrl("javascript:function closeFloat(){Cfloatwindow.finish();}");
                webView.loadUrl("javascript:function contactQQ(qqnumber){Cfloatwindow.openmqq(qqnumber);}");
                webView.loadUrl("javascript:function openBrowserWithUrl(url){Cfloatwindow.openBrowserWithUrl(url);}");
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the file request is handled here, so no system
                // chooser opens.
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // Cache, app cache, database and DOM storage are all off, so each load fetches fresh
        // content and the page cannot use web or database storage.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setAppCacheEnabled(false);//禁用应用缓存
        settings.setDatabaseEnabled(false);//禁用数据库
        settings.setDomStorageEnabled(false);//禁用内置dom缓存
        settings.setJavaScriptEnabled(true);//允许加载javascript脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许javascript自动打开窗口
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//设置垂直滚动条显示在滑动区域内

        webView.setVerticalScrollBarEnabled(false);//禁止垂直滚动条显示
        webView.setHorizontalScrollBarEnabled(false);//禁止水平滚动条显示
        webView.setVerticalScrollBarEnabled(false);

        Log.e("cytest", "urlString=" + urlString);
        webView.loadUrl(urlString);
    }


    public class JSInterface {

        @JavascriptInterface
        public void finish() {
            // Dismisses the dialog held in the static instance field.
            instance.dismiss();
        }

        @JavascriptInterface
        public void openBrowserWithUrl(String url) {
            Log.e("qqurl", "openBrowserWithUrl=" + url);
            // Clearing the component and selector lets the system pick a handler from the action
            // and the browsable category; FLAG_ACTIVITY_NEW_TASK is needed because mContext may
            // not be an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void openmqq(String qqnumber) {
            boolean canOpenQQ;
            Log.e("qqurl", "canOpenQQ");
            PackageManager pm = mContext.getPackageManager();
            // Gathers every installed package name and checks for one exact name; a null list
            // leaves canOpenQQ false.
            List<PackageInfo> appList = pm.getInstalledPackages(0);
            List<String> list = new ArrayList<>();
            canOpenQQ = false;
            if (appList != null) {

                for (int i = 0; i < appList.size(); i++) {
                    list.add(appList.get(i).packageName);
                }
                for (String appName : list) {
                    if (appName.equals("com.tencent.mobileqq")) {
                        canOpenQQ = true;
                        break;
                    }
                }
            }
            // The number is appended unencoded to the first URL when the package is present and to
            // the second URL otherwise; both open through ACTION_VIEW in a new task.
            if (canOpenQQ == true) {
                String qqurl = "https://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=";
                qqurl += qqnumber;
                Log.e("qqurl", qqurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Log.e("qqurl", "cannotOpenQQ");
                String qqurl = "https://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin=" + qqnumber;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
