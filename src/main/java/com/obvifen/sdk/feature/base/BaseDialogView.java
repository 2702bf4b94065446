/*
 * Provides a dialog base that the user cannot cancel, which hosts a full-size content view. It
 * hides the customer-service entry when the config switch is off, and on first display shows the
 * age-tip logo dialog, which closes when this dialog closes. addView is the entry point: it sets
 * the content, adjusts the service views, and only if the dialog is not yet showing calls show()
 * and then adds the logo. Touches that reach the dialog outside the focused EditText clear its
 * focus and hide the soft keyboard.
 */
package com.obvifen.sdk.feature.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.utils.AgeTipLogoDialog;

public class BaseDialogView extends Dialog {
    private Context mContext;
    private PowerManager.WakeLock wakeLock = null;
    private boolean isEditText = false;

    /**
     * setCancelable(false) keeps the back key and outside touches from closing the dialog. The
     * context is kept for resource-id lookup, the window manager and the input method service.
     */
    public BaseDialogView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Gravity is written after super.show(), once the window attributes exist. The context must be
     * an Activity, or the cast throws ClassCastException.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams wmLayoutParams = getWindow().getAttributes();
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        int width = Math.max(size.x, size.y);
        wmLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmLayoutParams);
    }

    /**
     * Each call replaces the content. show() and the age logo run only when the dialog is hidden,
     * so swapping pages with repeated addView calls while it stays showing adds no second logo or
     * dismiss listener.
     */
    public void addView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCustomServiceViewState(view);
        if (!isShowing()) {
            show();
            addAgeTipLogoImg();
        }
    }

    /**
     * 控制客服中心显示或隐藏
     */
    private void setCustomServiceViewState(View view) {
        ImageView serviceIcon = view.findViewById(ResUtil.getId(mContext, "obvifen_contact_service_icon"));
        TextView serviceText = view.findViewById(ResUtil.getId(mContext, "obvifen_contact_service"));
        // Both views are found by resource name, so a layout without these ids yields null and is
        // skipped. With the switch on, nothing is changed and the layout's own visibility stays.
        if (!MainViewConfig.IS_CUSTOMER_CENTER_SWITCH) {
            if (null != serviceIcon) {
                serviceIcon.setVisibility(View.GONE);
            }
            if (null != serviceText) {
                serviceText.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 监测年龄提示图片展示状态
     * 添加年龄提示视图，显示Logo图片
     */
    private void addAgeTipLogoImg() {
        // The logo dialog is shown and the dismiss listener set before the URL check, so an empty
        // URL still shows it with its default image. The listener replaces any dismiss listener
        // set earlier on this dialog.
        if (MainViewConfig.isIsShowAgeTipLogo()) {
            Logger.d("添加适龄logo, imgUrl=" + MainViewConfig.getAgeTipLogoUrl());
            AgeTipLogoDialog.getInstance(mContext).show();
            setOnDismissListener(dialogInterface -> AgeTipLogoDialog.getInstance(mContext).dismiss());
            String imgUrl = MainViewConfig.getAgeTipLogoUrl();
            if (TextUtils.isEmpty(imgUrl)) {
                // 地址为空，显示默认logo
                Logger.d("添加适龄logo, imgUrl为空，显示默认图片！");
                return;
            }
            AgeTipLogoDialog.getInstance(mContext).setLogoImage(imgUrl);
            AgeTipLogoDialog.getInstance(mContext).setInfoUrl(MainViewConfig.getAgeRightAgeLogoUr());

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // Dialog.onTouchEvent gets only the touches that no view in the window consumed. Only
        // ACTION_DOWN is checked, so one gesture hides the keyboard at most once, and the event
        // still goes to the superclass.
        View v = this.getCurrentFocus();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isHideInput(v, event)) {
                v.clearFocus();
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否需要隐藏键盘
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // Bounds are strict. Take an EditText at left 100, top 200, width 300 and height 50,
        // giving right 400 and bottom 250: a touch at (50, 220) returns true, and so does (100,
        // 220) on the edge. With no focus, or focus on a non-EditText, the result is false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void HideSoftInput(IBinder token) {
        // A view that is not attached has a null token, and then nothing is hidden.
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open on screen.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
