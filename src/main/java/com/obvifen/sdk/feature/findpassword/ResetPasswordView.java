/*
 * Takes a new password, checks it, stores it in UserConfig, and sends it with
 * RequestHelper.resetPassword using the "reset_password_nocode" value. No phone or code is passed
 * from this screen. A toggle button switches the field between shown and masked text, tracking its
 * own state with isSelected. The back, close and customer-service buttons go to ViewManager.
 * Clicks are debounced the same way as on the other recovery screens.
 */
package com.obvifen.sdk.feature.findpassword;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;

/**
 * 描述	重置密码
 */

public class ResetPasswordView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    ImageView obvifenResetBack;
    ImageView cancle_new_real_cc;
    TextView qdazzlelogo;
    TextView textView2;
    TextView callcustom;
    EditText obvifenLoginUsernameEt;
    Button obvifenPassseen;
    TextView login;
    TextView testbe;
    TextView obvifenLoginUserLayout;
    private long mLastOnclickTime = 0;    //上次点击时间

    public ResetPasswordView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.obvifen_reset_password, this);
        initView();
    }

    private void initView() {
        obvifenResetBack = (ImageView) findViewById(R.id.obvifen_reset_back);
        obvifenResetBack.setOnClickListener(this);
        cancle_new_real_cc = (ImageView) findViewById(R.id.cancle_new_real_cc);
        cancle_new_real_cc.setOnClickListener(this);
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(this);
        callcustom = (TextView) findViewById(R.id.callcustom);
        callcustom.setOnClickListener(this);
        obvifenPassseen = (Button) findViewById(R.id.obvifen_passseen);
        obvifenPassseen.setOnClickListener(this);
        obvifenLoginUsernameEt = (EditText) findViewById(R.id.obvifen_login_username_et);
        // The toggle starts unselected, so the first tap takes the else branch: it masks the field
        // and marks the toggle selected.
        obvifenPassseen.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
            return;
        }
        mLastOnclickTime = System.currentTimeMillis();
        if (view.getId() == R.id.obvifen_reset_back) {
            //返回上一个页面
            ViewManager.getInstance().returnPreviousView();
        } else if (view.getId() == R.id.cancle_new_real_cc) {
            //退出 dialog
            ViewManager.getInstance().dismissDialog();
        } else if (view.getId() == R.id.login) {
            //确定
            String password = obvifenLoginUsernameEt.getText().toString().trim();
            // The checks run in order: empty, then character rule, then length. Only the first
            // failing check shows its toast.
            if (!StringUtils.isStringValid(password)) {
                ToastUtils.show(TipMessConfig.CONSTANT_ONE_PASSNIL);
                return;
            }
            // A true result from isTruePWChar rejects the password.
            if (StringUtils.isTruePWChar(password)) {
                ToastUtils.show(TipMessConfig.CONSTANT_ERROR_PWCHAR);
                return;
            }
            // Length is measured after trimming and must be between 6 and 32 inclusive. For
            // example, 5 characters is rejected, 6 and 32 are accepted, and 33 is rejected.
            if (password.length() < 6 || password.length() > 32) {
                ToastUtils.show("请输入6-32位字符的密码");
                return;
            }
            // The password is stored before the request is sent, so it is kept whatever the
            // request's result.
            UserConfig.getInstance().setmResetPasswordPassword(password);   //保存密码
            RequestHelper.resetPassword("reset_password_nocode", password);
        } else if (view.getId() == R.id.callcustom) {
            //客服中心
            ViewManager.getInstance().startChatPage(mContext);
        } else if (view.getId() == R.id.obvifen_passseen) {
            //查看密码
            if (obvifenPassseen.isSelected()) {
                // Selected means the field is masked right now, so this tap reveals the text and
                // clears the selection.
                obvifenPassseen.setSelected(false);
                obvifenPassseen.setBackgroundResource(R.drawable.obvifen_password_display);
                obvifenLoginUsernameEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // Unselected means the text is shown, so this tap masks it with the password input
                // type and marks the toggle selected.
                obvifenPassseen.setSelected(true);
                obvifenPassseen.setBackgroundResource(R.drawable.obvifen_password_hidden);
                obvifenLoginUsernameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

        }

    }
}
