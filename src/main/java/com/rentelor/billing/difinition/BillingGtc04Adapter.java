/*
 * Feeds a list of Gtc04Bean rows into an Android list view. Each row shows the bean's sequence,
 * date, codes, name, total, used and left counts and a main field, plus an editable count with
 * plus and minus buttons. getView inflates a row only when there is none to recycle, and keeps its
 * widgets in a ViewHolder stored as the row's tag. The count EditText carries the current row
 * position as its tag. The buttons only rewrite that text, and one cntTextWatcher per row view
 * copies every change back into the bean at that position through setConCnt. Callers read the
 * edited counts from the same bean objects through getBeanList.
 */
package com.rentelor.billing.difinition;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.Gtc04Bean;

import java.math.BigDecimal;
import java.util.List;

public class BillingGtc04Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Rows shown by the adapter; the watchers write count edits straight into these beans, so the
	 * list must be non-null and hold one bean per row position.
	 */
	private List<Gtc04Bean> beanList;
	private int resource;

	public List<Gtc04Bean> getBeanList() {
		return beanList;
	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so the list view keeps
	 * showing old rows until the caller triggers a refresh.
	 */
	public void setBeanList(List<Gtc04Bean> beanList) {
		this.beanList = beanList;
	}

	public BillingGtc04Adapter(Context context, List<Gtc04Bean> list,
			int resource) {
		this.beanList = list;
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
		// The position doubles as the id, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Widgets are looked up once per new row view and cached in the holder; recycled rows skip
		// every findViewById call.
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params are not resolved against
			// the list.
			convertView = inflater.inflate(resource, null);
			viewHolder = new ViewHolder();
			viewHolder.comboSeqTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_combo_seq);
			viewHolder.comboPrjDateTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_proj_date);
			viewHolder.comboNoTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_combo_no);
			viewHolder.prjIdTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_proj_no);
			viewHolder.prjNameTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_proj_name);
			viewHolder.totalTimesTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_total_times);
			viewHolder.usedTimesTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_used_times);
			viewHolder.leftTimesTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_left_times);
			viewHolder.conCntEt = (EditText) convertView
					.findViewById(R.id.billing_pop_combo_proj_et_proj_cnt);
			viewHolder.mainPrjTv = (TextView) convertView
					.findViewById(R.id.billing_pop_combo_proj_tv_proj_main);
			viewHolder.addBtn = (Button) convertView
					.findViewById(R.id.billing_pop_combo_proj_btn_add);
			viewHolder.subBtn = (Button) convertView
					.findViewById(R.id.billing_pop_combo_proj_btn_sub);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Gtc04Bean bean = beanList.get(position);
		viewHolder.comboSeqTv.setText(String.valueOf(bean.getGte09i()));
		viewHolder.comboPrjDateTv.setText(bean.getGte10d());
		viewHolder.comboNoTv.setText(bean.getGte02c());
		viewHolder.prjIdTv.setText(bean.getGte03c());
		viewHolder.prjNameTv.setText(bean.getPrjName());
		// The three count fields are printed with toString, so they must be non-null or binding
		// throws NullPointerException.
		viewHolder.totalTimesTv.setText(bean.getGte04f().toString());
		viewHolder.usedTimesTv.setText(bean.getGte05f().toString());
		viewHolder.leftTimesTv.setText(bean.getGte06f().toString());
		viewHolder.mainPrjTv.setText(bean.getGte08c());

		// The position tag must be set before the count text. On a recycled row the watcher is
		// already attached, and the setText below fires it, so it has to read this row's position
		// to write into the right bean.
		viewHolder.conCntEt.setTag(position);
		if (bean.getConCnt() != null) {
			viewHolder.conCntEt.setText(bean.getConCnt().toString());
		} else {
			// A null count shows "0". On a recycled row the attached watcher then stores
			// BigDecimal 0 into the bean, so a null count becomes zero once it is displayed there.
			viewHolder.conCntEt.setText("0");
		}
		// Creates and attaches a single watcher per row view and keeps it in the holder. It stays
		// valid across reuse because it reads the position from the tag rather than holding one.
		if (viewHolder.cntWatcher == null) {
			viewHolder.cntWatcher = new cntTextWatcher(viewHolder.conCntEt);
			viewHolder.conCntEt.addTextChangedListener(viewHolder.cntWatcher);
		}

		viewHolder.addBtn.setTag(position);
		// A new listener is made on every bind and replaces the previous one; it only needs the
		// EditText, since the watcher handles the bean update.
		viewHolder.addBtn
				.setOnClickListener(new AddBtnOnClickListener(
						viewHolder.conCntEt));
		
		viewHolder.subBtn.setTag(position);
		viewHolder.subBtn
				.setOnClickListener(new SubBtnOnClickListener(
						viewHolder.conCntEt));
		return convertView;
	}

	class ViewHolder {
		TextView comboSeqTv;
		TextView comboPrjDateTv;
		TextView comboNoTv;
		TextView prjIdTv;
		TextView prjNameTv;
		TextView totalTimesTv;
		TextView usedTimesTv;
		TextView leftTimesTv;
		EditText conCntEt;
		cntTextWatcher cntWatcher;
		TextView mainPrjTv;
		Button addBtn;
		Button subBtn;
	}

	final class AddBtnOnClickListener implements View.OnClickListener {
		private EditText cntEt;

		public AddBtnOnClickListener(EditText et) {
			this.cntEt = et;
		}

		@Override
		public void onClick(View v) {
			String cnt = cntEt.getText().toString();
			// Empty text counts as 0, so pressing plus on a cleared field gives "1".
			if (cnt == null || "".equals(cnt)) {
				cnt = "0";
			}
			// Integer.valueOf throws NumberFormatException for text that is not a whole number,
			// such as "2.5" from a fractional BigDecimal count.
			int count = Integer.valueOf(cnt);
			count++;
			// Setting the text fires the row's watcher, which stores the new value: "3" becomes
			// "4" and the bean's count becomes 4.
			cntEt.setText(String.valueOf(count));
		}
	}
	
	final class SubBtnOnClickListener implements View.OnClickListener {
		private EditText cntEt;

		public SubBtnOnClickListener(EditText et) {
			this.cntEt = et;
		}

		@Override
		public void onClick(View v) {
			String cnt = cntEt.getText().toString();
			if (cnt == null || "".equals(cnt)) {
				cnt = "0";
			}
			int count = Integer.valueOf(cnt);
			// The count is kept at zero or above: "3" gives "2", while "0" or a typed "-2" is
			// reset to "0".
			if(count > 0){
				count--;
				cntEt.setText(String.valueOf(count));
			}else{
				cntEt.setText("0");
			}
		}
	}

	final class cntTextWatcher implements TextWatcher {
		private EditText cntEt = null;

		public cntTextWatcher(EditText priceEt) {
			super();
			this.cntEt = priceEt;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The position comes from the EditText tag, which getView sets before writing any text
			// for that row.
			int position = (Integer) cntEt.getTag();
			Log.i("BillingGtc04Adapter", "before :  cntEt="
					+ beanList.get(position).getConCnt());
			// Empty text stores BigDecimal 0; any other text goes to the BigDecimal constructor,
			// which throws NumberFormatException for non-numeric input.
			if (s != null && !"".equals(s.toString())) {
				beanList.get(position)
						.setConCnt(new BigDecimal(s.toString()));
			} else {
				beanList.get(position).setConCnt(new BigDecimal(0));
			}
			Log.i("BillingGtc04Adapter", "after  : cntEt="
					+ beanList.get(position).getConCnt());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}
}
