/*
 * Runs a phone-number registration screen: the user accepts the terms, requests an SMS code, then
 * submits phone, password and code, and the view logs in with those same credentials. Clicks pass
 * a shared 1.5-second debounce in onClick; doBindCodeRequest validates the input and sends a code
 * request (action 0) or a registration (action 1) as an async task. A code reply starts a Timer
 * whose ticks reach the UI through handler. A registration reply leads to RegisterSuccess, which
 * saves the account and routes by the login reply's flags.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.QdUploadLogManager;
import cn.obvifen.sdk.baseview.BaseView;
import cn.obvifen.sdk.baseview.IActivityManager;
import cn.obvifen.sdk.common.utils.NetworkImpl;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.common.utils.ResourceUtil;
import cn.obvifen.sdk.common.utils.SdkAsyncTask;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.LoginActivity;
import cn.obvifen.sdk.login.ProtocolView;
import cn.obvifen.sdk.login.QdLoginResult;
import cn.obvifen.sdk.login.RealCerterActivity;
import cn.obvifen.sdk.login.utils.AccountHelper;
import cn.obvifen.sdk.login.utils.Checker;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.logresult.GeneratedAccountResult;
import cn.obvifen.sdk.utils.CommMessage;
import cn.obvifen.sdk.utils.TipMessSingle;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseView shown inside the login activity's view stack; all navigation goes through activityMgr
 * push and pop calls, and the screen ends by finishing ownerActivity.
 */
public class RegisterMobilePrev extends BaseView {
    public static final int REGISTER_VIEW_WIDHT_IN_DIP = 440;
    public static final int REGISTER_VIEW_HEIGHT_IN_DIP = ViewGroup.LayoutParams.WRAP_CONTENT;
    Context mContext;
    private int Saction;
    private Button UserRegistBtn;
    private Button agree_agreemrnt ;
    private TextView agree_agreemrnt_message;
    private TextView registsure;
    private TextView registcancle;
    private Button SendMess;
    private EditText mobile_username_input;
    private EditText mobile_password_input;
    private EditText mobile_mess_input;
    SdkAsyncTask<String> registerAsyncTask = null;
    String generatedAccount;
    SdkAsyncTask<GeneratedAccountResult> getAccountAsyncTask = null;
    IActivityManager activityMgr;
    DBHelper dbHelper;
    /**
     * Time of the last click seen by onClick, in milliseconds; starting at 0 means the first click
     * always passes the 1500 ms window.
     */
    private long lastTime = 0;
    SdkAsyncTask<String> loginSyncTask = null;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the toggle;
     * doBindCodeRequest refuses every request while it is false.
     */
    private boolean isagree = true;
    /**
     * Set true only when the registration reply's authenticate value is 1, 2 or 3, and cleared
     * again in the login handler just before the verification flow starts.
     */
    private boolean isauthenticate = false;
    /**
     * Holds the registration reply's authenticate value as a string; RegisterSuccess may overwrite
     * it with "3", and that value then chooses between CCRealView and RealCerterActivity.
     */
    private String authensign = "0";

    /**
     * Replaced by a new Timer on each successful code request; the handler cancels whichever one
     * is current when the countdown reaches zero.
     */
    Timer timer;
    /**
     * Carries countdown ticks from the Timer thread to the thread that built this view, so
     * SendMess is only changed from there.
     */
    Handler handler;
    private LoginActivity ownerActivity;


