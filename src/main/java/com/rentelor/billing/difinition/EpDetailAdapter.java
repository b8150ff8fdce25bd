/*
 * Adapts a list of Ham01Bean records to list rows, each showing the values of getHaa01c and
 * getHaa02c plus a title looked up by getHaa25c in the position map held by ClientContext. A
 * status TextView given at construction is updated by notifyDate together with the list swap, so
 * replacing data through notifyDate keeps that label in step with the rows.
 */
package com.rentelor.billing.difinition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.service.ClientContext;

import java.util.List;

/**
 * 描述:员工列表适配源
 */
public class EpDetailAdapter extends BaseAdapter {

	private List<Ham01Bean> mList;
	private LayoutInflater mInflater;
	private TextView txView;

	/**
	 * 构造方法
	 */
	public EpDetailAdapter(List<Ham01Bean> list, LayoutInflater inflater,
			TextView txt1) {
		mList = list;
		mInflater = inflater;
		txView = txt1;
	}

	/**
	 * 改变数据
	 */
	public void notifyDate(List<Ham01Bean> list) {
		// The new list is stored before notifying, so getCount and getView read it on the redraw.
		this.mList = list;
		this.notifyDataSetChanged();
		// The label shows the no-employee-data text only for an empty list; any other size shows
		// the clear-selection text.
		if(mList.size() == 0){
			txView.setText("没有员工数据！");
		}else{
			txView.setText("清除选择");
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks getView for nothing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = mInflater.inflate(
				R.layout.orderdetail_list_time_item, null);

		TextView txtNo = (TextView) rowView
				.findViewById(R.id.orderdetail_item_txt_no);

		TextView txtName = (TextView) rowView
				.findViewById(R.id.orderdetail_item_txt_name);
		TextView txtTitle = (TextView) rowView
				.findViewById(R.id.orderdetail_item_txt_ep);

		txtNo.setText(mList.get(position).getHaa01c());
		txtName.setText(mList.get(position).getHaa02c());
		// The position map is shared client state; a code with no entry yields null, which the
		// next line turns into an empty title.
		String title = (String) ClientContext.getClientContext().getPositionMap().get(mList.get(position).getHaa25c());

		if (title != null) txtTitle.setText(title);
		else txtTitle.setText("");

		return rowView;
	}
}
