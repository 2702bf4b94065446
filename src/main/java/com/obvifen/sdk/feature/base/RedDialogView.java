package com.obvifen.sdk.feature.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The dialog that hosts the red-envelope rain screens. */
public class RedDialogView extends BaseDialogView {

    public RedDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Puts the rain view in and shows the dialog, without addView's customer-service and age-logo extras. */
    public void addcontenView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!isShowing()) {
            show();
        }
    }
}
