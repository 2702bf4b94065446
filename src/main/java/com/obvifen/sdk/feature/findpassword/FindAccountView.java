/*
 * Lets the user prove they own a phone number so the accounts bound to it can be looked up.
 * Tapping send checks the number, starts a 60-second countdown that locks the send button, and
 * asks RequestHelper to send an SMS code. Tapping confirm checks both the number and the code,
 * stores the number in UserConfig, and calls RequestHelper.findPassword. A CancelTimerWrap event
 * posted on EventBus stops the countdown and unlocks the button. The view is registered with the
 * bus in its constructor.
 */
package com.obvifen.sdk.feature.findpassword;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CancelTimerWrap;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述	找回密码页面
 */

public class FindAccountView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    ImageView obvifenFindpassMainCancle;
    EditText obvifenFindpassMainPhone;
    EditText obvifenFindpassMainMess;
    TextView obvifenFindpassMainSendMess;
    TextView obvifenFindpassMainConfirm;
    ImageView obvifen_login_back;
    RelativeLayout layoutInputpass;
    TextView lineNew1;
    TextView lineNew2;
    TextView testbe;
    TextView qdazzlelogo;
    RelativeLayout obvifenLoginUserLayout;
    TextView obvifenWebus;
    RelativeLayout bottomlayout;
    ImageView cancleNewRealCc;
    private long mLastOnclickTime = 0;    //上次点击时间

    /**
     * The timer runs 60000 ms and ticks every 1000 ms. Each tick shows whole seconds left, and
     * integer division truncates the value, so 59400 ms shows as 59.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) { //倒计时

        @Override
        public void onTick(long millisUntilFinished) {
            String datetime = (int) (millisUntilFinished / 1000) + "秒后重试";
            // The button stays disabled for the whole countdown so no second code can be
            // requested. Only timeFinish turns it back on.
            obvifenFindpassMainSendMess.setEnabled(false);
            obvifenFindpassMainSendMess.setText(datetime);
            obvifenFindpassMainSendMess.setClickable(false);
        }

        @Override
        public void onFinish() {
            timeFinish();
        }
    };

    /**
     * Both a natural finish and the cancel event share this reset, which restores the label and
     * makes the button usable again.
     */
    private void timeFinish() {
        obvifenFindpassMainSendMess.setText("获取验证码");
        obvifenFindpassMainSendMess.setEnabled(true);
        obvifenFindpassMainSendMess.setClickable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //取消倒数计时器
    public void cancelCountTime(CancelTimerWrap timerWrap) {
        // The timer is cancelled before the reset so that no later tick can disable the button
        // again after its label has been restored.
        timer.cancel();
        timeFinish();
    }

    public FindAccountView(Context context) {
        super(context);
        this.mContext = context;
        // The check avoids registering the same instance twice, which EventBus rejects. The bus
        // keeps the view only while it is shown (ViewManager.EVENTS_WHILE_SHOWN).
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addOnAttachStateChangeListener(ViewManager.EVENTS_WHILE_SHOWN);
        LayoutInflater.from(context).inflate(R.layout.obvifen_findback_account, this);
        initView();
    }

    /**
     * Only the controls the clicks use are looked up here. The phone and code fields are read
     * fresh on each tap.
     */
    private void initView() {
        obvifenFindpassMainCancle = (ImageView) findViewById(R.id.obvifen_findpass_main_cancle);
        obvifenFindpassMainCancle.setOnClickListener(this);
        obvifenFindpassMainSendMess = (TextView) findViewById(R.id.obvifen_findpass_main_send_mess);
        obvifenFindpassMainSendMess.setOnClickListener(this);
        obvifenFindpassMainConfirm = (TextView) findViewById(R.id.obvifen_findpass_main_confirm);
        obvifenFindpassMainConfirm.setOnClickListener(this);
        obvifenWebus = (TextView) findViewById(R.id.obvifen_contact_service);
        obvifenWebus.setOnClickListener(this);
        obvifenFindpassMainPhone = (EditText) findViewById(R.id.obvifen_findpass_main_phone);
        obvifenFindpassMainMess = (EditText) findViewById(R.id.obvifen_findpass_main_mess);
        cancleNewRealCc = (ImageView) findViewById(R.id.cancle_new_real_cc);
        cancleNewRealCc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
            return;
        }
        mLastOnclickTime = System.currentTimeMillis();
        if (view.getId() == R.id.obvifen_findpass_main_cancle) {
            //返回上一个页面
            timer.cancel(); //取消定时器
            ViewManager.getInstance().returnPreviousView();
        } else if (view.getId() == R.id.obvifen_findpass_main_send_mess) {
            //获取验证码
            String phone = obvifenFindpassMainPhone.getText().toString().trim();
            // Any result from checkPhoneNumber other than FormatUtils.IS_OK shows the same
            // invalid-mobile toast. In that case no countdown starts and no request is sent.
            if (!FormatUtils.checkPhoneNumber(phone, mContext).equals(FormatUtils.IS_OK)) { //手机号是否合法
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }
            // The countdown starts before the request is made and runs whatever the request's
            // outcome. It ends early only on a CancelTimerWrap event.
            timer.start();  //启动倒计时
            // This call passes the same "get_phone_bind_account" value that confirm later sends
            // with findPassword.
            RequestHelper.sendVerificationCodeWithFindPassword(phone, "get_phone_bind_account", "get_code");

        } else if (view.getId() == R.id.obvifen_findpass_main_confirm) {
            //确定
            String phone = obvifenFindpassMainPhone.getText().toString().trim();
            String code = obvifenFindpassMainMess.getText().toString().trim();
            if (!FormatUtils.checkPhoneNumber(phone, mContext).equals(FormatUtils.IS_OK)) { //手机号是否合法
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_MOBILENIL);
                return;
            }
            // The code gets only the isStringValid check. Its length and format are not checked
            // here.
            if (!StringUtils.isStringValid(code)) {
                ToastUtils.show(TipMessConfig.CONSTANT_FIVE_CODENIL);
                return;
            }
            // The phone is saved before the request is made, so it stays in UserConfig even if the
            // lookup fails.
            UserConfig.getInstance().setmResetPasswordPhone(phone); //保存手机号
            RequestHelper.findPassword(phone, "get_phone_bind_account", code);
        } else if (view.getId() == R.id.obvifen_contact_service) {
            //客服中心
            ViewManager.getInstance().startChatPage(mContext);
        } else if (view.getId() == R.id.cancle_new_real_cc) {
            //退出 dialog
            ViewManager.getInstance().dismissDialog();
        }
    }
}
