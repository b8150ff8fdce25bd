/*
 * Queries one employee's performance records for a date range from the server and shows them in a
 * list with a totals row. onCreate wires the two date fields to picker dialogs that share one
 * listener, and dateFlag tells that listener which field to fill. The search button posts the
 * company id, employee id and dates on a background thread and parses the JSON reply into
 * StaffPerBean items. Those items become a new adapter and are summed into the five total fields,
 * then showData posts the UI update through the Handler; network and parse failures go through
 * showMsg instead.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.EmpPerformAdapter;
import com.rentelor.billing.entities.StaffPerBean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 员工绩效查询
 * */
public class EmpPerformActivity extends Activity {
	
	private EditText empid;//员工ID
	private EditText dateFrom;//开始日期
	private EditText dateTo;//结束日期
	private Button searchBtn;//查询按钮
	private ImageButton backBtn;//返回按钮
	private TextView footerTV;
	private ListView listView;//查询条件结果数据
	private EmpPerformAdapter empAdapter;//员工绩效数据适配器
	private Handler handler = new Handler();//Handler对象
	private ProgressDialog progressDialog;//进度条对话框
	private View footer;//底部对象
	private LinearLayout mLinearLayoutTotal;//查询结果 总金额等
	private TextView mTxtTurnover;//查询结果 营业额
	/**
	 * The mTotal fields are written by getTotalValueOfSpecies on the worker thread and read by
	 * setTxtValueOfTotalShow inside the Runnable that showData posts, so they must be filled
	 * before showData is called.
	 */
	private double mTotalTurnover = 0;
	
	private TextView mTxtVirtual;//查询结果 虚拟绩效
	private double mTotalvirtual = 0;
	
	private TextView mTxtActual;//查询结果 实际绩效
	private double mTotalactual = 0;
	
	private TextView mTxtPush;//查询结果 提成
	private double mTotalpush = 0;
	
	private TextView mTxtCount;//查询结果 总次数
	private double mTotalcount = 0;
	
	private DateSetListener mDateSetListener; //日期选择回调
	private Calendar calendar;
	private int mYear;
	private int mMonth;
	private int mDay;	
	/**
	 * Set by the click and focus listeners just before showDialog; the shared DateSetListener
	 * reads it to decide which field receives the chosen date.
	 */
	private int dateFlag;//0：开始日期，1：结束日期
	
