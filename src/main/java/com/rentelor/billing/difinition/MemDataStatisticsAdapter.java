/*
 * Turns member statistics records into list-view rows, each built from a caller-chosen layout.
 * getCount and getItem read the list kept from the constructor. getView copies twelve fields of
 * the record at the given position into the matching text views and converts the numeric totals
 * with toString.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.MemInfoStatisticsBean;

import java.util.List;

public class MemDataStatisticsAdapter extends BaseAdapter {
	 /**
	  * Held by reference, not copied, so the caller's later changes to the list appear once the
	  * adapter is told its data changed.
	  */
	 private List<MemInfoStatisticsBean> memInfoStatisticsBeanList;
	    private LayoutInflater inflater;
	    private int resource;

	    public MemDataStatisticsAdapter(Context context, List<MemInfoStatisticsBean> memInfoStatisticsBeanList, int resource) 
	    {
	        this.memInfoStatisticsBeanList = memInfoStatisticsBeanList;
	        this.resource = resource;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    }
	    @Override
	    public int getCount() {
			
	        return memInfoStatisticsBeanList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return memInfoStatisticsBeanList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Row id equals position, so it is not stable across changes to the list.
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // Inflated afresh for every position, ignoring convertView. With null as the parent,
	        // the inflater does not apply the layout parameters declared on the row's root.
	        View view = inflater.inflate(resource, null);
	        TextView memid_MDS= (TextView) view.findViewById(R.id.memid_MDS); 
	        TextView m_name_MDS= (TextView) view.findViewById(R.id.m_name_MDS); 
	        TextView cardid_MDS= (TextView) view.findViewById(R.id.cardid_MDS); 
	        TextView gender_MDS= (TextView) view.findViewById(R.id.gender_MDS); 
	        TextView mobile_MDS= (TextView) view.findViewById(R.id.mobile_MDS); 
	        TextView tel_MDS= (TextView) view.findViewById(R.id.tel_MDS); 
	        TextView total_fill_amt_MDS= (TextView) view.findViewById(R.id.total_fill_amt_MDS); 
	        TextView remain02_MDS= (TextView) view.findViewById(R.id.remain02_MDS); 
	        TextView con_amt_MDS= (TextView) view.findViewById(R.id.con_amt_MDS); 
	        TextView t_times_MDS= (TextView) view.findViewById(R.id.t_times_MDS); 
	        TextView av_amt_MDS= (TextView) view.findViewById(R.id.av_amt_MDS); 
	        TextView lastdate_MDS= (TextView) view.findViewById(R.id.lastdate_MDS); 
	        MemInfoStatisticsBean bean = memInfoStatisticsBeanList.get(position);
	        memid_MDS.setText(bean.getMemid());
	        cardid_MDS.setText(bean.getCardid());
	        m_name_MDS.setText(bean.getM_name());
	        gender_MDS.setText(bean.getSex());
	        mobile_MDS.setText(bean.getMobile());
	        tel_MDS.setText(bean.getTel());
	        // The five numeric getters are dereferenced with toString, so every record must carry
	        // all five as non-null values to be shown.
	        total_fill_amt_MDS.setText(bean.getTotal_fill_amt().toString());
	        remain02_MDS.setText(bean.getRemain02().toString());
	        con_amt_MDS.setText(bean.getCon_amt().toString());
	        t_times_MDS.setText(bean.getT_times().toString());
	        av_amt_MDS.setText(bean.getAv_amt().toString());
	        lastdate_MDS.setText(bean.getLastdate());
	        
	        
	      
	        return view;
	    }
}
