/*
 * Lists phone number strings, one per row. Tapping a row's text stores that number in UserConfig
 * as the account whose password is reset, then posts a FindPasswordResetWrap event on the default
 * EventBus.
 */
package com.obvifen.sdk.feature.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.entity.eventbus.FindPasswordResetWrap;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneListAdapter extends ArrayAdapter<String> {
	private Context mContext;

	public PhoneListAdapter(Context mContext, List<String> data) {
		super(mContext, R.layout.obvifen_acclistadapter, data);
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// mContext must be an Activity, because its layout inflater is used; the row is inflated
		// against the parent without being attached to it.
		if (view == null) {
			view = ((Activity) mContext).getLayoutInflater().inflate(
					ResUtil.getLayoutId(mContext, "obvifen_acclistadapter"),
					viewGroup, false);
		}
		final TextView tv = (TextView) view.findViewById(ResUtil.getId(mContext, "phonetext"));
		tv.setText(getItem(position));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read from the row's text at tap time, so it matches what the row
				// shows.
				UserConfig.getInstance().setmResetPasswordAccount(tv.getText().toString());
				EventBus.getDefault().post(new FindPasswordResetWrap());
			}
		});
		return view;
	}
}
