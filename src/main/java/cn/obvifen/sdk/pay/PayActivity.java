/*
 * Runs the in-game payment screen. The static start method stores the caller's callback and
 * launches this activity with the order as intent extras. onCreate copies those extras into a
 * Cppayment and ChargeStyle, then getChargeLists builds the enabled payment methods and shows them
 * in the left pane. Views placed in the right pane through replaceRight become mCurrentView, which
 * onActivityResult uses to route results from outside payment apps. Results reach the static
 * listener through callback, callbackNotHint or callbackSmsFastPay, a back press reports failure,
 * and a full wake lock is held between onResume and onPause.
 */
package cn.obvifen.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.entity.DevBase;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.sdk.pay.entity.ChargeListsResult;
import cn.obvifen.sdk.pay.entity.ChargeStyle;
import cn.obvifen.sdk.pay.entity.Cppayment;
import cn.obvifen.sdk.pay.entity.PayCallbackInfo;
import cn.obvifen.sdk.pay.uppay.UppayView;
import cn.obvifen.sdk.pay.view.PayDetailView;
import cn.obvifen.sdk.pay.view.PayListView;
import cn.obvifen.sdk.pay.view.SuccessDialog;
import cn.obvifen.sdk.pay.weixin.WeixinPayView;
import cn.obvifen.sdk.utils.CommMessage;

