/*
 * Binds a list of DealHistory records to rows of a caller-chosen layout, one row per record
 * showing card number, date, item, balance and amount. The list is held by reference and can be
 * replaced with setBeanList; getView reads it by position each time a row is drawn.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.DealHistory;

import java.util.List;

public class DealHistoryAdapter extends BaseAdapter{

	private List<DealHistory> beanList;
	private int resource;
	private LayoutInflater inflater;
	
	public DealHistoryAdapter(Context context, List<DealHistory> typeBeanList,
			int resource) {
		this.beanList = typeBeanList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds each row by inflating resource afresh and looking up its five text views by id.
		View view = inflater.inflate(resource, null);
		TextView compId = (TextView) view.findViewById(R.id.compid_trade_history_item_MIS);//卡号
		TextView conDate = (TextView) view.findViewById(R.id.condate_trade_history_item_MIS);//日期
		TextView name = (TextView) view.findViewById(R.id.name_trade_history_item_MIS);//消费项目
		TextView price = (TextView) view.findViewById(R.id.price_trade_history_item_MIS);//余额
		TextView amt = (TextView) view.findViewById(R.id.amt_trade_history_item_MIS);//消费金额
		
		DealHistory bean = beanList.get(position);
		compId.setText(bean.getCompid());
		conDate.setText(bean.getDate());
		name.setText(bean.getName());
		// Price and amount are turned into text with toString, so a record with either value null
		// throws a NullPointerException here.
		price.setText(bean.getPrice().toString());
		amt.setText(bean.getAmt().toString());
		return view;
	}

	public List<DealHistory> getBeanList() {
		return beanList;
	}

	/**
	 * Only replaces the reference; the list view showing this adapter must be notified separately
	 * before it redraws.
	 */
	public void setBeanList(List<DealHistory> beanList) {
		this.beanList = beanList;
	}

}
