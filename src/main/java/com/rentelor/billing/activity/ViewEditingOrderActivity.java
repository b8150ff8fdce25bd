/*
 * Shows one bill for viewing and editing, with its service-project rows and product rows in two
 * switchable lists. From there the user can delete the bill, submit edits, return to billing,
 * search or the main screen, or open a payment popup. On the BillingActivity path the rows are
 * fetched from the server on a worker thread; on any other path they are parsed from JSON passed
 * in the intent. Two sets of state hold the rows, listproject with orderdtailadapter or
 * listproject2 with orderdtail, and most handlers branch on prevActivity to pick one. Network
 * calls run on new threads through the static client and post their list updates back through
 * msgHandler, and deleteFlag blocks the edit buttons once a delete succeeds.
 */
package com.rentelor.billing.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.ManagerVerificationAdapter;
import com.rentelor.billing.difinition.OrderDtailAdapter;
import com.rentelor.billing.difinition.OrderProdAdapter;
import com.rentelor.billing.entities.BillDetail;
import com.rentelor.billing.entities.BillProd;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;
import com.rentelor.billing.util.Util1;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEditingOrderActivity extends ManagerVerificationActivity {
	private ListView projListView;
	private ListView prodListView;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button billingBtn;
	private Button payBtn;
	private ImageButton imagebutton;
	private String prevActivity;
	/**
	 * One static client is shared by every request in this class and by the adapters that receive
	 * it. Each request aborts its HttpPost in a finally block, which releases the connection back
	 * to this shared client.
	 */
	private static  HttpClient client = CustomerHttpClient
			.getHttpClient();// 共用的HttpClient
	/**
	 * Project rows for the BillingActivity path; the fetch thread replaces this list and
	 * handleDetailAdapter wraps it in orderdtailadapter.
	 */
	private List<Map<String, Object>> listproject = new ArrayList<Map<String, Object>>();
	/**
	 * Project rows for every other path, parsed from the DETAIL extra and shown through
	 * orderdtail; it stays empty when the JSON holds "NODATA".
	 */
	private List<Map<String, Object>> listproject2 = new ArrayList<Map<String, Object>>();
	/**
	 * Product rows for both paths; handleDeleteSuc clears it in place and getSumAmt adds it to the
	 * payment total.
	 */
	private List<BillProd> prodList = new ArrayList<BillProd>(); 
	private List<String> serviceTypeLs;
	/**
	 * Set only inside the runnable posted by handleDetailAdapter, so it exists only on the
	 * BillingActivity path and only after the fetch succeeds.
	 */
	private OrderDtailAdapter orderdtailadapter;
	/**
	 * Set only in onCreate's non-BillingActivity branch.
	 */
	private OrderDtailAdapter orderdtail;
	private OrderProdAdapter orderProdAdapter;
	/**
	 * Written by the fetch and submit worker threads.
	 */
	private int statusCode;
	private String memcode;
	private Intent intent;
	/**
	 * Bill id taken from the NUM extra, which is read only on the BillingActivity path; the fetch,
	 * the adapters and processRep use it there.
	 */
	private String numberorder;
	/**
	 * Bill id used on both paths: it is copied from numberorder, or read from the ORDER extra.
	 * Delete, submit and return-to-billing send it to the server or the next screen.
	 */
	private String billnumberorder;
	private TextView memcodeTextView, numberorderTextView, memTypeTextView;
	private String compid;
	/**
	 * Copied once, when the class is initialised, from the static flag in
	 * ManagerVerificationAdapter; setCardNo reads this copy.
	 */
	public static  boolean activityFlag = ManagerVerificationAdapter.activityFlag;
	private ProgressDialog progressDialog;
	/**
	 * Employee list handed to the product adapter on the BillingActivity path; it is the same list
	 * object as BillingActivity.listemploynum.
	 */
	private List<String> projectnumber;
	/**
	 * Employee codes for the product adapter on the non-BillingActivity path, with a blank entry
	 * at index 0.
	 */
	private List<String> listemploynum;
	/**
	 * Set true by the delete thread on success. From then on the return-to-billing, delete and
	 * submit buttons only show the already-deleted toast.
	 */
	private boolean deleteFlag = false;
	private  LinearLayout mViewEditing;
	private PopupWindow mPopupPayWin;
	/**
	 * Created with the activity on the UI thread, so runnables posted to it from worker threads
	 * run on the UI thread, where adapters and popups may be touched.
	 */
	private Handler msgHandler = new Handler();
	// 当前指显示项目还是产品 1，项目， 2，产品
	private int iCurProjOrProd = 1;
	
	private TextView empDflagTextView;
	private TextView empDTextView;
	
	private LinearLayout projLyt; // 项目布局
	private LinearLayout prodLyt; // 产品布局
	
	private  Button exchangeBtn;
	
	private String mStrMebOrFit = "";
	private String mStrGender = "";

	private String[] strs = new String[] { "1", "2", "3", "4" };

	/**
	 * Back and Menu both finish with RESULT_OK and a slide-out animation. The method returns false
	 * for every key, including those two.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {

			Intent intent = new Intent(ViewEditingOrderActivity.this,
					MainActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound by getInstance before either branch writes to the text views or
		// lists.
		super.onCreate(savedInstanceState);
		// 设置键盘
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.vieweditingorder);
		getInstance();
		getCompid();
		projectnumber = BillingActivity.listemploynum;
		serviceTypeLs = ClientContext.getClientContext().getServiceTypeLs();

		intent = this.getIntent();
		prevActivity = intent.getStringExtra("prevActivity");
		Log.i("mf", "prevActivity1:" + prevActivity);
		// Calls equals on the prevActivity extra, so the caller must always supply that extra.
		if (prevActivity.equals("BillingActivity")) {
			Log.i("billl", "---------------1-------------------");
			mStrMebOrFit = intent.getStringExtra("MEBORFIT");	//会员或散客
			mStrGender = intent.getStringExtra("GENDER");		//性别
			
			Log.i("mf", "MEBORFIT10:" + mStrMebOrFit + " GENDER10:" + mStrGender);
			
			memcode = intent.getStringExtra("MEMCODE");
			numberorder = intent.getStringExtra("NUM");
			memcodeTextView.setText(memcode);
			numberorderTextView.setText(numberorder);
			// On this path the two id fields hold the same value.
			billnumberorder = numberorder;

			// The dialog is shown before the worker starts, and the worker's finally block
			// dismisses it whether the fetch succeeds or fails.
			progressDialog = ProgressDialog.show(ViewEditingOrderActivity.this,
					"温馨提示", "正在处理,请稍后......", true);
 
			progressDialog.setCancelable(true);
			// A Thread object can be started only once. This field is started only here, once for
			// each activity instance.
			thread.start();

		} else {  
			mStrMebOrFit = intent.getStringExtra("MEBORFIT");	//会员或散客
			mStrGender = intent.getStringExtra("GENDER");		//性别
			
			Log.i("mf", "MEBORFIT1:" + mStrMebOrFit + " GENDER1:" + mStrGender);
			
			Log.i("billl", "---------------2-------------------");

			// intent传递的数据
			String jsonData = intent.getStringExtra("DETAIL");
			
			System.out.println("aaaaa  "+jsonData);
			
			billnumberorder = intent.getStringExtra("ORDER");
			String memcodestring = intent.getStringExtra("cardId");
			memcodeTextView.setText(memcodestring);
			numberorderTextView.setText(billnumberorder);

			// 员工号列表 为产品销售表使用
			List<Ham01Bean> listham01 = ClientContext.getClientContext()
					.getHam01BeanList();
			// A blank employee code is placed first, ahead of the codes from the client context.
			listemploynum = new ArrayList<String>();
			listemploynum.add("");
			if (listham01 != null) {
				for (Ham01Bean ham : listham01) {
					listemploynum.add(ham.getHaa01c());
				}
			}

			// 0 会员，其他 散客
			if ("0".equals(mStrMebOrFit)) {
				this.memTypeTextView.setText("会员");
			} else {
				this.memTypeTextView.setText("散客");
			}

			Gson gson = new Gson();
			// 项目数据
			try {

				// If either key is missing, get throws JSONException and the error toast is shown.
				// Any list not yet assigned then stays empty, so the adapters below still get
				// non-null lists.
				JSONObject main = new JSONObject(jsonData);
				String pjl = main.get("projList").toString();
				if (!pjl.equals("NODATA")) {
					listproject2 = Util1.getList(pjl);
				}

				String pla = main.get("prodList").toString();
				Log.i("prodList", pla);
				if (!pla.equals("NODATA")) {
					prodList = gson.fromJson(pla,
							new TypeToken<List<BillProd>>() {
							}.getType());
				
					Log.i("prodList1", pla);
					
				}

			} catch (JSONException e1) {
				showMsg("客户端处理数据时发生错误");
				e1.printStackTrace();
			}
			
			Log.i("%%%%%%%%%%%%%%%%", listproject2.toString());

			// 默认选中“项目” 显示 
			orderdtail = new OrderDtailAdapter(this,
					R.layout.vieweditingorderitem, serviceTypeLs,
					listproject2, compid, billnumberorder, client,mViewEditing);
			projListView.setAdapter(orderdtail);
			projListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// ListView 控件
					Log.d("handleSpinnerSelect", "scrollState = " + scrollState);
					// Whatever the scroll state, reaching the first row sets a static flag on
					// OrderDtailAdapter.
					if (view.getFirstVisiblePosition() == 0) {
						Log.d("handleSpinnerSelect",
								"scrollState == 0 " + " , scrollState == 0 : "
										+ scrollState);

						OrderDtailAdapter.bScrollTopFlag = true;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
			
			// The product adapter gets the employee list with the leading blank entry, while the
			// BillingActivity path passes projectnumber instead.
			orderProdAdapter = new OrderProdAdapter(this,
					R.layout.view_editing_order_prod_item, listemploynum,
					this.prodList, compid, billnumberorder, client,mViewEditing);
			prodListView.setAdapter(orderProdAdapter);
		}

		// Button listeners are attached on both paths, before the async fetch finishes. On the
		// BillingActivity path, a handler that uses orderdtailadapter may therefore run before
		// that field is set.
		imagebutton.setOnClickListener(new imagebuttonOnClickListener());

		button1.setOnClickListener(new b1OnClickListner());
		button2.setOnClickListener(new b2OnClickListner());
		button3.setOnClickListener(new b3OnClickListner());
		button4.setOnClickListener(new b4OnClickListner());
		billingBtn.setOnClickListener(new billingBtnOnClickListner());
		
		TextView empaTitleTv = (TextView)findViewById(R.id.view_editing_order_txt_empa_title);
		TextView empbTitleTv = (TextView)findViewById(R.id.view_editing_order_txt_empb_title);
		TextView empcTitleTv = (TextView)findViewById(R.id.view_editing_order_txt_empc_title);
		TextView empdTitleTv = (TextView)findViewById(R.id.view_editing_order_txt_empd_title);
		
		// Column headings for the four employee slots come from the client context.
		empaTitleTv.setText(ClientContext.getClientContext().getEmpaTitle());
		empbTitleTv.setText(ClientContext.getClientContext().getEmpbTitle());
		empcTitleTv.setText(ClientContext.getClientContext().getEmpcTitle());
		empdTitleTv.setText(ClientContext.getClientContext().getEmpdTitle());
	}

	/**
	 * 弹出信息：
	 * 					此单据已经被删除!请返回查询或继续开单!
	 */
	private void showAlreadyDeletedInfo(){
		Toast.makeText(this, "此单据已经被删除！请返回查询或继续开单！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Called from the submit worker thread. The notify is posted to msgHandler so it runs on the
	 * UI thread, and a null adapter is skipped.
	 */
	private void refreshPrjDetailUI(final OrderDtailAdapter adapter){
		if(adapter != null){
			msgHandler.post(new Runnable(){

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
				
			});
		}
	}
	
	
	/**
	 * Binds every view, then sets the fourth-employee column visibility and wires the exchange and
	 * pay buttons. mViewEditing is assigned last, but still before onCreate hands it to the
	 * adapters.
	 */
	private void getInstance() {
		projListView = (ListView) findViewById(R.id.view_editing_order_listView1);
		prodListView = (ListView)findViewById(R.id.view_editing_order_listView_prod);
		memcodeTextView = (TextView) findViewById(R.id.view_editing_order_textView1);
		numberorderTextView = (TextView) findViewById(R.id.view_editing_order_textView2);
		memTypeTextView = (TextView) findViewById(R.id.view_editing_order_memtype_textView); // 会员
																								// 或者散客
		
		empDflagTextView = (TextView) findViewById(R.id.view_editing_order_txt_empdflag_title);
		empDTextView = (TextView) findViewById(R.id.view_editing_order_txt_empd_title);
		
		// 如果是职位组 显示职位, 否则影藏
		if("4".equals(ClientContext.getClientContext().getNumberOfServer())){
			empDflagTextView.setVisibility(View.VISIBLE);
			empDTextView.setVisibility(View.VISIBLE);
		}else{
			empDflagTextView.setVisibility(View.GONE);
			empDTextView.setVisibility(View.GONE);
		}

		imagebutton = (ImageButton) findViewById(R.id.view_editing_order_back_imagebutton);
		button1 = (Button) findViewById(R.id.view_editing_order_button1);
		button2 = (Button) findViewById(R.id.view_editing_order_button2);
		button3 = (Button) findViewById(R.id.view_editing_order_button3);
		button4 = (Button) findViewById(R.id.view_editing_order_button4);
		billingBtn = (Button) findViewById(R.id.view_editing_order_billing);
		
		projLyt = (LinearLayout)findViewById(R.id.view_editing_order_lyt_proj);
		prodLyt = (LinearLayout)findViewById(R.id.view_editing_order_lyt_prod);
		exchangeBtn = (Button)findViewById(R.id.view_editing_order_exchange_btn);
		
		exchangeBtn.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				// Toggles between the two lists. iCurProjOrProd records which one is showing so
				// that setCardNo can route a card number to the matching adapter.
				if(projLyt.getVisibility() == View.VISIBLE){
					iCurProjOrProd = 2;
					prodLyt.setVisibility(View.VISIBLE);
					projLyt.setVisibility(View.GONE);
					exchangeBtn.setText("查看项目");
				}else{
					iCurProjOrProd = 1;
					prodLyt.setVisibility(View.GONE);
					projLyt.setVisibility(View.VISIBLE);
					exchangeBtn.setText("查看产品");
				}
				
			}
			
		});
		
		payBtn = (Button)findViewById(R.id.view_editing_order_btn_pay);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupOfPay();
			}
			
		});
		
		mViewEditing = (LinearLayout) findViewById(R.id.vieweditingorder_layout);
	}

	private void getCompid() {
		compid = ClientContext.getClientContext().getCompid();
	}

	private void setSimpleAdapter() {
		List<Map<String, Object>> listsearch = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strs.length; i++) {

			Map<String, Object> listem = new HashMap<String, Object>();
			listem.put("name", strs[i]);
			listsearch.add(listem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				ViewEditingOrderActivity.this, listsearch,
				R.layout.vieweditingorderitem, new String[] { "name" },
				new int[] { R.id.view_edit_order_tv_flagid });

		projListView.setAdapter(simpleAdapter);

	}

	/**
	 * Fetches the bill detail for numberorder. It handles the replies "1" and "2" as error codes
	 * and parses anything else as JSON with projList and prodList.
	 */
	Thread thread = new Thread() {
		public void run() {
			// Prepares a Looper so this worker thread can host Handlers or Toasts. loop() at the
			// end then keeps the thread alive to process them.
			Looper.prepare();
			HttpPost post = null;
			try {
				String urlString = ClientContext.getURL_PREFIX()
						+ "/searchBillDetailEx.action";
				post = new HttpPost(urlString);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("compId", compid));
				params.add(new BasicNameValuePair("billId", numberorder));

				HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				statusCode = response.getStatusLine().getStatusCode();
				Log.i("statusCode", "statusCode = " + statusCode);
				if (HttpStatus.SC_OK == statusCode) {
					String result = EntityUtils.toString(response
							.getEntity());
					Log.i("ViewEditingOrderActivity", result);
					if (result.equals("1")) {
						showMsg("数据上传错误");
					} else if (result.equals("2")) {
						showMsg("服务器在解析数据过程中发生错误");
					} else {
						Gson gson = new Gson();
						try {
							JSONObject main = new JSONObject(result);
							String pjl = main.get("projList")
									.toString();
							if (!pjl.equals("NODATA")) {
								// The list field is replaced rather than filled. The adapters are
								// rebuilt afterwards in handleDetailAdapter, so no existing
								// adapter keeps a stale reference.
								listproject = Util1.getList(pjl);
							}
							String pla = main.get("prodList").toString();
							if (!pla.equals("NODATA")) {
								prodList = gson.fromJson(pla,
										new TypeToken<List<BillProd>>() {
										}.getType());
							}
							// Posts the adapter rebuild to the UI thread; list views must not be
							// touched from this worker.
							handleDetailAdapter();
						} catch (JSONException e1) {
							showMsg("客户端处理数据时发生错误");
							e1.printStackTrace();
						}	
					}
				} else {
					showMsg("服务器错误，代码【" + statusCode + "】");
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Only IOException shows a message. The other caught exceptions are printed and
				// leave the lists empty.
				showMsg("网络异常");
			} finally {
				// The dialog field is nulled after dismissal, so a later finally block cannot
				// dismiss it twice.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if(post != null){
					post.abort();
				}
			}
			Looper.loop();
		}
	};

	/**
	 * Runs after the server confirms a delete. It empties the project list held by the active
	 * adapter and also the product list, so both lists show no rows.
	 */
	public void handleDeleteSuc() {
		Log.d("OUTPUT", "handleDeleteSuc");
		msgHandler.post(new Runnable() {

			@Override
			public void run() {

				// The branch decides which adapter and list are live: orderdtailadapter with
				// listproject, or orderdtail with listproject2.
				if (prevActivity.equals("BillingActivity")) {
					// 如果是从开单页面点击进来的，代码从下面开始执行
					listproject.clear();
					// 将list里的数据保存到listsearch里
					orderdtailadapter.setListsearch(listproject);
					// 更新适配器，系统会自动处理界面的变化
					orderdtailadapter.notifyDataSetChanged();

				} else { // 从查询列表列表点击过来的，会执行下面的代码
					listproject2.clear();
					orderdtail.setListsearch(listproject2);
					orderdtail.notifyDataSetChanged();
				}
				
				// 产品列表
				prodList.clear();
				orderProdAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Builds fresh project and product adapters over the fetched lists, using numberorder as the
	 * bill id, and installs them. Any adapters from before are replaced.
	 */
	public void handleDetailAdapter() {
		msgHandler.post(new Runnable() {

			@Override
			public void run() {
				orderdtailadapter = new OrderDtailAdapter(
						ViewEditingOrderActivity.this,
						R.layout.vieweditingorderitem, serviceTypeLs,
						listproject, compid, numberorder, client,mViewEditing);
				projListView.setAdapter(orderdtailadapter);
				
				orderProdAdapter = new OrderProdAdapter(ViewEditingOrderActivity.this, R.layout.view_editing_order_prod_item, projectnumber,
														prodList, compid, numberorder, client,mViewEditing);
				prodListView.setAdapter(orderProdAdapter);
				
			}

		});

	}

	/**
	 * Total = sum of price × number over the active project rows plus the same over the products.
	 * Example: one project row with price 30 and number 2 and one product with price 15 and number
	 * 1 gives 60 + 15 = 75.0. Every project map must carry price and number values whose strings
	 * parse as doubles.
	 */
	private double getSumAmt() {
		double sum = 0.0;
		for (Map<String, Object> map : prevActivity.equals("BillingActivity") ? listproject : listproject2) {
			sum += Double.parseDouble(map.get("price").toString()) * Double.parseDouble(map.get("number").toString());
		}
		for (BillProd prod : prodList) {
			sum += prod.getPrice() * prod.getNumber();
		}
		return sum;
	}

	@Override
	public void setCardNo(String cardNo) {
		// Does nothing unless the client context's popup flag is 1. If the copied activityFlag is
		// set, the parent class handles the card; otherwise the card goes to the adapter of
		// whichever list is showing.
		if(ClientContext.getiPopFlag() == 1){
			if(activityFlag){
				super.setCardNo(cardNo);
			}else{
				// 项目
				if(iCurProjOrProd == 1){
					if (prevActivity.equals("BillingActivity")) {
						// 如果是从开单页面点击进来的，代码从下面开始执行						
						orderdtailadapter.setCardNo(cardNo);
					} else { // 从查询列表列表点击过来的，会执行下面的代码
						orderdtail.setCardNo(cardNo);
					}
				}else if(iCurProjOrProd == 2){
					// 产品				
					orderProdAdapter.setCardNo(cardNo);
				}
			}
		}
	}

	/**
	 * 返回开单
	 */
	class b1OnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reopens billing for this bill, passing its code, card, member type, gender and the
			// employee caches of the active project adapter. The current screen is then finished.
			if (!deleteFlag) {

				Intent intent = new Intent(ViewEditingOrderActivity.this,
						BillingActivity.class);
				intent.putExtra("prevActivity", "ViewEditingOrderActivity");
				intent.putExtra("CODE", billnumberorder);
				intent.putExtra("cardId", memcodeTextView.getText().toString());
				intent.putExtra("MEBORFIT", mStrMebOrFit);
				intent.putExtra("GENDER", mStrGender);	//性别
				
				if (prevActivity.equals("BillingActivity")) {
					intent.putExtra("empaCache", orderdtailadapter.getEmpaCache());
					intent.putExtra("empaFlagCache", orderdtailadapter.getEmpaFlagCache());
					intent.putExtra("empbCache", orderdtailadapter.getEmpbCache());
					intent.putExtra("empbFlagCache", orderdtailadapter.getEmpbFlagCache());
				} else {
					intent.putExtra("empaCache", orderdtail.getEmpaCache());
					intent.putExtra("empaFlagCache", orderdtail.getEmpaFlagCache());
					intent.putExtra("empbCache", orderdtail.getEmpbCache());
					intent.putExtra("empbFlagCache", orderdtail.getEmpbFlagCache());
				}
				
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}else{
				showAlreadyDeletedInfo();
			}
		}
	}

	/**
	 * 删除单据
	 */
	class b2OnClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// If the client context requires validation, execHandler is assigned first; its
			// handleMessage calls processDeleteBill once the verification popup sends it a
			// message. Otherwise the delete runs at once.
			if (!deleteFlag) {
				if(ClientContext.getClientContext().isValidateDeleteOrNot()){
					execHandler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							processDeleteBill();//验证密码后处理
						}
					};
					//先验证用户名和密码
					ViewEditingOrderActivity.this.showPopupOfUserVerfi();
				}else{
					processDeleteBill();
				}
			}else{
				showAlreadyDeletedInfo();
			}
		}
		
		/**
		 * Sends compId, billId, the confirmer recorded by ManagerVerificationActivity, and delType
		 * "1". The reply "1" means no such bill, "2" means the bill is settled and cannot be
		 * deleted, and "3" means it was deleted; any other reply shows nothing.
		 */
		private void processDeleteBill(){
			progressDialog = ProgressDialog.show(ViewEditingOrderActivity.this,
					"温馨提示", "正在处理,请稍后......", true);
 
			progressDialog.setCancelable(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					HttpPost post = null;
					try {
						String suf = ClientContext.getURL_PREFIX() + "/deleteBillEx.action";
						post = new HttpPost(suf);
						
						List<NameValuePair> params=new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("compId", compid));
						params.add(new BasicNameValuePair("billId", billnumberorder));
						Log.i("confirmer", ManagerVerificationActivity.confirmer);
						// 增加删除人员
						params.add(new BasicNameValuePair("confirmer", ManagerVerificationActivity.confirmer));
						// 删除类型
						params.add(new BasicNameValuePair("delType", "1"));

						HttpEntity entity=new UrlEncodedFormEntity(params,"utf-8");
						post.setEntity(entity);
						HttpResponse response = client.execute(post);
						int statusCode=response.getStatusLine().getStatusCode();
						if (HttpStatus.SC_OK == statusCode) {
							String result= EntityUtils.toString(response.getEntity());
							Log.i("OUTPUT", result);
							if(result.equals("1")){
								showMsg("单号不存在");
							}else if(result.equals("2")){
								showMsg("单据已经结账不可删除");
							}else if(result.equals("3")){
								// The list clearing is posted to the UI thread before deleteFlag
								// is set. The flag is therefore written from this worker thread.
								handleDeleteSuc();
								deleteFlag=true;
								showMsg("删除成功");
							}
							

						}else{
							showMsg("服务器异常，代码【"+statusCode+"】");
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						showMsg("网络异常");
					}finally {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if(post != null){
							post.abort();
						}
					}
					Looper.loop();
				}
			}).start();

		}
		
	}

	/**
	 * 提交，修改
	 */
	class b3OnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {		
			if (!deleteFlag) {
				// Manager verification is needed only when the context's change-service-type
				// setting is "0" and the active project adapter has flagged a change. Any other
				// case submits straight away.
				if("0".equals(ClientContext.getClientContext().getChangeServiceTypeOrNot()) && (prevActivity.equals("BillingActivity")
							? orderdtailadapter.changeFlag : orderdtail.changeFlag)){
					execHandler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							processRep();
						}
					};

					showPopupOfUserVerfi();
					
				}else{
					processRep();
				}
			} else {
				showAlreadyDeletedInfo();
			}

		} 

		/**
		 * Converts the active adapter's rows into BillDetail objects, sends them with the product
		 * beans as one JSON form field, and handles the reply codes "1" to "4". The bill id is
		 * numberorder on the BillingActivity path and billnumberorder on any other path.
		 */
		private void processRep(){
			progressDialog = ProgressDialog.show(ViewEditingOrderActivity.this,
					"温馨提示", "正在处理,请稍后......", true);
 
			progressDialog.setCancelable(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<BillDetail> listbilldetail = new ArrayList<BillDetail>();
					List<Map<String, Object>> list = null;
					if (prevActivity.equals("BillingActivity")) {
						list = orderdtailadapter.listsearch;
						
					}else{
						list = orderdtail.listsearch;					
					}
					Log.i("OUTPUT", list.size()+"");
					// Every row map must hold project, price, number, flagid, the four emp values
					// and the four empflag values, each non-null, because toString or parse is
					// called on each.
					for (Map<String, Object> map : list) {
						BillDetail billdetil = new BillDetail();
						billdetil.setProject(map.get("project").toString());
						billdetil.setServicer(String.valueOf(map.get("servicer")));
						
						billdetil.setPrice(Double.parseDouble(map.get("price").toString()));
						
						billdetil.setNumber(Double.parseDouble(map.get("number").toString()));
						
						System.out.println("XXXXXXXXXXXXXXXXXXX  "+map.get("number").toString());
						
						if (prevActivity.equals("BillingActivity")) {
							billdetil.setBillid(numberorder);
						} else {
							billdetil.setBillid(billnumberorder);
						}
						
						billdetil.setCompid(compid);
						billdetil.setFlagid(Integer.parseInt(map.get(
								"flagid").toString()));
						billdetil.setEmpa(map.get("empa").toString());
						billdetil.setEmpb(map.get("empb").toString());
						billdetil.setEmpc(map.get("empc").toString());
						billdetil.setEmpd(map.get("empd").toString());
						
						// 标志为空或 "*" 时取 2
						String tempFlag = null;
						tempFlag = map.get("empaflag").toString();
						// A "*" flag is sent as 2; any other flag must be an integer string. For
						// example, "*" gives 2 and "1" gives 1.
						if (tempFlag == null || tempFlag.equals("*")) {
							billdetil.setEmpaflag(2);
						} else {
							billdetil.setEmpaflag(Integer.valueOf(tempFlag));
						}
						//empbflag 
						tempFlag = null;
						tempFlag = map.get("empbflag").toString();
						if (tempFlag == null || tempFlag.equals("*")) {
							billdetil.setEmpbflag(2);
						} else {
							billdetil.setEmpbflag(Integer.valueOf(tempFlag));
						}
						
						//empcflag
						tempFlag = null;
						tempFlag = map.get("empcflag").toString();
						
						if (tempFlag == null || tempFlag.equals("*")) {
							billdetil.setEmpcflag(2);
						} else {
							billdetil.setEmpcflag(Integer.valueOf(tempFlag));
						}
						
						//empdflag
						tempFlag = null;
						tempFlag = map.get("empdflag").toString();
						if (tempFlag == null || tempFlag.equals("*")) {
							billdetil.setEmpdflag(2);
						} else {
							billdetil.setEmpdflag(Integer.valueOf(tempFlag));
						}
						
						listbilldetail.add(billdetil);
					}
					// 要传送的数据
					List<BillProd>  billProdList = new ArrayList<>();
					// Products come from the adapter's beanList when it has entries. Otherwise an
					// empty list is sent, so billProd is always a JSON array.
					if(orderProdAdapter.beanList != null && orderProdAdapter.beanList.size() >0){
						billProdList = orderProdAdapter.beanList;
					}
					HttpPost post = null;
					try {
						String urlString = ClientContext.getURL_PREFIX()
								+ "/updateBillDetailEx.action";
						post = new HttpPost(urlString);
						
						Gson gson = new Gson();
						JSONObject jsonObject = new JSONObject();
						JSONArray projLsjsonArray;
						// Gson serialises the beans, and the strings are re-parsed into JSONArrays
						// so both can sit in one JSONObject. The body is
						// {"billDetail":[...],"billProd":[...]}, sent as the jsonData form field.
						projLsjsonArray = new JSONArray(gson.toJson(listbilldetail));
						JSONArray prodLsJsonArray = new JSONArray(gson.toJson(billProdList));
						
						jsonObject.put("billDetail", projLsjsonArray);
						jsonObject.put("billProd", prodLsJsonArray);

						Log.i("jsonData", jsonObject.toString());
						
						List<NameValuePair> listt = new ArrayList<NameValuePair>();
						listt.add(new BasicNameValuePair("jsonData", jsonObject
								.toString()));

						HttpEntity entity = new UrlEncodedFormEntity(listt,
								"utf-8");
						post.setEntity(entity);
						HttpResponse response = client.execute(post);
						statusCode = response.getStatusLine().getStatusCode();
						if (HttpStatus.SC_OK == statusCode) {
							String result = EntityUtils.toString(response
									.getEntity());
							Log.i("OUTPUT", result);
							if (result.equals("1")) {
								showMsg("数据上传错误,请重新登录");
							} else if (result.equals("2")) {
								showMsg("单据更新成功");
								
								// After reply "2", the active adapter's changeFlag is cleared, so
								// the next submit needs no verification until another change is
								// made. The refresh is posted to the UI thread.
								if (prevActivity.equals("BillingActivity")) {
									orderdtailadapter.changeFlag = false;
									refreshPrjDetailUI(orderdtailadapter);
								}else{
									orderdtail.changeFlag = false;
									refreshPrjDetailUI(orderdtail);
								}
								
							} else if (result.equals("3")) {
								showMsg("项目有错误！");
							}else if(result.equals("4")){
								showMsg("产品有错误！");
							}
						} else {
							showMsg("服务器错误，代码【" + statusCode + "】");
						}

					} catch (JSONException e) {
						showMsg("数据转换错误");
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						showMsg("网络异常");
					}finally {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if(post != null){
							post.abort();
						}
					}
				}
			}).start();

		}
		
	}

	/**
	 * 返回查询（列表）
	 */
	class b4OnClickListner implements View.OnClickListener {

		/**
		 * Loads the company's bill list and goes to the search screen with the raw reply as the
		 * LIST extra. If the reply is "NODATA", it returns to a fresh billing screen instead.
		 * Unlike the other edit actions, it is not gated by deleteFlag.
		 */
		@Override
		public void onClick(View v) {

			progressDialog = ProgressDialog.show(ViewEditingOrderActivity.this,
					"温馨提示", "正在处理,请稍后......", true);
 
			progressDialog.setCancelable(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpPost post = null;
					try {
						String urlString = ClientContext.getURL_PREFIX()
								+ "/searchBillByMemType.action";
						post = new HttpPost(urlString);
						List<NameValuePair> params=new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("compId", compid));
						HttpEntity entity=new UrlEncodedFormEntity(params,"utf-8");
						post.setEntity(entity);
						HttpResponse response = client.execute(post);
						System.out.println(response.getStatusLine()
								.getStatusCode());
						if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
							String result = EntityUtils.toString(response
									.getEntity());
							Log.i("OUTPUT", result);
							// 更具不同的情况，发送不同的结果
							if (result.equals("1")) {
								showMsg("数据传输错误");
							} else if (result.equals("NODATA")) {
								showMsg("记录为空,返回开单界面");
								Intent intent = new Intent(
										ViewEditingOrderActivity.this,
										BillingActivity.class);
								intent.putExtra("prevActivity","");
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
	
							} else {
								
								Intent intent = new Intent(
										ViewEditingOrderActivity.this,
										SearchBillActivity.class);
								intent.putExtra("LIST", result);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							}
						}else{
							showMsg("网络异常");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						showMsg("网络异常");
					}finally {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if(post != null){
							post.abort();
						}
						
					}
				}
			}).start();

		}
	}

	/**
	 * 继续开单
	 */
	class billingBtnOnClickListner implements View.OnClickListener {

		/**
		 * Starts a new bill with an empty prevActivity, which sends BillingActivity down its
		 * fresh-bill path. It works even after a delete.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ViewEditingOrderActivity.this,
					BillingActivity.class);
			intent.putExtra("prevActivity","");
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * 返回主页
	 */
	class imagebuttonOnClickListener implements View.OnClickListener {

		/**
		 * Goes to the main screen with startActivity and finish, without setting a result the way
		 * onKeyDown does.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ViewEditingOrderActivity.this,
					MainActivity.class);

			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}
	
	/**
	 * The popup is built on first use. dismissPopupPayWin sets the field back to null, so each
	 * opening rebuilds the popup and recomputes the total from the current rows.
	 */
	private void showPopupOfPay(){
		if (mPopupPayWin == null) {
			initPopupOfPay();
		}
		if (mPopupPayWin != null && !mPopupPayWin.isShowing()) {
			
			mPopupPayWin.showAtLocation(mViewEditing, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 结账 新增界面
	 */
	private void initPopupOfPay() {

		// Builds a full-screen, focusable popup that shows the bill total from getSumAmt and has
		// three amount-and-method rows. All three spinners share one adapter over the payment
		// list, and OK and Cancel both close the popup.
		View view = LayoutInflater.from(this).inflate(
				R.layout.billing_pay_popuwindow, null);
		mPopupPayWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		
		mPopupPayWin.setAnimationStyle(R.style.PopupAnimation);
		// 提交按钮
		Button btnOk = (Button) view.findViewById(R.id.btn_billing_pay_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_billing_pay_cancel);
		TextView payAmtTv = (TextView)view.findViewById(R.id.billing_pay_amt_tv);
		
		// The total is computed once, when the popup is built, so edits made while it is open do
		// not change the figure shown.
		payAmtTv.setText(GymTool.formatDoubleToString(getSumAmt(), 1));
		
		// 三行付款
		EditText payAmt1Et = (EditText)view.findViewById(R.id.billing_payamt1_et);
		EditText payAmt2Et = (EditText)view.findViewById(R.id.billing_payamt2_et);
		EditText payAmt3Et = (EditText)view.findViewById(R.id.billing_payamt3_et);
		
		Spinner paySp1 = (Spinner)view.findViewById(R.id.billing_pay_way1_sp);
		Spinner paySp2 = (Spinner)view.findViewById(R.id.billing_pay_way2_sp);
		Spinner paySp3 = (Spinner)view.findViewById(R.id.billing_pay_way3_sp);

		ArrayAdapter<String> beanSpAdapter = new ArrayAdapter<String>(
				ViewEditingOrderActivity.this,
				R.layout.schedule_spinner,
				ClientContext.getClientContext().getPaymentLs() );
				
		beanSpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		paySp1.setAdapter(beanSpAdapter);
		paySp2.setAdapter(beanSpAdapter);
		paySp3.setAdapter(beanSpAdapter);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				dismissPopupPayWin();
			}

		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				dismissPopupPayWin();
			}

		});
		
	}
	
	// 关闭 付款窗口
	public void dismissPopupPayWin(){
		// The dismissal is posted to msgHandler so it may be called from any thread. It nulls the
		// field so the next showPopupOfPay builds a new popup.
		msgHandler.post(new Runnable(){

			@Override
			public void run() {
				if(mPopupPayWin != null && mPopupPayWin.isShowing()){
					mPopupPayWin.dismiss();
					mPopupPayWin = null;
				}
			}
			
		});
	}
	
}
