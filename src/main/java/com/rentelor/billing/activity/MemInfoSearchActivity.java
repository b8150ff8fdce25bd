/*
 * Looks up a member by card number, phone or name and shows the member's details along with four
 * lists: balances, unfinished items, account changes and trade history. Each search posts a form
 * on a new worker thread, parses the JSON reply with JSONObject and Gson, and builds fresh
 * adapters. It then posts every view update to handler, because views may only be touched on the
 * main thread. When several members match, a popup lists them, and picking one runs a second
 * lookup by card number. cardExistFlag holds the outcome of the last lookup: -1 means not checked,
 * 0 means not found and 1 means found. Any edit to the three inputs resets it to -1, and the
 * billing button opens BillingActivity only when it is 1.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pad.activity.employee.HandTitleActivity;
import com.pad.activity.employee.IBrushBrandCallBack;
import com.pad.activity.employee.LogUtils;
import com.rentelor.billing.difinition.DealHistoryAdapter;
import com.rentelor.billing.difinition.Gcm01Adapter;
import com.rentelor.billing.difinition.Gcm03Adapter;
import com.rentelor.billing.difinition.Gcm04Adapter;
import com.rentelor.billing.difinition.Gcm06Adapter;
import com.rentelor.billing.entities.DealHistory;
import com.rentelor.billing.entities.Gcm01Bean;
import com.rentelor.billing.entities.Gcm03Bean;
import com.rentelor.billing.entities.Gcm04;
import com.rentelor.billing.entities.Gcm06Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * content, cardExistFlag, gcm01List and the four list adapters are written on request threads and
 * read later inside runnables posted to handler, so those runnables see whatever the latest
 * response stored.
 */
public class MemInfoSearchActivity extends Activity {

	// 获取当前类的Handler
	// 用于为更新UI准备。
	private Handler handler = new Handler();
	/**
	 * Stays null until a lookup response builds it. showGcm06Data then attaches that instance to
	 * the unfinished-items list.
	 */
	private Gcm06Adapter gcm06Adapter; 
	private DealHistoryAdapter dealHistoryAdapter;
	// 把返回按钮设置成全局，便于控制其功能。
	private ImageButton backBtn;
	private Button searchBtn;
	// 用于提交服务器 并控制searchBtn的事件
	private EditText cardIdEditText;
	private EditText nameSearchEditText;
	/**
	 * The member's card id from the last loaded bean or popup pick, not the text in the card
	 * field. The billing button sends this value, and it is null until a lookup or pick sets it.
	 */
	private String cardId;
	// 在输入框中输入电话号码
	private EditText phoneEditText;
	private TextView memNameEditText;
	// 性别
	private TextView memGenderEditText;
	// 卡类型
	private TextView cardTypeEditText;
	// 给条形码按钮设置监听事件
	private ImageButton barcodeBtn;
	
	/**
	 * Holds the dialog of the most recent search only. Each request thread keeps its own
	 * reference, so closing an older dialog leaves this field alone.
	 */
	private ProgressDialog progressDialog;
	// 用于储存 返回的HTTP内容
	private String content = "";
	// 卡号输入框的监听。
	private TextWatcher watcher;
	
	// 定义点击清除按钮
	private Button clearCardBtn;
	private Button clearPhoneBtn;
	private Button clearNameBtn;
	
	
	// 账户余额 列表。进行覆盖，如果没有数据，则会有提示。
	private View footer_account_balance;
	private ListView listView_account_balance;
	private TextView footerTV_account_balance;
	
	// 未完成项目
	private View footer_prj_account;
	private ListView listView_prj_account;
	private TextView footerTV_prj_account;
	
	// 账户异动历史
	private View footer_account_history;
	private ListView listView_account_history;
	private TextView footerTV_account_history;
	
	// 交易历史
	private View footer_trade_history;
	private ListView listView_trade_history;
	private TextView footerTV_trade_history;

	private Gcm01Adapter gcm01Adapter;
	// 用于PopupWindow  选择按实名查找的会员信息。
	private PopupWindow mPopPopupWindow;
	private View popupView;
	// 接收返回进来的 Gcm01Bean
	private List<Gcm01Bean> gcm01List;
	// 定义一个标识，验证是否存在。
	private Integer cardExistFlag = -1;
	
	// 账户余额
	private Gcm03Adapter gcm03Adapter;
	// 账户异动
	private Gcm04Adapter gcm04Adapter;
	
