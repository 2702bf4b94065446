/*
 * Adapter showing the user names of a list of nested Account items, one obvifen_account_list_item
 * row each. The delete area of each row is tagged with the name and position, e.g. alice,3, and
 * clicking it only shows a toast.
 */
package com.obvifen.sdk.feature.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvifen.sdk.core.utils.ResUtil;
import com.obvifen.sdk.core.utils.ToastUtils;

import java.util.ArrayList;

public class DropdownAccountListAdapter extends BaseAdapter {
	/**
	 * Read on every getCount, getItem and getView call; setAdapterObj swaps it.
	 */
	ArrayList<Account> array;
	Context mContext;

	public DropdownAccountListAdapter(Context context, ArrayList<Account> array) {
		this.array = array;
		mContext = context;
	}

	/**
	 * Only swaps the reference; the ListView shows the new list after notifyDataSetChanged or when
	 * it next rebuilds its rows.
	 */
	public void setAdapterObj(ArrayList<Account> array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		Log.e("position", position + "");
		String acc_username = array.get(position).user_name;
		ViewHolder holder = null;
		// Row views are looked up once per inflated row and kept in its tag for reuse.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					ResUtil.getLayoutId(mContext, "obvifen_account_list_item"),
					null);
			holder = new ViewHolder();
			holder.account = (TextView) view.findViewById(ResUtil.getId(
					mContext, "obvifen_account_name"));
			holder.delete = (RelativeLayout) view.findViewById(ResUtil.getId(
					mContext, "obvifen_account_dele"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.account.setText(acc_username);

		String tag = acc_username + "," + position;
		holder.delete.setTag(tag);
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ToastUtils.show("xixi");
			}
		});

		return view;
	}

	private class ViewHolder {
		TextView account;
		RelativeLayout delete;
	}

	/**
	 * Inner, non-static class: creating one needs an adapter instance, as in adapter.new
	 * Account(...).
	 */
	public class Account {
		String user_name;
		String user_password;
		int is_valid;

		public Account(String username, String user_password, int is_valid) {
			user_name = username;
			this.user_password = user_password;
			this.is_valid = is_valid;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
