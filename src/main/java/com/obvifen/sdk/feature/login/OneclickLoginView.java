/*
 * Shows the one-click login panel with the detected phone number, an agreement checkbox and links
 * to the carrier and app agreements, and routes every tap through one onClick handler. A one-click
 * login tap needs the checkbox to be ticked; it shows a loading dialog and asks AuthHelper for a
 * token. On success the token goes to RequestHelper.phoneOneclickLogin with the operator type and
 * auth code; on failure it falls back to the phone login view from ViewManager. The isagree flag
 * is shared between the checkbox and the login branch.
 */
package com.obvifen.sdk.feature.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.FileUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.protocol.ProtocolView;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.LoadingDialogUtil;
import com.xuanwu.jiyansdk.AuthHelper;
import com.xuanwu.jiyansdk.GlobalAuthInfo;
import com.xuanwu.jiyansdk.utils.CompletionCallback;
import com.xuanwu.jiyansdk.utils.JiYanException;

public class OneclickLoginView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private Activity mActivity;
    private Button oneclick_login;
    private TextView otherphone_login;
    private TextView phoneNumber;
    private ImageView closeButton;
    TextView phoneAgreement;
    TextView obvifenAgreement;
    ImageView obvifenLoginAgreeSignImg;

    /**
     * Starts true, so the login button works before the checkbox is touched; the checkbox image is
     * toggled in step with this flag.
     */
    private boolean isagree = true;
    /**
     * Time of the last accepted click; it is passed to FeatureUtils.isMisTouch to drop rapid
     * repeat taps.
     */
    private long mLastOnclickTime = 0;

    public OneclickLoginView(Context context) {
        super(context);
        this.mContext = context;
        // The cast means the context passed in must be an Activity, or construction throws
        // ClassCastException.
        this.mActivity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.obvifen_oneclick_login, this);
        initView();
    }

    /**
     * Looks up the child views of the inflated layout, so it must run after inflate in the
     * constructor.
     */
    private void initView(){
        phoneNumber = findViewById(R.id.obvifen_login_mobile_number);
        //设置获取的手机号
        phoneNumber.setText(GlobalAuthInfo.getSecurityPhone());

        oneclick_login = findViewById(R.id.obvifen_oneclick_login);
        otherphone_login = findViewById(R.id.obvifen_otherphone_login);
        closeButton = findViewById(R.id.cancle_new_real_cc);

        phoneAgreement = findViewById(R.id.obvifen_phone_agreement);
        obvifenAgreement = findViewById(R.id.obvifen_agreement);
        obvifenLoginAgreeSignImg = findViewById(R.id.obvifen_login_agree_sign_img);
        obvifenLoginAgreeSignImg.setOnClickListener(this);

        obvifenAgreement.setOnClickListener(this);
        phoneAgreement.setOnClickListener(this);
        phoneNumber.setOnClickListener(this);
        oneclick_login.setOnClickListener(this);
        otherphone_login.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The app agreement label and, below, the carrier agreement label are picked from the
        // operator type; an operator type other than the three cases leaves the carrier label as
        // the layout sets it.
        obvifenAgreement.setText(mContext.getString(HttpConfig.isZb()?R.string.zb_user_agreement_policy:R.string.obvifen_user_agreement_policy));
        //initOpType: mobile, telecom, unicom
        switch (GlobalAuthInfo.getInitOpType()){
            case "mobile":
                phoneAgreement.setText(R.string.obvifen_mobile_agreement_policy);
                break;
            case "telecom":
                phoneAgreement.setText(R.string.obvifen_telecom_agreement_policy);
                break;
            case "unicom":
                phoneAgreement.setText(R.string.obvifen_unicom_agreement_policy);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Throttles taps: a click judged too soon is logged and ignored.
        if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
            Log.e("wutest", "频繁点击");
            return;
        }
        // Updated only after a click passes the throttle, so rejected taps do not extend the
        // window.
        mLastOnclickTime = System.currentTimeMillis();

        if(view.getId() == R.id.obvifen_oneclick_login){
            // Login is blocked while the checkbox is unticked, and the toast text depends on
            // HttpConfig.isZb().
            if(!isagree){
                ToastUtils.show(HttpConfig.isZb()? TipMessConfig.CONSTANT_FOUR_ZBAGREE:TipMessConfig.CONSTANT_FOUR_NORAGREE);
                return;
            }
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, "登录中");
            // The callback reports either an exception or a token value; t is only read when e is
            // null.
            AuthHelper.oneClickLogin(new CompletionCallback() {
                @Override
                public <T> void handler(T t, JiYanException e) {
                    if(e!=null){
                        Log.i("Demo",e.getDetail());
                        ToastUtils.show("登录失败");
                        // On failure the loading dialog is closed before switching to the phone
                        // login view, so the spinner is not left over the new view.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        ViewManager.getInstance().showPhoneLoginView();
                    } else{
                        Log.i("Demo","你的 token：***");
                        // t.toString() is sent as the token together with the operator type and
                        // auth code from GlobalAuthInfo; this branch does not close the loading
                        // dialog.
                        RequestHelper.phoneOneclickLogin(t.toString(),GlobalAuthInfo.getInitOpType(),GlobalAuthInfo.getAuthCode());
                    }
                }
            });
        }

        // Separate from the if-else chain below; because each branch matches a different id, a
        // click runs at most one of them.
        if(view.getId() == R.id.cancle_new_real_cc){
            ViewManager.getInstance().dismissDialog();
        }

        if(view.getId() == R.id.obvifen_otherphone_login){
            ViewManager.getInstance().showPhoneLoginView();
        } else if(view.getId() == R.id.obvifen_login_agree_sign_img){
            // Sets the image for the new state, then flips the flag, so a tap while unticked shows
            // the ticked image and makes isagree true.
            if(!isagree){
                obvifenLoginAgreeSignImg.setBackgroundResource(R.drawable.obvifen_agree_game_checkbox_true);
            } else {
                obvifenLoginAgreeSignImg.setBackgroundResource(R.drawable.obvifen_disagree_game_checkbox_true);
            }
            isagree = !isagree;
        } else if(view.getId() == R.id.obvifen_phone_agreement){
            String url = "";
            // mobile - 中国移动, telecom - 中国电信, unicom - 中国联通
            switch (GlobalAuthInfo.getInitOpType()){
                case "mobile":
                    //中国移动一键登录供应商协议地址:  https://wap.cmpassport.com/resources/html/contract.html
                    url = "https://wap.cmpassport.com/resources/html/contract.html";
                    ProtocolView.start(mContext,url,"用户协议");
                    break;
                case "unicom":
                    //中国联通一键登录供应商协议地址:  https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true
                    url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                    ProtocolView.start(mContext,url,"用户协议");
                    break;
                case "telecom":
                    //中国电信一键登录供应商协议地址:  https://e.189.cn/sdk/agreement/detail.do?hidetop=true
                    url = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                    ProtocolView.start(mContext,url,"用户协议");
                    break;
            }
        } else if(view.getId() == R.id.obvifen_agreement){//用户协议
            String url = "";
            // Takes the local path only when getgProcotolUrl returns an empty string; otherwise
            // the configured URL is opened as is.
            if(QdSdkConfig.getgProcotolUrl().equals("")){
                // A bundled asset page is preferred; a remote page is used only when the asset
                // check fails.
                if(FileUtils.assertsFileIsExists(mContext,"file:///android_asset/register_protocol.html")){
                    ProtocolView.start(mContext,"file:///android_asset/register_protocol.html","用户协议");

                }else{
                    url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/register_protocol.html";
                    // The remote page path is built on HttpConfig.CONSTANT_DOMAIN, and isZb()
                    // swaps in a different page name.
                    if(HttpConfig.isZb()){
                        url = HttpConfig.CONSTANT_DOMAIN + "api/protocol/xw_reg_protocol.html";
                    }
                    ProtocolView.start(mContext,url,"");
                }
            } else{
                ProtocolView.start(mContext, QdSdkConfig.getgProcotolUrl(), "");
            }
        }
    }
}
