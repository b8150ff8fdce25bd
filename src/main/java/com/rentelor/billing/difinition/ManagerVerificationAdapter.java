/*
 * An adapter that shows no list rows and instead hosts a full-screen popup where a staff member
 * proves authority, either by a card number or by employee number plus password. Card numbers come
 * from the hand reader callback or from setCardNo, and both feed processRequest; the password path
 * runs from the OK button. Each check posts a form to the server on a new thread and maps the
 * trimmed reply text to a result code in havaTheAuthorityOrNot. On a pass it stores confirmer,
 * closes the popup, releases the reader and sends what=1 to execHandler. Subclasses must set
 * context and execHandler before showing the popup, and they implement setActivityFlag.
 */
package com.rentelor.billing.difinition;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pad.activity.employee.HandTitleActivity;
import com.pad.activity.employee.IBrushBrandCallBack;
import com.pad.activity.employee.LogUtils;
import com.rentelor.billing.activity.NFCFunActivity;
import com.rentelor.billing.activity.R;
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

public abstract class ManagerVerificationAdapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every instance. It is false while a popup is open and true after
	 * close or cancel, and the card callback acts only while it is false.
	 */
	public static boolean activityFlag = true;

	protected Context context;

	protected PopupWindow mPopupUserVerfi = null;

	protected String mStrFlagActivity = "";

	protected View popupView;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so worker
	 * threads use it to run toasts and popup changes on that thread.
	 */
	protected Handler msgHandler = new Handler();

	/**
	 * Holds the newest request's dialog; a new request dismisses any dialog still showing before
	 * it shows its own.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Static, so the last verified identity outlives the popup and is shared by all instances. The
	 * card path stores the text after the first '-' and the password path stores the typed
	 * employee number; cancel does not clear it.
	 */
	public static String confirmer = "";

	/**
	 * Receives a message with what=1 after a check passes; this class never assigns it.
	 */
	protected Handler execHandler;

	/**
	 * 验证结果 -1 未验证 0没有权限 1有权限 2服务器错误,请求错误
	 */
	protected int havaTheAuthorityOrNot = -1;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 显示权限验证框
	 */
	public void showPopupOfUserVerfi() {
		ClientContext.setiPopFlag(1);
		setActivityFlag(false);
		// The first call builds and shows the popup. Later calls only reshow a hidden one; cancel
		// nulls the field, so the next call builds it again.
		if (mPopupUserVerfi == null) {
			initPopupOfUserVerfi();
		} else {
			if (mPopupUserVerfi != null && !mPopupUserVerfi.isShowing()) {
				mPopupUserVerfi.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			}
		}
	}

	private HandTitleActivity mHandDeal;

	public TextView cardTv;

	/**
	 * Runs only when NFC mode is off. The reader is built once, but every call re-inits the
	 * hardware and restarts finding, so both the popup setup and the read-card button can start
	 * it.
	 */
	private void initHandDeal() {
		if(!NFCFunActivity.OPEN_NFC) {
			if (mHandDeal == null) {
				mHandDeal = new HandTitleActivity(context, R.raw.altair, new IBrushBrandCallBack() {
			
					@Override
					public void onCompleteBrand(HandTitleActivity service, boolean success, String cardNo,
							int resivedCount) {
						if (success) {
							// Once the popup has closed (activityFlag true), late card reads are
							// ignored rather than sent to the server.
							if (!activityFlag) {
								cardTv.setText(cardNo);
								processRequest(cardNo);
							}
						}
						LogUtils.i(cardNo);
					}
				});
			}
			mHandDeal.initHardware();
			mHandDeal.setStartFind(true);
		}
	}

	/**
	 * Entry for card numbers that come from outside the reader callback. It skips the activityFlag
	 * check, and cardTv is null until initPopupOfUserVerfi has run.
	 */
	public void setCardNo(String cardNo) {
		cardTv.setText(cardNo);
		processRequest(cardNo);
	}

	public void processRequest(final String empCard) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		final ProgressDialog dialog = ProgressDialog.show(context, "温馨提示", "正在处理,请耐心等待......", true);
		progressDialog = dialog;
		// Cancelling hides only the dialog; the request thread keeps running and still acts on the
		// reply.
		dialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				HttpPost httpPost = null;
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					String url = ClientContext.getURL_PREFIX() + "/validateEmpByCardEx.action";
					httpPost = new HttpPost(url);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", ClientContext.getClientContext().getCompid()));
					params.add(new BasicNameValuePair("empCard", empCard));
					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int code = httpResponse.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == code) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// The card service answers with a bare code, or with "4-" and a name on
						// success.
						String strResult = EntityUtils.toString(httpResponse.getEntity()).trim();
						if ("0".equals(strResult)) {// 员工卡不存在
							havaTheAuthorityOrNot = 2;
							showMsg("员工卡不存在");
						} else if ("1".equals(strResult)) {// 数据上传错误,需要重新登录
							havaTheAuthorityOrNot = 2;
							showMsg("数据上传错误，需要重新登录");
						} else if ("2".equals(strResult)) {// 没有权限
							havaTheAuthorityOrNot = 0;
							showMsg("没有权限");
						} else if (strResult.contains("-")
								&& "4".equals(strResult.substring(0, strResult.indexOf("-")))) {// 验证通过
							confirmer = strResult.substring(strResult.indexOf("-") + 1);
							Log.i("cofimer", confirmer);
							// dismissPopupUserVerfi resets the flags at once, but the popup close
							// runs later on msgHandler's thread.
							dismissPopupUserVerfi();
							havaTheAuthorityOrNot = 1;
							Message message = new Message();
							message.what = 1;
							execHandler.sendMessage(message);
						}
					} else {
						// A non-200 status shows the code but leaves havaTheAuthorityOrNot
						// unchanged.
						showMsg("服务器错误，代码 " + code);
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
					// This runs on every outcome, including exceptions, so the dialog is closed.
					closeProgressDialog(dialog);
					if (httpPost != null) {
						// Aborting releases the connection whether the request succeeded or not.
						httpPost.abort();
					}
				}
			}
		}).start();
	}

	/** 初始化员工验证框 */
	public void initPopupOfUserVerfi() {
		popupView = LayoutInflater.from(context).inflate(R.layout.user_verification_popuwindow, null);
		// Full-screen and focusable, so the popup takes key input for the two text fields.
		mPopupUserVerfi = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopupUserVerfi.setAnimationStyle(R.style.PopupAnimation);
		// The popup is shown before its listeners are attached; all of this runs in one call, so
		// no click can arrive in between.
		mPopupUserVerfi.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		RadioGroup veriTypeRg = (RadioGroup) popupView.findViewById(R.id.user_verification_type_radiogroup);
		cardTv = (TextView) popupView.findViewById(R.id.user_verifi_card);
		Button btnReadCard = (Button) popupView.findViewById(R.id.user_verifi_read_handkey_button);
		final Button btnOK = (Button) popupView.findViewById(R.id.user_verifi_ok);
		Button btnCancel = (Button) popupView.findViewById(R.id.user_verifi_cancel);
		final EditText name = (EditText) popupView.findViewById(R.id.user_verifi_name);
		final EditText password = (EditText) popupView.findViewById(R.id.user_verifi_password);
		// 确认
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inputs are read on the UI thread before the worker starts, and the worker
				// uses only these final copies.
				final String compid = ClientContext.getClientContext().getCompid();
				final String strName = name.getText().toString().trim();
				final String strPs = password.getText().toString().trim();
				// Both fields are trimmed, so input made only of spaces counts as empty and sends
				// no request.
				if ("".equals(strName)) {
					Toast.makeText(context, "员工编号不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(strPs)) {
					Toast.makeText(context, "员工密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					final ProgressDialog dialog = ProgressDialog.show(context, "温馨提示", "数据正在加载,请耐心等待......", true);
					progressDialog = dialog;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Looper.prepare() gives this worker thread a message queue; the
							// thread returns once the request finishes.
							Looper.prepare();
							HttpPost httpPost = null;
							try {
								DefaultHttpClient httpClient = new DefaultHttpClient();
								String url = ClientContext.getURL_PREFIX() + "/validateEmpPwd.action";
								httpPost = new HttpPost(url);
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("compId", compid));
								params.add(new BasicNameValuePair("empIdFrom", strName));
								params.add(new BasicNameValuePair("password", strPs));
								HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
								httpPost.setEntity(entity);
								HttpResponse httpResponse = httpClient.execute(httpPost);
								int code = httpResponse.getStatusLine().getStatusCode();
								if (HttpStatus.SC_OK == code) {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
									String strResult = EntityUtils.toString(httpResponse.getEntity()).trim();
									// The password service answers with a bare "4" on success, so
									// confirmer is taken from the typed employee number, not from
									// the reply.
									if ("4".equals(strResult)) {// 验证通过
										confirmer = strName;
										dismissPopupUserVerfi();
										havaTheAuthorityOrNot = 1;
										Message message = new Message();
										message.what = 1;
										execHandler.sendMessage(message);
									} else if ("0".equals(strResult)) {// 员工不存在
										havaTheAuthorityOrNot = 2;
										showMsg("员工不存在");
									} else if ("1".equals(strResult)) {// 数据上传错误,需要重新登录
										havaTheAuthorityOrNot = 2;
										showMsg("数据上传错误，需要重新登录");
									} else if ("2".equals(strResult)) {// 没有权限
										havaTheAuthorityOrNot = 0;
										showMsg("没有权限");
									} else if ("3".equals(strResult)) {
										havaTheAuthorityOrNot = 2;
										showMsg("密码错误");
									}
								} else {
									showMsg("服务器错误，代码 " + code);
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
								closeProgressDialog(dialog);
								if (httpPost != null) {
									httpPost.abort();
								}
							}
						}
					}).start();
				}
			}
		});
		// 取消
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Does the same reset as dismissPopupUserVerfi but right away on the UI thread,
				// and nulls the popup so the next show rebuilds it.
				ClientContext.setiPopFlag(0);
				activityFlag = true;
				setActivityFlag(true);
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing()) {
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null;
				}
				destroyMHandDeal();
			}
		});
		// 验证方式选择事件监听
		veriTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Employee-number mode needs the OK button. Card mode hides it, because a
				// successful card read submits on its own.
				if (checkedId == R.id.emp_id_radio_button) {
					popupView.findViewById(R.id.user_verification_lyt_emp_id).setVisibility(View.VISIBLE);
					btnOK.setVisibility(View.VISIBLE);
					popupView.findViewById(R.id.user_verification_lyt_card).setVisibility(View.GONE);
				} else {
					popupView.findViewById(R.id.user_verification_lyt_card).setVisibility(View.VISIBLE);
					btnOK.setVisibility(View.GONE);
					popupView.findViewById(R.id.user_verification_lyt_emp_id).setVisibility(View.GONE);
				}
			}
		});
		btnReadCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initHandDeal();
			}
		});
		// The reader starts as soon as the popup is built, whichever mode is selected.
		initHandDeal();
	}

	/**
	 * Closes a request's dialog. The field is cleared on the UI thread only if it still holds this
	 * dialog, so a newer request's dialog stays.
	 */
	private void closeProgressDialog(final ProgressDialog dialog) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == dialog) {
					progressDialog = null;
				}
			}
		});
	}

	/**
	 * Shows the toast on the calling thread, so it is meant for callers already on a thread with a
	 * Looper; worker threads use showMsg.
	 */
	public void showMsgNoUseHandler(String mString) {
		Toast.makeText(context, mString, Toast.LENGTH_SHORT).show();
	}

	/** 提示  */
	public void showMsg(final String mString) {
		// Usable from the request threads because the toast is posted to msgHandler's thread.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, mString, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 隐藏权限验证框  */
	public void dismissPopupUserVerfi() {
		// The flags change on the calling thread at once, while the popup dismissal and reader
		// release are queued.
		setActivityFlag(true);
		activityFlag = true;
		ClientContext.setiPopFlag(0);
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing()) {
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null;
				}
				destroyMHandDeal();
			}
		});
	}

	/**
	 * Called with false when the popup opens and with true when it closes or is cancelled.
	 */
	public abstract void setActivityFlag(boolean actFlag);

	public String getConfirmer() {
		return confirmer;
	}

	public void setConfirmer(String confirmer) {
		ManagerVerificationAdapter.confirmer = confirmer;
	}
	
	/**
	 * 释放刷卡器
	 */
	private void destroyMHandDeal(){
		// Releases the reader only in non-NFC mode, where it was created. It nulls the field so
		// the next initHandDeal builds a new one.
		if(!NFCFunActivity.OPEN_NFC) {
			if (mHandDeal != null) {
				mHandDeal.uninitHardware();
				mHandDeal.destroy();
				mHandDeal = null;
			}
		}
	}
}
