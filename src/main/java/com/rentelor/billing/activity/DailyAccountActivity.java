/*
 * Runs the daily settlement query screen: the user sets a date range, department range, bill type,
 * payment category, date type, calculation mode and whether to include expenses, and the search
 * button posts these as form fields to the server's dailyAccQuery action on a background thread.
 * Spinner listeners turn display names into codes held in fields that processData reads later, and
 * the two date fields share one date-set listener whose target field is chosen by dateFlag. The
 * reply is split into three lists (category rows, item detail rows and payment totals), each
 * wrapped in a new adapter and applied to its ListView on the UI thread through the handler. The
 * detail radio buttons decide which of the two result panels is visible.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.DailyAccFenLeiAdapter;
import com.rentelor.billing.difinition.DailyAccXXXiangMuAdapter;
import com.rentelor.billing.difinition.DailyAccXXZhiFuAdapter;
import com.rentelor.billing.entities.FenLeiBean;
import com.rentelor.billing.entities.TongjiBean;
import com.rentelor.billing.entities.XiangXiBean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/** 
 * 日结
 */
public class DailyAccountActivity extends Activity {
	
	private EditText compId;
	private EditText cashierStaff;
	private EditText dateFrom;
	private EditText dateTo;
	private Button searchBtn;
	private ImageButton backBtn;
	private RadioButton danjudate; // 单据日期
	private RadioButton zhangwudate;// 记账日期
	/**
	 * 查询明细1
	 */
	private RadioButton detail01;
	/**
	 * 查询明细2
	 */
	private RadioButton detail02;
	private CheckBox zhichuCheckBox;
	private Spinner edtFromDepart; //开始科室
	private Spinner edtToDepart; //结束科室
	/**
	 * Both department spinners are filled from the same getDeptLs() call; their listeners index
	 * back into these lists by spinner position, so each list must stay in step with its adapter.
	 */
	private List<String> fromDepartLs;//开始科室集合
	private List<String> toDepartLs; //结束科室集合
	private Spinner billClass; //单据种类
	private Map<String, String> billClassMap;
	private List<String> billClassLs;
	private Spinner debtClass; //账款类别
	private List<String> debtClassLs;
	/**
	 * These four hold the codes sent to the server: "*" passes through as is, and any other choice
	 * is replaced by its mapped code. They stay null until the matching spinner reports a
	 * selection.
	 */
	private String fromDep;	//开始科室
	private String toDep; 	//结束科室
	private String debtcls; //账款类别
	
	private String billcls; //单据种类
	/**
	 * Set just before a date picker is shown, so DateSetListener knows whether to write into
	 * dateFrom or dateTo.
	 */
	private int dateFlag=0;//0是前选择框；1是后选择框
	
	private RadioButton yingyekuan;// 营业款
	private RadioButton yingyeshouru;// 营业收入
	private RadioButton zonghe;//综合
	
	private LinearLayout acc_fenlei;
	private LinearLayout acc_xiangxi;
	
	
	private ListView listViewFenLei;//大类分类的列表视图
	private ListView listViewXX_xiangmu;//明细的项目的列表视图
	private ListView listViewXX_zhifu;//明细的支付的列表视图
	
	private DailyAccFenLeiAdapter da_fenlei;
	private DailyAccXXXiangMuAdapter daXX_xiangmu;
	private DailyAccXXZhiFuAdapter daXX_zhifu;
	
	private TextView footerTV;
	private TextView footerTV2;
	private TextView footerTV3;
	
