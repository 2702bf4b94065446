/*
 * Shows a web page full-screen inside a WebView with close, refresh, back and forward buttons.
 * start() turns a parameter map into a query string and launches the activity with the url and
 * that string as extras; onCreate reads them, and initView configures the WebView, appends the
 * query and loads the page. The shared canDestroy flag gates the buttons and the back key: each
 * page start clears it, and a finished page, or a timer five seconds after the first page starts,
 * sets it. After each load, JavaScript helper functions are injected. Downloads go to the system
 * DownloadManager, and file chooser requests are answered through onActivityResult.
 */
package cn.obvifen.sdk.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.NetworkUtils;
import com.obvifen.sdk.core.utils.ResUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class ComWebView extends Activity  implements View.OnClickListener
{
   /**
    * Set by start() before launching. The activity itself uses its own context, so it also opens
    * when recreated by the system or launched without start().
    */
   private static Context staticCon;
    /**
     * Intent extra keys: URL names the page address and RequestString names the query string built
     * by toQueryString.
     */
    private  static String URL = "url";
    private static String RequestString = "source";
    public static Context gameContext = null;
    private LinearLayout TopLayout;
    private LinearLayout MainLayout;
    private LinearLayout Alllayout;
    /**
     * False while a page is loading; onClick and onBackPressed ignore input until it turns true.
     */
    private boolean canDestroy = false;
    
    private ImageView  defaultshow;
    private Button closeBtn;
    private Button refreshBtn;
    private Button backwardBtn;
    private Button forwardBtn;
    /**
     * Makes the five-second unlock timer start only for the first page this activity loads.
     */
    private boolean firstPage = true;
    /**
     * Created on the UI thread, so unlockControls posted from the timer thread runs there.
     */
    private Handler uiHandler;
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, because window features cannot be requested once content
      // is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(ResUtil.getLayoutId(this, "com_web_layview"));
      int enterAnim =ResUtil.getAnimId(this, "float_pushin");
      // Plays the float_pushin enter animation; 0 leaves the previous screen's exit without an
      // animation.
      overridePendingTransition(enterAnim, 0);
      
      TopLayout = (LinearLayout)findViewById(ResUtil.getId(this, "web_top"));
      MainLayout = (LinearLayout)findViewById(ResUtil.getId(this, "web_main"));
      Alllayout = (LinearLayout)findViewById(ResUtil.getId(this, "all_web_layout"));
      
      defaultshow = (ImageView)findViewById(ResUtil.getId(this, "web_default_show"));
     
      closeBtn = (Button)findViewById(ResUtil.getId(this, "close_web_btn"));
      refreshBtn = (Button)findViewById(ResUtil.getId(this, "rush_web_btn"));
      backwardBtn = (Button)findViewById(ResUtil.getId(this, "backward_web_btn"));
      forwardBtn = (Button)findViewById(ResUtil.getId(this, "forward_web_btn"));
      closeBtn.setOnClickListener(this);
      refreshBtn.setOnClickListener(this);
      backwardBtn.setOnClickListener(this);
      forwardBtn.setOnClickListener(this);
      webView = (WebView)findViewById(ResUtil.getId(this, "web_show_view"));
      
      Intent intent = this.getIntent();
      // Both extras must be read before initView, which builds the final URL from them and loads
      // it at once.
      url = intent.getStringExtra(URL);
      requestSource = intent.getStringExtra(RequestString);
      initView();
      uiHandler = new Handler(); 
      clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      // onBackPressed asks NetworkUtils, which start() alone would have set up.
      NetworkUtils.init(this);

  }
  
  /**
   * Blocks the calling thread: opens a GET with a 5000 ms connect timeout and returns the decoded
   * image only for HTTP 200, otherwise null. decodeStream also returns null when the body is not a
   * decodable image.
   */
  public Bitmap getBitmap( String path) throws IOException {  
      URL url = new URL(path);  
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
      conn.setConnectTimeout(5000);  
      conn.setRequestMethod("GET");  
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
       InputStream inputStream = conn.getInputStream();  
       Bitmap bitmap = BitmapFactory.decodeStream(inputStream);  
       return bitmap;  
      }  
      return null;  
   }
   
   
  /**
   * Hands every WebView download to the system DownloadManager instead of loading it in the page.
   */
  private class QCDownloadListener implements DownloadListener {
          
          // 重写onDownloadStart回调接口
          @Override
          public void onDownloadStart(String url, String userAgent,
                  String contentDisposition, String mimetype, long contentLength) {
              
             DownloadManager.Request request = new DownloadManager.Request(
                     Uri.parse(url));
                 
                 //  设置允许使用的网络类型，这里是移动网络和wifi都可以
              request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);   
              
              //  通知栏显示下载进度，完成后仍保留通知
              request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);           
              
              //  设置下载后文件存放的位置
              String fileName = url.substring(url.lastIndexOf("/") + 1);   //  获取文件名
              // The file name is everything after the last "/", query included:
              // ".../x/game.apk?v=2" is saved as "game.apk?v=2".
              request.setDestinationInExternalPublicDir("/download/", fileName);
              
              //  在系统下载界面中显示
              request.setVisibleInDownloadsUi(true);  
              // 设置通知标题
              request.setTitle("游戏下载中");
              
              //  获取DownloadManager
              DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
               
              //  将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，
              //  通过该id可以取消任务，重启任务、获取下载的文件等等
              long id = downloadManager.enqueue(request);
              if(url.endsWith(".apk")){
            	  
              }
              // The toast only confirms the request was queued; progress and completion appear in
              // the notification set above.
              Toast.makeText(ComWebView.this, "已加入下载，请注意查看", Toast.LENGTH_SHORT).show();
          }
   }
  private  ClipboardManager clipboard;
  public void initView(){
      // Later calls win: the cache mode set to LOAD_NO_CACHE here is replaced by LOAD_DEFAULT
      // further down.
      webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      webView.getSettings().setAppCacheEnabled(false);
      webView.getSettings().setDatabaseEnabled(false);
      webView.getSettings().setDomStorageEnabled(false);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
      webView.setDownloadListener(new QCDownloadListener());
     
      webView.getSettings().setAppCacheMaxSize(1024*1024*8);
      String appCacheDir =this.getApplicationContext().getDir("obvifen_cache", Context.MODE_PRIVATE).getPath();
      webView.getSettings().setAppCachePath(appCacheDir);
      webView.getSettings().setAllowFileAccess(true);
      webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
      
      String finalUrl = url;
      if(requestSource != null&& !requestSource.equals("")){
          // The extra string is appended with "?", or with "&" to a url that already has a query.
          finalUrl = url+(url != null && url.contains("?") ? "&" : "?")+requestSource;
      }
      webView.loadUrl(finalUrl);
      
        
      webView.setWebViewClient(new WebViewClient(){
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
          boolean handled = false;
          // Any URL containing the store host string is stopped and reported as handled, so the
          // WebView never navigates to it.
          if(url.indexOf("itunes.apple.com")!=-1){
            view.stopLoading();
            handled = true;
          }else{
            // Other URLs go to the default WebViewClient behaviour, which returns false and lets
            // the WebView load them itself.
            handled = super.shouldOverrideUrlLoading(view, url);
          }
          return handled;
      }
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
          // Every navigation, store URLs included, locks the buttons and back key again until this
          // page finishes.
          canDestroy = false;
          if(url.indexOf("itunes.apple.com")==-1){
            super.onPageStarted(view, url, favicon);
            if(firstPage){
                firstPage = false;
                // Fallback if the first page never finishes: starting at t=0, the controls unlock
                // at about t=5 s. Later pages get no timer and unlock only in onPageFinished,
                // while this timer can also unlock during a later load that started within those
                // five seconds.
                new Thread(){
                    
                        @Override
                        public void run() {
                           
                                try {
                                    sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                uiHandler.post(unlockControls);
                              
                         }
                         
                     }.start();
                }
          }
      }
      
      @Override
      public void onPageFinished(WebView view, String url) {
         
          super.onPageFinished(view, url);
          // The page is done, so close, refresh, back and forward are accepted again.
          canDestroy = true;
          defaultshow.setVisibility(View.GONE);
          /*注入供页面调用的js方法*/
          webView.loadUrl("javascript:function closeFloat(){Cfloatwindow.finish();}");
          webView.loadUrl("javascript:function changeUser(){Cfloatwindow.changeuser();}");
          webView.loadUrl("javascript:function contactQQ(qqnumber){Cfloatwindow.openmqq(qqnumber);}");
          webView.loadUrl("javascript:function contactmobile(number){Cfloatwindow.contactmobile(number);}");
          webView.loadUrl("javascript:function HiddenFloatWin(){Cfloatwindow.hiddenfloatwindow();}");
          webView.loadUrl("javascript:function DownLoadFileToC(downurl,filetype){Cfloatwindow.downloadfile(downurl,filetype);}");
          webView.loadUrl("javascript:function ResetUserPaasword(username,password){Cfloatwindow.resetpassword(username,password);}");
          webView.loadUrl("javascript:function FloatBindMobile(username){Cfloatwindow.BindMobile(username);}");
          webView.loadUrl("javascript:function openBrowserWithUrl(url){Cfloatwindow.openBrowser(url);}");
          webView.loadUrl("javascript:function copyPackageNumber(number){Cfloatwindow.copyPackageNumber(number);}");
          webView.loadUrl("javascript:function spaceRedPoint(signs){Cfloatwindow.spaceRedPoint(signs);}");
          webView.loadUrl("javascript:function switchRedPoint(signs){Cfloatwindow.switchRedPoint(signs);}");
         
      }
      
    });
      
      webView.setWebChromeClient(new WebChromeClient() {
      // None of the three openFileChooser overloads carries @Override; onShowFileChooser below
      // calls this three-argument one.
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.i("UPFILE","in openFile Uri Callback has accept Type" +acceptType + "has capture"+capture);
       // A chooser already pending is answered with null first, so the page's earlier request
       // completes before its callback is replaced.
       if (mUploadMessage != null) {
                          mUploadMessage.onReceiveValue(null);
       }
       mUploadMessage = uploadMsg;
       Intent i = new Intent(Intent.ACTION_GET_CONTENT);
       i.addCategory(Intent.CATEGORY_OPENABLE);
       i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
       ComWebView.this.startActivityForResult(
       Intent.createChooser(i, "File Chooser"),
       FILECHOOSER_RESULTCODE);
      }

      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
       Log.i("UPFILE","in openFile Uri Callback has accept Type" +acceptType);
       if (mUploadMessage != null) {
                          mUploadMessage.onReceiveValue(null);
                        }
       mUploadMessage = uploadMsg;
       Intent i = new Intent(Intent.ACTION_GET_CONTENT);
       i.addCategory(Intent.CATEGORY_OPENABLE);
       i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
       ComWebView.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

      }

      // Same flow as the other overloads, but always offers every file type.
      public void openFileChooser(ValueCallback<Uri> uploadMsg) {
              Log.i("UPFILE","in openFile Uri Callback");
       if (mUploadMessage != null) {
                          mUploadMessage.onReceiveValue(null);
       }
       mUploadMessage = uploadMsg;
              Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
              getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
              getContentIntent.setType("*/*");
              ComWebView.this.startActivityForResult(
                      Intent.createChooser(getContentIntent, "File Chooser"),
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
  public void onBackPressed() {
    // Back closes the activity only when there is no network or the page has unlocked; otherwise
    // the key is ignored, since super is not called. It never steps back through the page history.
    if(!NetworkUtils.isNetworkConnected()||
    
        canDestroy
        ){
        webView.destroy();
        finish();
    }
  }

    public static void start(Context context,String url, Map<String, String> params){
        String queryString = toQueryString(params);
        Intent intent  = new Intent();
        // Kept statically; a later call replaces it.
        staticCon = context;
        NetworkUtils.init(context);
        intent.putExtra(URL, url);
        intent.putExtra(RequestString, queryString);
        // Needed because start() may receive a non-Activity context, and such a context can only
        // launch an activity into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ComWebView.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posted from the first-page timer through uiHandler, so canDestroy is written on the UI
     * thread.
     */
    Runnable unlockControls = new Runnable(){
      @Override
      public void run() {
        canDestroy = true;
      }
    };
    
    String url,requestSource="";
    WebView webView;
    /**
     * Holds at most one pending upload callback; it is set to null after each answer so the next
     * chooser starts fresh.
     */
    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
  /**
   * Joins entries as key=value pairs with "&", taking each key and value's toString() text as it
   * is. Example: {a=1, b=null, c=3} gives "a=1&c=3", in the map's iteration order; the null entry
   * is logged and skipped. A null or empty map gives "".
   */
  private static String toQueryString(Map<String, String> params) {
    String finalString = "";
    if(params!=null){
        StringBuffer buffer;
        try {
          buffer = new StringBuffer();
          Iterator<?> iter = params.entrySet().iterator();
          while (iter.hasNext()) {
                  Map.Entry<?, ?> element = (Map.Entry<?, ?>) iter.next();
                  if(element.getValue()!=null&&element.getKey()!=null){
                    buffer.append(element.getKey().toString())
                                    .append("=")
                                    .append(element.getValue().toString())
                                    .append("&");
                  }else{
                    QdJvLog.error("tag", "elenment is null");
                  }
                }
            if(buffer.length()>0){
                // Drops the "&" added after the last pair; the length check stops this from
                // running on an empty buffer.
                buffer=buffer.deleteCharAt(buffer.length()-1);
                    }
            if(buffer!=null){
                finalString =buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        };
        
    }
    
    return finalString;
}
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
     super.onActivityResult(requestCode, resultCode, data);
     if (requestCode == FILECHOOSER_RESULTCODE) {
              // Returns without an answer when no chooser is waiting, for example after the
              // callback was already answered.
              if (null == mUploadMessage) return;
              Uri result = null;
              // A cancelled pick, or one with no data, sends null to the page.
              if (data != null && resultCode == RESULT_OK) {
                  result = data.getData();
              }
              if (result == null) {
                  mUploadMessage.onReceiveValue(null);
                  mUploadMessage = null;
              } else {
                  Log.i("UPFILE", "onActivityResult" + result.toString());
                  // The picked content Uri is resolved to a file path and handed back as a file
                  // Uri; if no path can be resolved, the page gets null instead.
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
  
  public void onClick(View v) {
              int vid = v.getId();
              // Every button, close included, is ignored until canDestroy is true.
              if(canDestroy==false){
                  return;
              }
              if(vid==ResUtil.getId(this.getBaseContext(), "close_web_btn")){
                // The WebView is destroyed before finish(), here and in onBackPressed, so it stops
                // before the activity ends.
                webView.destroy();
                finish();
              }else if(vid==ResUtil.getId(this.getBaseContext(), "rush_web_btn")){
                webView.reload();
              }else if(vid==ResUtil.getId(this.getBaseContext(), "backward_web_btn")){
                webView.goBack();
              }else if(vid==ResUtil.getId(this.getBaseContext(), "forward_web_btn")){
                webView.goForward();
              }
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  public void finish() {
    super.finish();
    
  }
}
