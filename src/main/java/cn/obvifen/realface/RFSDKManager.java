/*
 * Runs an RPSDK identity check behind one shared manager. initSDK validates the game id, ditch id
 * and key, stores them in the RFSdkInfo singleton and initializes RPSDK. startRealFace stores the
 * person's details and opens RFMsgEditActivity. Every event passes through the inner callback,
 * which logs it and forwards it to the caller's RFCallback when one is stored. A token success
 * starts RPSDK with the stored token; on a pass it signs the stored user details with the key and
 * issues an updateUserIdInfo request, so initSDK must succeed before anything else.
 */
package cn.obvifen.realface;

import android.app.Activity;

import com.alibaba.security.rp.RPSDK;

import java.util.HashMap;
import java.util.Map;

public class RFSDKManager {

    /**
     * Created by getInstance on first use; one manager per process, shared by all callers.
     */
    private static RFSDKManager rfSDK = null;
    /**
     * Caller's callback, stored only once initSDK passes every check; each forward in the inner
     * callback tests it for null first.
     */
    private RFCallback rfCallback = null;
    /**
     * Activity from the last successful initSDK; it opens the edit screen, runs RPSDK and supplies
     * the UI thread for it.
     */
    private Activity mContext = null;
    private String TAG = RFSDKManager.class.getName();
    /**
     * Set true only by the inner callback's initSuccess and never reset; startRealFace refuses to
     * run while it is false.
     */
    private boolean hasInit = false;

    /**
     * Creates the manager on the first call and returns that same instance on every later call.
     */
    public static RFSDKManager getInstance(){
        if(null == rfSDK){
            rfSDK = new RFSDKManager();
        }
        return rfSDK;
    }

    private RFSDKManager(){

    }

    /**
     * Checks the arguments in order and stops at the first bad one, reporting a message that names
     * it through initFail without touching stored state; for example, a non-null empty ditchId
     * stops at the ditchIdEmptyError check. Each failure goes through the inner callback before
     * this call assigns rfCallback, so it reaches a caller only if an earlier successful initSDK
     * stored one.
     */
    public void initSDK(Activity context, RFCallback rfcallback, String gameId, String ditchId, String key){
        if(null == context){callback.initFail(null, "init RFSDK Fail - mContextNullError");return;}
        if(null == rfcallback){callback.initFail(null, "init RFSDK Fail - rfcallbackNullError");return;}
        if(null == gameId){callback.initFail(null, "init RFSDK Fail - gameIdNullError");return;}
        if(gameId.equals("")){callback.initFail(null, "init RFSDK Fail - gameIdEmptyError");return;}
        if(null == ditchId){callback.initFail(null, "init RFSDK Fail - dicthIdNullError");return;}
        if(ditchId.equals("")){callback.initFail(null, "init RFSDK Fail - ditchIdEmptyError");return;}
        if(null == key){callback.initFail(null, "init RFSDK Fail - keyNullError");return;}
        if(key.equals("")){callback.initFail(null, "init RFSDK Fail - keyEmptyError");return;}
        this.mContext = context;
        this.rfCallback = rfcallback;
        RFSdkInfo.getInstance().setGameId(gameId);
        RFSdkInfo.getInstance().setDitchId(ditchId);
        RFSdkInfo.getInstance().setKey(key);
        // Reached only after all checks pass; the initSuccess report that follows is what sets
        // hasInit.
        RPSDK.initialize(this.mContext);
        callback.initSuccess(null, "init RFSDK Success");
    }

    /**
     * Needs a prior successful initSDK, or it reports editError and returns. Null name and id
     * become empty strings. userID, comTime, comToken and ext are stored as given, nulls included.
     * The edit screen then opens with the Activity from init.
     */
    public void startRealFace(String certName, String certId, String userID, String comTime, String comToken, String ext){
        if(!hasInit){callback.editError(null,"call real face without init RFSDK");return;}
        if(null == certId){certId = "";}
        if(null == certName){certName = "";}
        RFSdkInfo.getInstance().setId(certId);
        RFSdkInfo.getInstance().setName(certName);
        RFSdkInfo.getInstance().setUserid(userID);
        RFSdkInfo.getInstance().setComTime(comTime);
        RFSdkInfo.getInstance().setComToken(comToken);
        RFSdkInfo.getInstance().setExt(ext);
        RFMsgEditActivity.start(mContext);
    }

