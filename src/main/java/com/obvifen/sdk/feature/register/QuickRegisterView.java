/*
 * Builds the phone-number registration screen, where the phone number serves as the user name and
 * a verification code plus a password complete sign-up. The layout depends on HttpConfig.isZb(),
 * and onClick dispatches every tap by view id after a FeatureUtils.isMisTouch check. Sending a
 * code needs only a valid phone number. Confirming checks the phone, code, password and agreement
 * toggle in that order, stores the credentials in UserConfig and calls RequestHelper.quickRegister
 * with the "phone_register" type. Links lead to login, to the protocol page and, when enabled, to
 * one of two account-register screens chosen by UserConfig.isRegisterNeedBindPhoneForce().
 */
package com.obvifen.sdk.feature.register;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CancelTimerWrap;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickRegisterView extends LinearLayout implements View.OnClickListener {
    EditText obvifenMobileRegistMess, obvifenMobileLoginPassword, obvifenMobileRegistUser;
    TextView obvifenMobileSendMessage;

    /**
     * Updated only when a tap passes FeatureUtils.isMisTouch, and passed back to it on the next
     * tap.
     */
    private long mLastOnclickTime = 0;
    ImageView eyeimg, obvifenLoginAgreeSign;
    /**
     * Starts true. The agree-sign tap flips it, and confirm refuses to submit while it is false.
     */
    private boolean isagree= true;
    private Context mContext;

    /**
     * 60 s in 1 s ticks, started only by the send-code tap, after initView has bound
     * obvifenMobileSendMessage.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, so 30,800 ms left shows as 30.
            String tiptime = millisUntilFinished / 1000 + "秒后重试";
            obvifenMobileSendMessage.setEnabled(false);
            obvifenMobileSendMessage.setText(tiptime);
            obvifenMobileSendMessage.setClickable(false);
        }

        @Override
        public void onFinish() {
            timeFinish();
        }
    };

    public QuickRegisterView(Context context) {
        super(context);
        mContext = context;
        // Logs at error level under the tag "cytest" which layout branch follows.
        Log.e("cytest", "HttpConfig.isZb()=" + (HttpConfig.isZb()?"true":"flase"));
        // Each layout must contain every id initView looks up, since each result is used at once.
        if(HttpConfig.isZb()) {
            LayoutInflater.from(context).inflate(R.layout.zb_quickregister, this);
        }else{
            LayoutInflater.from(context).inflate(R.layout.obvifen_quickregister, this);
        }
        // Guarded so that registering twice is avoided. The bus keeps the view only while it is
        // shown (ViewManager.EVENTS_WHILE_SHOWN).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addOnAttachStateChangeListener(ViewManager.EVENTS_WHILE_SHOWN);
        initView();
    }


    private void initView() {
        obvifenMobileRegistUser = findViewById(R.id.obvifen_mobile_regist_user);
        // The three input fields are also given this listener. Their taps match no branch in
        // onClick but still pass the mis-touch check and update mLastOnclickTime.
        obvifenMobileRegistUser.setOnClickListener(this);
        obvifenMobileLoginPassword = findViewById(R.id.obvifen_mobile_login_password);
        obvifenMobileLoginPassword.setOnClickListener(this);
        obvifenMobileRegistMess = findViewById(R.id.obvifen_mobile_regist_mess);
        obvifenMobileRegistMess.setOnClickListener(this);

        eyeimg = findViewById(R.id.eyeimg);
        eyeimg.setOnClickListener(this);
        obvifenLoginAgreeSign = findViewById(R.id.obvifen_login_agree_sign);
        obvifenLoginAgreeSign.setOnClickListener(this);

        ImageView obvifenLoginCancleMe = findViewById(R.id.obvifen_login_cancle_me);
        obvifenLoginCancleMe.setOnClickListener(this);
        TextView obvifenAgreement = findViewById(R.id.obvifen_agreement);
        obvifenAgreement.setOnClickListener(this);
        TextView obvifenLoginConfirmMe = findViewById(R.id.obvifen_login_confirm_me);
        obvifenLoginConfirmMe.setOnClickListener(this);
        TextView obvifenHaveaccount = findViewById(R.id.obvifen_haveaccount);
        obvifenHaveaccount.setOnClickListener(this);
        TextView obvifenNormalRegist1 = findViewById(R.id.obvifen_normal_regist1);
        // Made visible first and then hidden by either of the two checks below. INVISIBLE keeps
        // the link's space in the layout.
        obvifenNormalRegist1.setVisibility(View.VISIBLE);
        obvifenNormalRegist1.setOnClickListener(this);
        TextView space_line = findViewById(R.id.space_line);
        space_line.setVisibility(View.VISIBLE);
        if(!MainViewConfig.isAccountRegisterShow()) {
            obvifenNormalRegist1.setVisibility(View.INVISIBLE);
            space_line.setVisibility(View.INVISIBLE);
        }

        obvifenMobileSendMessage = findViewById(R.id.obvifen_mobile_send_message);
        obvifenMobileSendMessage.setClickable(true);
        obvifenMobileSendMessage.setOnClickListener(this);

        // Unselected at start, so the first eye tap sets TYPE_TEXT_VARIATION_PASSWORD on the
        // password field.
        eyeimg.setSelected(false);
        space_line = findViewById(R.id.space_line);
        // A zero open-register setting also makes the normal-register link unclickable, in
        // addition to hiding it.
        if(QdSdkConfig.getgOpenRegister()==0) {
            space_line.setVisibility(View.INVISIBLE);
            obvifenNormalRegist1.setClickable(false);
            obvifenNormalRegist1.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Resets the send button's text and re-enables it. Shared by the natural finish and by
     * cancelCountTime.
     */
    private void timeFinish() {
        obvifenMobileSendMessage.setText("获取验证码");
        obvifenMobileSendMessage.setEnabled(true);
        obvifenMobileSendMessage.setClickable(true);
    }

    /**
     * One CancelTimerWrap resets the countdown of every registered view that subscribes to it,
     * including this one. MAIN mode keeps the view changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCountTime(CancelTimerWrap event) {
        timer.cancel();
        timeFinish();
    }

    @Override
    public void onClick(View v) {
        if(FeatureUtils.isMisTouch(mLastOnclickTime)){
            return;
        }
        mLastOnclickTime = System.currentTimeMillis();
        if (v.getId() == R.id.obvifen_login_cancle_me) {
            ViewManager.getInstance().returnPreviousView();
        } else if (v.getId() == R.id.eyeimg) {
            // The selected state decides the direction of the toggle: selected goes to
            // visible-password input, and unselected goes to masked input.
            if (eyeimg.isSelected()) {
                eyeimg.setSelected(false);
                eyeimg.setBackgroundResource(R.drawable.obvifen_eye_off);
                obvifenMobileLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                eyeimg.setSelected(true);
                eyeimg.setBackgroundResource(R.drawable.obvifen_eye_on);
                obvifenMobileLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if (v.getId() == R.id.obvifen_login_agree_sign) {
            // The drawable reflects the state after the flip. For example, when false, a tap shows
            // obvifen_checkboxtrue and sets the flag to true.
            if (!isagree) {
                obvifenLoginAgreeSign.setBackgroundResource(R.drawable.obvifen_checkboxtrue);
            } else {
                obvifenLoginAgreeSign.setBackgroundResource(R.drawable.obvifen_checkboxfalse);
            }
            isagree = !isagree;
        } else if (v.getId() == R.id.obvifen_agreement) {
            // Uses the configured URL if one is set, then the bundled asset, then a
            // CONSTANT_DOMAIN page whose path depends on isZb().
            if (QdSdkConfig.getgProcotolUrl().equals("")) {
                if (FileUtils.assertsFileIsExists(mContext,"file:///android_asset/register_protocol.html")) {
                    ProtocolView.start(mContext, "file:///android_asset/register_protocol.html","用户协议");
                } else {
                    String url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/register_protocol.html";
                    if(HttpConfig.isZb()){
                        url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/xw_reg_protocol.html";
                    }
                    ProtocolView.start(mContext,url,"");
                }
            } else {
                ProtocolView.start(mContext,QdSdkConfig.getgProcotolUrl(),"");
            }
        }else if (v.getId() == R.id.obvifen_login_confirm_me) {
            // The trimmed phone number doubles as the registration user name.
            String mobilePassword = obvifenMobileLoginPassword.getText().toString().trim();
            String mobileUser = obvifenMobileRegistUser.getText().toString().trim();
            String mobileMess = obvifenMobileRegistMess.getText().toString().trim();
            // Checks stop at the first failure in this order: phone, code, password, agreement.
            // Each failure shows a single toast.
            if (!FormatUtils.checkPhoneNumber(mobileUser,mContext).equals(FormatUtils.IS_OK)){
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }else if (!StringUtils.isStringValid(mobileMess)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_CODENIL);
                return;
            }  else {
                String passCheck = FormatUtils.checkPassword(mobilePassword,mContext);
                if (!passCheck.equals(FormatUtils.IS_OK)) {
                    ToastUtils.show(passCheck);
                    return;
                }
                if (!isagree) {
                    if(HttpConfig.isZb()) {
                        ToastUtils.show(TipMessConfig.CONSTANT_FOUR_ZBAGREE);
                    }else {
                        ToastUtils.show(TipMessConfig.CONSTANT_FOUR_NORAGREE);
                    }
                    return;
                }

                // Stored in UserConfig before the request, with "register" as the real-name type.
                UserConfig.getInstance().setmRegisterUsername(mobileUser);
                UserConfig.getInstance().setmRegisterPassword(mobilePassword);
                UserConfig.getInstance().setmRealNameType("register");
                // The arguments are phone, registration type, verification code and password, in
                // that order.
                RequestHelper.quickRegister(mobileUser, "phone_register", mobileMess, mobilePassword);
            }

        }  else if (v.getId() == R.id.obvifen_haveaccount) {
            ViewManager.getInstance().showLoginView();
        } else if (v.getId() == R.id.obvifen_normal_regist1) {
            // Chooses between the phone-bound account screen and the plain account screen.
            if (UserConfig.getInstance().isRegisterNeedBindPhoneForce()) {
                ViewManager.getInstance().showAccountRegisterWithPhoneView();
            } else {
                ViewManager.getInstance().showAccountRegisterView();
            }
        } else if (v.getId() == R.id.obvifen_mobile_send_message) {
            String mobileUser = obvifenMobileRegistUser.getText().toString().trim();

            // Only the phone number is validated here. The password and code fields are not read.
            if (!FormatUtils.checkPhoneNumber(mobileUser,mContext).equals(FormatUtils.IS_OK)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }
            // Started before the request, so the button stays locked for 60 s unless a
            // CancelTimerWrap ends the countdown early.
            timer.start();
            RequestHelper.sendVerificationCodeWithRegister(mobileUser, "phone_register", "get_code");
        }
    }

}
