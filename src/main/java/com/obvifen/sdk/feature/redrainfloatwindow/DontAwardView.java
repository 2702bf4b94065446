/*
 * Shows the no-prize popup: its result icon leads to the awards list, and its close controls
 * dismiss the red-rain view.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.feature.ViewManager;

public class DontAwardView extends LinearLayout implements View.OnClickListener{

    private Button closrbutton;
    private Context mContext;
    private ImageView checkresult;

    public DontAwardView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.obvifen_dont_award,this);
        initView();
    }

    private void initView() {
        closrbutton = (Button)findViewById(R.id.closedontaward);
        checkresult = (ImageView)findViewById(R.id.red_checkresult);
        closrbutton.setOnClickListener(this);
        RelativeLayout closeView = (RelativeLayout)findViewById(R.id.closeview);
        // Marks a red-rain popup as open; it is reset to false only when this view closes rather
        // than switches.
        RedMainView.isclosecurrentview = true;
        closeView.setOnClickListener(this);
        checkresult.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Listeners are set on the close button, the closeview layout and the result icon, so a
        // click on the closeview layout reaches the else branch and closes the popup just as the
        // close button does.
        if (view.getId() != R.id.dontaward) {
            if (view.getId() == R.id.red_checkresult) {
                ViewManager.getInstance().closeRedView();
                ViewManager.getInstance().showAwardListView();
            } else {
                RedMainView.isclosecurrentview = false;
                ViewManager.getInstance().closeRedView();
            }
        }
    }
}
