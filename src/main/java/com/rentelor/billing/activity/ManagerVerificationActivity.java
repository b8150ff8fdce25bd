/*
 * Gates an action behind manager verification through a full-screen popup where an employee either
 * types an ID and password or presents a card. Each check posts to the server on a new thread and
 * reads back a short code. On success it records the confirmer, closes the popup and sends message
 * 1 to execHandler; other codes show an alert and set havaTheAuthorityOrNot. Alerts and popup
 * dismissal are posted through msgHandler. The card reader is opened by initHandDeal and released
 * by destroyMHandDeal on cancel, on successful dismissal and on pause.
 */
package com.rentelor.billing.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pad.activity.employee.HandTitleActivity;
import com.pad.activity.employee.IBrushBrandCallBack;
import com.pad.activity.employee.LogUtils;
import com.rentelor.billing.entities.FrontUserInfo;
import com.rentelor.billing.service.ClientContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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

public class ManagerVerificationActivity extends NFCFunActivity {

	/**
	 * Built lazily by initHandDeal and reset to null by destroyMHandDeal, so it is null whenever
	 * no reader is open.
	 */
	private HandTitleActivity mHandDeal;// 手牌处理类
	/**
	 * Null until initPopupOfUserVerfi builds it and reset to null on every dismissal, so the next
	 * showPopupOfUserVerfi rebuilds the layout and all its listeners.
	 */
	protected PopupWindow mPopupUserVerfi = null;
	protected String mStrFlagActivity = "";

	protected View popupView;

	/**
	 * Created with the activity; showMsg and dismissPopupUserVerfi post through it so that dialog
	 * and window work leaves the worker threads.
	 */
	protected Handler msgHandler = new Handler();
	/**
	 * Not assigned in this class; a successful check sends it a Message with what = 1, so it must
	 * be set before either check can succeed.
	 */
	protected Handler execHandler;

	/**
	 * Static, so the last verified employee is shared by every instance; it holds the typed ID
	 * after a password check or the text after the dash after a card check.
	 */
	public static String confirmer = "";

	/**
	 * -1 before any answer, 1 when verified, 0 for reply 2 (no permission), 2 for the other
	 * handled failures; network errors and unmatched replies leave it unchanged.
	 */
	protected int havaTheAuthorityOrNot = -1;

	protected ProgressDialog progressDialog;

	public TextView cardTv;
	public Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Marks the popup open in ClientContext, then either builds the window (building also shows
	 * it) or re-shows the existing one if hidden.
	 */
	public void showPopupOfUserVerfi() {
		ClientContext.setiPopFlag(1);
		if (mPopupUserVerfi == null) {
			initPopupOfUserVerfi();
		} else {
			if (mPopupUserVerfi != null && !mPopupUserVerfi.isShowing()) {
				mPopupUserVerfi.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			}
		}
	}

	// 硬件初始化
	private void initHandDeal() {
		// The hand-key reader is only used when OPEN_NFC is false.
		if (!OPEN_NFC){
			// The reader is created once, but every call re-inits the hardware and restarts the
			// search, so pressing Read Card again starts a fresh read.
			if (mHandDeal == null) {
				mHandDeal = new HandTitleActivity(ManagerVerificationActivity.this, R.raw.altair,
						new IBrushBrandCallBack() {
							@Override
							public void onCompleteBrand(HandTitleActivity serv, boolean sucess, String num, int type) {
								// Only a successful read shows the number and starts the server
								// check; the number is logged either way.
								if (sucess) {
									cardTv.setText(num);
									processRequest(num);
								}
								LogUtils.i(num);
							}
						});
			}
			mHandDeal.initHardware();
			mHandDeal.setStartFind(true);
		}
	}

