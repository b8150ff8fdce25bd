/*
 * Turns a list of Gma10rBean records into rows of eleven TextViews, one per field: days, card id,
 * name, gender, last date, remain, telephone, mobile, telephone date, sale date and principal.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gma10rBean;

import java.util.List;

public class CustomerAlienationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Backing list; getCount and getItem read it directly, so it must stay non-null.
	 */
	private List<Gma10rBean> gma10rBeanList;
	private int resource;
	public CustomerAlienationAdapter(Context context,
			List<Gma10rBean> gma10rBeanList, int resource) {
		this.gma10rBeanList = gma10rBeanList;
		this.resource = resource;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return gma10rBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return gma10rBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so all eleven views are looked up
		// again on each bind.
		View v = inflater.inflate(resource, null);
		TextView days = (TextView) v.findViewById(R.id.days);
		TextView cardid = (TextView) v.findViewById(R.id.cardid);
		TextView m_name = (TextView) v.findViewById(R.id.m_name);
		TextView gender = (TextView) v.findViewById(R.id.gender);
		TextView lastdate = (TextView) v.findViewById(R.id.lastdate);
		TextView remain = (TextView) v.findViewById(R.id.remain);
		TextView tel = (TextView) v.findViewById(R.id.tel);
		TextView mobile = (TextView) v.findViewById(R.id.mobile);
		TextView tel_date = (TextView) v.findViewById(R.id.tel_date);
		TextView saledate = (TextView) v.findViewById(R.id.saledate);
		TextView principal = (TextView) v.findViewById(R.id.principal);
		Gma10rBean gma10rBean = gma10rBeanList.get(position);
		// String.valueOf turns the day count into text so setText does not treat it as a resource
		// id.
		days.setText(String.valueOf(gma10rBean.getDays()));
		cardid.setText(gma10rBean.getCardid());
		m_name.setText(gma10rBean.getM_name());
		gender.setText(gma10rBean.getGender());
		lastdate.setText(gma10rBean.getLastdate());
		// remain is printed with toString and must be non-null.
		remain.setText(gma10rBean.getRemain().toString());
		tel.setText(gma10rBean.getTel());
		mobile.setText(gma10rBean.getMobile());
		tel_date.setText(gma10rBean.getTel_date());
		saledate.setText(gma10rBean.getSaledate());
		principal.setText(gma10rBean.getPrincipal());
		return v;
	}
}
