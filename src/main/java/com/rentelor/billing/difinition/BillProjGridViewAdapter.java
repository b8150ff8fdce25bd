/*
 * Adapts a list of Gdm01 beans to grid cells showing gda01c, gda03c and gda10f, plus gda34i in
 * software type "4". Recycled cells are reused through a ViewCache stored in the view's tag, so
 * child lookups happen only once per inflated cell.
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
import com.rentelor.billing.entities.Gdm01;
import com.rentelor.billing.service.ClientContext;

import java.util.List;

public class BillProjGridViewAdapter extends BaseAdapter {

	private List<Gdm01> beanList;
	private LayoutInflater inflater;
	private int resource;

	public BillProjGridViewAdapter(Context context, List<Gdm01> l_beanList, int res) {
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
		// The row position doubles as the id, so an item's id shifts when items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);

			// Cell size is set only when a cell is first inflated: 200×100 pixels when
			// ClientContext reports software type "4", otherwise 180×80. A recycled cell keeps
			// that size.
			if ("4".equals(ClientContext.getClientContext().getSoftwareType())) {
				convertView.setLayoutParams(new AbsListView.LayoutParams(200, 100));
			}else{
				convertView.setLayoutParams(new AbsListView.LayoutParams(180, 80));
			}

			viewCache = new ViewCache();
			viewCache.noTv = (TextView) convertView.findViewById(R.id.grid_cusor_tv_no);
			viewCache.nameTv = (TextView) convertView.findViewById(R.id.grid_cusor_tv_name);
			viewCache.priceTv = (TextView) convertView.findViewById(R.id.grid_cusor_tv_price);
			viewCache.gda34iTv = (TextView) convertView.findViewById(R.id.grid_cusor_tv_gda34i);
			viewCache.priceLyt =(LinearLayout)convertView.findViewById(R.id.grid_cusor_lyt_price);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		Gdm01 bean = beanList.get(position);
		// A null entry leaves every text untouched, so a recycled cell keeps showing the item it
		// last displayed.
		if (bean != null) {
			viewCache.noTv.setText(bean.getGda01c());
			viewCache.nameTv.setText(bean.getGda03c());
			viewCache.priceTv.setText(String.valueOf(bean.getGda10f()));

			// gda34i is written only in software type "4"; in other modes its view is never set
			// here, so it keeps whatever text the inflated layout holds.
			if ("4".equals(ClientContext.getClientContext().getSoftwareType())) {
				viewCache.gda34iTv.setText(""+bean.getGda34i());
			}
		}
		return convertView;
	}

	final class ViewCache {
		public TextView noTv;
		public TextView nameTv;
		public TextView priceTv;
		public TextView gda34iTv;
		public LinearLayout priceLyt;
	}

}
