/*
 * Adds a real-face identity check to a host SDK through the IPlugin lifecycle. onCreate keeps the
 * activity and BinderLayer in static fields and initialises RFSDKManager with the anonymous
 * RFCallback, along with the app id, ditchId and key. faceRecognition turns the host's map into
 * arguments for startRealFace. The callback sends token and face outcomes back through
 * mBinder.callback.commonCallFunc under 1400, so onCreate must run before any outcome arrives.
 */
package com.obvifen.plugin.RealFace;

import android.app.Activity;
import android.os.Bundle;

import cn.obvifen.realface.RFCallback;
import cn.obvifen.realface.RFSDKManager;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.IPlugin;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

import java.util.Map;

public class QdPlugin extends IPlugin {
    public static String TAG = QdPlugin.class.getName();
    /**
     * These fields are static, so all QdPlugin instances share them, and each onCreate replaces
     * them; onDestroy and logout leave them set.
     */
    private static Activity mContext = null;
    private static String logPath = null;
    private static BinderLayer mBinder = null;

    private static Bundle bundle = null;
    private boolean turnOff = false;


    //RealFace
    private RFCallback myCallback = new RFCallback() {
        // Init results and token success are only logged, and the host is told nothing about them.
        @Override
        public void initSuccess(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.debug(TAG, "callback initSuccess");
        }

        @Override
        public void initFail(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.error(TAG, "callback initFail"+msg);
        }

        @Override
        public void getTokenSuccess(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.debug(TAG, "callback getTokenSuccess");

        }

        @Override
        public void getTokenFail(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.error(TAG, "callback getTokenFail"+msg);
            // A token failure reaches the host under the same 1400 code as face results, and the
            // SDK's msg and params are passed through.
            mBinder.callback.commonCallFunc(1400, Do_Get_Token_Fail, msg, params);
        }


        @Override
        public void realFaceSuccess(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.debug(TAG, "callback realFaceSuccess");
            // Every outcome reaches the host as 1400: status 0 on a pass, else the RFCallback code
            // of the outcome. It relies on onCreate having set mBinder, otherwise this throws.
            mBinder.callback.commonCallFunc(1400, 0,"",null);
            ObvifenLoggerHelper.debug(TAG, "callback realFaceSuccess2");
        }

        @Override
        public void realFaceFail(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.error(TAG, "callback realFaceFail"+msg);
            // Failure, error and cancel outcomes pass the SDK's msg and params on, while success
            // sends empty text and null.
            mBinder.callback.commonCallFunc(1400, Do_Real_Face_Fail, msg, params);
        }

        @Override
        public void editError(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.error(TAG, "callback editError"+msg);
            mBinder.callback.commonCallFunc(1400, Do_Real_Face_Edit_Error, msg, params);
        }

        // Edit cancel and face cancel use separate status codes, so the host can tell the two
        // apart.
        @Override
        public void editCancel(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.error(TAG, "callback editCancel");
            mBinder.callback.commonCallFunc(1400, Do_Real_Face_Edit_Cancel, msg, params);
        }

        @Override
        public void realFaceCancel(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.error(TAG, "callback realFaceCancel");
            mBinder.callback.commonCallFunc(1400, Do_Real_Face_Ali_Cancel, msg, params);
        }

        @Override
        public void realFaceError(Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.error(TAG, "callback realFaceError"+msg);
            mBinder.callback.commonCallFunc(1400, Do_Real_Face_Ali_Error, msg, params);
        }

        // The generic callback ignores its type and only logs.
        @Override
        public void callBack(int type, Map<String, Object> params, String msg) {
            ObvifenLoggerHelper.debug(TAG, "callback callBack(type, params, msg)");
        }
    };

    @Override
    public String getVersion() {
        return "V1.0";
    }

    @Override
    public String getName() {
        return "RealFace";
    }

