/*
 * Displays member project accounts from a list of Gcm06Bean, one row per project with its id, name
 * and four count columns for bought, presented, used and left times taken from getGcf03f,
 * getGcf04f, getGcf06f and getGcf07f. The row layout comes from the resource id given to the
 * constructor and must hold the six TextView ids read in getView.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gcm06Bean;

import java.util.List;

/**
 * 描述:会员项目账户界面适配器
 */
public class Gcm06Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Gcm06Bean> beanList;
	private int resource;

	/**
	 * 构造方法1
	 */
	public Gcm06Adapter(Context context, List<Gcm06Bean> beanList, int resource) {
		this.beanList = beanList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Size is read from the list given at construction; with no setter, shown rows change only
		// by editing that same list and then calling notifyDataSetChanged.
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
		// A fresh row is inflated for each position and filled from scratch, so no state carries
		// between rows.
		View view = inflater.inflate(resource, null);
		TextView prjIdTv = (TextView) view
				.findViewById(R.id.prjid_prj_account_item_MIS);
		TextView prjNameTv = (TextView) view
				.findViewById(R.id.prjname_prj_account_item_MIS);
		TextView buyTimesTv = (TextView) view
				.findViewById(R.id.buy_times_prj_account_item_MIS);
		TextView presentTimesTv = (TextView) view
				.findViewById(R.id.present_times_prj_account_item_MIS);
		TextView usedTimesTv = (TextView) view
				.findViewById(R.id.used_times_prj_account_item_MIS);
		TextView leftTimesTv = (TextView) view
				.findViewById(R.id.left_times_prj_account_item_MIS);
		// One bean lookup feeds all six columns of the row.
		Gcm06Bean gcm06Bean = this.beanList.get(position);
		prjIdTv.setText(gcm06Bean.getGcf02c());
		prjNameTv.setText(gcm06Bean.getProjectName());
		// The four count getters are turned into text with toString, so each must return a
		// non-null object for every bean in the list.
		buyTimesTv.setText(gcm06Bean.getGcf03f().toString());
		presentTimesTv.setText(gcm06Bean.getGcf04f().toString());
		usedTimesTv.setText(gcm06Bean.getGcf06f().toString());
		leftTimesTv.setText(gcm06Bean.getGcf07f().toString());
		return view;
	}
}
