/*
 * Shows the accounts saved for password recovery as a list. The stored string from UserConfig is
 * parsed as a JSON object, and only its keys become the rows handed to PhoneListAdapter. The
 * values are never read. When the stored string is not valid, an empty-state text is shown in
 * place of the list. The back, close and customer-service icons forward to ViewManager. Taps that
 * come too soon after the last accepted tap are dropped.
 */
package com.obvifen.sdk.feature.findpassword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.utils.FeatureUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.adapter.PhoneListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述	账号列表
 */

public class AccountListView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    ImageView obvifenBack;
    ImageView cancle_new_real_cc;
    TextView obvifenWebBus;
    ListView listItem;
    TextView listItemNull;
    private long mLastOnclickTime = 0;    //上次点击时间

    public AccountListView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.obvifen_account_list_view, this);
        initView();
    }

    private void initView() {
        obvifenBack = (ImageView) findViewById(R.id.obvifen_back);
        obvifenBack.setOnClickListener(this);
        cancle_new_real_cc = (ImageView) findViewById(R.id.cancle_new_real_cc);
        cancle_new_real_cc.setOnClickListener(this);
        obvifenWebBus = (TextView) findViewById(R.id.obvifen_webus);
        obvifenWebBus.setOnClickListener(this);
        listItem = (ListView) findViewById(R.id.list_item);
        listItemNull = (TextView) findViewById(R.id.list_item_null);
        try {
            String mFindPasswordAccounts = UserConfig.getInstance().getmFindPasswordAccounts();
            // StringUtils.isStringValid decides between the two states. The empty-state text and
            // the list always take opposite visibility here.
            if (!StringUtils.isStringValid(mFindPasswordAccounts)) {
                listItemNull.setVisibility(VISIBLE);
                listItem.setVisibility(GONE);
            } else {
                listItemNull.setVisibility(GONE);
                JSONObject jsonObject = new JSONObject(mFindPasswordAccounts);
                if (!jsonObject.keys().hasNext()) {
                    return;
                }
                List<String> list = new ArrayList<>();
                // A fresh iterator is taken because the one used for the emptiness check above
                // cannot be reused to collect the keys.
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    list.add(keys.next());
                }
                PhoneListAdapter phoneListAdapter = new PhoneListAdapter(mContext, list);
                listItem.setAdapter(phoneListAdapter);
            }

        } catch (JSONException e) {
            // On malformed JSON the exception is only printed. The empty-state text has already
            // been hidden at this point, so the list stays visible but has no adapter.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // FeatureUtils.isMisTouch judges the tap against the time of the last accepted click.
        if (FeatureUtils.isMisTouch(mLastOnclickTime)) {
            return;
        }
        // The time is recorded only after a tap passes the check. Rejected taps therefore do not
        // push the window forward.
        mLastOnclickTime = System.currentTimeMillis();
        if (view.getId() == R.id.obvifen_back) {
            //返回上一个页面
            ViewManager.getInstance().returnPreviousView();
        } else if (view.getId() == R.id.cancle_new_real_cc) {
            //退出 dialog
            ViewManager.getInstance().dismissDialog();
        } else if (view.getId() == R.id.obvifen_webus) {
            //联系客服
            ViewManager.getInstance().startChatPage(mContext);
        }
    }
}
