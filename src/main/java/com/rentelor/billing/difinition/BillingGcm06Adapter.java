/*
 * Adapts a list of Gcm06Bean rows to editable lines showing sequence, project id and name, and the
 * bought, free, used and remaining counts, plus a quantity field with plus and minus buttons. The
 * quantity field carries its row position as a tag. The buttons only change the field's text, and
 * the text watcher turns each text change into the bean's conCnt. The bean list, not the views,
 * therefore holds the entered quantities, and callers read them back through getBeanList.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gcm06Bean;
import com.rentelor.billing.util.GymTool;

import java.math.BigDecimal;
import java.util.List;

/*----------------------------------------------------------
 * 【客户消费】用配合药用的数据适配器
 * 
 *--------------------------------------------------------*/

public class BillingGcm06Adapter extends BaseAdapter{
	private List<Gcm06Bean> beanList;
	private LayoutInflater inflater;
	private int resource;

	public List<Gcm06Bean> getBeanList() {
		return beanList;
	}

	/**
	 * Replaces the backing list; getCount and getView read the new list on their next call.
	 */
	public void setBeanList(List<Gcm06Bean> beanList) {
		this.beanList = beanList;
	}
	
	public BillingGcm06Adapter(Context context,List<Gcm06Bean> l_beanList,int res){
		super();
		beanList = l_beanList;
		resource = res;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		  if(null==convertView){
	          convertView = inflater.inflate(resource, null);
	          
	          viewHolder = new ViewHolder();
	          viewHolder.prjSeqTv = (TextView)convertView.findViewById(R.id.billing_pop_proj_tv_sep);
	          viewHolder.prjIdTv = (TextView)convertView.findViewById(R.id.billing_pop_proj_tv_proj_no);
	          viewHolder.prjNameTv = (TextView)convertView.findViewById(R.id.billing_pop_proj_tv_proj_name);
	          viewHolder.buyTimesTv = (TextView)convertView.findViewById(R.id.billing_pop_proj_tv_proj_buy_times);
	          viewHolder.freeTimesTv = (TextView)convertView.findViewById(R.id.billing_pop_proj_tv_proj_free_times);
	          viewHolder.usedTimesTv = (TextView)convertView.findViewById(R.id.billing_pop_proj_tv_proj_used_times);
	          viewHolder.leftTimesTv = (TextView)convertView.findViewById(R.id.billing_pop_proj_tv_proj_left_times);
	          viewHolder.conCntEt = (EditText)convertView.findViewById(R.id.billing_pop_proj_et_proj_cnt);
	          viewHolder.addBtn = (Button)convertView.findViewById(R.id.billing_pop_proj_btn_add);
	          viewHolder.subBtn = (Button)convertView.findViewById(R.id.billing_pop_proj_btn_sub);
	          convertView.setTag(viewHolder);
		 }else{
			 viewHolder = (ViewHolder)convertView.getTag();
		 }
		 //设置值
		 Gcm06Bean bean = beanList.get(position);
	     // getGcf23i() must be non-null, because toString() is called on it directly.
	     viewHolder.prjSeqTv.setText(bean.getGcf23i().toString());
	     viewHolder.prjIdTv.setText(bean.getGcf02c());
	     viewHolder.prjNameTv.setText(bean.getProjectName());
	     viewHolder.buyTimesTv.setText(GymTool.formatDoubleToString(bean.getGcf03f(), 0));
	     viewHolder.freeTimesTv.setText(GymTool.formatDoubleToString(bean.getGcf04f(), 0));
	     viewHolder.usedTimesTv.setText(GymTool.formatDoubleToString(bean.getGcf06f(), 0));
	     viewHolder.leftTimesTv.setText(GymTool.formatDoubleToString(bean.getGcf07f(), 0));
	     // The tag must be updated before setText. On a recycled view, the watchers added by
	     // earlier bindings stay attached, fire on the setText below and read this tag. Updating
	     // it first makes them write the shown value into this row's bean rather than into the
	     // previously shown row's bean.
	     viewHolder.conCntEt.setTag(position);
	     // A null conCnt shows "0"; on a recycled view the watchers already attached then store 0
	     // as this bean's conCnt, while on a fresh view it stays null.
	     if(bean.getConCnt()!=null){
	    	 viewHolder.conCntEt.setText(bean.getConCnt().toString());
	     }else{
	    	 viewHolder.conCntEt.setText("0");
	     }
	     
	     //设置监听
	     viewHolder.conCntEt.addTextChangedListener(new cntTextWatcher(viewHolder.conCntEt));
	     viewHolder.addBtn.setTag(position);
	     viewHolder.addBtn.setOnClickListener(new AddBtnOnClickListener(viewHolder.conCntEt));
	     viewHolder.subBtn.setTag(position);
	     viewHolder.subBtn.setOnClickListener(new SubBtnOnClickListener(viewHolder.conCntEt));
		 
		return convertView;
	}
	