    @Override
    public String getDescription() {
        // Built from getVersion, so changing the version also changes this text.
        return "RealFace of "+getVersion();
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void onCreate(Activity context, BinderLayer binder, Map<String, String> params) {
        ObvifenLoggerHelper.debug(TAG,"RealFace module call on create");
        mContext = context;
        mBinder = binder;
        // Surrounding whitespace is stripped from ditchId before it reaches initSDK.
        String ditchId = QdPlatInfo.getInstance().getDitchId().trim();
        String appId = QdPlatInfo.getCommAppid(mContext);
        ObvifenLoggerHelper.debug(TAG,"app id is "+appId);
        ObvifenLoggerHelper.debug(TAG,"ditchId is "+ditchId);
        // The "TK" entry becomes the SDK key, and if the map has no such entry, null is passed on.
        String key = params.get("TK");
        // mBinder is assigned above before this call, because the callback handed over here
        // forwards its results through it.
        RFSDKManager.getInstance().initSDK(mContext,myCallback,appId,ditchId,key);
        // Only the key names of the SDK info are logged, not their values.
        ObvifenLoggerHelper.debug(TAG,"RFSDK info is "+RFSDKManager.getInstance().getSdkInfo().keySet().toString());
        // Only the exact text "1" selects the debug environment, and any other value leaves the
        // environment as initSDK set it.
        if(params.get("environ").equals("1")){
            RFSDKManager.getInstance().setEnviroment("debug");
        }
    }

    /**
     * Server entry, role creation and level-up need nothing from this plugin, so these hooks are
     * empty.
     */
    @Override
    public void onEnterServer(Map<String, Object> params) {

    }

    @Override
    public void onCreateRole(Map<String, Object> params) {

    }

    @Override
    public void onLevelUp(Map<String, Object> params) {

    }

    @Override
    public void onDestroy() {
        ObvifenLoggerHelper.debug(TAG,"RealFace module call on destory");
    }

    @Override
    public void logout() {
        ObvifenLoggerHelper.debug(TAG,"RealFace module call on logout");
    }
    /**
     * Reads the host's map, turns an absent certificate name or ID into null, and starts the face
     * check with the values.
     */
    @Override
    public void faceRecognition(Map<String, Object> params) {
        ObvifenLoggerHelper.debug(TAG, "faceRecognition");
        //拼接参数
        String name = String.valueOf(params.get("cert_name"));
        String id = String.valueOf(params.get("cert_id"));
        // String.valueOf on a missing entry yields the text "null", not null, so that text marks
        // the absent case. For example, with no "cert_name" key, name becomes "null" and then
        // null.
        if(name==null||name.equals("null")){
            name = null;
        }
        if(id==null||id.equals("null")){
            id = null;
        }
        // These four values are not mapped back to null, so a missing commonToken, c_time,
        // extension or platUserName reaches startRealFace as the text "null".
        String commonToken = String.valueOf(params.get("commonToken"));
        String commonTime = String.valueOf(params.get("c_time"));
        String ext = String.valueOf(params.get("extension"));
        String userId = String.valueOf(params.get("platUserName"));
        // the name, the ID number and the token themselves are never written to the log
        ObvifenLoggerHelper.debug(TAG, "name is "+(name == null ? "null" : "***"));
        ObvifenLoggerHelper.debug(TAG, "id is "+(id == null ? "null" : "***"));
        ObvifenLoggerHelper.debug(TAG, "commonToken is "+(commonToken.equals("null") ? "null" : "***"));
        ObvifenLoggerHelper.debug(TAG, "commonTime is "+commonTime);
        ObvifenLoggerHelper.debug(TAG, "info is "+params.keySet().toString());
        ObvifenLoggerHelper.debug(TAG, "RFSDK info is "+RFSDKManager.getInstance().getSdkInfo().keySet().toString());
        // The argument order is name, id, platUserName, c_time, commonToken, extension, and it
        // must stay in step with startRealFace's parameters.
        RFSDKManager.getInstance().startRealFace(name,id,userId,commonTime,commonToken,ext);
        ObvifenLoggerHelper.debug(TAG, "RFSDK info2 is "+RFSDKManager.getInstance().getSdkInfo().keySet().toString());
    }


}
