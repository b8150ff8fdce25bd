/*
 * Lists member account change records from Gcm04 objects, each row showing an account type name,
 * the bill type and the changed amount. The account type shown is not the raw value but the name
 * found by looking up getStrAccountName in accountTypeMap, which only the four-argument
 * constructor sets. Both constructors share the same inflater setup from the context's layout
 * inflater service.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gcm04;

import java.util.List;
import java.util.Map;

/**
 * 描述:会员账户变动记录界面适配器
 */
public class Gcm04Adapter extends BaseAdapter {

	/** LayoutInflater */
	private LayoutInflater inflater;
	/** Gcm04 List */
	private List<Gcm04> beanList;
	/** resource */
	private int resource;
	/** 账户类型代码与名称对应MAP**/
	private Map<String,String> accountTypeMap;

	/**
	 * 构造方法1
	 */
	public Gcm04Adapter(Context context, List<Gcm04> beanList,
			int resource) {
		// This constructor sets list, layout and inflater only; accountTypeMap keeps its default
		// value.
		this.beanList = beanList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 构造方法2,带账户类型对应名称
	 * @param context
	 * @param beanList
	 * @param resource
	 * @param accountTypeMap
	 */
	public Gcm04Adapter(Context context, List<Gcm04> beanList, int resource,
			Map<String, String> accountTypeMap) {
		this.beanList = beanList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only this constructor fills the map that getView reads for the account type column.
		this.accountTypeMap = accountTypeMap;
	}

	@Override
	public int getCount() {
		// Row count comes straight from the list passed in, so it must be non-null.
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
		// Each call inflates a fresh row from the layout resource given at construction, with no
		// parent.
		View view = inflater.inflate(resource, null);

		TextView accTypeTv = (TextView) view
				.findViewById(R.id.acctype_account_history_item_MIS);
		TextView changeTypetv = (TextView) view
				.findViewById(R.id.changetype_account_history_item_MIS);
		TextView changeAmttv = (TextView) view
				.findViewById(R.id.changeamt_account_history_item_MIS);
		// The bean at this position supplies all three columns; getItem returns the same object.
		Gcm04 gcm04 = this.beanList.get(position);
		// 账户类型显示为对应名称
		accTypeTv.setText(this.accountTypeMap.get(gcm04.getStrAccountName()));
		changeTypetv.setText(gcm04.getStrBillType());
		// getGcd06f must be non-null; its toString gives the displayed amount.
		changeAmttv.setText(gcm04.getGcd06f().toString());
		return view;
	}
}
