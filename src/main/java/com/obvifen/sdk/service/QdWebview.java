/*
 * Shows a web page full-screen inside an Activity, with close, back, forward and reload buttons, a
 * loading dialog and an error panel. Callers go through the static start method, which puts the
 * URL, the caller's context and the page-navigation flag in static fields. It launches the
 * Activity only when the stored user id is not empty, and onCreate then reads those statics to
 * build the screen and load the page. Page events drive the loading dialog: it is shown when a
 * page starts and dismissed when the page finishes, or by a timer once progress passes 80. A
 * file-upload request from the page opens a camera-or-gallery chooser, and onActivityResult passes
 * the choice back to the waiting web callback.
 */
package com.obvifen.sdk.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.service.utils.QdJSLinker;
import com.obvifen.sdk.service.utils.QdMakeLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class QdWebview extends Activity implements View.OnClickListener {

    /**
     * These fields are static so that start can hand values to the instance the system creates
     * later. A second call to start overwrites them before any instance that has not yet run
     * onCreate reads them.
     */
    private static String homePage;
    private static Context mContext;
    private static String TAG = QdWebview.class.getSimpleName();

    private WebView webView;

    private ImageView closeBtn, backBtn,forwardBtn,reloadBtn;
    private LinearLayout webError;

    private Dialog dialog;
    /**
     * Replaced on each progress update above 80 (cancel, then new), so this field holds at most
     * one pending delayed dismissal at a time.
     */
    private Timer mTimer;

    private static boolean multiplePages;

    //h5上传图片
    private ValueCallback<Uri> mUploadMessage4;
    /**
     * Each pending callback is held from the chooser request until onActivityResult answers it,
     * and is then cleared. mUploadMessage4 serves the older single-Uri hook and mUploadMessage
     * serves onShowFileChooser.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * The request code tells onActivityResult which of the two pending callbacks the chooser
     * result belongs to.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int INPUT_FILE_REQUEST_CODE_Android4 = 2;
    /**
     * Target file for a camera capture, set by openCameraOrAlbum. It is null when no storage
     * directory could be made, and onActivityResult reads it when the result carries no data.
     */
    private Uri fileUri;

    /**
     * The statics are assigned before the uid check, so they change even when the launch is
     * refused with a toast. FLAG_ACTIVITY_NEW_TASK is required because the context may not be an
     * Activity.
     */
    static void start(Context context,String url,String isOnLine, boolean flag,boolean multiplePages) {
        mContext = context;
        homePage = url;
        QdWebview.multiplePages = multiplePages;
        if(QdUserInfo.output("uid").equals("")){
            QdMakeLog.e(TAG,"uid is empty, check it out and try again");
            Toast.makeText(mContext, "功能暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
            return;
        }

        QdMakeLog.d(TAG,"start");
        Intent qdWebview = new Intent();
        qdWebview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        qdWebview.setClass(context, QdWebview.class);
        context.startActivity(qdWebview);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked here only when the float-window setting is on, but onResume forces
        // portrait either way.
        if(QdSdkConfig.isOpenFloatWindow()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "obvifen_service_webview"));
        // The animation ids are resolved with mContext, the context given to start, not with this
        // Activity.
        overridePendingTransition(ResUtil.getAnimId(mContext, "obvifen_service_in_from_right"),
                ResUtil.getAnimId(mContext, "obvifen_service_out_to_right"));

        mTimer = new Timer();
        // showWaitingDialog already shows the dialog, so it is visible before the first page
        // event. Cancelling it with back or an outside tap closes the Activity.
        dialog = USLodeDialog.showWaitingDialog(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();// 取消loading的时候直接退出这个页面
            }
        });

        closeBtn=(ImageView)findViewById(ResUtil.getId(this, "qdservice_btn_close"));
        closeBtn.setOnClickListener(this);

        backBtn=(ImageView)findViewById(ResUtil.getId(this, "qdservice_btn_back"));
        backBtn.setOnClickListener(this);

        forwardBtn=(ImageView)findViewById(ResUtil.getId(this, "qdservice_btn_forward"));
        forwardBtn.setOnClickListener(this);

        reloadBtn=(ImageView)findViewById(ResUtil.getId(this, "qdservice_btn_reload"));
        reloadBtn.setOnClickListener(this);

        // In single-page mode the back and forward buttons are greyed out and made unclickable, so
        // page history cannot be used.
        if (!multiplePages) {
            backBtn.setBackground(getResources().getDrawable(ResUtil.getDrawableId(this,"obvifen_service_backward_gray")));
            backBtn.setClickable(false);
            forwardBtn.setBackground(getResources().getDrawable(ResUtil.getDrawableId(this,"obvifen_service_forward_gray")));
            forwardBtn.setClickable(false);
        }

        webError=(LinearLayout)findViewById(ResUtil.getId(this,"qdservice_webview_error"));
        webError.setVisibility(View.GONE);

        webView = (WebView) findViewById(ResUtil.getId(this, "qdservice_webview_page"));

        // The clients and the JavaScript bridge must be attached before loadUrl, or the first
        // page's events would be missed.
        setWebview();
        webView.loadUrl(homePage);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebview() {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings()
                .setJavaScriptCanOpenWindowsAutomatically(true);

        // With JavaScript enabled above, page scripts reach this QdJSLinker instance as the global
        // ObvifenClientService.
        webView.addJavascriptInterface(new QdJSLinker(this),"ObvifenClientService");
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for every navigation, so the dialog reappears on each new page. Hiding the
                // error panel lets a reload clear an earlier failure.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                webError.setVisibility(View.GONE);
            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with this prefix go to openInnerApp and are not loaded in the WebView,
                // because returning true stops the load. All other URLs get default handling.
                if (url.startsWith("mqqwpa://im/chat?")) {//当为QQ协议时，不进行重定向
                    openInnerApp(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                QdMakeLog.d(TAG,"load error");
                // The panel stays visible until the next onPageStarted hides it.
                webError.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Worked example: progress 85 gives spare = 500 + (90 - 85) * 100 = 1000 ms, while
                // progress 90 or more gives 500 ms. Each later update cancels the earlier timer,
                // so the dismissal follows the last update.
                if (progress > 80) {
                    long spare = 500;
                    if (progress < 90) {
                        spare += (90 - progress) * 100;
                    }
                    // A cancelled Timer cannot schedule again, so a new one is made each time.
                    mTimer.cancel();
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's background thread, so the dialog is
                            // dismissed on the UI thread.
                            QdWebview.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    QdMakeLog.d(TAG,"stop loading dialog on timer");
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }, spare);// 延迟关闭
                }
            }

            // Not in the public SDK: no @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                //For Android 4.1
                Log.e(TAG, "android 4.1 openFileChooser");
                // An earlier unanswered callback gets null before it is replaced, so the page
                // waiting on it is released.
                if (mUploadMessage4 != null) {
                    mUploadMessage4.onReceiveValue(null);
                }
                mUploadMessage4 = uploadMsg;
                Log.e("FileCooserParams => ", uploadMsg.toString());
                openCameraOrAlbum(INPUT_FILE_REQUEST_CODE_Android4);
            }

            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e(TAG, "onShowFileChooser");
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = filePathCallback;
                Log.e("FileCooserParams => ", filePathCallback.toString());
                openCameraOrAlbum(INPUT_FILE_REQUEST_CODE);
                // Returning true tells the WebView this Activity will call filePathCallback
                // itself.
                return true;
            }
        });
    }

    /**
     * If no installed app handles the URL, startActivity throws ActivityNotFoundException, which
     * is caught here and shown as a toast.
     */
    private void openInnerApp(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "您的手机没有安装对应的APP，或者APP版本过低",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls finish instead of super. It cancels the timer and dismisses the dialog so neither
     * outlives the Activity, and the close button ends up here too.
     */
    public void onBackPressed(){
        finish();
        mTimer.cancel();
        if(dialog!=null){
            dialog.dismiss();
        }
        QdMakeLog.d(TAG,"closed");
    }

    public void onStop(){
        super.onStop();
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == ResUtil.getId(this,"qdservice_btn_close")){
            // History is cleared before the Activity is finished.
            webView.clearHistory();//清除历史
            this.onBackPressed();
        }else if(view.getId() == ResUtil.getId(this,"qdservice_btn_back")){
            if(webView.canGoBack())
                webView.goBack();//返回上一页面
        }else if(view.getId() == ResUtil.getId(this,"qdservice_btn_forward")){
            if(webView.canGoForward())
                webView.goForward();//前进到下一页面
        }else if(view.getId() == ResUtil.getId(this,"qdservice_btn_reload")){
            webView.reload();// 刷新
        }
    }

    @Override
    protected void onResume() {
        // Forces portrait on every resume, whatever QdSdkConfig says.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * The gallery pick (images, several allowed) is the chooser's main intent, and camera capture
     * is added only when fileUri is not null. ACTION_CODE decides which callback onActivityResult
     * answers.
     */
    private void openCameraOrAlbum(int ACTION_CODE) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageStorageDir = createImageFile();
        // 没有可写的存储目录时不提供拍照，只能从相册选
        fileUri = imageStorageDir == null ? null : Uri.fromFile(imageStorageDir);
        Log.e(TAG, String.valueOf(fileUri));
        // With EXTRA_OUTPUT the camera writes the image to fileUri, so its result usually has no
        // data and onActivityResult falls back to fileUri.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pickImageIntent.setType("image/*");//图片Type类型
        Intent[] intentArray = fileUri == null ? new Intent[0] : new Intent[]{takePictureIntent};
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickImageIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(Intent.createChooser(chooserIntent, "Select images"), ACTION_CODE);
    }

    /**
     * Returns a path under a directory named after the package, in the external storage root, or
     * null if that directory cannot be created. The file itself is not created here, and its name
     * is IMG_ plus a timestamp plus .jpg.
     */
    private File createImageFile() {
        File imageStorageDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                getPackageName());
        if (!imageStorageDir.exists()) {
            if (!imageStorageDir.mkdirs()) {
                Log.e(TAG, "Failed to create storage directory.");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(imageStorageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Cancel gives null, and a returned data string gives one Uri. Otherwise the result is the
        // camera file, or Uri.EMPTY when there was none.
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            Uri[] results = null;
            if (resultCode != RESULT_OK) {
                results = null;// 取消时回传 null，网页才能再次选择
            } else if (data != null && data.getDataString() != null) {
                results = new Uri[]{Uri.parse(data.getDataString())};
            } else {
                if (fileUri != null) {
                    results = new Uri[]{Uri.fromFile(new File(fileUri.getPath()))};
                } else {
                    results = new Uri[]{Uri.EMPTY};
                }
            }
            mUploadMessage.onReceiveValue(results);
            // The callback is cleared so the next chooser request does not send null to a callback
            // that was already answered.
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE_Android4) {
            Uri result = Uri.EMPTY;
            if (resultCode != RESULT_OK) {
                result = null;
            } else if (data != null) {
                // When ClipData is present, only its first item is returned, because the older
                // callback takes a single Uri.
                ClipData mClipData = data.getClipData();
                if (mClipData != null) {
                    ClipData.Item item = mClipData.getItemAt(0);
                    result = item.getUri();
                } else {
                    result = data.getData();
                }
            } else {
                if (fileUri != null) {
                    result = Uri.fromFile(new File(fileUri.getPath()));
                } else {
                    result = Uri.EMPTY;
                }
            }
            mUploadMessage4.onReceiveValue(result);
            mUploadMessage4 = null;
        }
    }

}
