/*
 * Handles the confirm tap on a payment detail screen for the weixin charge channel. A tap is
 * debounced, then the target app is looked for among installed non-system packages and, failing
 * that, as a directory under external storage Android/data; if neither finds it, the tap stops
 * with a toast. When CommMessage.GetPayFlag() is true, a background thread asks for a pay URL and
 * opens it in PayWebView. Otherwise ChargeTask posts a charge order and hands the returned token
 * to PayPlugin.unifiedH5Pay. payResult turns the final result string into a success callback or a
 * failure message, recording statistics either way.
 */
package cn.obvifen.sdk.pay.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.pay.PayActivity;
import cn.obvifen.sdk.pay.PayWebView;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.utils.CommMessage;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayView extends PayDetailView implements View.OnClickListener{
    
      String TAG = "WeixinPayView";
      /**
       * Same object as the inherited activity, kept with its PayActivity type so the click handler
       * can read cppayment from it.
       */
      PayActivity payactivity;
      public WeixinPayView(PayActivity activity,int selectid){
        super(activity, selectid);
        payactivity = activity;
      }
      @Override
      public void activityCreated() {
        initView();
       }
      public void initView(){
          detailConfirmBt.setOnClickListener(this);
      }
      /**
       * Time of the last accepted tap in milliseconds; 0 means the first tap is always accepted.
       */
      private long lasttime = 0;

       @Override
       public void onClick(View v) {
            
         
          long time = System.currentTimeMillis();
          // Rejected taps leave lasttime unchanged. Taps at 1000, 2000 and 2600 ms: 2000 is
          // dropped (1000 < 1500), and 2600 is accepted because it is measured against 1000,
          // giving 1600.
          if(time - lasttime < 1500){
              return;
          }else{
              lasttime = time;
          }
          int vid = v.getId();
          if(vid == ResUtil.getId(activity, "obvifen_paydetail_confirm"))
          {
        	  
        	  
        	  
        	  String weixinpackname = "com.tencent.mm";
        	  // The package check runs first; the storage-directory check below runs only when it
        	  // fails.
        	  boolean havewx = isWeixinAvilible(activity.getBaseContext(),weixinpackname);
        	  if(havewx==false){
        		  int wxflag = isInstanllWeixin(activity.getBaseContext(),weixinpackname);
        		  // A result of 2 (a data directory with the package name exists) lets payment go
        		  // on even though the package list did not show the app.
        		  if(wxflag==1||wxflag==3){
        			  Toast.makeText(payactivity.getBaseContext(), "您的手机没有安装微信，请安装后进行支付", Toast.LENGTH_LONG).show();
        			  return;
        		  }
        	  }
        	  
        	  
        	  
        	  if(CommMessage.GetPayFlag()){
                  PayActivity cppactivity = payactivity;
                  // Context, amount, order extension and description are read on the UI thread
                  // into finals, so the worker thread only uses these copies.
                  final Context paycontext = PayActivity.staticmContext;
                  final int paymoney = payactivity.cppayment.getMoney();
                  final String payorder = payactivity.cppayment.getExt();
                  final String paydesc = payactivity.cppayment.getItem_desc();
                  new  Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The response is expected as JSON with an int "code" and a string
							// "message"; only code 0 opens "message" as the page URL. Any other
							// code is dropped silently, and parse errors are only printed.
							String payrequset = CommMessage.GetPayUrl(paycontext, "and_wx_web_charge", paymoney, paydesc, payorder);
							JSONObject json = new JSONObject(payrequset);
							if(json!=null){
								int code = json.getInt("code");
								if(code==0){
									String url = json.getString("message");
									if(url!=null){
										PayWebView.start(paycontext, url, "");
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}).start();
                  
        	  }else{
                  // The waiting dialog is stored in the shared dialog field, which
                  // ChargeTask.onPostExecute cancels once the response arrives.
                  dialog = DialogView.showWaitingDialog(activity);
                  new ChargeTask().execute();
                  ObvifenBaseInfo.isObvifenCharge = true;
                  HttpReq.doStatistics(activity, "charge", "open", "weixinpay");
				}
          }
          else if(vid == ResUtil.getId(activity, "obvifen_pay_chargemoney"))
          {
              selectAmount();
          }
      }
      
      /**
       * 判断微信是否安装
       */
      public static boolean isWeixinAvilible(Context context,String packname) {
          PackageManager pm = context.getPackageManager();
          List<PackageInfo> pinfo = pm.getInstalledPackages(0);
          if(pinfo != null){
              for(int i=0;i<pinfo.size();i++){
                  PackageInfo pak = pinfo.get(i);
                  String pn = pinfo.get(i).packageName;
                  //跳过系统应用
                  if((pak.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)>0){
                     continue;
                  }
                  if(pn.equals(packname)){
                    return true;
                  }
              }
            }
            return false;
        }
      /**
       * Returns 2 when a directory with the package name exists, 3 when the directory cannot be
       * listed or is empty, and otherwise 1, or 3 if storage is not mounted.
       */
      public static int isInstanllWeixin(Context con,String packname){
    	  
    	  //判读SD卡是否已加载
    	    boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); //判断sd卡是否存在
    	  int wxflag = 1;
    	  if(!sdCardExist){
    		  wxflag = 3;
    	  }
    	  String packsDir = Environment.getExternalStorageDirectory().getAbsoluteFile()+"/Android/data/";
    	  File file = new File(packsDir);
    	   File[] fileList = file.listFiles();
    	   // listFiles() returns null when the path is not a readable directory, so unmounted or
    	   // inaccessible storage ends here with 3.
    	   if(fileList==null||fileList.length ==0){
    		   return 3;
    	   }
    	  for (int i = 0; i < fileList.length; i++) {
			if(fileList[i].isDirectory()){
				String fileName = fileList[i].getName();
				if(fileName!=null&&fileName.equals(packname)){
					return 2;
				}
			}
			
		}
    	  
    	  return wxflag;
    	
      }
      public void payResult(String result){
          Logger.e(TAG, result);
          
           //支付成功
          Boolean isPaySucess = false;
          // The comparison ignores case, so "SUCCESS" counts as success; null, "" or any other
          // text such as "fail" takes the failure path.
          if(!TextUtils.isEmpty(result) && result.equalsIgnoreCase("success")){
            isPaySucess = true;
            HttpReq.doStatistics(activity, "charge", "success", "weixinpay");
          }else{
            HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");
          }
          if(isPaySucess){
            PayCallbackInfo callback = new PayCallbackInfo();
            // statusCode 0 marks success to the receiver of activity.callback; the amount comes
            // from the current payment, not from the result string.
            callback.statusCode = 0;
            callback.money = cppayment.getMoney();
            callback.desc =activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_success_des"));
            activity.callback(callback);
          }else{
            showfailInfo(activity.getResources().getString(ResUtil.getStringId(activity, "obvifen_pay_fail")));
          }
      }

    /**
     * Posts the charge order off the UI thread and, on the UI thread, starts the H5 payment from
     * the server's reply.
     */
    class ChargeTask extends SdkAsyncTask<String>{
        public ChargeTask(){
        }
        @Override
        public Activity getOwnerActivity()  {
          return activity;
        }
        @Override
        protected String doInBackground()   {
          // A null params map skips the request, so doInBackground returns null.
          Map<String, String> params = ObvifenBaseInfo.getInstance().buildCommonPayParams(cppayment.getMoney(), cppayment.getItem_desc(), cppayment.getExt(), "weixin_charge", activity);
          String response = null;
          if(params!=null){
            response = HttpReq.doPayRequest(params);
            Logger.e("weixinpay 订单", response+"");
            // A null response becomes "", which onPostExecute treats the same as null.
            if(response==null){
              response = "";
            }
            // Request parameters and the response are uploaded only when the open_log switch is
            // the string "1".
            if (QdSdkManager.open_log.equals("1"))
            {
                QdUploadLogManager.Upload(activity, params.toString(),
                              response, "weixinpay_charge");
            }
              }
          return response;
        }
        @Override
        protected void onPostExecute(String resultstr) {
          // Cancelled before any check, so the waiting dialog closes on every outcome, including
          // empty replies and JSON errors.
          DialogView.cancelDialog(dialog);
          if(resultstr==null||resultstr.equals("")){
            HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");
            return;
          }
          try {
            JSONObject js = new JSONObject(resultstr);
            
            if(js!=null){
              final int code = js.getInt("code");
              // "message" must be a JSON object with money, token_id and order. It is read before
              // code is checked, so a reply whose message is plain text throws JSONException and
              // is counted as a failure in the catch.
              JSONObject msgJs =js.getJSONObject("message");
              final int money = msgJs.getInt("money");
              final String token_id = msgJs.getString("token_id");
              final String order_no = msgJs.getString("order");
              
                // Needs both code 0 and a non-empty token_id; for example, code 0 with token_id ""
                // records a failure and starts no payment.
                if(code == 0 && !token_id.isEmpty()){
                   int paymoney =  money;//订单总金额，单位为分
                   RequestMsg msg = new RequestMsg();//生成订单信息类
                     msg.setMoney(paymoney);//设置订单价格，微信（分）支付宝（元）
                     msg.setTokenId(token_id);//主要参数：传入token_id
                     msg.setOutTradeNo(order_no);
                     msg.setTradeType(MainApplication.PAY_WX_WAP);//设置支付类型微信wap支付
                   PayPlugin.unifiedH5Pay(activity, msg);
                 
                }else{
                  HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");
                }
            }else {
              HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");
            }
          } catch (JSONException e) {
            e.printStackTrace();
            HttpReq.doStatistics(activity, "charge", "fail", "weixinpay");
          }
        }
        @Override
        protected void onCancelled() {
        }
      }
  }
