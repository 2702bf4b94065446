/*
 * Gives page JavaScript in a WebView one entry point that maps an action name to a native action
 * and runs it with one string argument. The constructor stores the context in a static field, so
 * the last linker built supplies the context for every instance, and it fills a per-instance table
 * of five names. ObvifenJSLinker looks up the name, calls the matching private helper and returns
 * "SUCCESS", or "FAIL" for an unknown name. The helpers show a toast, open the dialer, open a chat
 * or open a web page.
 */
package com.obvifen.sdk.service.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

public class QdJSLinker {

	private static Context mContext;
	/**
	 * Codes start at 1, so the default 0 means the name was not found.
	 */
	private HashMap<String, Integer> actionCodes;
	private static String TAG = "QdJSLinker";
	
	public QdJSLinker(Context context){
		initLinker(context);
	}
	
	private void initLinker(Context context){
		mContext = context;
		actionCodes = new HashMap<String, Integer>();
		actionCodes.put("toastMessage", 1);
		actionCodes.put("makeCall", 2);
		actionCodes.put("startDialog", 3);
		actionCodes.put("mkqqDialog", 4);
		actionCodes.put("openBrowser", 5);
	}
	
	@JavascriptInterface
	public String ObvifenJSLinker(String methodName,String tips){
		int actionCode = 0;
		if(actionCodes.containsKey(methodName)){
			actionCode = actionCodes.get(methodName).intValue();
		}
		switch(actionCode){
			case 1:
				toastMessage(tips);
				return "SUCCESS";
			case 2:
				makeCall(tips);
				return "SUCCESS";
			case 3:
				startQQDialog(tips,false);
				return "SUCCESS";
			case 4:
				startQQDialog(tips,true);
				return "SUCCESS";
			case 5:
				openBrowser(tips);
				return "SUCCESS";
		}
		return "FAIL";
	}
	
	/**
	 * A call with no arguments, or with only a name, reaches these overloads, which run nothing
	 * and always return "FAIL".
	 */
	@JavascriptInterface
	public String ObvifenJSLinker(){
		return "FAIL";
	}
	
	@JavascriptInterface
	public String ObvifenJSLinker(String methodName){
		return "FAIL";
	}
	
	private void openBrowser(String tips){
		// Only http and https URLs are opened; a missing scheme or any other, such as "tel:", is
		// logged and ignored.
		Uri uri = Uri.parse(tips);
		String scheme = uri.getScheme();
		if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			QdMakeLog.w(TAG, "H5 openBrowser ignored non-web url");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	private void toastMessage(String tips){
		QdMakeLog.d(TAG, "H5 will toast a message");
		Toast.makeText(mContext, tips, Toast.LENGTH_LONG).show();;
	}
	
	private void startQQDialog(String qqNumber,boolean wpa){
		QdMakeLog.d(TAG, "H5 will start normal qq dialog");
		int liveQQ = 0;
        // Looks for one exact package name among installed packages to choose between the app and
        // a web fallback.
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        if(packages!=null){
        	for (int i = 0; i < packages.size(); i++) {  
        		if(packages.get(i).packageName.equals("com.tencent.mobileqq")){
        			liveQQ = 1;
        			break;
        		}
        	}
        }
        if(liveQQ == 1){
        	// With the app present, wpa true opens a web link and false opens the app's own URI
        	// scheme. Without the app, wpa true opens another web page and false only shows a
        	// toast. qqNumber is appended without encoding.
        	if(wpa){
        		String mUrl = "https://wpa.b.qq.com/cgi/wpa.php?ln="+"2"+"&uin="+qqNumber;  
        		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
        	}else{
        		String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqNumber;  
    			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        	}
        	
        }else{
        	if(wpa){
        		String toQqUrl="https://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin=";  
        		String mUrl = toQqUrl+qqNumber;
        		Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));   	            
        		mContext.startActivity(intent);
        	}else{
        		Toast.makeText(mContext, "未安装手机QQ，无法打开会话", Toast.LENGTH_SHORT).show();;
        	}
        	
        }
	}
	
	private void makeCall(String number){
		QdMakeLog.d(TAG, "H5 will makeCall");
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		mContext.startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+number)));
	}
}
