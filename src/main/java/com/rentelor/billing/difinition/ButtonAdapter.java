/*
 * Adapter over a list of names, one gallery_item view per name. A null list gives zero items.
 * Views are reused when passed back in.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;

import java.util.List;

/**
 * 类别按钮适配器 (Gallery): each item shows one name in R.id.bar_img.
 */
public class ButtonAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> list;

	public ButtonAdapter(Context context, List<String> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not redraw; the caller calls notifyDataSetChanged.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty, so the gallery shows nothing instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.gallery_item, parent, false);
		}
		// R.id.bar_img in gallery_item must be a TextView.
		TextView tv = (TextView) v.findViewById(R.id.bar_img);
		tv.setText(list.get(position));
		return v;
	}
}
