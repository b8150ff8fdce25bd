/*
 * Runs the sign-in screen for the billing client. It restores the remembered store code, user name
 * and password from the "BillingClient" preferences and checks the input. It then posts the
 * credentials on a worker thread to the deployment address stored under "ipAndPort". When no
 * address is stored, a popup lets the user type a server code or search by keyword and pick from a
 * list. Both paths write the deployment address, server code, report URL and customer name into
 * the same preferences and into ClientContext's URL prefix. On an "OK" reply the user is recorded
 * in ClientContext and FileCacheService, push-message credentials are fetched, and WelcomActivity
 * starts.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.ClientAdapter;
import com.rentelor.billing.entities.BokaClient;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.service.FileCacheService;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.util.ArrayList;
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

public class LoginActivity extends Activity {
	private EditText compIdEditText;
	private EditText userIdEditText;
	private CheckBox compCheckBox;
	private CheckBox userCheckBox;
	private CheckBox pwdCheckBox;
	private EditText pwdEditText;
	private ImageButton loginBtn;
	private ProgressDialog progressDialog;
	/**
	 * These hold the trimmed values captured by the login click; the login worker thread reads
	 * them after the click handler sets them.
	 */
	private String compId;
	private String userId;
	private String pwd;
	/**
	 * Private "BillingClient" preferences used by every path here: remembered login fields, server
	 * settings, push credentials and the title option.
	 */
	private SharedPreferences sp;
	
	private String ipAndPort;
	/**
	 * Built lazily by initPopWindow and set back to null whenever it is dismissed, so the next
	 * open rebuilds it from current preferences.
	 */
	private PopupWindow ipSetPopWindow;
	private TextView appNameTv;
	
	private TextView footerTV;
	private View footer;
	private ListView listView;
	private EditText ipTextView;
	
	private String keywords;
	/**
	 * Base URL for server-code validation and keyword search; it is separate from the per-customer
	 * deployment address used for login.
	 */
	private final String clientManageServer = ClientContext.getClientManagerServerUrl();
	/**
	 * Replaced on every keyword search with one holding the new results, then attached by
	 * showServerList.
	 */
	private ClientAdapter adapter;	
	/**
	 * Created with the activity, so runnables posted to it run on the main thread even when posted
	 * from worker threads.
	 */
	private Handler handler = new Handler();
	/**
	 * Set to true by validateServerCode when a server code resolves to a deployment, and false
	 * when the code is rejected.
	 */
	private boolean loginFlag = false;

	/**
	 * Opens the server-settings popup, as the settings image button does.
	 */
	public void btnClick(View v) {
		initPopWindow();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window rather than resizing it when the soft keyboard opens over the fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);		
		setContentView(R.layout.login);		
		
		sp = this.getSharedPreferences("BillingClient", MODE_PRIVATE);	
		compIdEditText = (EditText) findViewById(R.id.compId_editText);
		userIdEditText = (EditText) findViewById(R.id.userId_editText);
		pwdEditText = (EditText) findViewById(R.id.userPwd_editText);
		String loginComp = sp.getString("login_comp", "");
		String loginUser = sp.getString("login_user", "");
		String loginPwd = sp.getString("login_pwd", "");
		compIdEditText.setText(loginComp);		
		userIdEditText.setText(loginUser);
		pwdEditText.setText(loginPwd);
		
		compCheckBox = (CheckBox) findViewById(R.id.comp_checkbox);
		userCheckBox = (CheckBox) findViewById(R.id.user_checkbox);
		pwdCheckBox = (CheckBox) findViewById(R.id.pwd_checkbox);
		
		// Each checkbox starts checked only when its saved value is non-empty, so a field saved as
		// "" appears unchecked on the next launch.
		if(!"".equals(loginComp)) {
			compCheckBox.setChecked(true);
		}
		if(!"".equals(loginUser)) {
			userCheckBox.setChecked(true);
		}
		if(!"".equals(loginPwd)) {
			pwdCheckBox.setChecked(true);
		}
		
		final ImageButton ipSetImgBtn = (ImageButton) findViewById(R.id.ipSet_ImageButton);
		ipSetImgBtn.setOnClickListener(new IpSetOnClickListener());
		
		loginBtn = (ImageButton) this.findViewById(R.id.login_button);
		loginBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read at click time, so a server code chosen in the popup just before is
						// used; it is later sent as "custid" to the push server and stored as
						// XMPP_CUSTID.
						final String custid = sp.getString("serverCode", "");
						// Empty until one of the popup paths stores a deployment, which is how a
						// first login is detected below.
						ipAndPort = sp.getString("ipAndPort", "");
						// 从登录界面获取户门名称，用户名 ，密码
						compId = compIdEditText.getText().toString().trim();
						userId = userIdEditText.getText().toString().trim();
						pwd = pwdEditText.getText().toString().trim();

						//保存输入数据
						Editor editor = sp.edit();					
						// Saving happens before the checks, so even empty or wrong entries are
						// remembered when their box is checked; an unchecked box overwrites its
						// key with "".
						if(compCheckBox.isChecked()) {
							editor.putString("login_comp", compId);
						} else {
							editor.putString("login_comp", "");
						}
						if(userCheckBox.isChecked()) {
							editor.putString("login_user", userId);
						} else {
							editor.putString("login_user", "");
						}
						if(pwdCheckBox.isChecked()) {
							editor.putString("login_pwd", pwd);
						} else {
							editor.putString("login_pwd", "");
						}
						editor.commit();
						
						// Checked in order: store code, user name, then server address. An empty
						// password still goes to the server.
						if ("".equals(compId)) {
							Toast.makeText(LoginActivity.this, "请输入门店编号！", 2000).show();
						} else if ("".equals(userId)) {
							Toast.makeText(LoginActivity.this, "请输入用户名！", 2000).show();
						} else if ("".equals(ipAndPort)) {
							Toast.makeText(LoginActivity.this, "您是第一次登录，请设置服务器代码", 2000).show();
							initPopWindow();
						} else {
							Log.i("ipAndPort", ipAndPort);
							
							// Kept in a final local so the finally block dismisses this dialog
							// even if progressDialog has since been replaced; the field is cleared
							// only while it still points to it.
							final ProgressDialog loginDialog = ProgressDialog.show(LoginActivity.this, "温馨提示", "正在加载,请稍后......",true);
							progressDialog = loginDialog;
							progressDialog.setCancelable(true);
							new Thread(new Runnable() {
						         public void run() {
						              // Gives the worker thread a looper, which Android requires
						              // before a Handler or Toast is created on that thread.
						              Looper.prepare();
						              HttpPost httpRequest = null;
						              try {							
						            	     httpRequest = new HttpPost("http://"+ ipAndPort+ "/Login.action");
						            	     Log.i("login Ip ","http://"+ ipAndPort+ "/Login.action");
											// 将POST数据放入HttpPost对象中
						            	     List<NameValuePair> params = new ArrayList<NameValuePair>();
											params.add(new BasicNameValuePair( "compid", compId));
											params.add(new BasicNameValuePair("userid", 	userId));
											params.add(new BasicNameValuePair("pwd", pwd));
											// The form fields compid, userid and pwd are sent
											// URL-encoded as UTF-8.
											HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");

											httpRequest.setEntity(httpEntity);

											// 取得HttpResponse返回系统返回的状态响应码
											HttpResponse httpResponse = CustomerHttpClient.getHttpClient().execute(httpRequest);

											// 若状态码为200，判断是否执行成功，若和服务器交互成功,服务端会返回OK
											if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
												String strResult = EntityUtils.toString(httpResponse.getEntity());
												Log.i("LoginActivity response ",strResult.trim());
												// The trimmed body must be exactly "OK"; any other
												// 200 reply is reported as a wrong store, user name
												// or password.
												if (strResult.trim().equals("OK")) {

													 Intent intent = new Intent(LoginActivity.this,  WelcomActivity.class);
														// 向WelcomActivity传递数据
														Bundle bundle = new Bundle();
														// Only the store code goes to WelcomActivity in the
														// bundle; the user id travels through ClientContext
														// instead.
														bundle.putString("compid", compId);
														intent.putExtras(bundle);
														
														ClientContext.createClientContext().setCompid(compId);
														ClientContext.createClientContext().setUserId(userId);									
														ClientContext.setURL_PREFIX("http://"+ ipAndPort);
														
														String usertype = ClientContext.getClientType();
														String termtype = ClientContext.getTerminalType();

														//处理用户缓存
														String newUrl = "http://" +ipAndPort;
														Map<String, String> map = FileCacheService.getUserInfo();
														if(map != null) {
															if( !compId.equals(map.get("compId")) ||
																!userId.equals(map.get("userId")) || 
																!newUrl.equals(map.get("urlPrefix"))
															  ) {
																FileCacheService.bUserChanged = true;
															}
														}
														FileCacheService.saveUserInfo("compId", compId);
														FileCacheService.saveUserInfo("userId", userId);
														FileCacheService.saveUserInfo("urlPrefix", newUrl);
														
														// A second editor collects the push-message keys and
														// is committed only after the push-server lookup
														// below finishes.
														Editor editor = sp.edit();
														editor.putString("compid", compId);
														editor.putString("XMPP_CUSTID", custid);
														editor.putString("XMPP_COMPID", compId);
														editor.putString("XMPP_USERID", userId);
														String servURLName = ClientContext.getPushMsgServerUrlContextName();														
														String usernameStr = "";
														String passwordStr = "";
														HttpPost request = null;
														try {
															// Asks the push-message server for this terminal's
															// account, identified by server code, store, user,
															// client type and terminal type.
															request = new HttpPost(servURLName + "/user.do?action=loadUser");														
															List<NameValuePair> nvps = new ArrayList<NameValuePair>();
															nvps.add(new BasicNameValuePair("custid", custid));
															nvps.add(new BasicNameValuePair("compid", compId));
															nvps.add(new BasicNameValuePair("userid", userId));
															nvps.add(new BasicNameValuePair("usertype", usertype));
															nvps.add(new BasicNameValuePair("termtype", termtype));
															HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
															request.setEntity(entity);
															HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
															if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
																String resultStr = EntityUtils.toString(response.getEntity()).trim();
																// A body that is not JSON, or that lacks either key,
																// leaves the missing strings as "", which the check
																// below treats as a first login.
																try {
																	JSONObject jsonObject = new JSONObject(resultStr);
																	usernameStr = jsonObject.get("username").toString();
																	passwordStr = jsonObject.get("password").toString();
																} catch(Exception e) {
																	
																}										
														
															}
														} catch (Exception e) {
															e.printStackTrace();
														} finally {
															if (request != null) {
																request.abort();
															}
														}
														// The account is always written, possibly as empty
														// strings, so a stale account from an earlier user
														// does not survive.
														editor.putString("XMPP_USERNAME", null == usernameStr ? "" : usernameStr);
														editor.putString("XMPP_PASSWORD", null == passwordStr ? "" : passwordStr);						
														// Either credential missing marks "firstLogin" in
														// the preferences; otherwise that key keeps any
														// earlier value.
														if("".equals(usernameStr) || "".equals(passwordStr)) {
															
															editor.putString("firstLogin", "firstLogin");
														}
														editor.commit();
														// Starts WelcomActivity with request code 100 and
														// closes the login screen.
														startActivityForResult(intent, 100); // 启动WelcomActivity
														finish();
												} else {
													showMsg("门店或密码或用户名错误");
												}												
											} else {
												// A non-200 login reply shows its status code, for
												// example "500".
												showMsg("服务器异常，代码  " + String.valueOf(httpResponse.getStatusLine().getStatusCode()));
											}
										} catch (IOException e) {
											showMsg("连接服务器失败");
											e.printStackTrace();
										} finally {
											// Runs on every outcome, including success, so the
											// progress dialog never stays up after the thread
											// ends.
											if (loginDialog != null) {
												loginDialog.dismiss();
											}
											if (progressDialog == loginDialog) {
												progressDialog = null;
											}
											// Aborting releases the connection held by the shared
											// client.
											if (httpRequest != null) {
												httpRequest.abort();
											}
										}
									}}).start();
					     }
					}
				});
		
		showVersion();
		
		appNameTv =(TextView)findViewById(R.id.app_name_text);
		setAppName();
	}
	 /**
	  * Shows the stored customer name as the title only when "showCompName" is "1" and "custName"
	  * is non-empty; otherwise it shows the app_name resource. It is called again after server
	  * settings change.
	  */
	 private void setAppName() { 
		Log.i("showCompName", sp.getString("showCompName", ""));
	    if("1".equals(sp.getString("showCompName", "")) && !"".equals(sp.getString("custName", "")) ) {
	    	appNameTv.setText(sp.getString("custName", ""));
	    } else {
	    	appNameTv.setText(R.string.app_name);
	    }
	 }
	 
	 private void showVersion() {
		 TextView versionTv = (TextView)findViewById(R.id.version_tv);
		 try {
			// Displays the package's versionName; if the package lookup fails, the text view keeps
			// its layout text.
			String version = getPackageManager().getPackageInfo("com.rentelor.billing.activity", 0).versionName;
		    versionTv.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		} 
	 }
	 
	 /**
	  * Opens the server-settings popup when the settings image button is tapped.
	  */
	 class IpSetOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			initPopWindow();
		}		 
	 }
	 /**
	  * 初始化弹出框
	  **/
	 private void initPopWindow() {
		// Everything below runs only when no popup exists; once it is shown, further calls do
		// nothing until it is dismissed and nulled.
		if (ipSetPopWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View contentView = inflater.inflate(R.layout.login_ip_set, null);
			// 实例化弹出框
			ipSetPopWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			ipSetPopWindow.setAnimationStyle(R.style.PopupAnimation);

			// The footer is added before the adapter is set, and the list starts empty until a
			// search fills it.
			footer = getLayoutInflater().inflate(R.layout.footer_server, null);
			listView = (ListView) contentView.findViewById(R.id.server_code_listView);
	        listView.addFooterView(footer);
			List<BokaClient> list = new ArrayList<BokaClient>();
			adapter = new ClientAdapter(LoginActivity.this,list, R.layout.login_ip_set_item);
			listView.setAdapter(adapter);
			footerTV = (TextView) contentView.findViewById(R.id.footerTV);
			final Button confirmBtn = (Button) contentView.findViewById(R.id.confirm_ip_set_button);
			final Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_ip_set_button);
			final Button openSearchBtn = (Button) contentView.findViewById(R.id.open_search_btn);
			final Button serverSearchBtn = (Button) contentView.findViewById(R.id.server_search_btn);
			final LinearLayout searchLyt = (LinearLayout) contentView.findViewById(R.id.server_search_lyt);
			ipTextView = (EditText) contentView.findViewById(R.id.ip_set_TextView);	
			final EditText serverSearchEt = (EditText) contentView.findViewById(R.id.server_search_et);
			// Prefills the stored server code so a returning user can confirm it again.
			ipTextView.setText(sp.getString("serverCode", ""));
			// A focusable popup is needed for its EditTexts to receive keyboard input.
			ipSetPopWindow.setFocusable(true);		
			serverSearchEt.setFocusable(true);		
			serverSearchEt.requestFocus();			
			ipSetPopWindow.update();
			ipSetPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);		
			
			openSearchBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the search row; opening it also focuses the keyword field and raises
					// the keyboard.
					if(searchLyt.getVisibility() == View.GONE) {
						searchLyt.setVisibility(View.VISIBLE);
						serverSearchEt.setFocusable(true);		
						serverSearchEt.requestFocus();		
				        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.showSoftInput(serverSearchEt, 0);					
					} else {
						searchLyt.setVisibility(View.GONE);
					}					
				}				
			});
			serverSearchBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {		
					keywords = serverSearchEt.getText().toString().trim();
					// A blank keyword only shows a toast; otherwise the keyboard is hidden before
					// the search starts.
					if ("".equals(keywords.trim())) {
						Toast.makeText(LoginActivity.this, "请输入查找关键字！", 1000).show();
					} else {		
						hideIM(v);
						processServerList(keywords);
					}				
				}		
			});
			confirmBtn.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {	
					// The typed server code goes to processServer, which checks it against the
					// client-management server.
					ipAndPort = ipTextView.getText().toString().trim();
					if ("".equals(ipAndPort.trim())) {
						Toast.makeText(LoginActivity.this, "请输入服务器代码！", 3000).show();
					} else {
						processServer(ipAndPort);
					}
				}		
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nulling the field after dismissal makes the next open rebuild the popup from
					// scratch.
					if (ipSetPopWindow != null && ipSetPopWindow.isShowing()) {
						ipSetPopWindow.dismiss();
						ipSetPopWindow = null;
					}
				}		
			});
		}
	}
	 /**
	  * Searches deployments by keyword on a worker thread. A body of "1" or "NODATA" shows a
	  * message but still continues with an empty list, so earlier results are cleared. Any other
	  * body is parsed as a JSON array of BokaClient and handed to showServerList.
	  */
	 private void processServerList(final String keywords) {

		progressDialog = ProgressDialog.show(this, "温馨提示","正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
		     public void run() {
		           Looper.prepare();
		           HttpPost request = null;
		           try {							
		        	  request = new HttpPost(clientManageServer + "/ClientManagement/loadDeploymentByKeywordsFilterBillFlag.action");
	        		  Log.i("processServerList ",clientManageServer);
					  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					  nvps.add(new BasicNameValuePair( "keywords", keywords));
					  HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
					  request.setEntity(entity);						
		              HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);									
					  if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
									String resultStr = EntityUtils.toString(response.getEntity()).trim();
									Log.i("LoginActivity response ",resultStr.trim());
									List<BokaClient> beanList = new ArrayList<BokaClient>();
									if (resultStr.equals("1")) {			
										showMsg("关键字传输错误");	
									} else if (resultStr.equals("NODATA")) {			
										showMsg("没有查到数据");		
									} else {
										Gson gson = new Gson();
										beanList = gson.fromJson(resultStr,  new TypeToken<List<BokaClient>>(){}.getType());	
									}						
									adapter = new ClientAdapter(LoginActivity.this,  beanList,  R.layout.login_ip_set_item);
									showServerList(beanList);
								} else {
									showMsg("服务器错误，代码【" + response.getStatusLine().getStatusCode() + "】");
								}
							} catch (JsonParseException e) {
								showMsg("服务器返回数据格式错误");
								e.printStackTrace();
							} catch (IOException e) {
								showMsg("连接服务器失败");
								e.printStackTrace();
							} finally {
								// Dismisses whichever dialog the field holds at this point and
								// clears it.
								if(progressDialog != null) {
									progressDialog.dismiss();
									progressDialog = null;
								}
								if(request != null) {
									request.abort();
								}
							}
			}}).start();
	 
	}
	 /**
	  * 处理服务器代码
	  * @param custId
	  */
	 private void processServer(final String custId) {

			progressDialog = ProgressDialog.show(this, "温馨提示","正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
			new Thread(new Runnable() {
			     public void run() {
			           Looper.prepare();
			           try {
						validateServerCode(custId);
			           } catch (Exception e) {
						showMsg("服务器代码校验失败");
						e.printStackTrace();
				       } finally {
						   if(progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
						   }
				       }
								
			}}).start();
		 
		}
		
		/**
		 * Resolves a server code to a deployment. A reply of "1" or an empty body means the code
		 * is unknown or this terminal is not enabled. Otherwise the body is parsed as one
		 * BokaClient, and its deploy, report URL and customer name are stored with the code. It
		 * also sets the URL prefix and closes the popup through the handler.
		 */
		private void validateServerCode(String custId) {
			 Log.i("validateServerCode", custId);
			HttpPost httpRequest = null;
			try {							
				 httpRequest = new HttpPost(clientManageServer + "/ClientManagement/loadDeploymentInfoFilterBillFlag.action");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair( "custId", custId));
				HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
				httpRequest.setEntity(httpEntity);
				
				HttpResponse httpResponse = CustomerHttpClient.getHttpClient().execute(httpRequest);				
				if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
					String strResult = EntityUtils.toString(httpResponse.getEntity()).trim();
					Log.i("LoginActivity response ",strResult.trim());
					if (strResult.equals("1") || strResult.trim().equals("")) {			
						loginFlag = false;
						showMsg("服务器代码不存在或未开通此终端功能");	
					} else {	
						Gson gson = new Gson();
						BokaClient bean = gson.fromJson(strResult, BokaClient.class);
						Editor editor = sp.edit();
						editor.putString("ipAndPort", bean.getDeploy());
						editor.putString("serverCode", custId);
						editor.putString("reportUrl", GymTool.FormatString(bean.getReporturl()));
						editor.putString("custName", GymTool.FormatString( bean.getCustname()));
						editor.commit();	
						ClientContext.createClientContext();
					    ClientContext.setURL_PREFIX("http://"+ bean.getDeploy());
					     loginFlag = true;					
						 dismisspSetPopWindow();
					}
				} else {
					// A non-200 reply from the lookup server shows its status code.
					showMsg("DNS服务器错误，代码【" + httpResponse.getStatusLine().getStatusCode() + "】");
				}
			} catch (IOException e) {
				showMsg("连接DNS服务器失败");
				e.printStackTrace();
			} finally {
				if(httpRequest != null) {
					httpRequest.abort();
				}
			}		
		}
		
		/**
		 * Called from the search worker thread, so the list update is posted to the main thread,
		 * attaching the adapter that processServerList just built.
		 */
		public void showServerList(final List<BokaClient> list) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					listView.setAdapter(adapter);
				    footerTV.setText("没有查到？请询问公司负责人或联系示例软件：021-55550100");
					// The item listener is installed only when there are results, and once set it
					// stays for later searches.
					if(list.size() != 0) {
						//记录选择事件
						Log.i("LoginActivity", "*********888 setOnItemClickListener");
						listView.setOnItemClickListener(new ItemClickListener());
					}
				}			
			});
		}
	
		/**
		 * Applies a tapped search result as the server setting, storing the same four keys as
		 * validateServerCode.
		 */
		private final class ItemClickListener implements OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	
				ListView mListView = (ListView) parent;
				BokaClient bean = (BokaClient) mListView.getItemAtPosition(position);
				// The footer was added without data, so tapping it yields null here and is
				// ignored.
				if (bean != null) {
					Log.i("LoginActivity", "*********   "+ bean.getCustid() + "  " + bean.getDeploy());
					String custId = bean.getCustid();
					String deploy = bean.getDeploy();
					// A result missing its code or deploy address, or holding only blanks, is
					// rejected with a toast and nothing is stored.
					if(custId == null || deploy == null || "".equals(custId.trim()) || "".equals(deploy.trim())) {
						Toast.makeText(LoginActivity.this, "服务器信息有误，请联系示例软件", 2000).show();
					} else {
						hideIM(view);
						Editor editor = sp.edit();
						editor.putString("ipAndPort", deploy);
						editor.putString("serverCode", custId);
						editor.putString("reportUrl", GymTool.FormatString(bean.getReporturl()));
						editor.putString("custName", GymTool.FormatString( bean.getCustname()));
						editor.commit();	
						// Shows the chosen code in the text field and refreshes the title from the
						// new customer name.
						ipTextView.setText(custId);
						setAppName();
						ClientContext.createClientContext();
					    ClientContext.setURL_PREFIX("http://"+ bean.getDeploy());
					    // This runs on the main thread, so the popup is dismissed directly rather
					    // than through the handler.
					    if(ipSetPopWindow != null ) {	
					    	Toast.makeText(LoginActivity.this, "服务器设置成功", 1000).show();
					    	ipSetPopWindow.dismiss();
					    	ipSetPopWindow = null;
					    }
					}				
				}
			}
		}
		
		/**
		 * Posted because validateServerCode calls it from a worker thread; it also refreshes the
		 * title, since "custName" may have just changed.
		 */
		public void dismisspSetPopWindow() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (ipSetPopWindow != null && ipSetPopWindow.isShowing()) {
							ipSetPopWindow.dismiss();
							ipSetPopWindow = null;
						}
						setAppName();
					}				
				});
		}
		
		/**
		 * Lets worker threads show a toast by posting it to the main thread.
		 */
		public void showMsg(final String msg) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(LoginActivity.this, msg, 2000).show();
				}				
			});			
		}
		
		/**
		 * Hides the keyboard only when the view is attached to a window; any exception from the
		 * input service is swallowed.
		 */
		private void hideIM(View v) {
			try {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				IBinder windowToken = v.getWindowToken();
				if (windowToken != null) {
					im.hideSoftInputFromWindow(windowToken, 0);
				}
			} catch (Exception e) {}
		}
		
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				int currentCount = 0 ;
				currentCount = msg.what;
			}
		};
}
