/*
 * Reports a role event, such as creation, level up or payment, by merging account fields from
 * ObvifenBaseInfo with server and role fields from the caller's Bundle, signing the map when a
 * login key exists and posting it from a new thread.
 */
package cn.obvifen.sdk;

import android.content.Context;
import android.os.Bundle;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.common.utils.Md5;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色信息统计上报
 */
public class RoleStatis {

	/**
	 * Values for the "ac" parameter; user_pay additionally sends a time and a count.
	 */
	public static String AC_CREATE_ROLE = "create_role";
	public static String AC_ROLE_LEVEL_UP = "role_level_up";
	public static String AC_USER_PAY = "user_pay";
	
	/**
	 * Bundle keys read by sendStatis; each value is sent under the same name.
	 */
	public static String SEVER_ID = "severId";
	public static String SEVER_NAME = "severName";
	public static String ROLE_ID = "roleId";
	public static String ROLE_NAME = "roleName";
	public static String ROLE_LEVEL = "roleLevel";

	public static String PAY_COUNT = "count";
	private static Thread thread =null;

	/**
	 * bundle must be non-null; a missing key puts null into the map.
	 */
	public static void sendStatis(final Context mContext,Bundle bundle,final String action){
		final Map<String, String> roleParams = ObvifenBaseInfo.getInstance().buildRoleStatisParams(mContext);
		final Map<String,String> Info = new HashMap<String,String>();
		Info.put("ac", action);
		Info.put("game_id", roleParams.get("game_id"));
		Info.put("channel_id", roleParams.get("channel_id"));
		Info.put("userName", roleParams.get("userName"));
		Info.put("userId", roleParams.get("userId"));
		Info.put("severId", bundle.getString(SEVER_ID));
		Info.put("severName", bundle.getString(SEVER_NAME));
		Info.put("roleId", bundle.getString(ROLE_ID));
		Info.put("roleName", bundle.getString(ROLE_NAME));
		Info.put("roleLevel", bundle.getString(ROLE_LEVEL));
		if(AC_USER_PAY.equals(action)){
			Info.put("time", System.currentTimeMillis()+"");
			Info.put("count", bundle.getString(PAY_COUNT));
		}

  		// The signature is computed before "ticket" is added, so the ticket itself is not part of
  		// the signed content.
  		if(ObvifenBaseInfo.login_key != null && !"".equals(ObvifenBaseInfo.login_key)){
  			String keysign= Md5.buildSign(Info, ObvifenBaseInfo.login_key);
  			Info.put("ticket",keysign);
  		}
  		
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				String rst = HttpReq.doRoleStatisRequest(Info);
				// A null reply becomes "" so logging and the optional upload get a string.
				if(rst == null){
					rst = ""; 
				}
				Logger.e("doRoleStatisRequest", rst);
				// Uploads only when init's user check set open_log to "1".
				if(QdSdkManager.open_log.equals("1")){
					QdUploadLogManager.Upload(mContext, Info.toString(), rst, action);
				}
				if(rst!=null&&!rst.equals("")){
				}
			}
		});
		thread.start();
	}
}
