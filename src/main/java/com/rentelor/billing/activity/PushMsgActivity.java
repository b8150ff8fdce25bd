/*
 * Activity screen where a user writes a message, sends it to the recipient groups they tick, and
 * browses earlier messages in a paged list. Sending (processData) and loading (getmsg) each run an
 * HTTP POST on a new background thread, and every toast and list update is posted back to the UI
 * thread through the shared Handler. oTouchEvent reads drag gestures on the list. A downward drag
 * at the top opens the header and a second one reloads the page. An upward drag at the bottom
 * opens the footer, which shows a load-more button unless the server said all data is loaded. The
 * fields page, nowing and cishu hold the paging, request and pull-down state that these paths
 * share.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.GetPicsTask;
import com.rentelor.billing.difinition.PushMsgListAdapter;
import com.rentelor.billing.entities.TuiMessages;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The first page is requested at the end of onCreate, and later loads come from the load-more
 * button or the pull-down gesture.
 */
public class PushMsgActivity extends Activity{

	private ImageButton backBtn;
	//推送消息界面
	private CheckBox cb_font,cb_emp,cb_custom,cb_manager;
	private EditText et_title,et_message,et_uri;
	private Button btn_tuisong,btn_getmsg,btn_more;
	/**
	 * Holds only the items from the most recent response; oTouchEvent uses its size to decide
	 * whether the bottom of the list has been reached.
	 */
	private List<TuiMessages> listMess;
	private SharedPreferences sp;
	private ProgressDialog progressDialog;
	private ListView listMsg;
	private TextView footerTV;
	private View footer;
	private EditText showMsg;
	private PushMsgListAdapter msgAda;
	/**
	 * Page counter that getmsg advances after each successful non-reload load; the number sent to
	 * the server is derived from it per request type.
	 */
	private int page=1;
	private Handler handler = new Handler();
	//--分页下拉------------------------------------------
	private LinearLayout mFooterView;
	private TextView mFooterTextView;
	private View mFooterLoadingView;
	private LinearLayout.LayoutParams mFooterViewParams;
	private LinearLayout mHeaderView;
	private TextView mHeaderTextView;
	private ImageView mHeaderArrowView;
	private View mHeaderLoadingView;
	private LinearLayout.LayoutParams mHeaderViewParams;
	private RotateAnimation mRotate180To0Animation;
	private RotateAnimation mRotateOTo180Animation;
	/**
	 * Set from the server's strMess on each load and checked when the footer is opened, to choose
	 * between the load-more button and the end text.
	 */
	private boolean nomoredata=false;
	/**
	 * List position restored by showMsgList after the adapter is replaced, recorded where the
	 * gesture that triggered the load happened.
	 */
	private int nowlocation;
	/**
	 * Y coordinates of the last ACTION_DOWN and ACTION_UP, whose difference gives the drag
	 * direction and length.
	 */
	int down1 = 0;
	int up1 = 0;
	/**
	 * Pull-down state: 0 header hidden, 1 arrow prompt shown, 2 refresh in progress; getmsg resets
	 * it to 0 when a load ends.
	 */
	int cishu = 0;
	/**
	 * 1 while a getmsg request is in flight, so overlapping taps or gestures are ignored until it
	 * finishes.
	 */
	int nowing = 0;
	//---进入查看---------------------------------------------------------------
	private TextView title_tv,message_tv,author_tv,dtime_tv;
	private ImageView img_iv;
	/**
	 * Click handler for the send button; sending is allowed only when the hasRightPush preference
	 * holds a non-empty value.
	 */
	private final class kaishituisong implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			hideIM(v);
			// An absent key reads as the empty default, so a user without the stored right is
			// refused.
			String hasRightPush = sp.getString("hasRightPush", "");
			if("".equals(hasRightPush)){//没有推送权限
				showWarnMsg("您没有权限发送消息！", 4000);
			}else{
				PushMsgActivity.this.processData();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("DemoAppActivity", "onCreate()...");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmsg);
		