    /**
     * These setters write straight into RFSdkInfo with no checks. They can replace values initSDK
     * validated, for example an empty game id after init.
     */
    public void setCertName(String certName){
        RFSdkInfo.getInstance().setName(certName);
    }

    public void setCertId(String certId){
        RFSdkInfo.getInstance().setId(certId);
    }

    public void setToken(String token){
        RFSdkInfo.getInstance().setToken(token);
    }

    public void setTicket(String ticket){
        RFSdkInfo.getInstance().setTicket(ticket);
    }

    public void setComToken(String token){
        RFSdkInfo.getInstance().setComToken(token);
    }

    public void setComTime(String comTime){
        RFSdkInfo.getInstance().setComTime(comTime);
    }

    public void setGameId(String gameId){
        RFSdkInfo.getInstance().setGameId(gameId);
    }

    public void setDitchId(String ditchId){
        RFSdkInfo.getInstance().setDitchId(ditchId);
    }

    public void setUserId(String userId){
        RFSdkInfo.getInstance().setUserid(userId);
    }

    public void setKey(String key){
        RFSdkInfo.getInstance().setKey(key);
    }

    /**
     * Replaces the "release" default that RFSdkInfo starts with.
     */
    public void setEnviroment(String enviroment){
        RFSdkInfo.getInstance().setEnvir(enviroment);
    }

    public void setExt(String ext){
        RFSdkInfo.getInstance().setExt(ext);
    }

    /**
     * Builds a fresh map on each call from the values stored at that moment, under external key
     * names: comToken goes under comsdk_token and envir under environ. Fields never set read as
     * "unknow" and envir as "release". The signing key is included.
     */
    public Map<String,String> getSdkInfo(){
        Map<String,String> data = new HashMap<>();
        data.put("name",RFSdkInfo.getInstance().getName());
        data.put("id",RFSdkInfo.getInstance().getId());
        data.put("token",RFSdkInfo.getInstance().getToken());
        data.put("ticket",RFSdkInfo.getInstance().getTicket());
        data.put("comsdk_token",RFSdkInfo.getInstance().getComToken());
        data.put("gameid", RFSdkInfo.getInstance().getGameId());
        data.put("userid",RFSdkInfo.getInstance().getUserid());
        data.put("ditchId",RFSdkInfo.getInstance().getDitchId());
        data.put("key",RFSdkInfo.getInstance().getKey());
        data.put("environ",RFSdkInfo.getInstance().getEnvir());
        data.put("comsdk_time",RFSdkInfo.getInstance().getComTime());
        data.put("extension",RFSdkInfo.getInstance().getExt());

        return data;
    }

    /**
     * Lets package code report through the inner callback, so its events are logged and forwarded
     * the same way as the manager's own.
     */
    protected RFCallback self(){
        return callback;
    }

