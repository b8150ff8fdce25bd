/*
 * Adds a supervisor-authorization popup to an expandable-list adapter, letting a supervisor prove
 * authority by employee number and password or by swiping an employee card. showPopupOfUserVerfi
 * builds or reshows the popup; the OK button or a card read (from the reader callback or
 * setCardNo) starts a worker thread that posts the credentials to the server and parses a short
 * text result. Results go into the shared state havaTheAuthorityOrNot and the static confirmer,
 * toasts are posted through msgHandler, and success sends a message with what 1 to execHandler.
 * Cancelling or succeeding resets the static flags, dismisses the popup and releases the card
 * reader.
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
import android.widget.BaseExpandableListAdapter;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Subclasses must supply context and execHandler, since neither is assigned here, and must
 * implement setActivityFlag along with the adapter methods.
 */
public abstract class ManagerVerifiExListAdapter extends BaseExpandableListAdapter
{
	protected Context context;
	
	/**
	 * 主管权限验证的弹出窗口
	 */
	protected PopupWindow mPopupUserVerfi = null;
	/**
	 * Root view of the inflated popup layout; it is also the anchor passed to showAtLocation when
	 * the popup is shown again.
	 */
	protected View popupView;
	
	/**
	 * One progress dialog shared by the card path and the password path, so a new request first
	 * dismisses whatever dialog is still showing.
	 */
	protected ProgressDialog progressDialog;
	
	/**
	 * Called with false when the popup opens and with true when it is cancelled or dismissed after
	 * success.
	 */
	public abstract void setActivityFlag(boolean flagValue);
	
