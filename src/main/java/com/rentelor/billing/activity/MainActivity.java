/*
 * Serves as the home screen of a billing client. It restarts the push-notification service on
 * start and wires a grid of buttons. Most buttons store a target-screen key in mStrFlagActivity
 * and open a staff verification popup; the popup checks either an employee number and password or
 * a card read by the hand-card reader against the server on a worker thread, and a reply of "4"
 * opens the screen named by the key. A card read while no popup is open instead loads front-user
 * info and then tries the orders screen. Worker threads post toasts and popup dismissal back
 * through msgHandler, and every request path shares the progressDialog field. A refresh button
 * reloads server data into the local database, and a delayed thread either restarts the push
 * service or asks the push server to resend.
 */
package com.rentelor.billing.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pad.activity.employee.HandTitleActivity;
import com.pad.activity.employee.IBrushBrandCallBack;
import com.pad.activity.employee.LogUtils;
import com.rentelor.billing.database.DatabaseHelper;
import com.rentelor.billing.entities.FrontUserInfo;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.service.FileCacheService;
import com.rentelor.billing.service.ServiceImp;
import com.rentelor.billing.update.UpdateManager;
import com.rentelor.billing.util.TuiUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.elderen.billingclient.ServiceManager;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MainActivity extends NFCFunActivity {
	/**
	 * Public and static; the ib1 and ib2 handlers reset both this field and mStrFlag to empty
	 * before leaving this screen.
	 */
	public static String mStrBarCode = "";
	public static String mStrFlag = "";
	private ImageButton ib1, ib2, ib3, ib4, ib5, ib6, ib7, ib8,refreshBtn,moreReportBtn,pushMsgBtn,waitQueueBtn,updateBtn,myBillingBtn;
	private TextView appNameTv;
	/**
	 * Static and replaced with a new helper on each data refresh, then closed once the inserts
	 * finish.
	 */
	private static DatabaseHelper helper;
	private SQLiteDatabase db;
	private SharedPreferences sp;
	private ProgressDialog progressDialog;
	private PopupWindow mPopupUserVerfi = null;
	/**
	 * Holds one of the keys compared in the verification handlers. It goes back to "" only after a
	 * successful verification; cancel and failed replies leave it unchanged.
	 */
	private String mStrFlagActivity = "";// 验证用户权限后要打开的界面标识
	private LinearLayout mLayMain;
	/**
	 * Created when the activity is constructed on the main thread, so every Runnable posted to it
	 * runs on the UI thread.
	 */
	private Handler msgHandler = new Handler();
	/**
	 * Created lazily in initHandDeal and released and set to null in onPause.
	 */
	private HandTitleActivity mHandDeal;
	/**
	 * Non-null only while a verification popup exists. setCardNo uses this to choose between card
	 * verification and front-user loading.
	 */
	private TextView cardTv;
	/**
	 * Filled in onCreate from ClientContext; only isBeContainOfListStaff reads it.
	 */
	private List<Ham01Bean> mListStaff = new ArrayList<Ham01Bean>();// 员工列表(用来判断是否存在)

	// 按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) opens the exit dialog. Returning true for
		// every key consumes all key-down events, so none reach default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showDailog();
		}
		return true;
	}

	// 要提醒用户退出当前Activity, 加入AlertDialog.
	private void showDailog() {
		// 调用AlertDialog.Builder的构造器方法, 创建一个AlertDialog Builder.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		// 设置AlertDialog的消息, 按钮
		builder.setMessage("确定要退出吗?");
		// Confirm finishes the activity and then ends the whole process.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.finish();
				System.exit(0);
				dialog.dismiss();
				// 杀掉进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// AlertDialog对象会由Builder对象调用builder.create()方法生成
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The service is stopped before the icon is set and it is started again, so any running
		// instance restarts. If any step throws, the catch sets the icon and starts the service
		// once more.
		ServiceManager serviceManager = new ServiceManager(MainActivity.this);
		try {
			 serviceManager.stopService(); 
			 serviceManager.setNotificationIcon(R.drawable.notification);
			 // elderen-client服务 
			 serviceManager.startService(); 
		}catch(Exception e) {
			e.printStackTrace();
			serviceManager.setNotificationIcon(R.drawable.notification);
			serviceManager.startService(); 
		}
		// This private preferences file supplies msgCount, reportUrl, custName, firstLogin,
		// serverCode and hasRightPush throughout this class.
		sp = getSharedPreferences("BillingClient", MainActivity.MODE_PRIVATE);
		// Must run after sp is assigned because it reads msgCount. Must also run before the
		// listener wiring below, which needs the buttons it binds.
		getInstance();
		ib1.setOnClickListener(new Ib1OnClickListener());
		ib2.setOnClickListener(new Ib2OnClickListener());
		ib3.setOnClickListener(new Ib3OnClickListener());
		ib4.setOnClickListener(new Ib4OnClickListener());
		ib5.setOnClickListener(new Ib5OnClickListener());
		ib6.setOnClickListener(new Ib6OnClickListener());
		ib7.setOnClickListener(new Ib7OnClickListener());
		ib8.setOnClickListener(new Ib8OnClickListener());
		refreshBtn.setOnClickListener(new refreshBtnOnClickListener());
		moreReportBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String reportUrl = sp.getString("reportUrl", "");
				Log.i("moreReportBtn", "reportUrl = "+reportUrl);
				// A missing or empty reportUrl shows a centered toast instead of opening anything.
				if(reportUrl != null && !"".equals(reportUrl)){
					//调用系统自带的浏览器
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(reportUrl);
					intent.setData(content_url);
					// The stock browser component is tried first. If it is not installed, the
					// component is cleared and the user picks a browser from a chooser.
					intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						intent.setComponent(null);
						startActivity(Intent.createChooser(intent, null));
					}
				}else {
					Toast toast = Toast.makeText(MainActivity.this, "您的服务器没有设置报表链接或无此功能", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		
		//检查是否由于优化导致推送无法接收进行重启推送
		this.delayCheckMessNotSend();
		// The messages screen is also gated by verification, but cancelling the popup still opens
		// it, with hasRightPush cleared.
		pushMsgBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mStrFlagActivity = "PushMsgActivity";
				showPopupOfUserVerfi();
			}
		});
		waitQueueBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,WaitQueueActivity.class));
				InAnimation();
			}
		});
		myBillingBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpToMyBilling();
			}
		});
		updateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The update check runs on its own thread with its own Looper. Looper.loop keeps
				// this thread processing messages after checkUpdate returns.
				new Thread(new Runnable(){
					public void run() {
						Looper.prepare();// 在子线程中调用Toast一定要先执行Looper.prepare()，不然会抛出异常
						UpdateManager updateManager = new UpdateManager(MainActivity.this,"http://update.example:22002");
						updateManager.checkUpdate(1);
						Looper.loop();
                    }
				}).start();
			}
		});
		
		mListStaff = ClientContext.getClientContext().getHam01BeanList();//取得员工数据
		appNameTv = (TextView)findViewById(R.id.app_name_text);
		// The stored customer name is shown only when the show-company flag is "1" and custName is
		// non-empty; otherwise the app-name resource is used.
		if("1".equals(ClientContext.getClientContext().getShowCompNameOrNot()) && !"".equals(sp.getString("custName", ""))){
			appNameTv.setText(sp.getString("custName", ""));
		}else {
			appNameTv.setText(R.string.app_name);
		}
	}
	
	/**
	 * Requires order receiving to be enabled and a front user whose orderPlacementPrivilege is
	 * "1". A null front user counts as no privilege. Called from the button and, via msgHandler,
	 * after a front user is loaded.
	 */
	private void jumpToMyBilling(){
		if(ClientContext.getClientContext().isEnableOrderReceiving()){
			if(ClientContext.getClientContext().getFrontUserInfo() != null && "1".equals(ClientContext.getClientContext().getFrontUserInfo().getOrderPlacementPrivilege())){
				startActivity(new Intent(MainActivity.this,MyBillingActivity.class));
				InAnimation();
			}else {
				showAlertDialog("请使用有权限的手牌接单");
			}
		}else {		
			showAlertDialog("功能未开启");
		}
	}
	
	/**
	 * Shows the message as the dialog title; the single OK button only closes it.
	 */
	private void showAlertDialog(String str){
		new AlertDialog.Builder(this)
		.setIconAttribute(android.R.attr.alertDialogIcon)
		.setTitle(str)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}

	/**
	 * Called right after each startActivity here so the new screen uses the push_left_in and
	 * push_left_out transitions.
	 */
	public void InAnimation() {// 切换配置
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Binds every button and the main layout, then draws the message icon.
	 */
	public void getInstance() {
		ib1 = (ImageButton) findViewById(R.id.icon1);// 快速开单
		ib2 = (ImageButton) findViewById(R.id.icon2);// 会员信息
		ib3 = (ImageButton) findViewById(R.id.icon3);// 会员数据统计
		ib4 = (ImageButton) findViewById(R.id.icon4);// 顾客流失预警
		ib5 = (ImageButton) findViewById(R.id.icon5);// 会员消费频率
		ib6 = (ImageButton) findViewById(R.id.icon6);// 员工绩效
		ib7 = (ImageButton) findViewById(R.id.icon7);// APP日程
		ib8 = (ImageButton) findViewById(R.id.icon8);// 每日记账
		refreshBtn = (ImageButton) findViewById(R.id.refresh_ImageButton);
		moreReportBtn = (ImageButton)findViewById(R.id.main_btn_more_report);
		pushMsgBtn = (ImageButton)findViewById(R.id.main_btn_push_msg);
		waitQueueBtn = (ImageButton)findViewById(R.id.main_btn_wait_queue);
		updateBtn = (ImageButton)findViewById(R.id.update_ImageButton);
		myBillingBtn = (ImageButton)findViewById(R.id.main_btn_my_orders);
		
		mLayMain = (LinearLayout) findViewById(R.id.main);
		
		String msgCot = sp.getString("msgCount", "");
		// When msgCount is non-empty, TuiUtil draws that count onto the base icon as a badge; an
		// empty value shows the plain icon.
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.main_mem_analysis);
		if("".equals(msgCot)){
			pushMsgBtn.setImageBitmap(icon);
		}else {
			icon = TuiUtil.generatorContactCountIcon(icon,msgCot);
			pushMsgBtn.setImageBitmap(icon);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the badge logic from getInstance so the count is redrawn whenever the screen
		// returns to the foreground.
		String msgCot = sp.getString("msgCount", "");
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.main_mem_analysis);
		if("".equals(msgCot)){
			pushMsgBtn.setImageBitmap(icon);
		}else {
			icon = TuiUtil.generatorContactCountIcon(icon,msgCot);
			pushMsgBtn.setImageBitmap(icon);
		}
	}

	/**
	 * Returns true as soon as one staff entry matches both haa01c and haa26c. Returns false for a
	 * null list or no match. Both arguments must be non-null because equals is called on them.
	 */
	private boolean isBeContainOfListStaff(String haa01c,String haa26c) {
		if (mListStaff != null) {
			for (int i = 0, size = mListStaff.size(); i <size; i++) {
				if(haa01c.equals(mListStaff.get(i).getHaa01c()) && haa26c.equals(mListStaff.get(i).getHaa26c())) {
					return true;
				}
			}
			return false;
		}else {
			return false;
		}
	}

	/**
	 * Builds a fresh full-screen, focusable popup each time it is shown after a dismissal. The
	 * radio group switches between the employee-id/password form and the card form. It ends by
	 * starting the card reader.
	 */
	private void initPopupOfUserVerfi() {
		final View popupView = LayoutInflater.from(MainActivity.this).inflate(R.layout.user_verification_popuwindow,null);
		mPopupUserVerfi = new PopupWindow(popupView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopupUserVerfi.setAnimationStyle(R.style.PopupAnimation);
		RadioGroup veriTypeRg = (RadioGroup)popupView.findViewById(R.id.user_verification_type_radiogroup);
		cardTv = (TextView)popupView.findViewById(R.id.user_verifi_card);
		final Button btnOK = (Button) popupView.findViewById(R.id.user_verifi_ok);
		Button btnCancel = (Button) popupView.findViewById(R.id.user_verifi_cancel);
		Button btnReadCard = (Button)popupView.findViewById(R.id.user_verifi_read_handkey_button);
		
		veriTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// In card mode the OK button is hidden, because a successful card read triggers
				// verification on its own.
				if(checkedId == R.id.emp_id_radio_button){
					popupView.findViewById(R.id.user_verification_lyt_emp_id).setVisibility(View.VISIBLE);
					btnOK.setVisibility(View.VISIBLE);
					popupView.findViewById(R.id.user_verification_lyt_card).setVisibility(View.GONE);
				}else {
					popupView.findViewById(R.id.user_verification_lyt_card).setVisibility(View.VISIBLE);
					btnOK.setVisibility(View.GONE);
					popupView.findViewById(R.id.user_verification_lyt_emp_id).setVisibility(View.GONE);
				}
			}
		});
		final EditText name = (EditText) popupView.findViewById(R.id.user_verifi_name);
		final EditText password = (EditText) popupView.findViewById(R.id.user_verifi_password);
		btnOK.setOnClickListener(new View.OnClickListener() {
					// Trimmed id and password are checked for emptiness on the UI thread, so no
					// request is sent for blank input.
					public void onClick(View v) { // 连接WEB SERVICE验证
						final String compid = ClientContext.getClientContext().getCompid();
						final String strName = name.getText().toString().trim();//员工编号
						final String strPs = password.getText().toString().trim();//登录密码
						if ("".equals(strName)) {
							Toast.makeText(MainActivity.this, "员工编号不能为空",Toast.LENGTH_SHORT).show();
						}else if ("".equals(strPs)) {
							Toast.makeText(MainActivity.this, "员工密码不能为空",Toast.LENGTH_SHORT).show();
						}else {
							if (progressDialog != null&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// Any earlier progress dialog is dismissed first, so the field only
							// ever tracks one showing dialog.
							progressDialog = ProgressDialog.show(MainActivity.this, "温馨提示","数据正在加载,请耐心等待......", true);
							new Thread(new Runnable() {
								public void run() {
									HttpPost request = null;
									try {
										DefaultHttpClient client = new DefaultHttpClient();
										// The URL is the ClientContext prefix plus
										// /validateEmpPwd.action. The body is form-encoded in
										// UTF-8 with compId, empIdFrom and password.
										String strUrl= new StringBuilder(String.valueOf(ClientContext.getURL_PREFIX())).append("/validateEmpPwd.action").toString();
										request = new HttpPost(strUrl);
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("compId", compid));
										params.add(new BasicNameValuePair("empIdFrom", strName));
										params.add(new BasicNameValuePair("password", strPs));
										HttpEntity re = new UrlEncodedFormEntity(params, "utf-8");
										request.setEntity(re);
										HttpResponse response = client.execute(request);
										int result = response.getStatusLine().getStatusCode();
										if (HttpStatus.SC_OK == result) {
											if (progressDialog != null&& progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
											String str = EntityUtils.toString(response.getEntity());
											str = str.trim();
											// The reply "4" means success: popup dismissal is
											// posted to the UI thread and mStrFlagActivity selects
											// the screen. The employee-performance key opens the
											// Yq variant when the software type is "4". Replies
											// "0" to "3" map to messages, and any other body shows
											// nothing.
											if("4".equals(str)){
												dismissPopupUserVerfi();
												if(mStrFlagActivity.equals("EmpPerformActivity")){
													Log.i("getSoftwareType",ClientContext.getClientContext().getSoftwareType());
													if("4".equals(ClientContext.getClientContext().getSoftwareType())){
														startActivity(new Intent(MainActivity.this,YqEmpPerformActivity.class));
													}else {
														startActivity(new Intent(MainActivity.this,EmpPerformActivity.class));
													}
												}else if(mStrFlagActivity.equals("MemDataStatisticsActivity")){
													startActivity(new Intent(MainActivity.this,MemDataStatisticsActivity.class));
												}else if(mStrFlagActivity.equals("MemConsumptionFrequencyActivity")){
													startActivity(new Intent(MainActivity.this,MemConsumptionFrequencyActivity.class));
												}else if(mStrFlagActivity.equals("MemInfoSearchActivity")){
													startActivity(new Intent(MainActivity.this,MemInfoSearchActivity.class));
												}else if(mStrFlagActivity.equals("CustomerAlienationActivity")){
													startActivity(new Intent(MainActivity.this,CustomerAlienationActivity.class));
												}else if(mStrFlagActivity.equals("DailyAccountActivity")){
													startActivity(new Intent(MainActivity.this,DailyAccountActivity.class));
												}else if(mStrFlagActivity.equals("PushMsgActivity")){
													// Reaching the messages screen through verification
													// records hasRightPush as "hadLogin"; the cancel
													// path writes an empty value instead.
													SharedPreferences.Editor localEditor = sp.edit();
													localEditor.putString("hasRightPush", "hadLogin");
													localEditor.commit();
													
													startActivity(new Intent(MainActivity.this,PushMsgActivity.class));
												}
												InAnimation();
												mStrFlagActivity = "";//还原标志位
											}else if ("0".equals(str)) {
												showMsg("员工不存在");
											}else if ("1".equals(str)) {
												showMsg("数据上传错误，需要重新登录");
											}else if ("2".equals(str)) {
												showMsg("没有权限");
											}else if ("3".equals(str)) {
												showMsg("密码错误");
											}
										}else {
											// A non-200 status is shown with its number, for
											// example a 500 reply shows the server-error text
											// followed by 500.
											showMsg("服务器错误，代码 " + result);
										}
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (ClientProtocolException e) {
										e.printStackTrace();
										showMsg("网络异常");
									} catch (IOException e) {
										e.printStackTrace();
										showMsg("网络异常");
									} finally {
										// Runs on every outcome: it clears the shared dialog and
										// aborts the request, which releases the connection even
										// after a successful read.
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
											progressDialog = null;
										}
										if (request != null) {
											request.abort();
										}
									}
								}
							}).start();
						}
					}
				});
		// Cancel dismisses the popup and nulls cardTv, so later card reads go to the front-user
		// load. For the messages key it still opens that screen with hasRightPush cleared.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing()) {
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null;
					cardTv = null;
					
					if(mStrFlagActivity.equals("PushMsgActivity")){
						SharedPreferences.Editor localEditor = sp.edit();
						localEditor.putString("hasRightPush", "");
						localEditor.commit();
						
						startActivity(new Intent(MainActivity.this,PushMsgActivity.class));
					}
				}
			}
		});
		// Lets the user restart the reader from the popup; initHandDeal reuses an existing reader
		// and only re-arms it.
		btnReadCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initHandDeal();
			}
		});

		// Building the popup arms the card reader immediately, so a card can be read without
		// pressing the read button.
		initHandDeal();
	}
	
	/**
	 * Does nothing when OPEN_NFC is true. Otherwise the reader is created once and reused until
	 * onPause destroys it, while initHardware and setStartFind run on every call.
	 */
	private void initHandDeal(){
		if(!OPEN_NFC){
			if (null == mHandDeal) {
				mHandDeal = new HandTitleActivity(MainActivity.this, R.raw.altair, new IBrushBrandCallBack() {
					public void onCompleteBrand(HandTitleActivity serv,boolean isOk, String brandNo, int personNo) {
						// Only a successful read is used: setCardNo verifies it while the popup is
						// open, else loads the front user. The brand number is logged either way.
						if (isOk) {
							setCardNo(brandNo);
						}
						LogUtils.i(brandNo);
					}
				});
			}
			mHandDeal.initHardware();
			mHandDeal.setStartFind(true);
		}
	}
	
	/**
	 * Card verification posts compId and empCard to /validateEmpByCard.action. A "4" reply uses
	 * the same screen dispatch as the password path, and replies "0" to "2" map to messages. A
	 * protocol error is only printed here.
	 */
	private void processRequest(final String brandNo) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(MainActivity.this, "温馨提示","正在处理,请耐心等待......", true);
		new Thread(new Runnable() {
			public void run() {
				HttpPost request = null;
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					String strUrl= new StringBuilder(String.valueOf(ClientContext.getURL_PREFIX())).append("/validateEmpByCard.action").toString();
					request = new HttpPost(strUrl);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", ClientContext.getClientContext().getCompid()));
					params.add(new BasicNameValuePair("empCard", brandNo));
					HttpEntity re = new UrlEncodedFormEntity(params, "utf-8");
					request.setEntity(re);
					HttpResponse response = client.execute(request);
					int result = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == result) {
						if (progressDialog != null&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String str = EntityUtils.toString(response.getEntity());
						str = str.trim();
						if("4".equals(str)){
							dismissPopupUserVerfi();
							if(mStrFlagActivity.equals("EmpPerformActivity")){
								Log.i("getSoftwareType",ClientContext.getClientContext().getSoftwareType());
								if("4".equals(ClientContext.getClientContext().getSoftwareType())){
									startActivity(new Intent(MainActivity.this,YqEmpPerformActivity.class));
								}else {
									startActivity(new Intent(MainActivity.this,EmpPerformActivity.class));
								}
							}else if(mStrFlagActivity.equals("MemDataStatisticsActivity")){
								startActivity(new Intent(MainActivity.this,MemDataStatisticsActivity.class));
							}else if(mStrFlagActivity.equals("MemConsumptionFrequencyActivity")){
								startActivity(new Intent(MainActivity.this,MemConsumptionFrequencyActivity.class));
							}else if(mStrFlagActivity.equals("MemInfoSearchActivity")){
								startActivity(new Intent(MainActivity.this,MemInfoSearchActivity.class));
							}else if(mStrFlagActivity.equals("CustomerAlienationActivity")){
								startActivity(new Intent(MainActivity.this,CustomerAlienationActivity.class));
							}else if(mStrFlagActivity.equals("DailyAccountActivity")){
								startActivity(new Intent(MainActivity.this,DailyAccountActivity.class));
							}else if(mStrFlagActivity.equals("PushMsgActivity")){
								SharedPreferences.Editor localEditor = sp.edit();
								localEditor.putString("hasRightPush", "hadLogin");
								localEditor.commit();
								
								startActivity(new Intent(MainActivity.this,PushMsgActivity.class));
							}
							InAnimation();
							mStrFlagActivity = "";//还原标志位
						}else if ("0".equals(str)) {
							showMsg("员工卡不存在");
						}else if ("1".equals(str)) {
							showMsg("数据上传错误，请重新登录");
						}else if ("2".equals(str)) {
							showMsg("没有权限");
						}
					}else {
						showMsg("服务器错误，代码 " + result);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					showMsg("网络异常");
				} finally {
					if (progressDialog != null&& progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (request != null) {
						request.abort();
					}
				}
			}
		}).start();
	}

	/**
	 * Posts compId and empCard to /loadFrontUserInfoByEmpCardEx.action. Replies "0" and "1" show
	 * messages; any other body is parsed as FrontUserInfo JSON and stored in ClientContext.
	 */
	private void processRequestForLoadFrontUserInfo(final String brandNo) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = ProgressDialog.show(MainActivity.this, "温馨提示","正在处理,请耐心等待......", true);
		new Thread(new Runnable() {
			public void run() {
				HttpPost request = null;
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					String strUrl= new StringBuilder(String.valueOf(ClientContext.getURL_PREFIX())).append("/loadFrontUserInfoByEmpCardEx.action").toString();
					request = new HttpPost(strUrl);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", ClientContext.getClientContext().getCompid()));
					params.add(new BasicNameValuePair("empCard", brandNo));
					HttpEntity re = new UrlEncodedFormEntity(params, "utf-8");
					request.setEntity(re);
					HttpResponse response = client.execute(request);
					int result = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == result) {
						if (progressDialog != null&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String str = EntityUtils.toString(response.getEntity());
						str = str.trim();
						if ("0".equals(str)) {
							showMsg("非员工手牌");
						}else if ("1".equals(str)) {
							showMsg("服务器连接失败");
						}else {
							//server json
							Gson gson = new Gson();
							FrontUserInfo bean = gson.fromJson(str, FrontUserInfo.class);
							ClientContext.getClientContext().setFrontUserInfo(bean);
							
							//jump to MyBillingActivity
							msgHandler.post(new Runnable() {							
								public void run() {
									jumpToMyBilling();
								}
							});
						}
					}else {
						showMsg("服务器连接失败，代码 " + result);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					showMsg("连接服务器失败 - 服务器未启动或网络不同");
				} finally {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (request != null) {
						request.abort();
					}
				}
			}
		}).start();
	}

	@Override
	public void setCardNo(final String cardNo) {
		if(cardTv != null){
			cardTv.setText(cardNo);
			processRequest(cardNo);
		}else{
			//若需要重新加载员工非员工手牌库
			processRequestForLoadFrontUserInfo(cardNo);
		}
	}

	public void setCardTvText(final String msg) {
		// Posts to the UI thread, so it can be called from a worker. cardTv must still be non-null
		// when the Runnable runs.
		msgHandler.post(new Runnable() {
			public void run() {
				cardTv.setText(msg);
			}
		});
	}

	private void showPopupOfUserVerfi() {
		// The popup is built only when absent. It is shown centered over mLayMain only if not
		// already showing, so repeated taps do not stack popups.
		if(mPopupUserVerfi == null){	
			initPopupOfUserVerfi();
		}
		
		if (mPopupUserVerfi != null && !mPopupUserVerfi.isShowing()) {
			mPopupUserVerfi.showAtLocation(mLayMain, Gravity.CENTER, 0, 0);
		}
	}
	
	private void refreshLocalDatabase(){
		// Server data is downloaded first, then DatabaseHelper version 1 inserts card states, card
		// classes, employees and levels. This runs on the worker thread started by the refresh
		// dialog.
		downloadData();
		helper = new DatabaseHelper(this, 1);
		db = helper.getWritableDatabase();
		helper.insertDataCardState(db);// 插入卡状态类型
		helper.insertDataCardClass(db);// 插入卡的类型
		helper.insertDataemploy(db);// 插入员工
		helper.insertData(db);// 插入员工级别
		helper.close();
	}
	
	private void downloadData() {//下载收银端数据
		ServiceImp service = new ServiceImp(this,ClientContext.getClientContext().getCompid());
		FileCacheService.bUserChanged = true;//更换标志为true是为了取得最新的数据
		service.getGdm01Data();//取得门店单品和组合项目对应
		service.getGsm01Data();//取得单品数据
		service.getGfm01Data();//取得组合项目和明细项目对应
		service.getEmployData();//取得员工
		service.getEmployDataOfWaitQueue();//取得等待队列的员工
		service.getBillId();//取得账单ID和单号
		service.getGsm02Data();//取得组合项目数据
		service.genBusinessHours(); //取得门店营业时间段
		service.getCardType();//取得卡类型资料
		service.loadFrontUserInfo();
	}

	/**
	 * Posting the toast through msgHandler lets worker threads call this safely from their request
	 * paths.
	 */
	public void showMsg(final String msg) {
		msgHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(MainActivity.this, msg, 1000).show();
			}
		});
	}

	public void dismissPopupUserVerfi() {
		// Runs on the UI thread and nulls both the popup and cardTv. The next showPopupOfUserVerfi
		// then rebuilds the popup, and card reads in between go to the front-user load.
		msgHandler.post(new Runnable() {
			public void run() {
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing()) {
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null;
					cardTv = null;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		Log.i("mainActivity","------------------------------      onPause");
		super.onPause();
		// Releases the reader whenever the screen pauses. onResume does not restart it;
		// initHandDeal does when the popup is built or the read button is pressed.
		if (null != mHandDeal) {
			mHandDeal.uninitHardware();
			mHandDeal.destroy();
			mHandDeal = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.i("mainActivity","------------------------------      onDestroy");
		super.onDestroy();
	}
	
	/*
	 * 延迟检测是否收不到消息
	 */
	private void delayCheckMessNotSend(){
		// Waits 35 seconds off the UI thread. On the first run it marks the login and restarts the
		// push service with a 7-second gap. Later runs ask the push server to resend.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(35000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
		  	//判断是否第一次登陆
			String flag = sp.getString("firstLogin", "firstLogin");
			if("firstLogin".equals(flag)){
				SharedPreferences.Editor localEditor = sp.edit();
				localEditor.putString("firstLogin", "hadLogin");
				localEditor.commit();
				
				ServiceManager serviceManager = new ServiceManager(MainActivity.this);
				serviceManager.setNotificationIcon(R.drawable.notification);
				serviceManager.stopService();

				try {
					Thread.sleep(7000);
				} catch (InterruptedException e) {}
				serviceManager.startService();
			}else {
				String custid = sp.getString("serverCode", "");
				String compid = ClientContext.getClientContext().getCompid();
				String userid = ClientContext.getClientContext().getUserId();
				String usertype = ClientContext.getClientType();//用户类型
				String termtype = ClientContext.getTerminalType();//设备类型
				String servURLName = ClientContext.getPushMsgServerUrlContextName();
				String apiKey = ClientContext.getApiKey();
				
				HttpPost request = null;
				// At most three POSTs are sent: a 200 reply stops the loop, a non-200 reply waits
				// 15 seconds, and an exception retries at once. Three non-200 replies give 3 × 15
				// = 45 seconds of waiting.
				for (int i = 0, size = 3; i < size; i++) {
	    			try {
	    				request = new HttpPost(new StringBuilder(String.valueOf(servURLName)).append("/notification.do?action=sendOne").toString());
	  					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	  					nvps.add(new BasicNameValuePair("custid",custid));
	  					nvps.add(new BasicNameValuePair("compid",compid));
	  					nvps.add(new BasicNameValuePair("userid",userid));
	  					nvps.add(new BasicNameValuePair("usertype",usertype));
	  					nvps.add(new BasicNameValuePair("termtype",termtype));
	  					nvps.add(new BasicNameValuePair("apiKey",apiKey));
	  					HttpEntity re = new UrlEncodedFormEntity(nvps,"utf-8");
	  					request.setEntity(re);
	  					HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
	  					int result = response.getStatusLine().getStatusCode();
	  					if (HttpStatus.SC_OK == result) {
	  						break;
	  					}else {
	  						try { Thread.sleep(15000); } catch (InterruptedException e) { e.printStackTrace(); }//等待15秒后重试
	  					}
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			} finally {
	    				// Each attempt's request is aborted in finally, including the successful
	    				// one, before the loop continues or exits.
	    				if (request != null) {
	    					request.abort();
	    				}
	    			}
				}
			}
		  }
		}).start();
	}

	/**
	 * When order receiving is enabled, quick billing requires a front user with billingPrivilege
	 * "1". Otherwise it opens BillingActivity directly, without the verification popup, with an
	 * empty prevActivity extra.
	 */
	class Ib1OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			mStrBarCode = "";
			mStrFlag = "";
			if(ClientContext.getClientContext().isEnableOrderReceiving()){
				if(ClientContext.getClientContext().getFrontUserInfo() == null || !"1".equals(ClientContext.getClientContext().getFrontUserInfo().getBillingPrivilege())){
					showAlertDialog("没有操作权限");
					return;
				}
			}
			Intent intent = new Intent(MainActivity.this,BillingActivity.class);
			intent.putExtra("prevActivity", "");
			startActivity(intent);
			InAnimation();
		}
		
	}
	
	/**
	 * Clears the static barcode fields like ib1, then gates member-info search behind
	 * verification.
	 */
	class Ib2OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			mStrBarCode = "";
			mStrFlag = "";
			mStrFlagActivity = "MemInfoSearchActivity";
			showPopupOfUserVerfi();
		}
	}
	
	class Ib3OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			mStrFlagActivity = "MemDataStatisticsActivity";
			showPopupOfUserVerfi();
		}
	}
	
	class Ib4OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			mStrFlagActivity = "CustomerAlienationActivity";
			showPopupOfUserVerfi();
		}
	}
	
	class Ib5OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			mStrFlagActivity = "MemConsumptionFrequencyActivity";
			showPopupOfUserVerfi();
		}
	}
	
	class Ib6OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			mStrFlagActivity = "EmpPerformActivity";
			showPopupOfUserVerfi();
		}
	}
	
	/**
	 * The schedule screen opens directly, with no verification.
	 */
	class Ib7OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this,ScheduleActivity.class));
			InAnimation();
		}
	}
	
	class Ib8OnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			mStrFlagActivity = "DailyAccountActivity";
			showPopupOfUserVerfi();
		}
	}
	
	/**
	 * Asks for confirmation and then runs the full data refresh on a worker thread under a
	 * progress dialog.
	 */
	class refreshBtnOnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			// 调用AlertDialog.Builder的构造器方法, 创建一个AlertDialog Builder.
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("温馨提示");
			// 设置AlertDialog的消息, 按钮
			builder.setMessage("确定要同步数据吗?");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					final ProgressDialog syncDialog = ProgressDialog.show(MainActivity.this, "温馨提示","数据正在同步,请耐心等待......", true);
					// The dialog is also kept in a local variable so the finally closes this exact
					// dialog even if another request replaces the field meanwhile. The field is
					// cleared only if it still points here.
					progressDialog = syncDialog;
					new Thread(new Runnable() {
						public void run() {
							try {
								refreshLocalDatabase();
							} finally {
								// In finally, so the sync dialog closes even when the refresh
								// throws.
								syncDialog.dismiss();
								if (progressDialog == syncDialog) {
									progressDialog = null;
								}
							}
						}
					}).start();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// AlertDialog对象会由Builder对象调用builder.create()方法生成
			builder.create().show();
		}
	}
}
