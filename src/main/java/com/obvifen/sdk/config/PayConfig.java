/*
 * Keeps payment settings. String constants name the pay types, the charge methods and the keys of
 * extra parameters. Numeric constants cover channel modes, real-name and anti-addiction states,
 * and Alipay result codes. A lazily created singleton holds the mutable channel modes, the
 * real-name and anti-addiction status and a coupon. setsPayConfig fills the four channel modes
 * from a server bean, and each is... method turns a mode into a yes/no check; isPayViewShow is a
 * static flag outside the instance.
 */
package com.obvifen.sdk.config;

import com.obvifen.sdk.entity.net.AndroidPayChannelBean;
import com.obvifen.sdk.entity.net.CouponBean;

public class PayConfig {

    //支付类型
    public final static String PAY_ALIPAY = "alipay";
    public final static String PAY_WEIXIN = "weixin";
    public final static String PAY_UNIONPAY = "unionpay";
    public final static String PAY_PREPAIDPAY = "prepaidpay";

    //支付方式
    public final static String UNION_PAY = "upmp_charge";
    public final static String PREPAID_PAY = "szf_charge";
    public final static String ALIPAY_APP_PAY = "alipay_charge";
    public final static String ALIPAY_H5_PAY = "";      //h5支付的话没有id
    public final static String WEIXIN_H5_PAY = "and_wx_web_charge";
    public final static String WEIXIN_APP_PAY = "weixin_charge";
    public final static String NO_MONEY_PAY = "no_money_pay";//红包抵扣充值
    public final static String YSDK_PAY = "qysdk_charge";//应用宝官方支付

    //支付额外参数
    public final static String PAY_EXTRA_CHARGERESOURCE = "chargeSource";
    public final static String PAY_EXTRA_PROPSID = "propsId";
    public final static String PAY_EXTRA_TITLE = "title";
    public final static String PAY_EXTRA_ITEM_DESC = "item_desc";

    public final static String PAY_EXTRA_SERVERID = "serverId";
    public final static String PAY_EXTRA_ROLEID = "roleId";
    public final static String PAY_EXTRA_MONEY = "money";
    public final static String PAY_EXTRA_LISTENER = "listener";

    public final static String PAY_EXTRA_GAMENAME = "gameName";
    public final static String PAY_EXTRA_SERVER = "server";
    public final static String PAY_EXTRA_ROLE = "role";
    public final static String PAY_EXTRA_EXT = "ext";

    public final static String PAY_EXTRA_CALLBACKINFO = "callBackInfo";
    public final static String PAY_EXTRA_TYPE = "type";


    /**
     * These are the mode values stored in the four channel fields; only WeChat has a third value,
     * 2 for H5.
     */
    public static final int CONSTANT_WEIXIN_PAY_OFF = 0;  //微信|H5 支付关闭
    public static final int CONSTANT_WEIXIN_PAY_APP = 1;  //微信|APP 支付开启
    public static final int CONSTANT_WEIXIN_PAY_H5 = 2;  //微信H5 支付开启
    public static final int CONSTANT_ALIPAY__OFF = 0;  //支付宝支付关闭
    public static final int CONSTANT_ALIPAY_APP = 1;  //支付宝|APP 支付开启

    public static final int CONSTANT_UNIONPAY__OFF = 0;  //银联支付关闭
    public static final int CONSTANT_UNIONPAY__ON = 1;  //银联支付开启

    public static final int CONSTANT_PREPAIDPAY__OFF = 0;  //预付卡关闭
    public static final int CONSTANT_PREPAIDPAY__ON = 1;  //预付卡开启

    public static final int CONSTANT_PAY_MISS_PARAMS = -2;  //缺少参数
    public static final int CONSTANT_PAY_NORMAL = 0;  //未开启实名认证
    public static final int CONSTANT_PAY_ANTI_ADDICTION_NORMAL = 1;  //已开启实名认证，实名认证通过未开启防沉迷，且不受其他限制条件限制
    /**
     * This value and CONSTANT_PAY_REALNAME are both 2, so a status of 2 matches either in any
     * comparison.
     */
    public static final int CONSTANT_PAY_ANTI_ADDICTION_LIMIT = 2;//开启实名认证，实名认证通过并开启防沉迷，但是未成年收费情况了
    public static final int CONSTANT_PAY_ANTI_ADDICTION = 3;//开启实名认证，实名认证通过并开启防沉迷
    public static final int CONSTANT_PAY_REALNAME = 2;//开启实名认证，未认证
    public static final int CONSTANT_PAY_VISITOR = 4;//游客限制
    /**
     * 有没有展示界面的支付控件展示
     */
    public static volatile boolean isPayViewShow = false;
    /**
     * 支付状态
     */
    private int mPayStatus = CONSTANT_PAY_NORMAL;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PayConfig sPayConfig;