	// 给Activity加入返回按钮。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// 菜单键keyCode：82，返回键keyCode是：4。
		if (keyCode == 4 ||  keyCode == 82) {
			// Back and menu both return RESULT_OK to MainActivity and close this screen with a
			// slide animation.
			Intent intent = new Intent(this,MainActivity.class);
			setResult(Activity.RESULT_OK, intent);
			finish();
			// 设置动画
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		// Returns false even after finishing, so the key event is reported as not consumed, as for
		// every other key.
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.mem_info_search);
		cardIdEditText = (EditText) findViewById(R.id.memCardEditText_MIS);
		clearCardBtn = (Button) findViewById(R.id.button_clear_cardid_MIS);
		// 给 输入卡号验证是否存在 做一个 判断，用于记录 在修改输入框中的数值时，进行的标识变化。
		watcher = new TextWatcher() {
			// 在输入框 内容改变时。执行的操作
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 内容变化后需要重新查询验证。
				cardExistFlag = -1;
			}
			// 在输入框 内容改变前执行
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// 在输入框 内容改变后执行
			public void afterTextChanged(Editable s) {
				// getText().toString() does not return null, so the clear button's visibility
				// depends only on whether the field is empty.
				if (cardIdEditText.getText().toString() != null
						&& !cardIdEditText.getText().toString().equals("")) {
					clearCardBtn.setVisibility(View.VISIBLE);
					// 在输入框内存在数值删除图标显示。
				}
				else{
					clearCardBtn.setVisibility(View.INVISIBLE);
				}
			}
		};

		// Every change to the card text, including setText from a scan, resets cardExistFlag to
		// -1, so billing needs a fresh lookup.
		cardIdEditText.addTextChangedListener(watcher);
		
		phoneEditText = (EditText)findViewById(R.id.phone_MIS);
		// Same reset of cardExistFlag as the card field. afterTextChanged toggles the phone clear
		// button, which is looked up further down in onCreate.
		TextWatcher mPhoneWatcher = new TextWatcher() {
			// 在输入框 内容改变时。执行的操作
			@Override
			public void onTextChanged( CharSequence s, int start, int before,
					int count) {
				// 内容变化后需要重新查询验证。
				cardExistFlag = -1;
			}
			// 在输入框 内容改变前执行
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// 在输入框 内容改变后执行
			public void afterTextChanged(Editable s) {
				if (phoneEditText.getText().toString() != null
						&& !phoneEditText.getText().toString().equals("")) {
					clearPhoneBtn.setVisibility(View.VISIBLE);
					// 在输入框内存在数值删除图标显示。
				}
				else{
					clearPhoneBtn.setVisibility(View.INVISIBLE);
				}
			}
		};
		phoneEditText.addTextChangedListener(mPhoneWatcher);
		
		nameSearchEditText = (EditText) findViewById(R.id.name_search_MIS);
		// 给 按实名查询做一个 判断，用于记录 在修改输入框中的数值时，进行的标识变化。
		TextWatcher nameSearchWatcher = new TextWatcher() {
			// 在输入框 内容改变时。执行的操作
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 内容变化后需要重新查询验证。
				cardExistFlag = -1;
			}
			// 在输入框 内容改变前执行
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// 在输入框 内容改变后执行
			public void afterTextChanged(Editable s) {
				if (nameSearchEditText.getText().toString() != null
						&& !nameSearchEditText.getText().toString().equals("")) {
					clearNameBtn.setVisibility(View.VISIBLE);
					// 在输入框内存在数值删除图标显示。
				}
				else{
					clearNameBtn.setVisibility(View.INVISIBLE);
				}
			}
		};
		nameSearchEditText.addTextChangedListener(nameSearchWatcher);
		
		memNameEditText = (TextView) findViewById(R.id.mem_name_MIS);
		memGenderEditText = (TextView) findViewById(R.id.mem_gender_MIS);
		cardTypeEditText = (TextView) findViewById(R.id.card_type_MIS);
		
		
		// Each list gets a footer inflated from its own layout. The footer's TextView later says
		// whether the list is empty, fully shown, or failed on the network.
		footer_account_balance = getLayoutInflater().inflate(R.layout.footer_init, null);
		listView_account_balance = (ListView) findViewById(R.id.mem_info_search_account_balance_listView);
		listView_account_balance.addFooterView(footer_account_balance);
		// gcm03Adapter is still null here. The real adapter is attached by showGcm03Data after a
		// response arrives.
		listView_account_balance.setAdapter(gcm03Adapter);
		footerTV_account_balance = (TextView) findViewById(R.id.footerTV);
		
		
		footer_prj_account = getLayoutInflater().inflate(R.layout.footer_nodata_prj_account, null);
		listView_prj_account = (ListView) findViewById(R.id.mem_info_search_project_account_listView);
		listView_prj_account.addFooterView(footer_prj_account);
		listView_prj_account.setAdapter(gcm06Adapter);
		footerTV_prj_account = (TextView) findViewById(R.id.footerTV_prj_account);
		
		
		footer_account_history = getLayoutInflater().inflate(R.layout.footer_nodata_account_history, null);
		listView_account_history = (ListView) findViewById(R.id.mem_info_search_account_history_listView);
		listView_account_history.addFooterView(footer_account_history);
		listView_account_history.setAdapter(gcm04Adapter);
		footerTV_account_history = (TextView)findViewById(R.id.footerTV_account_history);
		
		
		footer_trade_history = getLayoutInflater().inflate(R.layout.footer_nodata_trade_history, null);
		listView_trade_history = (ListView) findViewById(R.id.mem_info_search_trade_history_listView);
		listView_trade_history.addFooterView(footer_trade_history);
		listView_trade_history.setAdapter(dealHistoryAdapter);
		footerTV_trade_history = (TextView) findViewById(R.id.footerTV_trade_history);
		
		
		searchBtn = (Button) findViewById(R.id.mem_info_search_btn);
		searchBtn.setOnClickListener(new ButtonOnClickListener());
		
		backBtn = (ImageButton) findViewById(R.id.mem_info_search_back_imagebutton);
		backBtn.setOnClickListener(new BackOnClickListener());
		
		barcodeBtn = (ImageButton) findViewById(R.id.mem_info_search_barcode_imagebutton);
		barcodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the shared flag before leaving for the scanner. When this activity is
				// created again with that flag non-empty, onCreate copies MainActivity.mStrBarCode
				// into the card field.
				MainActivity.mStrFlag = "MemInfoSearchActivity";
				startActivity(new Intent(MemInfoSearchActivity.this,
						CaptureActivity.class));
				// 设置动画
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				MemInfoSearchActivity.this.finish();
			}
		});

		billingBtn = (Button) findViewById(R.id.mem_info_billing_btn);
		billingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideIM(v);
				// The checks run in order. An empty id asks for verification, a flag of -1 asks
				// for a lookup, and 0 means not found. Only a flag of 1 with a non-empty id opens
				// billing. For example, with a flag of 1 but a null cardId, no branch matches and
				// nothing happens.
				if ("".equals(cardId)) {
					Toast.makeText(MemInfoSearchActivity.this, "请先验证会员是否存在！", Toast.LENGTH_SHORT).show();
				}
				else if (cardExistFlag == -1) {
					Toast.makeText(MemInfoSearchActivity.this, "请先查询验证会员是否存在！！", Toast.LENGTH_SHORT).show();
				}
				else if (cardExistFlag == 0) {
					Toast.makeText(MemInfoSearchActivity.this, "会员不存在！不能开单！", Toast.LENGTH_SHORT).show();
				}
				else if (cardExistFlag == 1 && cardId != null && !"".equals(cardId)) {
					// Passes cardId in a bundle, plus MEBORFIT "0", GENDER taken from the gender
					// label, and prevActivity. This screen finishes right after starting
					// BillingActivity, so it does not stay in the stack to receive a result.
					Intent intent = new Intent(MemInfoSearchActivity.this, BillingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cardId",cardId);
					intent.putExtra("MEBORFIT", "0");
					String gen = memGenderEditText.getText().toString();
					// Any gender text other than "男", including empty text, is sent as "0".
					if ("男".equals(gen)) {
						intent.putExtra("GENDER", "1");
					} else {
						intent.putExtra("GENDER", "0");
					}
					intent.putExtra("prevActivity", "MemInfoSearchActivity");
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
					MemInfoSearchActivity.this.finish();
				}
			}
		});

		// 判断是否从条形码扫描返回。
		if (!"".equals(MainActivity.mStrFlag)) {
			// setText fires the card watcher, which resets cardExistFlag before the search starts.
			// The search reads the scanned value back from the field.
			cardIdEditText.setText(MainActivity.mStrBarCode);
			Log.i("barcode", "MainActivity.mStrBarCode:"
					+ MainActivity.mStrBarCode);
			// 扫描到后，发送请求。
			requstDateByMemInfo();
			// Cleared so a later creation of this activity does not rerun the scan search.
			MainActivity.mStrFlag = "";
		}
		
		// 对清除按钮进行监听
		clearCardBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the text triggers the watcher, which hides this button and resets
				// cardExistFlag.
				cardIdEditText.setText("");
			}
		});
		clearPhoneBtn = (Button) findViewById(R.id.button_clear_phone_MIS);
		clearPhoneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phoneEditText.setText("");
			}
		});
		
		clearNameBtn = (Button) findViewById(R.id.button_clear_mem_name_MIS);
		clearNameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nameSearchEditText.setText("");
			}
		});
	}

	private Button billingBtn;

	/**
	 * 查询会员信息，并显示结果
	 */
	private void requstDateByMemInfo() {
		System.out.println("requstDateByMemInfo");
		// All inputs are read on the UI thread into final locals, because the worker thread must
		// not touch the EditTexts. This local cardId shadows the field, which only a response
		// sets.
		final String compid = ClientContext.getClientContext().getCompid();
		final String cardId = cardIdEditText.getText().toString().trim();
		final String phone = phoneEditText.getText().toString().trim();
		final String memName = nameSearchEditText.getText().toString().trim();
		System.out.println(" phone = " + phone + ", memName = " + memName);
		// 卡号、电话、姓名至少填写一项。
		if ("".equals(cardId) && "".equals(phone) && "".equals(memName)) {
			Toast.makeText(this, "请输入至少一个查询条件！", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog can be cancelled, but cancelling only hides it; the request thread keeps
			// running to the end.
			progressDialog = ProgressDialog.show(this, "温馨提示",
					"数据正在加载,请耐心等待......", true);
			progressDialog.setCancelable(true);
			// The finally block closes this exact dialog even if a newer search has replaced
			// progressDialog in the meantime.
			final ProgressDialog dialog = progressDialog;
			new Thread(new Runnable() {
				public void run() {
					// The worker thread gets its own Looper and ends once the request finishes.
					// View updates still go through handler on the main thread.
					Looper.prepare();
					HttpPost httpPost = null;
					try {
						// Sends compId, cardId, phone and memName as a UTF-8 form. Blank inputs go
						// as empty strings, and at least one of the last three is non-empty
						// because of the check above.
						httpPost = new HttpPost(ClientContext.getURL_PREFIX() + "/memInfoSearchEx.action");
						//如果传递参数个数比较多的话可以对传递的参数进行封装
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// -------------------------------添加请求的参数
						params.add(new BasicNameValuePair("compId", compid));
						params.add(new BasicNameValuePair("cardId", cardId));
						params.add(new BasicNameValuePair("phone", phone));
						params.add(new BasicNameValuePair("memName", memName));
						HttpEntity entity = new UrlEncodedFormEntity(params,
								"utf-8");
						httpPost.setEntity(entity);
						HttpResponse httpResponse = CustomerHttpClient.getHttpClient()
								.execute(httpPost);
						// 如果状态码为200,就是正常返回
						if (HttpStatus.SC_OK == httpResponse.getStatusLine()
								.getStatusCode()) {
							// Kept in the content field because showGcm01Data checks it for
							// "NODATA" when its runnable runs.
							content = EntityUtils.toString(httpResponse
									.getEntity()).trim();
							System.out.println("response comtent : " + content);
							// 进行初始化，方便接收数据。
							Gcm01Bean gcm01Bean = new Gcm01Bean();
							List<Gcm03Bean> gcm03List = new ArrayList<Gcm03Bean>();
							List<Gcm06Bean> gcm06List = new ArrayList<Gcm06Bean>();
							List<Gcm04> gcm04List = new ArrayList<Gcm04>();
							List<DealHistory> dealHistoryList = new ArrayList<DealHistory>();
							// Any body other than "NODATA" sets cardExistFlag to 1 before mFlag or
							// the JSON is checked. A "NODATA" body sets it to 0 and names the
							// member "会员不存在".
							if (!"NODATA".equals(content)) {
								cardExistFlag = 1;
								
								Gson gson = new Gson();
								try {
									JSONObject jsonObject = new JSONObject(content);
									// mFlag is sent as a string and parsed here. Below 1 means a
									// failed query, exactly 1 means one member, and above 1 means
									// several. For example, with mFlag 0 a "查询失败" toast shows,
									// then the code falls through and refreshes with empty lists
									// and a blank member.
									int mFlag = Integer.valueOf(jsonObject.getString("mFlag").toString());
									System.out.println("服务器内部错误，mFlag is null ，mFlag : " + mFlag);
									//0：服务器内部错误。
									if (mFlag < 1) {
										showMsg("查询失败");
									}else{
										// 查到多个会员时，弹出选择框，不再刷新列表。
										if (mFlag > 1) {
											// Reset before parsing, so a "NODATA" member list
											// leaves the popup with no rows instead of the
											// previous results.
											gcm01List = new ArrayList<Gcm01Bean>();
											String gcm01res = jsonObject.get("gcm01List").toString();
											System.out.println(gcm01res);
											if (!"NODATA".equals(gcm01res)) {
												gcm01List = gson.fromJson(gcm01res, new TypeToken<List<Gcm01Bean>>(){}.getType()); 
											}
											// Built on the worker thread and stored in the field,
											// because initPopupWindow reads gcm01Adapter when it
											// builds the popup's list.
											gcm01Adapter = new Gcm01Adapter(MemInfoSearchActivity.this, gcm01List, R.layout.mem_info_search_pop_item);
											showPopWindow();
											// This return skips the list refresh. The finally block still
											// runs, so the dialog is dismissed and the request
											// aborted.
											return;
										}
										else {
											// Each key holds either the text "NODATA", which keeps
											// the empty default, or a JSON array that Gson turns
											// into a typed list. A missing key makes get throw
											// JSONException. The lists parsed before it are kept,
											// and the member stays blank.
											String gcm03res = jsonObject.get("gcm03List").toString();
											if (!"NODATA".equals(gcm03res)) {
												gcm03List = gson.fromJson(gcm03res, new TypeToken<List<Gcm03Bean>>(){}.getType()); 
											}
											String gcm06res = jsonObject.get("gcm06List").toString();
											if (!"NODATA".equals(gcm06res)) {
												gcm06List = gson.fromJson(gcm06res, new TypeToken<List<Gcm06Bean>>(){}.getType()); 
											}
											String gcm04res = jsonObject.get("gcm04List").toString();
											if (!"NODATA".equals(gcm04res)) {
												gcm04List = gson.fromJson(gcm04res, new TypeToken<List<Gcm04>>(){}.getType()); 
											}
											String dealHstres = jsonObject.get("dealHistoryList").toString();
											if (!"NODATA".equals(dealHstres)) {
												dealHistoryList = gson.fromJson(dealHstres, new TypeToken<List<DealHistory>>(){}.getType()); 
											}
											// The member bean is parsed last, so any earlier JSON
											// failure leaves it as the blank default.
											String gcm01 = jsonObject.get("gcm01Bean").toString();
											gcm01Bean = gson.fromJson(gcm01, Gcm01Bean.class);
										}
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									showMsg("处理服务器数据时发生异常");
								}
							}else{
								cardExistFlag = 0;
								gcm01Bean.setName("会员不存在");
							}
							// New adapters go into the fields before the show methods are posted,
							// and those runnables attach whichever instance the fields hold when
							// they run.
							gcm03Adapter = new Gcm03Adapter(MemInfoSearchActivity.this, gcm03List, R.layout.mem_info_search_account_balance_item);
							gcm06Adapter = new Gcm06Adapter(MemInfoSearchActivity.this, gcm06List, R.layout.mem_info_search_prj_account_item);
							gcm04Adapter = new Gcm04Adapter(MemInfoSearchActivity.this, gcm04List, R.layout.mem_info_search_account_history_item, ClientContext.getClientContext().getAccountTypeMap());
							dealHistoryAdapter = new DealHistoryAdapter(MemInfoSearchActivity.this, dealHistoryList, R.layout.mem_info_search_trade_history_item);
							// Posts the label update, which also copies the bean's card id into
							// the cardId field used by billing.
							showGcm01Data(gcm01Bean);
							showGcm03Data(gcm03List);
							showGcm06Data(gcm06List);
							showGcm04Data(gcm04List);
							showDealHistoryData(dealHistoryList);
						}
						// 如果状态码不为200,就是不正常返回
						else {
							// A non-200 status only shows a toast with the code. cardExistFlag and
							// the lists keep their previous state.
							showMsg("服务器异常 , 异常代码：" + httpResponse.getStatusLine().getStatusCode());
						}
					}
					catch (UnsupportedEncodingException e) {
						// 字符编码异常。
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// UnsupportedEncodingException and ClientProtocolException are IOException
						// subclasses caught above, so only other IOExceptions reach here. This
						// branch blanks the screen and marks every list with a network error.
						showMsg();
					} finally {
						// Runs on every path, including the early return for several members. The
						// dialog dismissal is posted to the UI thread, and abort ends the request
						// so the connection is not held.
						closeProgressDialog(dialog);
						if (httpPost != null) {
							httpPost.abort();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 根据会员卡号，查询会员信息，并显示结果
	 * 
	 * @param cardNum 会员卡号
	 */
	private void requstDateByCardNum(final String cardNum) {
		// Same request and reply handling as requstDateByMemInfo, but it posts only compId and
		// cardId to memInfoSearch.action and has no mFlag step, so it never opens the popup. The
		// popup's row click uses it.
		System.out.println("requstDateByCardNum - " + cardNum);
		final String compid = ClientContext.getClientContext().getCompid();
		// An empty card number shows the same prompt as an empty search and sends nothing.
		if ("".equals(cardNum)) {
			Toast.makeText(this, "请输入至少一个查询条件！", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = ProgressDialog.show(this, "温馨提示",
					"数据正在加载,请耐心等待......", true);
			progressDialog.setCancelable(true);
			final ProgressDialog dialog = progressDialog;
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					HttpPost httpPost = null;
					try {
						httpPost = new HttpPost(ClientContext.getURL_PREFIX() + "/memInfoSearch.action");
						// 如果传递参数个数比较多的话可以对传递的参数进行封装
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// -------------------------------添加请求的参数
						params.add(new BasicNameValuePair("compId", compid));
						params.add(new BasicNameValuePair("cardId", cardNum));

						HttpEntity entity = new UrlEncodedFormEntity(params,
								"utf-8");
						httpPost.setEntity(entity);
						HttpResponse httpResponse = CustomerHttpClient
								.getHttpClient().execute(httpPost);
						// 如果状态码为200,就是正常返回
						if (HttpStatus.SC_OK == httpResponse.getStatusLine()
								.getStatusCode()) {
							content = EntityUtils.toString(
									httpResponse.getEntity()).trim();
							// 进行初始化，方便接收数据。
							Gcm01Bean gcm01Bean = new Gcm01Bean();
							List<Gcm03Bean> gcm03List = new ArrayList<Gcm03Bean>();
							List<Gcm06Bean> gcm06List = new ArrayList<Gcm06Bean>();
							List<Gcm04> gcm04List = new ArrayList<Gcm04>();
							List<DealHistory> dealHistoryList = new ArrayList<DealHistory>();
							if (!"NODATA".equals(content)) {
								// As in the multi-field search, any body other than "NODATA"
								// counts as found before the JSON is parsed.
								cardExistFlag = 1;
								Gson gson = new Gson();
								try {
									JSONObject jsonObject = new JSONObject(content);
									// Same per-key handling: the text "NODATA" keeps an empty
									// list, and a missing key raises JSONException, which the
									// catch below reports.
									String gcm03res = jsonObject.get("gcm03List").toString();
									if (!"NODATA".equals(gcm03res)) {
										gcm03List = gson.fromJson(gcm03res, new TypeToken<List<Gcm03Bean>>(){}.getType()); 
									}
									String gcm06res = jsonObject.get("gcm06List").toString();
									if (!"NODATA".equals(gcm06res)) {
										gcm06List = gson.fromJson(gcm06res, new TypeToken<List<Gcm06Bean>>(){}.getType()); 
									}
									String gcm04res = jsonObject.get("gcm04List").toString();
									if (!"NODATA".equals(gcm04res)) {
										gcm04List = gson.fromJson(gcm04res, new TypeToken<List<Gcm04>>(){}.getType()); 
									}
									String dealHstres = jsonObject.get("dealHistoryList").toString();
									if (!"NODATA".equals(dealHstres)) {
										dealHistoryList = gson.fromJson(dealHstres, new TypeToken<List<DealHistory>>(){}.getType()); 
									}
									String gcm01 = jsonObject.get("gcm01Bean").toString();
									gcm01Bean = gson.fromJson(gcm01, Gcm01Bean.class);
									
								} catch (JSONException e) {
									e.printStackTrace();
									showMsg("处理服务器数据时发生异常");
								}
							}else{
								cardExistFlag = 0;
								gcm01Bean.setName("会员不存在");
							}
							// Adapters are stored in the fields first, then the show methods
							// attach them on the UI thread.
							gcm03Adapter = new Gcm03Adapter(MemInfoSearchActivity.this, gcm03List, R.layout.mem_info_search_account_balance_item);
							gcm06Adapter = new Gcm06Adapter(MemInfoSearchActivity.this, gcm06List, R.layout.mem_info_search_prj_account_item);
							gcm04Adapter = new Gcm04Adapter(MemInfoSearchActivity.this, gcm04List, R.layout.mem_info_search_account_history_item, ClientContext.getClientContext().getAccountTypeMap());
							dealHistoryAdapter = new DealHistoryAdapter(MemInfoSearchActivity.this, dealHistoryList, R.layout.mem_info_search_trade_history_item);
							showGcm01Data(gcm01Bean);
							showGcm03Data(gcm03List);
							showGcm06Data(gcm06List);
							showGcm04Data(gcm04List);
							showDealHistoryData(dealHistoryList);
						}
						// 如果状态码不为200,就是不正常返回
						else {
							showMsg("服务器异常 , 异常代码："
									+ httpResponse.getStatusLine()
											.getStatusCode());
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// A network failure here resets the screen the same way as in the
						// multi-field search.
						showMsg();
					} finally {
						closeProgressDialog(dialog);
						if (httpPost != null) {
							httpPost.abort();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Posts the toast through handler, so request threads can call it.
	 */
	public void showMsg(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(MemInfoSearchActivity.this, msg,
						1000).show();
			}
		});
	}

	/**
	 * Used after a network failure. It clears the member labels through a blank bean, which also
	 * sets cardId from that bean. It attaches new empty adapters directly to the lists without
	 * storing them in the adapter fields, and puts the network error text in all four footers.
	 */
	public void showMsg() {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(MemInfoSearchActivity.this, "网络异常",
						2000).show();
				Gcm01Bean gcm01Bean = new Gcm01Bean();
				// Called from inside a UI runnable, this posts one more runnable, so the labels
				// clear just after this one finishes.
				showGcm01Data(gcm01Bean);
				listView_account_balance.setAdapter(new Gcm03Adapter(MemInfoSearchActivity.this, new ArrayList<Gcm03Bean>(), R.layout.mem_info_search_account_balance_item));
				listView_prj_account.setAdapter(new Gcm06Adapter(MemInfoSearchActivity.this, new ArrayList<Gcm06Bean>(), R.layout.mem_info_search_prj_account_item));
				listView_account_history.setAdapter(new Gcm04Adapter(MemInfoSearchActivity.this, new ArrayList<Gcm04>(), R.layout.mem_info_search_account_history_item, ClientContext.getClientContext().getAccountTypeMap()));
				listView_trade_history.setAdapter(new DealHistoryAdapter(MemInfoSearchActivity.this, new ArrayList<DealHistory>(), R.layout.mem_info_search_trade_history_item));
				footerTV_account_balance.setText("网络异常，请检查网络！");
				footerTV_prj_account.setText("网络异常，请检查网络！");
				footerTV_account_history.setText("网络异常，请检查网络！");
				footerTV_trade_history.setText("网络异常，请检查网络！");
			}
		});
	}

	/**
	 * Copies name, gender and card type to the labels and stores the bean's card id for billing.
	 * The "该会员不存在！" toast depends on the shared content field when the runnable runs, not on this
	 * bean.
	 */
	public void showGcm01Data(final Gcm01Bean bean) {
		handler.post(new Runnable() {
			public void run() {
				memNameEditText.setText(bean.getName());
				memGenderEditText.setText(bean.getGender());
				cardTypeEditText.setText(bean.getCardType());
				cardId = bean.getCardId();
				if ("NODATA".equals(content)) {
					Toast.makeText(MemInfoSearchActivity.this, "该会员不存在！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * The list argument only picks the footer text; both branches attach the current gcm03Adapter
	 * field. For example, 0 entries shows "没有余额！" and 3 entries shows "已到最后一条记录！".
	 */
	public void showGcm03Data(final List<Gcm03Bean> list) {
		handler.post(new Runnable() {
			public void run() {
				if (list.size() == 0) {
					listView_account_balance.setAdapter(gcm03Adapter);
					footerTV_account_balance.setText("没有余额！");
				}
				else{
					listView_account_balance.setAdapter(gcm03Adapter);
					footerTV_account_balance.setText("已到最后一条记录！");
				}
			}
		});
	}
	
	/**
	 * Same pattern for unfinished items: the footer reads "没有疗程！" when the list is empty.
	 */
	public void showGcm06Data(final List<Gcm06Bean> list) {
		handler.post(new Runnable() {
			public void run() {
				if (list.size() == 0) {
					listView_prj_account.setAdapter(gcm06Adapter);
					footerTV_prj_account.setText("没有疗程！");
				}
				else{
					listView_prj_account.setAdapter(gcm06Adapter);
					footerTV_prj_account.setText("已到最后一条记录！");
				}
			}
		});
	}
	
	/**
	 * Same pattern for account changes: the footer reads "没有账户异动历史！" when the list is empty.
	 */
	public void showGcm04Data(final List<Gcm04> list) {
		handler.post(new Runnable() {
			public void run() {
				if (list.size() == 0) {
					listView_account_history.setAdapter(gcm04Adapter);
					footerTV_account_history.setText("没有账户异动历史！");
				}
				else{
					listView_account_history.setAdapter(gcm04Adapter);
					footerTV_account_history.setText("已到最后一条记录！");
				}
			}
		});
	}
	/**
	 * Same pattern for trade history: the footer reads "没有交易历史！" when the list is empty.
	 */
	public void showDealHistoryData(final List<DealHistory> list) {
		handler.post(new Runnable() {
			public void run() {
				if (list.size() == 0) {
					listView_trade_history.setAdapter(dealHistoryAdapter);
					footerTV_trade_history.setText("没有交易历史！");
				}
				else{
					listView_trade_history.setAdapter(dealHistoryAdapter);
					footerTV_trade_history.setText("已到最后一条记录！");
				}
			}
		});
	}

	// 弹出会员的 对话框。
	private void initPopupWindow() {
		// Builds a focusable, full-screen popup from the current gcm01Adapter. The dismiss
		// listener nulls the field, so the next showPopWindow builds a new popup holding the
		// latest member list.
		Log.i("MemInfoSearchActivity","initPopupWindow()....................");
		popupView = getLayoutInflater().inflate(
				R.layout.mem_info_search_pop, null);
		mPopPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopPopupWindow = null;
			}
		});
		ListView listView = (ListView) popupView
				.findViewById(R.id.mem_info_search_pop_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				ListView mListView = (ListView) adapterView;
				// The row's bean supplies the card id. It is stored in cardId and a card-number
				// lookup starts before the popup closes.
				Gcm01Bean bean = (Gcm01Bean) mListView.getItemAtPosition(position);
				cardId = bean.getCardId();
				requstDateByCardNum(cardId);
				dismissPopWindow();
			}
		});
		listView.setAdapter(gcm01Adapter);
		Button cancel = (Button) popupView.findViewById(R.id.mem_info_search_pop_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopWindow();
				// Cancel closes the popup and empties gcm01List; no lookup runs.
				gcm01List.clear();
			}
		});
	}

	/**
	 * Closes a search's dialog on the UI thread. The field is cleared only if it still holds this
	 * dialog, so a newer search's dialog stays.
	 */
	private void closeProgressDialog(final ProgressDialog dialog) {
		handler.post(new Runnable() {
			public void run() {
				dialog.dismiss();
				if (progressDialog == dialog) {
					progressDialog = null;
				}
			}
		});
	}

	private void showPopWindow(){
		handler.post(new Runnable() {
			public void run() {
				Log.i("MemInfoSearchActivity", "showPopWindow()...........");
				// The popup is created lazily on the UI thread. The isShowing check stops a second
				// multi-match reply from showing it twice.
				if (mPopPopupWindow == null) {
					initPopupWindow();
				}

				if (mPopPopupWindow != null && 
						!mPopPopupWindow.isShowing()) {
					mPopPopupWindow.showAtLocation(popupView, Gravity.CENTER,
							0, 0);
				}
			}
		});
	}

	/**
	 * Only called from popup click handlers on the UI thread. dismiss also runs the dismiss
	 * listener, which nulls the field too.
	 */
	private void dismissPopWindow() {
		if (mPopPopupWindow != null && mPopPopupWindow.isShowing()) {
			mPopPopupWindow.dismiss();
			mPopPopupWindow = null;
		}
	}

	/**
	 * Hides the soft keyboard using the clicked view's window token. A view with no token is
	 * skipped, and any exception is ignored.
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
	
	/**
	 * Does the same as the back key: returns RESULT_OK to MainActivity and finishes with the slide
	 * animation.
	 */
	class BackOnClickListener implements View.OnClickListener{
	public void onClick(View v) {
		Intent intent = new Intent(MemInfoSearchActivity.this, MainActivity.class);
		setResult(Activity.RESULT_OK, intent);
		finish();
		// 设置动画
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}

	/**
	 * Hides the keyboard, then runs the multi-field search with the current inputs.
	 */
	private final class ButtonOnClickListener implements View.OnClickListener{
	
		public void onClick(View v) {
			hideIM(v);
			requstDateByMemInfo();
		}
	}
	/**
	 * Created in onResume and released and nulled in onPause, so each resume gets a fresh
	 * instance.
	 */
	private HandTitleActivity mHandDeal;
	
	/**
	 * Reuses the existing helper if there is one. Otherwise it creates one without calling
	 * initHardware, then starts finding.
	 */
	private void getBrandInfo() { 
		if (mHandDeal == null) {
			mHandDeal = new HandTitleActivity(this, R.raw.altair,
					new IBrushBrandCallBack() {

						@Override
						public void onCompleteBrand(HandTitleActivity serv,
								boolean isOk, String brandNo, int type) {
							// On success the number goes into the card field. That resets
							// cardExistFlag through the watcher but does not start a lookup.
							if (isOk) {
								cardIdEditText.setText(brandNo);
							}
							LogUtils.i(brandNo);
						}
					});
		}
		mHandDeal.setStartFind(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Always replaces any earlier helper. initHardware runs before setStartFind, and the
		// callback fills the card field when a number is read.
		mHandDeal = new HandTitleActivity(this, R.raw.altair,
				new IBrushBrandCallBack() {
					@Override
					public void onCompleteBrand(HandTitleActivity serv,
							boolean isOk, String brandNo, int type) {
						if (isOk) {
							cardIdEditText.setText(brandNo);
						}
						LogUtils.i(brandNo);
					}
				});
		mHandDeal.initHardware();
		mHandDeal.setStartFind(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// uninitHardware runs before destroy, and the field is nulled so getBrandInfo cannot reuse
		// a destroyed helper.
		if (mHandDeal != null) {
			mHandDeal.uninitHardware();
			mHandDeal.destroy();
			mHandDeal=null;
		}
	}
}
