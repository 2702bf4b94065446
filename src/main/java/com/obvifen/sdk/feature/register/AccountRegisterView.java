/*
 * Builds the full registration screen, with username, password, agreement checkbox, an optional
 * phone-and-code section and a quick-registration button, all handled by one onClick. Submit runs
 * registerAction, which validates the fields and calls either
 * RequestHelper.accountRegisterWithPhone or accountRegister, depending on isNeedBindPhone as read
 * from MainViewConfig during setup. Sending a code first validates phone, username and password,
 * but the 60-second resend lockout starts only when a RegisterVerifyCodeReportWrap event arrives,
 * and a CancelTimerWrap event ends it early. Quick registration sends a Register request and runs
 * a separate five-step java.util.Timer countdown that resets the button and shows a timeout toast
 * if it runs out.
 */
package com.obvifen.sdk.feature.register;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CancelTimerWrap;
import com.obvifen.sdk.entity.eventbus.RegisterVerifyCodeReportWrap;
import com.obvifen.sdk.entity.net.RegisterBean;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.net.Register;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account registration screen. It registers itself with the default EventBus on construction and
 * reacts to CancelTimerWrap and RegisterVerifyCodeReportWrap on the main thread while it is shown
 * (ViewManager.EVENTS_WHILE_SHOWN).
 */