		// Dalvik VMRuntime calls that ask for a larger minimum heap and a lower target utilization
		// for this process.
		System.gc();
        VMRuntime.getRuntime().setMinimumHeapSize(8388608);
        VMRuntime.getRuntime().setTargetHeapUtilization(0.6f);
	
		// Private preference store read later for serverCode and hasRightPush, and written to
		// clear msgCount.
		sp = getSharedPreferences("BillingClient", Activity.MODE_PRIVATE);
		
		//--往下拉  刷新------------------------------------------------------------------------------------------------
		// header	
		mHeaderView = (LinearLayout)this.findViewById(R.id.pulldown_header);
		mHeaderTextView = (TextView)this.findViewById(R.id.pulldown_header_text);
		mHeaderArrowView = (ImageView)this.findViewById(R.id.pulldown_header_arrow);
		mHeaderLoadingView = this.findViewById(R.id.pulldown_header_loading);
		mHeaderViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Rotates the header arrow back from 180 to 0 degrees about its own centre in 250 ms;
		// setFillAfter keeps the final angle after the animation ends.
		mRotate180To0Animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotate180To0Animation.setDuration(250);
		mRotate180To0Animation.setFillAfter(true);
		// footer
		btn_more = (Button)this.findViewById(R.id.load_more_pum);		
		mFooterView = (LinearLayout)this.findViewById(R.id.pullup_footer_pum);
		mFooterTextView = (TextView)this.findViewById(R.id.pullup_footer_text_pum);
		mFooterLoadingView = this.findViewById(R.id.pullup_footer_loading_pum);
		mFooterViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    //-------------------------------------------------------------------------------------------//
		
		
		cb_font = (CheckBox)findViewById(R.id.checkBox_font_tui);
		cb_emp = (CheckBox)findViewById(R.id.checkBox_emp_tui);
		cb_custom = (CheckBox)findViewById(R.id.checkBox_custom_tui);
		cb_manager = (CheckBox)findViewById(R.id.checkBox_manager_tui);
		et_title = (EditText)findViewById(R.id.editText_title_tui);
		et_message = (EditText)findViewById(R.id.editText_message_tui);
		et_uri = (EditText)findViewById(R.id.editText_uri_tui);
		btn_tuisong = (Button)findViewById(R.id.btn_tuisong);
		btn_getmsg = (Button)findViewById(R.id.btn_getmsg);
		backBtn = (ImageButton)this.findViewById(R.id.pushmsg_back_imagebutton);
		
		listMsg = (ListView) findViewById(R.id.list_pushmsg);
		showMsg = (EditText)findViewById(R.id.editText_showmsg);		
		
		footer = getLayoutInflater().inflate(
				R.layout.footer_emp_tatol_g, null);
		// The footer is added before setAdapter because older ListView versions reject a footer
		// added after an adapter is set.
		listMsg.addFooterView(footer);
		listMsg.setAdapter(msgAda);
		footerTV = (TextView) findViewById(R.id.footerTV_emp_tatol);
		
