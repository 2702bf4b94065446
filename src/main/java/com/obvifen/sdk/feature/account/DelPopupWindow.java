/*
 * Shows a dropdown list of the locally stored accounts under an anchor view and passes row picks
 * and deletions to an AccountListCallback. popupWindowInit loads the accounts from AccountService
 * and orders them. On its first call it also creates the adapter and the PopupWindow, and keeps
 * both afterwards. popupWindowShow, isShowing and dismissPopupWindow all use that PopupWindow, so
 * init has to run first. A row's delete area opens a DeleteUserDialog; confirming removes the
 * account through AccountUtils and AccountService, drops the row, reports the new top account or
 * an empty one, and closes the popup.
 */
package com.obvifen.sdk.feature.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.service.AccountService;
import com.obvifen.sdk.core.utils.AccountUtils;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.utils.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Dropdown of locally saved accounts, anchored under the view whose id is "obvifen_popwindow".
 * Each row can be picked or deleted.
 */
public class DelPopupWindow {
    private Context mContext;
    /**
     * Root view searched for the anchor with id obvifen_popwindow; both init and show look the
     * anchor up here.
     */
    private View mView;
    /**
     * Null until the first popupWindowInit call, which creates it; it is reused after that.
     */
    private PopupWindow popupWindow;
    /**
     * Built once, from the account list of the first init; deletions remove rows from its list.
     */
    private AccountListViewAdapter adapter;
    /**
     * Receives show and dismiss notices, row picks, and the account to display after a deletion.
     */
    private AccountListCallback mCallback;