	/**
	 * 保存到一个本地的ViewHodler类型的防止完全重复ViewHolder来减少资源加载，提高效率<br/>
	 * 针对：【客户消费】中用配合药的数据显示
	 * 
	 */
	class ViewHolder {
		 TextView prjSeqTv;
		 TextView prjIdTv;
		 TextView prjNameTv;
		 TextView buyTimesTv;
		 TextView freeTimesTv;
		 TextView usedTimesTv;
         TextView leftTimesTv;
		 EditText conCntEt;
		 Button addBtn;
		 Button subBtn;
	}
	
	
	/**
	 * 加号的点击事件
	 */
	final class AddBtnOnClickListener implements View.OnClickListener {
		private EditText cntEt;

		public AddBtnOnClickListener(EditText et) {
			this.cntEt = et;
		}

		/**
		 * Empty text counts as 0, so the first click shows 1; text that is not an integer makes
		 * Integer.valueOf throw NumberFormatException. Setting the text fires the watcher, which
		 * stores the new count in the bean.
		 */
		public void onClick(View v) {
			String cnt = cntEt.getText().toString();
			if(null==cnt || "".equals(cnt)){
				cnt = "0";
			}
			int count = Integer.valueOf(cnt).intValue();
			count++;
			cntEt.setText(String.valueOf(count));
		}
	}
	/**
	 * 减号的点击事件
	 */
	final class SubBtnOnClickListener implements View.OnClickListener {
		private EditText cntEt;

		public SubBtnOnClickListener(EditText et) {
			this.cntEt = et;
		}

		public void onClick(View v) {
			String cnt = cntEt.getText().toString();
			if(null==cnt || "".equals(cnt)){
				cnt = "0";
			}
			int count = Integer.valueOf(cnt).intValue();
			// The count never goes below 0: at 0 the text is reset to "0", which also turns empty
			// text into "0". Example: "2" becomes "1", then "0", then stays "0".
			if(count>0){
				count--;
				cntEt.setText(String.valueOf(count));
			}else{
				cntEt.setText("0");
			}
		}
	}
	
	/**
	 * 点数输入框监听，空输入记为0
	 */
	final class cntTextWatcher implements TextWatcher {
		private EditText cntEt;

		public cntTextWatcher(EditText priceEt) {
			this.cntEt = priceEt;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// getView sets the tag to the row position before it attaches this watcher, so the
			// Integer cast always finds a tag.
			int position = (Integer) cntEt.getTag(); // 得到文本框改变的位置 
			if(null!=s && !"".equals(s.toString())){
				// BigDecimal also accepts decimals such as "1.5", unlike the buttons' integer
				// parsing; empty text is stored as 0.
				beanList.get(position).setConCnt(new BigDecimal(s.toString()));
			}else{
				beanList.get(position).setConCnt(new BigDecimal(0));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

}
