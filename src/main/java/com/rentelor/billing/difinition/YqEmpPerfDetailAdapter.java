/*
 * Fills the rows of an employee performance detail list, one bill line per record. Each getView
 * inflates a new row from the caller's layout, looks up eight text views, stores them in a
 * ViewCache tag and logs the record. It writes the item code, item name and bill number, a date
 * passed through GymTool.getDateMask, the project number, and three amounts passed through
 * GymTool.GetGymAmt with argument 1.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gma15rBean;
import com.rentelor.billing.util.GymTool;

import java.util.List;

public class YqEmpPerfDetailAdapter extends BaseAdapter {
	 /**
	  * Kept by reference. getCount, getItem and getView all index into it, so positions must stay
	  * within its size.
	  */
	 private List<Gma15rBean> staffPerList;
	 private int resource;
	 private LayoutInflater inflater;
	    /**
	     * 构造函数
	     *
	     * @param context
	     * @param staffPerList
	     * @param resource
	     */
	    public YqEmpPerfDetailAdapter(Context context, List<Gma15rBean> staffPerList, int resource) {
	        this.staffPerList = staffPerList;
	        this.resource = resource;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	        // Position serves as the row id, so ids shift when the list changes.
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // convertView is never reused, so every call inflates the row and looks up its views
	        // again.
	        View view = inflater.inflate(resource, null);
	       
	        TextView proCode_textView = (TextView) view.findViewById(R.id.proCode_textView);
	        
	        TextView proName_textView = (TextView) view.findViewById(R.id.proName_textView);
	        
	        TextView billId_textView = (TextView) view.findViewById(R.id.billId_textView);
	        
	        TextView billDate_textView = (TextView) view.findViewById(R.id.billDate_textView);
	        
	        TextView prosCaName_textView = (TextView) view.findViewById(R.id.prosCaName_textView);
	       
	        // The bill amount, performance and wage views use ids ending in _g_textView, while
	        // their local names drop the _g.
	        TextView billMoney_textView = (TextView) view.findViewById(R.id.billMoney_g_textView);
	        
	        TextView empPerf_textView = (TextView) view.findViewById(R.id.empPerf_g_textView);
	      
	        TextView salary_textView = (TextView) view.findViewById(R.id.salary_g_textView);
	         

	        ViewCache viewCache = new ViewCache();
	        viewCache.proCode_textView = proCode_textView;
	        viewCache.proName_textView = proName_textView;
	        viewCache.billId_textView = billId_textView;
	        viewCache.billDate_textView = billDate_textView;
	        viewCache.prosCaName_textView = prosCaName_textView;
	        viewCache.billMoney_textView = billMoney_textView;
	        viewCache.empPerf_textView = empPerf_textView;
	        viewCache.salary_textView = salary_textView;
	       
	        view.setTag(viewCache);
	        Gma15rBean bean = staffPerList.get(position);
	        // Writes the whole record's toString to the info log for every row drawn, including
	        // rows redrawn while scrolling.
	        Log.i("Gma15rBean",bean.toString());
	        proCode_textView.setText(bean.getStrItem());
	        proName_textView.setText(bean.getStrItemName());
	        billId_textView.setText(bean.getStrBillno());
	        billDate_textView.setText(GymTool.getDateMask(bean.getStrBilldate()));
	        // The commission-method column shows getStrPrjNo, the record's project number field.
	        prosCaName_textView.setText(bean.getStrPrjNo());
	        // String.valueOf turns the formatted amount into text, and the performance and wage
	        // lines below use the same conversion.
	        billMoney_textView.setText(String.valueOf(GymTool.GetGymAmt(bean.getBillAmt(), 1)));
	        empPerf_textView.setText(String.valueOf(GymTool.GetGymAmt(bean.getYeJi(), 1)));
	        salary_textView.setText(String.valueOf(GymTool.GetGymAmt(bean.getTiCheng(), 1)));
	     
	        return view;
	    }

	    /**
	     * Bundles this row's eight text views and is attached to the row as its tag.
	     */
	    private final class ViewCache
	    {
	        public TextView proCode_textView; //项目编码
	        public TextView proName_textView; //项目名称
	        public TextView billId_textView;  //单据编号
	        public TextView billDate_textView; //开单日期
	        public TextView prosCaName_textView; //提成方式
	        public TextView billMoney_textView; //开单金额
	        public TextView empPerf_textView; //员工业绩
	        public TextView salary_textView; //应得工资
	       
	    }
}
