/*
 * Confirmation dialog for deleting a saved account, shared by four login screens. The which
 * argument, 0 to 3, picks the screen whose static username is displayed and whose static
 * deleteUser is called with that screen's Viewtext on confirm. Both buttons close the dialog
 * through cancel(), so the cancel listener runs after a confirmed deletion as well as after a
 * plain cancel, and it sets LoginView.auto_cancel each time. setSeconds separately highlights one
 * image in a countdown row.
 */
package cn.obvifen.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvifen.sdk.common.utils.ResUtil;
import cn.obvifen.sdk.login.view.BindPhoneViewMain;
import cn.obvifen.sdk.login.view.FindPassMain;
import cn.obvifen.sdk.login.view.LoginView;
import cn.obvifen.sdk.login.view.RealMainView;

/**
 * 删除账号弹出的text
 */
public class DeleteUserDialog extends Dialog {
    /**
     * The Button cancel.
     */
    public Button cancelBt;
    /**
     * The Button confire.
     */
    public Button confireBt;

    public View mainView;
    /**
     * The Context context.
     */

    private Context mcontext;

    private TextView username;

    public DeleteUserDialog(Context context, final int which) {
        super(context, ResUtil.getStyleId(context, "obvifen_download_dialog"));
        mcontext = context;
        // The layout is inflated without a parent and then becomes the dialog's content, so the
        // findViewById calls below search this inflated view.
        mainView = LayoutInflater.from(context).inflate(
                ResUtil.getLayoutId(context, "obvifen_delete_sure"), null);
        mainView.setBackgroundResource(ResUtil.getDrawableId(context,
                "obvifen_pay_dailog_shape"));
        setContentView(mainView);

        username = (TextView) findViewById(ResUtil.getId(mcontext, "obvifen_delete_user"));
        // 根据传入的值来显示要删除的账号
        switch (which) {
            case 0:
                username.setText(LoginView.staticdeleteusername);
                break;
            case 1:
                username.setText(FindPassMain.staticdeleteusername);
                break;
            case 2:
                username.setText(BindPhoneViewMain.staticdeleteusername);
                break;
            case 3:
                username.setText(RealMainView.staticdeleteusername);
        }

        // 取消
        cancelBt = (Button) findViewById(ResUtil.getId(context,
                "obvifen_delete_cancel_btn"));
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // 确定
        confireBt = (Button) findViewById(ResUtil.getId(context,
                "obvifen_delete_confirm_btn"));
        confireBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 根据不同的下标来执行不同的方法
                if (which == 0) {
                    LoginView.deleteUser(LoginView.Viewtext);
                } else if (which == 1) {
                    FindPassMain.deleteUser(FindPassMain.Viewtext);
                } else if (which == 2) {
                    BindPhoneViewMain.deleteUser(BindPhoneViewMain.Viewtext);
                } else if (which == 3) {
                    RealMainView.deleteUser(RealMainView.Viewtext);
                }

                // Dialog.cancel() fires the OnCancelListener registered below, so auto_cancel is
                // also set after a confirmed deletion.
                cancel();
            }
        });

        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                LoginView.auto_cancel = true;
            }
        });
    }

    // 播放图片
    public ImageView secondImage;

    /**
     * The method setSeconds.
     *
     * @param s the int
     */
    public void setSeconds(int s) {
        // 首先恢复之前一张的背景
        if (secondImage != null) {
            secondImage.setBackgroundResource(ResUtil.getDrawableId(mcontext,
                    "obvifen_dows1"));
        }

        // 获得下一个id，并设置新的背景
        int num = 4 - s;
        String select = "second_dow" + num;
        // s must map to an id present in the layout; otherwise findViewById returns null and the
        // next call throws.
        secondImage = (ImageView) findViewById(ResUtil.getId(mcontext, select));
        secondImage.setBackgroundResource(ResUtil.getDrawableId(mcontext,
                "obvifen_dows2"));

    }
}