    public DelPopupWindow(Context context, View view, AccountListCallback callback){
        mContext = context;
        mView = view;
        mCallback = callback;
    }
    /**
     * Needs popupWindowInit to have run, since popupWindow is created there.
     */
    public boolean isShowing(){
        return popupWindow.isShowing();
    }
    public void dismissPopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void popupWindowInit() {
        // The popup takes the anchor's width as measured now; getWidth gives 0 before the anchor
        // is laid out, so this should run after layout.
        int popwidth = mView.findViewById(
                ResUtil.getId(mContext, "obvifen_popwindow")).getWidth();

        // 数据本地
        ArrayList<SdkAccount> loginInfoList = AccountService.getInstance().getAllAccounts(true);
        // Sorting by SdkAccount's natural order and then reversing puts the account that compareTo
        // ranks highest first.
        Collections.sort(loginInfoList);
        Collections.reverse(loginInfoList);

        // The adapter, and with it the row list, is built on the first call only.
        if (adapter == null) {
            adapter = new AccountListViewAdapter(loginInfoList);
        }
        final ListView listView = new ListView(mContext);
        Drawable drawable = mContext.getResources().getDrawable(
                ResUtil.getDrawableId(mContext, "obvifen_img_line"));
        listView.setDivider(drawable);
        listView.setCacheColorHint(0xffefeee8);
        listView.setAdapter(adapter);

        // The last constructor argument makes the popup focusable, so it takes touch and key focus
        // while shown.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(listView, popwidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Focus, outside-touch dismissal and the background are applied again on every init;
        // outside touches close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(mContext.getResources()
                .getDrawable(ResUtil.getDrawableId(mContext, "obvifen_input_down")));
        // Every dismissal, whether by an outside touch, dismissPopupWindow or a finished deletion,
        // reports onPopDismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mCallback.onPopDismiss();
            }
        });
    }

    /**
     * Reports onPopShow before the popup appears under the anchor.
     */
    public void popupWindowShow() {
        RelativeLayout topLayout = (RelativeLayout) mView.findViewById(ResUtil
                .getId(mContext, "obvifen_popwindow"));
        mCallback.onPopShow();
        // The negative y offset of FeatureUtils.dip2px(mContext, 40) pixels moves the popup up so
        // that it overlaps the lower part of the anchor.
        popupWindow.showAsDropDown(topLayout, 0 , -FeatureUtils.dip2px(mContext, 40));
    }

    /**
     * Rows over the account list passed in at creation; onDel removes items from this same list.
     */
    private class AccountListViewAdapter extends BaseAdapter {
        ArrayList<SdkAccount> list;

        AccountListViewAdapter(ArrayList<SdkAccount> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills a row with the account name, last login date and an icon, then wires the row click
         * and the delete click for this position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            String acc_username = list.get(position).user_name;
            String acc_password = list.get(position).user_password;
            // The login timestamp is turned into a string here and parsed back to a long for the
            // Date below.
            String last_login_time = "" + list.get(position).last_login_time;
            ViewHolder holder = null;
            // Views and the date template are looked up once per inflated row and kept in its
            // ViewHolder tag for reuse.
            if (view == null) {
                view = LayoutInflater.from(mContext)
                        .inflate(
                                ResUtil.getLayoutId(mContext,
                                        "obvifen_account_list_item"), null);
                holder = new ViewHolder();
                holder.account = (TextView) view.findViewById(ResUtil.getId(
                        mContext, "obvifen_account_name"));
                holder.lasttime_online = (TextView) view.findViewById(ResUtil
                        .getId(mContext, "obvifen_account_lasttime_online"));
                holder.lasttime_template = holder.lasttime_online.getText().toString();
                holder.obvifen_acclistitem_img = (ImageView) view
                        .findViewById(ResUtil.getId(mContext, "obvifen_acclistitem_img"));
                holder.delete = (RelativeLayout) view.findViewById(ResUtil
                        .getId(mContext, "obvifen_account_dele"));


                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.account.setText(acc_username);
            // A row click hands the account at this position to onItemClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkAccount sdkAccount = list.get(position);
                    mCallback.onItemClick(sdkAccount);

                }
            });
            // Example: with the device in UTC, a last_login_time of 86400000 formats as 01-02.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            last_login_time = format.format(new Date(Long.parseLong(last_login_time)));

            // The row's first text is kept as a format template, and the "MM-dd" date fills its
            // placeholder, also when the row is reused for another account.
            holder.lasttime_online.setText(String.format(
                    holder.lasttime_template, last_login_time));
            // Names that FormatUtils.checkPhoneNumber accepts get the phone icon; all others get
            // the account icon.
            boolean isPhone =  FormatUtils.checkPhoneNumber(acc_username);
            holder.obvifen_acclistitem_img.setImageResource(
                    isPhone ? R.drawable.obvifen_phone_number : R.drawable.obvifen_account_icon);


            // Name, password and position are packed into the delete area's tag, e.g. alice,pw1,2,
            // and split back on commas when it is clicked.
            String tag = acc_username + "," + acc_password + "," + position;
            holder.delete.setTag(tag);
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v != null) {
                        String tag = v.getTag().toString();
                        String uname = "", upass = "", pos = "";
                        // Splitting alice,pw1,2 gives uname alice, upass pw1 and pos 2; if there
                        // are fewer parts, the missing ones stay empty strings.
                        String[] arrays = tag.split(",");
                        for (int i = 0; i < arrays.length; i++) {
                            if (i == 0) {
                                uname = arrays[i];
                            } else if (i == 1) {
                                upass = arrays[i];
                            } else if (i == 2) {
                                pos = arrays[i];
                            }
                        }
                        // The account given to the dialog is rebuilt from the tag values, not
                        // taken from the list.
                        SdkAccount sdkAccount = new SdkAccount("", uname, upass, 1);
                        // 弹出删除对话框
                        DeleteUserDialog dialog = new DeleteUserDialog(
                                mContext, sdkAccount, new DelCallback() {
                            @Override
                            public void onDel(SdkAccount sdkAccount) {
                                // Removes the account through AccountUtils first, then from
                                // AccountService by user name.
                                AccountUtils.doDeleteAccount(sdkAccount.user_name,
                                        sdkAccount.user_password, sdkAccount.user_password_md5);
                                AccountService.getInstance()
                                        .deleteAccountByUsername(sdkAccount.user_name);

                                // The row leaves the adapter's list, which the next popup show
                                // reads again because the adapter is kept.
                                list.remove(position);
                                // With no accounts left, an empty account is reported and the
                                // login view is restored. If the top row was deleted, the new
                                // first account is reported. Deleting any other row reports
                                // nothing.
                                if (list.size() == 0) {
                                    SdkAccount loginInfo = new SdkAccount("", "", "", 1);
                                    mCallback.onClickDel(loginInfo);
                                    ViewManager.getInstance().returnLoginView();
                                } else if (position == 0) {
                                    SdkAccount loginInfo = list.get(position);
                                    mCallback.onClickDel(loginInfo);
                                }

                                // The popup closes after a confirmed deletion, which also fires
                                // onPopDismiss.
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }

                            }

                            // A cancel leaves both the list and the stored accounts unchanged.
                            @Override
                            public void onCancel() {
                            }
                        });

                        dialog.show();
                    }

                }
            });

            return view;

        }
    }


    /**
     * Cached row views, plus the row's original date text, which is used as a format template.
     */
    private class ViewHolder {
        TextView account;
        TextView lasttime_online;
        String lasttime_template;
        RelativeLayout delete;

        ImageView obvifen_acclistitem_img;
    }

}
