/*
 * Builds a non-cancelable message dialog from a named layout and style looked up at run time. The
 * message is rendered as HTML. The Builder stores an optional positive-button listener and wires
 * it to the layout's yes button in create. Neither the builder nor the dialog dismisses itself, so
 * closing it is left to that listener.
 */
package com.obvifen.sdk.feature;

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

public class ExitGameDialog extends Dialog {

    public ExitGameDialog(Context context) {
        super(context);
    }

    public ExitGameDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Inflates the layout, sets the HTML message and adds the view at wrap-content size.
         * Because setCancelable(false) blocks the back key and outside taps, a dialog built
         * without a positive listener has no way to close from this code.
         */
        public ExitGameDialog create(String message) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ExitGameDialog dialog = new ExitGameDialog(context, ResUtil
                    .getStyleId(context, "TeenagerConfirmDialog"));
            View layout = inflater.inflate(ResUtil.getLayoutId(context, "obvifen_exit_game_layout"), null);
            TextView tvMessage = (TextView) layout.findViewById(ResUtil.getId(context, "teenager_confirm_message"));
            tvMessage.setText(Html.fromHtml(message));
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(false);
            // The click listener is attached only when a positive listener was set. The dialog and
            // BUTTON_POSITIVE are passed on so the listener can dismiss it.
            if (positiveButtonClickListener != null) {
                Button yesButton = (Button) layout
                        .findViewById(ResUtil.getId(context, "teenager_confirm_yes"));
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                });
            }
            return dialog;
        }
    }
}