	/**
	 * Back and menu both return to MainActivity with RESULT_OK and the
	 * slide-right transition, the same as the back button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(EmpPerformActivity.this,MainActivity.class);
			setResult(RESULT_OK, intent);
			this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emp_performace);
		empid = (EditText)findViewById(R.id.empid);
		dateFrom = (EditText) findViewById(R.id.dataFrom);
		dateTo = (EditText) findViewById(R.id.dateTo);
		
		searchBtn = (Button)findViewById(R.id.emp_performace_search);
		backBtn = (ImageButton) findViewById(R.id.emp_performace_back_imagebutton);
		// Both fields start at today's date, so a search made without opening a picker covers a
		// single day.
		String date = GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(date);
		dateTo.setText(date);
		
		mDateSetListener = new DateSetListener();
		dateFrom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateFlag = 0;
				hideIM(v);
				showDialog(0);
			}
		});
		dateTo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog(1);				
			}
		});
		
		// The focus listeners open the same picker as the click listeners, so the dialog appears
		// whether the field first receives focus or a click.
		dateFrom.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					dateFlag = 0;
					hideIM(v);
					showDialog(0);
				}
			}
		});
		dateTo.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					dateFlag = 1;
					hideIM(v);
					showDialog(1);
				}
			}
		});
		
		// The footer is added before setAdapter, which older ListView versions require; its text
		// later reports either end of data or an error.
		footer = this.getLayoutInflater().inflate(
				R.layout.footer_init_2, null);
		listView = (ListView) findViewById(R.id.emp_perform_listView);
		listView.addFooterView(footer);
		// empAdapter has not been assigned at this point; each successful search builds one, and
		// showData sets it on the list.
		listView.setAdapter(empAdapter);
		footerTV = (TextView) this.findViewById(R.id.footerTV_1);
		
		//查询结果 总金额Set
		mLinearLayoutTotal = (LinearLayout) findViewById(R.id.total_layout);
		mTxtTurnover = (TextView) findViewById(R.id.turnover_textView_value);
		mTxtVirtual = (TextView) findViewById(R.id.virtual_performance_textView_value);
		mTxtActual = (TextView) findViewById(R.id.actual_performance_textView_value);
		mTxtPush = (TextView) findViewById(R.id.push_money_textView_value);
		mTxtCount = (TextView) findViewById(R.id.count_textView_value);
 
		searchBtn.setOnClickListener(new ButtonOnClickListener());
		backBtn.setOnClickListener(new BackOnClickListener());
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		// showDialog calls this only the first time each id is shown, because the Activity caches
		// managed dialogs, so a picker starts at the date of its first opening, not at the field's
		// text.
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Ids 0 and 1 build identical pickers; keeping them distinct gives the start and end
		// fields separate cached dialogs.
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case 1:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	/**
	 * Exceptions are swallowed so that a failure to hide the keyboard never stops the picker or
	 * the search from opening.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {
		}
	}
	
	//获取汇总值
	private void getTotalValueOfSpecies(List<StaffPerBean> list){
		// A null list keeps the previous totals; otherwise every sum is reset before adding, so
		// repeated searches don't accumulate. Example: two beans with amt 100 and 50.5 give
		// mTotalTurnover 150.5.
		if (list != null){
			mTotalTurnover = 0d;
			mTotalvirtual = 0d;
			mTotalactual = 0d;
			mTotalpush = 0d;
			mTotalcount = 0d;
			for (int i=0; i<list.size(); i++){
				StaffPerBean bean = list.get(i);
				mTotalTurnover += bean.getAmt();
				mTotalvirtual += bean.getAmt2();
				mTotalactual += bean.getAmt3();
				mTotalpush += bean.getComm();
				mTotalcount += bean.getQuan();
			}
		}
	}
	
	//设置汇总值显示
	private void setTxtValueOfTotalShow(){
		mTxtTurnover.setText(GymTool.GetGymAmt(mTotalTurnover,1) +"");
		mTxtVirtual.setText(GymTool.GetGymAmt(mTotalvirtual,1) +"");
		mTxtActual.setText(GymTool.GetGymAmt(mTotalactual,1) +"");
		mTxtPush.setText(GymTool.GetGymAmt(mTotalpush,1) +"");
		mTxtCount.setText(GymTool.GetGymAmt(mTotalcount,1) +"");
	}
	
	/** 显示数据*/
	public void showData(final List<StaffPerBean> list){
		
		// Called from the worker thread, so the UI changes are posted to the Handler created with
		// the Activity; an empty list hides the totals row and shows the no-data footer.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(list.size()==0){					
					listView.setAdapter(empAdapter);
					mLinearLayoutTotal.setVisibility(View.GONE);
					footerTV.setText("没有查到数据！如需继续查询，请更换查询条件，点击查询");
				}else{
					listView.setAdapter(empAdapter);
					mLinearLayoutTotal.setVisibility(View.VISIBLE);
					setTxtValueOfTotalShow();
					footerTV.setText("已到最后一条记录！");
				}		
			}
		});
	}	
	public void showMsg(){
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				mLinearLayoutTotal.setVisibility(View.GONE);
				Toast.makeText(EmpPerformActivity.this, "网络异常", 2000).show();
				// Replacing the adapter with an empty one clears rows left from an earlier search;
				// the empAdapter field itself is not changed.
				listView.setAdapter(new EmpPerformAdapter(EmpPerformActivity.this, new ArrayList<StaffPerBean>(), R.layout.emp_performace_item));
				footerTV.setText("网络异常，请检查网络！");
			}
		});
	}	

	private final class ButtonOnClickListener implements OnClickListener {
		public void onClick(View v) {
			
			hideIM(v);
			progressDialog = ProgressDialog.show(EmpPerformActivity.this, "温馨提示",
					"数据正在加载,请耐心等待......", true);
			// Cancelling only closes the dialog; the request thread keeps running and still
			// updates the screen when it ends.
			progressDialog.setCancelable(true);
			// The local copy lets the finally block dismiss the dialog this search opened even if
			// a later click has already replaced progressDialog; the posted check clears the field
			// only when it still refers to that dialog.
			final ProgressDialog dialog = progressDialog;
			new Thread(new Runnable() {
				public void run() {
					String compid = ClientContext.getClientContext().getCompid();
					String empId = empid.getText().toString();
					String fromDate = dateFrom.getText().toString();
					String toDate = dateTo.getText().toString();
					HttpPost post = null;
					try {
						post = new HttpPost(ClientContext.getURL_PREFIX()+"/queryStaffPerformance.action");
						List<NameValuePair> list=new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("compId",compid));
						// The same text is sent as both bounds of the employee range, so the query
						// covers exactly one employee id.
						list.add(new BasicNameValuePair("empIdFrom",empId));
						list.add(new BasicNameValuePair("empIdTo",empId));
						list.add(new BasicNameValuePair("dateFrom",fromDate));
						list.add(new BasicNameValuePair("dateTo",toDate));
						HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
						post.setEntity(entity);
						HttpResponse response = CustomerHttpClient.getHttpClient().execute(post);
						
						
						// 验证响应码
						if (HttpStatus.SC_OK == response.getStatusLine()
								.getStatusCode()) {
							// A body of exactly NODATA means no records; anything else is read as
							// a JSON array of StaffPerBean, and a null result from Gson, as for an
							// empty body, becomes an empty list.
							String data = EntityUtils.toString(response.getEntity())
									.trim();
							List<StaffPerBean> list1 = new ArrayList<StaffPerBean>();
							if (!"NODATA".equals(data)) {
								Gson gson = new Gson();
								Type type = new TypeToken<List<StaffPerBean>>(){}.getType();
								list1 = gson.fromJson(data, type);
								if (list1 == null) {
									list1 = new ArrayList<StaffPerBean>();
								}
							}
							// The adapter is built on the worker thread and stored in the field so
							// that the Runnable posted by showData can apply it.
							empAdapter = new EmpPerformAdapter(EmpPerformActivity.this, list1, R.layout.emp_performace_item);
							getTotalValueOfSpecies(list1);
							showData(list1);
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						showMsg();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// Protocol, network and JSON errors show the network message; other
						// exceptions and non-200 responses only close the dialog and leave the
						// screen unchanged.
						showMsg();
					} catch (JsonParseException e) {
						e.printStackTrace();
						showMsg();
					} finally {
						// The finally block runs on every path, including non-200 responses, so
						// the progress dialog always closes.
						if (dialog != null) {
							dialog.dismiss();
							handler.post(new Runnable() {
								public void run() {
									if (progressDialog == dialog) {
										progressDialog = null;
									}
								}
							});
						}
						if (post != null) {
							// Aborting after the response has been read releases the connection
							// held by this request.
							post.abort();
						}
					}
				}
			}).start();
		}
	}
	
	/*
	 * 日期选择回调，按dateFlag写入开始或结束日期（yyyy-MM-dd）
	 */
	private final class DateSetListener implements OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String month = "";
			String day = "";
			// monthOfYear is zero-based, so one is added before zero-padding. Example: monthOfYear
			// 2 and dayOfMonth 5 give month "03" and day "05", and the field then reads
			// yyyy-03-05.
			if ((monthOfYear + 1) <= 9) {
				month = "0" + (monthOfYear + 1);
			} else {
				month = String.valueOf(monthOfYear + 1);
			}
			if (dayOfMonth <= 9) {
				day = "0" + dayOfMonth;
			} else {
				day = String.valueOf(dayOfMonth);
			}
			// Any dateFlag other than 0 writes the end date.
			if (dateFlag==0){
				dateFrom.setText(String.valueOf(year) + "-" + month + "-" + day);
			}else{
				dateTo.setText(String.valueOf(year) + "-" + month + "-" + day);
			}
		}
	}
	
	class BackOnClickListener implements OnClickListener {
		public void onClick(View v) {
			// Matches the back and menu handling in onKeyDown, so every way of leaving returns
			// RESULT_OK with the same slide animation.
			Intent intent = new Intent(EmpPerformActivity.this,MainActivity.class);
			EmpPerformActivity.this.setResult(RESULT_OK, intent);
			EmpPerformActivity.this.finish();
			EmpPerformActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

}
