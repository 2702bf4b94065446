/*
 * Static helpers for a waiting dialog. Both show methods inflate the same layout and start the
 * waiting animation on its image. They then put the inner layout into a dialog with the waiting
 * style and show it at once, returning the dialog so the caller can later pass it to cancelDialog.
 * The two overloads differ only in whether a back press may cancel the dialog and notify a
 * listener.
 */
package com.obvifen.sdk.feature.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvifen.sdk.core.utils.ResUtil;

/*
 * 类描述：显示进度加载图
 */
public class DialogView {
	/**
	 * 生成一个对话框
	 */
	public static Dialog showWaitingDialog(Context context, DialogInterface.OnCancelListener listener){
		View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "obvifen_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout)view.findViewById(ResUtil.getId(context, "obvifen_waiting_dialog_layout"));
		ImageView imgView = (ImageView)view.findViewById(ResUtil.getId(context, "obvifen_waiting_img"));
		imgView.startAnimation(AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "obvifen_waiting_anim")));
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, "obvifen_waiting_dialog"));
		// Only the inner layout becomes the content, and it fills the dialog window.
		dialog.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Back-cancel is allowed here and the listener decides the outcome; PayWebView, for
		// example, finishes itself.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(listener);
		dialog.show();
		return dialog;
	}

	public static Dialog showWaitingDialog(Context context){
		View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "obvifen_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout)view.findViewById(ResUtil.getId(context, "obvifen_waiting_dialog_layout"));
		ImageView imgView = (ImageView)view.findViewById(ResUtil.getId(context, "obvifen_waiting_img"));
		imgView.startAnimation(AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "obvifen_waiting_anim")));
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, "obvifen_waiting_dialog"));
		dialog.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Not cancelable, so the dialog stays up until code dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * !取消!
	 */
	public static void cancelDialog(Dialog dialog){
		// A null or already hidden dialog is ignored, so PayWebView can call this both when a page
		// finishes loading and again on destroy.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
