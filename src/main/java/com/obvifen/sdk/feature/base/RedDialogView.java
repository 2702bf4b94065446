package com.obvifen.sdk.feature.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The dialog that hosts the red-envelope rain screens. */
public class RedDialogView extends BaseDialogView {

    public RedDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Adds the rain view over what the dialog shows, and shows the dialog if it is not showing. */
    public void addcontenView(View view) {
        // addContentView adds a view without removing earlier ones, so every call stacks another
        // full-size view.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Checked so a dialog that is already showing is not shown again.
        if (!isShowing()) {
            show();
        }
    }
}