		//--查看
		title_tv = (TextView)findViewById(R.id.tv_title_pp);
		message_tv = (TextView)findViewById(R.id.tv_message_pp);
		author_tv = (TextView)findViewById(R.id.tv_author_pp);
		dtime_tv = (TextView)findViewById(R.id.tv_dtime_pp);
		img_iv = (ImageView)findViewById(R.id.iv_img_pp);
		//--往下拉  刷新------------------------------------------------------------------------------------------------
		listMsg.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				oTouchEvent(event);
				return false;
			}
			
		});
		
		//--推送
		btn_tuisong.setOnClickListener(new kaishituisong());
		//--消息查看
		listMsg.setOnItemClickListener(new ItemClickListener());
		//--返回
		backBtn.setOnClickListener(new BackOnClickListener());
		//--加载更多
		btn_more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getmsg(1);
			}
		});
		
		// Type 0 resets paging, so opening the screen always starts from the first request.
		getmsg(0);
	}
	
	//推送
	private void processData(){
		// Runs on the UI thread; the dialog shown here is cancelled on every exit path of the
		// worker thread below.
		progressDialog = ProgressDialog.show(PushMsgActivity.this,
				"温馨提示", "数据正在加载,请耐心等待......", true);
		progressDialog.setCancelable(true);
		
		new Thread(new Runnable(){
			public void run(){

				String custid=sp.getString("serverCode", "");
				String compid =ClientContext.getClientContext().getCompid();
				String userid = ClientContext.getClientContext().getUserId();
				String usertype = ClientContext.getClientType();
				String servURLName = ClientContext.getPushMsgServerUrlContextName();
				String apiKey = ClientContext.getApiKey();
				
				HttpPost httpRequest=null;
				// All three identifiers must be non-empty; otherwise nothing is sent and a
				// server-info error is shown.
				if(!"".equals(custid)&&!"".equals(compid)&&!"".equals(userid)){
					// Built from the digits of the ticked boxes in a fixed order, e.g. ticking the
					// first and third boxes sends "13".
					String broadcast="";
					if(cb_font.isChecked()){
						broadcast+="1";
					}
					if(cb_emp.isChecked()){
						broadcast+="2";
					}
					if(cb_custom.isChecked()){
						broadcast+="3";
					}
					if(cb_manager.isChecked()){
						broadcast+="4";
					}
					if(broadcast.length()>=1){
						String title=et_title.getText().toString();
						String message=et_message.getText().toString();
						// The uri parameter is always sent as an empty string.
						String uri="";
						// Each validation failure cancels the dialog itself, because the finally
						// block further down is only reached on the send path.
						if("".equals(message)){
							showWarnMsg("请填写消息内容！");
							progressDialog.cancel();
						}else if(title.length()>30){
							showWarnMsg("消息标题过长！");	
							progressDialog.cancel();
						}else if(message.length()>120){
							showWarnMsg("消息内容过长！");	
							progressDialog.cancel();
						}else{
							try {
								String url = servURLName
										       +"/tuimessages.do?action=saveTuiMessages";
								httpRequest = new HttpPost(url);
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("custid", custid));
								params.add(new BasicNameValuePair("compid", compid));
								params.add(new BasicNameValuePair("userid", userid));
								params.add(new BasicNameValuePair("usertype", usertype));
								params.add(new BasicNameValuePair("broadcast", broadcast));				
								params.add(new BasicNameValuePair("title", title));
								params.add(new BasicNameValuePair("message", message));
								params.add(new BasicNameValuePair("uri", uri));	
								params.add(new BasicNameValuePair("apiKey", apiKey));	
								
								// Form fields are encoded as UTF-8, so non-ASCII titles and
								// messages reach the server intact.
								HttpEntity httpEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
								httpRequest.setEntity(httpEntity);
								HttpClient httpClient = CustomerHttpClient
										.getHttpClient();// 获取HttpClient对象
								HttpResponse httpResp = httpClient
										.execute(httpRequest);
								// Only a 200 response is read; any other status ends without a
								// toast, and the finally block still closes the dialog.
								if (HttpStatus.SC_OK == httpResp.getStatusLine()
										.getStatusCode()) {
									// 获得反馈的数据
									final String strResult = EntityUtils
											.toString(httpResp.getEntity()).trim();
									JSONObject jsonObject = new JSONObject(strResult);
									// The server's strMess text is shown as the result; a reply
									// without that key is silently ignored.
									try {
										String strMess = jsonObject.get("strMess")
												.toString();
										showWarnMsg(strMess);					
									} catch (Exception e) {						
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								showWarnMsg("存储消息时出现错误！");
							} finally {
								// Aborting releases the connection in both the success and the
								// error case.
								httpRequest.abort();
								progressDialog.cancel();
							}
						}						
					}else{
						showWarnMsg("请选择发送类别！");	
						progressDialog.cancel();
					}
				}else{
					showWarnMsg("服务器信息获取失败！");
					progressDialog.cancel();
				}
			}
		}).start();
	}
	//---获取消息
	private void getmsg(int typ){
		if(nowing==0){
		nowing=1;
		progressDialog = ProgressDialog.show(PushMsgActivity.this,
				"温馨提示", "数据正在加载,请耐心等待......", true);
		progressDialog.setCancelable(true);
		
		new Thread(new Runnable(){
			public void run(){

				String custid=sp.getString("serverCode", "");
				String compid =ClientContext.getClientContext().getCompid();
				String fucompid =ClientContext.getClientContext().getFucompid();
				String userid = ClientContext.getClientContext().getUserId();
				String usertype = ClientContext.getClientType();
				String termtype = ClientContext.getTerminalType();
				String servURLName = ClientContext.getPushMsgServerUrlContextName();
				
				HttpPost httpRequest=null;
				if(!"".equals(custid)&&!"".equals(compid)&&!"".equals(userid)){
					try {
						String url = servURLName
						         +"/tuimessages.do?action=new_getTuiMessages";
					    httpRequest = new HttpPost(url);
					    List<NameValuePair> params = new ArrayList<NameValuePair>();
					    params.add(new BasicNameValuePair("custid", custid));
						params.add(new BasicNameValuePair("compid", compid));	
						params.add(new BasicNameValuePair("fucompid", fucompid));	
						params.add(new BasicNameValuePair("userid", userid));
						params.add(new BasicNameValuePair("usertype", usertype));
						params.add(new BasicNameValuePair("termtype", termtype));
						// Worked example: typ 0 sets page to 1 and requests 2, and page then
						// becomes 2; typ 1 next requests 3 and page becomes 3; typ 2 then requests
						// 3 again and page stays 3.
						int theLpage=0;
						if(typ==0){
							page=1;
							theLpage=page+1;
						}else if(typ==1){
							theLpage=page+1;
						}else if(typ==2){
							theLpage=page;
						}
						params.add(new BasicNameValuePair("page", theLpage+""));
						
						HttpEntity httpEntity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
						httpRequest.setEntity(httpEntity);
						HttpClient httpClient = CustomerHttpClient.getHttpClient();// 获取HttpClient对象
						HttpResponse httpResp = httpClient.execute(httpRequest);
						// Reset before the status check, so a non-200 reply or a parse failure
						// leaves an empty list rather than the previous page.
						listMess = new ArrayList<TuiMessages>();
						
						if (HttpStatus.SC_OK == httpResp.getStatusLine().getStatusCode()) {
							// 获得反馈的数据
							final String strResult = EntityUtils.toString(httpResp.getEntity()).trim();
							if(strResult==null||"".equals(strResult)){
								showWarnMsg("没有查询到数据！",4000);
							}else{
							Gson gson = new Gson();
							JSONObject jsonObject = new JSONObject(strResult);	
							String jsonString="";
							try {
								jsonString = jsonObject.get("strMess").toString();
							} catch (Exception e) {
								e.printStackTrace();
							}
							//strMess为1表示数据已全部加载
							if(jsonString!=null&&!"".equals(jsonString)&&!"0".equals(jsonString)){
								if("1".equals(jsonString)){
									nomoredata=true;
								}else{
									nomoredata=false;
								}
							}
							jsonString = jsonObject.get("listMess").toString();
							Log.i("listMess", "listMess------------------"+jsonString);
							if(jsonString!=null&&!"".equals(jsonString)){
								try{
									listMess = gson.fromJson(jsonString,
								        new TypeToken<List<TuiMessages>>(){}.getType());		
								}catch(Exception e){
									e.printStackTrace();
								}									
								// A reload asks for the same page again, so the counter only moves
								// for types 0 and 1.
								if(typ!=2){
									page++;
								}									
								//--
								msgAda = new PushMsgListAdapter(PushMsgActivity.this,listMess,R.layout.pushmsg_list_item);
								showMsgList(listMess);
								
								//清除推送消息标志
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("msgCount","");
								editor.commit();
							}else{
								showWarnMsg("没有查询到数据！",4000);
							}
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
						showWarnMsg("获取信息列表失败！");
					} finally {
						// Runs after success or failure. It frees nowing and cishu for the next
						// request or gesture, then collapses the header and footer on the UI
						// thread because layout changes must happen there.
						httpRequest.abort();
						progressDialog.cancel();
						nowing=0;
						cishu=0;
						handler.post(new Runnable() {
							public void run() {
								setHeaderHeight(0);
								setFooterHeight(0);
							}
						});
					}
				}else{
					// This branch is outside the try, so it releases the dialog and the nowing
					// guard itself.
					showWarnMsg("服务器信息获取失败！");
					progressDialog.cancel();
					nowing=0;
				}
			}
		}).start();
		}
	}
	
	 /**
	  * May be called from a worker thread; all view changes are posted to the Handler. An empty or
	  * null list keeps the footer text telling the user to pull down to refresh.
	  */
	 public void showMsgList(final List<TuiMessages> list){
		 handler.post(new Runnable() {
			 @Override
			 public void run() {
				 if (list == null||list.size()==0) {
					 listMsg.setAdapter(msgAda);
					 footerTV.setText("没有查到数据！【下拉可以刷新】");
					 return;
				 }else{
					 listMsg.setAdapter(msgAda); 
					 // Returns the list to where the user was: position 0 after a pull-down, or
					 // the last visible row recorded when the footer opened.
					 listMsg.setSelection(nowlocation);
					 footerTV.setText("");
				 }			
			 }
		});
	 }
	//--返回主页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu both close the screen with RESULT_OK and a slide-out animation; the method
		// returns false for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
			Intent intent = new Intent(PushMsgActivity.this,MainActivity.class);
			setResult(RESULT_OK, intent);
			PushMsgActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}
	//--返回
	class BackOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(PushMsgActivity.this,MainActivity.class);
			setResult(RESULT_OK, intent);
			PushMsgActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	//隐藏键盘
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToke = edt.getWindowToken();
			if (windowToke != null) {
				im.hideSoftInputFromWindow(windowToke, 0);
			}
		} catch (Exception e) {
			
		}
	}
	//显示提示信息
	private void showWarnMsg(String str) {
		showWarnMsg(str, 4000);
	}
	/**
	 * Posts to the Handler, so it can be called from the worker threads in processData and getmsg.
	 */
	private void showWarnMsg(final String str, final int timeout) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(PushMsgActivity.this, str, timeout).show();
			}
		});
	}
	//---下拉
	private void updateHeader() {
		// Values of cishu other than 1 and 2 leave the header views unchanged.
		if (cishu == 1) {
			mHeaderArrowView.setVisibility(View.VISIBLE);
			mHeaderLoadingView.setVisibility(View.GONE);
			mHeaderTextView.setText("下拉刷新，上推取消");
			mHeaderArrowView.startAnimation(mRotate180To0Animation);
		} else if (cishu == 2) {
			mHeaderArrowView.clearAnimation();
			mHeaderArrowView.setVisibility(View.INVISIBLE);
			mHeaderLoadingView.setVisibility(View.VISIBLE);
			mHeaderTextView.setText("正在刷新……");
		}
	}
	/**
	 * Shares a single LayoutParams object; a height of 0 hides the header and 70 is used to reveal
	 * it.
	 */
	private void setHeaderHeight(int height) {
		mHeaderViewParams.height = height;
		mHeaderView.setLayoutParams(mHeaderViewParams);
	}
	//---上拉
	/**
	 * 更新Footer
	 * @param i i=0 原Button  1 正在刷新  2 全都加载完了
	 */
	private void updateFooter(int i) {
		if(i==0){
			mFooterLoadingView.setVisibility(View.GONE);
			btn_more.setVisibility(View.VISIBLE);
			mFooterTextView.setVisibility(View.GONE);
		}else if(i==1){
			mFooterLoadingView.setVisibility(View.VISIBLE);
			btn_more.setVisibility(View.GONE);
			mFooterTextView.setText("正在刷新……");
			mFooterTextView.setVisibility(View.VISIBLE);
		}else if(i==2){
			mFooterLoadingView.setVisibility(View.GONE);
			btn_more.setVisibility(View.GONE);
			mFooterTextView.setText("没有更多的数据了");
			mFooterTextView.setVisibility(View.VISIBLE);
		}		
	}
	/**
	 * 设置Footer的高度
	 * @param height
	 */
	private void setFooterHeight(int height) {
		// Same pattern as the header: 0 collapses the footer, 60 reveals it.
		mFooterViewParams.height = height;
		mFooterView.setLayoutParams(mFooterViewParams);
	}
	//--往下拉  刷新------------------------------------------------------------------------------------------------		
	public boolean oTouchEvent(MotionEvent event) {
		int lastp = 0;
		switch (event.getAction()) {			
		case MotionEvent.ACTION_UP:{	
			up1 = (int) event.getY();
			
			// Worked example: down at 300 and up at 240 gives -60, below -40, so the header
			// collapses and the pull-down state returns to 0.
			if (up1 - down1 < -40) {//反方向 拖
				setHeaderHeight(0);
				cishu = 0;
			} else {
				int firstp = listMsg.getFirstVisiblePosition();			
				
				// With the first row visible, down at 300 and up at 380 gives 80, over 50. The
				// first such drag opens the header, and a second one while the prompt is shown
				// starts a reload with typ 2. Differences between -40 and 50 leave the header
				// unchanged.
				if (firstp == 0 && up1 - down1 > 50) {
					if (cishu == 0) {
						setHeaderHeight(70);
						cishu = 1;
						updateHeader();
					} else if (cishu == 1) {		
						cishu = 2;
						updateHeader();
						nowlocation=firstp;
						getmsg(2);
					}
				}
			}
			//----------------------------------------------------------------------------------
			if (up1 - down1 > 40) {//反方向 拖
				setFooterHeight(0);
			}else{
				lastp = listMsg.getLastVisiblePosition();
				int pcount=0;
				try {
					// listMess is null until the first load assigns it; the swallowed exception
					// then leaves pcount at 0, so the footer cannot open.
					pcount=listMess.size();
				} catch (Exception e) {					
				}
				
				// The footer opens only when the last loaded item is visible and the finger moved
				// up by more than 40 pixels.
				if (pcount > 0 && lastp >= (pcount-1) && up1 - down1 < -40) {
					setFooterHeight(60);
					if (nomoredata) {
						updateFooter(2);
					}else{
						nowlocation=lastp;
						updateFooter(0);
					}
				}
			}			
			break;
		}
		case MotionEvent.ACTION_DOWN:{
			down1 = (int) event.getY();
			break;
		}		
		}

		// The touch listener discards this return value and always lets the ListView handle the
		// event.
		return super.onTouchEvent(event);
	}
	//--往下拉结束  刷新------------------------------------------------------------------------------------------------
	
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			 try {
				 ListView mListView = (ListView) parent;			
				 // Rows without a data object, such as the added footer, yield null and are
				 // skipped by the check below.
				 TuiMessages bean = (TuiMessages) mListView.getItemAtPosition(position);
				 if (bean != null) {
					 title_tv.setText(bean.getTitle());
					 message_tv.setText(bean.getMessage());
					 author_tv.setText(bean.getUserid());
					 dtime_tv.setText(bean.getCreated_date());
					 if (bean.getId()>0){
						 // A picture is fetched only for a positive id. The key joins the temp
						 // prefix, the id, the picture type and the "::tui" suffix, and
						 // GetPicsTask receives it along with the image view.
						 String exeStr = ClientContext.PIC_TUISONG_TEMP+bean.getId()+bean.getPicstype()+"::tui";		
						 GetPicsTask task = new GetPicsTask(img_iv, null);
						 task.execute(new String[] { exeStr });
					 }
				 }
			 } catch (Exception e) {
				
			 }			
		}		 
	}
	
}
