/*
 * Shows price ranges, a low and a high bound per row, and highlights one chosen row. Rows are
 * recycled through convertView, with a ViewCache tag holding the two text views. The caller marks
 * a row with setiSelectedPosition, and each getView call picks the selected or normal background
 * by comparing that index with the row position.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.PriceOfSearch;

import java.util.List;

public class PriceSearchAdapter  extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<PriceOfSearch> beanList;
	private int resource;
	/**
	 * -1 means no row is selected, since list positions start at zero.
	 */
	private int iSelectedPosition = -1;
	/**
	 * Holds the two text views found once per inflated row, so recycled rows skip findViewById.
	 */
	class ViewCache {
		public TextView smallPricetv;
		public TextView bigPricetv;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param beanList
	 * @param resource
	 */
	public PriceSearchAdapter(Context context, List<PriceOfSearch> beanList,
			int resource) {
		this.beanList = beanList;
		this.resource = resource;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			viewCache = new ViewCache();
			viewCache.smallPricetv = (TextView) convertView
					.findViewById(R.id.billing_price_item_tv_fromprice);
			viewCache.bigPricetv = (TextView) convertView
					.findViewById(R.id.billing_price_item_tv_toprice);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		PriceOfSearch bean = beanList.get(position);
		viewCache.smallPricetv.setText(bean.getSmallPrice());
		viewCache.bigPricetv.setText(bean.getBigPrice());

		// The background is set on both branches because a recycled row keeps the background of
		// the position it showed before.
		if (iSelectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.billing_price_search_item_selected);
		} else {
			convertView.setBackgroundResource(R.drawable.billing_price_search_item_normal);
		}
		
		return convertView;
	}

	public int getiSelectedPosition() {
		return iSelectedPosition;
	}

	public List<PriceOfSearch> getBeanList() {
		return beanList;
	}

	/**
	 * Swaps the list without redrawing, so the caller must call notifyDataSetChanged for the rows
	 * to update. The same holds after setiSelectedPosition.
	 */
	public void setBeanList(List<PriceOfSearch> beanList) {
		this.beanList = beanList;
	}

	public void setiSelectedPosition(int iSelectedPosition) {
		this.iSelectedPosition = iSelectedPosition;
	}
}
