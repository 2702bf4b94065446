/*
 * Shows a title-less dialog that lists payment amount strings in a grid. Tapping an amount records
 * its index, closes the dialog and writes the amount into the given view. MoneyAdapter fills one
 * cell per string from the amount item layout.
 */
package com.obvifen.sdk.feature.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.sdk.core.utils.ResUtil;

import java.util.List;

/*
 * 类描述：支付金额列表dialog
 */
public class AmountDialogHelper extends Dialog{
	private Context context;
	private int position;
	public AmountDialogHelper(Context context) {
		super(context);
		this.context=context;
	}

	public AmountDialogHelper(Context context,List<String> payNoList, final View edit) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(ResUtil.getLayoutId(context, "obvifen_pay_amount_dialog"));
		setCanceledOnTouchOutside(true);
		GridView gridView=(GridView) findViewById(ResUtil.getId(context, "obvifen_pay_amount_select"));
		int size = payNoList.size();
		// Uses at most three columns: two amounts give two columns, five give three columns over
		// two rows; an empty list gives zero columns.
		if (size < 3) {
			gridView.setNumColumns(size);
		}else {
			gridView.setNumColumns(3);
		}
		gridView.setAdapter(new MoneyAdapter(payNoList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition,
									long id) {
				// Kept so getPosition can report the chosen index after the dialog closes; it
				// stays 0 if nothing was picked.
				position=itemPosition;
				// The passed view must be a TextView or subclass, since the chosen amount is
				// written into it through a cast.
				dismiss();
				((TextView) edit).setText(parent.getAdapter().getItem(itemPosition).toString() );
			}
		});
	}
	/**
	 * 获得item的position
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * 支付金额GridView适配器定义
	 *
	 */
	class MoneyAdapter extends BaseAdapter{
		private List<String> payNOList;
		public MoneyAdapter(List<String> payNoList) {
			this.payNOList = payNoList;
		}
		@Override
		public int getCount() {
			return payNOList.size();
		}

		@Override
		public Object getItem(int item) {
			return payNOList.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout=(LinearLayout)convertView;
			// A recycled cell is reused and only a missing one is inflated; its text is set in
			// both cases.
			if (layout==null) {
				layout=(LinearLayout) LayoutInflater.from(context).inflate(
						ResUtil.getLayoutId(context, "obvifen_pay_amount_adaper"), null);
			}
			TextView tv=(TextView) layout.findViewById(ResUtil.getId(context,"obvifen_pay_amount_tv"));
			tv.setText(payNOList.get(position)+"");
			return layout;
		}
	}
}
