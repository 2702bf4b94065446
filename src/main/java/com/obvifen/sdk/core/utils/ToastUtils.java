package com.obvifen.sdk.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** SDK toasts: plain text toasts from any thread, and the login-success tip with its switch-account action. */
public class ToastUtils {
    /**
     * In milliseconds: the login tip closes itself after 3 s.
     */
    private static final long LOGIN_TIP_DURATION = 3000;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The application context, so no Activity is kept. init must run before show.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The Toast is made on the main looper. Calls from other threads re-post themselves there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
            return;
        }
        Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows "message  切换账号" at the top of the screen for a few seconds. A Toast window takes no
     * touches, so this is a small non-focusable panel over the game (context must be an Activity).
     */
    public static void showWithLayout(Context context, String message, final LoginSuccessTipDialog.ISwitchAccountCallback callback) {
        // 12 dp padding left and right, and half of that (6 dp) at the top and bottom.
        int padding = FeatureUtils.dip2px(context, 12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC is 204/255, so the panel is 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(FeatureUtils.dip2px(context, 20));
        layout.setBackground(background);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        layout.addView(text);

        TextView switchAccount = new TextView(context);
        switchAccount.setText("切换账号");
        switchAccount.setTextColor(0xFFFF9800);
        switchAccount.setPadding(padding, 0, 0, 0);
        layout.addView(switchAccount);

        final Dialog tip = new Dialog(context, android.R.style.Theme_Panel);
        tip.setContentView(layout);
        Window window = tip.getWindow();
        // not focusable: the game keeps its input, touches outside the panel go through to it
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Puts the panel 30 dp below the top edge.
        params.y = FeatureUtils.dip2px(context, 30);
        window.setAttributes(params);
        switchAccount.setOnClickListener(v -> {
            // Dismiss before the callback so the tip does not stay over the switch-account flow.
            tip.dismiss();
            callback.switchAccount();
        });
        tip.show();
        // Also runs after a click has already closed the tip. Dismissing a dialog that is not
        // showing does nothing.
        sMainHandler.postDelayed(tip::dismiss, LOGIN_TIP_DURATION);
    }
}
