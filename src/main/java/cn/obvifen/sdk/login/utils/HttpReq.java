/*
 * Sends the SDK's login, binding, payment, real-name, statistics and log requests to fixed server
 * endpoints and hands back the raw response text. Each map-taking request method follows the same
 * path. A null map logs an info line and returns an empty string. Otherwise the method records the
 * URL and input in a local map, calls GetDataImpl, logs the result through QdJvLog, and on any
 * exception logs it and still returns whatever text it holds. All but doAdsActivateRequest pass
 * the response to checkJson, which only logs a parse error, and most also copy the log map into
 * QCCrashLogPrint.printCrux. Calls share no state beyond the URL constants and the reassignable
 * bbsurl field.
 */
package cn.obvifen.sdk.login.utils;

import android.content.Context;
import android.util.Log;

import cn.obvifen.sdk.common.utils.GetDataImpl;
import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.crash.QCCrashLogPrint;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.log.QdJvLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so it is used without an instance. Each endpoint is the base host
 * joined to a relative path, fixed when the class initialises.
 */
public class HttpReq {
	
	/**
	 * Ends with a slash, so every path appended to it, such as "api/log.php", starts without one.
	 */
	private static final String iphost = "https://sdk.user.vendor.example/";
	/**
	 * An absolute URL on a different host, not built from iphost.
	 */
	public static final String reportrul = "http://log.engine.vendor.example/report_vendorsdk.php";
	/**
	 * Not final, unlike its neighbours, so any code with access can reassign it at run time.
	 */
	public static String bbsurl = "http://bbs.test.vendor.example?index.php&m=wap&c=Login&a=apirun";//论坛自动登录问题
	/**
	 * Resolves to the same path that dogetRegisterW builds locally.
	 */
	public static final String  requestBBregisterR = iphost + "api/check_device.php";
	/**
	 * Same address that doUploadLogRequest posts to.
	 */
	public static final String LoginHeardUrl = iphost + "api/log.php";
	public static final String rePaylist = iphost + "api/android_pay_channel.php";
	public static final String reTipMessUrl = iphost + "api/client_notice.php";//提示语接口
	public static final String ClientSwitchUrl = iphost + "api/client_ini_switch.php";

	/**
	 * These float-window endpoints share the same base host as the request methods below.
	 */
	public static final String floaturl = iphost + "floatwin/index.php";
    public static final String floatstatusurl = iphost + "api/check_floatwin_status.php";
    public static final String floatredpointintervalurl = iphost + "api/check_floatwin_red.php";
    public static final String floatdownloadurl = iphost + "api/check_floatwin_game.php";
    public static final String quitview = iphost + "api/check_floatwin_logout_interface.php";


	
	/**
	 * 广告激活
	 * 
	 * @param params
	 *            需要进行POST的请求参数
	 * @return responseText
	 */
	public static String doAdsActivateRequest(Map<String, String> params) {

		String httpUrl = iphost+ "ads/activate.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		// With null parameters no request is made and the method returns "", the same value a
		// thrown request leaves, so callers cannot tell the two cases apart by return value alone.
		if (params == null) {

			QdJvLog.info("doAdsActivateRequest", "str is null");

		} else {

			map.put("url", httpUrl);
			// Logs the whole parameter map, keys and values, e.g. {a=1, b=2}.
			map.put("in", params.toString());
			try {

				// Unlike every other request method here, this one skips checkJson and returns the
				// body exactly as received.
				responseText = GetDataImpl.doRequest(httpUrl, params);
				map.put("result", responseText);
				QdJvLog.info("doAdsActivateRequest", map.toString());

			} catch (Exception e) {
				// If GetDataImpl.doRequest itself threw, responseText is still "", so the logged
				// result is empty.
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doAdsActivateRequest", map.toString());

			}
		}

		// Returns "" for null parameters or a request that threw before assigning a response.
		return responseText;

	}
	
	
	/**
	 *  发送登录，注册,切换账号的请求
	 * 
	 * @param params
	 *            需要进行POST的请求参数
	 * @return responseText
	 */
	