	/**
	 * Checks a card number against the server off the UI thread; an earlier progress dialog still
	 * showing is dismissed first so only one is kept in the field.
	 */
	private void processRequest(final String num) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = ProgressDialog.show(ManagerVerificationActivity.this, "温馨提示",
				"正在处理,请耐心等待......", true);
		progressDialog.setCancelable(true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpPost httpPost = null;
				try {
					String strUrl = ClientContext.getURL_PREFIX()
							+ "/validateEmpByCardEx.action";
					DefaultHttpClient httpClient = new DefaultHttpClient();
					httpPost = new HttpPost(strUrl);

					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("compId", ClientContext
							.getClientContext().getCompid()));
					parameters.add(new BasicNameValuePair("empCard",num));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							parameters, "utf-8");
					httpPost.setEntity(entity);
					HttpResponse response = httpClient.execute(httpPost);
					int statusCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == statusCode) {
						if (progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						HttpEntity entityResponse = response.getEntity();
						String strResponse = EntityUtils.toString(entityResponse).trim();
						
						// The reply is a bare code: 0 means no such card, 1 means login must be
						// redone, 2 means no permission; a reply matching no branch shows nothing.
						if ("0".equals(strResponse)) {
							havaTheAuthorityOrNot = 2; //-----无用户信息
							showMsg("员工卡不存在");
						} else if ("1".equals(strResponse)) {
							havaTheAuthorityOrNot = 2;
							showMsg("数据上传错误，需要重新登录");
						} else if("2".equals(strResponse)) {
							havaTheAuthorityOrNot = 0;
							showMsg("没有权限");
						}else if(strResponse.indexOf("-") >= 0 && "4".equals(strResponse.substring(0,strResponse.indexOf("-")))){
							confirmer = strResponse.substring(strResponse.indexOf("-")+1);
							Log.i("cofimer", confirmer);
							// Closing is posted to msgHandler because this runs on the worker
							// thread.
							dismissPopupUserVerfi();
							havaTheAuthorityOrNot = 1;
							Message message = new Message();
							message.what = 1;
							execHandler.sendMessage(message);
						}
					} else {
						showMsg("服务器错误，代码 " + statusCode);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					showMsg("网络异常");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					showMsg("网络异常");
				} catch (IOException e) {
					e.printStackTrace();
					showMsg("网络异常");
				} finally {
					// Runs on every outcome: the dialog is dismissed and dropped, and abort ends
					// the request whether or not it completed.
					if (ManagerVerificationActivity.this.progressDialog != null
							&& ManagerVerificationActivity.this.progressDialog
									.isShowing()) {
						ManagerVerificationActivity.this.progressDialog
								.dismiss();
						ManagerVerificationActivity.this.progressDialog = null;
					}
					if (httpPost != null) {
						httpPost.abort();
					}
				}
			}
		}).start();
	}

	/**
	 * 初始化权限验证窗口
	 */
	public void initPopupOfUserVerfi() {

		// Each call inflates a fresh layout and creates a new focusable full-screen window, so it
		// should only run while mPopupUserVerfi is null, as showPopupOfUserVerfi arranges.
		popupView = LayoutInflater.from(this).inflate(
				R.layout.user_verification_popuwindow, null);
		mPopupUserVerfi = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		mPopupUserVerfi.setAnimationStyle(R.style.PopupAnimation);
		mPopupUserVerfi.showAtLocation(popupView, Gravity.CENTER, 0, 0);

		RadioGroup veriTypeRg = (RadioGroup) popupView
				.findViewById(R.id.user_verification_type_radiogroup);

		// cardTv is only assigned here, so setCardNo and the reader callback need the popup built
		// first.
		cardTv = (TextView) popupView.findViewById(R.id.user_verifi_card);

		Button btnReadCard = (Button) popupView.findViewById(R.id.user_verifi_read_handkey_button);

		final Button btnOK = (Button) popupView
				.findViewById(R.id.user_verifi_ok);
		Button btnCancel = (Button) popupView
				.findViewById(R.id.user_verifi_cancel);

		final EditText name = (EditText)popupView.findViewById(R.id.user_verifi_name);
		final EditText password = (EditText)popupView.findViewById(R.id.user_verifi_password);
		// Password path: both fields are trimmed and must be non-empty; compid and the texts are
		// captured before the thread starts so the worker never reads the views.
		btnOK.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String compid = ClientContext.getClientContext().getCompid();
				final String strName = name.getText().toString().trim();
				final String strPs = password.getText().toString().trim();
				
				if("".equals(strName)){
					Toast.makeText(ManagerVerificationActivity.this, "员工编号不能为空",
							Toast.LENGTH_SHORT).show();
				}else if("".equals(strPs)){
					Toast.makeText(ManagerVerificationActivity.this, "员工密码不能为空",
							Toast.LENGTH_SHORT).show();
				}else{
					if (ManagerVerificationActivity.this.progressDialog != null
							&& ManagerVerificationActivity.this.progressDialog
									.isShowing()) {
						ManagerVerificationActivity.this.progressDialog.dismiss();
					}
					ManagerVerificationActivity.this.progressDialog = ProgressDialog
							.show(ManagerVerificationActivity.this, "温馨提示",
									"数据正在加载,请耐心等待......", true);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// do the loading work, here
							

							HttpPost httpPost = null;
							try {
								String strUrl = ClientContext.getURL_PREFIX()
										+ "/validateEmpPwd.action";
								DefaultHttpClient httpClient = new DefaultHttpClient();
								httpPost = new HttpPost(strUrl);

								List<NameValuePair> parameters = new ArrayList<NameValuePair>();
								parameters.add(new BasicNameValuePair("compId", compid));
								parameters.add(new BasicNameValuePair("empIdFrom",strName));
								parameters.add(new BasicNameValuePair("password",strPs));
								UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
										parameters, "utf-8");
								httpPost.setEntity(entity);
								HttpResponse response = httpClient.execute(httpPost);
								int statusCode = response.getStatusLine().getStatusCode();
								if (HttpStatus.SC_OK == statusCode) {
									if (ManagerVerificationActivity.this.progressDialog != null
											&& ManagerVerificationActivity.this.progressDialog.isShowing()){
										ManagerVerificationActivity.this.progressDialog.dismiss();
									}
									HttpEntity entityResponse = response.getEntity();
									String strResponse = EntityUtils.toString(entityResponse).trim();
									// Here success is the bare reply 4 and the confirmer is the
									// typed employee ID; 3 means a wrong password.
									if("4".equals(strResponse)){
										confirmer = strName;
										dismissPopupUserVerfi();
										havaTheAuthorityOrNot = 1;
										Message message = new Message();
										message.what = 1;
										execHandler.sendMessage(message);
									}else if ("0".equals(strResponse)) {
										havaTheAuthorityOrNot = 2; //-----无用户信息
										showMsg("员工不存在");
									} else if ("1".equals(strResponse)) {
										havaTheAuthorityOrNot = 2;
										showMsg("数据上传错误，需要重新登录");
									} else if("2".equals(strResponse)) {
										havaTheAuthorityOrNot = 0;
										showMsg("没有权限");
									}else if("3".equals(strResponse)){
										havaTheAuthorityOrNot = 2;
										showMsg("密码错误");
									}
								} else {
									showMsg("服务器错误，代码 " + statusCode);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								showMsg("网络异常");
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								showMsg("网络异常");
							} catch (IOException e) {
								e.printStackTrace();
								showMsg("网络异常");
							} finally {
								if (ManagerVerificationActivity.this.progressDialog != null
										&& ManagerVerificationActivity.this.progressDialog
												.isShowing()) {
									ManagerVerificationActivity.this.progressDialog
											.dismiss();
									ManagerVerificationActivity.this.progressDialog = null;
								}
								if (httpPost != null) {
									httpPost.abort();
								}
							
						}
						}}).start();
					
				}
			}
		});

		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel clears the open flag and frees the card reader even when the window was
				// already hidden.
				ClientContext.setiPopFlag(0);
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing()) {
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null; 
					
				}
				destroyMHandDeal();
			}
		});

		veriTypeRg // 验证方式-员工id或者员工卡
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int checkedId) {
						// ID mode shows the ID fields and OK button; card mode hides OK because a
						// card read starts the check by itself.
						if (checkedId == R.id.emp_id_radio_button) { // 员工ID
							popupView.findViewById(
									R.id.user_verification_lyt_emp_id)
									.setVisibility(View.VISIBLE); // -----------------员工编号
							btnOK.setVisibility(View.VISIBLE);
							popupView
									.findViewById(R.id.user_verification_lyt_card)
									.setVisibility(View.GONE); // -----------------员工卡
						} else { // 员工卡
							popupView
									.findViewById(R.id.user_verification_lyt_card)
									.setVisibility(View.VISIBLE);
							btnOK.setVisibility(View.GONE);
							popupView.findViewById(
									R.id.user_verification_lyt_emp_id)
									.setVisibility(View.GONE);
						}
					}
				});
		
		btnReadCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initHandDeal();
			}
		});
		// The reader starts as soon as the popup is built, whichever mode is selected.
		initHandDeal();
	}
	/**
	 * Instance accessors for the static confirmer; setting it through one instance changes it for
	 * all.
	 */
	public String getConfirmer() {
		return confirmer;
	}

	public void setConfirmer(String confirmer) {
		ManagerVerificationActivity.confirmer = confirmer;
	}

	
	/**
	 * Shows a toast directly, so it must be called on a thread with a Looper, unlike showMsg.
	 */
	public void showMsgNoUseHandler(String strInfo) {
		Toast.makeText(ManagerVerificationActivity.this, strInfo,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Callable from the worker threads because the alert is posted; the message is the title and
	 * the OK button only closes it.
	 */
	public void showMsg(final String strInfo) {
		msgHandler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(ManagerVerificationActivity.this)
						.setIconAttribute(android.R.attr.alertDialogIcon)
						.setTitle(strInfo)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
									}
								}).create().show();
			}
		});
	}

	/*
	 * 关闭权限验证窗口
	 */
	public void dismissPopupUserVerfi() {
		// The flag is cleared at once, while dismissal and reader release are posted to msgHandler
		// because the callers include worker threads.
		ClientContext.setiPopFlag(0);
		msgHandler.post(new Runnable() {
			public void run() {
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing()) {
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null; 
				}
				destroyMHandDeal();
			}
		});
	}
	@Override
	protected void onPause() {
		Log.i("ManagerVerificationActivity", "------------------ManagerVerificationActivity - onPause");
		super.onPause();
		// The reader is released on every pause; the next initHandDeal call builds a new one.
		destroyMHandDeal();
	}
	
	/**
	 * Uninit comes before destroy, then the field is nulled so initHandDeal creates a new reader;
	 * does nothing when none exists.
	 */
	private void destroyMHandDeal() {
		if (mHandDeal != null) {
			mHandDeal.uninitHardware();
			mHandDeal.destroy();
			mHandDeal = null;
		}
	}

	@Override
	public void setCardNo(String cardNo) {
		cardTv.setText(cardNo);
		processRequest(cardNo);
	}
	
	/**
	 * Lets a back button in the layout do the same as the Back key.
	 */
	class backMainBtnOnClickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			backMain();
		}
	}

	//返回主界面
	public void backMain(){
		FrontUserInfo frontUserInfo = ClientContext.getClientContext().getFrontUserInfo();
		if(frontUserInfo!=null){
			frontUserInfo.setOrderPlacementPrivilege("0");
			frontUserInfo.setBillingPrivilege("0");
		}
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Only Back is consumed; other keys return false without calling super.onKeyDown, so the
	 * activity's default key handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backMain();
			result = true;
		}
		return result;
	}
}