public class AccountRegisterView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private Activity mActivity;

    public AccountRegisterView(Context context) {
        super(context);
        mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addOnAttachStateChangeListener(ViewManager.EVENTS_WHILE_SHOWN);
        LayoutInflater.from(context).inflate(
                R.layout.obvifen_account_register, this);
        initView();
        // Initial state is toggle unselected and password masked, which matches the onClick branch
        // that masks the field when the toggle goes from selected to unselected.
        obvifenPasswordIfHide.setSelected(false);
        obvifenPasswordIfHide.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    ImageView cancleNewRealCc;
    ImageView obvifen_login_back;
    TextView obvifenAccountLogin;
    Button obvifenPasswordIfHide;
    Button obvifenRegisterSubmit;
    ImageView obvifenLoginAgreeSignImg;
    EditText obvifenRegisterInputUsername;
    EditText obvifenRegisterInputPassword;
    TextView obvifenAgreement;
    RelativeLayout obvifen_force_bind_phone;
    EditText obvifen_verify_input_code;
    EditText obvifen_bindmobile_mess_main;
    TextView obvifenBindmobileSendMessageMain;
    FrameLayout obvifen_regist_bg;
    RelativeLayout obvifen_regist_content;

    /**
     * Must run after inflation. Besides wiring clicks, it sizes the background, shows or hides the
     * phone section and the quick button from config, and sets the agreement text for the Zb or
     * default variant.
     */
    private void initView() {
        cancleNewRealCc = findViewById(R.id.cancle_new_real_cc);
        cancleNewRealCc.setOnClickListener(this);

        obvifen_login_back = findViewById(R.id.obvifen_login_back);
        obvifen_login_back.setOnClickListener(this);
        obvifenAccountLogin = findViewById(R.id.obvifen_account_login_tv);
        obvifenAccountLogin.setOnClickListener(this);
        obvifenPasswordIfHide = findViewById(R.id.obvifen_password_if_hide);
        obvifenPasswordIfHide.setOnClickListener(this);
        obvifenRegisterSubmit = findViewById(R.id.obvifen_register_submit);
        obvifenRegisterSubmit.setOnClickListener(this);
        obvifenLoginAgreeSignImg = findViewById(R.id.obvifen_login_agree_sign_img);
        obvifenLoginAgreeSignImg.setOnClickListener(this);
        obvifenRegisterInputUsername = findViewById(R.id.obvifen_register_input_username);
        obvifenRegisterInputUsername.setOnClickListener(this);
        obvifenRegisterInputPassword = findViewById(R.id.obvifen_register_input_password);
        obvifenRegisterInputPassword.setOnClickListener(this);
        obvifenAgreement = findViewById(R.id.obvifen_agreement);
        obvifenAgreement.setOnClickListener(this);

        obvifen_force_bind_phone = findViewById(R.id.obvifen_force_bind_phone);
        obvifen_verify_input_code = findViewById(R.id.obvifen_verify_input_code);
        obvifen_bindmobile_mess_main = findViewById(R.id.obvifen_bindmobile_mess_main);
        obvifenBindmobileSendMessageMain = findViewById(R.id.obvifen_bindmobile_send_message_main);
        obvifenBindmobileSendMessageMain.setOnClickListener(this);

        obvifen_regist_bg = findViewById(R.id.obvifen_regist_bg);
        obvifen_regist_content = findViewById(R.id.obvifen_regist_content);

        //设置布局宽高
        obvifen_regist_content.post(new Runnable() {
            // 布局完成后内容区的宽高已知，背景与其保持一致
            @Override
            public void run() {
                // Posting delays this until after layout, when getWidth and getHeight return real
                // sizes instead of 0.
                setViewWNH(obvifen_regist_bg, obvifen_regist_content.getWidth(), obvifen_regist_content.getHeight());
                obvifen_regist_bg.requestLayout();
            }
        });


        // Read once here, so this view's submit path depends on the config value at construction
        // time.
        isNeedBindPhone = MainViewConfig.isAccountRegisterBindPhoneShow();
        showForce_BindPhone(isNeedBindPhone);

        obvifen_quick_login = findViewById(R.id.obvifen_quick_login);
        obvifen_quick_login.setOnClickListener(this);
        //开启或关闭快速注册
        if (MainViewConfig.isSpeedRegisterShow()) {
            obvifen_quick_login.setVisibility(VISIBLE);
        } else {
            obvifen_quick_login.setVisibility(INVISIBLE);
        }

        // 0 关闭
        if (QdSdkConfig.getgOpenRegister() == 0) {
            // This runs after the visibility choice, so a value of 0 hides and disables the button
            // even when speed registration is configured to show.
            obvifen_quick_login.setClickable(false);
            obvifen_quick_login.setVisibility(INVISIBLE);
        }


        if (HttpConfig.isZb()) {
            obvifenAgreement.setText(mContext.getString(R.string.zb_user_agreement_policy));
        } else {
            obvifenAgreement.setText(mContext.getString(R.string.obvifen_user_agreement_policy));
        }

    }

    private long mLastOnclickTime = 0;
    // Protocol
    private boolean isagree = true;

    @Override
    public void onClick(View v) {
        // Same debounce as the other screens: the previous accepted click time decides whether
        // this click is dropped, and only accepted clicks update it.
        if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
            return;
        }
        mLastOnclickTime = System.currentTimeMillis();

        if (v.getId() == R.id.obvifen_account_login_tv) {// 返回登录界面
            ViewManager.getInstance().returnLoginView();
        } else if (v.getId() == R.id.obvifen_login_agree_sign_img) {// 勾选协议
            // The icon comes from the old value before the flip, so the first tap shows the
            // unchecked drawable and sets isagree to false.
            if (!isagree) {
                obvifenLoginAgreeSignImg.setBackgroundResource(R.drawable.obvifen_agree_game_checkbox_true);
            } else {
                obvifenLoginAgreeSignImg.setBackgroundResource(R.drawable.obvifen_disagree_game_checkbox_true);
            }
            isagree = !isagree;
        } else if (v.getId() == R.id.obvifen_agreement) {// 协议
            // An empty configured URL falls back to the bundled asset page if it exists, otherwise
            // to a domain page chosen by the Zb variant; a non-empty URL is opened as given.
            if (QdSdkConfig.getgProcotolUrl().equals("")) {

                boolean isExists = FileUtils.assertsFileIsExists(mContext, "file:///android_asset/register_protocol.html");
                if (isExists) {
                    ProtocolView.start(mContext, "file:///android_asset/register_protocol.html", "用户协议");
                } else {
                    String url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/register_protocol.html";
                    if (HttpConfig.isZb()) {
                        url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/xw_reg_protocol.html";
                    }


                    ProtocolView.start(mContext, url, "");
                }
            } else {
                ProtocolView.start(mContext, QdSdkConfig.getgProcotolUrl(), "");
            }
        } else if (v.getId() == R.id.obvifen_register_submit) {// 提交注册
            registerAction();
        } else if (v.getId() == R.id.obvifen_password_if_hide) {//密码明文或暗文切换
            // Selected means plain text: selecting switches to VISIBLE_PASSWORD with the display
            // icon, and deselecting switches back to a masked field.
            if (obvifenPasswordIfHide.isSelected()) {
                obvifenPasswordIfHide.setSelected(false);
                obvifenPasswordIfHide.setBackgroundResource(R.drawable.obvifen_password_hidden);
                obvifenRegisterInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                obvifenPasswordIfHide.setSelected(true);
                obvifenPasswordIfHide.setBackgroundResource(R.drawable.obvifen_password_display);
                obvifenRegisterInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        } else if (v.getId() == R.id.obvifen_bindmobile_send_message_main) {// 发送验证码，请求
            String phone = obvifen_bindmobile_mess_main.getText().toString().trim();
            String username = obvifenRegisterInputUsername.getText().toString().trim();
            String password = obvifenRegisterInputPassword.getText().toString().trim();


            // The checks run in the order phone, username, password, so only the first failing
            // field is reported; the agreement box is not checked before a code is sent.
            if (!FormatUtils.checkPhoneNumber(phone, mContext).equals(FormatUtils.IS_OK)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }

            if (!StringUtils.isStringValid(username)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FOUR_USERNIL);
                return;
            }

            if (username.length() < 6 || username.length() > 32) {
                ToastUtils.show("请输入6-32位字符的账号");
                return;
            }

            String regex = FormatUtils.checkPassword(password, mContext);
            if (!regex.equals(FormatUtils.IS_OK)) {
                ToastUtils.show(regex);
                return;
            }

            // The send button is not locked here; it stays enabled until onSendVerifyCodeSuccess
            // receives the report event and starts the countdown.
            RequestHelper.sendVerificationCodeWithRegisterWithPhone(username, password, phone);
        } else if (v.getId() == R.id.obvifen_quick_login) {//快速注册
            // Sets the registration type in UserConfig before the Register request goes out, then
            // starts the quick countdown that shows progress on the button.
            UserConfig.getInstance().setmSpeedRegisterType("speed_register");
            RequestUtils.sendRequest(new Register(), RegisterBean.class);
            countDown();
        } else if (v.getId() == R.id.cancle_new_real_cc) {// 关闭
            ViewManager.getInstance().dismissDialog();
        } else if (v.getId() == R.id.obvifen_login_back) {// 返回上级界面
            ViewManager.getInstance().returnPreviousView();
        }
    }

    /**
     * 校验输入并提交账号注册
     */
    private void registerAction() {
        // Code and phone are read for every submit, but they are checked and sent only when the
        // phone binding is required.
        String username = obvifenRegisterInputUsername.getText().toString().trim();
        String password = obvifenRegisterInputPassword.getText().toString().trim();
        String code = obvifen_verify_input_code.getText().toString().trim();

        String phone = obvifen_bindmobile_mess_main.getText().toString().trim();


        // Username and password rules match the send-code branch: the username must be non-empty
        // and 6 to 32 characters after trimming, and the password must pass checkPassword.
        if (!StringUtils.isStringValid(username)) {
            ToastUtils.show(TipMessConfig.CONSTANT_FOUR_USERNIL);
            return;
        }

        if (username.length() < 6 || username.length() > 32) {
            ToastUtils.show("请输入6-32位字符的账号");
            return;
        }

        String regex = FormatUtils.checkPassword(password, mContext);
        if (!regex.equals(FormatUtils.IS_OK)) {
            ToastUtils.show(regex);
            return;
        }

        // The agreement is checked after the fields, so a field error is reported first; the toast
        // text depends on the Zb variant.
        if (!isagree) {
            if (HttpConfig.isZb()) {
                ToastUtils.show(TipMessConfig.CONSTANT_FOUR_ZBAGREE);
            } else {
                ToastUtils.show(TipMessConfig.CONSTANT_FOUR_NORAGREE);
            }

            return;
        }

        // With binding required, an empty code is reported before a bad phone number, and only
        // this path sets the real-name type to "register" before sending.
        if (isNeedBindPhone) {// 强制绑定手机
            if (code.isEmpty()) {
                ToastUtils.show(TipMessConfig.CONSTANT_TWO_CODENIL);
                return;
            }

            if (!FormatUtils.checkPhoneNumber(phone, mContext).equals(FormatUtils.IS_OK)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }
            UserConfig.getInstance().setmRegisterUsername(username);
            UserConfig.getInstance().setmRegisterPassword(password);
            UserConfig.getInstance().setmRealNameType("register");
            RequestHelper.accountRegisterWithPhone(username, password, phone, code);
        } else {
            UserConfig.getInstance().setmRegisterUsername(username);
            UserConfig.getInstance().setmRegisterPassword(password);
            RequestHelper.accountRegister(username, password);
        }


    }

    /**
     * The default of true is overwritten in initView from MainViewConfig before any click can
     * reach registerAction.
     */
    private boolean isNeedBindPhone = true;

    /**
     * GONE rather than INVISIBLE, so the hidden phone section takes up no space in the layout.
     */
    private void showForce_BindPhone(boolean isShow) {
        if (isShow) {
            obvifen_force_bind_phone.setVisibility(VISIBLE);
        } else {
            obvifen_force_bind_phone.setVisibility(GONE);

        }
    }

    /**
     * 60-second lockout that ticks once per second. Each tick shows the whole seconds left (59500
     * ms shows 59) and keeps the button disabled until onFinish restores it. A single instance is
     * created with the view and restarted by each report event.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int seconds = (int) (millisUntilFinished / 1000);
            String countDown = seconds + "秒后重试";
            obvifenBindmobileSendMessageMain.setEnabled(false);
            obvifenBindmobileSendMessageMain.setText(countDown);
            obvifenBindmobileSendMessageMain.setClickable(false);
        }

        @Override
        public void onFinish() {
            timeFinish();
        }
    };

    /**
     * Used by both onFinish and cancelCountTime to restore the label and enable the send button
     * again.
     */
    private void timeFinish() {
        obvifenBindmobileSendMessageMain.setText("获取验证码");
        obvifenBindmobileSendMessageMain.setEnabled(true);
        obvifenBindmobileSendMessageMain.setClickable(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCountTime(CancelTimerWrap mCancelTimer) {
        // Cancelling before the reset means no later tick can overwrite the restored label.
        timer.cancel();
        timeFinish();
    }

    /**
     * 设置控件的宽高
     *
     * @param view
     * @param vWidth
     * @param vheight
     */
    private void setViewWNH(FrameLayout view, int vWidth, int vheight) {
        // The cast requires the background's parent to use RelativeLayout params; width and height
        // are copied from the content area, as measured in the posted runnable.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
        layoutParams.width = vWidth;
        layoutParams.height = vheight;
        view.setLayoutParams(layoutParams);//使设置好的布局参数应用到控件

    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        Log.e("wutest", "destroyDrawingCache");
        // stopQuickCount dereferences mTimer, so it is called only while a quick countdown is
        // running.
        if (null != mTimer) {
            stopQuickCount();
        }
    }

    // 快速注册倒计时
    TextView obvifen_quick_login;
    /**
     * Non-null only while the quick countdown runs; countDown returns early while it is set, so
     * repeated taps do not stack timers.
     */
    private Timer mTimer;
    private final int TOTAL_COUNT = 5;
    /**
     * Counts down from TOTAL_COUNT. Each run shows the value and then decrements it, so the label
     * reads 5s, 4s, 3s, 2s, 1s, and after the fifth run it reaches 0 and the countdown stops.
     */
    private int timeCount = TOTAL_COUNT;

    private void countDown() {
        if (mTimer != null) {
            return;
        }
        mTimer =  new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        obvifen_quick_login.setText("正在登录...(" + timeCount + "s)");
                        obvifen_quick_login.setClickable(false);
                        timeCount--;
                        // The null check skips the stop if stopQuickCount has already run while
                        // this runnable was waiting in the queue.
                        if (timeCount == 0 && null != mTimer) {
                            stopQuickCount();
                            ToastUtils.show("请求超时,请稍后重试");
                        }
                    }
                });
            }
        };
        mTimer.schedule(task, timeCount, 1000);
    }

    /**
     * Clears mTimer and resets the count and the button, so a later tap can start a fresh
     * countdown.
     */
    private void stopQuickCount() {
        mTimer.cancel();
        mTimer = null;
        timeCount = TOTAL_COUNT;
        obvifen_quick_login.setClickable(true);
        obvifen_quick_login.setText("快速游戏");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendVerifyCodeSuccess(RegisterVerifyCodeReportWrap mVerifyReport) {
        // Starts the 60-second resend lockout each time a report event arrives; a running
        // countdown starts over from the full minute.
        timer.start();
    }
}
