/*
 * Collects a real name and ID number for the account held in UserConfig and submits them through
 * RequestHelper.checkRealNameAuth; the result of that request is not handled here. The close icon
 * and the skip text share one branch. In forced mode that branch shows a toast and dismisses the
 * dialog, and for LOGIN it also sets the account-switch flag and shows the account login view
 * again. In non-forced mode, LOGIN posts CheckBindPhoneWrap to EventBus, while PAY dismisses the
 * dialog and posts OpenPaymentWrap. Confirm is debounced and validates both inputs before any
 * request is sent.
 */
package com.obvifen.sdk.feature.realname;

import android.content.Context;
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
import com.obvifen.sdk.core.service.SharedPreferencesService;
import com.obvifen.sdk.core.service.Status;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.eventbus.CheckBindPhoneWrap;
import com.obvifen.sdk.entity.eventbus.OpenPaymentWrap;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;
import com.obvifen.sdk.utils.FormatUtils;
import com.obvifen.sdk.utils.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Real-name form shown before login continues or before payment opens. isForce decides whether
 * skipping it is allowed, and nextStep decides where a skip leads.
 */
public class RealNameAuthView extends LinearLayout implements View.OnClickListener {

    /**
     * Time of the last accepted confirm tap, passed to FeatureUtils.isMisTouch to drop repeated
     * taps; the close and skip branch never reads or updates it.
     */
    private long mLastOnclickTime = 0;
    private boolean mIsForce = false;
    private NextStep nextStep = NextStep.LOGIN;
    /**
     * Passed unchanged to OpenPaymentWrap when a non-forced PAY view is closed; it stays empty
     * unless the four-argument constructor sets it.
     */
    private String closeMsg = "";
    private Context mContext;
    /**
     * Only this constructor skips init, so the layout is not inflated and none of the view fields
     * or flags are set.
     */
    public RealNameAuthView(Context context) {
        super(context);
    }

    public RealNameAuthView(Context context, boolean isForce, NextStep nextStep){
        super(context);
        init(context, isForce, nextStep);
    }

    /**
     * closeMsg is assigned after init, which works because neither init nor initView reads it.
     */
    public RealNameAuthView(Context context, boolean isForce, NextStep nextStep, String closeMsg){
        super(context);
        init(context, isForce, nextStep);
        this.closeMsg = closeMsg;
    }

    private void init(Context context, boolean isForce, NextStep nextStep){
        this.mContext = context;
        this.mIsForce = isForce;
        this.nextStep = nextStep;
        // Inflating with this view as the root attaches the layout's controls as children, which
        // is what lets the findViewById calls in initView find them.
        LayoutInflater.from(context).inflate(R.layout.obvifen_real_view_new, this);
        initView();
    }


    private void initView(){
        Log.e("wutest", "real_view_init");
        TextView newTip = (TextView) findViewById(R.id.obvifen_tip_view);
        newTip.setText("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求，游戏用户需实名认证");
        newTip.setVisibility(VISIBLE);
        cancleNewRealCc = (ImageView) findViewById(R.id.cancle_new_real_cc);
        cancleNewRealCc.setOnClickListener(this);
        ccRealConfirm = (TextView) findViewById(R.id.cc_real_confirm);
        ccRealConfirm.setOnClickListener(this);
        passNewRealCc = (TextView) findViewById(R.id.pass_new_real_cc);
        passNewRealCc.setOnClickListener(this);
        // The skip text is hidden, which leaves the close icon as the visible way out.
        passNewRealCc.setVisibility(View.INVISIBLE);

        obvifenRealName = (EditText) findViewById(R.id.obvifen_real_name);
        obvifenRealIden = (EditText) findViewById(R.id.obvifen_real_iden);
        passNewRealCc.setVisibility(View.INVISIBLE);
    }

    //实名认证页面控件
    ImageView cancleNewRealCc;
    TextView ccRealConfirm, passNewRealCc;
    EditText obvifenRealName, obvifenRealIden;
    TextView lineNew1;
    RelativeLayout obvifenLoginUserLayout;
    TextView qdazzlelogo;
    RelativeLayout bottomlayout;
    TextView testbe;
    RelativeLayout layoutInputpass;


    @Override
    public void onClick(View v) {

        // Close and skip take exactly the same path, and neither is debounced.
        if (v.getId() == R.id.cancle_new_real_cc || v.getId() == R.id.pass_new_real_cc){
            // Forced mode never continues the pending login or payment flow; closing only shows a
            // toast and dismisses the dialog.
            if (mIsForce){
                //强制实名制功能（回到登陆界面）
                ToastUtils.show(TipMessConfig.CONSTANT_SIX_NAMENIL);
                ViewManager.getInstance().dismissDialog();
                // With PAY in forced mode nothing follows the dismissal, so payment is not opened.
                if (nextStep == NextStep.LOGIN) {
                    //退出过程中，返回登录
                    SharedPreferencesService.setSwitchAccount(Status.YES);
                    ViewManager.getInstance().returnLoginView();
                    ViewManager.getInstance().showAccountLoginView();
                }
            } else {
                //非强制实名制（继续登录或支付流程）
                if (nextStep == NextStep.LOGIN) {
                    // For LOGIN the dialog is not dismissed here; what happens next is left to
                    // whatever handles CheckBindPhoneWrap.
                    EventBus.getDefault().post(new CheckBindPhoneWrap());
                } else if (nextStep == NextStep.PAY) {
                    ViewManager.getInstance().dismissDialog();
                    // The dialog is dismissed before the event is posted, and closeMsg travels
                    // with the event to the payment handler.
                    EventBus.getDefault().post(new OpenPaymentWrap(closeMsg));
                }
            }
        }else if (v.getId() == R.id.cc_real_confirm){
            // This check runs before the loading dialog appears, so a dropped tap shows nothing
            // and leaves mLastOnclickTime unchanged.
            if (FeatureUtils.isMisTouch(mLastOnclickTime)){
                Log.e("wutest", "频繁点击");
                return;
            }
            mLastOnclickTime = System.currentTimeMillis();
            // The loading dialog is shown before validation. Every failed check below closes it
            // before returning, and only the success path leaves it open once the request is
            // started.
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext);
            String name = obvifenRealName.getText().toString().trim();
            String id = obvifenRealIden.getText().toString().trim();
            // Checks run in order: name empty, name format, ID empty, ID format. Only the first
            // failure's toast is shown; for example, an empty name with a malformed ID reports
            // just the missing name.
            if (!StringUtils.isStringValid(name)){
                ToastUtils.show(TipMessConfig.CONSTANT_NINE_NAMENIL);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!FormatUtils.isAvailName(name)){
                ToastUtils.show("请输入正确格式的姓名");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!StringUtils.isStringValid(id)){
                ToastUtils.show(TipMessConfig.CONSTANT_NINE_NUMBERNIL);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            if (!FormatUtils.checkPPeopleSign(id)){
                ToastUtils.show(TipMessConfig.CONSTANT_NINE_NUMBERERROR);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                return;
            }
            //提交实名信息进行校验
            RequestHelper.checkRealNameAuth(name, id,UserConfig.getInstance().getCurrentAccount());
        }


    }


    /**
     * In non-forced mode, LOGIN leads to CheckBindPhoneWrap and PAY leads to OpenPaymentWrap. In
     * forced mode, only LOGIN returns the user to the login screen.
     */
    public enum  NextStep{
        LOGIN,
        PAY
    }
}
