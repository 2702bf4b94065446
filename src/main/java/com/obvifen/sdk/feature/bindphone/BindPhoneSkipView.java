/*
 * Renders the optional phone-binding form, inflated from the obvifen_bindphone_must layout. From
 * it the user can request an SMS code, bind phone plus code, open customer service, or skip. The
 * constructor registers with EventBus so that a CancelTimerWrap stops the 60-second resend
 * countdown and restores the send button. Skipping, by the cancel icon or the pass button, posts a
 * LoginSuccessWrap and changes no page here, so the next step is left to its subscribers. Requests
 * go through RequestHelper, and their results are not handled in this class.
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
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CancelTimerWrap;
import com.obvifen.sdk.entity.eventbus.LoginSuccessWrap;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneSkipView extends LinearLayout implements View.OnClickListener {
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
     * The guard skips a second EventBus registration of the same instance. Inflation must come
     * before initView, which finds the child views by id.
     */
    public BindPhoneSkipView(Context context) {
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
     * Resets the send button to its idle label, enabled and clickable. It is called on countdown
     * end and on cancel, since cancel() never triggers onFinish.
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
        // The pass button keeps the visibility set in the layout and is wired here, so both it and
        // the cancel icon reach the skip branch.
        obvifenBindmobilePassBtn.setOnClickListener(this);
    }

    //60秒倒计时
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // With 30500 ms left the label reads "30秒后重试", because division truncates. Disabling
            // on each tick keeps the button locked until onFinish or a cancel event.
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
     * Runs on the main thread when a CancelTimerWrap is posted. timeFinish is called explicitly
     * because cancelling skips onFinish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCountTime(CancelTimerWrap wrap) {
        timer.cancel();
        timeFinish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.obvifen_bindmobile_send_message_main) {
            String mobile = obvifenBindmobileMobileMain.getText().toString().trim();
            String checkMsg = FormatUtils.checkPhoneNumber(mobile, mContext);
            // An invalid number returns before the timer starts, so the button stays usable. A
            // valid one starts the countdown as soon as the request is issued, whatever the server
            // answers.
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
            // The phone is validated before the code, so with both invalid only the phone toast
            // appears. The code only has to pass StringUtils.isStringValid.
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
            // The empty third argument goes to bindPhone unchanged. A skip, handled below, only
            // announces login success on the EventBus.
            RequestHelper.bindPhone(mobile, "bind_account", "", code);
        } else if (v.getId() == R.id.obvifen_bindmobile_cancle_main || v.getId() == R.id.obvifen_bindmobile_pass_btn) {
            // 跳过
            EventBus.getDefault().post(new LoginSuccessWrap());
        } else if (v.getId() == R.id.obvifen_webus) {
            // 跳到联系客服页面
            ViewManager.getInstance().startChatPage(mContext);
        }
    }

}
