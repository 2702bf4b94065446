/*
 * Lets a user pick or type an account and password, plus a real name and ID number, and submits
 * them for real-name verification as a newly built SdkAccount rather than the current one.
 * initView prefills the account fields from AccountUtils.getNewestAccount. It also creates a
 * DelPopupWindow whose callback copies a chosen account into the fields and swaps the arrow
 * drawable while the popup shows. onClick first debounces every tap against one shared timestamp,
 * then dispatches on view id: go back, toggle the account dropdown, toggle password visibility, or
 * validate and submit. The real-name type in UserConfig is set to "common" before validation, so
 * it stays set even when a check fails.
 */
package com.obvifen.sdk.feature.realname;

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
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.account.AccountListCallback;
import com.obvifen.sdk.feature.account.DelPopupWindow;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;
import com.obvifen.sdk.utils.LoadingDialogUtil;

public class RealNameAuthWithAccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Updated on every accepted tap of any control, so the repeat check in onClick applies across
     * controls. For example, tapping the eye icon and then confirm straight away may cause the
     * confirm tap to be dropped.
     */
    private long mLastOnclickTime = 0;
    private Context mContext;

    RelativeLayout usernamelayout, layout_2;
    //上一个页面
    ImageView obvifenRealMainCancle;
    //下拉信息页面
    ImageView obvifenLoginDown;
    EditText obvifenUsernmaeMainLine;                   //获取登录用户账号
    EditText obvifenPasswordMainLine;       //获取登录用户登录密码
    //实名信息   姓名和身份证号信息
    EditText obvifenRealMainLine;        //输入账号实名的姓名
    EditText obvifenRealMainProple;          //输入账号实名的身份证号
    ImageView obvifenRealEyeImg;

    TextView qdazzlelogo, lineNew1;
    TextView obvifenRealMainConfirm;
    TextView etPassLine,etIdenLine,etPhoneLine;

    /*账号下拉选择View*/
    private DelPopupWindow delPopupWindow;

    /**
     * This is the only constructor, and it always inflates the layout and runs initView.
     */
    public RealNameAuthWithAccountView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.obvifen_realiden, this);
        initView();
    }

    private void initView(){
        obvifenRealMainCancle = (ImageView) findViewById(R.id.obvifen_real_main_cancle);
        obvifenRealMainCancle.setOnClickListener(this);
        obvifenLoginDown = (ImageView) findViewById(R.id.obvifen_login_down);
        obvifenLoginDown.setOnClickListener(this);
        obvifenRealEyeImg = (ImageView) findViewById(R.id.obvifen_real_eye_img);
        obvifenRealEyeImg.setOnClickListener(this);
        obvifenRealMainConfirm = (TextView) findViewById(R.id.obvifen_real_main_confirm);
        obvifenRealMainConfirm.setOnClickListener(this);

        obvifenUsernmaeMainLine = (EditText) findViewById(R.id.obvifen_usernmae_main_line);
        obvifenPasswordMainLine = (EditText) findViewById(R.id.obvifen_password_main_line);
        obvifenRealMainLine = (EditText) findViewById(R.id.obvifen_real_main_line);
        obvifenRealMainProple = (EditText) findViewById(R.id.obvifen_real_main_prople);
        // Index 0 fills the user name and index 1 fills the password, so the returned array must
        // have at least two entries.
        String[] latestAccount = AccountUtils.getNewestAccount();
        obvifenUsernmaeMainLine.setText(latestAccount[0]);
        obvifenPasswordMainLine.setText(latestAccount[1]);

        // Starts in the hidden-password state, so the eye icon's selected flag and the field's
        // input type agree before the first toggle.
        obvifenRealEyeImg.setSelected(false);
        obvifenPasswordMainLine.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);

        // The popup is built once here and reused by every dropdown tap in onClick.
        delPopupWindow = new DelPopupWindow(mContext, RealNameAuthWithAccountView.this, new AccountListCallback() {
            @Override
            public void onItemClick(SdkAccount account) {
                // onItemClick and onClickDel do the same thing, so deleting an entry from the list
                // also fills the form with that entry's name and password.
                obvifenUsernmaeMainLine.setText(account.user_name);
                obvifenPasswordMainLine.setText(account.user_password);
            }

            @Override
            public void onPopShow() {
                // onPopShow and onPopDismiss swap the arrow drawable, looked up by name through
                // ResUtil, keeping the icon in step with the popup's state.
                if (obvifenLoginDown != null) {
                    obvifenLoginDown.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_arrow_down_sel"));
                }
            }

            @Override
            public void onPopDismiss() {
                if (obvifenLoginDown != null) {
                    obvifenLoginDown.setBackgroundResource(ResUtil.getDrawableId(mContext, "obvifen_arrow_down"));
                }
            }

            @Override
            public void onClickDel(SdkAccount account) {
                obvifenUsernmaeMainLine.setText(account.user_name);
                obvifenPasswordMainLine.setText(account.user_password);
            }
        });
    }

    @Override
    public void onClick(View v) {
        //防暴击
        if (FeatureUtils.isMisTouch(mLastOnclickTime)){
            return;
        }
        mLastOnclickTime = System.currentTimeMillis();
        if (v.getId() == R.id.obvifen_real_main_cancle){
            //返回上一个界面
            ViewManager.getInstance().returnPreviousView();
        }else if (v.getId() == R.id.obvifen_login_down){
            //下拉
            delPopupWindow.popupWindowInit();
            // popupWindowInit runs on every dropdown tap before the isShowing check. The tap then
            // toggles the popup: a showing popup is dismissed and a hidden one is shown.
            if (delPopupWindow.isShowing()) {
                delPopupWindow.dismissPopupWindow();
            } else {
                delPopupWindow.popupWindowShow();
            }
        }else if (v.getId() == R.id.obvifen_real_eye_img){
            //是否显示密码
            if (obvifenRealEyeImg.isSelected()){
                obvifenRealEyeImg.setSelected(false);
                obvifenRealEyeImg.setBackgroundResource(R.drawable.obvifen_eye_off);
                obvifenPasswordMainLine.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
            }else {
                obvifenRealEyeImg.setSelected(true);
                obvifenRealEyeImg.setBackgroundResource(R.drawable.obvifen_eye_on);
                // Both states include TYPE_CLASS_TEXT; only the variation bit changes between
                // masked and visible password.
                obvifenPasswordMainLine.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }

        }else if (v.getId() == R.id.obvifen_real_main_confirm){
            //确认实名
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext);
            //设置实名的类型
            UserConfig.getInstance().setmRealNameType("common");

            // All four inputs are trimmed, so a password with leading or trailing spaces is
            // checked and sent without them.
            String username = obvifenUsernmaeMainLine.getText().toString().trim();
            String userpass = obvifenPasswordMainLine.getText().toString().trim();
            String realMainName = obvifenRealMainLine.getText().toString().trim();
            String realMainPro = obvifenRealMainProple.getText().toString().trim();
            Md5Utils.md5Digest(userpass);
            // Checks run in order: user name, password, password characters, real name, name
            // format, ID, ID format. The first failure shows its toast, closes the loading dialog
            // and returns.
            if (!StringUtils.isStringValid(username)){
                ToastUtils.show(TipMessConfig.CONSTANT_ONE_USERNIL);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!StringUtils.isStringValid(userpass)){
                ToastUtils.show(TipMessConfig.CONSTANT_ONE_PASSNIL);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            //有字符非法
            if (StringUtils.isTruePWChar(userpass)){
                ToastUtils.show(TipMessConfig.CONSTANT_ERROR_PWCHAR);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!StringUtils.isStringValid(realMainName)){
                ToastUtils.show(TipMessConfig.CONSTANT_NINE_NAMENIL);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!FormatUtils.isAvailName(realMainName)){
                ToastUtils.show("请输入正确格式的姓名");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!StringUtils.isStringValid(realMainPro)){
                ToastUtils.show(TipMessConfig.CONSTANT_NINE_NUMBERNIL);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!FormatUtils.checkPPeopleSign(realMainPro)){
                ToastUtils.show(TipMessConfig.CONSTANT_NINE_NUMBERERROR);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            //发送请求，进行校验该用户
            RequestHelper.checkRealNameAuth(realMainName, realMainPro,new SdkAccount(username, userpass, 0x01) );
        }
    }
}
