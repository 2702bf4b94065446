/*
 * Shows a payment screen for a pay request, lets the user pick a channel and an optional coupon,
 * and then hands the order the server returns to that channel's SDK. The static start stores the
 * PayInfoBean in sPayInfoBean before launching, and onCreate and every later step read it from
 * there. The activity swaps between a pay view and a coupon view by calling setContentView again,
 * and viewName records which one is showing. Pay-now asks RequestHelper for an order tagged with a
 * channel string. onPayStatic later receives the order under the same tag and uses the static
 * sContext to reach this activity.
 */
package com.obvifen.sdk.feature.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.PayConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.PackageUtils;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.core.utils.ToastUtils;
import com.obvifen.sdk.entity.AlipayResultBean;
import com.obvifen.sdk.entity.Coupon;
import com.obvifen.sdk.entity.PayInfoBean;
import com.obvifen.sdk.entity.eventbus.AcquirePayOrderSuccessWrap;
import com.obvifen.sdk.entity.eventbus.PayCompleteWrap;
import com.obvifen.sdk.entity.net.ChargeBean;
import com.obvifen.sdk.entity.net.CouponBean;
import com.obvifen.sdk.feature.pay.coupon.CouponAdapter;
import com.obvifen.sdk.feature.pay.coupon.CouponAdapterListener;
import com.obvifen.sdk.net.RequestHelper;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends Activity implements View.OnClickListener{

	private static final String TAG = PayActivity.class.getSimpleName();
	private TextView titleTv, desc, amount;
	private ImageView backIv, choose_ali, choose_wechat, choose_yinlian;
	public Dialog dialog;
	private Context mContext = null;
	/**
	 * Static, so it is shared by every instance. start writes it, and payView, onClick and
	 * onPayStatic read it. payView also writes the chosen coupon id back into it.
	 */
	private static PayInfoBean sPayInfoBean;
	private int bgWhite = Color.parseColor("#f9fafc");
	private int bgGrey = Color.parseColor("#f3f3f3");
	/**
	 * 支付类型 0 支付宝，1 微信，2 银联
	 * */
	private int payway = 1;
	private LinearLayout alipay, wechatpay,leftLl,rightLl,noUseback,yinlianpay;
	private LinearLayout wechatpayLayout, alipayLayout,yinlianLayout;
	private ImageView lineOverYinlian,lineOverYinlianLayout;
	/**
	 * The Message.what value AlipayThread sends; its handler only reports a result status when
	 * what matches it.
	 */
	private static final int RQF_PAY = 1;
	private RelativeLayout btn_paynow;
	/**
	 * Time of the last accepted pay-now tap, passed to FeatureUtils.isMisTouch so that rapid
	 * repeat taps are dropped.
	 */
	private long mLastOnclickTime = 0;
	/**
	 * finish resets it to false; volatile makes the change visible to other threads at once.
	 */
	public static volatile boolean isPayViewShow = false;
	/**
	 * The most recently created instance. The static onPayStatic and AlipayThread cast it to
	 * Activity to finish the screen or launch payment SDKs, so it must be set before they run.
	 */
	private static Context sContext;
	private RecyclerView couponRecyclerView;
	/**
	 * Stays null when PayConfig has no CouponBean. Otherwise it holds the sorted coupons, and the
	 * coupon view's adapter shares this same list, so selections made there are what payView
	 * reads.
	 */
	private List<Coupon> couponList;
	enum VIEW_TYPE{
		PAY_VIEW,
		COUPON_VIEW
	}
	/**
	 * Tells the back button whether to return to the pay view or close the activity.
	 */
	private VIEW_TYPE viewName = VIEW_TYPE.PAY_VIEW;
	private Activity mActivity;
	/**
	 * Set only in initCouponList from the server's own in-use flags; later taps in the coupon view
	 * do not change it.
	 */
	private boolean hasUseCoupon = false;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		sContext = this;
		mActivity = this;
		initCouponList();
		payView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Rejects a null bean with a toast and launches nothing. The bean is stored statically before
	 * startActivity because the new instance's onCreate reads it from there. A non-empty message
	 * is shown as a toast after the launch is requested.
	 */
	public static void start(Context context, PayInfoBean payInfoBean, String message) {
		if (payInfoBean == null) {
			ToastUtils.show("支付参数PayInfoBean为空");
			return;
		}
		UserConfig.getInstance().setmRealNameType("charge");
		sPayInfoBean = payInfoBean;
		context.startActivity(new Intent(context, PayActivity.class));

		if (message != null && !message.equals(""))
			ToastUtils.show(message);
	}
	/**
	 * 银联支付回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		data.getExtras();
		String result = data.getExtras().getString("pay_result");
		if (result.equalsIgnoreCase("success")) {
			Logger.e("银联支付成功");
		} else {
			Logger.e("银联支付失败");
		}
	}
	/**
	 * Copies each server ListBean into a Coupon and marks hasUseCoupon if any arrives already in
	 * use. With no CouponBean it returns early and couponList stays null.
	 */
	private void initCouponList(){
		CouponBean couponBean = PayConfig.getInstance().getCouponBean();
		if(couponBean==null)return;
		List<CouponBean.ListBean> list = couponBean.getData().getList();
		couponList = Collections.synchronizedList(new ArrayList<Coupon>());
		for (CouponBean.ListBean lb:list){
			Coupon coupon =new Coupon();
			coupon.setCouponId(lb.getCoupon_id());
			coupon.setCloseTime(lb.getClose_time());
			coupon.setCouponLimitMoney(lb.getCoupon_limit_money());
			coupon.setCouponMoney(lb.getCoupon_money());
			coupon.setName(lb.getName());
			coupon.setValid(lb.getVaild());
			coupon.setUse(lb.isUse());
			if (lb.isUse()){
				hasUseCoupon= true;
			}

			couponList.add(coupon);
		}
		Collections.sort(couponList, new Comparator<Coupon>() {
			@Override
			public int compare(Coupon o1, Coupon o2) {

				// Coupons in the same validity group are ordered by coupon money, ascending.
				// Coupons whose valid flag is "0" go after the rest. For example, amounts 10 and 5
				// with valid "1" plus 3 with valid "0" sort as 5, 10, 3.
				if ((o1.getValid().equals("0")&&o2.getValid().equals("0"))||(!o1.getValid().equals("0")&&!o2.getValid().equals("0")))return Float.parseFloat(o1.getCouponMoney())<Float.parseFloat(o2.getCouponMoney())?-1:1;
				if (o1.getValid().equals("0"))return 1;
				if (o2.getValid().equals("0"))return -1;
				return 0;
			}
		});
	}
	/**
	 * Returns the first coupon in sorted order that is marked in use. It returns null when the
	 * list is null or nothing is selected.
	 */
	private Coupon getUseCoupon(){
		if(couponList==null)return null;
		for (Coupon coupon:couponList){
			if(coupon.isUse())return coupon;
		}
		return null;
	}

	/**
	 * Any exception from the lookup, such as a null extra map or a value that is not a String, is
	 * printed and treated like a missing key, so the caller gets defaultValue.
	 */
	private String getStringFromExtra(String key, String defaultValue) {
		String itemdesc = null;
		try {
			itemdesc = (String) sPayInfoBean.getExtra().get(key);
		}catch (Exception e){
			e.printStackTrace();
		}
		return itemdesc == null ? defaultValue : itemdesc;
	}

	/**
	 * Rebuilds the whole pay screen from current state each time it runs, including after
	 * returning from the coupon view. It first writes the selected coupon's id, or "", into the
	 * bean so the next order request carries it.
	 */
	public void payView(){
		viewName = VIEW_TYPE.PAY_VIEW;
		String portrait, landscape;
        Coupon useCoupon = getUseCoupon();
        if(useCoupon!=null) sPayInfoBean.setCouponId(useCoupon.getCouponId());
        else sPayInfoBean.setCouponId("");
		// The type "ysdk" picks the layouts without the union row, and the coupon logic further
		// down is skipped for it.
		final String payTypeYsdk = sPayInfoBean.getType();
		portrait = "obvifen_pay_activity_with_yinlian_view_new";
		landscape = "obvifen_pay_activity_with_yinlian_portrait_new";
		int alipayMode = PayConfig.getInstance().getmAlipayMode();
		int weixinPayMode = PayConfig.getInstance().getmWeixinPayMode();
		int unionpayMode = PayConfig.getInstance().getmUnionpayMode();
		if(payTypeYsdk.equals("ysdk")){
			portrait = "obvifen_pay_activity_view_new";
			landscape = "obvifen_pay_activity_portrait_new";
		}
		// When not portrait, it loads the layout held in the variable named portrait and locks
		// landscape. The else branch loads the other one and locks portrait. Each branch looks up
		// its own row ids.
		if (!QdSdkConfig.isPortrait(mContext)) {
			setContentView(ResUtil.getLayoutId(mContext, portrait));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			wechatpay = (LinearLayout) findViewById(ResUtil.getId(mContext, "btn_Wechat"));
			alipay = (LinearLayout) findViewById(ResUtil.getId(mContext, "btn_ali"));
			yinlianpay = findViewById(ResUtil.getId(mContext,"btn_yinlian"));
			lineOverYinlian = findViewById(ResUtil.getId(mContext,"line_over_yinlian"));


			wechatpay.setOnClickListener(this);
			alipay.setOnClickListener(this);
			if (yinlianpay!=null)yinlianpay.setOnClickListener(this);
            // A mode value of 0 hides that channel's row. Row visibility does not change payway,
            // so the default channel stays selected even if its row is hidden.
            if(alipayMode == 0) {
            	if (alipay!=null)alipay.setVisibility(View.GONE);
            }
            if(weixinPayMode == 0) {
            	if (wechatpay!=null)wechatpay.setVisibility(View.GONE);
            }
            if(unionpayMode == 0) {
            	// The divider above the union row is hidden together with it. Only the union row
            	// is null-checked, because the ysdk layouts do not contain it.
            	if (yinlianpay!=null) {
					yinlianpay.setVisibility(View.GONE);
					lineOverYinlian.setVisibility(View.GONE);
				}
            }
		} else {
			setContentView(ResUtil.getLayoutId(mContext, landscape));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			wechatpayLayout = (LinearLayout) findViewById(ResUtil.getId(mContext, "btn_Wechat_layout"));
			alipayLayout = (LinearLayout) findViewById(ResUtil.getId(mContext, "btn_ali_layout"));
			 yinlianLayout =  findViewById(ResUtil.getId(mContext, "btn_yinlian_layout"));
			 lineOverYinlianLayout = findViewById(ResUtil.getId(mContext, "line_over_yinlian_layout"));

			wechatpayLayout.setOnClickListener(this);
			alipayLayout.setOnClickListener(this);
			if (yinlianLayout!=null)yinlianLayout.setOnClickListener(this);

			if(alipayMode == 0) {
				if (alipayLayout!=null)alipayLayout.setVisibility(View.GONE);
			}
			if(weixinPayMode == 0) {
				if (wechatpayLayout!=null)wechatpayLayout.setVisibility(View.GONE);
			}
			if(unionpayMode == 0) {
				if (yinlianLayout!=null) {
					yinlianLayout.setVisibility(View.GONE);

					lineOverYinlianLayout.setVisibility(View.GONE);
				}
			}
		}
		// The coupon row is made clickable only when a union row was found and there is at least
		// one coupon.
		if (yinlianLayout!=null || yinlianpay!=null){
			if (couponList!=null&&couponList.size()!=0){
				View coupon_layout = findViewById(ResUtil.getId(mContext,"coupon_layout"));
				coupon_layout.setOnClickListener(this);
			}
		}


		titleTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_pay_title"));
		titleTv.setText(QdSdkConfig.getgGameName());
		desc = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_pay_desc"));
		getStringFromExtra("exchange", "10");
		String itemdesc = getStringFromExtra("item_desc", "元宝");
		desc.setText(itemdesc);
		amount = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_pay_amount"));
        //初始化支付总金额
        int money = Integer.valueOf(String.valueOf(sPayInfoBean.getMoney()));
        int couponMoney =0;
        if(useCoupon!=null) couponMoney = Integer.valueOf(useCoupon.getCouponMoney());
        int payAmount = money-couponMoney;
        if(payAmount<=0) payAmount=0;
        amount.setText("¥ " + payAmount +".00");
		backIv = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_pay_back"));
		backIv.setOnClickListener(this);
		btn_paynow = (RelativeLayout) findViewById(ResUtil.getId(mContext, "btn_paynow"));
		btn_paynow.setOnClickListener(this);
		choose_ali = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_ali_choose"));
		choose_wechat = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_wechat_choose"));
		choose_yinlian = (ImageView) findViewById(ResUtil.getId(mContext,"obvifen_yinlian_choose"));
		leftLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "left"));
		if(payTypeYsdk.equals("ysdk")){
			Log.e(TAG,"ysdk不使用优惠券逻辑");
		}else{
			if (couponList != null) {
				// An empty list collapses the coupon row, blanks its title and makes the go label
				// unclickable. A null list leaves the layout untouched.
				if (couponList.size()==0){
					LinearLayout coupon_show_layout = findViewById(ResUtil.getId(mContext,"coupon_show_layout"));
					coupon_show_layout.setBackgroundColor(bgGrey);
					coupon_show_layout.setVisibility(View.GONE);
					TextView coupon_money_view = findViewById(ResUtil.getId(mContext,"coupon_money_view"));
					coupon_money_view.setVisibility(View.INVISIBLE);
					TextView goto_tv = findViewById(ResUtil.getId(mContext,"go_tv"));
					goto_tv.setClickable(false);
					goto_tv.setBackground(null);
					TextView tv_title= findViewById(ResUtil.getId(mContext,"coupon_title"));
					tv_title.setText("");
				}else {
					// A selected coupon with a non-zero value shows as a red deduction. The "no
					// usable coupon" text appears only when the server marked none in use, as
					// hasUseCoupon is not updated by later taps.
					if (couponMoney != 0) {
						TextView coupon_money_view = findViewById(ResUtil.getId(mContext, "coupon_money_view"));
						coupon_money_view.setText("- ¥" + couponMoney);
						coupon_money_view.setTextColor(Color.RED);
					}else if(!hasUseCoupon){
						TextView tv =findViewById(ResUtil.getId(mContext,"coupon_money_view"));
						tv.setText("无可用优惠券");
					}
				}
			}

		}
	}

	/**
	 * Replaces the content with the coupon list: two columns in landscape, one in portrait.
	 * Because the adapter shares couponList, toggles made here are what payView reads when the
	 * user goes back.
	 */
	public void couponView(){
		viewName = VIEW_TYPE.COUPON_VIEW;
		int lineColums=2;
		String title, content;
		title= "obvifen_pay_coupon";
		content = "obvifen_coupon";
		if (QdSdkConfig.isPortrait(mContext)){
			title = "obvifen_pay_coupon_portrait";
			content = "obvifen_coupon_portrait";
			lineColums =1;
		}
		setContentView(ResUtil.getLayoutId(mContext, title));
		titleTv = (TextView) findViewById(ResUtil.getId(mContext, "obvifen_pay_title"));
		titleTv.setText(QdSdkConfig.getgGameName());
		backIv = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_pay_back"));
		backIv.setOnClickListener(this);
		leftLl = (LinearLayout) findViewById(ResUtil.getId(mContext, "left"));


		int itemId = ResUtil.getLayoutId(mContext,content);
		final CouponAdapter adapter =new CouponAdapter(mContext,itemId,couponList);
		couponRecyclerView = (RecyclerView) findViewById(ResUtil.getId(mContext,"coupon_list_view"));
		GridLayoutManager manager = new GridLayoutManager(mContext,lineColums);
		couponRecyclerView.setLayoutManager(manager);
		couponRecyclerView.setAdapter(adapter);

		if (couponList!=null){
			int useposition =0;
			// Scrolls to the last coupon marked in use, or to position 0 when none is.
			for (int i=0;i<couponList.size();i++){
				if (couponList.get(i).isUse())useposition=i;
			}
			couponRecyclerView.scrollToPosition(useposition);
		}

		adapter.setOnItemClickListener(new CouponAdapterListener() {
			@Override
			public void OnItemClick(CouponAdapter.ViewHolder holder) {
				// Tapping toggles the tapped coupon and clears every other one, so after any tap
				// at most one coupon is in use. Tapping the selected coupon again leaves none
				// selected.
				int position = holder.getAdapterPosition();
				for (int i=0;i<couponList.size();i++){
					Coupon coupon =couponList.get(i);
					if(position==i){
						coupon.setUse(!coupon.isUse());
					}else{
						coupon.setUse(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

		backIv = (ImageView) findViewById(ResUtil.getId(mContext, "obvifen_pay_back"));
		backIv.setOnClickListener(this);
		// The "no use" button clears every selection and returns to the pay view.
		noUseback = findViewById(ResUtil.getId(mContext,"obvifen_coupon_nouse_black"));
		noUseback.setOnClickListener(this);

	}

	@Override
	public void finish() {
		isPayViewShow = false;
		Log.e("wutest","finish: "+isPayViewShow);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(mContext, "obvifen_pay_back")) {
			// Back from the coupon view rebuilds the pay view, which recomputes the amount from
			// the current selection. Back from the pay view closes the activity.
			if(viewName==VIEW_TYPE.COUPON_VIEW){
				payView();
			}else finish();
		} else if (v.getId() == ResUtil.getId(mContext, "btn_ali") || v.getId() == ResUtil.getId(mContext, "btn_ali_layout")) {
			payway = 0;
			setChoosePayway(payway);
		} else if (v.getId() == ResUtil.getId(mContext, "btn_Wechat") || v.getId() == ResUtil.getId(mContext, "btn_Wechat_layout")) {
			payway = 1;
			setChoosePayway(payway);
		} else if (v .getId() ==ResUtil.getId(mContext,"btn_yinlian") || v.getId() == ResUtil.getId(mContext,"btn_yinlian_layout")){
			payway =2;
			setChoosePayway(payway);
		}else if(v.getId() ==ResUtil.getId(mContext,"coupon_layout")){
			Log.e("wutest","obvifen_pay_amount click");
			couponView();
		} else if(v.getId()==ResUtil.getId(mContext,"obvifen_coupon_nouse_black")){
			for (Coupon coupon:couponList){
				coupon.setUse(false);
			}
			payView();
		} else if (v.getId() == ResUtil.getId(mContext, "btn_paynow")) {
			// The tap time is recorded only after the mis-touch check passes, so a rejected tap
			// does not extend the blocked window.
			if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
				Log.e("wutest","频繁点击");
				return;
			}
			mLastOnclickTime = System.currentTimeMillis();
			switch (payway) {
				case 0:
					if (sPayInfoBean != null) {

						RequestHelper.acquirePayOrder("alipay_charge", sPayInfoBean.getMoney(),
								sPayInfoBean.getItem_desc(),sPayInfoBean.getExt(),sPayInfoBean.getCouponId(),sPayInfoBean.getRoleId(),sPayInfoBean.getServerId());
					}

					break;
				case 1:
					// The order is requested only if one of the two WeChat checks passes;
					// otherwise it returns with a toast and leaves the timestamp recorded.
					if (!PackageUtils.isWeChatAvailable(this) && !PackageUtils.isInstallWeChat()) {
						ToastUtils.show("您的手机没有安装微信，请安装后进行支付");
						return;
					}
					// The PayConfig flag picks the channel tag, and onPayStatic later routes the
					// order by that same tag: H5 pay for one, SwiftPass for the other.
					if (PayConfig.getInstance().isWeixinPayH5()) {
						RequestHelper.acquirePayOrder("and_wx_web_charge", sPayInfoBean.getMoney(),
								sPayInfoBean.getItem_desc(),sPayInfoBean.getExt(),sPayInfoBean.getCouponId(),sPayInfoBean.getRoleId(),sPayInfoBean.getServerId());
					} else {
						RequestHelper.acquirePayOrder("weixin_charge", sPayInfoBean.getMoney(),
								sPayInfoBean.getItem_desc(),sPayInfoBean.getExt(),sPayInfoBean.getCouponId(),sPayInfoBean.getRoleId(),sPayInfoBean.getServerId());
					}
					break;
				case 2:
					RequestHelper.acquirePayOrder("upmp_charge", sPayInfoBean.getMoney(),
							sPayInfoBean.getItem_desc(),sPayInfoBean.getExt(),sPayInfoBean.getCouponId(),sPayInfoBean.getRoleId(),sPayInfoBean.getServerId());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Routes an acquired order by its pay type. "no_money_pay" finishes the screen and reports
	 * success with no SDK call. Each other tag unwraps its ChargeBean and starts the matching SDK
	 * through sContext.
	 */
	public static void onPayStatic(AcquirePayOrderSuccessWrap acquirePayOrderSuccessWrap) {
		if (acquirePayOrderSuccessWrap.getPayType().equals("no_money_pay")) {
			((Activity)sContext).finish();
			ToastUtils.show("支付成功");
		} else if (acquirePayOrderSuccessWrap != null) {
			if (acquirePayOrderSuccessWrap.getPayType().equals("alipay_charge")) {
				Logger.d("启动支付宝支付" + acquirePayOrderSuccessWrap.toString());
				Log.e("wutest","启动支付宝支付");
				final ChargeBean bean = (ChargeBean) acquirePayOrderSuccessWrap.getChargeBean();
				// A non-H5 order runs the Alipay SDK in AlipayThread. An H5 order requires the
				// Alipay app package to be installed, then opens PayWebView on a new thread and
				// finishes this screen. Without the app it only shows a toast.
				if (!bean.getPay_type().equals("H5")) {
					new AlipayThread(bean.getMessage().getRespMsg()).start();
				} else {
					if(PackageUtils.hasInstallApk(sContext, "com.eg.android.AlipayGphone")){
						Logger.d("启动支付宝H5支付");
						new Thread(new Runnable() {
							@Override
							public void run() {
								PayWebView.start(sContext, bean.getMessage().getRespMsg(), "");
							}
						}).start();
						((Activity)sContext).finish();
					}else{
						ToastUtils.show("您的手机没有安装支付宝，请安装后进行支付");
					}
				}
			} else if (acquirePayOrderSuccessWrap.getPayType().equals("and_wx_web_charge")) {
				Logger.d("启动微信支付" + acquirePayOrderSuccessWrap.toString());
				Log.e("wutest","启动微信支付");
				final ChargeBean bean = (ChargeBean) acquirePayOrderSuccessWrap.getChargeBean();
				// PayWebView is started from a new thread and this activity finishes right away,
				// without waiting for that thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						PayWebView.start(sContext,bean.getMessage().getRespMsg(),"");
					}
				}).start();
				((Activity)sContext).finish();
			}else if(acquirePayOrderSuccessWrap.getPayType().equals("weixin_charge")){
				// SwiftPass WeChat wap pay: the order's message is its token_id; the amount is in fen.
				ChargeBean bean = (ChargeBean) acquirePayOrderSuccessWrap.getChargeBean();
				RequestMsg msg = new RequestMsg();
				// For example, a money value of 6 becomes 600 here.
				msg.setMoney(sPayInfoBean.getMoney() * 100);
				msg.setTokenId(bean.getMessage().getRespMsg());
				msg.setOutTradeNo(bean.getOrder());
				msg.setTradeType(MainApplication.PAY_WX_WAP);
				PayPlugin.unifiedH5Pay((Activity) sContext, msg);
			}else if (acquirePayOrderSuccessWrap.getPayType().equals("upmp_charge")){
				ChargeBean chargeBean = (ChargeBean) acquirePayOrderSuccessWrap.getChargeBean();
				if (sContext!=null){
					Log.e("wutest","onUnionPayStatic");
					// The UnionPay SDK is started with the order's tn and this activity finishes
					// immediately. When sContext is null nothing is launched.
					UPPayAssistEx.startPay(sContext, null, null, chargeBean.getMessage().getTn(), "00");
					((Activity)sContext).finish();
				}
			}
		} else {
			Logger.e("启动支付宝支付失败：数据为空");
		}
	}

	/**
	 * Marks only the chosen channel's check image and unmarks the other two. Values outside 0 to 2
	 * leave all three images as they were.
	 */
	private void setChoosePayway(int payway) {
		switch (payway) {
			case 0:
				choose_ali.setImageResource(R.drawable.obvifen_pay_type_check);
				choose_wechat.setImageResource(R.drawable.obvifen_pay_type_uncheck);
				choose_yinlian.setImageResource(R.drawable.obvifen_pay_type_uncheck);
				break;
			case 1:
				choose_ali.setImageResource(R.drawable.obvifen_pay_type_uncheck);
				choose_wechat.setImageResource(R.drawable.obvifen_pay_type_check);
				choose_yinlian.setImageResource(R.drawable.obvifen_pay_type_uncheck);
				break;
			case 2:
				choose_ali.setImageResource(R.drawable.obvifen_pay_type_uncheck);
				choose_wechat.setImageResource(R.drawable.obvifen_pay_type_uncheck);
				choose_yinlian.setImageResource(R.drawable.obvifen_pay_type_check);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs the blocking PayTask.pay call away from the caller's thread, then passes the raw result
	 * string back through mHandler. The handler parses it and finishes the activity.
	 */
	public static class AlipayThread extends Thread {
		String alipayStr;

		public AlipayThread(String alipayStr) {
			this.alipayStr = alipayStr;
		}

		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				String resultInfo = (String) msg.obj;
				// An empty or null result shows a toast and returns early, so the activity stays
				// open.
				if (resultInfo==null||resultInfo.length()==0){
					ToastUtils.show(resultInfo);
					return;
				}
				AlipayResultBean alipayResultBean = new AlipayResultBean(
						(String) msg.obj);
				if(msg.what==RQF_PAY){
					// The result status is parsed to an int for the PayCompleteWrap event, so a
					// non-numeric status throws before the success check runs.
					EventBus.getDefault().post(new PayCompleteWrap(Integer.parseInt(alipayResultBean.getResultStatus())));
					// 9000 and 8000 are both treated as success
					boolean isSucess = alipayResultBean.getResultStatus().equals(String.valueOf(9000))||
							alipayResultBean.getResultStatus().equals(String.valueOf(8000));
					if (isSucess){
						Logger.e("支付成功");
					}else Logger.e("支付失败");
				}

				((Activity)sContext).finish();
			}
		};

		@Override
		public void run() {
			// sContext must still refer to this Activity, because PayTask needs it to present the
			// Alipay flow.
			Activity activity = (Activity)sContext;
			PayTask task =new PayTask(activity);
			String result = task.pay(alipayStr);
			Message msg = new Message();
			msg.what = RQF_PAY;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	}
}
