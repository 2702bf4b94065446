/*
 * Shows the user's red-rain result popup, taking the amount from RedConfig and choosing between a
 * win message and a missed message. The constructor inflates the layout, wires the clicks, then
 * runs checkResultView. When AwardsListView.isshowcheckview is set, it first calls
 * RequestHelper.checkRedRain and fills the text only on success, clearing the flag; otherwise it
 * fills the text at once. The result icon switches to the awards list, and the close button clears
 * RedMainView.isclosecurrentview and closes.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;

import org.json.JSONObject;

public class CheckResultview extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private Button closrbutton;
    private Activity activity;
    private String price;
    private int interval;
    private ImageView checkresult;
    private TextView pricetextview;
    private TextView pridesc;

    public CheckResultview(Context context) {
        super(context);
        mContext = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity)mContext;
        LayoutInflater.from(context).inflate(R.layout.obvifen_query_red,this);
        initView();
        checkResultView();
    }

    private void initView(){
        closrbutton = (Button)findViewById(R.id.closebut);
        checkresult = (ImageView)findViewById(R.id.obvifen_checkresult);
        pricetextview = (TextView)findViewById(R.id.price);
        pridesc = (TextView)findViewById(R.id.pridesc);
        closrbutton.setOnClickListener(this);
        RelativeLayout queryred = (RelativeLayout)findViewById(R.id.queryred);
        queryred.setOnClickListener(this);
        checkresult.setOnClickListener(this);
        RedMainView.isclosecurrentview = true;
    }

    private void setTextView(){
        price = RedConfig.getInstance().getPrice();
        if (null != price) {
            // A price of "0" counts as no prize, the same as null, so both paths show the missed
            // wording as size 20 and size 14 red text.
            if(price.equals("0")) {
                textViewEditColor(pridesc, "与红包擦肩而过", 20, Color.parseColor("#EB4A30"));
                textViewEditColor(pricetextview, "下次抓住咯，别让它溜掉。", 14, Color.parseColor("#EB4A30"));
            } else {
                // Any other non-null string is shown as the amount exactly as stored, with no
                // parsing or formatting.
                pridesc.setText("恭喜您抢到现金红包");
                pricetextview.setText(price);
            }
        } else {
            textViewEditColor(pridesc,"与红包擦肩而过",20,Color.parseColor("#EB4A30"));
            textViewEditColor(pricetextview,"下次抓住咯，别让它溜掉。",14,Color.parseColor("#EB4A30"));
        }

    }
    private void checkResultView(){
        // Here the flag means the user came back from the awards list; a failed request leaves the
        // layout's own text and keeps the flag set.
        if(AwardsListView.isshowcheckview){
            RequestHelper.checkRedRain(new IResonpseCallback() {
                @Override
                public void success(JSONObject data) {
                    setTextView();
                    AwardsListView.isshowcheckview = false;
                }

                @Override
                public void fail(JSONObject data) {

                }

                @Override
                public void body(String body) {

                }
            });
        }else {
            setTextView();
        }
    }

    /**
     * Sets text, size in the TextView default unit (sp) and colour in one call.
     */
    public void textViewEditColor(TextView tv, CharSequence content, float size, int color){
        tv.setText(content);
        tv.setTextSize(size);
        tv.setTextColor(color);
    }


    @Override
    public void onClick(View view) {
        // clicks on the panel background itself are swallowed
        if (view.getId() != R.id.queryred) {
            if (view.getId() == R.id.obvifen_checkresult) {
                ViewManager.getInstance().closeRedView();
                ViewManager.getInstance().showAwardListView();
            } else {
                // Cleared only on close; the result-icon path leaves it true while switching
                // views.
                RedMainView.isclosecurrentview = false;
                ViewManager.getInstance().closeRedView();
            }
        }
    }
}
