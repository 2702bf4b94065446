/*
 * Builds a dialog that the back key cannot cancel, warning that the entered ID belongs to a minor
 * and asking whether to submit anyway. The Builder stores optional positive and negative
 * listeners. create inflates the layout and style by resource name through ResUtil, fills the
 * message from an HTML string, and wires each button only if its listener was set. Neither button
 * dismisses the dialog itself; the listeners receive the dialog and must close it.
 */
package com.obvifen.sdk.feature.realname;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvifen.sdk.core.utils.ResUtil;

/*自定义的AlertDialog，用于未成年身份确认*/
public class TeenagerConfirmDialog extends Dialog {
    /**
     * Builder.create does not use this constructor; it uses the themed one below.
     */
    public TeenagerConfirmDialog(Context context) {
        super(context);
    }

    public TeenagerConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the Builder so calls can be chained. create can be called more than
     * once, each time building a fresh dialog with the same listeners.
     */
    public static class Builder {
        private Context context;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }


        public TeenagerConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 通过LayoutInflater获取布局
            final TeenagerConfirmDialog dialog = new TeenagerConfirmDialog(context, ResUtil.getStyleId(context, "TeenagerConfirmDialog"));
            View layout = inflater.inflate(ResUtil.getLayoutId(context,
                    "obvifen_teenager_confirm_layout"), null);
            // 为dialog的信息提示部分设置内容
            TextView message = (TextView) layout.findViewById(
                    ResUtil.getId(context, "teenager_confirm_message"));
            // Html.fromHtml turns the font tag into red text for the clause about play time and
            // top-up limits.
            String msg = "您填写的身份证号为未成年，根据国家相关规定将受到防沉迷保护限制，<font color='#FF0000'>游戏时长和充值金额将受到限制</font>，是否确认提交？";
            message.setText(Html.fromHtml(msg));

            // WRAP_CONTENT in both directions sizes the dialog to the inflated layout.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 如果不想让按下手机的返回键后取消dialog
            dialog.setCancelable(false);

            // 设置确认按钮
            if (positiveButtonClickListener != null) {
                // A button whose listener is null gets no click handler, so tapping it does
                // nothing. Combined with setCancelable(false), the back key cannot close the
                // dialog in that case either.
                Button button = (Button) layout.findViewById(
                        ResUtil.getId(context, "teenager_confirm_yes"));
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The button constant is passed along so that a single shared listener can
                        // tell the two buttons apart.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // 设置取消按钮
            if (negativeButtonClickListener != null) {
                Button button = (Button) layout.findViewById(
                        ResUtil.getId(context, "teenager_confirm_no"));
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            return dialog;
        }
    }
}