	/**
	 * 弹出主管权限验证窗口,一般用于输入用户和密码或者刷卡
	 */
	public void showPopupOfUserVerfi()
	{
		// Raises the global popup flag; cancel and dismissPopupUserVerfi reset it to 0.
		ClientContext.setiPopFlag(1);
		setActivityFlag(false);
		
		// The popup field is set back to null whenever it is dismissed, so after a cancel or a
		// success the next call rebuilds the whole popup.
		if (mPopupUserVerfi == null)
		{
			initPopupOfUserVerfi();
		}
		else if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing() == false)
		{
			mPopupUserVerfi.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Success writes 1; server results "0", "1" and "3" write 2 and "2" writes 0.
	 */
	protected int havaTheAuthorityOrNot = -1;//是否有权限(0：没有；1：有；2：用户信息不正确)
	
	protected String mStrFlagActivity = "";
	
	/**
	 * Receives a message with what set to 1 from the worker thread once a supervisor is verified.
	 */
	protected Handler execHandler;
	
	/**
	 * Static, so the verified supervisor is shared by every instance of this adapter.
	 */
	public static String confirmer = "";


	/**
	 * Card reader object; it is created only when NFCFunActivity.OPEN_NFC is false and lives until
	 * destroyMHandDeal.
	 */
	private HandTitleActivity mHandDeal = null;
	/**
	 * 刷卡读者接口
	 */
	private void initHandDeal()
	{
		// When OPEN_NFC is true this method does nothing, and card numbers are expected to arrive
		// through setCardNo instead.
		if(!NFCFunActivity.OPEN_NFC)
		{
			// The reader is created once and reused, but every call re-initializes the hardware
			// and restarts the search, so the Read Card button can restart a stalled reader.
			if (mHandDeal == null)
			{
				mHandDeal = new HandTitleActivity(context, R.raw.altair, new IBrushBrandCallBack()
				{
					
					@Override
					public void onCompleteBrand(HandTitleActivity ser, boolean iscardinfo,
							String brandNo, int carrier)
					{
						if (iscardinfo)
						{
							// A read card is acted on only while the static activityFlag is false;
							// this class itself only sets the flag to true, on cancel and after
							// success.
							if (!activityFlag)
							{
								cardTv.setText(brandNo);
								processRequest(brandNo);
								
							}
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
	 * 显示员工卡号的TextView
	 */
	public TextView cardTv;
	
	/**
	 * 设置员工卡号
	 * 
	 * @param cardNo
	 *            员工卡的卡号
	 */
	public void setCardNo(String cardNo)
	{
		// cardTv is assigned only in initPopupOfUserVerfi, so the popup must have been built
		// before this is called.
		cardTv.setText(cardNo);
		
		processRequest(cardNo);
	}
	
	public static boolean activityFlag = true;
	
	public void processRequest(final String brandNo)
	{
		// Dismisses a dialog left by an earlier request so that only one progress dialog shows at
		// a time.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		
		final ProgressDialog dialog = ProgressDialog.show(context, "温馨提示", "正在处理,请耐心等待......", true);
		progressDialog = dialog;
		progressDialog.setCancelable(true);
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpPost httpPost = null;
				try
				{
					HttpClient httpClient = new DefaultHttpClient();
					
					// Sends the company id and the card number as a UTF-8 form body to the
					// card-validation endpoint.
					httpPost = new HttpPost(ClientContext.getURL_PREFIX() + "/validateEmpByCardEx.action");
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", ClientContext.getClientContext().getCompid()));
					params.add(new BasicNameValuePair("empCard", brandNo));
					
					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					httpPost.setEntity(entity);
					
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int code = httpResponse.getStatusLine().getStatusCode();
					
					if (HttpStatus.SC_OK == code)
					{
						if (dialog.isShowing())
						{
							dialog.dismiss();
						}
						
						// 正常获取结果
						String result = EntityUtils.toString(httpResponse.getEntity()).trim();
						
						// A result that matches none of these branches leaves the authority state
						// unchanged and shows no message; only the dialog is closed in finally.
						if ("0".equals(result))
						{
							//员工卡不存在
							havaTheAuthorityOrNot = 2;
							
							showMsg("员工卡不存在");
						} else if ("1".equals(result))
						{
							//数据上传错误，重新登录
							havaTheAuthorityOrNot = 2;
							
							showMsg("数据上传错误，需要重新登录");
						} 
						else if ("2".equals(result))
						{
							//没有权限
							havaTheAuthorityOrNot = 0;
							
							showMsg("没有权限");
							
						}else if(result.indexOf("-") >= 0 && "4".equals(result.substring(0, result.indexOf("-"))))
						{
							confirmer = result.substring(result.indexOf("-") + 1);
							Log.i("cofimer", confirmer);
							// The popup teardown is only posted to msgHandler here, so it runs
							// after the state change and the execHandler message below.
							dismissPopupUserVerfi();
							havaTheAuthorityOrNot = 1;
							Message msg = new Message();
							msg.what = 1;
							execHandler.sendMessage(msg);
						}
					} 
					else
					{
						// 打印出错信息
						showMsg("服务器错误，代码 " + code);
					}
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				} catch (ClientProtocolException e)
				{
					e.printStackTrace();
					
					showMsg("网络异常");
				} catch (IOException e)
				{
					e.printStackTrace();
					
					showMsg("网络异常");
				} finally
				{
					if (dialog.isShowing())
					{
						dialog.dismiss();
					}
					// Clears the shared field only if it still refers to this request's dialog,
					// because a newer request may already have replaced it.
					if (progressDialog == dialog)
					{
						progressDialog = null;
					}
					
					if (httpPost != null)
					{
						// Aborting the request releases its connection whether the request
						// succeeded or failed.
						httpPost.abort();
					}
				}
			}
		}).start();;
	}
	
	/**
	 * 初始化用户验证程序,包括:<br/>
	 * 1. 加载布局工程,获取各输入框控件; <br/>
	 * 2. 设置按钮事件;<br/>
	 * 3. 刷卡 <br/>
	 * 4. 进行网络连接并发送HTTP请求,获得响应;<br/>
	 * <b>注意: 不是一个线程安全的函数</b>
	 */
	public void initPopupOfUserVerfi()
	{
		// 加载窗口
		LayoutInflater inflater = LayoutInflater.from(context);
		// Layout and the ids used below must match user_verification_popuwindow.
		popupView = inflater.inflate(R.layout.user_verification_popuwindow, null);
		
		// A full-screen popup; the last argument makes it focusable so the text fields can receive
		// input.
		mPopupUserVerfi = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupUserVerfi.setAnimationStyle(R.style.PopupAnimation);
		mPopupUserVerfi.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		
		RadioGroup veriTypeRg = (RadioGroup) popupView.findViewById(R.id.user_verification_type_radiogroup);
		
	    cardTv = (TextView) popupView.findViewById(R.id.user_verifi_card);
		Button btnReadCard = (Button) popupView
				.findViewById(R.id.user_verifi_read_handkey_button);
		
		// 设置确认按钮,登入验证
		final Button btnOK = (Button) popupView.findViewById(R.id.user_verifi_ok);
		Button btnCancel = (Button) popupView.findViewById(R.id.user_verifi_cancel);
		
		final EditText name = (EditText) popupView.findViewById(R.id.user_verifi_name);
		final EditText password = (EditText) popupView.findViewById(R.id.user_verifi_password);
		
		btnOK.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String compid = ClientContext.getClientContext().getCompid();
				final String strName = name.getText().toString().trim();
				final String strPs = password.getText().toString().trim();
				
				// Both fields are trimmed before this check, so input made only of spaces counts
				// as empty.
				if ("".equals(strName))
				{
					Toast.makeText(context, "员工编号不能为空", Toast.LENGTH_SHORT).show();
					
				} else if ("".equals(strPs))
				{
					Toast.makeText(context, "员工密码不能为空", Toast.LENGTH_SHORT).show();
					
				} else
				{
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					
					progressDialog = ProgressDialog.show(context, "温馨提示", "数据正在加载,请耐心等待......", true);
					
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// Looper.prepare() gives this worker thread its own Looper; the
							// thread ends once the request finishes.
							Looper.prepare();
							
							HttpPost httpPost = null;
							try
							{
								HttpClient httpClient = new DefaultHttpClient();
								// Posts the company id, employee number and password to the
								// password-validation endpoint.
								httpPost = new HttpPost(ClientContext.getURL_PREFIX() + "/validateEmpPwd.action");
								
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("compId", compid));
								params.add(new BasicNameValuePair("empIdFrom", strName));
								params.add(new BasicNameValuePair("password", strPs));
								
								HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
								httpPost.setEntity(entity);
								
								HttpResponse httpResponse = httpClient.execute(httpPost);
								int code = httpResponse.getStatusLine().getStatusCode();
								if (HttpStatus.SC_OK == code)
								{
									if (progressDialog != null && progressDialog.isShowing())
									{
										progressDialog.dismiss();
									}
									
									// 正常获取结果
									String result = EntityUtils.toString(httpResponse.getEntity()).trim();
									// Here success is the bare result "4" and the confirmer is the
									// employee number typed in, whereas the card path takes the id
									// from the server's reply.
									if ("4".equals(result))
									{
										confirmer = strName;
										dismissPopupUserVerfi();
										havaTheAuthorityOrNot = 1;
										Message msg = new Message();
										msg.what = 1;
										execHandler.sendMessage(msg);
									}else if ("0".equals(result))
									{
										//员工不存在
										havaTheAuthorityOrNot = 2;
										
										showMsg("员工不存在");
									} else if ("1".equals(result))
									{
										//数据上传错误，重新登录
										havaTheAuthorityOrNot = 2;
										
										showMsg("数据上传错误，需要重新登录");
									} 
									else if ("2".equals(result))
									{
										//没有权限
										havaTheAuthorityOrNot = 0;
										
										showMsg("没有权限");
										
									} else if ("3".equals(result))
									{
										//密码错误
										havaTheAuthorityOrNot = 2;
										
										showMsg("密码错误");
									} 
								} else
								{
									// 打印出错信息
									showMsg("服务器错误，代码 " + code);
								}
							} catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							} catch (ClientProtocolException e)
							{
								e.printStackTrace();
								
								showMsg("网络异常");
							} catch (IOException e)
							{
								e.printStackTrace();
								
								showMsg("网络异常");
								
							} finally
							{
								// Unlike the card path, this clears whatever dialog the shared
								// field holds at that moment.
								if (progressDialog != null && progressDialog.isShowing())
								{
									progressDialog.dismiss();
									progressDialog = null;
								}
								
								if (httpPost != null)
								{
									httpPost.abort();
								}
							}
						}
					}).start();
					;
				}
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel performs the same resets as dismissPopupUserVerfi, but directly on the UI
				// thread.
				ClientContext.setiPopFlag(0);
				activityFlag = true;
				setActivityFlag(true);
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing())
				{
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null;
				}
				