	private View footer;
	private View footer2;
	private View footer3;
	/**
	 * Built on the thread that constructs the activity, so runnables posted from the query thread
	 * run on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Kept so the finally block of the query thread can clear it once the dialog it shows has been
	 * dismissed.
	 */
	private ProgressDialog progressDialog;
	/** 用于获得当前系统日期 */
	private Calendar calendar;
	/** 设置日期的监听 */
	private DateSetListener mDateSetListener;
	private int mYear;
	private int mMonth;
	private int mDay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.daily_accounting);
		compId = (EditText) this.findViewById(R.id.compId); 
		cashierStaff = (EditText) this.findViewById(R.id.cashierStaff); 
		dateFrom = (EditText) this.findViewById(R.id.dateFrom); 
		dateTo = (EditText) this.findViewById(R.id.dateTo); 
		searchBtn = (Button) this.findViewById(R.id.dailyAccout_search);
		backBtn = (ImageButton) this.findViewById(R.id.daily_acc_back_imagebutton);
		// Both date fields start on today's date, formatted by GymTool, so a query can be run
		// without opening a picker.
		String currDate = GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(currDate);
		dateTo.setText(currDate);
		compId.setText(ClientContext.getContext().getCompid());
		mDateSetListener = new DateSetListener();
		// Click and focus gain both open the picker, so a date can be chosen by tapping or by
		// moving focus into the field. hideIM runs first so the soft keyboard does not cover the
		// dialog.
		dateFrom.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				dateFlag=0;
				hideIM(v);
				showDialog(0);
			}
			
		});
		dateTo.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				dateFlag=1;
				hideIM(v);
				showDialog(1);
			}
			
		});
		dateFrom.setOnFocusChangeListener(new OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					dateFlag=0;
					hideIM(v);
					showDialog(0);
				}
			}
			
		});
		dateTo.setOnFocusChangeListener(new OnFocusChangeListener(){

			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					dateFlag=1;
					hideIM(v);
					showDialog(1);	
				}
			}
			
		});
		
		//种类
		acc_fenlei = (LinearLayout) this.findViewById(R.id.acc_fenlei);
		acc_xiangxi = (LinearLayout) this.findViewById(R.id.acc_xiangxi);
		
		//查询明细
		detail01 = (RadioButton) this.findViewById(R.id.detail01);
		detail02 = (RadioButton) this.findViewById(R.id.detail02);
		
		//日期类型
		zhangwudate = (RadioButton) this.findViewById(R.id.zhangwudate);
		danjudate = (RadioButton) this.findViewById(R.id.danjudate);
		
		//计算模式
		yingyekuan = (RadioButton) this.findViewById(R.id.yingyekuan);
		yingyeshouru = (RadioButton) this.findViewById(R.id.yingyeshouru);
		zonghe = (RadioButton) this.findViewById(R.id.zonghe);
		zhichuCheckBox = (CheckBox) this.findViewById(R.id.zhichuCheckBox);
		//科室下拉菜单
		edtFromDepart = (Spinner) this.findViewById(R.id.depNo_from);	
		//获取科室列表
		fromDepartLs = ClientContext.getClientContext().getDeptLs();
		ArrayAdapter<String> fromDepartAdapter = new ArrayAdapter<String>(this, R.layout.schedule_spinner, fromDepartLs);
		fromDepartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		edtFromDepart.setAdapter(fromDepartAdapter);
		edtFromDepart.setOnItemSelectedListener(new fromDepartListener());
		
		//结束科室
		edtToDepart = (Spinner) this.findViewById(R.id.depNo_to);	
		//获取科室列表
		toDepartLs = ClientContext.getClientContext().getDeptLs();
		ArrayAdapter<String> toDepartAdapter = new ArrayAdapter<String>(this, R.layout.schedule_spinner, toDepartLs);
        toDepartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		edtToDepart.setAdapter(toDepartAdapter);
		edtToDepart.setOnItemSelectedListener(new toDepartListener());
		
		//单据种类
		billClass= (Spinner) this.findViewById(R.id.billClass);	
		//单据种类
		billClassLs = new ArrayList<String>();
		// Display names for bill types; billClassListener maps each one to the code sent as
		// ordertype, with "*" kept as is.
		billClassLs.add("*");
		billClassLs.add("收银单");
		billClassLs.add("会员卡销售");
		billClassLs.add("账户异动单");
		
		ArrayAdapter<String> billClassAdapter = new ArrayAdapter<String>(this, R.layout.schedule_spinner, billClassLs);
		billClassAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		billClass.setAdapter(billClassAdapter);
		billClass.setOnItemSelectedListener(new billClassListener());

		//账款类别
		debtClass = (Spinner) this.findViewById(R.id.debtClass);	
		//获取账款类别
		debtClassLs = ClientContext.getClientContext().getPaymentLs();
		ArrayAdapter<String> debtClassAdapter = new ArrayAdapter<String>(this, R.layout.schedule_spinner, debtClassLs);
		debtClassAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		debtClass.setAdapter(debtClassAdapter);
		debtClass.setOnItemSelectedListener(new debtClassListener());
		
		//列表的footer，用于显示提示信息
		footer = getLayoutInflater().inflate(R.layout.footer_emp_detail_g, null);
		footer2 = getLayoutInflater().inflate(R.layout.footer_emp_detail_g, null);
		footer3 = getLayoutInflater().inflate(R.layout.footer_emp_tatol_g, null);

		//ListView界面的各个部件
		listViewFenLei = (ListView) this.findViewById(R.id.acc_fenlei_listView);
		listViewXX_xiangmu= (ListView) this.findViewById(R.id.acc_xiangxi_xiangmu_listView);
		listViewXX_zhifu = (ListView) this.findViewById(R.id.acc_xiangxi_zhifu_listView);
		
		//ListView的Footer
		listViewFenLei.addFooterView(footer);
		//给ListView绑定适配器
		listViewFenLei.setAdapter(da_fenlei);
		
		listViewXX_xiangmu.addFooterView(footer2);
		//给ListView绑定适配器
		listViewXX_xiangmu.setAdapter(daXX_xiangmu);
		
		listViewXX_zhifu.addFooterView(footer3);
		//给ListView绑定适配器
		listViewXX_zhifu.setAdapter(daXX_zhifu);
		
		//大类分类的Footer上的显示信息
		footerTV = (TextView) footer.findViewById(R.id.footerTV_emp_detail);
		//明细Footer上的显示信息
		footerTV2 = (TextView) footer2.findViewById(R.id.footerTV_emp_detail);
		//明细支付Footer上的显示信息
		footerTV3 = (TextView) this.findViewById(R.id.footerTV_emp_tatol);
		
		//查询按钮的监听
		searchBtn.setOnClickListener(new searchButtonOnClickListener());
		//返回按钮的监听
		backBtn.setOnClickListener(new BackOnClickListener());
	}
	
	// 按钮事件
	private final class searchButtonOnClickListener implements OnClickListener {
		/**
		 * processData only starts the background query, so the panel switch below happens at once,
		 * before any results arrive.
		 */
		public void onClick(View v) {
			hideIM(v);
			processData();
			// detail01 shows the category panel and detail02 the detail panel; processData maps
			// the same buttons to ncheckOut "0" and "2".
			if(detail01.isChecked()){
				acc_fenlei.setVisibility(View.VISIBLE);
				acc_xiangxi.setVisibility(View.GONE);
			}else if(detail02.isChecked()){
				acc_fenlei.setVisibility(View.GONE);
				acc_xiangxi.setVisibility(View.VISIBLE);
			}
		}
	}

	class fromDepartListener implements OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {			
			// Example: picking "*" leaves fromDep as "*", while picking a department name stores
			// the value getDeptMapA() gives for that name, which is null if the name is not a key.
			fromDep = fromDepartLs.get(position);
			if(!("*").equals(fromDep)){
				fromDep = ClientContext.getClientContext().getDeptMapA().get(fromDep);
			}			
		}

		public void onNothingSelected(AdapterView<?> parent) {	}
	}
	
	class toDepartListener implements OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {			
			toDep = toDepartLs.get(position);
			if(!("*").equals(toDep)){
				toDep = ClientContext.getClientContext().getDeptMapA().get(toDep);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {	}
	}
	
	class debtClassListener implements OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {			
			debtcls = debtClassLs.get(position);
			if(!("*").equals(debtcls)){
				debtcls = ClientContext.getClientContext().getPaymentMap().get(debtcls);
			}	
		}
		public void onNothingSelected(AdapterView<?> parent) { }
	}
	
	class billClassListener implements OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {			
			billcls = billClassLs.get(position);
			// The map is rebuilt on every selection. Example: choosing "会员卡销售" sets billcls to
			// "gn", and "*" stays "*".
			billClassMap = new HashMap<String,String>();
			billClassMap.put("*", "*");
			billClassMap.put("收银单", "gx");
			billClassMap.put("会员卡销售", "gn");
			billClassMap.put("账户异动单", "gz");
			
			if(!("*").equals(billcls)){
				billcls = billClassMap.get(billcls);
			}
		}
		public void onNothingSelected(AdapterView<?> parent) { }
	}
	
	
	private void processData() {
		// 进度条
		this.progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
		// 设置是否可取消
		this.progressDialog.setCancelable(true);
		final ProgressDialog dialog = this.progressDialog;
		// All widget values are read inside this thread, at the moment the query starts.
		new Thread(new Runnable(){
			public void run() {
				String strUserId = ClientContext.getContext().getUserId();
				String compid = compId.getText().toString(); 
				String fromDate = dateFrom.getText().toString();
				String toDate = dateTo.getText().toString();
				// ncheckOut is "0" for detail01, otherwise "2", including when neither detail
				// button is checked.
				String nCheckOut = "2"; // 查询明细
				if(detail01.isChecked()){
					nCheckOut = "0";
				}else if(detail02.isChecked()){
					nCheckOut = "2";
				}
				// Date type is "1" unless zhangwudate is checked, which gives "0".
				String riqitype = "1";//日期类型
				if(zhangwudate.isChecked()){
					riqitype = "0";
				}
				String clerkNo = cashierStaff.getText().toString();//收银员
				// Calculation mode: "0" by default (yingyekuan), "1" for yingyeshouru and "2" for
				// zonghe.
				String jizhangtype = "0";//记账方式
				if(yingyeshouru.isChecked()){
					jizhangtype = "1";
				}else if(zonghe.isChecked()){
					jizhangtype = "2";
				}
				
				String zhichuchk = "0";
				if(zhichuCheckBox.isChecked()){
					zhichuchk = "1";
				}
				// An empty date field stops the query before any request; the return still runs
				// the finally block below, which dismisses the dialog too.
				if("".equals(fromDate) || "".equals(toDate)){
					showWarnMsg("请填写日期范围！");
					dialog.cancel();
					return ;
				}
				// For ncheckOut "0" a specific payment category is required; the query is refused
				// only when debtcls is empty or "*".
				if("0".equals(nCheckOut)){//明细项目明细和支付明细中的账款类别不能为空.
					if("".equals(debtcls) || "*".equals(debtcls) ){
						showWarnMsg("请选择要统计的账款类别！");
						dialog.cancel();
						return ;
					}
				}
				HttpPost request = null;
				try{
					// The URL is the shared prefix from ClientContext plus the action path; every
					// parameter is sent URL-encoded as UTF-8 form data.
					request = new HttpPost(ClientContext.getURL_PREFIX()
							+ "/dailyAccQuery.action");
					//封装请求参数
					List<NameValuePair> params = new ArrayList<NameValuePair>();
		
					params.add(new BasicNameValuePair("strUserId", strUserId));//用户编号
					params.add(new BasicNameValuePair("strCompID", compid));//中心		
					params.add(new BasicNameValuePair("strFromDepart", fromDep));//科室开始
					params.add(new BasicNameValuePair("strToDepart", toDep));//科室结束
					params.add(new BasicNameValuePair("ncheckOut", nCheckOut));//查询明细
					
					params.add(new BasicNameValuePair("strDateFrom", fromDate));//开始日期
					params.add(new BasicNameValuePair("strDateTo", toDate));//结束日期
					
					params.add(new BasicNameValuePair("m_nDateType", riqitype));//日期类型
					params.add(new BasicNameValuePair("strStaff", clerkNo));//收银员
					params.add(new BasicNameValuePair("strType", debtcls));//账款类别
					
					params.add(new BasicNameValuePair("ncalMode", jizhangtype));//记账方式
					params.add(new BasicNameValuePair("ordertype", billcls));//单据种类
					params.add(new BasicNameValuePair("nincExpense", zhichuchk));//是否包括支出
					
					HttpEntity entity = new UrlEncodedFormEntity(params,"utf-8");
					// 并将请求实体设置到HttpPost对象中
					request.setEntity(entity);

					// 使用HttpClient对象发起请求
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
					// 若状态码为200，即请求成功，则可接收服务器返回的资源数据
					int statusCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == statusCode) {// 响应码为200
						String strResult = EntityUtils.toString(response.getEntity()).trim();
						
						List<FenLeiBean> listFenlei = new ArrayList<FenLeiBean>();
						List<XiangXiBean> listXX = new ArrayList<XiangXiBean>();
						List<TongjiBean>listTongji = new ArrayList<TongjiBean>();// 支付明细统计

						// A body of exactly "NODATA" (after trim) skips parsing, so all three
						// lists stay empty and the panels show their no-data footers.
						if (!"NODATA".equals(strResult)) {
							Gson gson  = new Gson();
							JSONObject result = new JSONObject(strResult);
							/** 返回了错误信息时显示该信息并结束 **/
							String hasRights = result.get("hasRights").toString();
							Log.i("hasRights","hasRights----------------------------------------------------"+hasRights);
							if (!("").equals(hasRights)) {
								showWarnMsg(hasRights);
								return;
							}

							String lsmxFenLei = result.get("lsmxFenLeiBean").toString();
							Log.i("lsmxFenLeiBean","lsmxFenLeiBean----------------------------------------------------"+lsmxFenLei);
							// Each list key is parsed by Gson only when its value is not the
							// string "NODATA"; otherwise that list stays empty while the others
							// can still fill.
							if (!"NODATA".equals(lsmxFenLei)) {
								listFenlei = gson.fromJson(result.get("lsmxFenLeiBean").toString(),new TypeToken<List<FenLeiBean>>() {
											}.getType());
							}
							
							String lsXiangxiBean = result.get("lsXiangxiBean").toString();
							Log.i("lsXiangxiBean","lsXiangxiBean----------------------------------------------------"+lsXiangxiBean);
							if (!"NODATA".equals(lsXiangxiBean)) {
									listXX = gson.fromJson(result.get("lsXiangxiBean").toString(),new TypeToken<List<XiangXiBean>>() {
											}.getType());
							}
							
							String listTongjiBean = result.get("lsTongjiBean").toString();
							Log.i("lsTongjiBean","lsTongjiBean----------------------------------------------------"+listTongjiBean);
							if (!"NODATA".equals(listTongjiBean)) {
								listTongji = gson.fromJson(result.get("lsTongjiBean").toString(),new TypeToken<List<TongjiBean>>() {
										}.getType());
							}
							
							// Unlike hasRights, a non-empty checkMessage is only shown as a
							// warning, and the results are still displayed.
							String checkMessage = result.get("checkMessage").toString();
							if (!("").equals(checkMessage)) {
								showWarnMsg(checkMessage);
							}
						}
						//创建大类适配器
						da_fenlei = new DailyAccFenLeiAdapter(DailyAccountActivity.this, listFenlei,R.layout.dailyaccount_item_1);
						//创建明细项目适配器
						daXX_xiangmu = new DailyAccXXXiangMuAdapter(DailyAccountActivity.this, listXX,R.layout.dailyaccount_item_2);
						//创建明细支付适配器
						daXX_zhifu = new DailyAccXXZhiFuAdapter(DailyAccountActivity.this, listTongji,R.layout.dailyaccount_item_3);
						
						// These calls post to the UI thread; the list passed in only decides which
						// footer text appears.
						showDataFenlei(listFenlei);
						showData(listXX);
						showDataTongji(listTongji);
						
					}else{
						// Any non-200 status shows only a toast with the code, and the lists keep
						// their previous contents.
						showMsg("服务器错误，代码【"+statusCode+"】");
					}
				}catch (Exception e) {
					// Any failure, from network, JSON or Gson, clears all three lists and posts
					// three "网络异常" toasts.
					Log.i("cuowu","========================"+e.getMessage());
					e.printStackTrace();
					showMsgXX();
					showMsgFenlei();
					showMsgTongji();
				}finally{
					// progressDialog is cleared only if it still refers to this run's dialog, so a
					// dialog from a newer query is not lost.
					if (dialog != null) {
						dialog.dismiss();
						if (progressDialog == dialog) {
							progressDialog = null;
						}
					}
					// Aborting releases the connection even when the body was not read fully, for
					// example after an early return or an error.
					if (request != null) {
						request.abort();
					}
				}
			
			}
			
		}).start();
		
	}
	/**
	 * Both branches set the same adapter; an empty list gives the "no data" footer and any other
	 * size gives the "last record" footer.
	 */
	public  void showDataFenlei(final List<FenLeiBean> list) {
		handler.post(new Runnable() {
			public void run() {
				if(list.size()==0){
					listViewFenLei.setAdapter(da_fenlei);
					footerTV.setText("没有查到数据！");
				}else{
					listViewFenLei.setAdapter(da_fenlei);
					footerTV.setText("已到最后一条记录！");
				}
			}
		});
	}
	
	public  void showData(final List<XiangXiBean> list) {
		handler.post(new Runnable() {
			public void run() {
				if(list.size()==0){
					listViewXX_xiangmu.setAdapter(daXX_xiangmu);
					footerTV2.setText("没有查到数据！");
				}else{
					listViewXX_xiangmu.setAdapter(daXX_xiangmu);
					footerTV2.setText("已到最后一条记录！");
				}
			}
		});
	}
	
	public  void showDataTongji(final List<TongjiBean> list) {
		handler.post(new Runnable() {
			public void run() {
				if(list.size()==0){
					listViewXX_zhifu.setAdapter(daXX_zhifu);
					footerTV3.setText("没有查到数据！");
				}else{
					listViewXX_zhifu.setAdapter(daXX_zhifu);
					footerTV3.setText("已到最后一条记录！");
				}
			}
		});
	}
	
	/**
	 * Posted to the handler because callers run on the query thread, where toasts and views cannot
	 * be used directly.
	 */
	private void showWarnMsg(final String message) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(DailyAccountActivity.this, message, 2000).show();
			}
		});
	}
	
	public void showMsg(final String msg){
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(DailyAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Replaces the adapter with one over a new empty list, so rows from an earlier query are
	 * removed as well as the footer being updated.
	 */
	public void showMsgFenlei(){
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(DailyAccountActivity.this, "网络异常", 2000).show();
				//清空原数据
				DailyAccFenLeiAdapter da_clear = new DailyAccFenLeiAdapter(DailyAccountActivity.this, new ArrayList<FenLeiBean>(),R.layout.dailyaccount_item_1);
				listViewFenLei.setAdapter(da_clear);
				footerTV.setText("网络异常，请检查网络！");
			}
		});
	}
	
	public void showMsgXX(){
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(DailyAccountActivity.this, "网络异常", 2000).show();
				DailyAccXXXiangMuAdapter da_clear = new DailyAccXXXiangMuAdapter(DailyAccountActivity.this, new ArrayList<XiangXiBean>(),R.layout.dailyaccount_item_2);
				listViewXX_xiangmu.setAdapter(da_clear);
				footerTV2.setText("网络异常，请检查网络！");
			}
		});
	}
	
	public void showMsgTongji(){
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(DailyAccountActivity.this, "网络异常", 2000).show();
				DailyAccXXZhiFuAdapter da_clear = new DailyAccXXZhiFuAdapter(DailyAccountActivity.this, new ArrayList<TongjiBean>(),R.layout.dailyaccount_item_3);
				listViewXX_zhifu.setAdapter(da_clear);
				footerTV3.setText("网络异常！");
			}
		});
	}
	
	/**
	 * 设置日期
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Android calls this only the first time each id is shown, then reuses the dialog, so each
		// picker opens on today's date once and keeps its last chosen date after that.
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);// 获取当前年份
		mMonth = calendar.get(Calendar.MONTH);// 获取当前月份
		mDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当日期
		
		// Ids 0 and 1 build identical pickers sharing mDateSetListener; the field they write to
		// comes from dateFlag, not from the id.
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay);
			break;
		case 1:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay);
			break; 
		}

		return dialog;
	}
	
	private final class DateSetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * monthOfYear is zero-based, so one is added. Both parts are zero-padded to two digits:
		 * monthOfYear 2 and dayOfMonth 7 give "03" and "07", so the text becomes year-03-07.
		 */
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			String mm;
			String dd;
			if(monthOfYear+1<=9){
				mm = "0" + String.valueOf(monthOfYear + 1);
			}else{
				mm = String.valueOf(monthOfYear + 1);
			}
			if(dayOfMonth<=9){
				dd = "0" + String.valueOf(dayOfMonth);
			}else{
				dd = String.valueOf(dayOfMonth);
			}
			if(dateFlag==0){
				dateFrom.setText(new StringBuilder().append(year).append("-")
						.append(mm).append("-").append(dd));
			}else{
				dateTo.setText(new StringBuilder().append(year).append("-")
						.append(mm).append("-").append(dd));
			}
		}
		
	}
	
	class BackOnClickListener implements OnClickListener{
		public void onClick(View v) {
			// The intent is only the result data passed back to the caller with RESULT_OK;
			// finish() closes this screen without starting MainActivity.
			Intent intent = new Intent(DailyAccountActivity.this,MainActivity.class);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideIM(View edt) {
		// Failures are ignored, since hiding the keyboard is not needed for the query to run.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			// The window token is null when the view is not attached, and then there is nothing to
			// hide.
			if (windowToken != null) {
				imm.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {
		}
	}
	
	/**
	 * Back and menu both finish with RESULT_OK and the same intent as the back button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {//如果点击返回键或者菜单键
			Intent intent = new Intent(DailyAccountActivity.this,MainActivity.class);
			this.setResult(Activity.RESULT_OK, intent); 
			finish();
		}
		// False is returned for every key, including back and menu after finish() has run.
		return false;
	}
}
