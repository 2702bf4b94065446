/*
 * Shows a small, borderless, non-cancelable logo image pinned to the top-left corner of an
 * Activity, and opens a link through ProtocolView when the logo is tapped. getInstance builds the
 * dialog once per live Activity and reuses it until that Activity goes away. setLogoImage loads
 * the picture from a local file path and setInfoUrl sets the link; either can be called before or
 * after show. show and dismiss act only when the dialog's visibility would actually change.
 */
package com.obvifen.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.feature.protocol.ProtocolView;

/**
 * Holds one dialog for the whole process; the dialog is static, so it stays tied to the Context
 * it was built with until that Activity finishes.
 */
public class AgeTipLogoDialog {
    private static AgeTipLogoDialog instance;
    private static Dialog ageTipDialog;
    private ImageView logoImageView;
    /**
     * Empty until setInfoUrl is called; while it stays empty a tap on the logo only logs and opens
     * nothing.
     */
    private String logoUrl="";
    /**
     * The Context the dialog was built with; getInstance checks whether it is a finishing or
     * destroyed Activity to decide on a rebuild.
     */
    private Context mContext;
    private AgeTipLogoDialog() {

    }

    /**
     * The context is used on the first call, and again once the Activity the dialog was built with
     * is finishing or destroyed; other calls return the same instance and ignore their argument.
     * This is not synchronized, so concurrent first calls can each build a dialog.
     */
    public static AgeTipLogoDialog getInstance(Context context) {
        if (instance == null || (instance.mContext instanceof Activity
                && (((Activity) instance.mContext).isFinishing() || ((Activity) instance.mContext).isDestroyed()))) {
            instance = new AgeTipLogoDialog();
            instance.initDialog(context);
        }
        return instance;
    }

    private void initDialog(Context context) {
        mContext = context;
        ageTipDialog = new Dialog(context);
        View ageTipView = getResApkLayoutView(context, "obvifen_age_tip_layout");
        // The image view is also found by resource name; the listener is attached once here and
        // reads the link only at tap time.
        logoImageView = (ImageView) ageTipView.findViewById(ResUtil.getId(context, "obvifen_age_tip_im"));
        ImageViewOnClickListener ageTipLis=new ImageViewOnClickListener(context);
        logoImageView.setOnClickListener(ageTipLis);
        // Requesting the no-title feature has to happen before setContentView below, because the
        // window rejects feature requests once content is added.
        ageTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ageTipDialog.setCanceledOnTouchOutside(false);
        ageTipDialog.setCancelable(false);

        Window ageTipDialogWindow = ageTipDialog.getWindow();
        ageTipDialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams ageTipLayoutParams = ageTipDialogWindow.getAttributes();
        // Plain assignment replaces every flag already in the attributes with this one; a
        // non-focusable window leaves key input with the Activity underneath and lets touches
        // outside the logo reach it.
        ageTipLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        ageTipDialogWindow.setAttributes(ageTipLayoutParams);


        ageTipDialog.setContentView(ageTipView);
        // Transparent background and no dimming, so only the logo image shows over the screen
        // beneath.
        ageTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ageTipDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ageTipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void show() {
        // Skipping when already showing avoids adding the same window a second time.
        if (ageTipDialog != null && !ageTipDialog.isShowing()) {
            ageTipDialog.show();
        }
    }

    public void dismiss() {
        // Any exception from dismissing, for example when the host window is already gone, is
        // printed rather than passed to the caller.
        try {
            if (ageTipDialog != null && ageTipDialog.isShowing()) {
                ageTipDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLogoImage(String logoUrl){
        try {
            if (logoImageView != null) {
                // The argument is read as a local file path, not a network address; a file that
                // can't be decoded gives a null drawable, which clears the image.
                Drawable drawable = Drawable.createFromPath(logoUrl);
                logoImageView.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
    }

    public void setInfoUrl(String url){
        this.logoUrl=url;
    }

    private View getResApkLayoutView(Context context, String apkLayoutName) {
        View resApkView = LayoutInflater.from(context).inflate(getLayoutId(context, apkLayoutName), null, false);
        return resApkView;
    }
    private int getLayoutId(Context context, String apkLayoutName) {
        // Looks the layout up by name in the Context's own package; it returns 0 when no such
        // layout exists, and inflating 0 then throws.
        return context.getResources().getIdentifier(apkLayoutName, "layout", context.getPackageName());
    }

    private  class ImageViewOnClickListener implements View.OnClickListener {
        private final Context context;
        public ImageViewOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Logger.d("适龄logo信息跳转地址："+AgeTipLogoDialog.this.logoUrl);
            // Reads the outer field at tap time, so a URL set after the dialog was built still
            // takes effect.
            if(!TextUtils.isEmpty(logoUrl)){
                ProtocolView.start(context,AgeTipLogoDialog.this.logoUrl, "");
            }
        }
    }
}
