/*
 * Shows one row per StaffPerBean in a caller-chosen layout: staff name, category, card number,
 * code, name and payment method, plus the values from getAmt, getAmt2, getAmt3, getComm and
 * getQuan. The bean list is kept by reference and read by position in getCount, getItem and
 * getView. Each getView call inflates the row, looks up eleven text views, stores them in a
 * ViewCache tag and fills them from the bean.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.StaffPerBean;

import java.util.List;

/**
 * 员工业绩 适配器
 */

public class EmpPerformAdapter extends BaseAdapter {

	/**
	 * Caller's list, held by reference without copying; a null list makes getCount throw.
	 */
	private List<StaffPerBean> staffPerList;
	private LayoutInflater inflater;
	private int resource;

	public EmpPerformAdapter(Context context, List<StaffPerBean> data,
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

		// Each row is inflated fresh with no parent, then its views are found by id, so every id
		// must exist in the resource layout or the later setText calls throw.
		View view = inflater.inflate(resource, null);
		
		TextView empName_textView = (TextView) view
				.findViewById(R.id.empName_textView);// 员工姓名
		TextView type_textView = (TextView) view
				.findViewById(R.id.type_textView);// 类别
		TextView billId_textView = (TextView) view
				.findViewById(R.id.billId_textView);// 凭卡号
		TextView code_textView = (TextView) view
				.findViewById(R.id.code_textView);// 编号
		TextView codeName_textView = (TextView) view
				.findViewById(R.id.codeName_textView);// 名称
		TextView payment_method_textView = (TextView) view
				.findViewById(R.id.payment_method_textView);// 支付方式
		TextView turnover_textView = (TextView) view
				.findViewById(R.id.turnover_textView);// 营业额
		TextView virtual_performance_textView = (TextView) view
				.findViewById(R.id.virtual_performance_textView);// 虚拟业绩
		
		TextView actual_performance_textView = (TextView) view
				.findViewById(R.id.actual_performance_textView);// 实际业绩
		TextView push_money_textView = (TextView) view
				.findViewById(R.id.push_money_textView);// 提成
		TextView count_textView = (TextView) view
				.findViewById(R.id.count_textView);// 数量

		// Holder bundling the row's eleven views, attached to the row as its tag.
		ViewCache viewCache = new ViewCache();

		viewCache.empName_textView = empName_textView;
		viewCache.type_textView = type_textView;
		viewCache.billId_textView = billId_textView;
		viewCache.code_textView = code_textView;
		viewCache.codeName_textView = codeName_textView;
		viewCache.payment_method_textView = payment_method_textView;
		viewCache.turnover_textView = turnover_textView;
		viewCache.virtual_performance_textView = virtual_performance_textView;
		viewCache.actual_performance_textView = actual_performance_textView;
		viewCache.push_money_textView = push_money_textView;
		viewCache.count_textView = count_textView;
		
		view.setTag(viewCache);
		
		// 绑定数据
		StaffPerBean bean = staffPerList.get(position);
		empName_textView.setText(bean.getPerson_name());//员工姓名
		type_textView.setText(bean.getAction_name());//类别
		billId_textView.setText(bean.getBillid());//凭卡号
		code_textView.setText(bean.getCode());//编号
		codeName_textView.setText(bean.getName());//名称
		payment_method_textView.setText(bean.getPayway());//支付方式
		// These five values are converted with toString, so a bean with any of them null throws a
		// NullPointerException and the row is not drawn.
		turnover_textView.setText(bean.getAmt().toString());//营业额
		virtual_performance_textView.setText(bean.getAmt2().toString());//虚拟业绩
		actual_performance_textView.setText(bean.getAmt3().toString());//实际业绩
		push_money_textView.setText(bean.getComm().toString());//提成
		count_textView.setText(bean.getQuan().toString());//数量
		return view;
	}

	/**
	 * One field per text view of the row, matching the ids looked up in getView.
	 */
	private final class ViewCache {
		public TextView empName_textView;
		public TextView type_textView;
		public TextView billId_textView;
		public TextView code_textView;
		public TextView codeName_textView;
		public TextView payment_method_textView;
		public TextView turnover_textView;
		public TextView virtual_performance_textView;
		public TextView actual_performance_textView;
		public TextView push_money_textView;
		public TextView count_textView;
	}

}
