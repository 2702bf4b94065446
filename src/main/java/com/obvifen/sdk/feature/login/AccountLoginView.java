/*
 * Builds the account-and-password login screen, inflating its layout and sending its clickable
 * children to one onClick dispatcher. showOtherLoginPannel switches the screen between two modes.
 * In saved-account mode the last stored account fills the form and the name field is disabled. In
 * manual-entry mode the form shows the password panel, the agreement toggle and an editable name
 * field. mSdkAccount is shared state: it comes from AccountService's last account or from a pick
 * in the DelPopupWindow list, and loginAction uses it to fill in or replace an empty password.
 * Unless SharedPreferencesService reports an account switch, building the view ends with an
 * immediate login attempt.
 */
package com.obvifen.sdk.feature.login;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.account.AccountListCallback;
import com.obvifen.sdk.feature.account.DelPopupWindow;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.net.RequestHelper;

public class AccountLoginView extends LinearLayout implements View.OnClickListener{
    private final Context mContext;

    RelativeLayout obvifenLoginUserDownList,obvifen_other_login_bottom;
    Button obvifenPasswordIfHide;
    Button obvifenLoginSubmit;
    TextView obvifen_phone_register;
    TextView obvifenAccountRegister, obvifenFindBackPassword, obvifenContactService, obvifenLoginInputUsername, obvifenLoginInputPassword, obvifenLoginOther, qdazzlelogo_text,obvifen_agreement;
    ImageView qdazzlelogo_new, obvifen_login_back,cancleNewRealCc;
    LinearLayout obvifen_login_bottom;

    FrameLayout obvifen_passwd_layout;
    private Activity mActivity;
    private long mLastOnclickTime = 0;
    private DelPopupWindow delPopupWindow;
    ImageView obvifenLoginAgreeSignImg;
    /**
     * Agreement toggle state, starting as agreed; submit refuses to log in while it is false, but
     * only when the password panel is visible.
     */
    private boolean isagree = true;
    String obvifenLoginInputPasswordMd5;
    /**
     * Account whose stored credentials back the current form; null when nothing is saved or
     * picked, in which case loginAction relies on typed input alone.
     */
    private SdkAccount mSdkAccount = null;

