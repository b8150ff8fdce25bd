/*
 * Shows employee performance totals as rows of item code, item name and a combined performance
 * value. The list and row layout come from the constructor. getView inflates a new row per
 * position, attaches a ViewCache of its three text views as the tag, and fills them from the
 * record at that position.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.StaffPerTBean;

import java.util.List;

public class YqEmpPerfTatolAdapter extends BaseAdapter {
	 private List<StaffPerTBean> staffPerList;
	 private int resource;
	 private LayoutInflater inflater;
	    /**
	     * 构造函数
	     *
	     * @param context
	     * @param staffPerList
	     * @param resource
	     */
	    public YqEmpPerfTatolAdapter(Context context,
	    		List<StaffPerTBean> staffPerList, int resource) {
	        this.staffPerList = staffPerList;
	        this.resource = resource;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount() {
	        // The list is read directly on each call, so changes to it show once the adapter is
	        // told its data changed.
	        return staffPerList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return staffPerList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Ids are positions, not record keys.
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // A fresh row is inflated on every call, and convertView is ignored.
	        View view = inflater.inflate(resource, null);
	       
	        TextView proNoid_textView = (TextView) view.findViewById(R.id.proNoid_textView);
	        TextView proDesc_textView = (TextView) view.findViewById(R.id.proDesc_textView);
	        TextView performace_textView = (TextView) view.findViewById(R.id.performace_textView);

	        ViewCache viewCache = new ViewCache();
	        viewCache.proNoid_textView = proNoid_textView;
	        viewCache.proDesc_textView = proDesc_textView;
	        viewCache.performace_textView = performace_textView;

	        view.setTag(viewCache);

	        StaffPerTBean bean = staffPerList.get(position);
	        proNoid_textView.setText(bean.getStrItem());
	        proDesc_textView.setText(bean.getStrItemName());
	        // Concatenating with an empty string turns the value from getdYeJiTiCheng into text,
	        // whatever its type.
	        performace_textView.setText(bean.getdYeJiTiCheng()+"");

	        return view;
	    }

	    private final class ViewCache
	    {
	        public TextView proNoid_textView;
	        public TextView proDesc_textView;
	        public TextView performace_textView;

	    }
}
