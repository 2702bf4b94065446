/*
 * A username/password registration page that validates the form and posts a "register" request on
 * a background task, then routes the user according to the server's reply. Button and field clicks
 * all reach onClick, which drops clicks arriving within 1500 ms of the previous one and hands the
 * confirm button to startToRegister. On success the reply's message is parsed as a second JSON
 * object, the account is saved to DBHelper and AccountHelper, and several CommMessage flags are
 * set. Then one next step runs: a phone-binding view, a real-name activity, or a login-success
 * notice that closes the owning LoginActivity.
 */
package cn.obvifen.sdk.login.view;

import android.app.Activity;
import android.content.Context;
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

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码注册页
 */
public class RegisterNormalPrev extends BaseView {
    /**
     * Agreement checkbox; its background swaps between "ok_select" and "ok_normal" as isagree
     * toggles.
     */
    private Button agree_agreemrnt;
    private TextView agree_agreemrnt_message;
    private Button MobileRegistBtn;
    private EditText normal_username_input, normal_password_input;
    private TextView registsure, registcancle;
    /**
     * Kept as a field so stopSyncTask can cancel an in-flight request; stays null until the first
     * submit.
     */
    SdkAsyncTask<String> registerAsyncTask = null;
    SdkAsyncTask<GeneratedAccountResult> getAccountAsyncTask = null;
    Context mContext;
    /**
     * Time of the most recent click, accepted or dropped, used by the debounce in onClick.
     */
    private long lastTime = 0;
    IActivityManager activityMgr;
    /**
     * The same object as activityMgr, cast so LoginActivity methods such as finish and
     * notifyLoginSuccess can be called.
     */
    private LoginActivity ownerActivity;
    // 账号本地存储
    DBHelper dbHelper;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox.
     */
    private boolean isagree = true;
    String generatedAccount;
    /**
     * Dialog sizing in dip; the height is the WRAP_CONTENT sentinel rather than a measured size.
     */
    public static final int REGISTER_VIEW_WIDHT_IN_DIP = 440;// 宽度
    public static final int REGISTER_VIEW_HEIGHT_IN_DIP = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度

