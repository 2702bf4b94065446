/*
 * Builds the screen for registering a named account that must also be tied to a phone number,
 * inflating one of two layouts depending on HttpConfig.isZb(). Every tap goes through onClick,
 * which drops taps that FeatureUtils.isMisTouch rejects and then dispatches on the view id.
 * Sending a code checks the account, password and phone, starts a 60-second countdown and calls
 * RequestHelper. Confirming checks all four fields and the agreement toggle, stores the
 * credentials in UserConfig and submits the registration. The countdown state is shared by the
 * send button, the timer callbacks and the EventBus subscriber that cancels it.
 */
package com.obvifen.sdk.feature.register;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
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


public class AccountRegisterWithPhoneView extends LinearLayout implements View.OnClickListener {
    TextView qdazzlelogo,bbRegisterConfirm,bbCodeSend,lineNew1;
    ImageView bbRegisterCancle,checkbox,etEye;
    EditText etAccount,etPhone,etIden,etPass;
    RelativeLayout layout_2,layout2,bottomlayout;
    TextView obvifenAgreement,obvifenCallcustom,obvifenCertification,checkboxtext,etPhoneLine,etPassLine,etPassLine2;

    /**
     * Passed to FeatureUtils.isMisTouch on each tap; it starts at 0 and is updated only after a
     * tap passes that check.
     */
    private long mLastOnclickTime = 0;
    /**
     * Starts true and is flipped by the checkbox. It is checked last before the registration is
     * submitted.
     */
    private boolean isagree= true;
    private Context mContext;

    /**
     * Counts 60 s in 1 s steps. It is created with the view but started only by the send-code tap,
     * so bbCodeSend is already bound by initView when onTick first runs.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows as 59.
            String tiptime = millisUntilFinished / 1000 + "秒后重试";
            // Applied on every tick so the send button stays inert for the whole countdown.
            bbCodeSend.setEnabled(false);
            bbCodeSend.setText(tiptime);
            bbCodeSend.setClickable(false);
        }
        @Override
        public void onFinish() {
            timeFinish();
        }
    };

    public AccountRegisterWithPhoneView(Context context) {
        super(context);
        mContext = context;
        // Both layouts must provide every id that initView looks up, because each findViewById
        // result is dereferenced at once.
        if(HttpConfig.isZb()){
            LayoutInflater.from(context).inflate(R.layout.zb_registeraccount, this);
        }else{
            LayoutInflater.from(context).inflate(R.layout.obvifen_registeraccount, this);
        }
        // The guard keeps a second construction from registering twice, which EventBus rejects.
        // The bus keeps the view only while it is shown (ViewManager.EVENTS_WHILE_SHOWN).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addOnAttachStateChangeListener(ViewManager.EVENTS_WHILE_SHOWN);

        // Must run after inflation, since it looks up the inflated children.
        initView();
    }


    private void initView() {
        bbRegisterCancle = findViewById(R.id.bb_register_cancle);
        bbRegisterCancle.setOnClickListener(this);
        etAccount = findViewById(R.id.et_account);
        etPass = findViewById(R.id.et_pass);
        etPhone = findViewById(R.id.et_phone);
        etIden = findViewById(R.id.et_iden);

        etEye = findViewById(R.id.et_eye);
        etEye.setOnClickListener(this);
        checkbox = findViewById(R.id.checkbox);
        checkbox.setOnClickListener(this);

        obvifenAgreement = findViewById(R.id.obvifen_agreement);
        obvifenAgreement.setOnClickListener(this);
        obvifenCallcustom = findViewById(R.id.obvifen_callcustom);
        obvifenCallcustom.setOnClickListener(this);
        obvifenCertification = findViewById(R.id.obvifen_certification);
        obvifenCertification.setOnClickListener(this);
        bbRegisterConfirm = findViewById(R.id.bb_register_confirm);
        bbRegisterConfirm.setOnClickListener(this);
        bbCodeSend = findViewById(R.id.bb_code_send);
        bbCodeSend.setOnClickListener(this);

        // Starts unselected, so the first eye tap takes the else branch and switches the field to
        // TYPE_TEXT_VARIATION_PASSWORD.
        etEye.setSelected(false);
    }
    /**
     * Restores the send button. Called both when the countdown ends naturally and when it is
     * cancelled.
     */
    private void timeFinish() {
        bbCodeSend.setText("获取验证码");
        bbCodeSend.setEnabled(true);
        bbCodeSend.setClickable(true);
    }

