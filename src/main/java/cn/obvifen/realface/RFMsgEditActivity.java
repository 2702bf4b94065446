/*
 * A form where the user enters a real name and ID number before face verification starts. start
 * stores the caller's Context in a static field, and every resource lookup in the activity goes
 * through that field, so start must run before the activity is created. Confirming saves the
 * values into RFSdkInfo, signs them into a ticket and hands off to RFRequestImpl, which reports
 * the token result through RFSDKManager. Closing or going back reports editCancel instead.
 */
package cn.obvifen.realface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvifen.sdk.core.utils.ResUtil;

import java.util.HashMap;
import java.util.Map;

public class RFMsgEditActivity extends Activity implements View.OnClickListener{
    private Button sure_btn;
    private ImageView close_btn;
    private ImageView clear_name_btn;
    private ImageView clear_id_btn;
    private EditText name_edit;
    private EditText id_edit;
    /**
     * This is set only by start and read in onCreate, onClick and initView. If the activity is
     * launched any other way, these lookups run with a null Context.
     */
    private static Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Each view id is looked up by resource name through ResUtil, not through generated R
        // constants.
        setContentView(ResUtil.getLayoutId(mContext,"rf_msg_dialog"));
        id_edit = (EditText) findViewById(ResUtil.getId(mContext,"rf_id_line"));
        name_edit = (EditText) findViewById(ResUtil.getId(mContext,"rf_name_line"));
        close_btn = (ImageView) findViewById(ResUtil.getId(mContext,"rf_close_btn"));
        close_btn.setOnClickListener(this);
        clear_name_btn = (ImageView) findViewById(ResUtil.getId(mContext,"rf_name_clear_btn"));
        clear_name_btn.setOnClickListener(this);
        clear_id_btn = (ImageView) findViewById(ResUtil.getId(mContext,"rf_id_clear_btn"));
        clear_id_btn.setOnClickListener(this);
        sure_btn = (Button) findViewById(ResUtil.getId(mContext,"rf_sure_btn"));
        sure_btn.setOnClickListener(this);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the view id with the id looked up by name again for each
        // button.
        if(v.getId() == ResUtil.getId(mContext,"rf_close_btn")) {
        // Routes through onBackPressed so that the close button and the back key both report
        // editCancel.
        onBackPressed();
        }else if(v.getId() == ResUtil.getId(mContext,"rf_name_clear_btn")) {
            name_edit.setText("");
        }else if(v.getId() == ResUtil.getId(mContext,"rf_id_clear_btn")) {
            id_edit.setText("");
        }else if(v.getId() == ResUtil.getId(mContext,"rf_sure_btn")) {
            RFLogger.e("RFMsgEditActivity enter real face");
            // The field text is saved as typed, with no checks for empty input, before it is
            // signed and sent.
            String name = name_edit.getText().toString();
            String id = id_edit.getText().toString();
            RFSdkInfo.getInstance().setName(name);
            RFSdkInfo.getInstance().setId(id);
            Map<String, String> info = new HashMap<>();
            info.put("action", "getVerifyToken");
            info.put("userRealName", RFSdkInfo.getInstance().getName());
            info.put("userIdNumber", RFSdkInfo.getInstance().getId());
            info.put("comsdkToken", RFSdkInfo.getInstance().getComToken());
            info.put("gameId", RFSdkInfo.getInstance().getGameId());
            info.put("platUserName", RFSdkInfo.getInstance().getUserid());
            info.put("ditchId", RFSdkInfo.getInstance().getDitchId());
            info.put("comsdkTime", RFSdkInfo.getInstance().getComTime());
            info.put("extension", RFSdkInfo.getInstance().getExt());

            // The signed map leaves out "ticket". The ticket must be stored before doRequestToken
            // runs, because that method reads it back from RFSdkInfo and sends it along with the
            // same fields.
            String ticket = RFMd5.buildSign(info, RFSdkInfo.getInstance().getKey());
            RFSdkInfo.getInstance().setTicket(ticket);
            RFLogger.e("RFMsgEditActivity enter real face ticket is set");
            RFRequestImpl impl = new RFRequestImpl();
            // doRequestToken only starts a background thread, so finish runs at once and the
            // outcome arrives later through the getTokenSuccess or getTokenFail callbacks.
            impl.doRequestToken("getVerifyToken");
            finish();
        }
    }


    /**
     * A null Context does nothing. FLAG_ACTIVITY_NEW_TASK lets this launch from a Context that is
     * not an Activity.
     */
    public static void start(Context cxt ) {
        if(cxt == null){
            return ;
        }
        mContext = cxt;
        Intent intent = new Intent(cxt, RFMsgEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
        return ;
    }
    /**
     * The fields are prefilled from RFSdkInfo, so reopening the form shows the last name and ID
     * that were saved.
     */
    private void initView(){
        id_edit.setText(RFSdkInfo.getInstance().getId());
        name_edit.setText(RFSdkInfo.getInstance().getName());
        clear_name_btn.setVisibility(View.VISIBLE);
        clear_id_btn.setVisibility(View.VISIBLE);
        sure_btn.setText(ResourceUtil.getStringFromRes(mContext, ResUtil.getStringId(mContext,"rf_realface_straight")));
        id_edit.setEnabled(true);
        name_edit.setEnabled(true);
        clear_name_btn.setEnabled(true);
        clear_name_btn.setEnabled(true);
    }
    @Override
    public void onBackPressed(){
        // Reports the cancellation with a null info map before closing the form.
        RFSDKManager.getInstance().self().editCancel(null,"在编辑是取消了实名认证");
        finish();
    }
    /**
     * This builds and shows the dialog on the UI thread, over this form.
     */
    public void showAlert(String title, final String msg){
        final String fTitle= title; //设置对话框的标题
        final String fMsg = msg;
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                AlertDialog.Builder builder = new AlertDialog.Builder(RFMsgEditActivity.this);
                builder.setTitle(fTitle);
                builder.setMessage(fMsg);
                // The dialog cannot be cancelled, so it closes only through the confirm button.
                builder.setCancelable(false);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }); }
}