    /**
     * The activity manager must also be a LoginActivity, or the cast below throws
     * ClassCastException during construction.
     */
    public RegisterNormalPrev(Context context, IActivityManager activityMgr) {
        super(context, ResUtil.getLayoutId(context,
                "obvifen_registered_normalprev"));
        mContext = context;
        this.activityMgr = activityMgr;
        ownerActivity = (LoginActivity) this.activityMgr;

        dbHelper = DBHelper.getInstance(mContext);
        // Views must be bound here, before any click can reach onClick or startToRegister.
        initButton();
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a redraw once the view is attached.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initButton() {
        agree_agreemrnt = (Button) findViewById(ResUtil.getId(mContext,
                "obvifen_login_agree_sign"));
        agree_agreemrnt.setOnClickListener(this);
        agree_agreemrnt_message = (TextView) findViewById(ResUtil.getId(
                mContext, "obvifen_agreement"));
        agree_agreemrnt_message.setOnClickListener(this);
        MobileRegistBtn = (Button) findViewById(ResUtil.getId(mContext,
                "obvifen_mobile_regist1"));
        MobileRegistBtn.setOnClickListener(this);
        registsure = (TextView) findViewById(ResUtil.getId(mContext,
                "obvifen_login_confirm_me"));
        registsure.setOnClickListener(this);
        registcancle = (TextView) findViewById(ResUtil.getId(mContext,
                "obvifen_login_cancle_me"));
        registcancle.setOnClickListener(this);
    }

    private void initView() {
        normal_username_input = (EditText) findViewById(ResUtil.getId(mContext,
                "obvifen_normal_regist_user"));
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from taking over the screen with a full-screen
        // edit box in landscape.
        normal_username_input
                .setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        normal_password_input = (EditText) findViewById(ResUtil.getId(mContext,
                "obvifen_normal_regist_mess"));
        normal_password_input
                .setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    private void startToRegister() {
        // Checks run in order (agreement, username, password, network, params), and the first
        // failure shows a toast and returns before any request or waiting dialog.
        if (!isagree) {
            Toast.makeText(getContext(), TipMessSingle.four_noragree, Toast.LENGTH_LONG).show();
            return;
        }

        final String uname = normal_username_input.getText().toString()
                .trim();
        final String upass = normal_password_input.getText().toString()
                .trim();
        // The password is checked only after the username passes, and each failure shows a fixed
        // tip rather than the string the checker returned.
        String user_rst = Checker.checkUsername(uname, getContext());
        if (user_rst.equals(Checker.IS_OK)) {
            String pass_rst = Checker.checkPassword(upass, getContext());
            if (!pass_rst.equals(Checker.IS_OK)) {
                Toast.makeText(getContext(), TipMessSingle.four_passnil, Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(getContext(), TipMessSingle.four_usernil, Toast.LENGTH_LONG).show();
            return;
        }

        // 检查网络连接
        if (!NetworkImpl.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), TipMessSingle.ten_networkerr,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // 注册账号
        final Map<String, String> regMap = ObvifenBaseInfo.getInstance()
                .buildParams(getContext(), uname, upass, "register");
        // A null parameter map stops the flow with a short toast; no task is created, so no
        // waiting dialog is left open.
        if (regMap == null) {
            Toast.makeText(mContext, "传入参数有误...", Toast.LENGTH_SHORT).show();
            return;
        }
        registerAsyncTask = new SdkAsyncTask<String>() {

            @Override
            protected String doInBackground() {
                // Runs off the UI thread; its result string is handed to onPostExecute.
                return HttpReq.doRequest(regMap);
            }

            @Override
            protected void onPostExecute(String rst) {
                // A null response is turned into "" so the log upload gets a string and the empty
                // check below treats it as a network error.
                if (rst == null)
                    rst = "";
                // When logging is on, the request is described with the password masked by
                // describeParams and uploaded with the raw response.
                if (QdSdkManager.open_log.equals("1")) {
                    QdUploadLogManager.Upload(RegisterNormalPrev.this.getContext(), describeParams(regMap, upass), rst,"register");
                }
                // Closes the waiting dialog that was shown after execute, before every outcome
                // branch below.
                activityMgr.cancelWaitingDialog();
                if (rst == null || rst.equals("")) {
                    Toast.makeText(mContext, TipMessSingle.ten_networkerr,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(rst);
                    // A missing "code" or "message" key throws JSONException, which the catch
                    // below reports with the network-error toast.
                    int code = json.getInt("code");
                    String msg = json.getString("message");
                    // Code 0 is success; -1 shows the server's msg_cn text; any other code shows a
                    // generic retry toast.
                    if (code == 0) {
                        if (msg != null && !msg.equals("")) {
                            // On success "message" holds a JSON string, so it is parsed a second
                            // time to read uid, ticket and the flags.
                            JSONObject msgjson = new JSONObject(msg);
                            if (msgjson != null) {
                                // 保存注册/登录唯一wid 给行为轨迹
                                CommMessage.getRegisterWW(mContext);
                                String user_id = msgjson.optString("uid");
                                String token = msgjson.optString("ticket");
                                String time = msgjson.optString("time");
                                // optInt returns 0 for a missing key, so an absent need_bind,
                                // authenticate or change_authenticate_table reads as 0.
                                int need_bind_flag = msgjson.optInt("need_bind");
                                String cmCert = msgjson.optString("cm");// cm认证标记
                                CommMessage.setCmCert(cmCert);
                                int intauthenticate = msgjson.optInt("authenticate");
                                int canchange = msgjson.optInt("change_authenticate_table");
                                int bind_to_real = msgjson.optInt("pass_authenticate");
                                // pass_authenticate is stored as a string, e.g. 1 becomes "1".
                                CommMessage.SetMBR(bind_to_real+"");
                                try {
                                    CommMessage.SetApuId(msgjson.optString("auid"));
                                }catch (Exception e){
                                    Log.e("SdkApuid","SdkApuid is null");
                                    e.printStackTrace();
                                }
                                // 账号本地存储
                                DBHelper.SDK_ACCOUNT sdk_acct = new DBHelper.SDK_ACCOUNT();
                                sdk_acct.auto_login = 1;
                                sdk_acct.user_name = uname;
                                sdk_acct.user_password = upass;
                                sdk_acct.is_valid = AccountHelper.ACCOUNT_VALID;
                                sdk_acct.user_id = user_id;
                                // Upserts the account row with auto-login on: update if present,
                                // else insert.
                                if (dbHelper.isAccountPresent(sdk_acct)) {
                                    dbHelper.updateAccount(sdk_acct);
                                } else {
                                    dbHelper.insertNewAccount(sdk_acct);
                                }

                                AccountHelper.Local_Account local_acct = new AccountHelper.Local_Account();
                                local_acct.username = uname;
                                local_acct.password = upass;
                                local_acct.isValid = AccountHelper.ACCOUNT_VALID;
                                AccountHelper.updateLocalAccounts(local_acct);
                                // A second local record with the same name and password plus the
                                // current time is passed to updateLocalAccounts.
                                AccountHelper.Local_Account local_account = new AccountHelper.Local_Account(
                                        uname, upass, AccountHelper.ACCOUNT_VALID,
                                        System.currentTimeMillis());
                                AccountHelper.updateLocalAccounts(local_account);
                                // 获取开关配置
                                CommMessage.GetSwitchCode(mContext,ownerActivity);
                                // Carries "0" and the need_bind value as strings; it is used only
                                // by the need_bind 1 branch and the plain-success branch.
                                final QdLoginResult loginResult = new QdLoginResult(
                                        user_id, uname, token, time, "0",
                                        need_bind_flag + "");

                                // 账号体系
                                CommMessage.setcctobind(true);//绑定手机选项显示 true为展示
                                CommMessage.setcctoreal(true);//实名认证选项显示 true为展示
                                CommMessage.setccbindlogin("0");//0为强制绑定选项均展示 1为自由绑定 2为均不展示
                                CommMessage.setccrealmust(false);//实名认证是否必须 false为不必实名可进入游戏 反之必须实名
                                // authenticate 1 with change 1 means free binding and required
                                // real-name; authenticate 1 or 2 with change 0 hides both options;
                                // other pairs keep the defaults.
                                if (intauthenticate == 1 && canchange == 1) {
                                    CommMessage.setccbindlogin("1");//0为强制绑定选项均展示 1为自由绑定
                                    CommMessage.setccrealmust(true);//实名认证是否必须 false为不必实名可进入游戏
                                } else if ((intauthenticate == 1 || intauthenticate == 2) && canchange == 0) {
                                    CommMessage.setccbindlogin("2");//0为强制绑定选项均展示 1为自由绑定 2为均不展示
                                }
                                // When change is 1, intauthenticate becomes 3 for need_bind 1 or
                                // 2, or for need_bind 0 with nonzero authenticate. Example:
                                // need_bind 0, authenticate 2, change 1 gives 3, and the final
                                // branch then pushes CCBindPhoneView.
                                if(need_bind_flag==1||need_bind_flag==2) {
                                    if (canchange == 1) {
                                        intauthenticate = 3;
                                    }
                                }else if(need_bind_flag==0){
                                    if(intauthenticate!=0){
                                        if (canchange == 1) {
                                            intauthenticate = 3;
                                        }
                                    }
                                }
                                // cm为1时不走实名弹框
                                if (cmCert.equals("1")) {
                                    intauthenticate=0;
                                }
                                // need_bind 1 pushes BindPhoneViewMain with the login result,
                                // first recording real-name data when intauthenticate is 1, 2 or
                                // 3.
                                if (need_bind_flag == 1) {
                                    if (intauthenticate == 1 || intauthenticate == 2||intauthenticate == 3) {
                                        // 记录实名信息
                                        CommMessage.SetHaverReal(true);
                                        // 记录类型
                                        CommMessage.setRealType("register");
                                        // 实名认证弹出条件记录
                                        ObvifenBaseInfo.getInstance().SetLoginAuMess(
                                                uname, upass,
                                                intauthenticate + "");
                                    }
                                    BindPhoneViewMain bindPhoneView = new BindPhoneViewMain(
                                            mContext, activityMgr, true,
                                            loginResult);

                                    activityMgr
                                            .pushViewToStack(bindPhoneView);
                                } else if (need_bind_flag == 2){
                                    if (intauthenticate == 1||intauthenticate == 2||intauthenticate == 3) {
                                        // 记录实名信息
                                        CommMessage.SetHaverReal(true);
                                        // 记录类型
                                        CommMessage.setRealType("register");
                                        // 实名认证弹出条件记录
                                        ObvifenBaseInfo.getInstance().SetLoginAuMess(
                                                uname, upass,
                                                intauthenticate + "");
                                    }
                                    // For need_bind 2, the real-name option stays shown only when
                                    // intauthenticate is 3.
                                    if (intauthenticate == 1||intauthenticate == 2|| intauthenticate == 0) {
                                        CommMessage.setcctoreal(false);}
                                    CCBindPhoneView CCbindPhoneView = new CCBindPhoneView(
                                            mContext, activityMgr, uname, upass);
                                    activityMgr
                                            .pushViewToStack(CCbindPhoneView);
                                } else{
                                    // 实名认证统计sdk渠道校验
                                    CommMessage.GetSelectsign(mContext,ownerActivity);
                                    // With no binding required, 3 goes to CCBindPhoneView, 1 or 2
                                    // closes the login activity and starts RealCerterActivity, and
                                    // 0 reports login success and closes.
                                    if (intauthenticate == 1 || intauthenticate == 2||intauthenticate == 3) {
                                        // 记录实名信息
                                        CommMessage.SetHaverReal(true);
                                        // 记录类型
                                        CommMessage.setRealType("register");
                                        // 实名认证弹出条件记录
                                        ObvifenBaseInfo.getInstance().SetLoginAuMess(
                                                uname, upass,
                                                intauthenticate + "");
                                        if (intauthenticate == 3){
                                            CCBindPhoneView CCbindPhoneView = new CCBindPhoneView(
                                                    mContext, activityMgr, uname, upass);
                                            activityMgr
                                                    .pushViewToStack(CCbindPhoneView);
                                        }else{
                                            ownerActivity.finish();
                                            RealCerterActivity.start(mContext, null);
                                        }
                                    } else {
                                        ownerActivity.notifyLoginSuccess(loginResult);
                                        ownerActivity.finish();
                                    }
                                }
                            }
                        }
                    } else {
                        // Only code -1 reads msg_cn; a reply without it throws and falls to the
                        // network-error toast.
                        if (code == -1) {
                            String msg_cn = json.getString("msg_cn");
                            Toast.makeText(RegisterNormalPrev.this.getContext(), msg_cn,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "注册失败，请重试...",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, TipMessSingle.ten_networkerr,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onCancelled() {
            }

            @Override
            public Activity getOwnerActivity() {
                // Supplies the owning activity to the task.
                return ownerActivity;
            }
        };
        // The dialog is shown after execute, and onPostExecute dismisses it.
        registerAsyncTask.execute();
        activityMgr.showWaitingDialog();
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // A click within 1500 ms of the last one is dropped but still resets lastTime, so steady
        // fast tapping keeps being ignored. Example: clicks at t, t+1000, t+2000 run only the
        // first, because each later one is 1000 ms after the one before.
        if (nowTime - lastTime < 1500) {
            lastTime = nowTime;
            return;
        }
        lastTime = nowTime;
        int vid = v.getId();
        if (vid == ResUtil.getId(mContext, "obvifen_login_agree_sign")) {
            if (!isagree) {
                agree_agreemrnt.setBackgroundResource(ResUtil.getDrawableId(
                        mContext, "ok_select"));
            } else {
                agree_agreemrnt.setBackgroundResource(ResUtil.getDrawableId(
                        mContext, "ok_normal"));
            }
            // Flipped after the background change, so the drawable shows the new state: going from
            // false to true sets "ok_select".
            isagree = !isagree;
        } else if (vid == ResUtil.getId(mContext, "obvifen_agreement")) {
            String url = "http://sdk.vendor.example/api/protocol/register_protocol.html";
            // Opens the registration protocol page in ProtocolView with an empty second argument.
            ProtocolView.start(mContext, url, "");
        } else if (vid == ResUtil.getId(mContext, "obvifen_mobile_regist1")) {
            // This view is popped before the mobile registration view is pushed, so the two swap
            // places instead of stacking.
            activityMgr.popViewFromStack();
            RegisterMobilePrev registerMobilePrev = new RegisterMobilePrev(
                    mContext, activityMgr);
            activityMgr.pushViewToStack(registerMobilePrev);

        } else if (vid == ResUtil.getId(mContext, "obvifen_login_confirm_me")) {
            startToRegister();
        } else if (vid == ResUtil.getId(mContext, "obvifen_login_cancle_me")) {
            // Cancel leaves through NewpopViewFromStack, not the popViewFromStack used when
            // switching to mobile registration.
            activityMgr.NewpopViewFromStack();
        }
    }

    /**
     * Builds a log string from a copy, so the request map itself is left unchanged. Any value
     * equal to the password is replaced, e.g. {name=u1, pass=abc} with password "abc" gives
     * "{name=u1, pass=******}". A null or empty password masks nothing.
     */
    private static String describeParams(Map<String, String> params, String password) {
        Map<String, String> copy = new LinkedHashMap<String, String>(params);
        if (password != null && password.length() > 0) {
            for (Map.Entry<String, String> entry : copy.entrySet()) {
                if (password.equals(entry.getValue())) {
                    entry.setValue("******");
                }
            }
        }
        return copy.toString();
    }

    @Override
    public void stopSyncTask(boolean stop) {
        // Each task is cancelled only if it was created, since both fields start null.
        if (registerAsyncTask != null) {
            registerAsyncTask.cancel(stop);
        }
        if (getAccountAsyncTask != null) {
            getAccountAsyncTask.cancel(stop);
        }
    }
}