    public AccountLoginView(Context context) {
        super(context);
        this.mContext = context;
        // Inflating with this as the root attaches the layout's children, so the findViewById
        // calls in initView depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.obvifen_account_login,this);
        initView();
        // Starting unselected matches the masked input type set on the password field, so the
        // first toggle click reveals the password.
        obvifenPasswordIfHide.setSelected(false);
        obvifenPasswordIfHide.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    private void initView(){
        obvifenLoginUserDownList = findViewById(R.id.obvifen_login_user_down_list);
        obvifenLoginUserDownList.setOnClickListener(this);

        obvifenPasswordIfHide = findViewById(R.id.obvifen_password_if_hide);
        obvifenPasswordIfHide.setOnClickListener(this);

        obvifenLoginSubmit = findViewById(R.id.obvifen_login_submit);
        obvifenLoginSubmit.setOnClickListener(this);

        obvifenAccountRegister = findViewById(R.id.obvifen_account_register);
        obvifenAccountRegister.setOnClickListener(this);

        obvifen_phone_register = findViewById(R.id.obvifen_phone_register);
        obvifen_phone_register.setOnClickListener(this);

        obvifenFindBackPassword = findViewById(R.id.obvifen_find_back_password);
        obvifenFindBackPassword.setOnClickListener(this);

        obvifenContactService = findViewById(R.id.obvifen_contact_service);
        obvifenContactService.setOnClickListener(this);

        obvifenLoginInputUsername = findViewById(R.id.obvifen_login_input_username);
        obvifenLoginInputPassword = findViewById(R.id.obvifen_login_input_password);

        obvifenLoginOther = findViewById(R.id.obvifen_login_other);
        obvifenLoginOther.setOnClickListener(this);

        obvifen_passwd_layout = findViewById(R.id.obvifen_passwd_layout);

        qdazzlelogo_new = findViewById(R.id.qdazzlelogo_new);
        qdazzlelogo_text = findViewById(R.id.qdazzlelogo_text);
        obvifen_login_bottom= findViewById(R.id.obvifen_login_bottom);
        obvifen_other_login_bottom= findViewById(R.id.obvifen_other_login_bottom);

        obvifen_login_back = findViewById(R.id.obvifen_login_back);
        obvifen_login_back.setOnClickListener(this);

        cancleNewRealCc = findViewById(R.id.cancle_new_real_cc);
        cancleNewRealCc.setOnClickListener(this);

        obvifenLoginAgreeSignImg = findViewById(R.id.obvifen_login_agree_sign_img);
        obvifenLoginAgreeSignImg.setOnClickListener(this);
        obvifen_agreement = findViewById(R.id.obvifen_agreement);
        obvifen_agreement.setOnClickListener(this);
        obvifen_agreement.setText(mContext.getString(HttpConfig.isZb() ? R.string.zb_user_agreement_policy : R.string.obvifen_user_agreement_policy));
        if(HttpConfig.isZb()){
            qdazzlelogo_new.setVisibility(View.GONE);
        }else{
            // Outside isZb the logo follows MainViewConfig here; showOtherLoginPannel re-evaluates
            // it for the chosen mode straight after.
            qdazzlelogo_new.setVisibility(MainViewConfig.isLogoShow() ? View.VISIBLE : View.GONE);
        }

        // A just-completed password reset takes priority and its flag is cleared so it applies
        // once; showOtherLoginPannel(true) empties both fields, so the reset credentials must be
        // set after that call.
        if (UserConfig.getInstance().isAlreadyResetPassword()) {
            UserConfig.getInstance().setResetPasswordSuccess(false);
            showOtherLoginPannel(true);
            obvifenLoginInputUsername.setText(UserConfig.getInstance().getmResetPasswordAccount());
            obvifenLoginInputPassword.setText(UserConfig.getInstance().getmResetPasswordPassword());
        } else {
            // Without a reset, the last saved account decides the mode: none gives manual entry,
            // while an existing account gives saved-account mode, which reloads it and fills the
            // fields.
            mSdkAccount = AccountService.getInstance().getLastAccount();
            showOtherLoginPannel(mSdkAccount == null? true : false);
        }

        obvifenLoginUserDownList.setSelected(false);

        obvifenLoginInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Picking an entry in the saved-account popup fills the form and makes that entry the
        // mSdkAccount that loginAction may fall back on.
        delPopupWindow = new DelPopupWindow(mContext, this,new AccountListCallback() {
            @Override
            public void onItemClick(SdkAccount mSdkAccount) {
                obvifenLoginInputUsername.setText(mSdkAccount.user_name);
                obvifenLoginInputPassword.setText(mSdkAccount.user_password);
                AccountLoginView.this.mSdkAccount = mSdkAccount;
                delPopupWindow.dismissPopupWindow();
            }

            @Override
            public void onPopShow() {

            }

            @Override
            public void onPopDismiss() {

            }

            @Override
            public void onClickDel(SdkAccount mSdkAccount) {
                obvifenLoginInputUsername.setText(mSdkAccount.user_name);
                obvifenLoginInputPassword.setText(mSdkAccount.user_password);
            }
        });

        // Auto-login on open unless an account switch is pending; with empty fields this only ends
        // in the missing-username toast.
        if (!SharedPreferencesService.isSwitchAccount()) {
            loginAction();
        }
    }

    /**
     * Validates the form and sends at most one login request, taking the password from the field,
     * from mSdkAccount's plain password, or from mSdkAccount's stored MD5 password.
     */
    private void loginAction(){
        String inputUserName = obvifenLoginInputUsername.getText().toString().trim();
        String inputPasswor = obvifenLoginInputPassword.getText().toString().trim();
        if (!StringUtils.isStringValid(inputUserName)) {
            ToastUtils.show(TipMessConfig.CONSTANT_ONE_USERNIL);
            return ;
        }
        // An empty password field borrows mSdkAccount's plain password when it has one, e.g. a
        // saved account whose password box was cleared.
        if(inputPasswor.equals("")&& mSdkAccount != null && !mSdkAccount.user_password.equals("")){
            inputPasswor = mSdkAccount.user_password;
        }
        // If the password is still empty and the account holds an MD5 password, the stored account
        // object itself is sent, skipping every password check below.
        if(inputPasswor.equals("")&& mSdkAccount != null && !mSdkAccount.user_password_md5.equals("")){
            Log.e("sdktest", "login name: " + inputUserName);
            RequestHelper.login(mSdkAccount);
            return;
        }
        if (!StringUtils.isStringValid(inputPasswor)) {
            ToastUtils.show(TipMessConfig.CONSTANT_ONE_PASSNIL);
            return ;
        }

        // The character check runs only in manual-entry mode (password panel visible); when
        // isTruePWChar returns true the error toast is shown and nothing is sent.
        if(obvifen_passwd_layout.getVisibility() == View.VISIBLE && StringUtils.isTruePWChar(inputPasswor)){
            ToastUtils.show(TipMessConfig.CONSTANT_ERROR_PWCHAR);
            return ;
        }

            Log.e("sdktest", "login name: " + inputUserName);
            // A fresh account is built from the typed name and the resolved password rather than
            // reusing mSdkAccount.
            RequestHelper.login(new SdkAccount(inputUserName,inputPasswor,1));
    }


    /**
     * Dispatches each click by view id; a click that FeatureUtils.isMisTouch judges too soon after
     * the last accepted one is dropped before any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
            Log.e("sdktest", "频繁点击");
            return;
        }
        // Updated only for accepted clicks, so rejected rapid clicks do not extend the waiting
        // window.
        mLastOnclickTime = System.currentTimeMillis();
        // Selected means the password is shown; selection, icon and input type are flipped
        // together so the three stay in step.
        if (v.getId() == R.id.obvifen_password_if_hide) {
            if (obvifenPasswordIfHide.isSelected()) {
                obvifenPasswordIfHide.setSelected(false);
                obvifenPasswordIfHide.setBackgroundResource(R.drawable.obvifen_password_hidden);
                obvifenLoginInputPassword.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                obvifenPasswordIfHide.setSelected(true);
                obvifenPasswordIfHide.setBackgroundResource(R.drawable.obvifen_password_display);
                obvifenLoginInputPassword.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                );
            }

            return;
        }
        if (v.getId() == R.id.obvifen_login_user_down_list) {
            // popupWindowInit runs on every click before the show-or-dismiss decision, so the list
            // is prepared each time it is toggled.
            delPopupWindow.popupWindowInit();
            if(delPopupWindow.isShowing()){
                delPopupWindow.dismissPopupWindow();
            }else {
                delPopupWindow.popupWindowShow();
            }
            return;
        }

        if (v.getId() == R.id.obvifen_login_submit) {
            // The agreement is enforced only in manual-entry mode; in saved-account mode the
            // password panel is gone and login proceeds whatever isagree holds.
            if(!isagree && obvifen_passwd_layout.getVisibility() == View.VISIBLE){
                ToastUtils.show(HttpConfig.isZb() ? TipMessConfig.CONSTANT_FOUR_ZBAGREE : TipMessConfig.CONSTANT_FOUR_NORAGREE);
                return ;
            }
            loginAction();
            return;
        }
        if (v.getId() == R.id.obvifen_account_register) {
            ViewManager.getInstance().showAccountRegisterView();
        } else if (v.getId() == R.id.obvifen_phone_register) {
            ViewManager.getInstance().showPhoneLoginView();
        } else if (v.getId() == R.id.obvifen_find_back_password) {
            ViewManager.getInstance().showFindPasswordView();
        } else if (v.getId() == R.id.obvifen_contact_service) {
            ViewManager.getInstance().startChatPage(mContext);
        } else if (v.getId() == R.id.obvifen_login_other) {
            showOtherLoginPannel(true);
        } else if (v.getId() == R.id.obvifen_login_back) {
            // Back from manual entry returns to saved-account mode when an account is stored; with
            // none, or when already in saved-account mode, it leaves this view.
            if (obvifen_passwd_layout.getVisibility() == View.VISIBLE){
                mSdkAccount = AccountService.getInstance().getLastAccount();
                if (mSdkAccount != null)
                    showOtherLoginPannel(false);
                else {
                    ViewManager.getInstance().returnPreviousView();
                }
            }else {
                ViewManager.getInstance().returnPreviousView();
            }
        } else if (v.getId() == R.id.obvifen_login_agree_sign_img) {
            // The icon is set for the new state before the flag flips, e.g. isagree false shows
            // the agreed icon and then becomes true.
            if (!isagree) {
                obvifenLoginAgreeSignImg.setBackgroundResource(R.drawable.obvifen_agree_game_checkbox_true);
            } else {
                obvifenLoginAgreeSignImg.setBackgroundResource(R.drawable.obvifen_disagree_game_checkbox_true);
            }
            isagree = !isagree;
        } else if (v.getId() == R.id.cancle_new_real_cc) {
            ViewManager.getInstance().dismissDialog();
        }else if(v.getId() == R.id.obvifen_agreement){
            // An empty configured protocol URL falls back first to the bundled asset page, then to
            // a page on HttpConfig.CONSTANT_DOMAIN chosen by isZb; a non-empty URL is opened
            // directly.
            if(QdSdkConfig.getgProcotolUrl().equals("")){
                if(FileUtils.assertsFileIsExists(mContext,"file:///android_asset/register_protocol.html")){
                    ProtocolView.start(mContext, "file:///android_asset/register_protocol.html","用户协议");
                } else {
                    String nor_url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/register_protocol.html";
                    String protocolUrl = HttpConfig.isZb() ? HttpConfig.CONSTANT_DOMAIN + "api/protocol/xw_reg_protocol.html" : nor_url;
                    ProtocolView.start(mContext,protocolUrl,"");
                }
            }else{
                ProtocolView.start(mContext, QdSdkConfig.getgProcotolUrl(), "");
            }
        }
    }

    /**
     * true selects manual-entry mode and false selects saved-account mode; the flag toggles field
     * contents, hint, enabled state and panel visibility.
     */
    private void showOtherLoginPannel(boolean isOtherLogin){
        if(HttpConfig.isZb()){
            qdazzlelogo_new.setVisibility(View.GONE);
        }else {
            if(MainViewConfig.isLogoShow()){
                qdazzlelogo_new.setVisibility(isOtherLogin ? View.GONE : View.VISIBLE);
            }
        }
        // Entering manual mode wipes both fields and the cached passwords on mSdkAccount, so
        // loginAction cannot later fill an empty password field from them.
        if(isOtherLogin) {
            obvifenLoginInputUsername.setText("");
            obvifenLoginInputPassword.setText("");
            if (mSdkAccount != null){
                mSdkAccount.user_password = "";
                mSdkAccount.user_password_md5 = "";
            }
        } else {
            // Saved-account mode reloads the last stored account, replacing any account picked
            // from the popup.
            mSdkAccount = AccountService.getInstance().getLastAccount();
            if (mSdkAccount != null) {
                obvifenLoginInputUsername.setText(mSdkAccount.user_name);
                obvifenLoginInputPassword.setText(mSdkAccount.user_password);
            }
        }
        obvifenLoginInputUsername.setHint(isOtherLogin ? "请输入账号" : "请选择用户");
        obvifenLoginOther.setVisibility(isOtherLogin ? View.GONE : View.VISIBLE);
        obvifen_login_bottom.setVisibility(isOtherLogin ? View.GONE: View.VISIBLE);
        // The name is editable only in manual mode; the list arrow is made INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        obvifenLoginInputUsername.setEnabled(isOtherLogin);
        obvifenLoginUserDownList.setVisibility(isOtherLogin ? View.INVISIBLE: View.VISIBLE);
        obvifen_passwd_layout.setVisibility(isOtherLogin ?View.VISIBLE : View.GONE);
        qdazzlelogo_text.setVisibility(isOtherLogin ?View.VISIBLE : View.GONE);
        obvifen_other_login_bottom.setVisibility(isOtherLogin ?View.VISIBLE : View.GONE);
        // The account-register and phone-register links are shown one at a time, chosen by
        // MainViewConfig and independent of the mode.
        obvifenAccountRegister.setVisibility(MainViewConfig.isAccountRegisterShow() ? View.VISIBLE: View.INVISIBLE);
        obvifen_phone_register.setVisibility(MainViewConfig.isAccountRegisterShow() ? View.INVISIBLE: View.VISIBLE);
    }
}
