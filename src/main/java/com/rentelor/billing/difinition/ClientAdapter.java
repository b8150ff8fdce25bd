/*
 * Shows a list of BokaClient entries as rows, with each client's custid in server_code_tv and
 * custname in comp_name_tv.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.BokaClient;

import java.util.List;

/**
 * 客户列表适配器类
 */
public class ClientAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BokaClient> beanList;
	private int resource;

	public ClientAdapter(Context context, List<BokaClient> list, int resource) {
		this.beanList = list;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Count and items come straight from the list passed to the constructor, which must be
	 * non-null.
	 */
	public int getCount() {
		return this.beanList.size();
	}

	public Object getItem(int position) {
		return this.beanList.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so each bind
		// costs an inflate and two lookups.
		View v = this.inflater.inflate(this.resource, null);
		TextView server_code_tv = (TextView) v
				.findViewById(R.id.server_code_tv);
		TextView comp_name_tv = (TextView) v.findViewById(R.id.comp_name_tv);
		ClientAdapter.ViewCache cache = new ClientAdapter.ViewCache();
		cache.server_code_tv = server_code_tv;
		cache.server_code_tv = server_code_tv;

		BokaClient bean = (BokaClient) this.beanList.get(position);
		server_code_tv.setText(bean.getCustid());
		comp_name_tv.setText(bean.getCustname());
		return v;
	}

	private final class ViewCache {
		public TextView server_code_tv;
		public TextView comp_name_tv;
	}
}
