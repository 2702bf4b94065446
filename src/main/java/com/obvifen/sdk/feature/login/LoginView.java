/*
 * Builds a single-mode login screen that inflates one of two layouts depending on
 * HttpConfig.isZb(), prefills credentials and sends clicks through one onClick. The fields come
 * from a pending password reset if there is one, otherwise from AccountUtils' newest account, and
 * a DelPopupWindow of saved accounts can overwrite them. loginAction validates the fields and the
 * agreement flag, records the new account in UserConfig as current, then passes it to
 * RequestHelper. As the last step of setup, a login is attempted at once unless an account switch
 * is pending.
 */
package com.obvifen.sdk.feature.login;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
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
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.account.AccountListCallback;
import com.obvifen.sdk.feature.account.DelPopupWindow;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.net.RequestHelper;

public class LoginView extends LinearLayout implements View.OnClickListener{
    private Activity mActivity;
    /**
     * Starts true and only the isZb checkbox flips it, so in other builds the agreement check in
     * loginAction never blocks.
     */
    private boolean isagree = true;

    EditText obvifenLoginUsernameEt, obvifenLoginPasswordEt;
    ImageView obvifenPassDown, obvifenLoginDownImg, obvifenBack, checkbox;
    LinearLayout obvifenLoginDown;
    TextView obvifenLoginSubmitBt, newUserZhuce,qdazzlelogo, findMainPassword, line, lineNew1, lineNew2, obvifenAgreement;
    RelativeLayout layoutInputpass,obvifenLoginUserLayout,bottomlayout,obvifenPopwindow;

    private long mLastOnclickTime = 0;
    private DelPopupWindow delPopupWindow;
    private Context mContext ;

    public LoginView(Context context) {
        super(context);
        this.mContext = context;
        // The isZb layout must hold the checkbox and agreement views, because initView looks them
        // up only in that case.
        if(HttpConfig.isZb()){
            LayoutInflater.from(context).inflate(R.layout.zb_login,this);
        }else{
            LayoutInflater.from(context).inflate(R.layout.obvifen_login,this);
        }
        initView();
    }
    private void initView(){
        obvifenLoginUsernameEt = findViewById(R.id.obvifen_login_username_et);
        obvifenLoginPasswordEt = findViewById(R.id.obvifen_login_password_et);
        // checkbox and obvifenAgreement are bound only for zb, so in other builds they stay null
        // and their click branches are never reached.
        if(HttpConfig.isZb()){
            checkbox= findViewById(R.id.checkbox);
            checkbox.setOnClickListener(this);
            obvifenAgreement = findViewById(R.id.obvifen_agreement);
            obvifenAgreement.setOnClickListener(this);
        }
        obvifenPassDown = findViewById(R.id.obvifen_pass_down);
        obvifenPassDown.setOnClickListener(this);

        obvifenBack = findViewById(R.id.obvifen_back);
        obvifenBack.setOnClickListener(this);

        obvifenLoginDownImg = findViewById(R.id.obvifen_login_down_img);
        obvifenLoginDownImg.setOnClickListener(this);

        obvifenLoginSubmitBt = findViewById(R.id.obvifen_login_submit_bt);
        obvifenLoginSubmitBt.setOnClickListener(this);

        newUserZhuce = findViewById(R.id.new_user_zhuce);
        newUserZhuce.setOnClickListener(this);

        findMainPassword = findViewById(R.id.find_main_password);
        findMainPassword.setOnClickListener(this);
        // The reset flag is cleared on first use, so the reset credentials prefill the form only
        // once.
        if (UserConfig.getInstance().isAlreadyResetPassword()) {
            UserConfig.getInstance().setResetPasswordSuccess(false);
            obvifenLoginUsernameEt.setText(UserConfig.getInstance().getmResetPasswordAccount());
            obvifenLoginPasswordEt.setText(UserConfig.getInstance().getmResetPasswordPassword());
        } else {
            // The array holds the name at index 0 and the password at index 1.
            String[] account_password = AccountUtils.getNewestAccount();
            obvifenLoginUsernameEt.setText(account_password[0]);
            obvifenLoginPasswordEt.setText(account_password[1]);
        }

        // The field starts masked, which this toggle calls selected.
        obvifenPassDown.setSelected(true);

        obvifenLoginPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The popup callbacks swap the arrow drawable, looked up by name through ResUtil, as the
        // list opens and closes; a picked entry only fills the fields, because loginAction reads
        // nothing but the fields.
        delPopupWindow = new DelPopupWindow(mContext, this,new AccountListCallback() {
            @Override
            public void onItemClick(SdkAccount mSdkAccount) {
                obvifenLoginUsernameEt.setText(mSdkAccount.user_name);
                obvifenLoginPasswordEt.setText(mSdkAccount.user_password);
                delPopupWindow.dismissPopupWindow();
            }

            @Override
            public void onPopShow() {
                if(obvifenLoginDownImg != null){
                    obvifenLoginDownImg.setBackgroundResource(ResUtil.getDrawableId(mContext,
                            "obvifen_arrow_down_sel"));
                }
            }

            @Override
            public void onPopDismiss() {
                if(obvifenLoginDownImg != null){
                    obvifenLoginDownImg.setBackgroundResource(ResUtil.getDrawableId(mContext,
                            "obvifen_arrow_down"));
                }
            }

            @Override
            public void onClickDel(SdkAccount mSdkAccount) {
                obvifenLoginUsernameEt.setText(mSdkAccount.user_name);
                obvifenLoginPasswordEt.setText(mSdkAccount.user_password);
            }
        });

        // Auto-login on open unless an account switch is pending; with empty fields it stops at
        // the missing-username toast.
        if (!SharedPreferencesService.isSwitchAccount()) {
            loginAction();
        }
    }

