/*
 * Renders the mandatory phone-binding form inside a LinearLayout. From it the user can request an
 * SMS code, submit phone plus code, open customer service, or back out. The constructor registers
 * with EventBus so that a CancelTimerWrap stops the 60-second resend countdown and re-enables the
 * send button; the countdown starts only after the number passes validation. Backing out returns
 * to the previous page through ViewManager and stores the switch-account flag. Requests are handed
 * to RequestHelper, and their results are not handled in this class.
 */
package com.obvifen.sdk.feature.bindphone;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.service.Status;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CancelTimerWrap;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneMustView extends LinearLayout implements View.OnClickListener {
    ImageView obvifenBindmobileCancleMain;
    EditText obvifenBindmobileMobileMain;
    EditText obvifenBindmobileMessMain;
    TextView obvifenBindmobileSendMessageMain;
    TextView obvifenBindmobileConfirmMain;

    RelativeLayout obvifenLoginUserLayout;
    RelativeLayout bottomlayout;
    RelativeLayout layoutInputpass;
    TextView obvifenWebus;
    TextView testbe;
    TextView lineNew1;
    TextView lineNew2;
    TextView qdazzlelogo;
    Button obvifenBindmobilePassBtn;
    private Context mContext;

    /**
     * The isRegistered guard stops a second registration of the same instance. The layout is
     * inflated into this view, and initView must run afterwards because it looks up child ids.
     */
    public BindPhoneMustView(Context context) {
        super(context);
        mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addOnAttachStateChangeListener(ViewManager.EVENTS_WHILE_SHOWN);
        LayoutInflater.from(context).inflate(R.layout.obvifen_bindphone_must, this);
        initView();
    }

    /**
     * Restores the idle label and state of the send button. It runs both when the countdown ends
     * and when it is cancelled, because cancel() does not call onFinish.
     */
    private void timeFinish() {
        obvifenBindmobileSendMessageMain.setText("获取验证码");
        obvifenBindmobileSendMessageMain.setEnabled(true);
        obvifenBindmobileSendMessageMain.setClickable(true);
    }

    private void initView() {
        obvifenBindmobileSendMessageMain = findViewById(R.id.obvifen_bindmobile_send_message_main);
        obvifenBindmobileSendMessageMain.setOnClickListener(this);
        obvifenBindmobileConfirmMain = findViewById(R.id.obvifen_bindmobile_confirm_main);
        obvifenBindmobileConfirmMain.setOnClickListener(this);
        obvifenBindmobileCancleMain = findViewById(R.id.obvifen_bindmobile_cancle_main);
        obvifenBindmobileCancleMain.setOnClickListener(this);
        obvifenWebus = findViewById(R.id.obvifen_webus);
        obvifenWebus.setOnClickListener(this);


        obvifenBindmobileMobileMain = findViewById(R.id.obvifen_bindmobile_mobile_main);
        obvifenBindmobileMessMain = findViewById(R.id.obvifen_bindmobile_mess_main);
        obvifenBindmobilePassBtn = findViewById(R.id.obvifen_bindmobile_pass_btn);
        // The pass button is hidden and gets no click listener here, so the back/skip branch in
        // onClick is reached only through the cancel icon.
        obvifenBindmobilePassBtn.setVisibility(View.INVISIBLE);
    }

    //60秒倒计时
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // The timer is a field initializer built before the constructor body runs, but its
        // callbacks touch the send button only after start(), and by then initView has assigned
        // it.
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows "59秒后重试". The button is disabled
            // on every tick, so it stays locked for the whole minute.
            String getcode = (millisUntilFinished / 1000) + "秒后重试";
            obvifenBindmobileSendMessageMain.setEnabled(false);
            obvifenBindmobileSendMessageMain.setText(getcode);
            obvifenBindmobileSendMessageMain.setClickable(false);
        }

        @Override
        public void onFinish() {
            timeFinish();
        }
    };

    /**
     * Delivered on the main thread, so the button can be updated directly. If the timer is not
     * running, this only resets the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCountTime(CancelTimerWrap wrap) {
        timer.cancel();
        timeFinish();
    }

    @Override
    public void onClick(View v) {
        // Validation comes before timer.start(), so an invalid number leaves the button usable.
        // The countdown begins when the request is issued, not when it succeeds.
        if (v.getId() == R.id.obvifen_bindmobile_send_message_main) {
            String mobile = obvifenBindmobileMobileMain.getText().toString().trim();
            String checkMsg = FormatUtils.checkPhoneNumber(mobile, mContext);
            if (!checkMsg.equals(FormatUtils.IS_OK)) {
                //手机号不合法
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }
            timer.start();
            RequestHelper.sendVerificationCodeWithBindPhone(mobile, "get_code", "bind_account");
        } else if (v.getId() == R.id.obvifen_bindmobile_confirm_main) {
            String mobile = obvifenBindmobileMobileMain.getText().toString().trim();
            String code = obvifenBindmobileMessMain.getText().toString().trim();
            // The phone is checked before the code, so when both are invalid only the phone toast
            // shows. The empty third argument is passed to bindPhone as is.
            String checkMsg = FormatUtils.checkPhoneNumber(mobile, mContext);
            if (!checkMsg.equals(FormatUtils.IS_OK)) {
                //手机号不合法
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }
            if (!StringUtils.isStringValid(code)) {
                //验证码不合法
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_CODENIL);
                return;
            }
            RequestHelper.bindPhone(mobile, "bind_account", "", code);
        } else if (v.getId() == R.id.obvifen_bindmobile_cancle_main || v.getId() == R.id.obvifen_bindmobile_pass_btn) {
            // 返回 跳过
            ToastUtils.show("为了您的账号安全，建议您进行手机绑定，绑定后可通过手机号找回密码");
            // Cancel and skip share this branch: a toast urges binding, then the previous page is
            // restored and the switch-account flag is saved as YES.
            ViewManager.getInstance().returnPreviousView();
            SharedPreferencesService.setSwitchAccount(Status.YES);
        } else if (v.getId() == R.id.obvifen_webus) {
            // 跳到联系客服页面
            ViewManager.getInstance().startChatPage(mContext);
        }
    }

}
