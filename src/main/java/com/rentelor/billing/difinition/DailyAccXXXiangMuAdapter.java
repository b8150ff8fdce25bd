/*
 * Lists XiangXiBean entries, one row per bean, showing class, cost code, cost name, a people count
 * and an amount. Each call inflates a new row, binds the bean's values into five TextViews, and
 * keeps a ViewCache of them as the row's tag.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.XiangXiBean;
import com.rentelor.billing.util.GymTool;

import java.util.List;

public class DailyAccXXXiangMuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the XiangXiBean rows; it must be non-null because getCount reads its size.
	 */
	private List<XiangXiBean> staffPerList;
	private int resource;

	public DailyAccXXXiangMuAdapter(Context context,
			List<XiangXiBean> aquipCabinetList, int resource) {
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
		// A new row is inflated on every call and convertView is not reused.
		View v = inflater.inflate(resource, null);
		TextView proClass_textView = (TextView) v.findViewById(R.id.proClass_textView);
		TextView proCost_textView = (TextView) v.findViewById(R.id.proCost_textView);
		TextView proCostName_textView = (TextView) v.findViewById(R.id.proCostName_textView);
		TextView pepCount_textView = (TextView) v.findViewById(R.id.pepCount_textView);
		TextView proMoney_textView = (TextView) v.findViewById(R.id.proMoney_textView);
		ViewCache cache = new ViewCache();
		cache.proClass_textView = proClass_textView;
		cache.proCost_textView = proCost_textView;
		cache.proCostName_textView = proCostName_textView;
		cache.pepCount_textView = pepCount_textView;
		cache.proMoney_textView = proMoney_textView;
		v.setTag(cache);
		XiangXiBean bean = staffPerList.get(position);
		// A null entry leaves the row showing the layout's default text.
		if(bean != null){
			proClass_textView.setText(bean.getProClass());
			proCost_textView.setText(bean.getProCost());
			proCostName_textView.setText(bean.getProCostName());
			// The people count goes through GymTool.GetGymAmt with 0 as its second argument, and
			// the result is turned into text with String.valueOf.
			pepCount_textView.setText(String.valueOf(GymTool.GetGymAmt(bean.getPepCount(),0)));
			// The amount is shown through String.valueOf, as written.
			proMoney_textView.setText(String.valueOf(bean.getProMoney()));
		}
		return v;
	}

	private final class ViewCache {
		public TextView proClass_textView;
		public TextView proCost_textView;
		public TextView proCostName_textView;
		public TextView pepCount_textView;
		public TextView proMoney_textView;
	}
}
