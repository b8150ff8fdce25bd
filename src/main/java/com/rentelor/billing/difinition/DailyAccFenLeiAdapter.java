/*
 * Lists FenLeiBean entries, one row per bean, with a formatted bill date and time, class, id,
 * summary and three money columns. Each call inflates a new row, binds the bean directly into its
 * eight TextViews, and stores a ViewCache of those views as the row's tag.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.FenLeiBean;
import com.rentelor.billing.util.GymTool;

import java.util.List;

/**
 * 分类
 *
 */
public class DailyAccFenLeiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds the FenLeiBean rows; it must be non-null because getCount reads its size.
	 */
	private List<FenLeiBean> staffPerList;
	private int resource;

	public DailyAccFenLeiAdapter(Context context,
			List<FenLeiBean> aquipCabinetList, int resource) {
		this.staffPerList = aquipCabinetList;
		this.resource = resource;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return staffPerList.size();
	}

	@Override
	public Object getItem(int position) {
		return staffPerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View v = inflater.inflate(resource, null);
		TextView billDate_textView = (TextView) v.findViewById(R.id.billDate_textView);
		TextView billTime_textView = (TextView) v.findViewById(R.id.billTime_textView);
		TextView billClass_textView = (TextView) v.findViewById(R.id.billClass_textView);
		TextView billId_textView = (TextView) v.findViewById(R.id.billId_textView);
		TextView summary_textView = (TextView) v.findViewById(R.id.summary_textView);
		TextView borrowMoney_textView = (TextView) v.findViewById(R.id.borrowMoney_textView);
		TextView ownMoney_textView = (TextView) v.findViewById(R.id.ownMoney_textView);
		TextView money_textView = (TextView) v.findViewById(R.id.money_textView);

		ViewCache cache = new ViewCache();
		cache.billDate_textView = billDate_textView;
		cache.billTime_textView = billTime_textView;
		cache.billClass_textView = billClass_textView;
		cache.billId_textView = billId_textView;
		cache.summary_textView = summary_textView;
		cache.borrowMoney_textView = borrowMoney_textView;
		cache.ownMoney_textView = ownMoney_textView;
		cache.money_textView = money_textView;
		// The cache is kept as the view's tag alongside the direct bindings below.
		v.setTag(cache);
		FenLeiBean bean = staffPerList.get(position);
		// A null entry in the list leaves the row with whatever text the layout defines.
		if(bean != null){
			// Date and time go through the GymTool formatting helpers, with the time helper given
			// 2 as its second argument.
			billDate_textView.setText(GymTool.getDateMask(bean.getBillDate()));
			billTime_textView.setText(GymTool.getTimeMask(bean.getBillTime(),2));
			billClass_textView.setText(bean.getBillClass());
			billId_textView.setText(bean.getBillId());
			summary_textView.setText(bean.getSummary());
			// The three money values are shown through String.valueOf, as written, without further
			// formatting.
			borrowMoney_textView.setText(String.valueOf(bean.getBorrowMoney()));
			ownMoney_textView.setText(String.valueOf(bean.getOwnMoney()));
			money_textView.setText(String.valueOf(bean.getMoney()));
		}
		return v;
	}

	private final class ViewCache {
		public TextView billDate_textView;
		public TextView billTime_textView;
		public TextView billClass_textView;
		public TextView billId_textView;
		public TextView summary_textView;
		public TextView borrowMoney_textView;
		public TextView ownMoney_textView;
		public TextView money_textView;


	}
}
