/*
 * Builds a username-and-password registration screen with no phone field, inflating one of two
 * layouts depending on HttpConfig.isZb(), and sends every click to one onClick. On submit it reads
 * and trims both fields, requires a username of 6 to 32 characters, checks the password with
 * FormatUtils.checkPassword, and requires the agreement box. It then stores the credentials in
 * UserConfig before calling RequestHelper.accountRegister. Other clicks move between screens
 * through ViewManager or open the agreement page in ProtocolView.
 */
package com.obvifen.sdk.feature.register;

import android.content.Context;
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
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;

public class AccountRegisterNoPhoneView  extends LinearLayout implements View.OnClickListener{
	private Context mContext;

	public AccountRegisterNoPhoneView(Context context) {
		super(context);
		mContext = context;
		// Both layouts must define every id that initView looks up, because the results of
		// findViewById are used directly.
		if (HttpConfig.isZb()) {
			LayoutInflater.from(context).inflate(
					R.layout.zb_registeraccountnophone,
					this);
		}else {
			LayoutInflater.from(context).inflate(
					R.layout.obvifen_registeraccountnophone,
					this);
		}
		// Must come after inflation, since initView finds its views in the layout that was just
		// inflated into this view.
		initView();
	}

	ImageView obvifenLoginCancleMe;
	ImageView obvifenPassseen;
	ImageView obvifenLoginAgreeSign;
	TextView obvifenLoginConfirmMe;
	TextView obvifenHadaccountTologin;
	TextView obvifenMobileRegist1;
	TextView obvifenAgreement;
	private void initView() {
		obvifenLoginCancleMe =  findViewById(R.id.obvifen_login_cancle_me);
		obvifenLoginCancleMe.setOnClickListener(this);
		obvifenPassseen =  findViewById(R.id.obvifen_passseen);
		obvifenPassseen.setOnClickListener(this);
		obvifenLoginAgreeSign =  findViewById(R.id.obvifen_login_agree_sign);
		obvifenLoginAgreeSign.setOnClickListener(this);
		obvifenLoginConfirmMe =  findViewById(R.id.obvifen_login_confirm_me);
		obvifenLoginConfirmMe.setOnClickListener(this);
		obvifenHadaccountTologin =  findViewById(R.id.obvifen_hadaccount_tologin);
	    obvifenHadaccountTologin.setOnClickListener(this);
	    obvifenMobileRegist1 =  findViewById(R.id.obvifen_mobile_regist1);
	    obvifenMobileRegist1.setOnClickListener(this);
	   
		obvifenAgreement =  findViewById(R.id.obvifen_agreement);
		obvifenAgreement.setOnClickListener(this);
		
		// The eye toggle starts unselected, and onClick flips this flag to pick the icon and the
		// input type of the password field.
		obvifenPassseen.setSelected(false);
		
		
		obvifenLoginUsernameEt = findViewById(R.id.obvifen_login_username_et);
		obvifenNormalRegistMess = findViewById(R.id.obvifen_normal_regist_mess);
	}

	/**
	 * Time of the last accepted click, passed to FeatureUtils.isMisTouch to decide whether a new
	 * click is ignored; 0 means no click has been accepted yet.
	 */
	private long mLastOnclickTime = 0;
	// Protocol
	private boolean isagree = true;
	RelativeLayout obvifenLoginUserLayout;
	TextView qdazzlelogo;
	RelativeLayout layoutInputpass;
	EditText obvifenLoginUsernameEt;
	EditText obvifenNormalRegistMess;
	TextView checkboxtext;
	TextView line;
	TextView lineNew1;
	RelativeLayout layout2;
	RelativeLayout bottomlayout;
	