    /**
     * activityMgr must also be a LoginActivity, because it is cast to one for runOnUiThread,
     * notifyLoginSuccess and finish; any other implementation throws ClassCastException here.
     */
    public RegisterMobilePrev(Context context,
                                 IActivityManager activityMgr) {
        super(context, ResUtil.getLayoutId(context,"obvifen_registered_mobileprev"));

        this.mContext = context;
        this.activityMgr = activityMgr;
        this.ownerActivity = (LoginActivity) activityMgr;
        dbHelper = DBHelper.getInstance(mContext);

        initButton();
        initView();

        // The no-argument Handler binds to the looper of the constructing thread, so the view must
        // be built on the UI thread for the countdown text updates to be valid.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.what is the seconds left; each positive value is shown zero-padded to two
                // digits, so 5 is displayed as 05.
                if(msg.what > 0){
                    SendMess.setText(String.format("请%02d秒后重试", msg.what));
                }
                else{
                    // At zero the button is re-enabled with its resend label and the timer is
                    // cancelled, which ends the run of tick messages.
                    SendMess.setText("重新获取");
                    SendMess.setEnabled(true);
                    timer.cancel();
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a redraw once the view is attached, using postInvalidate so the call does not
        // depend on the calling thread.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Looks up each control by resource name through ResUtil and routes every click to onClick,
     * which tells them apart by comparing view ids.
     */
    private void initButton(){

        agree_agreemrnt = (Button)findViewById(ResUtil.getId(mContext,"obvifen_login_agree_sign"));
        agree_agreemrnt.setOnClickListener(this);
        agree_agreemrnt_message = (TextView)findViewById(ResUtil.getId(mContext,"obvifen_agreement"));
        agree_agreemrnt_message.setOnClickListener(this);
        SendMess = (Button)findViewById(ResUtil.getId(mContext,"obvifen_mobile_send_message"));
        SendMess.setOnClickListener(this);
        SendMess.setClickable(true);
        UserRegistBtn = (Button)findViewById(ResUtil.getId(mContext,"obvifen_normal_regist1"));
        UserRegistBtn.setOnClickListener(this);
        registsure = (TextView)findViewById(ResUtil.getId(mContext,"obvifen_login_confirm_me"));
        registsure.setOnClickListener(this);
        registcancle = (TextView)findViewById(ResUtil.getId(mContext,"obvifen_login_cancle_me"));
        registcancle.setOnClickListener(this);
    }

    private void initView(){
        mobile_username_input = (EditText)findViewById(ResUtil.getId(mContext, "obvifen_mobile_regist_user"));
        mobile_username_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// For landscape mode
        mobile_password_input = (EditText)findViewById(ResUtil.getId(mContext, "obvifen_mobile_login_password"));
        mobile_password_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// For landscape mode
        mobile_mess_input = (EditText)findViewById(ResUtil.getId(mContext,"obvifen_mobile_regist_mess"));
        mobile_mess_input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// For landscape mode
    }


    @Override
    public void onClick(View v) {
        // Debounce: a click within 1500 ms of the previous one is dropped, and lastTime still
        // moves forward, so a steady stream of fast taps keeps being ignored until the user
        // pauses.
        long nowTime = System.currentTimeMillis();
        long diffTime = nowTime - lastTime;
        if(diffTime < 1500){
            lastTime = nowTime;
            return;
        }
        lastTime = nowTime;
        int vid = v.getId();
        // Flips the agreement flag and swaps the checkbox image to match; the image is chosen from
        // the old value before the flag is inverted.
        if(vid == ResUtil.getId(mContext,"obvifen_login_agree_sign")){
            if(!isagree){
                agree_agreemrnt.setBackgroundResource(ResUtil.getDrawableId(mContext,"ok_select"));
            }
            else{
                agree_agreemrnt.setBackgroundResource(ResUtil.getDrawableId(mContext,"ok_normal"));
            }
            isagree = !isagree;
        }
        else if(vid == ResUtil.getId(mContext,"obvifen_agreement")){
            // Opens the registration protocol page in ProtocolView with an empty title argument.
            String url = "http://sdk.user.sdkhost.example/api/protocol/register_protocol.html";
            ProtocolView.start(mContext, url, "");
        }
        else if(vid == ResUtil.getId(mContext,"obvifen_normal_regist1")){
            // This view is popped before the replacement is chosen; when the register way is "1"
            // BBRegister is pushed at once, otherwise BeRegisterCheck asks the server and pushes a
            // view when its reply arrives.
            activityMgr.popViewFromStack();
            if(CommMessage.getRegisterWay().equals("1")){
                activityMgr.pushViewToStack(new BBRegister(mContext, activityMgr));
            }
            else{
                BeRegisterCheck();
            }
        }
        else if(vid == ResUtil.getId(mContext,"obvifen_login_confirm_me")){
            // Action 1 submits phone, password and code as a registration.
            Saction = 1;
            doBindCodeRequest(1);

        }
        else if(vid == ResUtil.getId(mContext,"obvifen_login_cancle_me")){
            // Uses NewpopViewFromStack rather than popViewFromStack to leave this screen.
            activityMgr.NewpopViewFromStack();
        }
        else if(vid == ResUtil.getId(mContext,"obvifen_mobile_send_message")){
            // Action 0 only requests an SMS code; password and code fields are not checked on this
            // path.
            Saction = 0;
            doBindCodeRequest(0);
        }

    }

    SdkAsyncTask<String> bbregisterTask;
    /**
     * Queries the server about this device and pushes RegisterNormalPrev when the reply gives "0",
     * otherwise BBRegister; the answer is also stored through CommMessage.setRegisterWay so later
     * clicks can skip the query.
     */
    private void BeRegisterCheck(){
        bbregisterTask = new SdkAsyncTask<String>() {
            @Override
            protected String doInBackground() {
                String str = "";
                // When no parameters can be built, str stays empty and onPostExecute pushes
                // nothing, leaving the stack without this already-popped view.
                Map<String, String> params = ObvifenBaseInfo.getInstance().RegisterWparams(mContext);
                if(params == null){
                    Log.e("sdkll", "BeRegisterCheck 请求数据为空");
                }
                else{
                    // The last argument 3 is passed to doRequestTimeout as its timeout setting.
                    String returndata = HttpReq.doRequestTimeout("http://sdk.user.sdkhost.example/api/check_device.php",params,3);

                    try {

                        JSONObject json = new JSONObject(returndata);
                        int code = json.getInt("status_code");
                        // Only status 1000 yields "0"; status 1010, any other status, and a reply
                        // that fails JSON parsing all yield "1", so every failure lands on
                        // BBRegister.
                        if(code == 1000){
                            Log.e("sdkll", "查询成功，不需强制绑定手机号");
                            CommMessage.setRegisterWay("0");
                            str = "0";
                        }
                        else if(code == 1010){
                            Log.e("sdkll", "查询成功，需要强制绑定手机号");
                            CommMessage.setRegisterWay("1");
                            str = "1";
                        }
                        else{
                            // For an unexpected status the server's msg_cn is shown; runOnUiThread
                            // posts the toast to the UI thread, whichever thread doInBackground
                            // runs on.
                            final String message = json.getString("msg_cn");
                            ownerActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                }
                            });

                            str = "1";
                        }
                    } catch (JSONException e) {
                        Log.e("sdkll",  "getRegisterWW return string is:" + returndata);
                        e.printStackTrace();
                        str = "1";
                    }

                }
                return str;
            }

            @Override
            protected void onPostExecute(String rst) {

                // An empty result happens only when the request parameters were null, and then no
                // view is pushed.
                if(rst == null || rst.equals("")){
                    return;
                }
                if(rst.equals("0")){
                    activityMgr.pushViewToStack(new RegisterNormalPrev(mContext, activityMgr));
                }
                else{
                    activityMgr.pushViewToStack(new BBRegister(mContext, activityMgr));
                }
            }

            @Override
            protected void onCancelled() {

            }

            @Override
            public Activity getOwnerActivity() {
                return ownerActivity;
            }

        };
        bbregisterTask.execute();
    }

    @Override
    public void stopSyncTask(boolean stop) {
        if (this.registerAsyncTask != null)
            this.registerAsyncTask.cancel(stop);
        if (this.getAccountAsyncTask != null)
            this.getAccountAsyncTask.cancel(stop);
    }

    SdkAsyncTask<String> registerPhoneAsyncTask;
    /**
     * Checks run in a fixed order, each showing a toast and returning on failure: agreement
     * accepted, phone format, network connected, then for action 1 a non-empty code and a valid
     * password.
     */
    public void doBindCodeRequest(int action){
        String password = mobile_password_input.getText().toString().trim();
        String uphone = mobile_username_input.getText().toString().trim();
        String mess = mobile_mess_input.getText().toString().trim();
        if(!isagree){
            Toast.makeText(getContext(), TipMessSingle.four_noragree, Toast.LENGTH_LONG).show();
            return;
        }

        String mobile_format = Checker.checkPhoneNumber(uphone, mContext);
        if(!mobile_format.equals(Checker.IS_OK)){
            Toast.makeText(mContext, TipMessSingle.five_mobilenil, Toast.LENGTH_SHORT).show();
            return;
        }

        if(!NetworkImpl.isNetworkConnected(getContext())){
            Toast.makeText(getContext(), TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
            return;
        }

        if(action == 1){
            if(mess.equals("")){
                Toast.makeText(mContext, TipMessSingle.five_codenil, Toast.LENGTH_SHORT).show();
                return;
            }

            String password_format = Checker.checkPassword(password, mContext);
            if(!password_format.equals(Checker.IS_OK)){
                Toast.makeText(getContext(), TipMessSingle.five_passnil, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Both request kinds carry the local MAC address; action 0 builds the code-request
        // parameters and any other action builds the full registration parameters.
        final String mac = ObvifenBaseInfo.getInstance().getLocalMacAddress(mContext);
        Map<String, String> tempMap = null;
        if(action == 0){
            tempMap = ObvifenBaseInfo.getInstance().getRegistedMobileParams(getContext(), uphone, mac);
        }
        else{
            tempMap = ObvifenBaseInfo.getInstance().sendRegistedMobileParams(getContext(), uphone, password, mess, mac);
        }

        // A null parameter map stops the request before any task is created.
        if(tempMap == null){
            Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
            return;
        }

        final Map<String, String> regMap = tempMap;

        registerPhoneAsyncTask = new SdkAsyncTask<String>(){

            @Override
            protected String doInBackground() {
                return HttpReq.doRegisterPhoneRequest(regMap);
            }

            @Override
            protected void onPostExecute(String rst) {
                // A null reply becomes "" so that the log upload below always receives a string.
                if(rst == null){
                    rst = "";
                }
                // With open_log set to "1", the upload sends only the parameter names (the key
                // set) and the raw reply, tagged "fill_user".
                if (QdSdkManager.open_log.equals("1")) {
                    QdUploadLogManager.Upload(getContext(),regMap.keySet().toString(), rst, "fill_user");
                }
                if(rst == null || rst.equals("")){
                    Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
                    return;
                }

                JSONObject json;

                try {

                    json = new JSONObject(rst);
                    // Reply format: a top-level code, where 0 means success, and a message field
                    // that itself holds a JSON string; a missing field or bad JSON throws and
                    // shows the network error toast.
                    int code = json.getInt("code");

                    String msg = json.getString("message").trim();

                    if(code == 0){
                        JSONObject msgjson = new JSONObject(msg);
                        if(msgjson == null){
                            Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Log.i("obvifenPhoneRegister", "returnMessage:" + msg);

                        String type = msgjson.optString("type");

                        // Only two message types are handled, get_code_success and
                        // register_success; any other type leaves the screen unchanged without a
                        // toast.
                        if(type.equals("get_code_success"))
                        {
                            String msg_cn = msgjson.optString("msg_cn");

                            if(msg_cn == null || msg_cn.equals(""))
                            {
                                Toast.makeText(mContext, "获取成功，验证码有效时间为1小时", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
                            }

                            // The phone field stays disabled after a code is sent, while only the
                            // send button is re-enabled at the end of the countdown.
                            mobile_username_input.setEnabled(false);
                            SendMess.setEnabled(false);

                            timer = new Timer();

                            // Counts down once per second; the handler re-enables the button at zero
                            TimerTask timerTask = new TimerTask() {

                                // The task posts i and then decrements it, so messages 55, 54, … 1
                                // arrive at 0 s, 1 s, … 54 s, and the 0 at 55 s makes the handler
                                // restore the button.
                                int i = 55;

                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = i--;
                                    handler.sendMessage(msg);
                                }
                            };

                            // Delay 0 sends the first tick at once, and the period of 1000 ms
                            // gives one tick per second.
                            timer.schedule(timerTask, 0, 1000);
                        }
                        else if(type.equals("register_success"))
                        {
                            // Refreshes the stored register way before the follow-up login starts.
                            CommMessage.getRegisterWW(mContext);

                            // optInt yields 0 when the field is missing, so isauthenticate stays
                            // as it was and authensign becomes "0".
                            int intauthenticate = msgjson.optInt("authenticate");
                            if(intauthenticate == 1 || intauthenticate ==2||intauthenticate == 3){
                                isauthenticate = true;
                            }
                            authensign = "" + intauthenticate;
                            String uid = msgjson.optString("uid");
                            // Logs straight in with the phone number as user name and the password
                            // just registered; the returned uid is passed along here.
                            RegisterSuccess(uid, uphone, password);
                        }
                    }
                    else{
                        // A non-zero code shows the server's msg_cn; a reply without msg_cn throws
                        // and falls into the network error toast.
                        String msg_cn = json.getString("msg_cn");
                        Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
                        return;
                    }

                }catch (JSONException e) {
                    Log.d("BindPhone", "registed phone returns error msg");
                    e.printStackTrace();
                    Toast.makeText(mContext, TipMessSingle.ten_networkerr, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onCancelled() {

            }

            @Override
            public Activity getOwnerActivity() {
                return ownerActivity;
            }

        };
        registerPhoneAsyncTask.execute();
    }

    private void RegisterSuccess(String uid, final String uname, final String upass){

        // Login parameters come from the same user name and password with the "login" action; a
        // null map stops before any request is sent.
        final Map<String, String> params = ObvifenBaseInfo.getInstance().buildParams(getContext(),
                uname, upass, "login");
        if(params == null){
            Toast.makeText(getContext(), "传入参数有误...", Toast.LENGTH_LONG).show();
            return;
        }

        loginSyncTask = new SdkAsyncTask<String>() {

            @Override
            protected String doInBackground() {
                return HttpReq.doRequest(params);
            }

            @Override
            protected void onPostExecute(String rst) {
                if(rst == null){
                    rst = "";
                }
                // The login reply is logged like the registration one, tagged "login" and carrying
                // only the parameter names.
                if (QdSdkManager.open_log.equals("1")) {
                    QdUploadLogManager.Upload(getContext(),params.keySet().toString(), rst, "login");
                }
                if(rst == null || "".equals(rst)){
                    activityMgr.showToastMsg(ResourceUtil.getStringFromRes(getContext(),
                            ResUtil.getStringId(mContext, "obvifen_netwrok_error")));
                    return;
                }


                JSONObject json;

                try {

                    // Same envelope as the registration reply: code 0 means success and message is
                    // a nested JSON string; an empty message returns silently with no toast.
                    json = new JSONObject(rst);
                    int code = json.getInt("code");
                    String msg = json.getString("message");
                    if(code == 0){

                        if(msg == null || msg.equals("")){
                            return;
                        }

                        JSONObject msgjson = new JSONObject(msg);
                        if(msgjson == null){
                            return;
                        }

                        String user_id = msgjson.optString("uid");
                        String token = msgjson.optString("ticket");
                        String time = msgjson.optString("time");


                        int need_bind_flag = msgjson.optInt("need_bind");

                        // Stores the cm certificate, the pass_authenticate value and the auid in
                        // CommMessage for use elsewhere; optString gives "" for a missing field.
                        CommMessage.setCmCert(msgjson.optString("cm"));

                        int canchange = msgjson.optInt("change_authenticate_table");
                        int bind_to_real = msgjson.optInt("pass_authenticate");
                        CommMessage.SetMBR("" + bind_to_real);

                        try
                        {
                            CommMessage.SetApuId(msgjson.optString("auid"));
                        }catch (Exception ex)
                        {
                            Log.e("SdkApuid", "SdkApuid is null");
                            ex.printStackTrace();
                        }

                        // The account is saved twice: once to AccountHelper's local list and once
                        // to the database, updated when present, otherwise inserted, with auto
                        // login switched on.
                        DBHelper.SDK_ACCOUNT s_acct = new DBHelper.SDK_ACCOUNT();
                        s_acct.auto_login = 1;
                        s_acct.user_name = uname;
                        s_acct.user_password = upass;
                        s_acct.is_valid = AccountHelper.ACCOUNT_VALID;
                        s_acct.user_id = user_id;

                        AccountHelper.Local_Account local_acct = new AccountHelper.Local_Account();
                        local_acct.username = uname;
                        local_acct.password = upass;
                        local_acct.isValid = AccountHelper.ACCOUNT_VALID;

                        AccountHelper.updateLocalAccounts(local_acct);
                        if (dbHelper.isAccountPresent(s_acct))
                            dbHelper.updateAccount(s_acct);
                        else
                            dbHelper.insertNewAccount(s_acct);

                        CommMessage.GetSwitchCode(mContext, ownerActivity);

                        // The "0" argument and the need_bind value are passed as strings into the
                        // result handed to notifyLoginSuccess.
                        QdLoginResult loginResult = new QdLoginResult(user_id,
                                uname, token, time, "0", "" + need_bind_flag);


                        // Resets the four shared flags before they are set from this reply. For
                        // example, authenticate 1 and change_authenticate_table 1 give bind-login
                        // "1" and make the real-name step required.
                        CommMessage.setcctobind(false);
                        CommMessage.setcctoreal(true);
                        CommMessage.setccbindlogin("0");
                        CommMessage.setccrealmust(false);
                        if(authensign.equals("1") && canchange == 1){
                            CommMessage.setccbindlogin("1");
                            CommMessage.setccrealmust(true);
                        }
                        else if(isauthenticate && canchange == 0){
                            // An authenticated registration whose reply gives
                            // change_authenticate_table 0 marks bind-login "2" and leaves the
                            // real-name step optional.
                            CommMessage.setccbindlogin("2");
                        }

                        // authensign becomes "3" when change_authenticate_table is 1 and need_bind
                        // is 1 or 2, or when need_bind is 0 and the registration was
                        // authenticated; otherwise it keeps the registration value.
                        if(need_bind_flag == 1||need_bind_flag == 2){

                            if(canchange == 1){
                                authensign = "3";
                            }
                        }
                        else if(need_bind_flag == 0){
                            if(isauthenticate && canchange == 1){
                                authensign = "3";
                            }
                        }

                        // pass_authenticate 1 reports success and closes the login activity
                        // directly, skipping every verification branch below.
                        if(bind_to_real == 1)
                        {
                            ownerActivity.notifyLoginSuccess(loginResult);
                            ownerActivity.finish();
                        }
                        else
                        {
                            CommMessage.GetSelectsign(mContext, ownerActivity);

                            // Example: authenticate 1 with change_authenticate_table 1 gives
                            // authensign "3", so CCRealView is pushed; with authenticate 2 and
                            // change_authenticate_table 0 it stays "2", so RealCerterActivity
                            // starts and the activity finishes.
                            if(isauthenticate){

                                CommMessage.SetHaverReal(true);
                                CommMessage.setRealType("register");

                                isauthenticate = false;
                                // Stores the credentials and the final authensign through
                                // SetLoginAuMess before either verification screen is opened.
                                ObvifenBaseInfo.getInstance().SetLoginAuMess(uname, upass, authensign);
                                if(authensign != null && authensign.equals("3")){

                                    CommMessage.setcctobind(false);
                                    activityMgr.pushViewToStack(new CCRealView(mContext, activityMgr));
                                }
                                else{
                                    RealCerterActivity.start(mContext, null);
                                    ownerActivity.finish();
                                }

                            }
                            else{
                                ownerActivity.notifyLoginSuccess(loginResult);
                                ownerActivity.finish();
                            }
                        }
                    }
                    else{
                        // A failed login shows msg_cn, and no account has been saved by this
                        // point.
                        String msg_cn = json.getString("msg_cn");
                        Toast.makeText(mContext, msg_cn, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    activityMgr.showToastMsg(ResourceUtil.getStringFromRes(getContext(),
                            ResUtil.getStringId(mContext, "obvifen_netwrok_error")));
                }

            }

            @Override
            protected void onCancelled() {

            }

            @Override
            public Activity getOwnerActivity() {
                return ownerActivity;
            }
        };
        // The waiting dialog is shown only after the task has been started.
        loginSyncTask.execute();
        activityMgr.showWaitingDialog();
    }
}