    /**
     * Checks run in the order name, password, password characters, agreement; the first failure
     * shows its toast and returns, so each attempt shows at most one message.
     */
    private void loginAction(){
        String inputUserName = obvifenLoginUsernameEt.getText().toString().trim();
        String inputPasswor = obvifenLoginPasswordEt.getText().toString().trim();
        if (!StringUtils.isStringValid(inputUserName)) {
            ToastUtils.show(TipMessConfig.CONSTANT_ONE_USERNIL);
            return ;
        }
        if (!StringUtils.isStringValid(inputPasswor)) {
            ToastUtils.show(TipMessConfig.CONSTANT_ONE_PASSNIL);
            return ;
        }
        if(StringUtils.isTruePWChar(inputPasswor)){
            ToastUtils.show(TipMessConfig.CONSTANT_ERROR_PWCHAR);
            return ;
        }
        if(!isagree){
            ToastUtils.show(HttpConfig.isZb() ? TipMessConfig.CONSTANT_FOUR_ZBAGREE : TipMessConfig.CONSTANT_FOUR_NORAGREE);
            return ;
        }

        Log.e("sdktest", "login name: " + inputUserName);
        SdkAccount user = new SdkAccount(inputUserName,inputPasswor,1);
        // The account is recorded as current in UserConfig before the request is sent.
        UserConfig.getInstance().setCurrentAccount(user);
        RequestHelper.login(user);
    }

    @Override
    public void onClick(View v) {
        // A click that FeatureUtils.isMisTouch judges too close to the last accepted one is
        // dropped; only accepted clicks update the timestamp.
        if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
            Log.e("sdktest", "频繁点击");
            return;
        }
        mLastOnclickTime = System.currentTimeMillis();
        if(v.getId() == R.id.obvifen_back){
            ViewManager.getInstance().returnPreviousView();
        }
        else if (v.getId() == R.id.obvifen_login_down_img || v.getId() == R.id.obvifen_login_user_layout){
            // Either the arrow or the user row id toggles the account list, and popupWindowInit
            // runs first on each toggle.
            delPopupWindow.popupWindowInit();
            if(delPopupWindow.isShowing()){
                delPopupWindow.dismissPopupWindow();
            }else {
                delPopupWindow.popupWindowShow();
            }

        }
        else if (v.getId() == R.id.obvifen_pass_down) {
            // Here selected means masked, the reverse of AccountLoginView's toggle: unselecting
            // reveals the password with the eye_off icon.
            if (obvifenPassDown.isSelected()) {
                obvifenPassDown.setSelected(false);
                obvifenPassDown.setBackgroundResource(R.drawable.obvifen_eye_off);
                obvifenLoginPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                );
            } else {
                obvifenPassDown.setSelected(true);
                obvifenPassDown.setBackgroundResource(R.drawable.obvifen_eye_on);
                obvifenLoginPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            } else if (v.getId() == R.id.obvifen_login_submit_bt) {
            loginAction();
         } else if (v.getId() == R.id.new_user_zhuce) {
            ViewManager.getInstance().showQuickRegisterView();
        } else if (v.getId() == R.id.find_main_password) {
            ViewManager.getInstance().showFindPasswordView();
        } else if (v.getId() == R.id.checkbox) {
            // The icon is set for the new state before the flag flips, so the picture and isagree
            // always agree afterwards.
            if (!isagree) {
                checkbox.setBackgroundResource(R.drawable.obvifen_checkboxtrue);
            } else {
                checkbox.setBackgroundResource(R.drawable.obvifen_checkboxfalse);
            }
            isagree = !isagree;
        }else if(v.getId() == R.id.obvifen_agreement){
            // An empty configured protocol URL opens a page on HttpConfig.CONSTANT_DOMAIN chosen
            // by isZb, with no bundled-asset fallback here; a non-empty URL is opened as given.
            if(QdSdkConfig.getgProcotolUrl().equals("")){
                String nor_url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/register_protocol.html";
                String protocolUrl = HttpConfig.isZb() ? HttpConfig.CONSTANT_DOMAIN + "api/protocol/xw_reg_protocol.html" : nor_url;
                ProtocolView.start(mContext,protocolUrl,"");
            }else{
                ProtocolView.start(mContext, QdSdkConfig.getgProcotolUrl(), "");
            }
        }
    }
}