    private PayConfig() { }


    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static PayConfig getInstance() {
        if (sPayConfig == null) {
            sPayConfig = new PayConfig();
        }
        return sPayConfig;
    }



    /**
     * Any value other than 1 or 2 makes both isWeixinPayApp and isWeixinPayH5 return false.
     */
    private int mWeixinPayMode;  //0为默认,1为APP,2为H5
    private int mAlipayMode;  //0为默认,1为APP
    private int mUnionpayMode;  //0为默认,1为Switch on
    private int mPrepaidpayMode;  //0为默认,1为Switch on

    /**
     * 实名认证状态 0 默认状态（未认证）,1实名认证通过
     */
    private int mRealNameStatus;

    public CouponBean getCouponBean() {
        return couponBean;
    }

    private CouponBean couponBean;

    public void setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    /**
     * 防沉迷状态
     */
    private int mAntiAddictionStatus;

    public int getmWeixinPayMode() {
        return mWeixinPayMode;
    }

    public void setmWeixinPayMode(int mWeixinPayMode) {
        this.mWeixinPayMode = mWeixinPayMode;
    }

    public int getmAlipayMode() {
        return mAlipayMode;
    }

    public void setmAlipayMode(int mAlipayMode) {
        this.mAlipayMode = mAlipayMode;
    }

    public int getmUnionpayMode() {
        return mUnionpayMode;
    }

    public void setmUnionpayMode(int mUnionpayMode) {
        this.mUnionpayMode = mUnionpayMode;
    }

    public int getmPrepaidpayMode() {
        return mPrepaidpayMode;
    }

    public void setmPrepaidpayMode(int mPrepaidpayMode) {
        this.mPrepaidpayMode = mPrepaidpayMode;
    }


    public int getmRealNameStatus() {
        return mRealNameStatus;
    }

    public void setmRealNameStatus(int mRealNameStatus) {
        this.mRealNameStatus = mRealNameStatus;
    }

    public int getmAntiAddictionStatus() {
        return mAntiAddictionStatus;
    }

    public void setmAntiAddictionStatus(int mAntiAddictionStatus) {
        this.mAntiAddictionStatus = mAntiAddictionStatus;
    }

    public boolean isWeixinPayApp() {
        return (mWeixinPayMode == CONSTANT_WEIXIN_PAY_APP);
    }

    public boolean isWeixinPayH5() {
        return (mWeixinPayMode == CONSTANT_WEIXIN_PAY_H5);
    }

    /**
     * This check and the UnionPay and prepaid-card checks are true only for a mode of exactly 1.
     */
    public boolean isAlipayApp() {
        return (mAlipayMode == CONSTANT_ALIPAY_APP);
    }

    public boolean isUnionPay() {
        return (mUnionpayMode == CONSTANT_UNIONPAY__ON);
    }

    public boolean isPrepaidpay() {
        return (mPrepaidpayMode == CONSTANT_PREPAIDPAY__ON);
    }

    /**
     * True when mPayStatus is CONSTANT_PAY_NORMAL (0), or when it is CONSTANT_PAY_ANTI_ADDICTION
     * (3) and mAntiAddictionStatus is CONSTANT_PAY_ANTI_ADDICTION_NORMAL (1). Example: status 3
     * with anti-addiction status 2 gives false.
     */
    public boolean isNormalPay() {
        boolean res = (mPayStatus == CONSTANT_PAY_NORMAL) ||
                (mPayStatus == CONSTANT_PAY_ANTI_ADDICTION && mAntiAddictionStatus == CONSTANT_PAY_ANTI_ADDICTION_NORMAL);
        return res;
    }

    /**
     * Copies the bean's pay_channel values: weixin, zhifubao, yinlian and shenzhoufu go to the
     * WeChat, Alipay, UnionPay and prepaid-card modes. Example: weixin 2 and zhifubao 0 make
     * isWeixinPayH5 true and isAlipayApp false. The bean and its pay_channel must not be null.
     */
    public void setsPayConfig(AndroidPayChannelBean bean) {
        setmWeixinPayMode(bean.getPay_channel().getWeixin());
        setmAlipayMode(bean.getPay_channel().getZhifubao());
        setmUnionpayMode(bean.getPay_channel().getYinlian());
        setmPrepaidpayMode(bean.getPay_channel().getShenzhoufu());
    }


    /**
     * *************************************************************************************************
     * 支付后的监听
     */
    public final static int ALIPAY_SUCCESS_CODE = 9000;        //  成功
    public final static int ALIPAY_PROCESSING_CODE = 8000;    //操作已经提交,但响应较慢,结果不确定
    public final static int ALIPAY_FAIL_CODE = 4000;        //  支付失败
    public final static int ALIPAY_CANCEL_CODE = 6001;        //  用户取消操作
    public final static int ALIPAY_NET_ERROR_CODE = 6002;    //  网络连接错误
    public final static int ALIPAY_REPEATED_REQUESTS_CODE = 5000;    //  重复请求
}