    /**
     * Any CancelTimerWrap posted on the bus stops the countdown early. MAIN mode delivers it on
     * the UI thread, which the view updates in timeFinish need.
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
        // Recorded only for taps that pass the check, so rejected taps do not extend the window.
        mLastOnclickTime = System.currentTimeMillis();

        if(v.getId() == R.id.bb_register_cancle){
            ViewManager.getInstance().returnPreviousView();
        } else if(v.getId() == R.id.et_eye){
            if (etEye.isSelected()) {
                etEye.setSelected(false);
                etEye.setBackgroundResource(R.drawable.obvifen_eye_off);
                // Selected means masked, so this click unmasks.
                etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                etEye.setSelected(true);
                etEye.setBackgroundResource(R.drawable.obvifen_eye_on);
                etPass.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if(v.getId() == R.id.checkbox){
            // Swaps the drawable to match the new state before flipping the flag. For example,
            // from true it shows obvifen_checkboxfalse and then becomes false.
            if (!isagree) {
                checkbox.setBackgroundResource(R.drawable.obvifen_checkboxtrue);
            } else {
                checkbox.setBackgroundResource(R.drawable.obvifen_checkboxfalse);
            }
            isagree = !isagree;
        } else if(v.getId() == R.id.obvifen_agreement){
            // Protocol source order: a configured URL wins. If none is configured, the bundled
            // asset is used when present. Otherwise the page comes from CONSTANT_DOMAIN, using the
            // xw_reg_protocol path when isZb() is true.
            if (QdSdkConfig.getgProcotolUrl().equals("")) {
                if (FileUtils.assertsFileIsExists(mContext, "file:///android_asset/register_protocol.html")) {
                    ProtocolView.start(mContext, "file:///android_asset/register_protocol.html", "用户协议");
                } else {
                    String url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/register_protocol.html";
                    if(HttpConfig.isZb()){
                        url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/xw_reg_protocol.html";
                    }
                    ProtocolView.start(mContext, url,"");
                }
            } else {
                ProtocolView.start(mContext, QdSdkConfig.getgProcotolUrl(),"");
            }
        } else if(v.getId() == R.id.obvifen_callcustom){
            ViewManager.getInstance().showLoginView();
        } else if(v.getId() == R.id.obvifen_certification){
            ViewManager.getInstance().showQuickRegisterView();
        } else if(v.getId() == R.id.bb_register_confirm){
            // All four inputs are trimmed, so length and emptiness checks ignore surrounding
            // spaces.
            String account = etAccount.getText().toString().trim();
            String password = etPass.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            String code = etIden.getText().toString().trim();
            if (!StringUtils.isStringValid(account)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FOUR_USERNIL);
                return;
            } else if (account.length() < 6 || account.length() > 32) {
                ToastUtils.show("请输入6-32位字符的账号");
                return;
            }else if (!FormatUtils.checkPhoneNumber(phone,mContext).equals(FormatUtils.IS_OK)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }else if (!StringUtils.isStringValid(code)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_CODENIL);
                return;
            }  else {
                // checkPassword returns either FormatUtils.IS_OK or a message, and that message is
                // shown directly as the toast.
                String passCheck = FormatUtils.checkPassword(password,mContext);
                if (!passCheck.equals(FormatUtils.IS_OK)) {
                    ToastUtils.show(passCheck);
                    return;
                }
                // The agreement is checked only after every field is valid. The toast text depends
                // on isZb().
                if (!isagree) {
                    if(HttpConfig.isZb()) {
                        ToastUtils.show(TipMessConfig.CONSTANT_FOUR_ZBAGREE);
                    }else {
                        ToastUtils.show(TipMessConfig.CONSTANT_FOUR_NORAGREE);
                    }
                    return;
                }

                // The username, password and "register" real-name type are stored in UserConfig
                // before the request is sent.
                UserConfig.getInstance().setmRegisterUsername(account);
                UserConfig.getInstance().setmRegisterPassword(password);
                UserConfig.getInstance().setmRealNameType("register");
                RequestHelper.accountRegisterWithPhone(account, password, phone, code);
            }
        } else if(v.getId() == R.id.bb_code_send){
            // The send-code checks are looser than confirm's: the account needs only to be
            // non-empty, with no 6–32 length rule, and the code field is not read.
            String account = etAccount.getText().toString().trim();
            String password = etPass.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            if (!StringUtils.isStringValid(account)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FOUR_USERNIL);
                return;
            } else {
                String passCheck = FormatUtils.checkPassword(password,mContext);
                if (!passCheck.equals(FormatUtils.IS_OK)) {
                    ToastUtils.show(passCheck);
                    return;
                }
                if (!FormatUtils.checkPhoneNumber(phone,mContext).equals(FormatUtils.IS_OK)) {
                    ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                    return;
                }
                // The countdown starts before the request is made, so it runs whatever the
                // request's outcome unless a CancelTimerWrap arrives.
                timer.start();
                RequestHelper.sendVerificationCodeWithRegisterWithPhone(account, password, phone);
            }

        }
    }
}
