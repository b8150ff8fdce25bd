/*
 * Queries one employee's performance over a date range and shows it as a summary list and a detail
 * list. The search button starts a worker thread that posts the form to the server, parses the
 * JSON reply with Gson into detail records and two totals beans, and builds 37 summary rows.
 * Results reach the screen only through Handler posts in the show methods, which read the adapter
 * fields the worker assigned just before. Tapping a summary row filters the stored detail records
 * by that row's item code and redisplays the detail list. Both date fields share one picker
 * listener, and dateFlag selects which field receives the picked date.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.YqEmpPerfDetailAdapter;
import com.rentelor.billing.difinition.YqEmpPerfTatolAdapter;
import com.rentelor.billing.entities.Gma14rBean;
import com.rentelor.billing.entities.Gma15rBean;
import com.rentelor.billing.entities.StaffPerTBean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

//员工业绩查询
public class YqEmpPerformActivity extends Activity {

	/**
	 * Read by the search thread when the button is pressed; both date fields start at the current
	 * date.
	 */
	private EditText empid,dateFrom,dateTo;	
	private Button searchBtn;
	
	/**
	 * listViewT holds the summary rows and listViewD the detail records.
	 */
	private ListView listViewD,listViewT;
	/**
	 * Replaced on each search; the worker's finally block clears it only if it still points at
	 * that search's own dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Detail records from the latest search, written by the worker thread and filtered by
	 * listTClickListener; each successful response resets it to a new list before parsing.
	 */
	List<Gma15rBean> staffPerList;
	private ImageButton backBtn;
	/**
	 * Created with the activity, so runnables posted from the worker thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Null until a result arrives; showData and showDataT set these fields on the lists, so they
	 * must be assigned before those methods are called.
	 */
	private YqEmpPerfDetailAdapter empAdapterD;
	private YqEmpPerfTatolAdapter empAdapterT;
	private TextView footerTV,footerTV1;
	private View footer,footer3;

	/** 时间相关 */
	private Calendar calendar;
	/**
	 * mYear, mMonth and mDay are filled in onCreateDialog; dateFlag is 0 when the picked date goes
	 * to dateFrom and 1 when it goes to dateTo.
	 */
	private int mYear,mMonth,mDay,dateFlag;

	/** 时间选择后，对控件赋值 */
	private DateSetListener mDateSetListener;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emp_performace_yq);
		
		empid = (EditText) this.findViewById(R.id.empid);
		dateFrom = (EditText) this.findViewById(R.id.dataFrom);
		dateTo = (EditText) this.findViewById(R.id.dateTo);
		searchBtn = (Button) this.findViewById(R.id.emp_performace_search);
		backBtn = (ImageButton) this.findViewById(R.id.emp_performace_back_imagebutton);
		
		// Both ends of the range default to today, so a search with no picking covers a single
		// day.
		String currDate = GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(currDate);
		dateTo.setText(currDate);
		mDateSetListener = new DateSetListener();
		// The click listener handles taps on a field that already has focus, while the focus
		// listener covers the first tap, which only changes focus; both set dateFlag before
		// opening the picker.
		dateFrom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag=0;
				hideIM(v);
				showDialog(0);				
			}
		});
		dateTo.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				dateFlag=1;
				hideIM(v);
				showDialog(1);				
			}
		});
		dateFrom.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						dateFlag=0;
						hideIM(v);
						showDialog(0);	
					}
				}
			});
		dateTo.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dateFlag=1;
					hideIM(v);
					showDialog(1);	
				}
			}
		});
	
		// The adapters are still null here, so until a search completes each list shows only its
		// footer.
		footer = getLayoutInflater().inflate(R.layout.footer_emp_detail_g, null);
		footer3 = getLayoutInflater().inflate(R.layout.footer_emp_tatol_g, null);
		listViewT = (ListView)findViewById(R.id.emp_perform_listView_total);
		listViewD = (ListView)findViewById(R.id.emp_perform_listView_detail);
		listViewT.addFooterView(footer3);
		listViewT.setAdapter(empAdapterT);
		listViewD.addFooterView(footer);
		listViewD.setAdapter(empAdapterD);
		footerTV = (TextView)this.findViewById(R.id.footerTV_emp_tatol);
		footerTV1 = (TextView)this.findViewById(R.id.footerTV_emp_detail);
		
		// add click event listener for search button
		searchBtn.setOnClickListener(new ButtonOnClickListener());
		//add click evnet listener for back button
		backBtn.setOnClickListener(new BackOnClickListener());
		// Only the summary list reacts to taps; a tap drives the detail list.
		listViewT.setOnItemClickListener(new listTClickListener());

	}
	
	/**
	 * Maps a tapped summary row to the detail records it covers and shows them in the detail list.
	 */
	class listTClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer row reports id -1 and is ignored.
			if (id==-1) return;
			StaffPerTBean sfpt = (StaffPerTBean)parent.getItemAtPosition(position);	
			// Rows with a blank item name are skipped, leaving the detail list unchanged.
			if (sfpt==null || "".equals(sfpt.getStrItemName())) return;
			
			List<Gma15rBean> list15 = new ArrayList<Gma15rBean>();
			// With no header views, the position equals the row's pair index in the setrs table
			// built by the search; rows 0 and 1 both carry code "-1" and show every detail record.
			if (position == 0 || position == 1 || "-1".equals(sfpt.getStrItem())){ //"员工姓名", "总计"显示全部明细
				list15 = staffPerList;				
			} else {
				
				// Row 28 has code "-10", which matches no detail record, so it collects the
				// records for the codes of rows 29 to 36, grouped by code in the order listed
				// here.
				if (position == 28){	//"售卡合计"由各售卡项目汇总
					String[] st28 = { "31", "41", "42", "51", "52", "53", "54", "55" };
					for (String itemCode : st28) {
						for (Gma15rBean gm15b : staffPerList) {
							if (itemCode.equals(gm15b.getStrItem())) {
								list15.add(gm15b);
							}
						}
					}					
				} else {
					// Any other row keeps records whose item code equals its own, e.g. tapping row
					// 2 (code "11") keeps only records with strItem "11".
					for (Gma15rBean gm15b : staffPerList) {
						if (sfpt.getStrItem().equals(gm15b.getStrItem())) {
							list15.add(gm15b);
						}
					}
				}
			}
			// The field must be set before showData, because the posted runnable sets empAdapterD
			// rather than the list it is passed.
			empAdapterD = new YqEmpPerfDetailAdapter(YqEmpPerformActivity.this, list15, R.layout.emp_performace_item_yq_detail);			
			showData(list15);		
			
		}
		
	}

	/**
	 * 时间选择拉出的对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// With showDialog, each id's dialog is created once and reused, so the picker opens at the
		// date of its first creation; later opens keep whatever the user last chose.
		Dialog dialog = null;
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);		
		switch (id) {
		case 0:
			// Ids 0 and 1 build identical dialogs; the target field is chosen by dateFlag, not by
			// the dialog.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case 1:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * 设置新的日期对象资源，DateSetListener可以理解为一个处理监听
	 * OnDateSetListener时间改变时被触发。通过该接口，你可以获取到用户所选择的年、月、日。 当点击Done（完成）按钮后被触发并将datepicker组件作为参数传入。
	 */
	private final class DateSetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * monthOfYear is zero-based; for monthOfYear 2 and dayOfMonth 5, m becomes 3 and the field
		 * reads year-03-05, since values up to 9 get a leading zero.
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String sMonth,sDay;
			int m = monthOfYear+1;
			if (m<=9) sMonth = "0"+m; else
				sMonth = String.valueOf(m);
			if (dayOfMonth<=9) sDay = "0"+dayOfMonth; else
				sDay =String.valueOf(dayOfMonth); 
			if (dateFlag==0)dateFrom.setText(String.valueOf(year)+ "-"+ sMonth + "-" + sDay);
			else dateTo.setText(String.valueOf(year)+ "-"+ sMonth + "-" + sDay);
		}
	}

	//隐藏输入法
	private void hideIM(View edt) {
		// Any exception is swallowed, and a view with no window token is left alone, so the picker
		// still opens.
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the UI thread via the handler; the list argument only picks the footer text, while
	 * the rows come from the empAdapterD field.
	 */
	public void showData(final List<Gma15rBean> list){
		handler.post(new Runnable() {
			@Override
			public void run() {		
				if (list.size() == 0) {
					listViewD.setAdapter(empAdapterD);
					footerTV1.setText("没有查到数据！如需继续查询，请更换查询条件！");
				} else {
					listViewD.setAdapter(empAdapterD);
					footerTV1.setText("已到最后一条记录！");
				}
			}
		});		
	}

	/**
	 * Summary-list counterpart of showData; rows come from the empAdapterT field and the list only
	 * picks the footer text.
	 */
	public void showDataT(final List<StaffPerTBean> list){
		handler.post(new Runnable() {
			@Override
			public void run() {		
				if (list.size() == 0) {
					listViewT.setAdapter(empAdapterT);
					footerTV.setText("没有查到数据！");
				} else {
					listViewT.setAdapter(empAdapterT);
					footerTV.setText("已到最后一条记录！");
				}

			}
		});
		
	}

	/**
	 * The message methods post through the handler because the search thread calls them.
	 */
	public void showMsgEmpId() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(YqEmpPerformActivity.this,
						"请输入您需要查询的员工编号！", 2000).show();
			}
		});

	}
	
	public void showMsgDate() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(YqEmpPerformActivity.this,
						"请输入日期范围！", 2000).show();
			}
		});

	}
	
	/**
	 * Shows the network-error toast and replaces the summary list with an empty adapter, leaving
	 * the empAdapterT field as it was.
	 */
	public void showMsgT() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(YqEmpPerformActivity.this,
						"网络异常", 2000).show();
				listViewT.setAdapter(new YqEmpPerfTatolAdapter(YqEmpPerformActivity.this,
						new ArrayList<StaffPerTBean>(),R.layout.emp_performace_item_yq_tatol));
				footerTV.setText("网络异常！");
			}
		});

	}
	
	/**
	 * Detail-list counterpart of showMsgT, leaving the empAdapterD field unchanged.
	 */
	public void showMsg() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(YqEmpPerformActivity.this,
						"网络异常", 2000).show();
				listViewD.setAdapter(new YqEmpPerfDetailAdapter(YqEmpPerformActivity.this,
						new ArrayList<Gma15rBean>(),R.layout.emp_performace_item_yq_detail));
				footerTV1.setText("网络异常，请检查网络！");
			}
		});

	}

	

	/**
	 * Toast only; the lists are not touched.
	 */
	public void showMsg(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(YqEmpPerformActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	/**
	 * Shows a progress dialog, then runs validation, the request and parsing on a new thread,
	 * passing results back through the show methods.
	 */
	private final class ButtonOnClickListener implements OnClickListener {
		public void onClick(View v) {
			// 隐藏输入法
			hideIM(v);
			// 弹出进度条
			progressDialog = ProgressDialog.show(YqEmpPerformActivity.this,
					"温馨提示", "数据正在加载,请耐心等待......", true);
			progressDialog.setCancelable(true);		
			// The thread keeps its own dialog reference, so a later search that replaces
			// progressDialog cannot make this thread close the wrong dialog.
			final ProgressDialog dialog = progressDialog;
			new Thread(new Runnable() {
				public void run() {
					HttpPost httpPost = null;				
					String compid = ClientContext.getClientContext().getCompid();
					String empId = empid.getText().toString();
					// Validation returns before the try block, so the finally block does not run;
					// cancel closes the dialog instead.
					if ("".equals(empId)){
						showMsgEmpId();
						dialog.cancel();
						return;
					} 
					String fromDate = dateFrom.getText().toString();
					String toDate = dateTo.getText().toString();
					if ("".equals(fromDate) || "".equals(toDate)){
						showMsgDate();
						dialog.cancel();
						return;
					} 
					try {
						httpPost = new HttpPost(ClientContext.getURL_PREFIX()+ "/gma15rQuery.action");
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("compId", compid));
						// The same id is sent as both ends of the employee range, so the server is
						// asked about exactly one employee.
						list.add(new BasicNameValuePair("empIdFrom", empId));
						list.add(new BasicNameValuePair("empIdTo", empId));
						list.add(new BasicNameValuePair("dateFrom", fromDate));
						list.add(new BasicNameValuePair("dateTo", toDate));
						
						HttpEntity entity = new UrlEncodedFormEntity(list,"utf-8");
						httpPost.setEntity(entity);
						// 发送Post,并返回一个HttpResponse对象
						HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);
						// Any status other than 200 clears both lists with the network-error
						// messages.
						if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {// 如果状态码为200
							String content = EntityUtils.toString(response.getEntity()).trim(); // 获得返回的字符串
							List<StaffPerTBean> staffPerListT = new ArrayList<StaffPerTBean>();
							staffPerList = new ArrayList<Gma15rBean>();
							// A body of "NODATA" or "1" skips parsing and leaves both lists empty,
							// so the footers show the no-data text; "1" also shows a toast about
							// the allowed date range.
							if (!"NODATA".equals(content)) {
								if ("1".equals(content)){
									showMsg("只能查询上个月到现在的业绩");
								} else {							
								//解析json
								Gson gson = new Gson();
								JSONObject jsonObject = new JSONObject(content);
								// JSONObject.get throws when a key is missing, which lands in the
								// catch and shows the network-error state.
								String jsonString = jsonObject.get("gma15rDataSet").toString();
								if (!"NODATA".equals(jsonString)) {
									staffPerList = gson.fromJson(jsonString,new TypeToken<List<Gma15rBean>>() {}.getType());                       
								}
								// A section sent as the string "NODATA" keeps a freshly built
								// bean, so its values come from the bean's defaults.
								Gma14rBean tic14 = new Gma14rBean();
								jsonString = jsonObject.get("gma14rBean_tc").toString();
								if (!"NODATA".equals(jsonString)) {
									tic14 = gson.fromJson(jsonString, Gma14rBean.class);									
								}
								Gma14rBean yej14 = new Gma14rBean();
								jsonString = jsonObject.get("gma14rBean").toString();
								if (!"NODATA".equals(jsonString)) {
									yej14 = gson.fromJson(jsonString, Gma14rBean.class);									
								}
								// Pairs of item code and row label, 37 pairs in all; a pair's
								// index is both the summary row position and the switch case
								// below.
								String[] setrs = { "-1", "员工姓名", 
										"-1",  "总计", 
										"11",  "现金大项", "13",  "现金小项",
										"15",  "指纹大项", "16",  "指纹小项",
										"18",  "便利通大项", "19",  "便利通小项",
										"1A",  "工会卡大项", "1B",  "工会卡小项",
										"12",  "销卡大项",	"14",  "销卡小项", "17",  "疗程消费",
										"61",  "收购卡大项", "62",  "收购卡小项",
										"63",  "纸卡大项",	 "64",  "纸卡小项",
										"65",  "原价卡大项", "66",  "原价卡小项",
										"67",  "经理签单大项","68",  "经理签单小项",
										"71",  "积分消费",
										"22",  "售产品现金", "24",  "售产品指纹",
										"25",  "售产品便利通", "26",  "售产品工会卡",
										"23",  "售产品销卡", "21",  "售产品合计", 
										"-10", "售卡合计", "31",  "开卡", 
										"41",  "充值", "42",  "还款",
										"51",  "折扣转卡", "52",  "收购转卡", 
										"53",  "竞争转卡", "54",  "并卡", "55",  "退卡"
								};
								// Totals of codes 31, 41, 42 and 51 to 55, the items of rows 29 to
								// 36, computed once for row 28 and reused in row 1.
								Double yj28 = yej14.getItem31yj()+yej14.getItem41yj()+yej14.getItem42yj()
										+yej14.getItem51yj()+yej14.getItem52yj()+yej14.getItem53yj()
										+yej14.getItem54yj()+yej14.getItem55yj();
								Double tc28 = tic14.getItem31yj()+tic14.getItem41yj()+tic14.getItem42yj()
										+tic14.getItem51yj()+tic14.getItem52yj()+tic14.getItem53yj()
										+tic14.getItem54yj()+tic14.getItem55yj();
								StaffPerTBean spt;  //共37条
								// i steps by 2, so i / 2 runs from 0 to 36; a pair added here
								// needs a matching case or its row gets no value.
								for (int i = 0; i < setrs.length; i+=2) {
									spt = new StaffPerTBean();
									spt.setStrItem(setrs[i]);
									spt.setStrItemName(setrs[i + 1]);									
										switch (i/2) {
										// Row 0 shows the employee name taken from the tic14 bean
										// rather than an amount.
										case 0: spt.setdYeJiTiCheng(tic14.getEmpname());	break;
										// The first figure adds codes 11, 13, 15, 16, 18, 19, 1A,
										// 1B, 22, 24, 25 and 26 plus yj28; the second adds 11, 13,
										// 15, 16, 18, 19, 1A, 1B, 12, 14, 17, 61 to 68, 71 and 21
										// plus tc28.
										case 1: spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem11yj()+yej14.getItem13yj()
													+yej14.getItem15yj()+yej14.getItem16yj()
													+yej14.getItem18yj()+yej14.getItem19yj()
													+yej14.getItem1Ayj()+yej14.getItem1Byj()
													+yej14.getItem22yj()+yej14.getItem24yj()
													+yej14.getItem25yj()+yej14.getItem26yj() + yj28, 1)+
													"/"+
													GymTool.GetGymAmt(tic14.getItem11yj()+tic14.getItem13yj()
													+tic14.getItem15yj()+tic14.getItem16yj()
													+tic14.getItem18yj()+tic14.getItem19yj()
													+tic14.getItem1Ayj()+tic14.getItem1Byj()
													+tic14.getItem12yj()+tic14.getItem14yj()+tic14.getItem17yj()
													+tic14.getItem61yj()+tic14.getItem62yj()
													+tic14.getItem63yj()+tic14.getItem64yj()
													+tic14.getItem65yj()+tic14.getItem66yj()
													+tic14.getItem67yj()+tic14.getItem68yj()
													+tic14.getItem71yj()
													+tic14.getItem21yj()+ tc28,1));
										break;
										// Each remaining row shows the yej14 amount and the tic14
										// amount for its code, both passed through
										// GymTool.GetGymAmt with 1 and joined by a slash.
										case 2: spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem11yj(), 1)
											+ "/"+ GymTool.GetGymAmt(tic14.getItem11yj(), 1)); break;
										case 3:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem13yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem13yj(), 1));break;
										case 4:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem15yj(), 1) 
											+ "/" + GymTool.GetGymAmt(tic14.getItem15yj(), 1)); break;
										case 5:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem16yj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem16yj(), 1));break;
										case 6:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem18yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem18yj(), 1));break;
										case 7:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem19yj(), 1) 
											+ "/" + GymTool.GetGymAmt(tic14.getItem19yj(), 1)); break;
										case 8:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem1Ayj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem1Ayj(), 1));break;
										case 9:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem1Byj(), 1) 
											+ "/"	+ GymTool.GetGymAmt(tic14.getItem1Byj(), 1));break;
										case 10:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem12yj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem12yj(), 1)); break;
										case 11:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem14yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem14yj(), 1));break;
										case 12:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem17yj(), 1) 
											+ "/" + GymTool.GetGymAmt(tic14.getItem17yj(), 1));	break;
										case 13:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem61yj(), 1) 
											+ "/" + GymTool.GetGymAmt(tic14.getItem61yj(), 1));break;
										case 14:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem62yj(), 1) 
											+ "/" + GymTool.GetGymAmt(tic14.getItem62yj(), 1));	break;
										case 15:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem63yj(), 1) 
											+ "/" + GymTool.GetGymAmt(tic14.getItem63yj(), 1));break;
										case 16:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem64yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem64yj(), 1));break;
										case 17:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem65yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem65yj(), 1));break;
										case 18:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem66yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem66yj(), 1));	break;
										case 19:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem67yj(), 1) 
											+ "/"	+ GymTool.GetGymAmt(tic14.getItem67yj(), 1));	break;
										case 20:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem68yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem68yj(), 1));	break;
										case 21:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem71yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem71yj(), 1));	break;
										case 22:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem22yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem22yj(), 1));	break;
										case 23:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem24yj(), 1)
											+ "/"	+ GymTool.GetGymAmt(tic14.getItem24yj(), 1));break;
										case 24:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem25yj(), 1) 
											+ "/"	+ GymTool.GetGymAmt(tic14.getItem25yj(), 1));	break;
										case 25:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem26yj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem26yj(), 1));break;
										case 26:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem23yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem23yj(), 1));	break;
										case 27:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem21yj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem21yj(), 1)); break; 
										// Row 28 reuses the precomputed sums instead of a single
										// getter.
										case 28:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yj28, 1)
											+ "/"	+ GymTool.GetGymAmt(tc28, 1));	break; 
										case 29:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem31yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem31yj(), 1));	break;
										case 30:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem41yj(), 1) 
											+ "/"	+ GymTool.GetGymAmt(tic14.getItem41yj(), 1)); break;
										case 31:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem42yj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem42yj(), 1));	break;
										case 32:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem51yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem51yj(), 1));break;
										case 33:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem52yj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem52yj(), 1));break;
										case 34:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem53yj(), 1) 
											+ "/"+ GymTool.GetGymAmt(tic14.getItem53yj(), 1));break;
										case 35:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem54yj(), 1) 
											+ "/" + GymTool.GetGymAmt(tic14.getItem54yj(), 1)); break;
										case 36:spt.setdYeJiTiCheng(GymTool.GetGymAmt(yej14.getItem55yj(), 1)
											+ "/" + GymTool.GetGymAmt(tic14.getItem55yj(), 1));	break;
									}
									staffPerListT.add(spt);
								}							
							}	
							}
							// Adapters are built on every 200 response, including NODATA and "1",
							// where both lists are empty; they are assigned before the posts that
							// read them.
							empAdapterD = new YqEmpPerfDetailAdapter(YqEmpPerformActivity.this, staffPerList, R.layout.emp_performace_item_yq_detail);
							empAdapterT = new YqEmpPerfTatolAdapter(YqEmpPerformActivity.this, staffPerListT, R.layout.emp_performace_item_yq_tatol);
							showDataT(staffPerListT);
							showData(staffPerList);
						} else {
							showMsg();
							showMsgT();
						}				
						
											
					} catch (Exception e) {
						// Network, JSON or Gson failures clear both lists and show the
						// network-error messages.
						e.printStackTrace();
						showMsg();
						showMsgT();
					} finally {
						// Runs after every path inside the try, success or failure, so the dialog
						// always closes there.
						if (dialog != null) {
							dialog.dismiss();
							if (progressDialog == dialog) progressDialog = null;
						}
						// Aborting also runs after a successful read, because the request object
						// is not reused.
						if (httpPost != null)
							httpPost.abort();	
						
					}
				}
			}).start();
		}
	}
	
	/**
	 * Returns RESULT_OK to the caller and closes the screen with a slide-right animation.
	 */
	class BackOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(YqEmpPerformActivity.this,
					MainActivity.class);
			YqEmpPerformActivity.this.setResult(RESULT_OK, intent);
			YqEmpPerformActivity.this.finish();			
			// Must follow finish so the platform applies this exit animation.
			YqEmpPerformActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			
		}		
	}
}