	@Override
	public void onClick(View v) {
		if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
			return;
		}
		// Set only after the check passes, so ignored clicks do not move the reference time
		// forward.
		mLastOnclickTime = System.currentTimeMillis();
		if (v.getId() == R.id.obvifen_login_cancle_me) {//返回上级界面
			ViewManager.getInstance().returnPreviousView();
		} else if (v.getId() == R.id.obvifen_passseen) {//密码明文或暗文切换	
			if (obvifenPassseen.isSelected()) {
				obvifenPassseen.setSelected(false);
				obvifenPassseen.setBackgroundResource(R.drawable.obvifen_eye_off);
				obvifenNormalRegistMess.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				obvifenPassseen.setSelected(true);
				obvifenPassseen.setBackgroundResource(R.drawable.obvifen_eye_on);
				obvifenNormalRegistMess.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if (v.getId() == R.id.obvifen_login_agree_sign) {//勾选协议
			// isagree starts true (box checked), and the icon is chosen from the old value before
			// the flip: true shows checkboxfalse, then isagree becomes false.
			if (!isagree) {
				obvifenLoginAgreeSign.setBackgroundResource(R.drawable.obvifen_checkboxtrue);
			} else {
				obvifenLoginAgreeSign.setBackgroundResource(R.drawable.obvifen_checkboxfalse);
			}
			isagree = !isagree;

		}else if (v.getId() == R.id.obvifen_login_confirm_me) {//注册提交
			// Both values are trimmed, so leading and trailing spaces never count toward the
			// limits and never reach the request.
			String username = obvifenLoginUsernameEt.getText().toString().trim();
			String password = obvifenNormalRegistMess.getText().toString().trim();
			
			if (!StringUtils.isStringValid(username)) {
				ToastUtils.show(TipMessConfig.CONSTANT_FOUR_USERNIL);
				return;
			}
			
			
			// Length is counted on the trimmed string: "abc12" (5) is rejected and "abc123" (6)
			// passes.
			if(username.length()<6||username.length()>32){
				ToastUtils.show("请输入6-32位字符的账号");
				return;
			}
			
			// checkPassword returns FormatUtils.IS_OK on success and otherwise a message that is
			// shown directly as the toast.
			String regex =FormatUtils.checkPassword(password,mContext);
			if(!regex.equals(FormatUtils.IS_OK)){		     
				ToastUtils.show(regex);
				   return ;
			}
			
			// The agreement is checked after the fields, so a field error is reported first; the
			// toast text depends on the Zb variant.
			if (!isagree){
				if (HttpConfig.isZb()) {
					ToastUtils.show(TipMessConfig.CONSTANT_FOUR_ZBAGREE);
				}else {
					ToastUtils.show(TipMessConfig.CONSTANT_FOUR_NORAGREE);
				}
				return;
			}

			UserConfig.getInstance().setmRegisterUsername(username);
			UserConfig.getInstance().setmRegisterPassword(password);
			RequestHelper.accountRegister(username, password);

		}else if (v.getId() == R.id.obvifen_hadaccount_tologin) {//已有账号，去登录
			ViewManager.getInstance().showLoginView();
		}else if (v.getId() == R.id.obvifen_mobile_regist1) {//手机号注册
			ViewManager.getInstance().showQuickRegisterView();
		} else if (v.getId() == R.id.obvifen_agreement) {//协议
            // An empty configured URL selects the fallback: the bundled asset page if FileUtils
            // finds it, otherwise a page under HttpConfig.CONSTANT_DOMAIN whose path depends on
            // the Zb variant. Only the asset page is opened with a title.
            if (QdSdkConfig.getgProcotolUrl().equals("")) {

                boolean isExists = FileUtils.assertsFileIsExists(mContext,"file:///android_asset/register_protocol.html");
                if (isExists){
                    ProtocolView.start(mContext,"file:///android_asset/register_protocol.html","用户协议");
                }else {
                    String url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/register_protocol.html";
                    if (HttpConfig.isZb()) {
                        url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/xw_reg_protocol.html";
                    }


                    ProtocolView.start(mContext, url, "");
                }
            } else {
                ProtocolView.start(mContext, QdSdkConfig.getgProcotolUrl(),"");
            }
		} 

	}

	
}
