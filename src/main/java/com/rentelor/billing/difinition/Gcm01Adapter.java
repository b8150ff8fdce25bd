/*
 * Feeds a list of Gcm01Bean member records to a list view, filling each row with card id, name and
 * phone. The row layout is passed in as a resource id and must contain the three TextView ids
 * looked up in getView.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gcm01Bean;

import java.util.List;

/**
 * 描述:会员信息查询适配器
 */
public class Gcm01Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Gcm01Bean> beanList;
	private int resource;

	/**
	 * 构造方法1
	 */
	public Gcm01Adapter(Context context, List<Gcm01Bean> beanList, int resource) {
		this.beanList = beanList;
		this.resource = resource;
		// The inflater is fetched once from the context's system service and reused for every row.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list is read directly, so it must be non-null; valid positions run from zero to size
		// minus one.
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
		// Each call inflates a new row from the given layout with no parent and fills it from the
		// bean at this position.
		View view = inflater.inflate(resource, null);
		TextView cardidTv = (TextView) view
				.findViewById(R.id.mem_info_search_pop_cardid);
		TextView nameTv = (TextView) view
				.findViewById(R.id.mem_info_search_pop_name);
		TextView phoneTv = (TextView) view
				.findViewById(R.id.mem_info_search_pop_phone);
		Gcm01Bean gcm01Bean = this.beanList.get(position);
		cardidTv.setText(gcm01Bean.getCardId());
		nameTv.setText(gcm01Bean.getName());
		phoneTv.setText(gcm01Bean.getPhone());
		return view;
	}
}
