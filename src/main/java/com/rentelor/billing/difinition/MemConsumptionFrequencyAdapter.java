/*
 * Binds member consumption-frequency records to list-view rows, one inflated layout per position.
 * The caller supplies the records, the row layout id and, through the four-argument constructor, a
 * map from state codes to display text. getCount and getItem read straight from that list, and
 * getView fills nine text views from the record at the requested position.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.MemConsumptionFrequencyBean;

import java.util.List;
import java.util.Map;

public class MemConsumptionFrequencyAdapter extends BaseAdapter {
	 private List<MemConsumptionFrequencyBean> beanList;
	    private LayoutInflater inflater;
	    private int resource;
	    /**
	     * Maps a record's state code to the label shown in the state column. Only the
	     * four-argument constructor assigns it, so getView needs an adapter built that way.
	     */
	    private Map<String,String> cardStateMap;
	    public MemConsumptionFrequencyAdapter(Context context, List<MemConsumptionFrequencyBean> beanList, int resource) {
	        this.beanList = beanList;
	        this.resource = resource;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    }
	    public MemConsumptionFrequencyAdapter(Context context, List<MemConsumptionFrequencyBean> beanList, int resource,Map<String,String> cardStateMap) {
	        this.beanList = beanList;
	        this.resource = resource;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	        this.cardStateMap=cardStateMap;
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
	        // The position doubles as the row id, so ids follow list order and change if records
	        // are inserted or removed.
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // A new row is inflated on every call and convertView is not reused, so each scroll
	        // step rebuilds the row and repeats every view lookup.
	        View view = inflater.inflate(resource, null);
	        TextView memid_MCF= (TextView) view.findViewById(R.id.memid_MCF); 
	        TextView m_name_MCF= (TextView) view.findViewById(R.id.m_name_MCF); 
	        TextView gender_MCF= (TextView) view.findViewById(R.id.gender_MCF); 
	        TextView mobile_MCF= (TextView) view.findViewById(R.id.mobile_MCF); 
	        TextView state_MCF= (TextView) view.findViewById(R.id.state_MCF); 
	        TextView t_times_MCF= (TextView) view.findViewById(R.id.t_times_MCF); 
	        TextView con_amt_MCF= (TextView) view.findViewById(R.id.con_amt_MCF); 
	        TextView first_date_MCF= (TextView) view.findViewById(R.id.first_date_MCF); 
	        TextView lastdate_MCF= (TextView) view.findViewById(R.id.lastdate_MCF); 
	        MemConsumptionFrequencyBean bean = beanList.get(position);
	        memid_MCF.setText(bean.getMemid());
	        m_name_MCF.setText(bean.getMemName());
	        gender_MCF.setText(bean.getSex());
	        mobile_MCF.setText(bean.getMobile());
	        // The displayed state is the map value for the record's code, and a code missing from
	        // the map yields null from Map.get.
	        state_MCF.setText(cardStateMap.get(bean.getState()));
	        // toString is called on the count and the amount, so both must be non-null in every
	        // record.
	        t_times_MCF.setText(bean.getT_times().toString());
	        con_amt_MCF.setText(bean.getCon_amt().toString());
	        first_date_MCF.setText(bean.getFirst_date());
	        lastdate_MCF.setText(bean.getLastdate());

	        return view;
	    }
}