    /**
     * The field initializer runs when the singleton is constructed, so this exists before initSDK
     * calls it even though it is declared last. Each method logs the event, then passes the same
     * params and message to the caller's callback if one is stored.
     */
    private RFCallback callback = new RFCallback() {
        @Override
        public void initSuccess(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback initSuccess");
            // Set before forwarding, so a caller reacting to initSuccess can call startRealFace at
            // once.
            hasInit = true;
            if(null != rfCallback){
                rfCallback.initSuccess(params, msg);
            }
        }

        @Override
        public void initFail(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback initFail");
            if(null != rfCallback) {
                rfCallback.initFail(params, msg);
            }
        }

        @Override
        public void getTokenSuccess(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback getTokenSuccess");
            if(null != rfCallback) {
                rfCallback.getTokenSuccess(params, msg);
            }
            // RPSDK.start is posted to the init Activity's UI thread, so this callback can be
            // invoked from any thread. mContext is set only by initSDK, so this step relies on a
            // prior successful init.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read when the runnable runs, so it uses whatever token is stored at that
                    // moment.
                    String token = RFSdkInfo.getInstance().getToken();
                    // Each audit outcome sets a result string in params and is reported through
                    // self(), so it is logged before reaching the caller. Any other outcome
                    // reports nothing.
                    RPSDK.start(token, mContext, new RPSDK.RPCompletedListener() {
                        @Override
                        public void onAuditResult(RPSDK.AUDIT audit) {
                            RFLogger.e(TAG,"RPSDK.start callback, audit is " + audit);
                            Map<String, Object> params = new HashMap<>();
                            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                params.put("result", "success");
                                // Reported before the update request is built, so the caller hears
                                // of the pass whatever that request later does.
                                RFSDKManager.getInstance().self().realFaceSuccess(params, "实人认证通过");
                                // The signed entries are the stored user details plus the action
                                // name. The key is passed separately to buildSign and is not one
                                // of the entries.
                                Map<String, String> signData = new HashMap<>();
                                signData.put("action", "updateUserIdInfo");
                                signData.put("userRealName", RFSdkInfo.getInstance().getName());
                                signData.put("userIdNumber", RFSdkInfo.getInstance().getId());
                                signData.put("comsdkToken", RFSdkInfo.getInstance().getComToken());
                                signData.put("gameId", RFSdkInfo.getInstance().getGameId());
                                signData.put("platUserName", RFSdkInfo.getInstance().getUserid());
                                signData.put("ditchId", RFSdkInfo.getInstance().getDitchId());
                                signData.put("comsdkTime", RFSdkInfo.getInstance().getComTime());
                                signData.put("extension", RFSdkInfo.getInstance().getExt());
                                String sign = RFMd5.buildSign(signData, RFSdkInfo.getInstance().getKey());
                                // The signature is stored as the ticket, which getSdkInfo also
                                // returns.
                                RFSdkInfo.getInstance().setTicket(sign);
                                RFRequestImpl request = new RFRequestImpl();
                                request.doRequestToken("updateUserIdInfo");
                            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                params.put("result", "fail");
                                RFSDKManager.getInstance().self().realFaceFail(params, "实人认证不通过");
                            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                params.put("result", "cancel");
                                RFSDKManager.getInstance().self().realFaceCancel(params, "实人认证取消");
                            } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                                params.put("result", "error");
                                RFSDKManager.getInstance().self().realFaceError(params, "实人认证异常");
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void getTokenFail(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback getTokenFail");
            if(null != rfCallback) {
                rfCallback.getTokenFail(params, msg);
            }
        }

        @Override
        public void realFaceSuccess(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback realFaceSuccess");
            if(null != rfCallback) {
                rfCallback.realFaceSuccess(params, msg);
            }
        }

        @Override
        public void realFaceFail(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback realFaceFail" + msg);
            if(null != rfCallback) {
                rfCallback.realFaceFail(params, msg);
            }
        }

        @Override
        public void editCancel(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback editCancel");
            if(null != rfCallback) {
                rfCallback.editCancel(params, msg);
            }
        }

        @Override
        public void editError(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback editError" + msg);
            if(null != rfCallback) {
                rfCallback.editError(params, msg);
            }
        }

        @Override
        public void realFaceCancel(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback realFaceCancel");
            if(null != rfCallback){
                rfCallback.realFaceCancel(params, msg);
            }
        }

        @Override
        public void realFaceError(Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback realFaceError" + msg);
            if(null != rfCallback) {
                rfCallback.realFaceError(params, msg);
            }
        }

        @Override
        public void callBack(int type, Map<String, Object> params, String msg) {
            RFLogger.e(TAG,"callback callBack(type, params, msg)");
            if(null != rfCallback) {
                rfCallback.callBack(type, params, msg);
            }
        }
    };
}