	public static String doRequest(Map<String, String> params) {

		// Login, register and account-switch requests all go to this single endpoint.
		String httpUrl = iphost + "api/user_center.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("doRequest", "str is null");

		} else {

			map.put("url", httpUrl);
			// Only the key names are logged, e.g. {a=1, b=2} becomes [a, b], so parameter values
			// stay out of the log.
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				// checkJson catches its own JSONException, so a non-JSON body does not reach the
				// catch block; it is still logged at info and returned.
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doRequest", map.toString());
				// The same text logged at info is also handed to the crash log printer.
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doRequest", map.toString());

			}
		}

		return responseText;

	}

	
	/**
	 * 发送绑定的请求
	 *  params
	 *  需要进行POST的请求参数
	 * @return responseText
	 */
	public static String SelectSRequsetBind(Map<String, String> params) {

		// Logs under the tag "doRequest", so its entries mix with doRequest's in the log.
		String httpUrl = iphost + "api/check_bind_phone.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 * 切换充值方式渠道
	 * 需要进行POST的请求参数
	 * @return responseText
	 */
	public static String SwitchPayRequest(Map<String, String> params) {

		// Posts to the same endpoint as doJudgeRequest; the null-parameter message uses the tag
		// "SelectSRequsetBind".
		String httpUrl = iphost + "api/channel_conf_switch.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 * 
	 *检查设备的请求
	 */
	public static String dogetRegisterW(Map<String, String> params) {

		// Same path as the requestBBregisterR constant, rebuilt here rather than read from it.
		String httpUrl = iphost + "api/check_device.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			StringBuilder sb = new StringBuilder();
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				// The casts rely on the map holding only String keys and values, as its declared
				// type says.
				String key = (String) entry.getKey();
				String val = (String)entry.getValue();
				sb.append("[ " + key + " :　" + val + " ],  ");
			}
			Logger.e(sb.toString());

			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				// Success and failure are logged under "doPayRequest" even though this is the
				// device-check call.
				QdJvLog.info("doPayRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doPayRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 * 设置超时时间的请求
	 */
	public static String doRequestTimeout(String purl,Map<String, String> params,int time) {

		// The caller's URL is used as given, not joined to iphost, so it must be a full address.
		String httpUrl = purl;
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			StringBuilder sb = new StringBuilder();
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String val = (String)entry.getValue();
				sb.append("[ " + key + " :　" + val + " ],  ");
			}
			Logger.e(sb.toString());

			try {

				// The time value is passed straight to doRequestWithtime, which decides how it is
				// applied.
				responseText = GetDataImpl.doRequestWithtime(httpUrl,params,time);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doPayRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doPayRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 * 支付发送支付的请求
	 */
	public static String doPayRequest(Map<String, String> params) {

		// Parameter values are written out twice, through Logger.e and through the "in" entry.
		String httpUrl = iphost + "api/charge.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			StringBuilder sb = new StringBuilder();
			Iterator iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String val = (String)entry.getValue();
				sb.append("[ " + key + " :　" + val + " ],  ");
			}
			Logger.e(sb.toString());

			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doPayRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doPayRequest", map.toString());

			}
		}

		return responseText;

	}
	
	/**
	 * 发送统计请求
	 */

	public static String doStatisticsRequest(Map<String, String> params) {

		// Unlike most methods here, this one does not forward its log map to printCrux.
		String httpUrl = iphost + "api/statistics.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doStatisticsRequest", map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doStatisticsRequest", map.toString());

			}
		}

		return responseText;

	}

	// 开一条线程去发送统计请求
	public static void doStatistics(final Context mContext, String sTag,String state,String remarkString) {
		// Parameters are built on the caller's thread before the worker starts, so the Context is
		// only touched there and the worker sees just the finished map.
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildStatisticsParams(mContext, sTag,state,remarkString);
		// Each call starts its own thread and returns at once; the response is only logged, never
		// returned to the caller.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String responseText;
				responseText = doStatisticsRequest(params);
				// A failed request returns "", which passes this check and is logged as an empty
				// reply.
				if (responseText != null) {
					Logger.e("statistics", "statistics back info: " + responseText);
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * 角色信息统计
	 * @param params
	 *            需要进行POST的请求参数
	 * @return responseText
	 */

	public static String doRoleStatisRequest(Map<String, String> params) {

		// Role statistics follow the full pattern, including checkJson and printCrux.
		String httpUrl = iphost + "api/statis_role.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			try {
				
				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doRoleStatisRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doRoleStatisRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 * 
	 * 账号被封的信息
	 * @param params
	 *            需要进行POST的请求参数
	 * @return responseText
	 */

	public static String doRoleMessageRequest(Map<String, String> params) {
		// The only endpoint under "web/support" rather than "api".
		String httpUrl = iphost + "web/support/api/index.php";
		String responseText = "";

		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			map.put("url", httpUrl);
			map.put("in", params.toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doRoleMessageRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doRoleMessageRequest", map.toString());

			}
		}

		return responseText;

	}
	/**
	 * 
	  *支付前的判断切换，用的和切换渠道一个接口
	 */
	public static String doJudgeRequest(Map<String, String> params) {

		// Same endpoint as SwitchPayRequest. The two differ only in log tags and in the extra
		// Log.e of the URL below.
		String httpUrl = iphost + "api/channel_conf_switch.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			// Writes the URL to Android's log before the request, separately from QdJvLog.
			Log.e("httpurl",httpUrl);
			map.put("url", httpUrl);
			map.put("in", params.toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doJudgeRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doJudgeRequest", map.toString());

			}
		}

		return responseText;

	}
	
	/**
	 * 
	 * 上传日志
	 * @param params
	 *            需要进行POST的请求参数
	 * @return responseText
	 */

	public static String doUploadLogRequest(Map<String, String> params) {

		// Same address as LoginHeardUrl. Like doStatisticsRequest, it does not forward its log map
		// to printCrux.
		String httpUrl = iphost + "api/log.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			Log.e("httpurl",httpUrl);
			map.put("url", httpUrl);
			map.put("in", params.toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doUploadLogRequest", map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}
	
	/**
	 * 
	 * 绑定手机号
	 * @param params
	 *            需要进行POST的请求参数
	 * @return responseText
	 */

	public static String doBindPhoneRequest(Map<String, String> params) {

		// doBindPhoneRequest, doRegisterPhoneRequest, doBindPhoneMainRequest and doResetPassword
		// post to this one endpoint with identical bodies, so the action performed depends only on
		// the parameters the caller supplies.
		String httpUrl = iphost + "api/phone_api.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			// Android's log gets only the key names here, matching the key-only "in" entry below.
			Log.e("bindPhone",params.keySet().toString());
			map.put("url", httpUrl);
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				// Results are logged under "doUploadLogRequest", a tag this method shares with
				// several others below.
				QdJvLog.info("doUploadLogRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}
	/**
	 * 实名制的认证
	 */
	public static String doRealRequest(Map<String, String> params) {

		// Real-name authentication; key names only are logged, like the phone methods.
		String httpUrl = iphost + "api/authenticate.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			Log.e("doRealRequest",params.keySet().toString());
			map.put("url", httpUrl);
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doUploadLogRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 * 支付时的实名制认证
	 */
	public static String doRequestRealPay(Map<String, String> params) {

		// Payment-time real-name check, posting to its own endpoint but otherwise identical to
		// doRealRequest.
		String httpUrl = iphost + "api/charge_authenticate.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			Log.e("doRequestRealPay",params.keySet().toString());
			map.put("url", httpUrl);
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doUploadLogRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}


	/**
	 *手机注册发送
	 */
	public static String doRegisterPhoneRequest(Map<String, String> params) {

		// Same endpoint and body as doBindPhoneRequest; only the caller's parameters differ.
		String httpUrl = iphost + "api/phone_api.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			Log.e("bindPhone",params.keySet().toString());
			map.put("url", httpUrl);
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doUploadLogRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 *玩家想在登录前绑定论坛
	 */
	public static String doBBregister(Map<String, String> params) {

		// Posts to the registration endpoint with the same key-only logging as the phone methods.
		String httpUrl = iphost + "api/user_register.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			Log.e("bindPhone",params.keySet().toString());
			map.put("url", httpUrl);
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doUploadLogRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}




	/**
	 *绑定手机号的主接口
	 */
	public static String doBindPhoneMainRequest(Map<String, String> params) {

		// Identical in body to doBindPhoneRequest and the other phone_api methods.
		String httpUrl = iphost + "api/phone_api.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			Log.e("bindPhone",params.keySet().toString());
			map.put("url", httpUrl);
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doUploadLogRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 *此接口重置密码
	 */
	public static String doResetPassword(Map<String, String> params) {

		// Password reset goes through the same phone endpoint, so the caller's parameters must
		// select it.
		String httpUrl = iphost + "api/phone_api.php";
		String responseText = "";
		Map<String, String> map = new HashMap<String, String>();

		if (params == null) {

			QdJvLog.info("SelectSRequsetBind", "str is null");

		} else {

			Log.e("bindPhone",params.keySet().toString());
			map.put("url", httpUrl);
			map.put("in", params.keySet().toString());
			try {

				responseText = GetDataImpl.doRequest(httpUrl, params);
				checkJson(responseText);
				map.put("result", responseText);
				QdJvLog.info("doUploadLogRequest", map.toString());
				QCCrashLogPrint.getInstance().printCrux(map.toString());

			} catch (Exception e) {
				e.printStackTrace();

				map.put("result", responseText);
				map.put("exception", e.toString());
				QdJvLog.error("doUploadLogRequest", map.toString());

			}
		}

		return responseText;

	}

	/**
	 * Validates the body as a JSON object and only logs on failure; the caller's flow and return
	 * value are unchanged. A body such as "{}" passes, while "ok" or a top-level array "[]" logs
	 * an error.
	 */
	private static void checkJson(String jsonStr) {

		try {

			// The parsed object is discarded; the call exists only for the exception it may raise.
			new JSONObject(jsonStr);

		} catch (JSONException e) {

			QdJvLog.error("JSONException", e.toString());

		}
	}

}
