/*
 * Adapts a list of Gfm01 beans to grid cells showing each item's gfa01c, gfa03c and gfa11f.
 * Recycled cells are reused through a ViewCache kept in the view's tag, so the child lookups run
 * once per inflated cell.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.service.ClientContext;

import java.util.List;

public class BillProdGridViewAdapter extends BaseAdapter {

	private List<Gfm01> beanList;
	private LayoutInflater inflater;
	private int resource;

	public BillProdGridViewAdapter(Context context, List<Gfm01> l_beanList, int res) {
		super();
		beanList = l_beanList;
		resource = res;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row position doubles as the id, so an item's id changes if items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// Cell size is set only when a cell is first inflated: 200×100 pixels when ClientContext
		// reports software type "4", otherwise 180×80. A recycled cell therefore keeps the size it
		// was given then.
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);

			if ("4".equals(ClientContext.getClientContext().getSoftwareType())) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(200, 100));
			}else{
				convertView.setLayoutParams(new AbsListView.LayoutParams(180, 80));
			}

			viewCache = new ViewCache();
			viewCache.noTv = (TextView) convertView.findViewById(R.id.grid_cusor_tv_no);
			viewCache.nameTv = (TextView) convertView.findViewById(R.id.grid_cusor_tv_name);
			viewCache.priceTv = (TextView) convertView.findViewById(R.id.grid_cusor_tv_price);
			viewCache.priceLyt =(LinearLayout)convertView.findViewById(R.id.grid_cusor_lyt_price);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		Gfm01 bean = beanList.get(position);
		// A null entry leaves the texts untouched, so a recycled cell keeps showing the item it
		// last displayed.
		if (bean != null) {
			viewCache.noTv.setText(bean.getGfa01c());
			viewCache.nameTv.setText(bean.getGfa03c());
			viewCache.priceTv.setText(String.valueOf(bean.getGfa11f()));
		}
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so a recycled cell is rebound without calling
	 * findViewById again.
	 */
	final class ViewCache {
		public TextView noTv;
		public TextView nameTv;
		public TextView priceTv;
		public LinearLayout priceLyt;
	}

}
