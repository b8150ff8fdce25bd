/*
 * Keeps two lists: allList holds all the data and list holds what the dropdown shows. clear and
 * addAll change both lists under lock. The Filter copies allList under the same lock, matches
 * items by their String.valueOf text on a worker thread, and publishResults then swaps the result
 * in as list. Each row is the layout root cast to a TextView.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自动补全适配器: suggests the items whose text contains what was typed (not only a prefix).
 * The layout's root is the TextView that shows an item.
 */
public class AutoCompleteAdapter<T> extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	private int resource;
	private final Object lock = new Object();
	private List<T> allList;//全部数据
	private List<T> list;//过滤后显示的数据
	private Filter filter;

	public AutoCompleteAdapter(Context context, int resource, T[] objects) {
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		// The array is copied because Arrays.asList is fixed-size, so clear and addAll would throw
		// on it directly.
		this.allList = new ArrayList<T>(Arrays.asList(objects));
		this.list = new ArrayList<T>(allList);
	}

	public void clear() {
		synchronized (lock) {
			allList.clear();
			list.clear();
		}
		notifyDataSetChanged();
	}

	public void addAll(T[] objects) {
		synchronized (lock) {
			allList.addAll(Arrays.asList(objects));
			list.addAll(Arrays.asList(objects));
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// The root of the resource must be a TextView, since the cast below depends on it.
			v = inflater.inflate(resource, parent, false);
		}
		((TextView) v).setText(String.valueOf(getItem(position)));
		return v;
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<T> copy;
					synchronized (lock) {
						// Copying under lock lets the loop run while clear or addAll change
						// allList.
						copy = new ArrayList<T>(allList);
					}
					List<T> values = new ArrayList<T>();
					// An empty or null constraint shows every item.
					if (prefix == null || prefix.length() == 0) {
						values = copy;
					} else {
						String key = prefix.toString().toLowerCase();
						for (T item : copy) {
							// The match is case-insensitive and anywhere in the text, e.g. typed
							// "ab" matches "Cab".
							if (String.valueOf(item).toLowerCase().contains(key)) {
								values.add(item);
							}
						}
					}
					FilterResults results = new FilterResults();
					results.values = values;
					results.count = values.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					list = (List<T>) results.values;
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						// With no matches, observers are told the data is invalid rather than just
						// changed.
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return filter;
	}
}