				destroyMHandDeal();
			}
		});
		
		veriTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// The employee-number choice shows the name and password fields with the OK
				// button; any other choice shows the card field and hides OK, because a card read
				// submits by itself.
				if (checkedId == R.id.emp_id_radio_button)
				{
					popupView.findViewById(R.id.user_verification_lyt_emp_id).setVisibility(View.VISIBLE);
					btnOK.setVisibility(View.VISIBLE);
					
					popupView.findViewById(R.id.user_verification_lyt_card).setVisibility(View.GONE);
					
				} else
				{
					popupView.findViewById(R.id.user_verification_lyt_card).setVisibility(View.VISIBLE);
					btnOK.setVisibility(View.GONE);
					
					popupView.findViewById(R.id.user_verification_lyt_emp_id).setVisibility(View.GONE);
				}
			}
		});
		
		btnReadCard.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				initHandDeal();
			}
		});
		
		// 主动尝试连接读卡器设备
		initHandDeal();
	}
	
	/**
	 * 显示一条消息、<b>需在UI线程调用</b>
	 * 
	 * @param msg
	 *            消息字符串
	 */
	public void showMsgNoUseHandler(String msg)
	{
		// Toasts must be created on a thread with a Looper; use showMsg from worker threads.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Handler() with no arguments binds to the Looper of the thread that constructs the adapter,
	 * normally the UI thread, so its posts run there.
	 */
	protected Handler msgHandler = new Handler();
	
	/**
	 * 显示一条消息,<b>可以在非UI线程中调用</b>
	 * 
	 * @param msg
	 *            消息字符串
	 */
	public void showMsg(final String msg)
	{
		msgHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 关闭主管权限验证弹出窗口
	 */
	public void dismissPopupUserVerfi()
	{
		// The flags are reset right away on the calling thread, which may be a worker thread; only
		// the popup and reader teardown is posted.
		setActivityFlag(true);
		activityFlag = true;
		ClientContext.setiPopFlag(0);
		
		msgHandler.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				if (mPopupUserVerfi != null && mPopupUserVerfi.isShowing())
				{
					mPopupUserVerfi.dismiss();
					mPopupUserVerfi = null;
				}
				
				destroyMHandDeal();
			}
		});
		
	}
	
	/**
	 * 获得验证通过的主管信息
	 * 
	 * @return 主管信息
	 */
	public String getConfirmer()
	{
		// Returns the value shared by all instances, which stays in place until it is overwritten
		// by setConfirmer or by a later verification.
		return confirmer;
	}
	
	public void setConfirmer(String confirmer)
	{
		ManagerVerifiExListAdapter.confirmer = confirmer;
	}
	
	private void destroyMHandDeal()
	{
		// Mirrors initHandDeal: the reader exists only when OPEN_NFC is false.
		if(!NFCFunActivity.OPEN_NFC)
		{
			if (mHandDeal != null)
			{
				// Releases the hardware before destroying the object; setting the field to null
				// makes the next initHandDeal create a new reader.
				mHandDeal.uninitHardware();
				mHandDeal.destroy();
				mHandDeal = null;
			}
		}
	}
}
