/*
 * Shows member account balances from a list of Gcm03Bean, one row per bean with card id, account
 * name and amount as text. The list can be read or replaced through getBeanList and setBeanList;
 * because the setter only assigns the field, the caller must call notifyDataSetChanged afterwards
 * for the list view to redraw.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gcm03Bean;

import java.util.List;

/**
 * 描述:会员账户余额界面适配器
 */
public class Gcm03Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Gcm03Bean> beanList;
	private int resource;

	/**
	 * 构造方法1
	 */
	public Gcm03Adapter(Context context, List<Gcm03Bean> beanList, int resource) {
		this.beanList = beanList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Row count comes straight from the current list, so it must be non-null.
		return this.beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position, and its three TextView ids must exist in the
		// given layout.
		View view = inflater.inflate(resource, null);
		TextView cardidTv = (TextView) view
				.findViewById(R.id.cardid_account_balance_item_MIS);
		TextView accountTypeTv = (TextView) view
				.findViewById(R.id.account_type_account_balance_item_MIS);
		TextView balanceTv = (TextView) view
				.findViewById(R.id.balance_account_balance_item_MIS);
		Gcm03Bean gcm03Bean = this.beanList.get(position);
		cardidTv.setText(gcm03Bean.getCardid());
		accountTypeTv.setText(gcm03Bean.getAccName());
		// getAmt must be non-null; its toString gives the displayed amount.
		balanceTv.setText(gcm03Bean.getAmt().toString());
		return view;
	}

	/**
	 * 获得 beanList
	 * 
	 * @return beanList
	 */
	public List<Gcm03Bean> getBeanList() {
		return beanList;
	}

	/**
	 * 设置 beanList
	 * 
	 * @param beanList
	 *            beanList
	 */
	public void setBeanList(List<Gcm03Bean> beanList) {
		// Only the reference is replaced; no change notification is sent.
		this.beanList = beanList;
	}

}