public class PayActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by every instance and replaced on each start call; every delivery path checks it for
     * null first, so a missing callback just means the result is dropped.
     */
    private static QdPayCallback listener;

    /**
     * start fills only propsId, money, item_desc, ext, title and gameName; onCreate reads the
     * other keys with defaults of null, Integer.MIN_VALUE or 0.
     */
    public static final String EXTRA_PROPSID = "propsId";
    public static final String EXTRA_CALLBACKINFO = "callBackInfo";
    public static final String EXTRA_MONEY = "money";
    public static final String EXTRA_ITEM_DESC = "item_desc";
    public static final String EXTRA_EXT = "ext";
    public static final String EXTRA_GAMENAME = "gameName";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SERVER = "server";
    public static final String EXTRA_LISTENER = "listener";
    public static final String EXTRA_ROLE = "role";
    public static final String EXTRA_SERVERID = "serverId";
    public static final String EXTRA_ROLEID = "roleId";
    public static final String EXTRA_CHARGERESOURCE="chargeSource";

    /**
     * Dismissed by callback and callbackNotHint before a result is delivered.
     */
    public Dialog dialog;

    public Cppayment cppayment;

    private TextView titleTv;

    private ImageView backIv;

    private LinearLayout leftLl;
    private LinearLayout rightLl;

    /**
     * Exact-size array of the enabled methods in fixed order, rebuilt by each getChargeLists call;
     * it is empty when no switch is on.
     */
    public ChargeListsResult[] chargeLists;

    public String helpInfo;

    private LinearLayout qdazzlelogobarLl;

    /**
     * Last view given to replaceRight; onActivityResult forwards results only to this view.
     */
    protected ChargeAbstractView mCurrentView;

    private ChargeStyle chargeStyle;

    private Context mContext;

    private boolean isCancelDialog = false;

    /**
     * Integer.MIN_VALUE marks that no type extra was supplied.
     */
    int type = Integer.MIN_VALUE;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * The context passed to the latest start call.
     */
    public static Context staticmContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        Intent intent = getIntent();
        chargeStyle = new ChargeStyle();
        cppayment = new Cppayment();
        // A missing money extra becomes 0.
        int money = intent.getIntExtra(EXTRA_MONEY, 0);
        cppayment.setMoney(money);
        cppayment.setTitleStr(intent.getStringExtra(EXTRA_TITLE));
        cppayment.setCallBackInfo(intent.getStringExtra(EXTRA_CALLBACKINFO));
        cppayment.setItem_desc(intent.getStringExtra(EXTRA_ITEM_DESC));
        cppayment.setExt(intent.getStringExtra(EXTRA_EXT));
        cppayment.setPropsId(intent.getStringExtra(EXTRA_PROPSID));
        cppayment.setGameName(intent.getStringExtra(EXTRA_GAMENAME));
        type = intent.getIntExtra(EXTRA_TYPE, Integer.MIN_VALUE);
        chargeStyle.setServerId(intent.getStringExtra(EXTRA_SERVERID));
        chargeStyle.setRoleId(intent.getStringExtra(EXTRA_ROLEID));
        chargeStyle.setChargeSource(intent.getIntExtra(EXTRA_CHARGERESOURCE, 0));

        // Must follow the Cppayment setters, because each list entry copies those fields and the
        // layout title is read from cppayment; this call also inflates the whole layout through
        // success.
        getChargeLists();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; onResume, which always runs after onCreate, acquires it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "M_Lock");
        HttpReq.doStatistics(this, "charge", "open", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {


        // Called from both success and fail, and each call inflates the layout again and rebinds
        // these fields.
        setContentView(ResUtil.getLayoutId(mContext, "obvifen_pay_activity"));

        qdazzlelogobarLl = (LinearLayout) findViewById(ResUtil.getId(mContext,
                "obvifen_logo_bar"));

        titleTv = (TextView) findViewById(ResUtil.getId(mContext,
                "obvifen_pay_title"));
        titleTv.setText(cppayment.getTitleStr());
        backIv = (ImageView) findViewById(ResUtil.getId(mContext,
                "obvifen_pay_back"));
        leftLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "left"));
        rightLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "right"));
        // The logo bar is hidden when DevBase.DevEnv.LOGO is 0.
        if (DevBase.DevEnv.LOGO == 0) {
            qdazzlelogobarLl.setVisibility(View.GONE);
        }
        backIv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The cancel statistic is sent only when isObvifenCharge is false, but the failure
        // callback below is always delivered.
        if (!ObvifenBaseInfo.isObvifenCharge) {
            HttpReq.doStatistics(this, "charge", "cancel", "");

        }

        PayCallbackInfo callback = new PayCallbackInfo();
        // Status -1 with 0 money marks a cancelled payment.
        callback.statusCode = -1;
        callback.money = 0d;
        callback.desc = getResources().getString(ResUtil.getStringId(mContext, "obvifen_pay_fail"));

        if (listener != null)
            listener.onPayFinish(callback);

        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the acquire in onResume, so the screen stays on only while this activity is
        // in the foreground.
        wakeLock.release();

    }

    @Override
    protected void onResume() {
        super.onResume();

        wakeLock.acquire();

    }

    /**
     * Shows the success dialog, and the result reaches the listener only when the user taps it,
     * after which the activity finishes. If the dialog cannot be built or shown, the result is
     * delivered at once and the activity finishes, as in callbackNotHint.
     */
    public void callback(final PayCallbackInfo callBack) {
        DialogView.cancelDialog(dialog);
        try {

            successDialog = new SuccessDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // successDialog is a field so this anonymous listener can reach the dialog it
                    // belongs to.
                    successDialog.cancel();


                    if (listener != null) {
                        listener.onPayFinish(callBack);

                    }
                    finish();
                }
            });
            successDialog.show();
        } catch (Exception e) {
            callbackNotHint(callBack);
        }

    }

    /**
     * Unlike the other delivery paths, this one neither dismisses the dialog nor finishes, so the
     * screen stays open.
     */
    public void callbackSmsFastPay(final PayCallbackInfo callBack) {

        if (listener != null) {
            listener.onPayFinish(callBack);

        }

    }

    /**
     * Same delivery as callback, but with no success dialog: the result is sent at once and the
     * activity closes.
     */
    public void callbackNotHint(final PayCallbackInfo callBack) {

        DialogView.cancelDialog(dialog);

        if (listener != null) {
            listener.onPayFinish(callBack);

        }
        finish();
    }

    // Builds the enabled payment methods from the CommMessage switches, in a fixed order
    public void getChargeLists() {
        // Counts the enabled methods so the array below is exactly sized.
        int length = 0;
        ChargeListsResult wechat = null;
        ChargeListsResult alipay = null;
        ChargeListsResult unionPay = null;
        ChargeListsResult tenpay = null;
        ChargeListsResult card = null;
        // The wechat entry is enabled by switch values 1 or 2, the others only by 1.
        if (CommMessage.weixinpay == 1 || CommMessage.weixinpay == 2) {
            wechat = new ChargeListsResult();
            // Payment IDs are wechat 5, alipay 1, unionPay 3, tenpay 2, card 4; array order
            // follows the checks below, not the IDs.
            wechat.setPaymentId(5);
            wechat.setPaymentName("微信");
            wechat.setGameName(cppayment.getGameName());
            wechat.setExt(cppayment.getExt());
            wechat.setItem_desc(cppayment.getItem_desc());
            wechat.setMoney(cppayment.getMoney());
            wechat.setPropsId(cppayment.getPropsId());
            wechat.setTitle(cppayment.getTitleStr());
            length++;
        }
        if (CommMessage.zhifubaopay == 1) {
            alipay = new ChargeListsResult();
            alipay.setPaymentId(1);
            alipay.setPaymentName("支付宝");
            alipay.setGameName(cppayment.getGameName());
            alipay.setExt(cppayment.getExt());
            alipay.setItem_desc(cppayment.getItem_desc());
            alipay.setMoney(cppayment.getMoney());
            alipay.setPropsId(cppayment.getPropsId());
            alipay.setTitle(cppayment.getTitleStr());
            length++;
        }
        if (CommMessage.yinlianpan == 1) {
            unionPay = new ChargeListsResult();
            unionPay.setPaymentId(3);
            unionPay.setPaymentName("银联");
            unionPay.setGameName(cppayment.getGameName());
            unionPay.setExt(cppayment.getExt());
            unionPay.setItem_desc(cppayment.getItem_desc());
            unionPay.setMoney(cppayment.getMoney());
            unionPay.setPropsId(cppayment.getPropsId());
            unionPay.setTitle(cppayment.getTitleStr());
            length++;
        }
        if (CommMessage.caifutongpay == 1) {
            tenpay = new ChargeListsResult();
            tenpay.setPaymentId(2);
            tenpay.setPaymentName("财付通");
            tenpay.setGameName(cppayment.getGameName());
            tenpay.setExt(cppayment.getExt());
            tenpay.setItem_desc(cppayment.getItem_desc());
            tenpay.setMoney(cppayment.getMoney());
            tenpay.setPropsId(cppayment.getPropsId());
            tenpay.setTitle(cppayment.getTitleStr());
            length++;
        }
        if (CommMessage.shenzhoufupay == 1) {
            card = new ChargeListsResult();
            card.setPaymentId(4);
            card.setPaymentName("神州付");
            card.setGameName(cppayment.getGameName());
            card.setExt(cppayment.getExt());
            card.setItem_desc(cppayment.getItem_desc());
            card.setMoney(cppayment.getMoney());
            card.setPropsId(cppayment.getPropsId());
            card.setTitle(cppayment.getTitleStr());
            length++;
        }
        ChargeListsResult[] chargeArr = new ChargeListsResult[length];
        // Each slot takes the first entry still non-null and clears it. Example: with only alipay
        // and card enabled, length is 2, slot 0 gets alipay and slot 1 skips the null ones to
        // reach card.
        for (int i = 0; i < length; i++) {
            if (wechat != null) {
                chargeArr[i] = wechat;
                wechat = null;
                continue;
            }
            if (alipay != null) {
                chargeArr[i] = alipay;
                alipay = null;
                continue;
            }
            if (unionPay != null) {
                chargeArr[i] = unionPay;
                unionPay = null;
                continue;
            }
            if (tenpay != null) {
                chargeArr[i] = tenpay;
                tenpay = null;
                continue;
            }
            if (card != null) {
                chargeArr[i] = card;
                card = null;
                continue;
            }
        }

        chargeLists = chargeArr;
        // Builds the screen, so calling getChargeLists again inflates the layout anew.
        success();
    }

    private void success() {


        initView();

        PayListView payListView = new PayListView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // The method list fills the left pane; the right pane stays empty until replaceRight.
        leftLl.addView(payListView.createView(), params);

    }

    public void replaceRight(ChargeAbstractView changeView) {
        // Set before the view is built, so results arriving afterwards go to the newest detail
        // view.
        mCurrentView = changeView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Clears the right pane so only one detail view is shown at a time.
        rightLl.removeAllViews();
        rightLl.addView(changeView.createView(), params);

    }

    private void fail(String hint) {
        // Inflates the layout again, then shows the error panel with the given hint.
        initView();
        LinearLayout payError = (LinearLayout) findViewById(ResUtil.getId(
                mContext, "obvifen_pay_list_error"));
        TextView payer = (TextView) findViewById(ResUtil.getId(mContext,
                "obvifen_pay_error"));
        payError.setVisibility(View.VISIBLE);
        payer.setText(hint);

    }

    public static void start(Context context, String propsId, String gamename,
                             int money, String title, String item_desc, String ext,
                             QdPayCallback sdklistener) {
        staticmContext = context;
        Intent intent = new Intent();
        // The callback is kept in a static field because only the intent, not the object, reaches
        // the new activity.
        listener = sdklistener;
        intent.putExtra(EXTRA_PROPSID, propsId);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_ITEM_DESC, item_desc);
        intent.putExtra(EXTRA_EXT, ext);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_GAMENAME, gamename);
        // Needed because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayActivity.class);
        context.startActivity(intent);
    }

    SuccessDialog successDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored.
        if (data != null) {

            PayDetailView current = null;
            try {
                // A current view that is not a PayDetailView throws here, leaving current null, so
                // that result is ignored.
                current = (PayDetailView) mCurrentView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (current == null) {

            } else if (current instanceof UppayView) {
                String pay_result = "";
                // UppayView reads the "pay_result" extra and WeixinPayView reads "resultCode";
                // either string goes to that view's payResult.
                pay_result = data.getExtras().getString("pay_result");
                UppayView uppay = (UppayView) current;
                uppay.payResult(pay_result);

            } else if (current instanceof WeixinPayView) {
                String pay_result = "";
                pay_result = data.getExtras().getString("resultCode");
                WeixinPayView uppay = (WeixinPayView) current;
                uppay.payResult(pay_result);
            }

        }

    }

    @Override
    public void onClick(View v) {

        // The back icon goes through onBackPressed, so it also sends the failure callback.
        if (v.getId() == ResUtil.getId(mContext, "obvifen_pay_back")) {
            onBackPressed();
        }

    }

    public void showToastMsg(final String msg) {

        // Posted to the UI thread so callers on worker threads can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

}
