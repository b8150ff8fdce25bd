/*
 * Feeds a list widget with one row per TongjiBean, showing its payment method and amount. The
 * caller supplies the bean list and a row layout id; getCount and getItem read that list directly,
 * and getView inflates the layout and fills two text views from the bean at the given position.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.TongjiBean;

import java.util.List;

/**
 * 支付方式 适配器
 */

public class DailyAccXXZhiFuAdapter extends BaseAdapter {

	/**
	 * Caller's list, kept by reference rather than copied; later changes to it appear once the
	 * owning list view is refreshed.
	 */
	private List<TongjiBean> staffPerList;
	private LayoutInflater inflater;
	private int resource;

	public DailyAccXXZhiFuAdapter(Context context, List<TongjiBean> data,
			int resource) {
		this.staffPerList = data;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(resource, null);

		TextView payment_textView = (TextView) view
				.findViewById(R.id.payment_textView);// 支付方式
		TextView payMoney_textView = (TextView) view
				.findViewById(R.id.payMoney_textView);// 金额
		ViewCache viewCache = new ViewCache();

		viewCache.payment_textView = payment_textView;
		viewCache.payMoney_textView = payMoney_textView;

		view.setTag(viewCache);
		
		// 绑定数据
		TongjiBean bean = staffPerList.get(position);
		// A null bean leaves both text views with whatever text the layout itself defines.
		if (bean != null) {
			payment_textView.setText(bean.getZhifufangshi());//支付方式
			payMoney_textView.setText(String.valueOf(bean.getLiangvalue()));//金额
		}
		return view;
	}

	private final class ViewCache {
		public TextView payment_textView;
		public TextView payMoney_textView;
	}

}
